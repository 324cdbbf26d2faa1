/*
 * Parses the answer about one relation, the user's master when the constructor flag is true and
 * one of his apprentices otherwise. parseIQPackage resets the state and makes a new info object
 * with an empty time line list, then parseXml sends each start tag to the process methods. The
 * person's tag fills info, each line tag adds a time line entry, and an error tag sets errorCode.
 * At the end of the document, dispatchEvent reports success exactly when errorCode is still null.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.dalrira.ApprenticeStatus;
import net.dalrira.MasterAndApprenticeInformation;
import net.dalrira.MasterAndApprenticeTimeLine;

/**
 * Reads one of the user's apprentices (jabber:iq:master:apprentice:info) or, for the master side,
 * the user's master (jabber:iq:master:master:info): the other and the time line of the relation,
 * or the error code. They are reported with onJxaGetMyApprenticeInformation or
 * onJxaGetMyMasterInformation.
 */
public class ParseMyApprenticeInformation extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	/**
	 * Made new on each parse. Its time line list exists before any line tag arrives, so
	 * processResultStartTag can append to it without a null check.
	 */
	private MasterAndApprenticeInformation info;
	/**
	 * Null means success. A non-null code makes dispatchEvent pass false and withhold info.
	 */
	private String errorCode;
	/** Whether the user's master is read, not one of his apprentices. */
	private final boolean master;

	public ParseMyApprenticeInformation(boolean master) {
		this.master = master;
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null && master) {
			// Both listener calls get the same values. For example, an error with code "404" gives
			// (false, null, "404"), and an answer with no error gives (true, info, null).
			listener.onJxaGetMyMasterInformation(errorCode == null, errorCode == null ? info : null, errorCode);
		} else if (listener != null) {
			listener.onJxaGetMyApprenticeInformation(errorCode == null, errorCode == null ? info : null, errorCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String xml, XmppListener listener) throws Exception {
		this.listener = listener;
		// The instance keeps its fields between parses, so without this reset an earlier error
		// would mark this answer as failed.
		errorCode = null;
		info = new MasterAndApprenticeInformation();
		info.setTimeLineList(new ArrayList<MasterAndApprenticeTimeLine>());
		parseXml(iq, xml, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tagName) {
		// With master true, only a "master" tag is read and an "apprentice" tag is ignored; with
		// master false, it is the other way round.
		if (tagName.equals(master ? "master" : "apprentice")) {
			info.setJid(getAttValue("jid"));
			info.setNickname(getAttValue("nick"));
			info.setAvatar(getAttValue("avatar"));
			info.setLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			info.setTargetlevel(NumericUtils.parseInt(getAttValue("targetlevel"), 0));
			// Only the exact text "true" counts; a missing attribute, "TRUE" or "1" all give
			// false.
			info.setGraduate("true".equals(getAttValue("graduate")));
			info.setStatus(new ApprenticeStatus(NumericUtils.parseInt(getAttValue("status"), 0)));
		} else if (tagName.equals("line")) {
			MasterAndApprenticeTimeLine line = new MasterAndApprenticeTimeLine();
			line.setTime(NumericUtils.parseLong(getAttValue("time"), 0));
			line.setContent(getAttValue("content"));
			// Entries are kept in the order their line tags appear in the answer.
			info.getTimeLineList().add(line);
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
		// Only the code of the errorTag element is kept; any other tag inside the error is
		// ignored.
		if (tagName.equals(errorTag)) {
			errorCode = getAttValue("code");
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
