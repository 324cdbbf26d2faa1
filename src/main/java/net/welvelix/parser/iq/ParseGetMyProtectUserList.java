/*
 * Builds the list of users protected by the current user, plus summary totals, and reports
 * errorCode, users and protectInfo through onJxaGetMyProtectUserList. parseIQPackage resets all
 * state and makes new containers before handing this object to parseXml. A protect tag sets the
 * level for the item tags after it, each item tag adds one User, and an extend tag fills days,
 * rank and gap in protectInfo. processEndDocument dispatches the result.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseGetMyProtectUserList extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList<User> users;
	private ProtectInfo protectInfo;
	/**
	 * level is the title level that every later item receives. pendingLevel holds the same value
	 * but is cleared once the first item has used it.
	 */
	private int level, pendingLevel;
	private int errorCode = 0;
	private final String tagName = "ParseGetMyProtectUserList";
	private final String errorTag = "error";

	public ParseGetMyProtectUserList() {

	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (null != listener) {
			listener.onJxaGetMyProtectUserList(errorCode, users, protectInfo);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String event, XmppListener listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		// Both levels restart at 0, so a level from an earlier packet never carries into the items
		// of this one.
		level = pendingLevel = 0;
		users = null;
		protectInfo = null;
		users = new ArrayList<User>();
		protectInfo = new ProtectInfo();
		parseXml(iq, event, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(this.getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("protect")) {
			level = pendingLevel = NumericUtils.parseInt(this.getAttValue("level"), 0);
		} else if (tagName.equals("item")) {
			User user = new User();
			user.setJid(this.getAttValue("username"));
			user.setNick(this.getAttValue("nick"));
			user.setSex(this.getAttValue("sex"));
			user.setmAvatar(this.getAttValue("avatar"));
			user.setFamouslevel(NumericUtils.parseInt(this.getAttValue("famouslevel"), 0));
			user.setVauthed(NumericUtils.parseInt(this.getAttValue("vauthed"), 0));
			user.setViplevel(NumericUtils.parseInt(this.getAttValue("viplevel"), 0));
			
			user.setGlobalGlmour(NumericUtils.parseInt(this.getAttValue("meililevel"), 0));
			user.setAreaGlobalGlmour(NumericUtils.parseInt(this.getAttValue("areameililevel"), 0));
			user.setGlobalGreet(NumericUtils.parseInt(this.getAttValue("nvshenlevel"), 0));
			user.setAreaGlobalGreet(NumericUtils.parseInt(this.getAttValue("areanvshenlevel"), 0));
			
			user.getRelation().setProtectDays(NumericUtils.parseInt(this.getAttValue("days"), 0));
			user.shen=this.getAttValue("shen");
			// Items that come before any protect tag get title level 0. For example, protect
			// level="3" followed by two items gives both items title level 3.
			user.setTitleLevel(level);

			// only the first item after the protect tag gets the relation level
			if (pendingLevel != 0) {
				user.getRelation().setLevel(pendingLevel);
				pendingLevel = 0;
			}
			users.add(user);
		} else if (tagName.equals("extend")) {
			// The days here come from the totaldays attribute, which is separate from the per-user
			// days attribute read for each item.
			protectInfo.setDays(NumericUtils.parseInt(this.getAttValue("totaldays"), 0));
			protectInfo.setRank(NumericUtils.parseInt(this.getAttValue("rank"), 0));
			protectInfo.setGap(NumericUtils.parseInt(this.getAttValue("gap"), 0));
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {
	}
}
