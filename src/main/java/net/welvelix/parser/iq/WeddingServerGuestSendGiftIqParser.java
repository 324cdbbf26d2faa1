/*
 * Reads a pushed notice that a wedding guest sent a gift, and builds a WeddingServerGuestGift from
 * the attributes of the gift tag. parseIQPackage resets the error code, creates a new gift object
 * and runs parseXml with this object as the callback. When parsing ends, dispatchEvent passes the
 * gift and the error code to the listener if one is set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.WeddingServerGuestGift;
import net.calnovan.XmppListener;

public class WeddingServerGuestSendGiftIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private WeddingServerGuestGift gift;
	private int errorCode;

	private final String errorTag120 = "error";
	private final String className = "WeddingServerGuestSendGiftIqParser";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetWeddingServerGuestGiftResult(gift, errorCode);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String id, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, id, listener);
		type = iq.getType();
		this.listener = listener;
		errorCode = 0;
		// A new gift object for each reply means a reply without a gift tag is dispatched with an
		// empty gift rather than the previous one.
		gift = new WeddingServerGuestGift();
		parseXml(iq, id, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag120)) {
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
		// All four values are attributes of the same tag, so a missing attribute leaves only that
		// field at whatever getAttValue returns.
		if ("gift".equals(tag)) {
			String name = getAttValue("name");
			gift.setGiftName(name);
			String from = getAttValue("from");
			gift.setFromJid(from);
			String nick = getAttValue("nick");
			gift.setFromNick(nick);
			String avatar = getAttValue("avatar");
			gift.setFromAvatar(avatar);
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
