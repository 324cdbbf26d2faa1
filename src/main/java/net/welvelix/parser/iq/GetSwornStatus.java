/*
 * Reads a sworn-status reply into one Fellow and reports it with an error code to an XmppListener.
 * parseIQPackage resets the code and makes a fresh Fellow, then passes the IQ to parseXml with
 * this object as the callback. A user tag inside a set section fills the Fellow, an error tag
 * records its code and drops the Fellow, and processEndDocument calls dispatchEvent.
 */
package net.welvelix.parser.iq;

import net.dalrira.Fellow;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GetSwornStatus extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private Fellow fellow;

	private int errorCode = 0;
	private String parserName = "GetSwornStatus";
	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaResponseSwornStatus(errorCode, fellow);
		}

	}

	@Override
	public void parseIQPackage(IQ iq, String cmdLine, XmppListener listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		fellow = new Fellow();
		parseXml(iq, cmdLine, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String name) {
		if ("user".equals(name)) {
			fellow.setUsername(getAttValue("username"));
			fellow.setNick(getAttValue("nick"));
			fellow.setAgreestateForString(getAttValue("reply"));
		}
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals(errorTag)) {
			// Integer.parseInt is used here directly, so a non-numeric code throws instead of
			// falling back to a default.
			errorCode = Integer.parseInt(getAttValue("code"));
			// Clearing the Fellow means the listener receives null beside the parsed code, even if
			// a user tag was read earlier.
			fellow = null;
		}
	}

	@Override
	public void processEndTag(String name) {
	}
}
