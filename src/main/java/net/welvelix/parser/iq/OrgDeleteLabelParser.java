/*
 * Reads the reply to deleting an org label, which carries only an error code. At document end an
 * OrgDeleteLabelEvent holding that code is posted on the default EventBus; the code is 0 when no
 * "error" element appeared. The listener is stored but never used. parseIQPackage must run first
 * because it creates the event object.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.OrgDeleteLabelEvent;
import net.calnovan.XmppEventListener2;

public class OrgDeleteLabelParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private OrgDeleteLabelEvent deleteLabelEvent;
	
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
		// Subscribers learn the outcome from this code alone.
		deleteLabelEvent.code = responseCode;
		
		EventBus.getDefault().post(deleteLabelEvent);
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		responseCode = 0;
		listener = l;

		deleteLabelEvent = new OrgDeleteLabelEvent();
		this.parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName){
	}

	@Override
	public void processGetStartTag(String tagName){

	}

	/**
	 * Result content is ignored; success shows only as a code left at 0.
	 */
	@Override
	public void processResultStartTag(String tagName){

	}

	@Override
	public void processSetStartTag(String tagName){

	}
}
