/*
 * Parses a ranking reply into a RankData header, two lists of RankingUser entries, a more-data
 * flag, and the caller's own rank and gap. parseIQPackage resets every field and allocates new
 * lists before parseXml. The result callback sends item elements to rankingList, user elements to
 * userList, items to the more flag, and my to rank and gap. At document end, dispatchEvent packs
 * all of these with the inherited responseCode into one GET_RANK_DATA event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.RankData;
import net.dalrira.RankingUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 排行榜
 */
public class RankDataParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String errorTag = "error";
	private RankData rankData;
	private ArrayList<RankingUser> rankingList;
	private ArrayList<RankingUser> userList;
	private boolean hasMore;
	private String gap;
	/**
	 * -1 means no my element was seen or its rank attribute could not be parsed.
	 */
	private int rank;
	private final String itemTag = "item";
	private RankingUser currentUser;

	public RankDataParser() {
		this.currentUser = null;
		this.hasMore = false;
		this.rank = -1;
	}

	private void parseMoreFlag() {
		// items标签的more属性为true的话，还有更多数据可以拉取
		if (getAttValue("more").equals("true")) {
			// hasMore is only ever set to true here; the reset in parseIQPackage is what returns
			// it to false between packets.
			hasMore = true;
		}
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent xmppEvent = new ALXmppEvent(ALXmppEventType.GET_RANK_DATA);
			// Slot layout a listener must match: rankData in data, rankingList in data1, userList
			// in data2, hasMore as the boolean, rank as int data and gap as string 1.
			xmppEvent.setResponseCode(responseCode);
			xmppEvent.setData(rankData);
			xmppEvent.setData1(rankingList);
			xmppEvent.setData2(userList);
			xmppEvent.setBoolean(hasMore);
			xmppEvent.setIntData(rank);
			xmppEvent.setStrData1(gap);
			listener.onNewXmppEventPostRequest(xmppEvent);
			
		}

	}

	@Override
	public void parseIQPackage(IQ pack, String xmlns,
			XmppEventListener2 listener) throws Exception {

		rankingList = new ArrayList<RankingUser>();
		userList = new ArrayList<RankingUser>();
		rankData = new RankData();
		this.currentUser = null;
		this.hasMore = false;
		this.rank = -1;
		this.gap = "";
		responseCode = 0;
		this.listener = listener;
		parseXml(pack, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			responseCode = NumericUtils.parseInt(
					getAttValue("code"), 0);

		}

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if (itemTag.equals(tag)) {
			addRankingUser(rankingList, false);
		} else if ("items".equals(tag)) {
			parseMoreFlag();
		} else if ("maintype".equals(tag)) {
			rankData.setRanking(readElementText());
		} else if ("area".equals(tag)) {
			rankData.setArea(readElementText());
		} else if ("scope".equals(tag)) {
			rankData.setScope(readElementText());
		} else if ("my".equals(tag)) {
			// rank falls back to -1, matching its reset value, while gap is stored as raw text.
			rank = NumericUtils.parseInt(getAttValue("rank"), -1);
			gap = getAttValue("gap");
		} else if ("user".equals(tag)) {
			addRankingUser(userList, true);
		}
	}

	/**
	 * Builds one RankingUser from the current element's attributes and appends it to list. When
	 * pBoolean is true (user elements), the jid comes from the username attribute; when false
	 * (item elements), it comes from jid. currentUser is overwritten on each call.
	 */
	private void addRankingUser(ArrayList list, boolean pBoolean) {
		currentUser = new RankingUser();
		currentUser.border = getAttValue("border");
		currentUser.famname = getAttValue("famname");
		if (pBoolean) {
			currentUser.setJid(getAttValue("username"));
		} else {
			currentUser.setJid(getAttValue("jid"));
		}
		currentUser.setNick(getAttValue("nick"));
		currentUser.setAvatar(getAttValue("avatar"));
		currentUser.setFlagName(getAttValue("flag_name"));
		currentUser.setFlagFileid(getAttValue("flag_fileid"));
		currentUser.setOrgName(getAttValue("org_name"));
		currentUser.setOrgId(getAttValue("orgid"));
		// Numeric attributes are parsed by NumericUtils with 0 as the fallback; totalsup and
		// weeksup use the long variant.
		currentUser.age = NumericUtils.parseInt(getAttValue("age"), 0);
		currentUser.setExplevel(NumericUtils.parseInt(getAttValue("explevel"),
				0));
		currentUser.setFamousLevel(NumericUtils.parseInt(
				getAttValue("famouslevel"), 0));
		currentUser.setShenLevel(NumericUtils.parseInt(getAttValue("shen"), 0));
		currentUser.setSex(getAttValue("sex"));
		currentUser.setGaveGifts(getAttValue("gavegifts"));
		currentUser.setGavePoints(getAttValue("gavepoints"));
		currentUser.setGotGifts(getAttValue("gotgifts"));
		currentUser.setGotPoints(getAttValue("gotpoints"));
		currentUser.setPopularity(getAttValue("popularity"));
		currentUser.setTotalcost(getAttValue("totalcost"));
		currentUser.setTotalsup(NumericUtils.parseLong(
				getAttValue("totalsup"), 0));
		currentUser.setWeeksup(NumericUtils.parseLong(
				getAttValue("weeksup"), 0));
		currentUser.setShowRoomId(getAttValue("roomid"));
		currentUser.setShowHost(getAttValue("host"));
		currentUser.setShowPort(getAttValue("port"));

		String vipLv = getAttValue("viplevel");
		// The digit-only check guards Integer.parseInt: a value such as 3 sets vipLevel, while v3
		// or an empty value leaves it unset.
		if (!StringUtil.isEmpty(vipLv) && vipLv.matches("\\d*")) {
			currentUser.setVipLevel(Integer.parseInt(vipLv));
		}

		String vauthed = getAttValue("vauthed");
		if (vauthed != null && vauthed.length() > 0 && vauthed.matches("\\d*")) {
			currentUser.setVauthed(Integer.parseInt(vauthed));
		}

		currentUser.setGlamour(getAttValue("glamour"));
		// saddle and sdlev go into the object returned by getSaddle, not directly onto the user.
		currentUser.getSaddle().setSaddle(getAttValue("saddle"));
		currentUser.getSaddle().setSdLevel(getAttValue("sdlev"));
		// Each entry's rank defaults to 0, unlike the caller's own rank, which defaults to -1.
		currentUser.rank = NumericUtils.parseInt(getAttValue("rank"), 0);
		currentUser.flowers = getAttValue("flowers");
		currentUser.praise = getAttValue("praise");
		currentUser.songScores = getAttValue("score");
		currentUser.no1fan = getAttValue("no1fan");
		currentUser.no1avatar = getAttValue("no1avatar");
		list.add(currentUser);

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
