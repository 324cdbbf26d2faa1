/*
 * Reports the outcome of phone verification-code requests as one ALXmppEvent, with the response
 * code taken from any error element. The event type is chosen from the IQ namespace, which is
 * captured before parsing. XMPP_CREATE_PHONE_REGISTER_VERIFY_CODE is the default, and three
 * namespaces override it: one for creating a reset-password code, one for the reset itself and one
 * for checking a code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CreatePhoneVerifyCodeParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String namespace;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_CREATE_PHONE_REGISTER_VERIFY_CODE);
			// Example: an IQ in namespace jabber:iq:registercheck:checkverifycode with no error
			// element posts XMPP_CHECK_VERIFY_CODE with response code 0; any namespace not listed
			// keeps the register type set at construction.
			if ("jabber:iq:registercheck:createpasswdverifycode"
					.equals(namespace)) {
				event.setType(ALXmppEventType.XMPP_CREATE_PHONE_RESET_PWD_VERIFY_CODE);
			} else if ("jabber:iq:registercheck:phoneresetpasswd"
					.equals(namespace)) {
				event.setType(ALXmppEventType.XMPP_PHONE_RESET_PWD_RESULT);
			} else if ("jabber:iq:registercheck:checkverifycode"
					.equals(namespace)) {
				event.setType(ALXmppEventType.XMPP_CHECK_VERIFY_CODE);
			}
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		this.listener = listener;
		// The namespace must be stored before parseXml, because dispatchEvent reads it when
		// processEndDocument fires during parsing.
		this.namespace = iq.getNameSpace();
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
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("created")) {

		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}
}
