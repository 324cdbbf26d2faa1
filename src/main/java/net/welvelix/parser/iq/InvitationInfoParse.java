/*
 * Parses a price list of flower items into FlowerInfo objects and posts them as a
 * QINGTIE_PRICE_INFO event at document end. Each item element adds one entry with a numeric id and
 * a string amount and price. parseIQPackage creates a fresh list and clears the code before
 * parsing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class InvitationInfoParse extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private int errorCode;
	private final String logTag = "InvitationInfoParse";
	private final String errorTag = "error";
	private ArrayList<FlowerInfo> flowerInfos;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.QINGTIE_PRICE_INFO);
			// The error code travels in the event's int data, not its response code, so receivers
			// must read it from there.
			event.setIntData(errorCode);
			event.setData(flowerInfos);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content,
							   XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		errorCode = 0;
		flowerInfos = null;
		flowerInfos = new ArrayList<FlowerInfo>();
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
	public void processSetStartTag(String element) {

	}

	@Override
	public void processGetStartTag(String element) {

	}

	@Override
	public void processResultStartTag(String element) {
		if (element.equals("item")) {
			FlowerInfo info = new FlowerInfo();
			// A missing or non-numeric id becomes 0, so several entries can share id 0.
			info.setId(NumericUtils.parseInt(getAttValue("id"), 0));
			info.setFlowers(getAttValue("amount"));
			info.setGold(getAttValue("price"));

			flowerInfos.add(info);
		}
	}

	@Override
	public void processErrorStartTag(String element) {
		if (element.equals("error")) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndTag(String element) {

	}
}
