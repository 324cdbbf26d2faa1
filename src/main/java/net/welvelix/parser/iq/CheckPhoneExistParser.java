/*
 * Checks whether a phone number exists. The text of the exist element is kept and, when the
 * document ends, turned into the boolean of an XMPP_CHECK_PHONE_EXIST event, together with the
 * response code from any error element.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class CheckPhoneExistParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private String exist;
	
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("exist")) {
            exist = readElementText();
        }
	}

	@Override
	public void processEndTag(String tag) {
		
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_PHONE_EXIST);
            event.setResponseCode(responseCode);
            // The boolean is set to true only for the exact text no. Yes, any other text or a
            // missing element leave it unset.
            if("no".equals(exist)){
            	event.setBoolean(true);
            }
            listener.onNewXmppEventPostRequest(event);
        }
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml,XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		exist = null;
		parseXml(iq, xml, this);
	}

}
