/*
 * Turns an organization-dissolve IQ packet into a listener callback that carries the organization
 * id. parseIQPackage resets the id and hands the packet to parseXml with this object as the
 * callback. processSetStartTag picks up the id element, and processEndDocument fires dispatchEvent
 * once parsing reaches the end.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsDissolveParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsDissolveParser";
	private String organizationId = null;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			listener.onJxaOrganizationDissolve(organizationId);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppListener listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// Reset for each packet, so a packet without an id element reports null rather than the id
		// of an earlier packet.
		this.organizationId = null;
		parseXml(iq, packageData, this);
	}

	@Override
	public void processErrorStartTag(String tagName) {}

	@Override
	public void processGetStartTag(String tagName) {}

	@Override
	public void processResultStartTag(String tagName) {}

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
