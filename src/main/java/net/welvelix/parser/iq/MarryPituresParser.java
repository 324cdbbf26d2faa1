/*
 * Parses a marriage-pictures IQ reply into a MarryPicturesInfoBean and posts it on the default
 * EventBus inside a GetMarryPicturesEvent. parseIQPackage resets the response code, builds a new
 * event and bean, and passes itself to parseXml as the callback. Result tags copy the partners'
 * jids and avatars, plus the pic attribute and text id of the dress, background, ring and gift
 * elements, into the shared bean. An error element sets the code and error text. The
 * end-of-document callback fills the event and posts it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.MarryPicturesInfoBean;
import net.dalrira.event.GetMarryPicturesEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 获取图片信息 Parser
 */
public class MarryPituresParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private GetMarryPicturesEvent picturesEvent;
    private MarryPicturesInfoBean picturesInfo;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // responseCode is 0 unless an error element gave a numeric code.
        picturesEvent.code = responseCode;
        picturesEvent.errorDesc = content;
        picturesEvent.bean = picturesInfo;
        EventBus.getDefault().post(picturesEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String eventType,
                               XmppEventListener2 listener) throws Exception {
        // Cleared for each stanza so an earlier error code does not carry over.
        responseCode = 0;
        this.listener = listener;
        picturesEvent = new GetMarryPicturesEvent();
        picturesInfo = new MarryPicturesInfoBean();
        // The fields must exist before this call, because the callbacks write into them during
        // parsing.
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
            // A missing or non-numeric code falls back to 0.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String currentTag) {
        if ("avatar".equals(currentTag)) {
            // A single avatar element carries both partners, told apart by the hus and wife
            // attribute prefixes.
            picturesInfo.husjid = getAttValue("husjid");
            picturesInfo.husavatar = getAttValue("husavatar");

            picturesInfo.wifejid = getAttValue("wifejid");
            picturesInfo.wifeavatar = getAttValue("wifeavatar");
        }
        //婚纱图片
        else if ("dress".equals(currentTag)) {
            picturesInfo.dress_pic = getAttValue("pic");
            // For each picture element, the pic attribute gives the image and the element text
            // gives its id; the same pattern repeats for backpic, ring and gift.
            picturesInfo.dress_id = readElementText();
        }
        //背景图片
        else if ("backpic".equals(currentTag)) {
            picturesInfo.backpic_pic = getAttValue("pic");
            picturesInfo.backpic_id = readElementText();
        }
        //戒指图片
        else if ("ring".equals(currentTag)) {
            picturesInfo.ring_pic = getAttValue("pic");
            picturesInfo.ring_id = readElementText();
        }
        //礼物图片
        else if ("gift".equals(currentTag)) {
            picturesInfo.gift_pic = getAttValue("pic");
            picturesInfo.gift_id = readElementText();
        }

        else if("dateline".equals(currentTag)) {
            // Stored as the raw text of the dateline element.
            picturesInfo.dateling = readElementText();
        }
    }

    @Override
    public void processEndTag(String currentTag) {

    }
}
