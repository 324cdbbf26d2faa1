/*
 * Parses the reply to a remarks-price request and posts a ModifyRemarksPriceEvent on the default
 * EventBus. parseIQPackage runs the superclass version, resets responseCode, stores the listener
 * and creates a fresh event. parseXml then drives the callbacks: the price element supplies the
 * money type and amount, an error element supplies the code, and processEndDocument posts the
 * event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.ModifyRemarksPriceEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetModifyRemarksPriceParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    ModifyRemarksPriceEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        event.code = responseCode;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String rawXml, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, rawXml, listener);
        responseCode = 0;
        this.listener = listener;
        event = new ModifyRemarksPriceEvent();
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
                // For example, code="402" gives responseCode 402, with 0 as the fallback value.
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
        switch (tag) {
            case "price":
                // Both values stay as attribute strings. If several price elements arrive, the
                // last one's values are posted.
                event.money_type = getAttValue("money_type");
                event.money = getAttValue("money");
                break;
            default:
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
