/*
 * Reports the outcome of one IQ packet as a CopilotCheckEvent on the default EventBus: the event's
 * code is the error element's code, or 0 when no error element was seen.
 */
package net.calnovan;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class CopilotCheck extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback) throws Exception {
		parseXml(iq, from, this);
		responseCode = 0;
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		CopilotCheckEvent checkEvent = new CopilotCheckEvent();
		checkEvent.code = responseCode;
		EventBus.getDefault().post(checkEvent);
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {

	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processErrorStartTag(String tag) {
		if ("error".equals(tag)) {
			// The code attribute is parsed through NumericUtils with 601 given as the default.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 601);
		}
	}

	/**
	 * Carries only the response code; 0 means no error element was parsed.
	 */
	public static class CopilotCheckEvent {

		public int code = 0;
	}

}
