/*
 * Parses the reply to a set-type IQ that adds one flower-ball trend entry and passes the resulting
 * item to the XmppListener. parseIQPackage resets the item and runs parseXml with this object as
 * the event callback. processSetStartTag builds the item from the item element's attributes, and
 * processEndDocument calls dispatchEvent once the whole document has been read.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.StringUtil;

import net.dalrira.FlowerballTrendsGetItem;
import net.calnovan.XmppListener;

public class FlowerballTrendsAddParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "FlowerballTrendsAddParser";
	private FlowerballTrendsGetItem trendItem;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null)
			listener.onJxaFlowerBallTrendsAdd(trendItem);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content, XmppListener l)
			throws Exception {
		super.parseIQPackage(iq, content, l);
		type = iq.getType();
		listener = l;
		// Clearing the item for each packet means a reply without an item element hands the
		// listener null rather than the entry from an earlier packet.
		trendItem = null;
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
		if(qName.equals("item")){
			String time = getAttValue("time");
			String desc = getAttValue("desc");
			// The timestamp stays 0 when StringUtil.isNull rejects the time attribute; a
			// non-numeric value makes Long.parseLong throw NumberFormatException out of the
			// callback.
			long timeLong = 0;
			if(!StringUtil.isNull(time))
				timeLong = Long.parseLong(time);
			trendItem = new FlowerballTrendsGetItem(timeLong,desc);
		}
			
	}

	@Override
	public void processGetStartTag(String qName) {

	}

	@Override
	public void processEndTag(String qName) {

	}

	@Override
	public void processResultStartTag(String qName) {

	}

	@Override
	public void processErrorStartTag(String qName) {

	}
}
