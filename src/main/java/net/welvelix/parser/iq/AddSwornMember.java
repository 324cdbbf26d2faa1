/*
 * Parses the reply to adding a sworn member into one Intimate and reports it with the error code
 * when the document ends. A result reply gives the intimate's id and one Fellow per user, holding
 * just a jid. An error reply sets the code and may list users with a type, two names, two avatars
 * and a hot degree.
 */
package net.welvelix.parser.iq;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class AddSwornMember extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	
	private int errorCode = 0;
	private String tag = "AddSwornMember";
	private final String errorTag = "error";
	private Intimate intimate;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaAddSwornMemberResponse(this.errorCode, this.intimate);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String req, XmppListener l)
			throws Exception {
		listener = l;
		errorCode = 0;
		// A new object for each parse, so fellows from an earlier reply never pile up in this
		// list.
		intimate = new Intimate();
		parseXml(iq, req, this);
	}

	@Override
	public void processStartDocument() {

	}
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}
	@Override
	public void processGetStartTag(String tagName) {

	}
	@Override
	public void processSetStartTag(String tagName) {

	}
	@Override
	public void processResultStartTag(String tagName) {
		if ("intimate".equals(tagName)) {
			intimate.setId(getAttValue("id"));
		}else if("user".equals(tagName)){
			Fellow f = new Fellow();
			f.setJid(getAttValue("jid"));
			intimate.getFellows().add(f);
		}
	}
	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			// Integer.parseInt needs a numeric code attribute and throws NumberFormatException
			// otherwise.
			errorCode = Integer.parseInt(getAttValue("code"));
		}else if("user".equals(tagName)){
			// User entries inside an error carry a different set of attributes from result ones,
			// and both kinds end up in the same fellows list.
			Fellow f = new Fellow();
			f.setType(getAttValue("type"));
			f.setUsername(getAttValue("username1"));
			f.setAvatar(getAttValue("avataruser1"));
			f.setUsername2(getAttValue("username2"));
			f.setAvatar2(getAttValue("avataruser2"));
			f.setHotdegree(getAttValue("hotdegree"));
			intimate.getFellows().add(f);
		}
	}
	@Override
	public void processEndTag(String tagName) {

	}
}
