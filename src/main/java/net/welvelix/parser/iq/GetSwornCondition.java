/*
 * Reads the experience value and hot-degree text required for a sworn bond from a "condition"
 * element and passes them with the response code to the listener's onJxaGetSwornCondition at end
 * of document.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.XmppListener;

public class GetSwornCondition extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String tagName = "GetSwornCondition";
	private int responseCode;
	private int exp;
	private String hotDegree;

	public GetSwornCondition() {
		super();
		responseCode = 0;
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetSwornCondition(responseCode, exp, hotDegree);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ packet, String errorTag, XmppListener listener) throws Exception {

		this.listener = listener;
		responseCode = 0;

		exp = 0;
		// Without a condition element the listener receives exp 0 and an empty hot degree.
		hotDegree = "";
		parseXml(packet, errorTag, this);
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)){
			// Integer.parseInt throws NumberFormatException when the code attribute is absent or
			// not numeric.
			responseCode = Integer.parseInt(getAttValue("code"));
		}

	}

	@Override
	public void processResultStartTag(String tag) {
		if ("condition".equals(tag)) {
			// A missing or non-numeric exp becomes 0.
			exp = NumericUtils.parseInt(getAttValue("exp"),0);
			hotDegree = getAttValue("hotdegree");
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	private final String errorTag = "error";

}
