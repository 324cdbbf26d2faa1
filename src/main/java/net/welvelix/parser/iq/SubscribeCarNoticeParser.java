/*
 * Turns a subscription-setting IQ reply into a SET_SUBSCRIBE_CAR_NOTICE event carrying the error
 * code, the subject element's text and a boolean flag. parseIQPackage calls the base
 * implementation, resets the fields and runs parseXml with this object as callback.
 * processEndDocument sends the event once the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class SubscribeCarNoticeParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private int errorCode;
	private boolean flag;
	/**
	 * Null unless the reply contains a subject element. If several appear, the last one's text is
	 * kept.
	 */
	private String subject;

	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SET_SUBSCRIBE_CAR_NOTICE);
			// Stays 0 unless an error tag with a code attribute was seen.
			event.setResponseCode(errorCode);
			event.setStrData1(subject);
			event.setBoolean(flag);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, xmlns, listener);
		this.listener = listener;
		errorCode = 0;
		flag = false;
		subject = null;
		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("subject".equals(tag)) {
			subject = readElementText();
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
	public void processStartDocument() {

	}

}
