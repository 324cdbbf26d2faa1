/*
 * Parses a paged list of users into LookUser objects and posts the list, a more-results flag and
 * an error code as a GET_INTERESTED_LIST event at document end. Each item element becomes one
 * user, with its attributes kept as strings. The items element carries the paging flag.
 * parseIQPackage resets all three values before parsing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.LookUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class InterestedUserParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<LookUser> users;
	/**
	 * This parser reports its own errorCode, not the inherited responseCode, so the event's
	 * response code comes from this field.
	 */
	private int errorCode;
	private final String errorTag = "error";
	private boolean hasMore = false;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GET_INTERESTED_LIST);
			// Example: an error element with code="42" yields a response code of 42, while a
			// missing or non-numeric code yields 0.
			event.setResponseCode(errorCode);
			event.setData(users);
			event.setBoolean(hasMore);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content,
			XmppEventListener2 listener) throws Exception {
		hasMore = false;
		errorCode = 0;
		users = new ArrayList<LookUser>();
		this.listener = listener;
		parseXml(iq, content, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String element) {

	}

	@Override
	public void processGetStartTag(String element) {

	}

	@Override
	public void processResultStartTag(String element) {
		if ("item".equals(element)) {
			LookUser user = new LookUser();

			user.setJid(getAttValue("jid"));
			user.setNick(getAttValue("nick"));
			user.setSex(getAttValue("sex"));
			user.setAvatar(getAttValue("avatar"));
			user.setVauthed(getAttValue("vauth"));
			user.setAge(getAttValue("age"));
			user.setShenLevel(getAttValue("shen"));
			user.setZodiac(getAttValue("zodiac"));
			user.setVipLevel(getAttValue("viplevel"));
			System.out.println(getAttValue("nick") + getAttValue("viplevel"));
			user.setStarLevel(getAttValue("famlevel"));
			// Saddle data is written into the object returned by getSaddle() rather than set as a
			// new one.
			user.getSaddle().setSaddle(getAttValue("saddle"));
			user.getSaddle().setSdLevel(getAttValue("sdlev"));
			users.add(user);

		} else if ("items".equals(element)) {
			// Only the exact text "true" marks more pages; otherwise the flag stays false.
			if ("true".equals(getAttValue("more"))) {
				hasMore = true;
			}
		}
	}

	@Override
	public void processErrorStartTag(String element) {
		if (element.equals("error")) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processEndTag(String element) {

	}
}
