/*
 * Parses a miyou mini-card reply into a MiYouMiniVcardEvent and posts it on the default EventBus.
 * parseIQPackage first runs the superclass version, then resets responseCode and creates a fresh
 * event before parseXml drives the callbacks. Each result tag sets one string field from the
 * element text, while error tags set only the code. processEndDocument copies the code onto the
 * event and posts it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetMiYouMiniVcardParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private MiYouMiniVcardEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        event.code = responseCode;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String rawXml, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, rawXml, listener);
        // The code is reset after the superclass call and before parsing, so dispatch sees 0
        // unless this reply's error element sets one.
        responseCode = 0;
        event = new MiYouMiniVcardEvent();
        this.listener = listener;
        this.parseXml(iq, rawXml, this);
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
        switch (tag) {
            case "error":
                // Only the code attribute is kept, so code="404" gives 404. The error text is not
                // read, so the posted event carries the code alone.
                responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        // Each listed tag copies its element text into the event field of the same name. Other
        // tags fall through with no effect, and a field whose tag is absent keeps whatever the new
        // event starts with.
        switch (tag) {
            case "keep_he":
                event.keep_he = readElementText();
                break;
            case "keep_me":
                event.keep_me = readElementText();
                break;
            case "to_miyou_nick":
                event.to_miyou_nick = readElementText();
                break;
            case "to_miyou_avatar":
                event.to_miyou_avatar = readElementText();
                break;
            case "from_miyou_nick":
                event.from_miyou_nick = readElementText();
                break;
            case "from_miyou_avatar":
                event.from_miyou_avatar = readElementText();
                break;
            case "sex":
                event.sex = readElementText();
                break;
            case "forbid":
                event.forbid = readElementText();
                break;
            case "send_gift":
                event.send_gift = readElementText();
                break;
            case "gift_id":
                event.gift_id = readElementText();
                break;
        }
    }

    @Override
    public void processSetStartTag(String tag) {
    }

    @Override
    public void processStartDocument() {
    }

}
