/*
 * Parses a buy-invitation IQ reply into a BUY_QINGTIE event, posted at the end of the document.
 * The event's int data holds the error code and its int data 1 holds the remaining count from
 * <leftcount>. Both values are reset to 0 for each packet.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class BuyInvitationParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private int responseCode3;
	private int leftCount;

	private final String tag9 = "BuyInvitationParse";
	private final String errorTag9 = "error";
	
	// <iq id="" type=""><leftcount></leftcount></iq>
	public BuyInvitationParse() {
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if (null != listener) {
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.BUY_QINGTIE);
			evt.setIntData(responseCode3);
			evt.setIntData1(leftCount);
			
			listener.onNewXmppEventPostRequest(evt);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppEventListener2 listener) throws Exception {
		this.listener = listener;

		responseCode3 = 0;
		leftCount = 0;
		parseXml(iq, xmlStr, BuyInvitationParse.this);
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
		// The element text, for example "3", goes through NumericUtils.parseInt with 0 as its
		// second argument.
		if (tagName.equals("leftcount")) {
			String countText = readElementText();
			int count = NumericUtils.parseInt(countText, 0);
			leftCount = count;
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
		// Only an <error> tag matches; its code attribute becomes responseCode3, which the event
		// sends as int data.
		if (tagName.equals(errorTag9)) {
			String code = getAttValue("code");
			responseCode3 = NumericUtils.parseInt(code, 0);
		}
	}
	
	@Override
	public void processEndTag(String tagName) {
	}

}
