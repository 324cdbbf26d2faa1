/*
 * Parses a red-packet grab record IQ into one ReceiveRedPacketRecordEvent and posts it on the
 * default EventBus when the document ends. parseIQPackage first runs the base class's
 * parseIQPackage, then resets the code, stores the listener and creates a new event before parsing
 * with this object as callback. The grablist element supplies the summary totals, and each pack
 * element adds one item.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.ReceiveRedPacketRecordEvent;
import net.dalrira.RedPacketRecordItemBean;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ReceiveRedPacketRecordParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	/**
	 * Replaced on every parseIQPackage call; its record list is filled while parsing.
	 */
	private ReceiveRedPacketRecordEvent recordEvent;
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		recordEvent.code = responseCode;
		EventBus.getDefault().post(recordEvent);
	}

	@Override
	public void parseIQPackage(IQ iq, String type, XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, type, listener);
		responseCode = 0;
		this.listener = listener;
		recordEvent = new ReceiveRedPacketRecordEvent();
		parseXml(iq, type, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		switch (name) {
			case "error":
				responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
				break;
		}
	}

	@Override
	public void processResultStartTag(String name) {
		switch (name) {
			case "grablist":
				recordEvent.grab_count = getAttValue("grab_count");
				recordEvent.grab_money = getAttValue("grab_money");
				// The event's lunk_count field is filled from the luck_count attribute, and all
				// three totals stay strings.
				recordEvent.lunk_count = getAttValue("luck_count");
				break;
			case "pack":
				RedPacketRecordItemBean bean = new RedPacketRecordItemBean();
				bean.pool_id = getAttValue("pool_id");
				bean.sender = getAttValue("sender");
				bean.nick = getAttValue("nick");
				bean.avatar = getAttValue("avatar");
				bean.money_type = getAttValue("money_type");
				bean.money = getAttValue("money");
				bean.grab_user = getAttValue("grab_user");
				bean.dateline = getAttValue("dateline");

				// Items are appended in document order, one per pack element.
				recordEvent.grablist.add(bean);
				break;
		}
	}

	@Override
	public void processEndTag(String name) {

	}
}
