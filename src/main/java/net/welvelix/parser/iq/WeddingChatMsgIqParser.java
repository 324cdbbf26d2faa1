/*
 * Reports only the outcome of a wedding chat-message request. parseIQPackage stores the packet
 * type and listener, clears the result code and parses. An error element's code attribute becomes
 * the result code, and at end of document onJxaGetWeddingChatMsgResult receives it. Every other
 * tag is ignored, so the listener gets 0 when the packet has no error element.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingChatMsgIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int resultCode;
	private final String tag = "WeddingChatMsgIqParser";
	
	public WeddingChatMsgIqParser() {
	}
	

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			this.listener.onJxaGetWeddingChatMsgResult(resultCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, myJid, listener);
		this.type = iq.getType();
		this.listener = listener;
		// Cleared before parsing so a reused parser does not report the error code of an earlier
		// packet.
		this.resultCode = 0;
		parseXml(iq, myJid, this);
	}

	@Override
	public void processEndDocument() {

		dispatchEvent();

	}

	@Override
	public void processErrorStartTag(String nodeName) {
		if (nodeName.equals(errorTag)) {
			String errorCode = getAttValue("code");
			resultCode = NumericUtils.parseInt(errorCode, 0);
		}
	}

	@Override
	public void processGetStartTag(String nodeName) {
		
	}

	@Override
	public void processSetStartTag(String nodeName) {
		
	}

	@Override
	public void processStartDocument() {
		
	}


	@Override
	public void processResultStartTag(String typeText) {
		
	}


	@Override
	public void processEndTag(String nodeName) {
		
	}


	
	
}
