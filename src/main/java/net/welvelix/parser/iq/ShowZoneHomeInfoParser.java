/*
 * Builds the show-zone home page model from one IQ reply: whether the user has their own room, the
 * open conditions, the online total, the ad banners and three room lists. Container start tags
 * create a fresh list and, for room lists, set listType. Each banner or room start tag adds an
 * item to the current list, and the matching end tag stores that list on zoneInfo.
 * processEndDocument then sends the filled ShowMainZoneInfo as a SHOW_ZONE_MAIN_HOME_PAGER event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.dalrira.ShowMainZoneInfo;
import net.dalrira.ShowMainZoneItemInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ShowZoneHomeInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private ShowMainZoneInfo zoneInfo;
	private ShowMainZoneItemInfo currentItem;
	private ArrayList<ShowMainZoneItemInfo> hotItems, starItems, recommendItems;
	private ArrayList<AdInfo> adInfos;
	private AdInfo adInfo;
	/**
	 * Says which room list the next room element belongs to, and it persists until another hot,
	 * star or recommend tag changes it.
	 */
	private int listType;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SHOW_ZONE_MAIN_HOME_PAGER);
			event.setResponseCode(responseCode);
			event.setData(zoneInfo);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ currentIQ, String packet,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		// A fresh model is made for each packet, while the list fields are replaced whenever their
		// start tag is seen.
		this.zoneInfo = new ShowMainZoneInfo();
		listType = 0;// 列表的类型：1=热门 2=达人 3=推荐
		parseXml(currentIQ, packet, this);
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if(tagName.equals("error")){
			this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tagName) {
		if("ownerroomid".equals(tagName)){
			int roomId = NumericUtils.parseInt(readElementText(), 0);
			// Any non-zero room id, such as "1024", means the user already has a room, while "0"
			// or a value that falls back to 0 gives false.
			if(roomId != 0){
				this.zoneInfo.isHaveOpen = true;
			}else{
				this.zoneInfo.isHaveOpen = false;
			}
		}else if("createcondition".equals(tagName)){
			String level = getAttValue("lev");
			this.zoneInfo.openLevel = level;
			String jindou = getAttValue("jindou");
			this.zoneInfo.openJindou = jindou;
		}else if("online".equals(tagName)){
			String showTotal = readElementText();
			this.zoneInfo.showTotal = showTotal;
		}else if("ad".equals(tagName)){
			adInfos = new ArrayList<AdInfo>();
		}else if("banner".equals(tagName)){
			// Banner elements must sit inside an ad element, because adInfos is created only when
			// ad starts.
			adInfo = new AdInfo();
			String midImageUrl = getAttValue("pic");
			adInfo.setImageId(midImageUrl);
			String goToUrl = getAttValue("link");
			adInfo.setUrl(goToUrl);
			this.adInfos.add(adInfo);
		}else if("hot".equals(tagName)){
			hotItems = new ArrayList<ShowMainZoneItemInfo>();
			listType = 1;
		}else if("star".equals(tagName)){
			starItems = new ArrayList<ShowMainZoneItemInfo>();
			listType = 2;
		}else if("recommend".equals(tagName)){
			recommendItems = new ArrayList<ShowMainZoneItemInfo>();
			listType = 3;
		}else if("room".equals(tagName)){
			currentItem = new ShowMainZoneItemInfo();
			String roomId = getAttValue("id");
			currentItem.showRoomId = roomId;
			String mcId = getAttValue("anchor");
			currentItem.mcId = mcId;
			String mcNick = getAttValue("anchornick");
			currentItem.mcName = mcNick;
			String anchorOnlineStr = getAttValue("anchoronline");
			// Only the exact string "1" marks the anchor online; any other value leaves the
			// default.
			if("1".equals(anchorOnlineStr)){
				currentItem.mcIsOnline = true;
			}
			String roomLevel = getAttValue("roomlevel");
			currentItem.showRoomLevel = roomLevel;
			String mcAvattar = getAttValue("avatar");
			currentItem.mcAvatar = mcAvattar;
			String roomOnlineNum = getAttValue("online");
			currentItem.showRoomNum = roomOnlineNum;
			String showTag = getAttValue("tag");
			currentItem.showRommTag = showTag;
			String campusVoiceHost = getAttValue("host");
			currentItem.showHost = campusVoiceHost;
			String campusVoicePort = getAttValue("port");
			currentItem.showPort = campusVoicePort;
			
			// A room seen while listType is still 0, outside any list element, matches no case and
			// is dropped.
			switch(listType){
			case 1:
				//热门列表
				hotItems.add(currentItem);
				break;
			case 2:
				//达人列表名单
				starItems.add(currentItem);
				break;
			case 3:
				//推荐列表名单
				recommendItems.add(currentItem);
				break;
				
			}
		}
		
	}

	@Override
	public void processEndTag(String tagName) {
		// Lists reach zoneInfo only at their end tags, so a section that never closes, or never
		// appears, leaves its field on zoneInfo unset.
		if("ad".equals(tagName)){
			zoneInfo.adInfoList = adInfos;
		}else if("hot".equals(tagName)){
			zoneInfo.hotItemInfoList = hotItems;
		}else if("star".equals(tagName)){
			zoneInfo.starItemInfoList = starItems;
		}else if("recommend".equals(tagName)){
			zoneInfo.recommendItemInfoList = recommendItems;
		}
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
