package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the answer to letting an apprentice graduate (jabber:iq:master:apprentice:graduate): the
 * apprentice, from the query or from the refusal with its code. They are reported with
 * onJxaApprenticeToGraduateResult, whose values TalreraService passes on as success, apprentice
 * and error code.
 */
public class ParseApprenticeToGraduate extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private boolean success;
	private String jid;
	private String errorCode;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaApprenticeToGraduateResult(success, jid, errorCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppListener listener) throws Exception {
		this.listener = listener;
		success = true;
		jid = errorCode = null;
		parseXml(iq, xml, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("jid")) {
			jid = readElementText();
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			success = false;
			errorCode = getAttValue("code");
			jid = getAttValue("jid");
		}
	}

	@Override
	public void processEndTag(String tagName) {
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processStartDocument() {
	}
}
