/*
 * Builds one WeddingChatMsgInfo from a wedding chat message in a packet and hands it, with an
 * error code, to onJxaGetWeddingChatMsgServerResult at end of document. The msg element's
 * attributes supply the sender, type, time and appearance fields. A body element's text supplies
 * the message body, and a voice element's attributes supply the voice file and length. Only one
 * info object is allocated per packet, so repeated elements in the same packet overwrite its
 * fields.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.WeddingChatMsgInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingChatMsgServerIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int resultCode;
	private WeddingChatMsgInfo msgInfo;
	private final String tag = "WeddingChatMsgServerIqParser";
	
	public WeddingChatMsgServerIqParser() {
	}
	

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (this.listener != null) {
			this.listener.onJxaGetWeddingChatMsgServerResult(msgInfo, resultCode);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String myJid, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, myJid, listener);
		this.type = iq.getType();
		this.listener = listener;
		this.resultCode = 0;
		this.msgInfo = new WeddingChatMsgInfo();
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
	public void processSetStartTag(String nodeName) {
		if ("msg".equals(nodeName)) {
			String id = getAttValue("id");
			msgInfo.setMsgId(id);
			String fromJid = getAttValue("fromjid");
			msgInfo.setFromUserJid(fromJid);
			String fromNick = getAttValue("nick");
			msgInfo.setFromUserNick(fromNick);
			String actor = getAttValue("actor");
			msgInfo.setFromUserActor(actor);
			String type = getAttValue("type");
			msgInfo.setMsgType(type);
			String isSystem = getAttValue("system");
			// The system flag is true only for the exact string "true"; anything else, or no
			// attribute, gives false.
			if("true".equals(isSystem)) {
				msgInfo.setSystem(true);
			}else {
				msgInfo.setSystem(false);
			}
			String time = getAttValue("time");
			msgInfo.setTime(time);
			String avatar = getAttValue("avatar");
			msgInfo.setAvatar(avatar);
			String sex = getAttValue("sex");
			msgInfo.setSex(sex);
		}else if("body".equals(nodeName)) {
			// Unlike the other fields, the body comes from the element text rather than from an
			// attribute.
			String body = readElementText();
			msgInfo.setBody(body);
		}else if("voice".equals(nodeName)) {
			String fileId = getAttValue("fileid");
			msgInfo.setVoiceFileId(fileId);
			String len = getAttValue("len");
			msgInfo.setVoiceLen(len);
			// The voice flag is set when either the file id or the length is non-empty; for
			// example, a fileid with no len still marks a voice message. It is never cleared here,
			// so it keeps its constructed value when both are empty.
			if(!TextUtils.isEmpty(fileId) || !TextUtils.isEmpty(len)) {
				msgInfo.setVoice(true);
			}
			
		}
	}

	@Override
	public void processStartDocument() {
		
	}


	@Override
	public void processResultStartTag(String typeText) {
		
	}


	@Override
	public void processEndTag(String nodeName) {
		
	}
	
	
}
