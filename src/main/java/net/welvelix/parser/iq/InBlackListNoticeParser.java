/*
 * Reads a JID and an add flag from a set IQ about the blacklist and posts both as an
 * XMPP_IN_BLACKLIST_NOTICE event when the document ends. parseIQPackage clears both values first,
 * so a notice missing either element reports null or false rather than the previous notice's
 * values.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class InBlackListNoticeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private String fromJid;
	private boolean addFlag = false;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener!= null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_IN_BLACKLIST_NOTICE);
			event.setResponseCode(responseCode);
			event.setStrData1(fromJid);
			event.setBoolean(addFlag);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		this.responseCode = 0;
		this.listener = listener;
		fromJid = null;
		addFlag = false;
		parseXml(iq, content, this);
	}
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	/**
	 * The values arrive in set-type start tags, so this notice is read from a set IQ and not from
	 * a result.
	 */
	@Override
	public void processSetStartTag(String element) {
		if(element.equals("fromjid")){
			fromJid = readElementText();
		}else if("type".equals(element)){
			String type = readElementText();
			// Only the exact text "add" sets the flag; any other text, or no type element at all,
			// leaves it false.
			if("add".equals(type)){
				addFlag = true;
			}
		}
	}

	@Override
	public void processGetStartTag(String element) {

	}

	@Override
	public void processResultStartTag(String element) {

	}

	@Override
	public void processErrorStartTag(String element) {
		if(element.equals("error")){
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndTag(String element) {

	}
}
