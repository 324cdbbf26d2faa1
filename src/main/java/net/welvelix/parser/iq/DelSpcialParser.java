/*
 * Collects the jid and bothver text of a result, or the code attribute of an error, and passes all
 * three strings to the listener's del-special callback at document end. errorCode starts as "0"
 * and the other two as empty strings; these values are set only when the object is constructed,
 * and parseIQPackage does not reset them.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class DelSpcialParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "AddSpcialParser";
	private String errorCode = "0";
	private String jid = "";
	private String bothVer = "";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onSetActionDelSpcial(jid, bothVer, errorCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content, XmppListener listener)
			throws Exception {
		super.parseIQPackage(iq, content, listener);
		this.type = iq.getType();
		this.listener = listener;
		super.parseXml(iq, content, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			errorCode = getAttValue("code");
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		// Both values come from element text rather than attributes, so each must be a child
		// element of the result.
		if (tagName.equals("jid")) {
			jid = readElementText();
		} else if (tagName.equals("bothver")) {
			bothVer = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}

}
