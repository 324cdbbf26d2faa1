package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingHistoryMsgInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingHistoryMsgIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag = "error";
    private WeddingHistoryMsgInfo historyInfo;
    private int errorCode;
    private ArrayList<WeddingChatMsgInfo> chatMsgs;
    private WeddingChatMsgInfo currentMsg;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // historyInfo is sent even on error; its message list stays unset unless a "msgs" end
            // tag was seen.
            listener.onJxaGetWeddingHistoryMsgResult(historyInfo, errorCode);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String packet, XmppListener listener)
            throws Exception {
        super.parseIQPackage(iq, packet, listener);
        this.type = iq.getType();
        this.listener = listener;
        errorCode = 0;
        // Only historyInfo is recreated here; chatMsgs and currentMsg are replaced when their
        // start tags arrive.
        historyInfo = new WeddingHistoryMsgInfo();
        this.parseXml(iq, packet, this);
    }

    public void processEndDocument() {
        dispatchEvent();
    }

    private final String parserTag = "WeddingHistoryMsgIqParser";

    public void processEndTag(String localName) {
        if ("msgs".equals(localName)) {
            // The list is attached only when the "msgs" element closes, so messages added before
            // that point are all included.
            historyInfo.setWeddingHistoryMsgDetailsInfoList(chatMsgs);
        } else if ("msg".equals(localName)) {
            // currentMsg has been filled by the "msg", "body" and "voice" start tags by the time
            // its end tag arrives, so each message is appended complete and in document order.
            chatMsgs.add(currentMsg);
        }
    }

    public void processErrorStartTag(String localName) {
        if (localName.equals(errorTag)) {
            String valueStr = this.getAttValue("code");
            errorCode = NumericUtils.parseInt(valueStr, 0);
        }
    }

    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
        if ("msgs".equals(localName)) {
            String min = getAttValue("minid");
            // minid is stored as a raw string and can be used as the lowest message id of this
            // page.
            historyInfo.setMinMsgId(min);
            chatMsgs = new ArrayList<WeddingChatMsgInfo>();
        } else if ("msg".equals(localName)) {
            currentMsg = new WeddingChatMsgInfo();
            String msgId = getAttValue("id");
            currentMsg.setMsgId(msgId);
            String fromjid = getAttValue("fromjid");
            currentMsg.setFromUserJid(fromjid);
            String nick = getAttValue("nick");
            currentMsg.setFromUserNick(nick);
            String actor = getAttValue("actor");
            currentMsg.setFromUserActor(actor);
            String type = getAttValue("type");
            currentMsg.setMsgType(type);
            String system = getAttValue("system");
            // Only the exact string "true" marks a system message; a missing attribute or "TRUE"
            // gives false.
            if ("true".equals(system)) {
                currentMsg.setSystem(true);
            } else {
                currentMsg.setSystem(false);
            }
            String time = getAttValue("time");
            currentMsg.setTime(time);
            String avatar = getAttValue("avatar");
            currentMsg.setAvatar(avatar);
            String sex = getAttValue("sex");
            currentMsg.setSex(sex);
        } else if ("body".equals(localName)) {
            currentMsg.setBody(readElementText());
        } else if ("voice".equals(localName)) {
            String fileid = getAttValue("fileid");
            currentMsg.setVoiceFileId(fileid);
            String len = getAttValue("len");
            currentMsg.setVoiceLen(len);
            // Either a file id or a length is enough to mark the message as voice. If both are
            // empty, the voice flag is left untouched rather than set to false.
            if (!TextUtils.isEmpty(fileid) || !TextUtils.isEmpty(len)) {
                currentMsg.setVoice(true);
            }
        } else if ("msgtype".equals(localName)) {
            // msgtype applies to the whole history, not to the current message.
            historyInfo.setMsgType(readElementText());
        }
    }

    @Override
    public void processSetStartTag(String localName) {

    }

    @Override
    public void processStartDocument() {
    }

}
