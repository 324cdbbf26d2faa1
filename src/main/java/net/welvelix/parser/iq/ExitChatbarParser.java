/*
 * Parses the reply to a quit-chat-bar request and reports its error code to the listener as a
 * QUIT_CHATBAR event. parseIQPackage first calls the base implementation, then stores the listener
 * and clears the code before parseXml runs this class's callbacks. The end of the document
 * triggers dispatch.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 退出聊吧解析器
 * 
 */
public class ExitChatbarParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int errorCode;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.QUIT_CHATBAR);
			event.setResponseCode(errorCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void processErrorStartTag(String tag) {
		// errorTag is the receiver of equals, so a null tag simply fails the match. The code comes
		// from the "code" attribute and is 0 if that is missing or non-numeric.
		if (errorTag.equals(tag))
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
	}

	@Override
	public void processResultStartTag(String tag) {
	}

	@Override
	public void processGetStartTag(String tag) {
	}

	@Override
	public void processEndTag(String tag) {
	}

	@Override
	public void processSetStartTag(String tag) {
	}

	@Override
	public void parseIQPackage(IQ iq, String packageString,
			XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, packageString, listener);
		this.listener = listener;
		this.errorCode = 0;
		parseXml(iq, packageString, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
