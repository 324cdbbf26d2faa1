/*
 * Builds a WeddingGiftInfo holding two gift lists: one from items inside a hostgift element and
 * one from items inside guestgift. It delivers the object twice, to onJxaGetWeddingGiftInfoResult
 * when a listener is set and on the default EventBus with its code field filled in. inGuestList
 * decides which list each item start tag is appended to. The lists are attached to the info object
 * only when the query end tag arrives.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingGiftInfoDetails;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingGiftInfoIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int resultCode;
	private WeddingGiftInfo giftInfo;
	private final String tag = "WeddingGiftInfoIqParser";
	/**
	 * Selects the target list for item elements; guestgift sets it, while hostgift and the closing
	 * tags clear it.
	 */
	private boolean inGuestList = false;
	private ArrayList<WeddingGiftInfoDetails> coupleList;
	private ArrayList<WeddingGiftInfoDetails> guestList;
	private WeddingGiftInfoDetails currentItem;
	
	public WeddingGiftInfoIqParser() {
	}
	

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			this.listener.onJxaGetWeddingGiftInfoResult(giftInfo, resultCode);
		}

		// The EventBus post happens even without a listener, so the code is copied into the object
		// first for subscribers.
		giftInfo.code = resultCode;

		EventBus.getDefault().post(giftInfo);
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, myJid, listener);
		this.type = iq.getType();
		this.listener = listener;
		this.resultCode = 0;
		// The lists start null and are created only when their container element opens, so a
		// packet without guestgift leaves the guest list null in the result.
		coupleList = null;
		guestList = null;
		inGuestList = false;
		giftInfo = new WeddingGiftInfo();
		parseXml(iq, myJid, this);
	}

	@Override
	public void processEndDocument() {

		dispatchEvent();

	}

	@Override
	public void processErrorStartTag(String nodeName) {
		if (nodeName.equals(errorTag)) {
			String errorCode = getAttValue("code");
			resultCode = NumericUtils.parseInt(errorCode, 0);
		}
	}

	@Override
	public void processGetStartTag(String nodeName) {
		
	}

	@Override
	public void processSetStartTag(String nodeName) {
		
	}

	@Override
	public void processStartDocument() {
		
	}


	@Override
	public void processResultStartTag(String typeText) {
		if("hostgift".equals(typeText)) {
			coupleList = new ArrayList<WeddingGiftInfoDetails>();
			inGuestList = false;
		}else if("guestgift".equals(typeText)) {
			inGuestList = true;
			guestList = new ArrayList<WeddingGiftInfoDetails>();
		}else if("item".equals(typeText)) {
			currentItem = new WeddingGiftInfoDetails();
			String giftName = getAttValue("name");
			currentItem.setGiftName(giftName);
			String moneytype = getAttValue("moneytype");
			// Any money type other than exactly "gold", including a missing one, counts as not
			// gold.
			if("gold".equals(moneytype)) {
				currentItem.setGold(true);
			}else {
				currentItem.setGold(false);
			}
			String price = getAttValue("price");
			currentItem.setGiftPrice(price);
			String plazaprice = getAttValue("plazaprice");
			currentItem.setPlazaprice(plazaprice);
			if(!inGuestList) {
				coupleList.add(currentItem);
			}else {
				guestList.add(currentItem);
			}
			// The cd attribute is set after the item is already in its list; the list holds the
			// same object, so it still sees the value.
			String cd = getAttValue("cd");
			currentItem.setCd(cd);
		}
	}


	@Override
	public void processEndTag(String nodeName) {
		if ("hostgift".equals(nodeName)) {
			inGuestList = false;
		}else if("guestgift".equals(nodeName)){
			inGuestList = false;
		}else if("query".equals(nodeName)) {
			inGuestList = false;
			// The lists are attached only here; if no query end tag arrives, the dispatched info
			// carries no lists.
			giftInfo.setCoupleList(coupleList);
			giftInfo.setGuestList(guestList);
		}
	}
	
	
}
