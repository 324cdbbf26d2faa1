/*
 * Collects users from a reply into a list of User objects holding jid, nick and avatar. When
 * parsing ends, it hands the list to an XmppListener through onJxaGetLikePeopleOfLookList.
 * parseIQPackage makes a fresh list before parseXml, so each parse starts empty.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LikePeopleIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	@SuppressWarnings("unused")
	private final String logTag = "LikePeopleIqParser";

	private ArrayList<User> userList = null;

	@Override
	protected void dispatchEvent() {

		super.dispatchEvent();
		if (this.listener != null) {
			// A reply with no "item" elements yields an empty list, and no error code is read
			// because processErrorStartTag does nothing.
			this.listener.onJxaGetLikePeopleOfLookList(userList);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String iqRawData, XmppListener listener)
			throws Exception {

		super.parseIQPackage(iq, iqRawData, listener);

		super.type = iq.getType();
		this.listener = listener;

		// 初始化数据
		userList = new ArrayList<User>();
		parseXml(iq, iqRawData, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {

	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {
		if ("item".equals(name)) {
			User user = new User();
			user.setJid(getAttValue("jid"));
			user.setNick(getAttValue("nick"));
			user.setmAvatar(getAttValue("avatar"));
			userList.add(user);
		}
	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processEndTag(String name) {

	}

}
