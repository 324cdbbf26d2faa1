/*
 * Handles the reply to cancelling a sworn invitation. The id attribute of an intimate element goes
 * into a fresh Intimate, which is passed with errorCode to the listener's onJxaCancelSwornSuccess
 * once the document ends. errorCode and the Intimate are reset on every parseIQPackage call, so
 * each reply is reported on its own.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestCancelSwornInvite extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String className = "RequestCancelSwornInvite";

	private int errorCode = 0;
	private final String errorTag = "error";
	private Intimate intimate;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (null != listener) {
			listener.onJxaCancelSwornSuccess(errorCode, intimate);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String type, XmppListener listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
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
		if (name.equals(errorTag)) {
			// A non-numeric code attribute makes Integer.parseInt throw NumberFormatException
			// rather than fall back to 0.
			errorCode = Integer.parseInt(getAttValue("code"));
		}
	}

	@Override
	public void processResultStartTag(String name) {
		if ("intimate".equals(name)) {
			String id = getAttValue("id");
			intimate.setId(id);
		}
	}

	@Override
	public void processEndTag(String name) {

	}

}
