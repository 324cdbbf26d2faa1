/*
 * Reads a ring-change reply into a WeddingChangeRingInfo, taking its finish flag from a finished
 * element's text. It reports that object with the error code through
 * onJxaGetWeddingChangeRingResult. parseIQPackage records the packet type and listener, resets the
 * code, allocates a new info object and then parses, and the end-of-document callback delivers the
 * result.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.WeddingChangeRingInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingChangeRingIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private WeddingChangeRingInfo info;
	private final String tag = "WeddingChangeRingIqParser";
	private int resultCode;
	
	public WeddingChangeRingIqParser() {
	}
	

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			this.listener.onJxaGetWeddingChangeRingResult(info, resultCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, myJid, listener);
		this.type = iq.getType();
		this.listener = listener;
		this.resultCode = 0;
		info = new WeddingChangeRingInfo();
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
		if("finished".equals(typeText)) {
			// The flag comes from the element's text, not from an attribute. Anything other than
			// exactly "true", including empty text, sets it false, and without a finished element
			// the info keeps whatever it was constructed with.
			String result = readElementText();
			if("true".equals(result)) {
				info.setFinish(true);
			}else {
				info.setFinish(false);
			}
		}
	}


	@Override
	public void processEndTag(String nodeName) {
		
	}
	
	
}
