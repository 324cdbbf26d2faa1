/*
 * Reads an organization information packet into an OrganizationInfor and hands it to
 * onJxaOrganizationInfor. parseIQPackage creates a fresh object and runs parseXml with this object
 * as the callback. processSetStartTag copies the text of five known elements into it as plain
 * strings, and processEndDocument calls dispatchEvent.
 */
package net.welvelix.parser.iq;

import net.dalrira.OrganizationInfor;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsInforParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsInforParser";
	private OrganizationInfor infor;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			listener.onJxaOrganizationInfor(infor);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppListener listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// A new object for each packet keeps the one already passed to the listener from being
		// overwritten by later packets; missing elements leave their fields as the constructor set
		// them.
		this.infor = new OrganizationInfor();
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
		if(tagName.equals("explevel")){
			String expleve = readElementText();
			if(null != infor){
				infor.setExplevel(expleve);
			}
		}else if(tagName.equals("normalprice")){
			String normalprice = readElementText();
			if(null != infor){
				infor.setNormalprice(normalprice);
			}
		}else if(tagName.equals("reqcnt")){
			String reqcnt = readElementText();
			if(null != infor){
				infor.setReqcnt(reqcnt);
			}
		}else if(tagName.equals("lastavatar")){
			String lastavatar = readElementText();
			if(null != infor){
				infor.setLastavatar(lastavatar);
			}
		}else if(tagName.equals("normalpricejd")){
			String normalpricejd = readElementText();
			if(null != infor){
				infor.setNormalpricejd(normalpricejd);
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
