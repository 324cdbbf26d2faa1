/*
 * Reports a kick-out from an organization through onJxaOrganizationKickout with the jid, the
 * organization id and an error code. parseIQPackage clears all three and runs parseXml with this
 * object as the callback. The jid comes from the result start-tag callback, the id from the set
 * start-tag callback and the code from an error tag. processEndDocument then calls dispatchEvent.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsKickoutParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsKickoutParser";
	private String jid = null;
	private String organizationId = null;
	private String errorCode = null;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			listener.onJxaOrganizationKickout(jid, organizationId, errorCode);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppListener listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// Cleared for each packet, so any of the three that a packet does not contain reaches the
		// listener as null.
		this.jid = null;
		this.organizationId = null;
		this.errorCode = null;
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
		if(tagName.equals("jid")){
			jid = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String tagName) {
		if(tagName.equals("id")){
			organizationId = readElementText();
		}
	}

	@Override
	public void processEndTag(String tagName) {}
	
	@Override
	public void processStartDocument() {}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
