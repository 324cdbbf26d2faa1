/*
 * Builds a KgePersonalInfo, covering the user's profile, org, rank and score plus a paged list of
 * songs, from an IQ result and posts it to the listener as an XMPP_KGE_HISTORY_INFO event with the
 * response code. Start tags read attributes into personalInfo or into the song being built. End
 * tags commit state: each item end appends currentSong to songList, and the items end attaches the
 * list to personalInfo. The code is 0 unless an error element carries one.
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

public class KgeHistoryParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	/**
	 * Created only at the items start tag, so every item must be nested inside items; the list
	 * reaches personalInfo only when items closes.
	 */
	private ArrayList<KgePersonalForSongInfo> songList;
	private KgePersonalInfo personalInfo;
	/**
	 * Filled from the item start tag's attributes and appended at the matching item end tag, so
	 * one object per item lands in the list.
	 */
	private KgePersonalForSongInfo currentSong;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			ALXmppEvent response = new ALXmppEvent(ALXmppEventType.XMPP_KGE_HISTORY_INFO);
			response.setResponseCode(responseCode);
			response.setData(this.personalInfo);
			listener.onNewXmppEventPostRequest(response);
		}
	}
	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr,
			XmppEventListener2 listener) throws Exception {
		this.responseCode = 0;
		this.listener = listener;
		// A new personalInfo per parse keeps the previous packet's profile and songs out of this
		// event.
		this.personalInfo = new KgePersonalInfo();
		parseXml(iq, rawXmlStr, this);
	}
	
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {
		if("items".equals(tag)){
			// Until this end tag runs, personalInfo has no song list from this packet.
			personalInfo.setForSongInfoList(songList);
		}else if("item".equals(tag)){
			songList.add(currentSong);
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
			this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if("user".equals(tag)){
			String value = getAttValue("jid");
			personalInfo.setUserJid(value);
			
			value = getAttValue("nick");
			personalInfo.setUserNick(value);
			
			value = getAttValue("avatar");
			personalInfo.setUserAvatar(value);
			
			value = getAttValue("kgesig");
			personalInfo.setUserSign(value);
		}else if("org".equals(tag)){
			String id = getAttValue("id");
			personalInfo.setUserOrgId(id);
			
			String value = getAttValue("name");
			personalInfo.setUserOrgName(value);
		}else if("kge".equals(tag)){
			String value = getAttValue("rank");
			personalInfo.setUserRank(value);
			
			value = getAttValue("score");
			personalInfo.setUserScore(value);
		}else if("items".equals(tag)){
			String more = getAttValue("more");
			// Only the exact string "true" sets more; any other value or a missing attribute gives
			// false.
			if("true".equals(more)){
				personalInfo.setMore(true);
			}else{
				personalInfo.setMore(false);
			}
			
			this.songList = new ArrayList<KgePersonalForSongInfo>();
		}else if("item".equals(tag)){
			String value = null;
			currentSong = new KgePersonalForSongInfo();
			
			value = getAttValue("bubble");
			currentSong.bubble = value;
			
			value = getAttValue("songid");
			currentSong.setSongId(value);
			
			value = getAttValue("len");
			currentSong.setSongLen(value);
			
			value = getAttValue("url");
			currentSong.setSongUrl(value);
			
			value = getAttValue("praise");
			// Praise and flower counts pass 0 as the parse fallback, while the other song fields
			// stay as raw strings.
			currentSong.setPraiseNum(NumericUtils.parseInt(value, 0));
			
			value = getAttValue("flowers");
			currentSong.setFlowersNum(NumericUtils.parseInt(value, 0));
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
