/*
 * Extracts one jid from an org-boss IQ result and hands it, with the response code, to the
 * listener as an XMPP_RENMING_ORG_BOSS event when the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RenMingOrgBossParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private String bossJid;

	@Override
	protected void dispatchEvent() {
		if (null != listener) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_RENMING_ORG_BOSS);
			event.setStrData1(bossJid);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String type,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		bossJid = null;
		// bossJid starts each parse as an empty string, and the event carries that when the reply
		// has no jid element.
		bossJid = "";
		parseXml(iq, type, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
			// A reply without an error element leaves responseCode at the 0 set before parsing.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String name) {
		if("jid".equals(name)){
			// The jid comes from the element text, and a later jid element replaces an earlier
			// one.
			bossJid = readElementText();
		}
	}

	@Override
	public void processEndTag(String name) {

	}

}
