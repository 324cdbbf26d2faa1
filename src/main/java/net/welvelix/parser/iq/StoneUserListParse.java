/*
 * Parses an IQ reply listing users with their stone relation data plus a required rank. It reports
 * them through XmppListener.onJxaGetStoneUserList rather than an ALXmppEvent. Each item tag
 * becomes a User whose relation object receives the stone and marriage fields. A require tag sets
 * the rank on the single Stone, and an error tag fills errorCode. processEndDocument then hands
 * all three values to the listener.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Stone;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class StoneUserListParse extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private int errorCode;
	private ArrayList<User> users;
	private Stone stone;
	private final String logTag = "StoneUserListParse";
	
	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetStoneUserList(errorCode, users, stone);
		}
	}


	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppListener listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		// The null assignments are replaced straight away by new objects, so the listener always
		// receives a non-null list and Stone.
		users = null;
		stone = null;
		stone = new Stone();
		users = new ArrayList<User>();
		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}

	}

	@Override
	public void processResultStartTag(String tag) {

		if (tag.equals("item")) {
			User user = new User();
			user.setJid(getAttValue("jid"));
			user.setNick(getAttValue("nick"));
			user.setmAvatar(getAttValue("avatar"));
			// Relation fields are written through user.getRelation(), so it must return a non-null
			// object for a freshly constructed User.
			user.getRelation().setStoneId(getAttValue("stoneid"));
			user.getRelation().setStoneLevel(
					NumericUtils.parseInt(getAttValue("stonelevel"), 0));
			user.getRelation().setStoneStatus(
					NumericUtils.parseInt(getAttValue("status"), 0));
			user.getRelation().setQinmiRank(
					NumericUtils.parseInt(getAttValue("qinmirank"), 0));
			user.getRelation().setMarryId(getAttValue("marryid"));
			users.add(user);
		} else if (tag.equals("require")) {
			// The qinmirank attribute of require goes to the Stone. The same attribute name on
			// item goes to that user's relation instead.
			stone.setRank(NumericUtils.parseInt(getAttValue("qinmirank"), 0));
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
