/*
 * Reads a global glamour ranking reply into a list of RankingUser entries and a has-more flag, and
 * hands both to the XmppListener through onJxaGetGlobalGlmourList. parseIQPackage makes a new list
 * and clears the flag before parsing. Every item tag becomes one RankingUser through parseItem, a
 * more tag sets the flag from its text, and processEndDocument calls dispatchEvent. Error tags are
 * not read, so the listener gets whatever was collected.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.RankingUser;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GlobalGlmourIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<RankingUser> rankingUsers;

	protected final String parserName = "GlobalGlmourIqParser";

	// xmpp协议标签定义信息
	private final String itemTag = "item";
	private final String moreTag = "more";

	private RankingUser currentUser = null;
	private boolean hasMore = false;

	/**
	 * 解析是否还有更多数据
	 */
	private void parseMore() {
		String value = readElementText();
		// Only the exact text "true" sets the flag, and nothing here sets it back to false, so a
		// later more tag cannot clear it.
		if (value.equals("true")) {
			hasMore = true;
		}
	}

	/**
	 * 解析item对象中的具体信息
	 */
	private void parseItem() {
		currentUser = new RankingUser();
		currentUser.setJid(getAttValue("jid"));
		currentUser.setNick(getAttValue("nick"));
		currentUser.setAvatar(getAttValue("avatar"));
		currentUser.setSex(getAttValue("sex"));
		currentUser.setGaveGifts(getAttValue("gavegifts"));
		currentUser.setGavePoints(getAttValue("gavepoints"));
		// The gettedgifts and gettedpoints attributes feed the got-gifts and got-points setters.
		currentUser.setGotGifts(getAttValue("gettedgifts"));
		currentUser.setGotPoints(getAttValue("gettedpoints"));
		currentUser.setPopularity(getAttValue("popularity"));
		currentUser.setTotalcost(getAttValue("totalcost"));
		String viplevel = this.getAttValue("viplevel");
		// The \d* check keeps Integer.parseInt away from letters and signs: "3" sets level 3,
		// while "v3" or "-1" leaves the level unset.
		if (!StringUtil.isEmpty(viplevel) && viplevel.matches("\\d*")) {
			currentUser.setVipLevel(Integer.parseInt(viplevel));
		}
		String vauthed = getAttValue("vauthed");
		// Same digit guard as viplevel, written with explicit null and length checks.
		if (vauthed != null && vauthed.length() > 0 && vauthed.matches("\\d*")) {
			currentUser.setVauthed(Integer.parseInt(vauthed));
		}
		currentUser.setGlamour(getAttValue("glamour"));
		rankingUsers.add(currentUser);
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetGlobalGlmourList(rankingUsers, hasMore);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String cmdLine, XmppListener listener)
			throws Exception {
		// A new list per reply keeps rankings from an earlier reply out of this one.
		rankingUsers = new ArrayList<RankingUser>();
		currentUser = null;
		hasMore = false;
		this.listener = listener;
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
		if (itemTag.equals(name)) {
			parseItem();
		} else if (moreTag.equals(name)) {
			parseMore();
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		
	}

	@Override
	public void processEndTag(String name) {
		
	}
}
