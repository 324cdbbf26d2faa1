/*
 * Parses a wedding gift summary into several parts: two User objects for the couple, a list of
 * MarryInfo for item elements inside a top element, and a list of description strings for item
 * elements outside it. It posts all four with the error code as a WEDDING_GIFT event.
 * parseIQPackage allocates fresh containers and clears inTop before parsing, and start tags fill
 * them. The top end tag switches items back to descriptions, and the end-of-document callback
 * dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.MarryInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingGiftListParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private final String tag = "WeddingGiftListParse";
	private final String errorTag = "error";
	private int resultCode;
	private User husband;
	private User wife;
	private ArrayList<MarryInfo> marryInfos;
	private ArrayList<String> descriptions;
	/**
	 * True between the top start and end tags; it decides whether an item becomes a MarryInfo or a
	 * description.
	 */
	private boolean inTop = false;
	public WeddingGiftListParse() {
	}
	

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_GIFT);
			// The int data carries the error code; data through data3 carry the husband, wife, top
			// list and descriptions, in that order.
			event.setIntData(resultCode);
			event.setData(husband);
			event.setData1(wife);
			event.setData2(marryInfos);
			event.setData3(descriptions);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.resultCode = 0;
		husband = null;
		wife = null;
		marryInfos = null;
		descriptions = null;
		inTop = false;
		// Fresh objects for each packet mean the event never carries data from an earlier parse. A
		// missing husband or wife element leaves an empty User rather than null.
		husband = new User();
		wife = new User();
		marryInfos = new ArrayList<MarryInfo>();
		descriptions = new ArrayList<String>();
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
		if(typeText.equals("total")) {
			// The total element's gold attribute is stored on the husband object, not in a
			// separate field.
			String myGold = getAttValue("gold");
			husband.setMyGold(myGold);
		}else if(typeText.equals("husband")) {
			String jid = getAttValue("jid");
			String avatar = getAttValue("avatar");
			String nick = getAttValue("nick");
			String vauthed = getAttValue("vauthed");
			String viplevel = getAttValue("viplevel");
			String gift1 = getAttValue("gift1");
			String gift2 = getAttValue("gift2");
			String gift3 = getAttValue("gift3");
			husband.setJid(jid);
			husband.setmAvatar(avatar);
			husband.setNick(nick);
			// Numeric attributes go through NumericUtils.parseInt with 0 passed as the fallback
			// value.
			husband.setVauthed(NumericUtils.parseInt(vauthed, 0));
			husband.setViplevel(NumericUtils.parseInt(viplevel, 0));
			husband.setGift1(NumericUtils.parseInt(gift1, 0));
			husband.setGift2(NumericUtils.parseInt(gift2, 0));
			husband.setGift3(NumericUtils.parseInt(gift3, 0));
		}else if(typeText.equals("wife")) {
			// Same attribute-to-setter mapping as the husband branch, applied to the wife object.
			String jid = getAttValue("jid");
			String avatar = getAttValue("avatar");
			String nick = getAttValue("nick");
			String vauthed = getAttValue("vauthed");
			String viplevel = getAttValue("viplevel");
			String gift1 = getAttValue("gift1");
			String gift2 = getAttValue("gift2");
			String gift3 = getAttValue("gift3");
			wife.setJid(jid);
			wife.setmAvatar(avatar);
			wife.setNick(nick);
			wife.setVauthed(NumericUtils.parseInt(vauthed, 0));
			wife.setViplevel(NumericUtils.parseInt(viplevel, 0));
			wife.setGift1(NumericUtils.parseInt(gift1, 0));
			wife.setGift2(NumericUtils.parseInt(gift2, 0));
			wife.setGift3(NumericUtils.parseInt(gift3, 0));
		}else if(typeText.equals("top")) {
			inTop = true;
		}else if(typeText.equals("item")) {
			// Items inside top yield MarryInfo entries holding only a jid and an avatar. An item
			// outside top adds just its desc attribute to descriptions.
			if(inTop) {
				MarryInfo info = new MarryInfo();
				String jid = getAttValue("jid");
				String avatar = getAttValue("avatar");
				info.setHusbandJid(jid);
				info.setHusbandAvatar(avatar);
				marryInfos.add(info);
			}else {
				String desc = getAttValue("desc");
				descriptions.add(desc);
			}
		}
	}

	@Override
	public void processEndTag(String nodeName) {
		// Clearing the flag here lets item elements after the top block be read as descriptions.
		if(nodeName.equals("top")) {
			inTop = false;
		}
	}



}
