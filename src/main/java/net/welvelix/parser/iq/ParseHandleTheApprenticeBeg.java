package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the answer to an apprentice request or its handling (jabber:iq:master:beg:handle): the
 * operation and the other user, from the query or, when refused, from the error with its code.
 * They are reported with onJxaHandleTheApprenticeBegResult, whose values TalreraService passes on
 * as success, operation, user and error code.
 */
public class ParseHandleTheApprenticeBeg extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private boolean success;
	private String operate;
	private String jid;
	private String errorCode;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaHandleTheApprenticeBegResult(success, operate, jid, errorCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppListener listener) throws Exception {
		this.listener = listener;
		success = true;
		operate = jid = errorCode = null;
		parseXml(iq, xml, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("operate")) {
			operate = readElementText();
		} else if (tagName.equals("jid")) {
			jid = readElementText();
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			success = false;
			errorCode = getAttValue("code");
			operate = getAttValue("operate");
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
