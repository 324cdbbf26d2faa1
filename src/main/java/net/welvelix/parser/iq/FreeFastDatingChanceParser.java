/*
 * Reads a free-chance count and a price string from a result IQ and posts them in one
 * QUICKLY_XUEHUI_COUNT event to XmppEventListener2 when the document ends. Both values are reset
 * for every packet. A reply missing either element therefore reports 0 or an empty price, not the
 * previous packet's value.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class FreeFastDatingChanceParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private final String countTag = "count";
	private final String priceTag = "price";
	private int count = 0;
	private String price = "";
	
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		ALXmppEvent event;
		if (listener != null) {
			// The price goes in the string slot and the count in the int slot, so receivers must
			// read StrData1 and IntData.
			event = new ALXmppEvent(ALXmppEventType.QUICKLY_XUEHUI_COUNT);
			event.setStrData1(price);
			event.setIntData(count);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content, XmppEventListener2 l)
			throws Exception {
		this.listener = l;
		count = 0;
		price = "";
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String qName) {
		
	}

	@Override
	public void processGetStartTag(String qName) {
		
	}

	@Override
	public void processEndTag(String qName) {
		
	}

	@Override
	public void processResultStartTag(String qName) {
		if(countTag.equals(qName)){
			String cnt = readElementText();
			// Element text such as "3" becomes 3; parseInt is given 0 as its default.
			this.count = NumericUtils.parseInt(cnt,0);
		}else if(priceTag.equals(qName)){
			this.price = readElementText();
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		
	}
}
