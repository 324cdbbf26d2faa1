/*
 * Reads the reply to adding an org label: a "label_id" from a result "label" element, plus an
 * error code. At document end it fills an OrgAddLabelEvent and posts it on the default greenrobot
 * EventBus. The stored listener is never used. parseIQPackage must run before any callback because
 * it creates the event object that dispatchEvent fills.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.OrgAddLabelEvent;
import net.calnovan.XmppEventListener2;

public class OrgAddLabelParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private OrgAddLabelEvent addLabelEvent;
	private String labelId;
	
	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// Values are copied in only at dispatch time; label_id stays null when the reply had no
		// "label" element, because parseIQPackage clears it.
		addLabelEvent.code = responseCode;
		addLabelEvent.label_id = labelId;
		
		EventBus.getDefault().post(addLabelEvent);
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		responseCode = 0;
		labelId = null;
		listener = l;
		addLabelEvent = new OrgAddLabelEvent();
		this.parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName){
	}

	@Override
	public void processGetStartTag(String tagName){

	}

	@Override
	public void processResultStartTag(String tagName){

		if ("label".equals(tagName)) {
			labelId = getAttValue("label_id");
		}
	}

	@Override
	public void processSetStartTag(String tagName){

	}
}
