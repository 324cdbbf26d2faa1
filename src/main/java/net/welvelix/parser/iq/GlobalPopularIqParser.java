/*
 * Reads a global popularity ranking reply into a list of RankingUser entries and a has-more flag,
 * and hands both to the XmppListener through onJxaGetGlobalPopularList. parseIQPackage makes a new
 * list and clears the flag before parsing. Each item tag becomes one RankingUser through
 * parseItem, a more tag sets the flag from its element text, and processEndDocument calls
 * dispatchEvent. Error tags are ignored, so the listener receives whatever entries were collected.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.RankingUser;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GlobalPopularIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<RankingUser> rankingUsers;

	protected final String parserName = "GlobalPopularIqParser";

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
		// Only the exact text "true" turns the flag on; it is never turned off here, so it stays
		// true once set within a reply.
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
		// The gettedgifts and gettedpoints attributes are stored through the got-gifts and
		// got-points setters.
		currentUser.setGotGifts(getAttValue("gettedgifts"));
		currentUser.setGotPoints(getAttValue("gettedpoints"));
		currentUser.setPopularity(getAttValue("popularity"));
		currentUser.setTotalcost(getAttValue("totalcost"));
		String viplevel = this.getAttValue("viplevel");
		// Requiring digits only keeps Integer.parseInt from failing: "2" sets level 2, while "x2"
		// or "-2" leaves the level unset.
		if (!StringUtil.isEmpty(viplevel) && viplevel.matches("\\d*")) {
			currentUser.setVipLevel(Integer.parseInt(viplevel));
		}
		String vauthed = getAttValue("vauthed");
		// The same digits-only guard as viplevel, with the empty case checked by length.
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
			listener.onJxaGetGlobalPopularList(rankingUsers, hasMore);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String cmdLine, XmppListener listener)
			throws Exception {
		// Each reply gets its own list, so entries from an earlier reply are never mixed in.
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
