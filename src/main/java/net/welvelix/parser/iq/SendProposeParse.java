/*
 * Parses the reply to a marriage proposal into a MarryInfo holding the marryid and withuser
 * element texts, plus an error code from the error element. When parsing ends, dispatchEvent sends
 * a REUQEST_JIEHUN event to the listener with that code and the MarryInfo.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.MarryInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class SendProposeParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";
    private int errorCode;
    private MarryInfo marryInfo;
    private final String parserName = "SendProposeParse";

    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REUQEST_JIEHUN);
            // The error code travels in the event's int data rather than through setResponseCode
            // as in the sibling parsers.
            event.setIntData(this.errorCode);
            event.setData(this.marryInfo);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    public void parseIQPackage(IQ currentIQ, String packet, XmppEventListener2 xmppListener) throws Exception {
        this.listener = xmppListener;
        this.errorCode = 0;
        this.marryInfo = null;
        // A fresh MarryInfo for each packet means a reply without marryid or withuser leaves those
        // fields unset rather than showing an earlier proposal's values.
        this.marryInfo = new MarryInfo();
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
            this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    public void processResultStartTag(String tagName) {
        if (tagName.equals("marryid")) {
            this.marryInfo.setMarryId(readElementText());
        } else if (tagName.equals("withuser")) {
            this.marryInfo.setLoverJid(readElementText());
        }
    }

    public void processEndTag(String tagName) {
    }
}
