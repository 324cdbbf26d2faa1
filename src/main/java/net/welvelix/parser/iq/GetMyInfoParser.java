/*
 * Parses the reply holding the current user's counters, currency, levels and card details into a
 * NewMyInfo. It keeps the app's in-memory card and stored account data in step, and posts a
 * GET_MY_INFO event. parseIQPackage resets the code and stores the listener, then parseXml drives
 * the callbacks. Each result tag fills part of myInfo and at once rewrites the card, and
 * processEndDocument saves myInfo and notifies the listener.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.account.AccountManager;

import net.dalrira.NewMyInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 获得我的信息包
 */
public class GetMyInfoParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	/**
	 * Created once with the parser and not replaced in parseIQPackage. Repeat parses therefore
	 * write into the same object, and fields missing from a later reply keep their earlier values.
	 */
	private NewMyInfo myInfo = new NewMyInfo();

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (this.listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_MY_INFO);
			event.setResponseCode(this.responseCode);
			event.setData(myInfo);
			// The saved info and the event share this same myInfo instance. Saving happens only
			// when a listener is set.
			AccountManager.saveNewMyInfo(myInfo);

			this.listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String rawXml, XmppEventListener2 listener)
			throws Exception {
		this.responseCode = 0;
		this.listener = listener;

		this.parseXml(iq, rawXml, this);
	}

	@Override
	public void processEndDocument() {
		this.dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
			this.responseCode = NumericUtils.parseInt(
					this.getAttValue("code"), 0);
		}

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if ("vcard_count".equals(tag)) {
			this.myInfo.setGift_count(getAttValue("gift_count"));
			this.myInfo.setHonors_count(getAttValue("honors_count"));
			this.myInfo.setFans_count(getAttValue("fans_count"));
			this.myInfo.setNumOfPic(getAttValue("photo_count"));
		} else if ("user_attr".equals(tag)) {
			this.myInfo.setGold(getAttValue("gold"));
			this.myInfo.setJindou(getAttValue("jindou"));
			// viplevel is converted to an int with 0 as the fallback, while gold and jindou stay
			// strings.
			this.myInfo.setViplevel(NumericUtils.parseInt(getAttValue("viplevel"), 0));
		} else if ("vauthed".equals(tag)) {
			this.myInfo.setVauthUrl(getAttValue("url"));
			// The url comes from an attribute and the status number from the element text. For
			// example, an element with text 1 gives vauthed 1.
			this.myInfo.setVauthed(NumericUtils.parseInt(readElementText(), 0));
		} else if("famouslevel".equals(tag)) {
			this.myInfo.setFamouslevel(NumericUtils.parseInt(readElementText(), 0));
		} else if ("nick".equals(tag)) {
			this.myInfo.setNick(readElementText());
		} else if ("is_cash_show".equals(tag)) {
			this.myInfo.setIs_cash_show(readElementText());
		} else if ("exp".equals(tag)) {
			this.myInfo.setCur(getAttValue("cur"));
			this.myInfo.setNext(getAttValue("next"));
			this.myInfo.setLevel(getAttValue("level"));
		} else if ("avatar".equals(tag)) {
			this.myInfo.setAvatar(readElementText());
		} else if ("cusfam".equals(tag)) {
			this.myInfo.setBorder(getAttValue("border"));
			this.myInfo.setFamname(getAttValue("famname"));
		} else if ("created_at".equals(tag)) {
			this.myInfo.setCreatedAt(readElementText());
		}
		// 每个标签处理后都同步到本地名片并保存
		App.myVcard.setIsVip(true);
		// These lines run before later tags are read, so early saves copy whatever myInfo holds at
		// that moment, such as a viplevel not yet parsed. Only the save after the last tag
		// reflects the full reply.
		App.myVcard.setCreateAt(this.myInfo.getCreatedAt());
		App.myVcard.setViplevel(this.myInfo.getViplevel());
		App.myVcard.setBorder(this.myInfo.getBorder());
		App.myVcard.setFamname(this.myInfo.getFamname());
		App.myVcard.setFamouslevel(this.myInfo.getFamouslevel());
		AccountManager.saveMyVcard(App.myVcard);
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {
		
		
	}

}
