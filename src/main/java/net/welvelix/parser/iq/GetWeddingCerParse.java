/*
 * Fills a WeddingCer from a wedding-arrangement reply and posts it, with the error code as int
 * data, as a REQUEST_WEDDING_BUZHI_INFO event. parseIQPackage creates a fresh WeddingCer and two
 * time lists before parsing. The invalid and section tags hand a list to the WeddingCer, and later
 * item and time tags add entries to those same list objects, so the entries show up in the
 * certificate even though they are read after the hand-off. processEndDocument calls
 * dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.WeddingCer;
import net.dalrira.WeddingTime;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetWeddingCerParse extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "GetWeddingCerParse";
	private final String errorTag = "error";
	private ArrayList<WeddingTime> invalidTimes;

	private ArrayList<WeddingTime> sectionTimes;

	private int errorCode;
	private WeddingCer weddingCer;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.REQUEST_WEDDING_BUZHI_INFO);
			// The code travels as int data rather than through setResponseCode, and the WeddingCer
			// is posted even when an error tag was seen.
			event.setIntData(errorCode);
			event.setData(weddingCer);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String cmdLine, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		weddingCer = null;
		invalidTimes = null;
		sectionTimes = null;
		invalidTimes = new ArrayList<WeddingTime>();
		sectionTimes = new ArrayList<WeddingTime>();
		weddingCer = new WeddingCer();
		parseXml(iq, cmdLine, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {
		if (name.equals("marryid")) {
			// marryid carries its value as element text, while every other tag here is read from
			// attributes.
			weddingCer.setMarryId(readElementText());
		} else if (name.equals("invitation")) {
			weddingCer.setLave(NumericUtils.parseInt(getAttValue("left"),0));
			weddingCer.setSend(NumericUtils.parseInt(getAttValue("sent"),0));
		} else if (name.equals("withuser")) {
			weddingCer.setJid(getAttValue("jid"));
			weddingCer.setNick(getAttValue("nick"));
			weddingCer.setAvatar(getAttValue("avatar"));
		} else if (name.equals("mydate")) {
			weddingCer.setDefineTime(getAttValue("date"));
			weddingCer.setTimeId(NumericUtils.parseInt(getAttValue("timeid"),0));
			weddingCer.setStyle(NumericUtils.parseInt(getAttValue("style"),0));
		} else if (name.equals("invalid")) {
			weddingCer.setInvilidTime(invalidTimes);
		} else if (name.equals("item")) {
			WeddingTime w = new WeddingTime();
			w.setDate(getAttValue("date"));
			String t = getAttValue("timeids");
			// timeids is a comma list: "3,5" gives defineIds [3, 5], each piece parsed with 0 as
			// the default.
			String[] ss = t.split(",");
			if (ss.length > 0)
				for (int i = 0; i < ss.length; i++) {
					w.getDefineIds().add(NumericUtils.parseInt(ss[i], 0));
				}
			invalidTimes.add(w);
		} else if (name.equals("section")) {
			weddingCer.setSection(sectionTimes);
		} else if (name.equals("time")) {
			WeddingTime w = new WeddingTime();
			w.setId(NumericUtils.parseInt(getAttValue("secid"),0));
			// The desc attribute of a time tag is stored through setDate.
			w.setDate(getAttValue("desc"));
			w.setStyle(getAttValue("style"));
			// Only the exact string "true" marks a slot expired; any other value leaves it
			// unexpired.
			if (getAttValue("expired").equals("true")) {
				w.setExpired(true);
			} else
				w.setExpired(false);
			sectionTimes.add(w);
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals(errorTag)) {
			errorCode = NumericUtils.parseInt(getAttValue("code"),0);
		}

	}

	@Override
	public void processEndTag(String name) {

	}

}
