/*
 * Reads one marriage record from a reply: two User objects from the attributes of husband and
 * wife, and a MarryInfo from the text of child elements. parseIQPackage replaces all three with
 * fresh objects and resets errorCode before parseXml, so no values carry over between packets and
 * the posted objects are non-null even when elements are missing. At document end, dispatchEvent
 * posts a WEDDING_INFO event with errorCode as int data and husband, wife and marryInfo in data
 * slots 0, 1 and 2.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.MarryInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PraseMarryInfo extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String className = "PraseMarryInfo";
	private final String errorTag = "error";
	private int errorCode;
	private User husband;
	private User wife;
	private MarryInfo marryInfo;

	public PraseMarryInfo() {
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_INFO);
			event.setIntData(errorCode);
			event.setData(husband);
			event.setData1(wife);
			event.setData2(marryInfo);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ pack, String xmlns,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		husband = null;
		wife = null;
		marryInfo = null;
		marryInfo = new MarryInfo();
		husband = new User();
		wife = new User();
		super.parseXml(pack, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) { 
			errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("husband")) {
			husband.setJid(getAttValue("jid"));
			husband.setNick(getAttValue("nick"));
			husband.setmAvatar(getAttValue("avatar"));
		} else if (tag.equals("wife")){
			wife.setJid(getAttValue("jid"));
			wife.setNick(getAttValue("nick"));
			wife.setmAvatar(getAttValue("avatar"));
		} else if (tag.equals("marryid")) {
			marryInfo.setMarryId(readElementText());
		} else if (tag.equals("state")) {
			// Non-numeric state text is stored as 0 through the NumericUtils fallback.
			marryInfo.setState(NumericUtils.parseInt(readElementText(), 0));
		} else if (tag.equals("weddate")) {
			marryInfo.setWeddate(readElementText());
		} else if (tag.equals("enter")) {
			// Only the exact lowercase text true sets the flag; anything else, such as True or 1,
			// stores false. The invited element below follows the same rule.
			if (readElementText().equals("true")) {
				marryInfo.setEnter(true);
			} else {
				marryInfo.setEnter(false);
			}
		} else if (tag.equals("invited")) {
			if (readElementText().equals("true")) {
				marryInfo.setInvited(true);
			} else {
				marryInfo.setInvited(false);
			}
		} else if (tag.equals("applicant")){
			marryInfo.setApplicant(readElementText());
		} else if (tag.equals("destuser")) {
			// The destuser text is stored as the lover's jid.
			marryInfo.setLoverJid(readElementText());
		}
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}

}
