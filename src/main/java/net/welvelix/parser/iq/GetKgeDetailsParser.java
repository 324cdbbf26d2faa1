/*
 * Builds a KgeRankInfo from a ranking reply and passes it to the listener as an ALXmppEvent of
 * type ORG_K_GE_RANK. The data flows in this order. An "items" start tag records the "more" flag
 * and opens a new list. Each "item" start tag fills currentRankItem, and its end tag appends it.
 * The "items" end tag stores the list on rankInfo. A "mine" element fills the current user's own
 * fields on rankInfo. processEndDocument dispatches the result with errorCode.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.KgeRankForDetailsInfo;
import net.dalrira.KgeRankInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 获取唱歌房公会排行榜详情IQ回复解析器
 * 
 */
public class GetKgeDetailsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String logTag = "GetKgeDetailsParser";
	
	/**
	 * The value is 0 unless an error element supplies a code. The default for an unreadable code
	 * is also 0.
	 */
	private int errorCode;

	/**
	 * A new rankInfo is made for each reply. If the reply has no items element, its list is never
	 * set here.
	 */
	private KgeRankInfo rankInfo;

	/**
	 * Holds the entry between its "item" start and end tags.
	 */
	private KgeRankForDetailsInfo currentRankItem;

	/**
	 * Created only at an "items" start tag. An item outside an items element would find this null,
	 * or the list from an earlier reply.
	 */
	private ArrayList<KgeRankForDetailsInfo> rankList;

	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORG_K_GE_RANK);
			// errorCode is sent as the event's response code.
			event.setResponseCode(this.errorCode);
			event.setData(this.rankInfo);
			this.listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String payloadXml,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		this.rankInfo = new KgeRankInfo();
		parseXml(iq, payloadXml, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}

	}

	@Override
	public void processResultStartTag(String tagName) {
		if ("items".equals(tagName)) {
			// Only the exact string "true" sets more. A missing attribute or any other text, such
			// as "TRUE", gives false.
			if ("true".equals(getAttValue("more"))) {
				// there are more ranking entries to show
				rankInfo.setMore(true);
			}else {
				// there are no more ranking entries to show
				rankInfo.setMore(false);
			}
			rankList = new ArrayList<KgeRankForDetailsInfo>();
		}else if ("item".equals(tagName)) {
			currentRankItem = new KgeRankForDetailsInfo();
			currentRankItem.bubble = getAttValue("bubble");
			currentRankItem.setJid(getAttValue("jid"));
			currentRankItem.setNick(getAttValue("nick"));
			currentRankItem.setAvatar(getAttValue("avatar"));
			currentRankItem.setScore(getAttValue("score"));
			// rank, famouslevel, vauthed and viplevel become ints with 0 as the default. The other
			// entry fields stay strings.
			currentRankItem.setRank(NumericUtils.parseInt(getAttValue("rank"), 0));
			currentRankItem.setOrgId(getAttValue("orgid"));
			currentRankItem.setOrgName(getAttValue("orgname"));
			currentRankItem.setFamouslevel(NumericUtils.parseInt(getAttValue("famouslevel"), 0));
			currentRankItem.setVauthed(NumericUtils.parseInt(getAttValue("vauthed"), 0));
			currentRankItem.setViplevel(NumericUtils.parseInt(getAttValue("viplevel"), 0));
		}else if ("mine".equals(tagName)) {
			String jid = getAttValue("jid");
			rankInfo.setMyJid(jid);
			// TextUtils.isEmpty is true for both null and "", so mineNull is true whenever the
			// mine element has no usable jid.
			if (TextUtils.isEmpty(rankInfo.getMyJid())) {
				rankInfo.setMineNull(true);
			}else {
				rankInfo.setMineNull(false);
			}
			rankInfo.setMyNick(getAttValue("nick"));
			rankInfo.setMyAvatar(getAttValue("avatar"));
			rankInfo.setMyScore(getAttValue("score"));
			// The user's own rank is kept as a string, unlike the int rank on each list entry.
			rankInfo.setMyRank(getAttValue("rank"));
			rankInfo.setMyOrgId(getAttValue("orgid"));
			rankInfo.setMyOrgName(getAttValue("orgname"));
			rankInfo.setFamousLevel(NumericUtils.parseInt(getAttValue("famouslevel"), 0));
			rankInfo.setVauthed(NumericUtils.parseInt(getAttValue("vauthed"), 0));
			rankInfo.setVipLevel(NumericUtils.parseInt(getAttValue("viplevel"), 0));
			rankInfo.setMeiliLevel(NumericUtils.parseInt(getAttValue("meililevel"), 0));
			rankInfo.setAreaMeiliLevel(NumericUtils.parseInt(getAttValue("areameililevel"), 0));
			rankInfo.setNvshenLevel(NumericUtils.parseInt(getAttValue("nvshenlevel"), 0));
			rankInfo.setAreaNvshenLevel(NumericUtils.parseInt(getAttValue("areanvshenlevel"), 0));
		}
	}

	@Override
	public void processEndTag(String tagName) {
		if ("items".equals(tagName)) {
			// The list is attached when its element closes. By then every item end tag has already
			// added its entry.
			rankInfo.setKgeRankForDetailsInfoList(rankList);
		}else if ("item".equals(tagName)) {
			rankList.add(currentRankItem);
		}
		
	}

}
