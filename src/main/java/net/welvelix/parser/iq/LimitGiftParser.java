/*
 * Reads a gift id and its remaining count from a reply and reports both through
 * onJxaGetLimitGiftRemainderCount once the document ends. parseIQPackage resets them to "" and 0
 * before parseXml, so elements missing from a reply are reported with those values.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LimitGiftParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "LimitGiftParser";
    
	private final String countTag = "count";
	private final String giftIdTag = "giftid";
	
    private int giftCount = 0;
    private String giftId = "";
    
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetLimitGiftRemainderCount(giftId, giftCount);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String iqRawData, XmppListener listener)
			throws Exception {
		this.listener = listener;
        giftCount = 0;
        giftId = "";
		parseXml(iq, iqRawData, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	/**
	 * Error elements are ignored, so a failed request reports the reset id and count.
	 */
	@Override
	public void processErrorStartTag(String name) {

	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {
		if (countTag.equals(name)) {
			// Empty or non-numeric text becomes 0, which looks the same as a real count of zero.
			giftCount = NumericUtils.parseInt(readElementText(), 0);
		} else if (giftIdTag.equals(name)) {
			giftId = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processEndTag(String name) {

	}

}
