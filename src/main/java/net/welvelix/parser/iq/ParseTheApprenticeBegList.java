package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.dalrira.TheApprenticeBeg;

/**
 * Reads a page of the requests to become the user's apprentice (jabber:iq:master:beg:list): the
 * first and last place asked for, and an item for each request with the user and his words. They
 * are reported with onJxaGetTheApprenticeBegList, whose first two values TalreraService passes on
 * as the page's start and end.
 */
public class ParseTheApprenticeBegList extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private int start;
	private int end;
	private ArrayList<TheApprenticeBeg> items;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetTheApprenticeBegList(start, end, items);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppListener listener) throws Exception {
		this.listener = listener;
		start = end = 0;
		items = new ArrayList<TheApprenticeBeg>();
		parseXml(iq, xml, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("begs")) {
			start = NumericUtils.parseInt(getAttValue("start"), 0);
			end = NumericUtils.parseInt(getAttValue("end"), 0);
		} else if (tagName.equals("item")) {
			User user = new User();
			user.setJid(getAttValue("jid"));
			user.setNick(getAttValue("nick"));
			user.setmAvatar(getAttValue("avatar"));
			TheApprenticeBeg beg = new TheApprenticeBeg();
			beg.setInformation(user);
			beg.setComment(getAttValue("comment"));
			items.add(beg);
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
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
