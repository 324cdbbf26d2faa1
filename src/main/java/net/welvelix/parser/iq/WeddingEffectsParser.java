/*
 * Reads a wedding effect reply into a FastData holding the required gold and an effect type, then
 * posts it with the error code as a WEDDING_EFFECT event to an XmppEventListener2. parseIQPackage
 * sets the listener, clears the code and allocates a new FastData before parsing. A type start tag
 * fills the FastData, and the end-of-document callback dispatches it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.FastData;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingEffectsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "WeddingEffectsParser";
	private final String errorTag = "error";
	private FastData fastData;
	private int resultCode;
	
	public WeddingEffectsParser() {
	}
	

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_EFFECT);
			// The error code travels as the event's int data rather than as a response code.
			event.setIntData(resultCode);
			event.setData(fastData);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.resultCode = 0;
		fastData = null;
		fastData = new FastData();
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
		if(nodeName.equals("type")) {
			// The gold comes from the needgold attribute and the type from the element's text. If
			// a packet holds several type elements, the last one's values remain.
			fastData.setGold(getAttValue("needgold"));
			fastData.setType(readElementText());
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
