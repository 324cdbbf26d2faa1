/*
 * Turns a room-search IQ reply into an ALXmppEvent of type SHOW_ZONE_MAIN_SEARCH_ROOM.
 * parseIQPackage resets the per-reply fields and passes this object to parseXml as the callback.
 * Result-branch start tags fill the room list and the more flag, and an error tag sets
 * responseCode. processEndDocument then dispatches the event with whatever was collected. The
 * fields are reset at the start of each parseIQPackage call, so one instance can serve successive
 * replies.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ShowMainZoneItemInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 搜索房间id parser
 */
public class ShowZoneSearchRoomParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	/**
	 * Room entries in document order. A new list is assigned for each reply, so a list already
	 * handed to a listener is not changed by a later parse.
	 */
	private ArrayList<ShowMainZoneItemInfo> rooms;
	private boolean hasMore;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SHOW_ZONE_MAIN_SEARCH_ROOM);
			event.setResponseCode(responseCode);
			event.setBoolean(hasMore);
			event.setData(rooms);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppEventListener2 listener) throws Exception {
		// dispatchEvent reports whatever these fields hold, so this reset matters. Without it, a
		// success reply would carry the previous reply's error code or more flag.
		responseCode = 0;
		this.listener = listener;
		this.hasMore = false;
		rooms = new ArrayList<ShowMainZoneItemInfo>();
		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			// A missing code attribute falls back to 0, which is passed to NumericUtils.parseInt
			// as the default.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("more".equals(tag)) {
			// Only the exact text "true" sets hasMore. "TRUE", "1" or an empty element all leave
			// it false.
			String hasMoreStr = readElementText();
			hasMore = false;
			if ("true".equals(hasMoreStr)) {
				hasMore = true;
			}
		} else if ("room".equals(tag)) {
			ShowMainZoneItemInfo showItem = new ShowMainZoneItemInfo();
			showItem.showRoomId = getAttValue("id");
			showItem.mcId = getAttValue("anchor");
			showItem.mcName = getAttValue("anchornick");
			String isOnline = getAttValue("anchoronline");
			// mcIsOnline is only ever assigned true here. For any other value it keeps what
			// ShowMainZoneItemInfo starts with.
			if ("1".equals(isOnline)) {
				showItem.mcIsOnline = true;
			}
			showItem.showRoomLevel = getAttValue("roomlevel");
			showItem.mcAvatar = getAttValue("avatar");
			showItem.showRoomNum = getAttValue("online");
			showItem.showRommTag = getAttValue("tag");
			showItem.showHost = getAttValue("host");
			showItem.showPort = getAttValue("port");
			rooms.add(showItem);
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
