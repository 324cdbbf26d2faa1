package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingMeiLiParse extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int errorCode;
	private int glamour;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.WEDDING_MEILI);
			// The error code goes in int data and the glamour value in int data 1. Both are 0 when
			// their elements are absent.
			event.setIntData(errorCode);
			event.setIntData1(glamour);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String packet, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		glamour = 0;
		this.parseXml(iq, packet, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	private final String parserTag = "WeddingMeiLiParse";

	public void processEndTag(String localName) {

	}

	public void processErrorStartTag(String localName) {
		if (localName.equals("error")) {
			String valueStr = this.getAttValue("code");
			errorCode = NumericUtils.parseInt(valueStr, 0);
		}
	}

	public void processGetStartTag(String localName) {
	}

	@Override
	public void processResultStartTag(String localName) {
		if ("glamour".equals(localName)) {
			// Element text such as "350" gives 350; empty or non-numeric text gives 0.
			glamour = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processSetStartTag(String localName) {

	}

	@Override
	public void processStartDocument() {

	}

}
