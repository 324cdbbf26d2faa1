/*
 * Collects a gift-sender ranking reply into a list of User objects plus the current user's own
 * rank and gold, and posts them as an XMPP_GIFT_SENDER_RANK event. parseIQPackage resets rank and
 * giftGold to -1, more to false and replaces the user list before parsing. The my tag sets the own
 * figures, the items tag sets the paging flag and each item tag adds one User. An error tag sets
 * responseCode, and processEndDocument dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GiftSenderParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private ArrayList<User> users;
	private boolean more;
	private String nick;
	private String avatar;
	private int rank;
	private int giftGold;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_GIFT_SENDER_RANK);
			event.setData(users);
			event.setBoolean(more);
			event.setIntData(rank);
			// giftGold goes out as a string, so a reply without a my tag yields "-1".
			event.setStrData1(""+giftGold);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String cmdLine, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		// -1 marks rank and gold as not reported; the my tag uses the same -1 default when its
		// attributes are not numeric.
		giftGold  = -1;
		rank = -1;
		this.listener = listener;
		// The previous reply's list is emptied before a new list is made for this reply.
		if (this.users != null) {
			this.users.clear();
			this.users = null;
		}
		more = false;
		this.users = new ArrayList<User>();
		parseXml(iq, cmdLine, this);
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String name) {
		
	}

	@Override
	public void processGetStartTag(String name) {
		
	}

	@Override
	public void processResultStartTag(String name) {
		if (name.equals("my")) {
			nick = getAttValue("nick");
			avatar = getAttValue("avatar");
			rank = NumericUtils.parseInt(getAttValue("rank"),-1);
			giftGold = NumericUtils.parseInt(getAttValue("giftgold"),-1);
		} else if (name.equals("items")) {
			String value = getAttValue("more");
			more = BooleanUtils.parseTrue(value);
		}else if (name.equals("item")) {
			User ut = new User();
			ut.setJid(getAttValue("jid"));
			ut.setNick(getAttValue("nick"));
			ut.setImageFileId(getAttValue("avatar"));
			ut.setFamouslevel(NumericUtils.parseInt(
					getAttValue("famouslevel"),0));
			ut.setVauthed(NumericUtils.parseInt(
					getAttValue("vauthed"),0));
			ut.setViplevel(NumericUtils.parseInt(
					getAttValue("viplevel"),0));
			// giftgold and shen are kept as raw strings on public fields, unlike the levels above,
			// which are parsed with 0 as default.
			ut.giftGold = getAttValue("giftgold");
			ut.setSex(getAttValue("sex"));
			ut.shen = getAttValue("shen");
			users.add(ut);
		}
		
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"),0);
		}
		
	}

	@Override
	public void processEndTag(String name) {
		
	}

}
