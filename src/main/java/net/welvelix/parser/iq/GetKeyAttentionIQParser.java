/*
 * A parseIQPackage call makes a new list and resets the code, then parseXml walks the reply. Each
 * "item" element adds one AttentionUser built from its jid, nick and avatar attributes. An "error"
 * element sets the numeric code. At the end of the document, dispatchEvent wraps the code and the
 * list in an ALXmppEvent of type GET_KEY_ATTENTION_LIST and hands it to the listener.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.AttentionUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 获取重点关注IQ回复解析器
 * 
 */
public class GetKeyAttentionIQParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String logTag = "GetKeyAttentionIQParser";
	
	/**
	 * A new list is made for each reply. The listener receives an empty list when the reply has no
	 * items.
	 */
	private ArrayList<AttentionUser> attentionUsers;
	
	private final String errorTag = "error";

	@Override
	protected void dispatchEvent() {
		if (this.listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_KEY_ATTENTION_LIST);
			event.setResponseCode(this.responseCode);
			// The list object itself goes into the event, not a copy made here.
			event.setData(this.attentionUsers);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String payloadXml,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.attentionUsers = new ArrayList<AttentionUser>();
		this.responseCode = 0;
		parseXml(iq, payloadXml, this);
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
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag)) {
			// Passing 0 as the default means an unreadable code reports the same 0 that
			// parseIQPackage set.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tagName) {
		// Users are added as soon as their start tag is seen. No end-tag handling is needed
		// because all the data comes from attributes.
		if (tagName.equals("item")) {
			AttentionUser user = new AttentionUser();
			user.setJid(getAttValue("jid"));
			user.setNick(getAttValue("nick"));
			user.setAvatar(getAttValue("avatar"));
			attentionUsers.add(user);
		}
	}

	@Override
	public void processEndTag(String tagName) {
	}

}
