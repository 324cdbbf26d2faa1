/*
 * Handles a join packet in which an error element supplies an error code and a passed element
 * marks the join as accepted. parseIQPackage clears both fields and runs parseXml with this object
 * as the callback. processEndDocument calls dispatchEvent, which reports both values through
 * onJxaOrganizationJion.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.module.organization.OrgCreateCache;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsJionParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsJionParser";
	private String errorCode = null;
	private boolean passed = false;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// On acceptance the OrgCreateCache entry is removed before the listener runs, so listener
		// code already sees it gone.
		if(passed){
			OrgCreateCache.remove();
		}
		if(null != listener){
			listener.onJxaOrganizationJion(errorCode, passed);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppListener listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		this.errorCode = null;
		this.passed = false;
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
		// Only the presence of a passed start tag matters; its text and attributes are not read.
		if("passed".equals(tagName)){
			passed = true;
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
