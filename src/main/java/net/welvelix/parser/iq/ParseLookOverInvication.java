/*
 * Parses a wedding invitation detail reply into two User objects, for husband and wife, and one
 * Invication. These are posted with the error code as an ALXmppEvent of type QINGTIE_DETAILS.
 * parseIQPackage creates new objects and hands this object to parseXml. Husband and wife tags are
 * read from attributes and the invitation fields from element text, and processEndDocument
 * dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.Invication;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 定制请帖的解析类
 */
public class ParseLookOverInvication extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private int errorCode;
	private Invication invication;
	private User husband, wife;
	private final String tagName = "ParseFastInviteData";
	private final String errorTag = "error";

	public ParseLookOverInvication() {

	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			ALXmppEvent xmppEvent = new ALXmppEvent(
					ALXmppEventType.QINGTIE_DETAILS);
			// The event slots are fixed: data holds the husband, data1 the wife and data2 the
			// invitation, so a listener must read them in this order.
			xmppEvent.setIntData(errorCode);
			xmppEvent.setData(husband);
			xmppEvent.setData1(wife);
			xmppEvent.setData2(invication);
			listener.onNewXmppEventPostRequest(xmppEvent);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String event, XmppEventListener2 listener)
			throws Exception {
		this.listener = listener;
		errorCode = 0;
		husband = null;
		wife = null;
		invication = null;
		// These objects are created on every call, so a missing husband, wife or detail element
		// yields a default-constructed object in the event rather than null.
		husband = new User();
		wife = new User();
		invication = new Invication();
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
		if (tagName.equals("husband")) {
			// Only jid, nick and avatar are taken; any other attributes on these tags are ignored.
			husband.setJid(this.getAttValue("jid"));
			husband.setNick(this.getAttValue("nick"));
			husband.setmAvatar(this.getAttValue("avatar"));

		} else if (tagName.equals("wife")) {
			wife.setJid(this.getAttValue("jid"));
			wife.setNick(this.getAttValue("nick"));
			wife.setmAvatar(this.getAttValue("avatar"));

		} else if (tagName.equals("wedstyle")) {
			invication.setWedstyle(NumericUtils.parseInt(this.readElementText(), 0));
			
		} else if (tagName.equals("content")) {
			invication.setContent(this.readElementText());

		} else if (tagName.equals("privilege")) {
			invication.setPrivilege(this.readElementText());

		} else if (tagName.equals("date")) {
			invication.setDate(this.readElementText());

		} else if (tagName.equals("place")) {
			invication.setPlace(this.readElementText());

		} else if (tagName.equals("enter")) {
			// The element text is read once, and only the exact text "true" sets enter; anything
			// else, including "True", sets it to false.
			if (this.readElementText().equals("true")) {
				invication.setEnter(true);
			} else {
				invication.setEnter(false);
			}
		}

	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}

}
