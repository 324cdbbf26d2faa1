/*
 * Parses one page of recommended show rooms into a list of ShowMainZoneItemInfo plus a flag
 * telling whether more pages exist. When the document ends, it sends both with the response code
 * as a SHOW_ZONE_MAIN_RECOMMEND event. Each room element becomes one item, appended in document
 * order.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ShowMainZoneItemInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ShowZoneMyRecommendParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private boolean hasMore;
	private ArrayList<ShowMainZoneItemInfo> rooms;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(this.listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SHOW_ZONE_MAIN_RECOMMEND);
			event.setResponseCode(responseCode);
			// hasMore is false unless a more element with the text "true" was read.
			event.setBoolean(hasMore);
			event.setData(rooms);
			this.listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ currentIQ, String packet,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		this.hasMore = false;
		// A new list for each packet keeps the event from mixing rooms from two replies, and the
		// list is empty, not null, when no room arrives.
		this.rooms = new ArrayList<ShowMainZoneItemInfo>();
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
		if("more".equals(tagName)){
			String more = readElementText();
			this.hasMore = false;
			// Only the exact text "true" sets the flag; "TRUE", "1" or an empty element leave it
			// false.
			if("true".equals(more)){
				hasMore = true;
			}
		}else if("room".equals(tagName)){
			ShowMainZoneItemInfo info = new ShowMainZoneItemInfo();
			String roomId = getAttValue("id");
			info.showRoomId = roomId;
			String mcId = getAttValue("anchor");
			info.mcId = mcId;
			String mcNick = getAttValue("anchornick");
			info.mcName = mcNick;
			String anchorOnlineStr = getAttValue("anchoronline");
			// The anchor counts as online only when anchoronline is exactly "1".
			if("1".equals(anchorOnlineStr)){
				info.mcIsOnline = true;
			}
			String roomLevel = getAttValue("roomlevel");
			info.showRoomLevel = roomLevel;
			String mcAvattar = getAttValue("avatar");
			info.mcAvatar = mcAvattar;
			String roomOnlineNum = getAttValue("online");
			info.showRoomNum = roomOnlineNum;
			String showTag = getAttValue("tag");
			info.showRommTag = showTag;
			String campusVoiceHost = getAttValue("host");
			info.showHost = campusVoiceHost;
			String campusVoicePort = getAttValue("port");
			info.showPort = campusVoicePort;
			
			// Room fields are copied as raw attribute strings without numeric parsing.
			rooms.add(info);
		}
		
	}

	@Override
	public void processEndTag(String tagName) {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
