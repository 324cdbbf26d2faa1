/*
 * Builds one NewFindInfoBean from a discovery-page IQ result and posts it on the default EventBus
 * inside a GetNewFindInfoEvent. Single elements (king, queue, honors, nearby, meet, master) fill
 * bean fields directly. The keige, timezone, marry and intimate sections each set an in* flag on
 * their start tag and clear it on their end tag, and that flag decides which list an "item" child
 * goes to. An error element stores its code and text, and both are copied onto the event at end of
 * document together with the bean.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.kgehome.KgeHot;

import de.greenrobot.event.EventBus;

import net.dalrira.JieBaiInfoBean;
import net.dalrira.NewFindInfoBean;
import net.dalrira.TimeZoneBean;
import net.dalrira.WeddingUserBean;
import net.dalrira.event.GetNewFindInfoEvent;
import net.calnovan.XmppEventListener2;

public class GetNewFind2InfoParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback{
	/**
	 * Section flags: one is true while the parser is between that section's start and end tags.
	 */
	private boolean inKeige = false;
	private boolean inTimezone = false;
	private boolean inMarry = false;
	private boolean inIntimate = false;
	private GetNewFindInfoEvent newFindInfoEvent;
	private NewFindInfoBean newFindInfo;
	
	@Override
	protected void dispatchEvent() {
		// The base dispatch runs first. The event then goes to the EventBus even when no listener
		// was given.
		super.dispatchEvent();
		newFindInfoEvent.code = responseCode;
		newFindInfoEvent.errorDesc = content;
		newFindInfoEvent.newFindInfoBean = newFindInfo;
		EventBus.getDefault().post(newFindInfoEvent);
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ packet, String errorTag, XmppEventListener2 listener) throws Exception {
		// The event and bean are created here, so dispatchEvent relies on parseIQPackage having
		// run first in the same parse.
		responseCode = 0;
		this.listener = listener;
		newFindInfoEvent = new GetNewFindInfoEvent();
		newFindInfo = new NewFindInfoBean();
		parseXml(packet, errorTag, this);
	}
	
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}
	
	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			// A missing or non-numeric code yields 0, the same value as success.
			responseCode = NumericUtils
					.parseInt(getAttValue("code"), 0);
			content = readElementText();
		}
	}
	
	@Override
	public void processEndTag(String tag) {
		if ("keige".equals(tag)) {
			inKeige = false;
		}else if ("timezone".equals(tag)) {
			inTimezone = false;
		}else if ("marry".equals(tag)) {
			inMarry = false;
		}else if ("intimate".equals(tag)) {
			inIntimate = false;
		}
	}
	
	@Override
	public void processResultStartTag(String tag) {
		if ("king".equals(tag)) {
			newFindInfo.setKingNick(getAttValue("nick"));
			newFindInfo.setKingAvatar(getAttValue("avatar"));
		}else if ("queue".equals(tag)) {
			newFindInfo.setQueenNick(getAttValue("nick"));
			newFindInfo.setQueenAvatar(getAttValue("avatar"));
		}else if ("honors".equals(tag)) {
			newFindInfo.setNextfam(getAttValue("nextfam"));
			newFindInfo.setGap(getAttValue("gap"));
		}else if ("keige".equals(tag)) {
			inKeige = true;
		}else if ("timezone".equals(tag)) {
			inTimezone = true;
		}else if ("marry".equals(tag)) {
			newFindInfo.setWeddingNum(getAttValue("wedding"));
			inMarry = true;
		}else if ("intimate".equals(tag)) {
			newFindInfo.setJiebaiNum(getAttValue("ongoing"));
			inIntimate = true;
		}else if ("item".equals(tag)) {
			// Flags are checked in the order keige, timezone, marry, intimate, so if two are set
			// at once the first one wins. An item outside every section is ignored.
			if (inKeige) {
				KgeHot kgeHot = new KgeHot();
				kgeHot.username = getAttValue("username");
				kgeHot.sex = getAttValue("sex");
				kgeHot.nick = getAttValue("nick");
				kgeHot.avatar = getAttValue("avatar");
				kgeHot.voicelen = getAttValue("timelen");
				kgeHot.voicefile = getAttValue("audio");
				
				newFindInfo.getKgeHotList().add(kgeHot);
			}else if (inTimezone) {
				TimeZoneBean timeZoneBean = new TimeZoneBean();
				timeZoneBean.setId(getAttValue("id"));
				timeZoneBean.setPic(getAttValue("pic"));
				timeZoneBean.setContent(getAttValue("content"));
				timeZoneBean.setView(getAttValue("view"));
				timeZoneBean.setAvatar(getAttValue("avatar"));
				timeZoneBean.setNick(getAttValue("nick"));
				
				newFindInfo.getTimeZoneList().add(timeZoneBean);
			}else if (inMarry) {
				WeddingUserBean weddingUserBean = new WeddingUserBean();
				weddingUserBean.setHusband(getAttValue("husband"));
				weddingUserBean.setWife(getAttValue("wife"));
				
				newFindInfo.getWeddingUserList().add(weddingUserBean);
			}else if (inIntimate) {
				JieBaiInfoBean jiebaiInfoBean = new JieBaiInfoBean();
				// Intimate items carry their avatar as element text rather than as an attribute.
				jiebaiInfoBean.setAvatar(readElementText());
				
				newFindInfo.getJieBaiInfoList().add(jiebaiInfoBean);
			}
		}else if ("nearby".equals(tag)) {
			newFindInfo.setNearByAvatar(getAttValue("avatar"));
		}else if ("meet".equals(tag)) {
			newFindInfo.setMeetAvatar(getAttValue("avatar"));
			newFindInfo.setMeetCount(getAttValue("count"));
		}else if ("master".equals(tag)) {
			// The master avatar comes from the "fuser" attribute, not "avatar".
			newFindInfo.setMasterAvatar(getAttValue("fuser"));
		}
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}
}
