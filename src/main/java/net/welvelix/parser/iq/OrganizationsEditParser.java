/*
 * Reads an organization edit packet and posts it as an EDIT_ORG event. parseIQPackage clears state
 * and runs parseXml with this object as the callback. The error callback captures the error
 * element's code attribute and the result callback captures org_type. processEndDocument triggers
 * dispatchEvent, which packs both values into the event's string and int slots.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsEditParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsEditParser";
	private String errorCode = null;
	private int orgType=0;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.EDIT_ORG);
			event.setStrData1(errorCode);
			event.setIntData(orgType);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// Cleared so an error code or org type from an earlier packet is not reported again.
		this.errorCode = null;
		this.orgType = 0;
		parseXml(iq, packageData, this);
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if(tagName.equals("error")){
			errorCode = getAttValue("code");
		}
	}

	@Override
	public void processGetStartTag(String tagName) {}

	@Override
	public void processResultStartTag(String tagName) {
		if(tagName.equals("org_type")){
			// 0 is passed to NumericUtils.parseInt as its default, and 0 is also what the event
			// carries when no org_type element arrives, because parseIQPackage resets the field.
			orgType = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processSetStartTag(String tagName) {}

	@Override
	public void processEndTag(String tagName) {}
	
	@Override
	public void processStartDocument() {}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
