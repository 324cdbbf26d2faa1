/*
 * Collects the items of a fast-invite reply and posts them as one ALXmppEvent of type
 * QINGTIE_FAST_YAOQING. parseIQPackage stores the listener, resets the error code, makes a new
 * list and hands itself to parseXml as the callback. Each result item tag adds one FastData, and
 * an error tag sets the code. processEndDocument then dispatches the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.FastData;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ParseFastInviteData extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private int errorCode;
	private ArrayList<FastData> items;
	private final String tagName = "ParseFastInviteData";
	private final String errorTag = "error";

	public ParseFastInviteData() {

	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			ALXmppEvent xmppEvent = new ALXmppEvent(
					ALXmppEventType.QINGTIE_FAST_YAOQING);
			// The int slot carries the error code and the object slot carries the list. A listener
			// therefore gets an empty list, not null, when no item arrived.
			xmppEvent.setIntData(errorCode);
			xmppEvent.setData(items);
			listener.onNewXmppEventPostRequest(xmppEvent);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String event, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		items = null;
		// A new list is made for each packet, so items from an earlier reply are never mixed in
		// and a list that was already posted is not added to later.
		items = new ArrayList<FastData>();
		parseXml(iq, event, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(this.getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("item")) {
			FastData item = new FastData();
			item.setType(this.getAttValue("type"));
			item.setCount(NumericUtils.parseInt(this.getAttValue("count"), 0));
			items.add(item);
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}

}
