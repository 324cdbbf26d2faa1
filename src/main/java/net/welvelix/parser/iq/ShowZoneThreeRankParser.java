/*
 * Parses a ranked room-list IQ reply into a SHOW_ZONE_MAIN_THREE_RANK event. The event carries the
 * room list, a has-more flag and the text of a myrank element. parseIQPackage resets the fields
 * and runs parseXml with this object as callback. Result start tags fill rooms, hasMore and
 * myRank, an error tag fills responseCode, and processEndDocument sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ShowMainZoneItemInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ShowZoneThreeRankParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList<ShowMainZoneItemInfo> rooms;
	/**
	 * Starts as the empty string rather than null. A reply without a myrank element therefore
	 * still delivers a non-null string in strData1.
	 */
	private String myRank;
	private boolean hasMore;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SHOW_ZONE_MAIN_THREE_RANK);
			event.setResponseCode(responseCode);
			event.setBoolean(hasMore);
			event.setStrData1(myRank);
			event.setData(rooms);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		this.hasMore = false;
		rooms = new ArrayList<ShowMainZoneItemInfo>();
		myRank = "";
		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("more".equals(tag)) {
			// Only the exact text "true" sets hasMore; any other text, including none, leaves it
			// false.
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
			if ("1".equals(isOnline)) {
				showItem.mcIsOnline = true;
			}
			showItem.showRoomLevel = getAttValue("roomlevel");
			showItem.mcAvatar = getAttValue("avatar");
			showItem.showRoomNum = getAttValue("online");
			showItem.showRommTag = getAttValue("tag");
			showItem.showHost = getAttValue("host");
			showItem.showPort = getAttValue("port");
			// vip and famouslevel become 0 when the attribute is absent, since 0 is the fallback
			// passed to parseInt.
			showItem.vip = NumericUtils.parseInt(getAttValue("vip"), 0);
            showItem.famouslevel = NumericUtils.parseInt(getAttValue("famouslevel"), 0);
            showItem.supports = getAttValue("supports");
            showItem.roomName = getAttValue("roomname");
            // Unlike mcIsOnline above, anchorlive is assigned on both branches. Any value other
            // than "1", including a missing attribute, explicitly yields false.
            String anchorIsLive = getAttValue("anchorlive");
            if ("1".equals(anchorIsLive)) {
            	showItem.anchorlive = true;
			} else {
				showItem.anchorlive = false;
			}
			rooms.add(showItem);
		} else if ("myrank".equals(tag)) {
			// Takes the element's text. If several myrank elements appear, the last one wins.
			myRank = readElementText();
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
