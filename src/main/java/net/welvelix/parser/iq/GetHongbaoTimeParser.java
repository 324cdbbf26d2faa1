/*
 * Reads the remaining free time from a reply and hands it to the XmppEventListener2 as an
 * ALXmppEvent of type GET_HONGBAO_FREE_TIME. parseIQPackage stores the listener and resets the
 * code before parseXml drives the hooks. processEndDocument triggers dispatchEvent. Nothing is
 * sent if no listener was given.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetHongbaoTimeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    
    /**
     * This field is not reset in parseIQPackage. It starts at 0 for a new instance and otherwise
     * keeps the last parsed value.
     */
    int freeTime;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_HONGBAO_FREE_TIME);
            // The code is 0 unless an error element supplied one.
            event.setResponseCode(responseCode);
            event.setData(this.freeTime);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String payloadXml, XmppEventListener2 listener) throws Exception {
        this.responseCode = 0;
        this.listener = listener;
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
        if (tagName.equals("error")) {
            // Only the code attribute is read. The error text is not kept.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String tagName) {
        if ("remain_time".equals(tagName)) {
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and that
            // exception leaves this callback.
            freeTime = Integer.parseInt(readElementText());
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }
}
