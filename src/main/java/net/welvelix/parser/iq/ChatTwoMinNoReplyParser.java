/*
 * Reads the user in a two-minute no-reply result IQ and posts it, with the response code, as a
 * ChatTwoNoReplyEvent on the default EventBus rather than through the listener. parseIQPackage
 * creates a new event and a new User for each parse, and dispatchEvent fills both event fields
 * just before posting.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import de.greenrobot.event.EventBus;

import net.dalrira.ChatTwoNoReplyEvent;
import net.calnovan.XmppEventListener2;

public class ChatTwoMinNoReplyParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	/**
	 * This User is replaced in parseIQPackage, so each posted event carries its own
	 * instance.
	 */
	private User user = new User();
	private ChatTwoNoReplyEvent noReplyEvent;
	
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		 if ("user".equals(tag)) {
			user.setNick(getAttValue("nick"));
			String userName = getAttValue("username");
			// The jid is normalised to carry the @mk suffix: username alice becomes alice@mk,
			// while alice@mk is kept as it is.
			if(!userName.contains("@mk")){
				userName = userName+"@mk";
			}
			user.setJid(userName);
			user.setSmall_avatar(getAttValue("avatar"));
        }
	}

	@Override
	public void processEndTag(String tag) {
	}

	@Override
	public void processGetStartTag(String tag) {
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
	}
	
	@Override
	public void processSetStartTag(String tag) {
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		noReplyEvent.code = responseCode;
		noReplyEvent.user = user;
		// If no user element arrived, the event still carries an empty User.
		EventBus.getDefault().post(noReplyEvent);
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
			throws Exception {
		responseCode = 0;
		this.listener = listener;
		noReplyEvent = new ChatTwoNoReplyEvent();
		user = new User();
		parseXml(iq, xml, this);
	}

}
