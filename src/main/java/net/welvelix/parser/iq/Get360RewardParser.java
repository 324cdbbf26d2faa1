/*
 * Reports whether a reward request succeeded. Any start tag in the result section marks the
 * request as rewarded, and any start tag in the error section clears it. The flag goes to the
 * XmppListener at document end.
 */
package net.welvelix.parser.iq;

import net.calnovan.XmppListener;

public class Get360RewardParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private boolean rewarded = false;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null)
			listener.onJxaGet360RewardResult(rewarded);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content,
			net.calnovan.XmppListener l) throws Exception {
		this.listener = l;
		// Resetting for each packet means a reply with neither section reports false.
		rewarded = false;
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
		// The tag name is not checked, so any element under the result counts as a reward.
		rewarded = true;
	}

	@Override
	public void processErrorStartTag(String qName) {
		rewarded = false;
	}

}
