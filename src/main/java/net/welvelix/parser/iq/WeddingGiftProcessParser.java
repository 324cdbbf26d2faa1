/*
 * Turns a wedding gift progress packet into a WeddingSceneGiftProcessEvent and posts it on the
 * default EventBus instead of the listener. parseIQPackage resets the code and creates a fresh
 * event, then parseXml reports tags back to this object. The "process" element fills the event, an
 * "error" element sets responseCode, and processEndDocument sends the result.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.newmarry.weddingscene.WeddingSceneGiftProcessEvent;

import de.greenrobot.event.EventBus;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingGiftProcessParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private WeddingSceneGiftProcessEvent giftProcessEvent;
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The code is copied only at dispatch time, so an error tag read anywhere in the packet
        // still reaches the event; 0 means no code was parsed.
        giftProcessEvent.code = responseCode;
        EventBus.getDefault().post(giftProcessEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String packet, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, packet, listener);
        // The reset comes after the base call so a code from an earlier packet handled by this
        // instance does not leak into the new event.
        responseCode = 0;
        this.listener = listener;
        // The start-tag handlers write into this object, so it must exist before parseXml runs; a
        // new one per packet keeps old attribute values out.
        giftProcessEvent = new WeddingSceneGiftProcessEvent();
        parseXml(iq, packet, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String localName) {

    }

    @Override
    public void processErrorStartTag(String localName) {
        switch (localName) {
            case "error":
                // The code comes from the "code" attribute; a missing or non-numeric
                // value gives 0, the same as success.
                responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
                break;
            default:
                break;
        }
    }


    @Override
    public void processResultStartTag(String localName) {
        switch (localName) {
            case "process":
                // The result and set handlers map the same three "process" attributes the same
                // way, storing each as the raw attribute string.
                giftProcessEvent.marriageMsg = getAttValue("marriagemsg");
                giftProcessEvent.curGold = getAttValue("finshgold");
                giftProcessEvent.total = getAttValue("tatal");
                break;
        }
    }

    @Override
    public void processSetStartTag(String localName) {
        switch (localName) {
            case "process":
                giftProcessEvent.marriageMsg = getAttValue("marriagemsg");
                giftProcessEvent.curGold = getAttValue("finshgold");
                giftProcessEvent.total = getAttValue("tatal");
                break;
        }
    }

    @Override
    public void processGetStartTag(String localName) {

    }

    @Override
    public void processStartDocument() {

    }
}
