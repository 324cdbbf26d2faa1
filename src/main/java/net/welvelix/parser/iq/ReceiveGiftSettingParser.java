/*
 * Reads the id and prop_id element texts from a gift-setting result IQ and posts them, with the
 * response code, on the default EventBus once the document ends. parseIQPackage clears the code
 * and both strings before parsing, so values never carry from one IQ into the next, and an element
 * that is absent leaves its field null.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.ReceiveGiftSettingEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ReceiveGiftSettingParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String giftId, propId;
	private ReceiveGiftSettingEvent giftEvent;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		giftEvent.code = responseCode;
		giftEvent.id = giftId;
		giftEvent.prop_id = propId;
		EventBus.getDefault().post(giftEvent);
	}

	@Override
	public void parseIQPackage(IQ iq, String type,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		giftId = null;
		propId = null;
		this.listener = listener;
		giftEvent = new ReceiveGiftSettingEvent();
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
		if (name.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String name) {
		// Both values come from element text rather than attributes, and a repeated element
		// overwrites the earlier value.
		if ("id".equals(name)) {
			giftId = readElementText();
		} else if ("prop_id".equals(name)) {
			propId = readElementText();
		}
	}

	@Override
	public void processEndTag(String name) {

	}
}
