/*
 * Parses the reply to taking a wedding red packet and sugar into a WeddingTakeRedPacketAndSugar: a
 * gift id, jindou and gold amounts, and a tips text. parseIQPackage resets the error code, creates
 * the result object and runs parseXml with this object as the callback. Only result-tag content is
 * read. processEndDocument calls dispatchEvent, which gives the result and the error code to the
 * listener when one is set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.WeddingTakeRedPacketAndSugar;
import net.calnovan.XmppListener;

public class WeddingTakeRedPacketAndSugarIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private WeddingTakeRedPacketAndSugar info;
	private int errorCode;
	
	private final String errorTag122 = "error";
	private final String className = "WeddingTakeRedPacketAndSugarIqParser";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaTakeWeddingRedPacketAndSugarResult(info, errorCode);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String id, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, id, listener);
		type = iq.getType();
		this.listener = listener;
		errorCode = 0;
		info = new WeddingTakeRedPacketAndSugar();
		parseXml(iq, id, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag122)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		// Each field is element text, not an attribute, so each branch calls readElementText on
		// its own tag.
		if ("gift".equals(tag)) {
			String giftId = readElementText();
			info.setGiftId(giftId);
		}else if ("jindou".equals(tag)) {
			String jindou = readElementText();
			// jindou and gold are stored as ints through NumericUtils.parseInt with a fallback
			// argument of 0, while gift id and tips stay strings.
			info.setJindou(NumericUtils.parseInt(jindou, 0));
		}else if ("gold".equals(tag)) {
			String gold = readElementText();
			info.setGold(NumericUtils.parseInt(gold, 0));
		}else if ("tips".equals(tag)) {
			String tips = readElementText();
			info.setTips(tips);
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
