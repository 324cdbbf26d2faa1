/*
 * Parses a marriage-certificate IQ reply into a MarryCertificateInfoBean and posts it on the
 * default EventBus inside a GetMarryCertificateEvent. parseIQPackage resets the response code and
 * creates a new event and bean. It then passes this object to parseXml as the callback, so the
 * process methods fill the shared bean as tags arrive. Error elements set responseCode and
 * content, while result elements for owner, husband, wife and background picture copy their
 * attributes into the bean. At end of document, dispatchEvent copies the code, error text and bean
 * onto the event and posts it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.MarryCertificateInfoBean;
import net.dalrira.event.GetMarryCertificateEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 获取结婚证 Parser
 */
public class MarryCertificateParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    /**
     * Filled field by field as result tags are handled, and replaced with a new instance for each
     * parsed stanza.
     */
    private MarryCertificateInfoBean certificateInfo;
    /**
     * Created for each stanza in parseIQPackage, and filled and posted only in dispatchEvent.
     */
    private GetMarryCertificateEvent certificateEvent;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // This is 0 unless an error element supplied a numeric code, because parseIQPackage resets
        // it before parsing.
        certificateEvent.code = responseCode;
        certificateEvent.errorDesc = content;
        certificateEvent.bean = certificateInfo;
        EventBus.getDefault().post(certificateEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String eventType,
                               XmppEventListener2 listener) throws Exception {
        // Reset so that a code from an earlier stanza parsed by this same instance does not reach
        // this stanza's event.
        responseCode = 0;
        this.listener = listener;
        certificateEvent = new GetMarryCertificateEvent();
        certificateInfo = new MarryCertificateInfoBean();
        // This must come after the fields are recreated, since the callbacks write into
        // certificateInfo and end of document posts certificateEvent.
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
        if (currentTag.equals("error")) {
            // A missing or non-numeric code attribute falls back to 0; for example, code="abc"
            // gives 0, which looks the same as success.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String currentTag) {
        if ("owner".equals(currentTag)) {
            //拥有者名称 昵称
            certificateInfo.owner_jid = getAttValue("jid");
            certificateInfo.owner_nick = getAttValue("nick");
            //结婚日期
            certificateInfo.owner_date = getAttValue("date");
            //序列号
            certificateInfo.owner_serial = getAttValue("serial");
        }
        //老公
        else if ("husband".equals(currentTag)) {
            certificateInfo.husband_jid = getAttValue("jid");
            certificateInfo.husband_avatar = getAttValue("avatar");
            certificateInfo.husband_nick = getAttValue("nick");
            //老公 性别
            certificateInfo.husband_sex = getAttValue("sex");
            //老公 生日
            certificateInfo.husband_birthday = getAttValue("birthday");
            //老公 家乡
            certificateInfo.husband_org = getAttValue("org");
        }
        //妻子
        else if ("wife".equals(currentTag)) {
            certificateInfo.wife_jid = getAttValue("jid");
            certificateInfo.wife_avatar = getAttValue("avatar");
            certificateInfo.wife_nick = getAttValue("nick");

            //妻子 性别
            certificateInfo.wife_sex = getAttValue("sex");
            //妻子生日
            certificateInfo.wife_birthday = getAttValue("birthday");
            //妻子家乡
            certificateInfo.wife_org = getAttValue("org");
        }
        //背景图片
        else if ("backpic".equals(currentTag)) {
            // The picture comes from the pic attribute, while the id is the element's text
            // content.
            certificateInfo.backpic_pic = getAttValue("pic");
            certificateInfo.backpic_id = readElementText();
        }
    }

    @Override
    public void processEndTag(String currentTag) {

    }
}
