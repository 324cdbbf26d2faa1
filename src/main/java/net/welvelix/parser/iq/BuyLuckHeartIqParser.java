/*
 * Collects luck heart offers from a result IQ. Each <item> start tag becomes a LuckHeart holding
 * that item's count and jindou attributes. When the document ends, the whole list goes to the
 * XmppListener's onJxaRequestLuckHeartListResult. No error tags are handled.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.LuckHeart;
import net.calnovan.XmppListener;

public class BuyLuckHeartIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<LuckHeart> hearts;
	private final String tag10 = "BuyLuckHeartIqParser";

	// 只收result
	public BuyLuckHeartIqParser() {

	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppListener listener) throws Exception {
		this.listener = listener;
		// A fresh list is made for each packet, so items from an earlier reply never carry over. A
		// reply with no items gives the listener an empty list.
		hearts = new ArrayList<LuckHeart>();

		parseXml(iq, xmlStr, BuyLuckHeartIqParser.this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		if (listener != null) {
			listener.onJxaRequestLuckHeartListResult(hearts);
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {

		if (tagName.equals("item")) {
			String count = getAttValue("count");
			String jindou = getAttValue("jindou");

			LuckHeart heart = new LuckHeart();
			heart.setCount(count);
			heart.setJindou(jindou);

			hearts.add(heart);
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {

	}

	@Override
	public void processEndTag(String tagName)
	{
		
	}

}
