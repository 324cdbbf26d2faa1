/*
 * Reads an intimate element's id and totempic attributes, plus the code and desc of any error
 * element, into one Intimate. It passes that Intimate to the listener's
 * onJxaActivityGetJinLanPuResult when the document ends. No separate error code is kept: failures
 * travel inside the Intimate itself.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestJinLanPuParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String className = "RequestJinLanPuParser";
	private Intimate intimate;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (null != listener) {
			listener.onJxaActivityGetJinLanPuResult(intimate);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String type, XmppListener listener)
			throws Exception {
		this.listener = listener;
		// A new Intimate on each parse carries both the result fields and the error fields to the
		// listener.
		intimate = new Intimate();
		parseXml(iq, type, (IQParseEventHandler.IQXmlParseEventCallback) this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {

		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {

		if (name.equals("error")) {
			String code = getAttValue("code");
			String desc = getAttValue("desc");
			// The code is stored as an unparsed string, so a non-numeric code cannot throw here.
			intimate.setErrorCode(code);
			intimate.setErrorDesc(desc);
		}
	}

	@Override
	public void processResultStartTag(String name) {

		if (name.equals("intimate")) {
			String id = getAttValue("id");
			intimate.setId(id);
			String totempic = getAttValue("totempic");
			intimate.setTotempic(totempic);
		}
	}

	@Override
	public void processEndTag(String name) {

	}

}
