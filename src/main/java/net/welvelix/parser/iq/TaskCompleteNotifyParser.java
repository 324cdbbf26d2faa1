/*
 * Reports a task-completion notice as a TASK_COMPLETED_NOTIFY event whose only payload is the
 * response code. Result content is ignored. Only an error tag's code attribute changes
 * responseCode from 0, and processEndDocument dispatches the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class TaskCompleteNotifyParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.TASK_COMPLETED_NOTIFY);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppEventListener2 listener) throws Exception {
		// Reset before parsing so a notice without an error tag is reported with code 0, even if
		// the previous one carried an error.
		responseCode = 0;
		this.listener = listener;
		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}
}
