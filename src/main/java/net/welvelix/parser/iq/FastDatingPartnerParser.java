/*
 * Parses a result describing one user into a User and sends it to the listener as a REQUEST_XIEHOU
 * event, with the error code as the event's int data. parseIQPackage resets the code and creates a
 * new User. Each result child element then fills one User field from its text. An error element
 * sets the code and replaces the User with null, so the event then carries no user.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.Voiceintro;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class FastDatingPartnerParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private User user;
	private int errorCode = 0;

	private final String introTag = "intro";
	private final String photoTag = "photo";
	private final String jidTag = "jid";
	private final String nickTag = "nick";
	private final String sexTag = "sex";
	private final String birthdayTag = "birthday";
	private final String hallOfFameTag = "halloffame";
	private final String vipLevelTag = "viplevel";
	private final String voiceIntroTag = "voiceintro";
	private final String voiceIntroNewUrlTag = "voiceintronewurl";
	private final String starLevelTag = "starlevel";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.REQUEST_XIEHOU);
			event.setData(user);
			event.setIntData(errorCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if ("error".equals(tag)) {
			// The fallback here is 801 rather than 0, so an error element with a missing or
			// non-numeric code still reports a nonzero code.
			errorCode = NumericUtils.parseInt(getAttValue("code"), 801);
			user = null;
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if (introTag.equals(tag)) {
			user.setIntroductor(readElementText());
			return;
		}
		if (photoTag.equals(tag)) {
			user.setImageFileId(readElementText());
			return;
		}
		if (jidTag.equals(tag)) {
			user.setJid(readElementText());
			return;
		}
		if (nickTag.equals(tag)) {
			user.setNick(readElementText());
			return;
		}
		if (sexTag.equals(tag)) {
			user.setSex(readElementText());
			return;
		}
		if (birthdayTag.equals(tag)) {
			user.setBirthday(readElementText());
			return;
		}
		if (hallOfFameTag.equals(tag)) {
			user.setHalloffame(readElementText());
			return;
		}
		// This branch has no return, so control goes on to the checks below. None of them match
		// "starlevel", so the outcome is the same.
		if(starLevelTag.equals(tag)){
			String value = readElementText() ;
			user.setStarState(NumericUtils.parseInt(value, 0));
		}
		if (vipLevelTag.equals(tag)) {
			String value = readElementText();
			// Only non-empty, all-digit text is applied, so "3" sets level 3 while "" or "v3"
			// leaves the level unchanged. The isEmpty check matters because "\\d*" alone would
			// also match empty text.
			if(!StringUtil.isEmpty(value)){
				if (value.matches("\\d*")) {
					user.setViplevel(Integer.parseInt(value));
				}
			}
			return;
		}
		// Both voice tags build a new Voiceintro holding only the URL text. If both appear, the
		// later one replaces the earlier one on the user.
		if (voiceIntroTag.equals(tag)) {
			Voiceintro voiceintro = new Voiceintro();
			voiceintro.setVoiceFileUrl(readElementText());
			user.setVoiceintro(voiceintro);
			return;
		}
		if (voiceIntroNewUrlTag.equals(tag)) {
			Voiceintro voiceintro = new Voiceintro();
			voiceintro.setVoiceFileUrl(readElementText());
			user.setVoiceintro(voiceintro);
			return;
		}
		// The text becomes the free send count, or 0 when absent or non-numeric.
		if ("count".equals(tag)) {
			user.setFreeSendCount(NumericUtils.parseInt(readElementText(), 0));
			return;
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void parseIQPackage(IQ iq, String packageString,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		user = null;
		user = new User();
		parseXml(iq, packageString, this);
	}

}
