/*
 * Reads a custom gift from the gift element of a result IQ into a Gifts object and passes it to
 * the XmppListener callback onJxaGetCustomGiftsDetail when the document ends. parseIQPackage
 * clears the previous gift first, so a reply without a gift element delivers null. Error elements
 * are not inspected.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Gifts;
import net.calnovan.XmppListener;

public class CheckCustomGiftDetailParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private Gifts gift = null;

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("gift")) {
			// Each gift element replaces the previous object, so when there are several, only the
			// last one is delivered.
			gift = new Gifts();

			gift.setSendNick(getAttValue("sendernick"));

			gift.setGifttext(getAttValue("gifttext"));

			gift.setGiftvoice(getAttValue("giftvoice"));

			gift.setId(getAttValue("id"));

			gift.setJid(getAttValue("sender"));

			gift.setSenderavatar(getAttValue("seneravatar"));

			gift.setBackpic(getAttValue("backpic"));

			gift.setCustomGift(true);

			gift.setFileId(getAttValue("url2"));

			gift.setMoneyType(getAttValue("moneytype"));

			gift.setPrice(getAttValue("price"));
			
	        // A missing or non-numeric time gives a receive time of 0.
	        gift.setRecieveTime(NumericUtils.parseLong(getAttValue("time"), 0l));

			gift.setName(getAttValue("name"));
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processErrorStartTag(String tag) {

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetCustomGiftsDetail(gift);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppListener listener)
			throws Exception {
		this.listener = listener;
		gift = null;
		parseXml(iq, xml, this);
	}

}
