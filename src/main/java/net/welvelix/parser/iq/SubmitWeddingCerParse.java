/*
 * Handles a submission reply by producing a COMMIT_WEDDING_BUZHI event with the error code and the
 * text of a date element. parseIQPackage clears both fields and runs parseXml with this object as
 * callback. A date start tag reads its text, an error tag reads its code, and processEndDocument
 * dispatches the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class SubmitWeddingCerParse extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private int errorCode;
	private String date;
	private final String logTag = "SubmitWeddingCerParse";
	
	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.COMMIT_WEDDING_BUZHI);
			// The error code travels via setIntData, not setResponseCode as in the sibling
			// parsers. A reply without an error tag leaves it 0.
			event.setIntData(errorCode);
			// Null when the reply has no date element, because parseIQPackage resets it to null.
			event.setData(date);
			listener.onNewXmppEventPostRequest(event);
		}
	}


	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		date = null;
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

		if (tag.equals("date")) {
			date = readElementText();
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
