/*
 * Takes a gift's id and background picture from the gift element of a result IQ and passes both
 * strings to the XmppListener once parsing ends. Both fields are set to empty strings for each
 * packet, so a reply without a gift element reports two empty strings.
 */
package net.welvelix.parser.iq;

import net.calnovan.XmppListener;

public class GetCustomGiftBackgrounParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private String giftId = "";
	private String backgroundPic = "";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null)
			listener.onJxaGetCustomGiftBackground(giftId,backgroundPic);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content,
			net.calnovan.XmppListener l) throws Exception {
		this.listener = l;
		this.giftId = "";
		this.backgroundPic = "";
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String qName) {
		
	}

	@Override
	public void processGetStartTag(String qName) {
		
	}

	@Override
	public void processEndTag(String qName) {
		
	}

	@Override
	public void processResultStartTag(String qName) {
		if(qName.equals("gift")){
			// When several gift elements appear, each one overwrites the previous values, so the
			// last one is reported.
			this.giftId = getAttValue("id");
			this.backgroundPic = getAttValue("backpic");
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		
	}

}
