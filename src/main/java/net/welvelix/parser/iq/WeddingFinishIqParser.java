/*
 * Extracts the reason text from a wedding-finish packet and passes it, with the error code, to
 * onJxaGetWeddingFinishResult at end of document. parseIQPackage resets the code to 0 and the
 * reason to an empty string before parsing. A packet without a reason element therefore reports an
 * empty reason rather than the previous one.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingFinishIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int resultCode;
	private String reason;
	private final String tag = "WeddingFinishIqParser";
	
	public WeddingFinishIqParser() {
	}
	

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			this.listener.onJxaGetWeddingFinishResult(reason, resultCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, myJid, listener);
		this.type = iq.getType();
		this.listener = listener;
		this.resultCode = 0;
		reason = "";
		parseXml(iq, myJid, this);
	}

	@Override
	public void processEndDocument() {

		dispatchEvent();

	}

	@Override
	public void processErrorStartTag(String nodeName) {
		if (nodeName.equals(errorTag)) {
			String errorCode = getAttValue("code");
			resultCode = NumericUtils.parseInt(errorCode, 0);
		}
	}

	@Override
	public void processGetStartTag(String nodeName) {
		
	}

	@Override
	public void processSetStartTag(String nodeName) {
		// Only a reason start tag is read, and its value is the element text; a later reason
		// element overwrites an earlier one.
		if("reason".equals(nodeName)) {
			reason = readElementText();
		}
	}

	@Override
	public void processStartDocument() {
		
	}


	@Override
	public void processResultStartTag(String typeText) {
		
	}


	@Override
	public void processEndTag(String nodeName) {
		
	}
	
	
}
