/*
 * Parses a marriage-management IQ reply into a MarryInfo and posts it with the error code on the
 * default EventBus as a GetMarryInfoEvent. parseIQPackage resets its state and passes itself to
 * parseXml. Start-tag callbacks fill the couple details, love level, heart counts, divorce and
 * cover fields. A gifts or dynamic element opens a list that its gift or item children append to,
 * and the matching end tag attaches that list to the MarryInfo. The list fields are shared between
 * start and end callbacks, so a gifts or dynamic element must come before its children, and end of
 * document dispatches the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.MarryDynamic;
import net.dalrira.MarryGiftInfo;
import net.dalrira.MarryInfo;
import net.dalrira.event.GetMarryInfoEvent;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 结婚管理信息
 */
public class MarryInfoIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String logTag = "MarryInfoIqParser";

    /**
     * Recreated for each stanza; if no gifts or dynamic element appears, the matching list setter
     * is never called.
     */
    private MarryInfo marryInfo;
    /**
     * Set only by an error element's code attribute; otherwise it stays at the 0 set in
     * parseIQPackage.
     */
    private int errorCode;

    /**
     * Created when a dynamic element starts and handed to marryInfo when it ends; item elements
     * append to it in between.
     */
    private ArrayList<MarryDynamic> dynamicList;
    /**
     * Follows the same lifecycle as dynamicList, driven by gifts and gift elements.
     */
    private ArrayList<MarryGiftInfo> giftList;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        GetMarryInfoEvent infoEvent = new GetMarryInfoEvent();
        infoEvent.marryInfo = marryInfo;
        // A value of 0 means either no error element was seen or its code attribute was not
        // numeric.
        infoEvent.code = errorCode;
        EventBus.getDefault().post(infoEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String eventType,
                               XmppListener listener) throws Exception {
        // Base processing runs first; then the type, listener and per-stanza state are set before
        // parsing begins.
        super.parseIQPackage(iq, eventType, listener);
        type = iq.getType();
        this.listener = listener;
        this.errorCode = 0;
        this.marryInfo = new MarryInfo();

        parseXml(iq, eventType, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String currentTag) {

    }

    @Override
    public void processSetStartTag(String currentTag) {

    }

    @Override
    public void processErrorStartTag(String currentTag) {
        if ("error".equals(currentTag)) {
            // A missing or non-numeric code gives 0.
            this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String currentTag) {
        String jid;
        String avatar;
        if ("husband".equals(currentTag)) {
            jid = getAttValue("jid");
            String avatar1 = getAttValue("avatar");
            String nick1 = getAttValue("nick");
            marryInfo.setHusbandJid(jid);
            marryInfo.setHusbandNick(nick1);
            marryInfo.setHusbandAvatar(avatar1);
        } else if ("wife".equals(currentTag)) {
            jid = getAttValue("jid");
            String nick2 = getAttValue("nick");
            avatar = getAttValue("avatar");
            marryInfo.setWifeJid(jid);
            marryInfo.setWifeNick(nick2);
            marryInfo.setWifeAvatar(avatar);
        } else if ("level".equals(currentTag)) {
            String digital = getAttValue("digital");
            // digital is the numeric level, and a missing or non-numeric value becomes 0; desc
            // supplies the level's display name.
            marryInfo.setLoveLevel(NumericUtils.parseInt(digital, 0));

            String desc = getAttValue("desc");
            marryInfo.setLoveName(desc);

        } else if ("days".equals(currentTag)) {
            // Stored as the raw element text, not parsed to a number.
            String day = readElementText();
            marryInfo.setWeddingDays(day);
        } else if ("heart".equals(currentTag)) {
            String target = getAttValue("current");
            marryInfo.setLoveCurrentNum(target);

            String target1 = getAttValue("target");
            marryInfo.setLoveTargetNum(target1);
        } else if ("gifts".equals(currentTag)) {
            // A new list is made for each gifts element; following gift children are appended
            // until the gifts end tag attaches it.
            giftList = new ArrayList<>();
        } else if ("gift".equals(currentTag)) {
            String id = getAttValue("id");
            String pic2 = getAttValue("pic");
            MarryGiftInfo info = new MarryGiftInfo();
            info.setGiftId(NumericUtils.parseInt(id, 0));
            info.setPic(pic2);
            // Relies on giftList having been created by an enclosing gifts start tag.
            giftList.add(info);
        } else if ("dynamic".equals(currentTag)) {
            dynamicList = new ArrayList<>();
        } else if ("item".equals(currentTag)) {
            MarryDynamic dynamic = new MarryDynamic();
            dynamic.setLoveSummary(getAttValue("summary"));
            String past = getAttValue("past");
            // past is read as a long millisecond count passed to Date; a missing or invalid value
            // becomes 0, which is the Date epoch.
            dynamic.setLoveBefore(new Date(NumericUtils.parseLong(past, 0)));
            dynamic.setLoveSendby(getAttValue("sendby"));
            dynamic.setLoveAvatar(getAttValue("avatar"));
            // Relies on dynamicList having been created by a preceding dynamic start tag.
            dynamicList.add(dynamic);
        } else if ("marryid".equals(currentTag)) {
            String marryId = readElementText();
            marryInfo.setMarryId(marryId);
        }
        //离婚协议的属性
        else if (currentTag.equals("divorce")) {
            marryInfo.setApplicant(getAttValue("requser"));
            // The applicant comes from the requser attribute, and the status comes from the
            // element text, defaulting to 0.
            marryInfo.setDivorceStatus(NumericUtils.parseInt(readElementText(), 0));
        }
        //结婚时间
        else if (currentTag.equals("marry_time")) {
            // Missing or non-numeric text stores 0.
            marryInfo.setMarry_time(NumericUtils.parseLong(readElementText(), 0));
        }
        //结婚/离婚属性
        else if (currentTag.equals("broken")) {
            marryInfo.setBreakMarryMoneyType(getAttValue("moneytype"));
            marryInfo.setBreakMarryPrice(getAttValue("price"));
        } else if ("cover".equals(currentTag)) {
            marryInfo.setCover(readElementText());
        }
        else if ("props".equals(currentTag)) {
            marryInfo.setPropid(getAttValue("propid"));
            marryInfo.setPropname(getAttValue("propname"));

            marryInfo.setProppic(getAttValue("proppic"));
        }
    }

    @Override
    public void processEndTag(String currentTag) {
        // Lists are attached only when their closing tag arrives, so the MarryInfo receives each
        // list with all its children already added.
        if ("gifts".equals(currentTag)) {
            marryInfo.setGiftInfoList(giftList);
        } else if ("dynamic".equals(currentTag)) {
            marryInfo.setMarryDynamicList(dynamicList);
        }
    }
}
