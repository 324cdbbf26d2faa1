/*
 * Parses the reply to setting or changing a sworn group's name and reports it through
 * onJxaActivitySetOrModifySwornNameResult at document end. The intimate element gives the id and
 * the newname attribute, which is stored as the Intimate's name; an error element gives only a
 * code.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.XmppListener;

public class RequestSwornNameParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "RequestSwornNameParser";
	private Intimate intimate;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null) {
			listener.onJxaActivitySetOrModifySwornNameResult(intimate);
		}
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq ,String packageName, XmppListener listener)
			throws Exception {
		this.listener = listener;
		// Recreated per packet so the name and error code reflect just the current reply.
		intimate = new Intimate();
		parseXml(iq, packageName, this);
	}
	
	@Override
	public void processStartDocument() {}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagString) {}

	@Override
	public void processGetStartTag(String name) {}

	@Override
	public void processSetStartTag(String name) {}

	@Override
	public void processResultStartTag(String name) {
		if(name.equals("intimate")) {
			String id = getAttValue("id");
			intimate.setId(id);
			String newname = getAttValue("newname");
			intimate.setName(newname);
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		if(name.equals("error")) {
			String code = getAttValue("code");
			intimate.setErrorCode(code);
		}
	}

}
