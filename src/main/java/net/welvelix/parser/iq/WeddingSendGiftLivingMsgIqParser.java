/*
 * Parses a pushed wedding gift message into a WeddingSendGiftMsgInfo, using the sender, message
 * type and time, and body text. parseIQPackage clears the error code, creates a new info object
 * and runs parseXml with this object as the callback. Only the set callback fills fields.
 * processEndDocument then calls dispatchEvent, which passes the info and the error code to the
 * listener when one is set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.WeddingSendGiftMsgInfo;
import net.calnovan.XmppListener;

public class WeddingSendGiftLivingMsgIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private WeddingSendGiftMsgInfo info;
	private int errorCode;

	private final String errorTag119 = "error";
	private final String className = "WeddingSendGiftLivingMsgIqParser";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// The info is passed even when an error code was set, so the listener must check
			// errorCode before trusting the fields.
			listener.onJxaGetWeddingGiftMsgResult(info, errorCode);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String id, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, id, listener);
		type = iq.getType();
		this.listener = listener;
		errorCode = 0;
		info = new WeddingSendGiftMsgInfo();
		parseXml(iq, id, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag119)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		
	}

	@Override
	public void processSetStartTag(String tag) {
		// The sender's jid and nick come from attributes of the from tag, and type and time from
		// attributes of msg. Only body uses readElementText, because its value is element text
		// rather than an attribute.
		if ("from".equals(tag)) {
			String from = getAttValue("jid");
			info.setFromJid(from);
			String nick = getAttValue("nick");
			info.setNick(nick);
		}else if ("msg".equals(tag)) {
			String type = getAttValue("type");
			info.setType(type);
			String time = getAttValue("time");
			info.setTime(time);
		}else if ("body".equals(tag)) {
			String body = readElementText();
			info.setBody(body);
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
