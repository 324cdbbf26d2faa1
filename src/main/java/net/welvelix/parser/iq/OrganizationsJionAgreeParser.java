/*
 * Reports the outcome of approving a join request, passing the jid from the result callback and
 * the code from an error element to onJxaOrganizationJionAgree. parseIQPackage clears both fields
 * and runs parseXml with this object as the callback. processEndDocument then calls dispatchEvent.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsJionAgreeParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsJionAgreeParser";
	private String jid = null;
	private String errorCode = null;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			listener.onJxaOrganizationJionAgree(jid, errorCode);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppListener listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// Both start as null for each packet, so a packet lacking either element passes null for
		// it.
		this.jid = null;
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
