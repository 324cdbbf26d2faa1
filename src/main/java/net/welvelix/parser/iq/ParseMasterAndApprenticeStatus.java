/*
 * parseIQPackage resets every field, then parseXml feeds start tags to processResultStartTag,
 * which fills a single MyMasterAndApprenticeStatus. At the end of the document, dispatchEvent
 * hands that status on, unless an error tag set a nonzero code. The items field sends each item
 * tag to whichever list, apprentices or brothers, was opened last.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.dalrira.ApprenticeStatus;
import net.dalrira.MaAndAppRecommendBean;
import net.dalrira.MyMasterAndApprenticeStatus;

/**
 * Reads the user's master and apprentice status (jabber:iq:master:status): the status, the master
 * title and its progress, the master, the fellow apprentices and the apprentices, and reports it
 * with onJxaGetMasterAndApprenticeStatus. An error reply reports nothing.
 */
public class ParseMasterAndApprenticeStatus extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private MyMasterAndApprenticeStatus status;
	/** The list the item elements go to: apprentices or brothers. */
	private ArrayList<User> items;
	private int errorCode;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// An error tag whose code parses to 0 still lets the status be reported.
		if (listener != null && errorCode == 0) {
			// The second argument is always false from this parser.
			listener.onJxaGetMasterAndApprenticeStatus(status, false);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppListener listener) throws Exception {
		this.listener = listener;
		errorCode = 0;
		status = new MyMasterAndApprenticeStatus();
		// Defaults to STATUS_NO_MASTER, which stays in place when the reply has no status tag.
		status.setMyApprenticeStatus(new ApprenticeStatus(ApprenticeStatus.STATUS_NO_MASTER));
		// Empty lists rather than null, so the listener gets empty lists when the reply has no
		// apprentices, brothers or recommendations. Nothing in this parser fills the recommend
		// list.
		status.setApprenticeList(new ArrayList<User>());
		status.setBrotherList(new ArrayList<User>());
		status.setRecommendList(new ArrayList<MaAndAppRecommendBean>());
		// Cleared so that item tags arriving before any apprentices or brothers tag are skipped,
		// not added to a list left over from an earlier package.
		items = null;
		parseXml(iq, xml, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("status")) {
			status.getMyApprenticeStatus().setStatus(NumericUtils.parseInt(getAttValue("value"), 0));
			status.setMyLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			status.setMasterTitle(getAttValue("title"));
			status.setMasterNextTitle(getAttValue("nexttitle"));
			// min and next stay as strings, while level and progress are parsed to int with 0 as
			// the fallback.
			status.setMyMinApprenticeCount(getAttValue("min"));
			status.setMyNextApprenticeCount(getAttValue("next"));
			status.setMyMasterProgress(NumericUtils.parseInt(getAttValue("progress"), 0));
			// Only the exact text "1" marks a top master; a missing attribute or any other value
			// gives false.
			status.setTopMaster("1".equals(getAttValue("top")));
		} else if (tagName.equals("master")) {
			status.setMasterJid(getAttValue("jid"));
			status.setMasterName(getAttValue("nick"));
			status.setMasterIcon(getAttValue("avatar"));
		} else if (tagName.equals("apprentices")) {
			items = status.getApprenticeList();
			// count is kept both as raw text and as an int, for example count="3" stores "3" and
			// 3. It is not checked against the number of item tags that follow.
			status.setApprenticeCount(getAttValue("count"));
			status.setMyApprenticeCount(NumericUtils.parseInt(getAttValue("count"), 0));
		} else if (tagName.equals("brothers")) {
			items = status.getBrotherList();
			// For brothers, only the count text is kept.
			status.setBrotherCount(getAttValue("count"));
		} else if (tagName.equals("item") && items != null) {
			User user = new User();
			user.setJid(getAttValue("jid"));
			user.setNick(getAttValue("nick"));
			user.setImageFileId(getAttValue("avatar"));
			items.add(user);
		} else if (tagName.equals("award")) {
			// The award text goes into the award description as a whole.
			status.setAwarddesc(readElementText());
		}
	}

	@Override
	public void processEndTag(String tagName) {
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processStartDocument() {
	}
}
