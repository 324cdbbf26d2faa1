/*
 * Builds a LoveHomeInfo from a reply describing a married couple, their wedding days and a list of
 * messages, then publishes it in two ways. It is posted as a GetMarryPillowTalkEvent on the
 * default EventBus and, when a listener is set, passed through onJxaGetLoveHomeResult, in both
 * cases with the error code. parseIQPackage resets the state and runs parseXml. Result start tags
 * fill the info: a dynamic start tag opens a fresh message list, each item tag appends to it, and
 * the matching dynamic end tag attaches the list to the info. processEndDocument then calls
 * dispatchEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.LoveHomeInfo;
import net.dalrira.LoveMsgDetails;
import net.dalrira.event.GetMarryPillowTalkEvent;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LoveHomeIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

    private final String tagName = "LoveHomeIqParser";

    private LoveHomeInfo loveHomeInfo;
    private ArrayList<LoveMsgDetails> loveMsgList;

    private int code;

    @SuppressWarnings("deprecation")
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The event carries the same info object and code that the listener receives, so both
        // consumers share one instance.
        GetMarryPillowTalkEvent event = new GetMarryPillowTalkEvent();
        event.loveHomeInfo = loveHomeInfo;
        event.code = code;
        EventBus.getDefault().post(event);
        if (listener != null) {
            listener.onJxaGetLoveHomeResult(loveHomeInfo, code);
        }
        // The log write is wrapped so that a failure is printed rather than thrown out of
        // dispatchEvent, after both consumers have already been notified.
        try {
            FileUtil.saveUserLog("悄悄话解析数据---》" + event.loveHomeInfo.toString() + "--code--" + code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseIQPackage(IQ iqPacket, String iqString,
            XmppListener xmppListener) throws Exception {
        super.parseIQPackage(iqPacket, iqString, xmppListener);

        type = iqPacket.getType();
        listener = xmppListener;
        loveHomeInfo = new LoveHomeInfo();
        code = 0;
        parseXml(iqPacket, iqString, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String name) {
    }

    @Override
    public void processErrorStartTag(String name) {
        if ("error".equals(name)) {
            // A missing or non-numeric code attribute falls back to 0 through
            // NumericUtils.parseInt, which is the same value used when no error element appears.
            code = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String name) {

        if ("husband".equals(name)) {
            String jid = getAttValue("jid");
            loveHomeInfo.setHusbandJid(jid);

            String nick = getAttValue("nick");
            loveHomeInfo.setHusbandNick(nick);

            String avatar = getAttValue("avatar");
            loveHomeInfo.setHusbandAvatar(avatar);

        } else if ("wife".equals(name)) {
            String jid = getAttValue("jid");
            loveHomeInfo.setWifeJid(jid);

            String nick = getAttValue("nick");
            loveHomeInfo.setWifeNick(nick);

            String avatar = getAttValue("avatar");
            loveHomeInfo.setWifeAvatar(avatar);

        } else if ("days".equals(name)) {
            String days = readElementText();
            loveHomeInfo.setWeddingDays(days);
        } else if ("dynamic".equals(name)) {
            String count = getAttValue("count");
            loveHomeInfo.setLoveMsgNum(count);

            String more = getAttValue("more");
            // Only the exact string "true" sets more; a missing attribute or any other value, such
            // as "TRUE", counts as false.
            if ("true".equals(more)) {
                loveHomeInfo.setMore(true);
            } else {
                loveHomeInfo.setMore(false);
            }

            // Item tags append to this list, so each item is expected after its dynamic start tag.
            // The list is handed to loveHomeInfo only when dynamic closes.
            loveMsgList = new ArrayList<LoveMsgDetails>();
        } else if ("item".equals(name)) {
            LoveMsgDetails loveMsg = new LoveMsgDetails();

            String sender = getAttValue("sender");
            loveMsg.setSenderJid(sender);

            String text = getAttValue("text");
            loveMsg.setText(text);

            String url = getAttValue("pic");
            loveMsg.setPic(url);

            String past = getAttValue("past");

            // past is read as a millisecond count for java.util.Date; a missing or unparsable
            // value gives 0, which is the epoch start.
            Date date = new Date(NumericUtils.parseLong(past, 0));
            loveMsg.setPast(date);
            String avatar = getAttValue("avatar");

            loveMsg.setAvatar(avatar);
            String audio = getAttValue("audio");
            loveMsg.setAudio(audio);

            String audiolen = getAttValue("audiolen");
            loveMsg.setAudiolen(audiolen);

            String nick = getAttValue("nick");
            loveMsg.setNick(nick);

            String dateline = getAttValue("dateline");
            loveMsg.setDateline(dateline);

            String id = getAttValue("id");
            loveMsg.setId(id);

            loveMsgList.add(loveMsg);
        }

    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndTag(String name) {
        if ("dynamic".equals(name)) {
            loveHomeInfo.setLoveMsgDetailList(loveMsgList);
        }
    }

}
