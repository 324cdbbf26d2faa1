/*
 * Reports the outcome of leaving a wedding. The only value extracted is an error element's code
 * attribute, which onJxaExitWeddingResult receives at end of document; it is 0 when the packet has
 * no error element. parseIQPackage stores the packet type and listener and resets the code before
 * handing this object to parseXml as the callback.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingExitIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int resultCode;
	private final String tag = "WeddingExitIqParser";
	
	public WeddingExitIqParser() {
	}
	

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			this.listener.onJxaExitWeddingResult(resultCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, myJid, listener);
		this.type = iq.getType();
		this.listener = listener;
		// Reset for each packet so an earlier error code is not reported again.
		this.resultCode = 0;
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
