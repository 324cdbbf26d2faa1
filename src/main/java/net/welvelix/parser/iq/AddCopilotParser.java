/*
 * Reports only the outcome of an add-copilot request: an ADD_COPILOT event whose response code is
 * zero unless the reply holds an error element.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class AddCopilotParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	
	
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ADD_COPILOT);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String req, XmppEventListener2 l)
			throws Exception {
		// Cleared before parsing so an earlier error code never leaks into this reply's event.
		responseCode = 0;
		listener = l;
		parseXml(iq, req, this);
	}

	@Override
	public void processStartDocument() {

	}
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}
	@Override
	public void processGetStartTag(String tagName) {

	}
	@Override
	public void processSetStartTag(String tagName) {

	}
	@Override
	public void processResultStartTag(String tagName) {

	}
	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			// With 0 as the default, an error element lacking a readable code produces the same
			// code as a success.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}
	@Override
	public void processEndTag(String tagName) {

	}

}
