/*
 * Parses the result of sending a red packet: the type and amount attributes of a cost element and,
 * on error, the code attribute of the error element. parseIQPackage clears the fields before
 * parseXml drives the tag callbacks, and processEndDocument sends one SEND_HONGBAO event carrying
 * the code, type and amount.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class SendHongbaoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String parserName = "LiaoBaTagsParser";
    private final String errorTag = "error";
    private String errorMessage;
    private String moneyType;
    private String moneyAmount;

    protected void dispatchEvent() {
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SEND_HONGBAO);
            event.setResponseCode(this.responseCode);
            // Type and amount are passed on as raw attribute strings, and both stay null if no
            // cost element was present.
            event.setStrData1(this.moneyType);
            event.setStrData2(this.moneyAmount);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    public void parseIQPackage(IQ currentIQ, String packet, XmppEventListener2 xmppListener) throws Exception {
        this.listener = xmppListener;
        this.errorMessage = "";
        this.moneyType = null;
        this.moneyAmount = null;
        // This is reset so a code from a previous packet is not reported; 0 remains when no error
        // element appears.
        this.responseCode = 0;
        parseXml(currentIQ, packet, this);
    }

    public void processStartDocument() {
    }

    public void processEndDocument() {
        dispatchEvent();
    }

    public void processGetStartTag(String tagName) {
    }

    public void processSetStartTag(String tagName) {
    }

    public void processErrorStartTag(String tagName) {
        if (tagName.equals("error")) {
            this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            this.errorMessage = readElementText();
        }
    }

    public void processResultStartTag(String tagName) {
        if (tagName.equals("cost")) {
            this.moneyType = getAttValue("type");
            this.moneyAmount = getAttValue("amount");
        }
    }

    public void processEndTag(String tagName) {
    }
}
