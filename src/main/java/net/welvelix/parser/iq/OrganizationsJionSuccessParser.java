/*
 * Builds an Organization from a join-success packet and passes it to onJxaOrganizationJionSuccess.
 * parseIQPackage creates a new Organization and runs parseXml with this object as the callback.
 * processSetStartTag fills id, logo, name with its color attribute, rank, title and weekgp from
 * the matching elements, and processEndDocument calls dispatchEvent.
 */
package net.welvelix.parser.iq;

import net.dalrira.Organization;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsJionSuccessParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsJionSuccessParser";
	private Organization organization;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			listener.onJxaOrganizationJionSuccess(organization);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppListener listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// A new Organization for each packet keeps the one already given to the listener from
		// being changed by a later packet; elements absent from the packet leave their fields
		// unset.
		this.organization = new Organization();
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
			String id = readElementText();
			if(null != organization){
				organization.setId(id);
			}
		}else if(tagName.equals("logo")){
			String logo = readElementText();
			if(null != organization){
				organization.setLogo(logo);
			}
		}else if(tagName.equals("name")){
			// The name element carries its color as an attribute and the name as text, and both
			// are stored together.
			String color = getAttValue("color");
			String name = readElementText();
			if(null != organization){
				organization.setNamecolor(color);
				organization.setName(name);
			}
		}else if(tagName.equals("rank")){
			String rank = readElementText();
			if(null != organization){
				organization.setRank(rank);
			}
		}else if(tagName.equals("title")){
			String title = readElementText();
			if(null != organization){
				organization.setTitle(title);
			}
		}else if(tagName.equals("weekgp")){
			String weekgp = readElementText();
			if(null != organization){
				organization.setWeekgp(weekgp);
			}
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
