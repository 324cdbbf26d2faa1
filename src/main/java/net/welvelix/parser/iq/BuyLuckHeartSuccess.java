/*
 * Builds one LuckHeart from a purchase result's <count> and <jindou> element text and passes it to
 * onJxaRequestBuyLuckHeartResult when the document ends. The count and jindou fields mirror the
 * values set on the heart.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.LuckHeart;
import net.calnovan.XmppListener;

public class BuyLuckHeartSuccess extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private LuckHeart heart;

	private final String tag11 = "BuyLuckHeartIqParser";
	String count = "";
	String jindou = "";

	// 只收result
	public BuyLuckHeartSuccess() {

	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppListener listener) throws Exception {
		this.listener = listener;
		// A new LuckHeart is made for each packet; if an element is missing, its setter is never
		// called for that heart.
		heart = new LuckHeart();
		count = "";
		jindou = "";
		parseXml(iq, xmlStr, BuyLuckHeartSuccess.this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		if (listener != null) {
			listener.onJxaRequestBuyLuckHeartResult(heart);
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

		// The values here come from element text, unlike the attributes of the <item> tags that
		// BuyLuckHeartIqParser reads.
		if (tagName.equals("count")) {
			count = readElementText();
			heart.setCount(count);
		} else if (tagName.equals("jindou")) {
			jindou = readElementText();
			heart.setJindou(jindou);
		}

	}

	@Override
	public void processErrorStartTag(String tagName) {

		if ("error".equals(tagName)) {
			String code = getAttValue("code");
			NumericUtils.parseInt(code, 805);

		}
	}

	@Override
	public void processEndTag(String tagName)
	{
		
	}

}
