/*
 * Parses the reply to a sworn-rank request and passes the resulting Intimate to
 * onJxaActivitySetSwornRank after the document ends. Only two values are read: the id attribute of
 * an intimate element in a result packet and the code attribute of an error element.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.XmppListener;

public class RequestSwornRankParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "RequestSwornRankParser";
	private Intimate intimate;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null) {
			listener.onJxaActivitySetSwornRank(intimate);
		}
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq ,String packageName, XmppListener listener)
			throws Exception {
		this.listener = listener;
		// A new Intimate per packet means a success reply carries no error code from an earlier
		// failure.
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
