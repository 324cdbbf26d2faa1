/*
 * Builds a flower-ball ranking from a result holding up to four sections, and sends it to the
 * listener as an XIUQIU_RANK event. Each section is a header tag carrying "myval" and "rank",
 * followed by item entries. A section tag creates its info object and records itself in
 * currentTag, and each following "item" is routed by currentTag to that section's list. The four
 * infos are attached to the FlowerBallRanking only at dispatch, so a section absent from the reply
 * is set there as null.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.FlowerBallRanking;
import net.dalrira.FlowerBallRankingInfo;
import net.dalrira.FlowerBallRankingItem;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 解析扔球排行榜数据
 * 
 */
public class FlowerballRankingParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	/**
	 * Name of the most recent section tag. It decides which list, and which item format, each
	 * following "item" uses.
	 */
	private String currentTag;
	private final String logTag = "FlowerballRankingParser";

	private FlowerBallRanking ranking;
	private FlowerBallRankingInfo maxThrowInfo;
	private FlowerBallRankingInfo maxWorthInfo;
	private FlowerBallRankingInfo maxGetCountInfo;
	private FlowerBallRankingInfo maxGetWorthInfo;

	private ArrayList<FlowerBallRankingItem> maxThrowItems;
	private ArrayList<FlowerBallRankingItem> maxWorthItems;
	private ArrayList<FlowerBallRankingItem> maxGetCountItems;
	private ArrayList<FlowerBallRankingItem> maxGetWorthItems;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			if (ranking != null) {
				ranking.setMaxthrow(maxThrowInfo);
				ranking.setMaxworth(maxWorthInfo);
				ranking.setMaxgetcount(maxGetCountInfo);
				ranking.setMaxgetworth(maxGetWorthInfo);
			}
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XIUQIU_RANK);
			event.setData(ranking);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("maxthrow")) {
			String myvalue = getAttValue("myval");
			String myrank = getAttValue("rank");
			// "myval" and "rank" are kept as raw strings; the same pattern repeats for the other
			// three section tags.
			maxThrowInfo = new FlowerBallRankingInfo(myvalue, myrank);
			currentTag = tag;
			return;
		}
		if (tag.equals("maxworth")) {
			String myvalue = getAttValue("myval");
			String myrank = getAttValue("rank");
			maxWorthInfo = new FlowerBallRankingInfo(myvalue, myrank);
			currentTag = tag;
			return;
		}
		if (tag.equals("maxgetcount")) {
			String myvalue = getAttValue("myval");
			String myrank = getAttValue("rank");
			maxGetCountInfo = new FlowerBallRankingInfo(myvalue, myrank);
			currentTag = tag;
			return;
		}
		if (tag.equals("maxgetworth")) {
			String myvalue = getAttValue("myval");
			String myrank = getAttValue("rank");
			maxGetWorthInfo = new FlowerBallRankingInfo(myvalue, myrank);
			currentTag = tag;
			return;
		}
		// jid, nick and avatar are read for every item; the rest depends on the section. Count
		// sections store an int and mark setNum(true), while worth sections store the "gold"
		// string and mark setNum(false).
		if (tag.equals("item")) {
			String jid = getAttValue("jid");
			String nick = getAttValue("nick");
			String avatar = getAttValue("avatar");
			FlowerBallRankingItem item = null;
			if (currentTag.equals("maxthrow")) {
				String countStr = getAttValue("count");
				int count = 0;
				// A missing count stays 0. A non-numeric count makes Integer.parseInt throw
				// NumberFormatException, which propagates out of this method.
				if (!StringUtil.isNull(countStr)) {
					count = Integer.parseInt(countStr);
				}
				item = new FlowerBallRankingItem(jid, nick, avatar, count);
				item.setNum(true);
				maxThrowItems.add(item);
				// setItems is given the same list object each time, so the info refers to the
				// growing list. For example, three items under maxthrow leave maxThrowInfo holding
				// a three-element list.
				if (maxThrowInfo != null) {
					maxThrowInfo.setItems(maxThrowItems);
				}
				return;
			}
			if (currentTag.equals("maxworth")) {
				String gold = getAttValue("gold");
				item = new FlowerBallRankingItem(jid, nick, avatar, gold);
				item.setNum(false);
				maxWorthItems.add(item);
				if (maxWorthInfo != null) {
					maxWorthInfo.setItems(maxWorthItems);
				}
				return;
			}
			if (currentTag.equals("maxgetcount")) {
				String countStr = getAttValue("count");
				int count = 0;
				if (!StringUtil.isNull(countStr)) {
					count = Integer.parseInt(countStr);
				}
				item = new FlowerBallRankingItem(jid, nick, avatar, count);
				item.setNum(true);
				maxGetCountItems.add(item);
				if (maxGetCountInfo != null) {
					maxGetCountInfo.setItems(maxGetCountItems);
				}
				return;
			}
			if (currentTag.equals("maxgetworth")) {
				String gold = getAttValue("gold");
				item = new FlowerBallRankingItem(jid, nick, avatar, gold);
				item.setNum(false);
				maxGetWorthItems.add(item);
				if (maxGetWorthInfo != null) {
					maxGetWorthInfo.setItems(maxGetWorthItems);
				}
				return;
			}

		}

		// An item under an unrecognised currentTag, and any other tag, is ignored.
		return;
	}

	@Override
	public void processEndTag(String tag) {
	}

	@Override
	public void parseIQPackage(IQ iq, String packageString,
			XmppEventListener2 listener) throws Exception {
		// Calls the base implementation first, then records the IQ type and listener before
		// resetting the parse state.
		super.parseIQPackage(iq, packageString, listener);
		this.type = iq.getType();
		this.listener = listener;
		currentTag = null;
		// A new ranking and new item lists per parse. The four info fields are cleared here;
		// each is set again only when its section tag appears.
		maxThrowInfo = null;
		maxWorthInfo = null;
		maxGetCountInfo = null;
		maxGetWorthInfo = null;
		ranking = new FlowerBallRanking();
		maxThrowItems = new ArrayList<FlowerBallRankingItem>();
		maxWorthItems = new ArrayList<FlowerBallRankingItem>();
		maxGetCountItems = new ArrayList<FlowerBallRankingItem>();
		maxGetWorthItems = new ArrayList<FlowerBallRankingItem>();
		parseXml(iq, packageString, this);

	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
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

}
