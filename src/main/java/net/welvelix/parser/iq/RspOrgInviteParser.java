/*
 * Reads the reply to an organization invite, taking the orgid and answer element texts, and
 * reports them with the error code to an XmppEventListener2 as an XMPP_RSP_ORG_INVITE event once
 * parsing ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RspOrgInviteParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private String orgId;
	private String answer;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_RSP_ORG_INVITE);
			// The response code stays 0 unless an error element with a code attribute was seen.
			event.setResponseCode(responseCode);
			event.setStrData1(orgId);
			event.setStrData2(answer);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ currentIQ, String packet,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		
		this.listener = listener;
		
		// Clearing both values keeps an earlier packet's reply from being reported when this
		// packet lacks orgid or answer, so the listener then gets null.
		orgId = null;
		answer = null;
		
		this.parseXml(currentIQ, packet, this);
		
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if(tagName.equals("error")){
			this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tagName) {
		if(tagName.equals("orgid")){
			this.orgId = readElementText();
		}else if(tagName.equals("answer")){
			this.answer = readElementText();
		}
	}

	@Override
	public void processEndTag(String tagName) {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
