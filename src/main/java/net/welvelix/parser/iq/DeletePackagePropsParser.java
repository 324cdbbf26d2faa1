/*
 * Parses the server's reply to a delete-package-props request and sends its result code to the
 * listener as a DELETE_PACKAGE_PROPS event. parseIQPackage stores the listener, resets
 * responseCode to 0 and hands the packet to parseXml with this object as the callback. A "code"
 * element inside an error reply sets the code, and the end-of-document callback dispatches the
 * event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 删除背包道具返回值解析
 * 
 */
public class DeletePackagePropsParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String codeTag = "code";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.DELETE_PACKAGE_PROPS);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}

	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(codeTag)) {
			// The code is the element's text. Text that NumericUtils cannot parse falls back to 0,
			// the same value parseIQPackage starts with.
			responseCode = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
	}

	@Override
	public void processGetStartTag(String tag) {
	}

	@Override
	public void processEndTag(String tag) {
	}

	@Override
	public void processSetStartTag(String tag) {
	}

	@Override
	public void parseIQPackage(IQ iq, String packageString,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		// Reset so that a code from an earlier packet parsed by this instance does not carry over
		// into this one.
		responseCode = 0;
		parseXml(iq, packageString, this);

	}



}
