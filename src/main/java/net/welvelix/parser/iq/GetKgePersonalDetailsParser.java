/*
 * Builds a KgePersonalInfo from a reply about one user's songs and passes it to the listener as an
 * ALXmppEvent of type GE_REN_K_GE_DETAILS. "user", "org" and "kge" start tags fill the user,
 * organisation, rank and score fields from attributes. An "items" tag records the "more" flag and
 * opens a song list. Each "item" start tag fills currentSongItem, and its end tag appends it. The
 * list is stored on personalInfo when "items" closes. processEndDocument dispatches with errorCode
 * as the response code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.KgePersonalForSongInfo;
import net.dalrira.KgePersonalInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 获取唱歌房公会排行榜个人详情IQ回复解析器
 * 
 */
public class GetKgePersonalDetailsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String logTag = "GetKgePersonalDetailsParser";
	
	/**
	 * The value is 0 unless an error element supplies a readable code.
	 */
	private int errorCode;

	private KgePersonalInfo personalInfo;

	private KgePersonalForSongInfo currentSongItem;

	/**
	 * Created only at an "items" start tag, so item elements are expected inside one.
	 */
	private ArrayList<KgePersonalForSongInfo> songList;

	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GE_REN_K_GE_DETAILS);
			event.setResponseCode(this.errorCode);
			event.setData(this.personalInfo);
			this.listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String payloadXml,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		// A new object for each reply. Its song list stays unset if the reply has no items
		// element.
		this.personalInfo = new KgePersonalInfo();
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
		if ("user".equals(tagName)) {
			personalInfo.setUserJid(getAttValue("jid"));
			personalInfo.setUserNick(getAttValue("nick"));
			personalInfo.setUserAvatar(getAttValue("avatar"));
			// The kgesig attribute is stored as the user's signature.
			personalInfo.setUserSign(getAttValue("kgesig"));
		}else if ("org".equals(tagName)) {
			// The org element's id and name attributes fill the user's organisation fields.
			personalInfo.setUserOrgId(getAttValue("id"));
			personalInfo.setUserOrgName(getAttValue("name"));
		}else if ("kge".equals(tagName)) {
			personalInfo.setUserRank(getAttValue("rank"));
			personalInfo.setUserScore(getAttValue("score"));
		}else if ("items".equals(tagName)) {
			// Only the exact string "true" sets more. A missing or different value gives false.
			if ("true".equals(getAttValue("more"))) {
				// is have more songs to show
				personalInfo.setMore(true);
			}else {
				// is not have more songs to show
				personalInfo.setMore(false);
			}
			songList = new ArrayList<KgePersonalForSongInfo>();
		}else if ("item".equals(tagName)) {
			currentSongItem = new KgePersonalForSongInfo();
			currentSongItem.bubble = getAttValue("bubble");
			currentSongItem.setSongId(getAttValue("songid"));
			currentSongItem.setSongLen(getAttValue("len"));
			currentSongItem.setSongUrl(getAttValue("url"));
			// praise and flowers become ints with 0 as the default. The song id, length and url
			// stay strings.
			currentSongItem.setPraiseNum(NumericUtils.parseInt(getAttValue("praise"), 0));
			currentSongItem.setFlowersNum(NumericUtils.parseInt(getAttValue("flowers"), 0));
		}
	}

	@Override
	public void processEndTag(String tagName) {
		if ("items".equals(tagName)) {
			personalInfo.setForSongInfoList(songList);
		}else if ("item".equals(tagName)) {
			// A song joins the list only when its item element closes.
			songList.add(currentSongItem);
		}
		
	}

}
