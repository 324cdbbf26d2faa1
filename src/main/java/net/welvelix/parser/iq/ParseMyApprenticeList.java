package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.dalrira.ApprenticeStatus;
import net.dalrira.MasterAndApprenticeInformation;

/**
 * Reads a page of a master's apprentices (jabber:iq:master:apprentice:list): the first and last
 * place asked for, whether the page is of graduated apprentices, and an item for each apprentice.
 * They are reported with onJxaGetMyApprenticeList, whose first three values TalreraService passes
 * on as the page's start, end and graduate flag.
 */
public class ParseMyApprenticeList extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private int start;
	private int end;
	private boolean graduate;
	private ArrayList<MasterAndApprenticeInformation> items;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetMyApprenticeList(start, end, graduate, items);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppListener listener) throws Exception {
		this.listener = listener;
		start = end = 0;
		graduate = false;
		items = new ArrayList<MasterAndApprenticeInformation>();
		parseXml(iq, xml, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tagName) {
		if (tagName.equals("apprentices")) {
			start = NumericUtils.parseInt(getAttValue("start"), 0);
			end = NumericUtils.parseInt(getAttValue("end"), 0);
			graduate = "true".equals(getAttValue("graduate"));
		} else if (tagName.equals("item")) {
			MasterAndApprenticeInformation item = new MasterAndApprenticeInformation();
			item.setJid(getAttValue("jid"));
			item.setNickname(getAttValue("nick"));
			item.setAvatar(getAttValue("avatar"));
			item.setLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			item.setTargetlevel(NumericUtils.parseInt(getAttValue("targetlevel"), 0));
			item.setGender(NumericUtils.parseInt(getAttValue("gender"), 0));
			item.setStatus(new ApprenticeStatus(NumericUtils.parseInt(getAttValue("status"), 0)));
			items.add(item);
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
