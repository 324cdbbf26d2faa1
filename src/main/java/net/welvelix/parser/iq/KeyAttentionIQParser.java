/*
 * Parses the answer to a key-attention request, which carries no result data here, and reports
 * only a response code to the listener as a KEY_ATTENTION event at the end of the document. The
 * code is 0 unless an error element supplies one through its code attribute.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class KeyAttentionIQParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private final String parserName = "KeyAttentionIQParser";
	private final String errorTag = "error";
	
	@Override
	protected void dispatchEvent() {
		// With a null listener the parse produces no output at all.
		if(listener != null){
			ALXmppEvent response = new ALXmppEvent(ALXmppEventType.KEY_ATTENTION);
			response.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(response);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		// Zeroed per parse so an error code from an earlier packet handled by this instance is not
		// reported again.
		this.responseCode = 0;
		parseXml(iq, rawXmlStr, this);
	}
	
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			// parseInt receives 0 as its fallback for the code attribute.
			this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
