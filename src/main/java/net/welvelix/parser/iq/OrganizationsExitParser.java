/*
 * Tells the listener that an organization exit packet was received, without reading any of its
 * content. parseIQPackage stores the listener and runs parseXml with this object as the callback.
 * Every tag callback is empty, and processEndDocument calls dispatchEvent, which runs the base
 * dispatch and then onJxaOrganizationExit with no arguments.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsExitParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsExitParser";
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			listener.onJxaOrganizationExit();
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppListener listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// No state is kept, so the callback fires for any packet that parses to its end, whatever
		// its tags.
		parseXml(iq, packageData, this);
	}

	@Override
	public void processErrorStartTag(String tagName) {}

	@Override
	public void processGetStartTag(String tagName) {}

	@Override
	public void processResultStartTag(String tagName) {}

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
