/*
 * Collects banner ads from the item elements of a reply and hands the whole list to the listener
 * when the document ends.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class AdBannerIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	
	private ArrayList<AdInfo> ads = null;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetAdBannerNotice(this.ads);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String req, XmppListener l)
			throws Exception {
		listener = l;
		ads = null;
		// A new list for each parse, so a reply with no items sends an empty list rather than the
		// previous one.
		ads = new ArrayList<AdInfo>();
		parseXml(iq, req, this);
	}

	@Override
	public void processStartDocument() {

	}
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}
	@Override
	public void processGetStartTag(String tagName) {

	}
	@Override
	public void processSetStartTag(String tagName) {
		// Items are read from set-type start tags, not result ones; each item's pic and link
		// attributes become one AdInfo, added in document order.
		if("item".equals(tagName)){
			AdInfo info = new AdInfo();
			info.setImageId(getAttValue("pic"));
			info.setUrl(getAttValue("link"));
			ads.add(info);
		}
	}
	@Override
	public void processResultStartTag(String tagName) {

	}
	@Override
	public void processErrorStartTag(String tagName) {

	}
	@Override
	public void processEndTag(String tagName) {
	}

}
