/*
 * Builds the list of custom gifts from a result IQ, one Gifts object per gift element, and hands
 * the list to the XmppListener at document end. Each object is filled from its element's
 * attributes and marked as a custom gift. parseIQPackage replaces the list before every packet.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.calnovan.XmppListener;

public class GetCustomGiftsListParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private ArrayList<Gifts> gifts = null;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null)
			listener.onJxaGetCustomGiftLists(gifts);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String content,
			net.calnovan.XmppListener l) throws Exception {
		this.listener = l;
		// clear() empties the list object handed to the listener for the previous packet, so a
		// listener keeping that reference sees it empty once the next packet starts.
		if(gifts !=null){
			gifts.clear();
			gifts =  null;			
		}
		gifts = new ArrayList<Gifts>();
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
		if(qName.equals("gift")){
			Gifts gift = new Gifts();
			gift.setSendNick(getAttValue("sendernick"));
			gift.setId(getAttValue("id"));
			gift.setJid(getAttValue("sender"));
			gift.setSenderavatar(getAttValue("senderavatar"));
			gift.setCustomizeid(getAttValue("customizeid"));
			gift.setCustomGift(true);
			gift.setGifttext(getAttValue("gifttext"));
			gift.setGiftvoice(getAttValue("giftvoice"));
			gift.setBackpic(getAttValue("backpic"));
			gift.setCustomGift(true);
			gift.setFileId(getAttValue("url2"));
			gift.setMoneyType(getAttValue("moneytype"));
			gift.setPrice(getAttValue("price"));
			// The time attribute is the only value converted, to a long with 0 as the default; the
			// other attributes are stored as strings.
			gift.setRecieveTime(NumericUtils.parseLong(getAttValue("time"),0));
			gift.setName(getAttValue("name"));
			gift.setSex(getAttValue("sendersex"));
			gift.setVoclen(getAttValue("voclen"));
			gift.setFileId(getAttValue("url2"));
			// Gifts are appended in document order, so the list keeps the server's ordering.
			gifts.add(gift);
			
		}
	}

	@Override
	public void processErrorStartTag(String qName) {
		
	}

}
