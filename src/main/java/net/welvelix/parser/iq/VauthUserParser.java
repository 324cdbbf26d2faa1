/*
 * Parses an IQ reply into a list of LookUser records, a more-pages flag and an error code, then
 * posts all three as one GET_VAUTH_LIST event to an XmppEventListener2. parseIQPackage resets the
 * per-packet state and passes this object to parseXml as the callback. Each item start tag appends
 * a user, an items start tag may set the flag, and an error start tag records the code. When the
 * end-of-document callback arrives, dispatchEvent bundles the fields into the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.LookUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class VauthUserParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	/**
	 * Stays 0 unless an error element appears; its code attribute is parsed with 0 as the fallback
	 * value.
	 */
	private int resultCode;
	private final String errorTag = "error";
	private ArrayList<LookUser> users;
	private boolean hasMore = false;

	public VauthUserParser() {
	}


	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_VAUTH_LIST);
			event.setResponseCode(resultCode);
			event.setData(users);
			event.setBoolean(hasMore);
			listener.onNewXmppEventPostRequest(event);
		}
	}


	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppEventListener2 listener) throws Exception {
		// Reset before every parse so a reused instance does not carry users, the flag or an old
		// error code into the next event.
		hasMore = false;
		this.resultCode = 0;
		this.users = new ArrayList<LookUser>();
		this.listener = listener;
		parseXml(iq, myJid, this);

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String nodeName) {
		if (nodeName.equals(errorTag)) {
			String errorCode = getAttValue("code");
			resultCode = NumericUtils.parseInt(errorCode, 0);
		}
	}

	@Override
	public void processGetStartTag(String nodeName) {
		
	}

	@Override
	public void processEndTag(String nodeName) {
		
	}

	@Override
	public void processSetStartTag(String nodeName) {
		
	}
	
	@Override
	public void processResultStartTag(String typeText) {

		// Each item element becomes one LookUser built from its attributes and is appended in
		// document order.
		if ("item".equals(typeText)) {
			LookUser user = new LookUser();
			user.setJid(getAttValue("jid"));
			user.setNick(getAttValue("nick"));
			user.setSex(getAttValue("sex"));
			user.setAvatar(getAttValue("avatar"));
			user.setVauthed(getAttValue("vauth"));
			user.setAge(getAttValue("age"));
			user.setShenLevel(getAttValue("shen"));
			user.setZodiac(getAttValue("zodiac"));
			user.setVipLevel(getAttValue("viplevel"));
			System.out.println(getAttValue("nick")+getAttValue("viplevel"));
			user.setStarLevel(getAttValue("famlevel"));
			users.add(user);
		} else if ("items".equals(typeText)) {
			String more = getAttValue("more");
			// Only the exact string "true" sets the flag; any other value or a missing attribute
			// leaves the false set at reset.
			if("true".equals(more)){
				hasMore = true;
			}
		}
	}

	
	@Override
	public void processStartDocument() {
		
	}
}
