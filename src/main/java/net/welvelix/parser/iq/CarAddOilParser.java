/*
 * Handles the reply to adding car oil by posting a SET_CAR_ADD_OIL event. The event's int data is
 * the text of an error-side <code> element, or 0 when there is no such element. Result tags carry
 * nothing this parser reads.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class CarAddOilParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private int intData;
	
	public CarAddOilParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if (null != listener) {
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.SET_CAR_ADD_OIL);
			evt.setIntData(intData);
			listener.onNewXmppEventPostRequest(evt);
		}
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppEventListener2 listener) throws Exception {
		// The inherited parseIQPackage is empty, so the listener and intData must be set here for
		// each packet.
		super.parseIQPackage(iq, xmlStr, listener);
		
		this.listener = listener;
		intData = 0;
		
		parseXml(iq, xmlStr, CarAddOilParser.this);
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName) {
		
	}

	@Override
	public void processSetStartTag(String tagName) {
		
	}

	@Override
	public void processResultStartTag(String tagName) {
		
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if ("code".equals(tagName))
		{
			// The code is taken from the element's text and parsed with NumericUtils.parseInt,
			// with 0 as its second argument.
			String code = readElementText();
			intData = NumericUtils.parseInt(code, 0);
		}
	}

	@Override
	public void processEndTag(String tagName) {
		
	}

}
