package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingGiftRankParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int errorCode;
	private ArrayList<User> rankUsers;
	private String goldText;
	private String jindouText;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_GIFT_RANK);
			// The event carries the error code as int data, the user list as data, and the gold
			// and jindou texts as string data 1 and 2.
			event.setIntData(errorCode);
			event.setData(rankUsers);
			event.setStrData1(goldText);
			event.setStrData2(jindouText);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String packet, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		// The texts start as null, so a reply without "gold" or "jindou" elements dispatches null
		// rather than a value from the previous packet.
		goldText = null;
		jindouText = null;
		// The list is replaced rather than cleared, so a list already handed out in an earlier
		// event is not changed by this parse.
		rankUsers = new ArrayList<User>();
		this.parseXml(iq, packet, this);
	}

	public void processEndDocument() {
		dispatchEvent();
	}

	private final String parserTag = "WeddingGiftListParse";

	public void processEndTag(String localName) {

	}

	public void processErrorStartTag(String localName) {
		if (localName.equals(errorTag)) {
			String valueStr = this.getAttValue("code");
			errorCode = NumericUtils.parseInt(valueStr, 0);
		}
	}

	public void processGetStartTag(String localName) {
	}

	@Override
	public void processResultStartTag(String localName) {
		if (localName.equals("item")) {
			User user = new User();
			user.setJid(getAttValue("jid"));
			user.setmAvatar(getAttValue("avatar"));
			user.setNick(getAttValue("nick"));
			// Numeric flags default to 0 when the attribute is missing or not a number; gold and
			// silver stay as raw strings.
			user.setVauthed(NumericUtils.parseInt(getAttValue("vauthed"), 0));
			user.setViplevel(NumericUtils.parseInt(getAttValue("viplevel"), 0));
			user.setMyGold(getAttValue("gold"));
			user.setMyYuanbao(getAttValue("silver"));
			user.setSex(getAttValue("sex"));
			// Users are appended in document order, so the list keeps the order the server sent.
			rankUsers.add(user);
		}
		else if ("gold".equals(localName)) {
			goldText = readElementText();
		} else if ("jindou".equals(localName)) {
			jindouText = readElementText();
		}
	}

	@Override
	public void processSetStartTag(String localName) {

	}

	@Override
	public void processStartDocument() {

	}

}
