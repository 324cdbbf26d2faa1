/*
 * Reads only the error code from a copilot-removal IQ reply and reports it to the listener as a
 * REMOVE_COPILOT event. parseIQPackage resets responseCode to 0 and stores the listener before
 * parsing, so a reply with no error element reports 0. The end of the document calls
 * dispatchEvent, which posts through the listener rather than the EventBus.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RemoveCopilotParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// With no listener set, the result is dropped after the base dispatch runs.
		if(null != listener){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REMOVE_COPILOT);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String type,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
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
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String name) {

	}

	@Override
	public void processEndTag(String name) {

	}

	

}
