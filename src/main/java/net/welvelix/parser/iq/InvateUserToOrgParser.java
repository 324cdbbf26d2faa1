/*
 * Reads the JID from the reply to an invitation to an organisation and reports it, with the error
 * code, through the XmppListener callback at document end. Unlike the event-based parsers, it
 * extends BaseIQParser and calls a dedicated listener method.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class InvateUserToOrgParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private int errorCode;
	private final String logTag = "InvateUserToOrgParser";
	private final String errorTag = "error";
	private String jid;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetInvateUserToOrg(errorCode,jid);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content,
			XmppListener listener) throws Exception {
		this.listener = listener;
		errorCode = 0;
		// Reset so that a reply without a jid element reports null rather than the previous
		// reply's JID.
		jid = null;
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String element) {

	}

	@Override
	public void processGetStartTag(String element) {

	}

	@Override
	public void processResultStartTag(String element) {
		if("jid".equals(element)){
			jid = readElementText();
		}
	}

	@Override
	public void processErrorStartTag(String element) {
		if (element.equals("error")) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndTag(String element) {

	}
}
