/*
 * Parses the look-list IQ reply into users, ads, live-room avatars, an activity entry, an online
 * count and a has-more flag, then posts them as one GET_LOOK_LIST event to the listener.
 * parseIQPackage gives every collection a new instance and clears the scalars before parseXml
 * drives the callbacks, so each reply starts from empty state. processResultStartTag sorts
 * elements by tag name, processEndTag closes a good_users group, and processEndDocument
 * dispatches. Grouped good_user entries share state with their enclosing good_users element
 * through goodUsersId, goodUsersSubject and goodUserList.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.throwball.Events;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.dalrira.GoodUser;
import net.dalrira.LookUser;
import net.dalrira.VoiceLIveBean;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetLookIQParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String onlineNum;
	private ArrayList<LookUser> users;
	private ArrayList<VoiceLIveBean> voiceLiveList;
	private ArrayList<GoodUser> goodUsers;
	/**
	 * Holds the good_user entries of the group currently open, and is replaced with a new list at
	 * each good_users start tag.
	 */
	private ArrayList<LookUser> goodUserList;
	private ArrayList<AdInfo> adList;
	private ArrayList<String> liveItemAvatars = new ArrayList<String>();
	private Events activityEvents;
	private boolean hasMore = false;
	/**
	 * Id and subject of the open good_users group. They are copied onto each good_user inside it
	 * and reset when the group's end tag is reached.
	 */
	private int goodUsersId = 0;
	String goodUsersSubject;

	@Override
	protected void dispatchEvent() {
		if (this.listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_LOOK_LIST);
			event.setResponseCode(this.responseCode);
			// intData carries the count of plain user elements only, so three user elements give
			// 3; good_user entries are not counted.
			event.setIntData(this.users.size());
			event.setData(this.users);
			event.setData1(this.adList);
			event.setData2(liveItemAvatars);
			event.setData3(activityEvents);
			
			// hasMore stays false unless a more element's text parses as true.
			event.setBoolean(hasMore);
			event.setStrData1(onlineNum);
			
			this.listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String rawXml, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		this.hasMore = false;
		this.users = new ArrayList<LookUser>();
		this.goodUsers = new ArrayList<GoodUser>();
		this.adList = new ArrayList<AdInfo>();
		this.liveItemAvatars = new ArrayList<String>();
		this.voiceLiveList = new ArrayList<VoiceLIveBean>();
		// onlineNum and activityEvents go back to null, so a reply without those elements sends
		// null rather than values from the previous reply.
		this.onlineNum = null;
		this.activityEvents = null;
		this.parseXml(iq, rawXml, this);
	}

	@Override
	public void processEndDocument() {
		this.dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {
		// Closing a group bundles its id, subject and collected entries into one GoodUser. For
		// example, good_users id="7" holding two good_user elements yields one GoodUser with id 7
		// and two users.
		if (tag.equals("good_users")) {
			final GoodUser goodUser = new GoodUser();
			goodUser.setId(this.goodUsersId);
			goodUser.setSubject(this.goodUsersSubject);
			goodUser.setUsers(this.goodUserList);
			this.goodUsers.add(goodUser);
			// Resetting here keeps the next group from inheriting this group's id and subject.
			this.goodUsersId = 0;
			this.goodUsersSubject = "";
		}

	}

	@Override
	public void processErrorStartTag(String tag) {

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if ("onlinenum".equals(tag)) {
			this.onlineNum = readElementText();
		} else if (tag.equals("user")) {
			final LookUser mLookUser = new LookUser();
			mLookUser.setJid(this.getAttValue("jid"));
			mLookUser.setNick(this.getAttValue("nick"));
			mLookUser.setSex(this.getAttValue("sex"));
			mLookUser.setAvatar(this.getAttValue("avatar"));
			mLookUser.setAge(this.getAttValue("age"));
			mLookUser.setCurcity(this.getAttValue("curcity"));
			mLookUser.setOnlineStatus(this.getAttValue("status"));
			mLookUser.setVauthed(this.getAttValue("vauthed"));
			mLookUser.setVipLevel(this.getAttValue("viplevel"));
			mLookUser.setCarName(this.getAttValue("carname"));
			mLookUser.setCar_minifileid(this.getAttValue("car_minifileid"));
			this.users.add(mLookUser);
		} else if (tag.equals("good_user")) {
			final LookUser mLookUser = new LookUser();
			mLookUser.setJid(this.getAttValue("jid"));
			mLookUser.setNick(this.getAttValue("nick"));
			mLookUser.setSex(this.getAttValue("sex"));
			mLookUser.setAvatar(this.getAttValue("avatar"));
			mLookUser.setAge(this.getAttValue("age"));
			mLookUser.setCurcity(this.getAttValue("curcity"));
			mLookUser.setOnlineStatus(this.getAttValue("status"));
			mLookUser.setVauthed(this.getAttValue("vauthed"));
			mLookUser.setVipLevel(this.getAttValue("viplevel"));
			mLookUser.setCarName(this.getAttValue("carname"));
			mLookUser.setCar_minifileid(this.getAttValue("car_minifileid"));
			mLookUser.setGoodUserId(this.goodUsersId);
			mLookUser.setSubject(this.goodUsersSubject);
			// This needs an earlier good_users start tag, because goodUserList is created there.
			this.goodUserList.add(mLookUser);
		} else if (tag.equals("voice_live")) {
			VoiceLIveBean bean = new VoiceLIveBean();
			bean.setRoom_id(this.getAttValue("room_id"));
			bean.setCover(this.getAttValue("cover"));
			bean.setSid(this.getAttValue("sid"));
			bean.setCreator(this.getAttValue("creator"));
			bean.setCount(this.getAttValue("count"));
			this.voiceLiveList.add(bean);
		}
		else if (tag.equals("good_users")) {
			// For example, id="12" gives 12, with 0 as the fallback value.
			this.goodUsersId = NumericUtils.parseInt(
					this.getAttValue("id"), 0);
			this.goodUsersSubject = this.getAttValue("subject");
			this.goodUserList = new ArrayList<LookUser>();
		}
		else if (tag.equals("item")) 
		{
			// Each item element becomes one ad: its pic attribute is stored as the image id and
			// its link attribute as the url.
			AdInfo adInfo = new AdInfo();
			adInfo.setImageId(this.getAttValue("pic"));
			adInfo.setUrl(this.getAttValue("link"));
			adInfo.setInner(this.getAttValue("inner"));
			adList.add(adInfo);
		}
		else if (tag.equals("more")) 
		{
			String more = readElementText();
			// Boolean.parseBoolean ignores case and returns false for null or any text other than
			// "true". So "TRUE" gives true, and "1" gives false.
			hasMore = Boolean.parseBoolean(more);
		}
		else if (tag.equals("live_item"))
		{
			// Only the avatar attribute is kept for each live_item, in document order.
			liveItemAvatars.add(this.getAttValue("avatar"));
		}
		else if (tag.equals("activity_enter"))
		{
			// A new Events object replaces any earlier one, so only the last activity_enter
			// element reaches the event. Its fileid comes from the fileid2 attribute.
			activityEvents = new Events();
			activityEvents.fileid = this.getAttValue("fileid2");
			activityEvents.position = this.getAttValue("position");
			activityEvents.url = this.getAttValue("url");
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {
		// The avatar list is cleared here to keep avatars from an earlier response out of this one.
		liveItemAvatars.clear();
	}

}
