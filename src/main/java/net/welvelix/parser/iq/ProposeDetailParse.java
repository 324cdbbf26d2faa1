/*
 * Builds the details of a marriage proposal from a reply: applicant and target User objects from
 * attributes, and a MarryInfo holding state, dates, invitation counts and several MarryProps
 * items. parseIQPackage creates fresh objects and resets errorCode before parseXml, so each parse
 * starts empty and the posted objects are never null. When the document ends, dispatchEvent posts
 * a REQUEST_WEDDING_DETAILS_RESULT event with errorCode as int data and applicant, toUser and
 * marryInfo in data slots 0, 1 and 2.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.MarryInfo;
import net.dalrira.MarryProps;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ProposeDetailParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String className = "ProposeDetailParse";
	private final String errorTag = "error";
	private int errorCode;
	private User applicant;
	private User toUser;
	private MarryInfo marryInfo;

	public ProposeDetailParse() {
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event  = new ALXmppEvent(ALXmppEventType.REQUEST_WEDDING_DETAILS_RESULT);
			event.setIntData(errorCode);
			event.setData(applicant);
			event.setData1(toUser);
			event.setData2(marryInfo);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ pack, String xmlns,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		applicant = null;
		toUser = null;
		marryInfo = null;
		applicant = new User();
		toUser = new User();
		marryInfo = new MarryInfo();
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
		if (tag.equals("applicant")) {
			applicant.setJid(getAttValue("jid"));
			applicant.setNick(getAttValue("nick"));
			applicant.setmAvatar(getAttValue("avatar"));
			// Here sex is read for both users, which the wedding-info parser does not do.
			applicant.setSex(getAttValue("sex"));
		} else if (tag.equals("touser")) {
			toUser.setJid(getAttValue("jid"));
			toUser.setNick(getAttValue("nick"));
			toUser.setmAvatar(getAttValue("avatar"));
			toUser.setSex(getAttValue("sex"));
		} else if (tag.equals("style")) {
			// style, dress, ring, backpic and gift follow one pattern: the pic attribute is read
			// first, then the element text becomes the prop id. Dress is stored as the robe and
			// backpic as the back.
			MarryProps prop = new MarryProps();
			prop.setPic(getAttValue("pic"));
			prop.setId(readElementText());
			marryInfo.setStyle(prop);
		} else if (tag.equals("dress")) {
			MarryProps prop = new MarryProps();
			prop.setPic(getAttValue("pic"));
			prop.setId(readElementText());
			marryInfo.setRobe(prop);
		} else if (tag.equals("ring")) {
			MarryProps prop = new MarryProps();
			prop.setPic(getAttValue("pic"));
			prop.setId(readElementText());
			marryInfo.setRing(prop);
		} else if ("backpic".equals(tag)) {
			MarryProps prop = new MarryProps();
			prop.setPic(getAttValue("pic"));
			prop.setId(readElementText());
			marryInfo.setBack(prop);
		} else if (tag.equals("state")) {
			marryInfo.setState(NumericUtils.parseInt(readElementText(), 0));
		} else if (tag.equals("weddate")) {
			marryInfo.setWeddate(readElementText());
		} else if (tag.equals("marryid")) {
			marryInfo.setMarryId(readElementText());
		} else if (tag.equals("enter")) {
			// Only the exact text true sets enter; any other text stores false.
			if (readElementText().equals("true")) {
				marryInfo.setEnter(true);
			} else {
				marryInfo.setEnter(false);
			}
		} else if (tag.equals("invitation")) {
			// The left and sent attributes go to setLeaf and setSend, each parsed by NumericUtils
			// with 0 passed as the fallback.
			marryInfo.setLeaf(NumericUtils.parseInt(getAttValue("left"),0));
			marryInfo.setSend(NumericUtils.parseInt(getAttValue("sent"),0));
		} else if (tag.equals("wedtime")) {
			// wedtime is kept separately from weddate; both are stored as raw text.
			marryInfo.setWedtime(readElementText());
		} else if (tag.equals("gift")) {
			MarryProps prop = new MarryProps();
			prop.setPic(getAttValue("pic"));
			prop.setId(readElementText());
			marryInfo.setGift(prop);
		}
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}

}
