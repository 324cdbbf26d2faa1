/*
 * Parses a wedding status notice into a WeddingStatusInfo holding the current step, the vows of
 * each partner and the host text. parseIQPackage resets the error code, creates new info and runs
 * parseXml with this object as the callback. Only set-tag content is read. When the document ends,
 * dispatchEvent hands the info and the error code to the listener if one is set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.WeddingStatusInfo;
import net.calnovan.XmppListener;

public class WeddingStatusIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private WeddingStatusInfo info;
	private int errorCode;

	private final String errorTag121 = "error";
	private final String className = "WeddingStatusIqParser";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetWeddingStatusResult(info, errorCode);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String id, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, id, listener);
		type = iq.getType();
		this.listener = listener;
		errorCode = 0;
		info = new WeddingStatusInfo();
		parseXml(iq, id, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag121)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {
		if ("step".equals(tag)) {
			String step = readElementText();
			// The step arrives as element text and is converted with a fallback argument of 0; for
			// example the text "3" sets step 3.
			info.setStep(NumericUtils.parseInt(step, 0));
		}else if ("swear".equals(tag)) {
			// The bridegroom attribute maps to the husband's vow and the bride attribute to the
			// wife's, both read from one swear tag.
			String husbandText = getAttValue("bridegroom");
			info.setHusbandSwear(husbandText);
			String wifeText = getAttValue("bride");
			info.setWifeSwear(wifeText);
		}else if ("compere".equals(tag)) {
			String compere = readElementText();
			info.setCompere(compere);
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
