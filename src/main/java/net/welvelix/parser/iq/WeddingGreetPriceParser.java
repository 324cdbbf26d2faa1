package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.MarryProps;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingGreetPriceParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private MarryProps marryProps;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_WEDDING_GREET_PRICE);
			event.setResponseCode(responseCode);
			// The props are sent even when an error code was set; receivers must check the
			// response code before using the price.
			event.setData(marryProps);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String packet, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		this.listener = listener;
		marryProps = null;
		marryProps = new MarryProps();
		this.parseXml(iq, packet, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String localName) {
	}

	@Override
	public void processErrorStartTag(String localName) {
		if (localName.equals("error")) {
			String valueStr = this.getAttValue("code");
			responseCode = NumericUtils.parseInt(valueStr, 0);
		}
	}

	@Override
	public void processGetStartTag(String localName) {
	}

	@Override
	public void processResultStartTag(String localName) {
		if ("price".equals(localName)) {
			// The price is kept as the raw element text, with no numeric check.
			marryProps.setPrice(readElementText());
		} else if ("moneytype".equals(localName)) {
			// Only the exact text "gold" maps to money type 0. Any other value, including empty
			// text, maps to 1; for example "jindou" gives 1.
			if ("gold".equals(readElementText())) {
				marryProps.setMoneyType(0);
			} else {
				marryProps.setMoneyType(1);
			}
		}
	}

	@Override
	public void processSetStartTag(String localName) {
	}

	@Override
	public void processStartDocument() {
	}

}
