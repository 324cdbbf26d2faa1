/*
 * Parses a list of partner elements into User objects and reports the list, with the response
 * code, to the listener as an XMPP_NEW_XIEHOU_EVENT. parseIQPackage resets the code, keeps the
 * listener and swaps in a new list before parsing with this object as callback. Each partner start
 * tag builds and appends one User, and the end of the document triggers dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Voiceintro;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RequestMultiDatingPartnerParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<User> partners;

	/**
	 * Attribute names read from each partner element; the other names are written inline in
	 * processResultStartTag.
	 */
	private final String introTag = "intro";
	private final String photoTag = "photo";
	private final String jidTag = "jid";
	private final String nickTag = "nick";
	private final String sexTag = "sex";
	private final String birthdayTag = "birthday";
	private final String hallOfFameTag = "halloffame";
	private final String vipLevelTag = "viplevel";
	private final String voiceIntroUrlTag = "voiceintronewurl";
	private final String starLevelTag = "starlevel";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (null != listener) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_NEW_XIEHOU_EVENT);
			event.setData(partners);
			event.setResponseCode(responseCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String type,
			XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		// A non-null list from the previous parse is emptied before a new one takes its place, so
		// partners never mix across replies.
		if (null != partners) {
			partners.clear();
			partners = null;
		}

		partners = new ArrayList<User>();
		parseXml(iq, type, (IQParseEventHandler.IQXmlParseEventCallback) this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {

		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String name) {
		// Every value is read from attributes of the partner start tag itself; no other element
		// name is handled.
		if (name.equals("partner")) {
			User user = new User();
			String jid = getAttValue(jidTag);
			user.setJid(jid);
			String intro = getAttValue(introTag);
			user.setIntroductor(intro);
			String photo = getAttValue(photoTag);
			// The photo attribute is stored as the user's image file id.
			user.setImageFileId(photo);
			String nick = getAttValue(nickTag);
			user.setNick(nick);
			String sex = getAttValue(sexTag);
			user.setSex(sex);
			String birthday = getAttValue(birthdayTag);
			user.setBirthday(birthday);
			String honorTitle = getAttValue(hallOfFameTag);
			user.setHalloffame(honorTitle);
			// Star, VIP, vauth and relation level values are parsed with 0 as the fallback
			// argument to NumericUtils.parseInt, while the other fields stay strings.
			int starLevel = NumericUtils.parseInt(getAttValue(starLevelTag), 0);
			user.setStarState(starLevel);
			int vipLevel = NumericUtils.parseInt(getAttValue(vipLevelTag), 0);
			user.setViplevel(vipLevel);

			int isVerified = NumericUtils.parseInt(getAttValue("vauth"), 0);
			user.setVauthed(isVerified);

			String sig = getAttValue("sig");
			user.setSignature(sig);
			String city = getAttValue("city");
			user.setCity(city);
			String carName = getAttValue("carname");
			user.setCarName(carName);
			String carPic = getAttValue("car_minifileid");
			user.setCar_minifileid(carPic);
			// The voice intro is always wrapped in a new Voiceintro that holds just the
			// voiceintronewurl value.
			Voiceintro voiceIntro = new Voiceintro();
			voiceIntro.setVoiceFileUrl(getAttValue(voiceIntroUrlTag));
			user.setVoiceintro(voiceIntro);

			// The level attribute goes onto the object returned by getRelation, not onto the User
			// directly.
			user.getRelation()
					.setLevel(NumericUtils.parseInt(getAttValue("level"), 0));

			// Users are appended in document order.
			partners.add(user);
		}
	}

	@Override
	public void processEndTag(String name) {

	}

}
