/*
 * Reads the result of a love ball lock request: an error code, the ball id and the owner's jid. It
 * passes them to onJxaGetLockLoveBallResult when parsing ends. parseIQPackage clears all three
 * before parseXml, so an earlier result is never resent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LockLoveBallParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "LockLoveBallParser";

	private final String errorTag = "error";
	
	private final String ballIdTag = "ballid";
	private final String jidTag = "jid";
	
	private int resultCode = 0;
	private String ballId;
	private String ownerJid;
	
	protected void dispatchEvent() {
		super.dispatchEvent();
		if ( listener != null ) {
			listener.onJxaGetLockLoveBallResult(resultCode, ballId, ownerJid);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String iqRawData, XmppListener listener) throws Exception {
		this.listener = listener;
		resultCode = 0;
		ballId = "";
		ownerJid = "";
		parseXml(iq, iqRawData, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {
		if ( name.equals(errorTag) ) {
			// The fallback is 600 here, not 0, so an error element with a missing or unreadable
			// code still reports a non-zero result; a reply with no error element keeps 0.
			resultCode = NumericUtils.parseInt(getAttValue("code"), 600);
		}
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
		// Ball id and owner jid come from element text; if an element is absent, the value stays
		// "".
		if (ballIdTag.equals(name)) {
			ballId = readElementText();
		} else if (jidTag.equals(name)) {
			ownerJid = readElementText();
		}

	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processEndTag(String name) {

	}
}
