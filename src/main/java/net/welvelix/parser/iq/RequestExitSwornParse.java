/*
 * Handles an exit-sworn reply. An intimate element's id attribute fills a new Intimate, which goes
 * with errorCode to the listener's onJxaResponseExitsSwornInviteSuccess when the document ends.
 * parseIQPackage clears errorCode and replaces the Intimate before each parse, so earlier replies
 * leave nothing behind.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestExitSwornParse extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String className = "RequestExitSwornParse";

	private int errorCode = 0;
	private final String errorTag = "error";
	private Intimate intimate;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (null != listener) {
			listener.onJxaResponseExitsSwornInviteSuccess(errorCode, intimate);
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
			// Integer.parseInt throws NumberFormatException on a non-numeric code attribute; there
			// is no 0 fallback here.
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
