/*
 * Parses a ball message record reply into a GET_BAll_RECORD_LIST event. Each ball_msg element
 * becomes a BallMessage appended in document order, and the ball_record element's address
 * attribute is kept separately. An error element sets the response code, and processEndDocument
 * sends all three together.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.throwball.BallMessage;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class BallRecordParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private ArrayList messages;
    private String address;
    private final String errorTag = "error";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_BAll_RECORD_LIST);
            event.setResponseCode(responseCode);
            event.setData(messages);
            event.setStrData1(address);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String req, XmppEventListener2 l) throws Exception {
        responseCode = 0;
        // Reset for each parse: a reply lacking ball_record sends a null address, and one with no
        // messages sends an empty list.
        messages = new ArrayList();
        address = null;
        listener = l;
        parseXml(iq, req, this);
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
    public void processResultStartTag(String tagName) {
        if ("ball_msg".equals(tagName)) {
            BallMessage msg = new BallMessage();
            msg.setBody(getAttValue("body"));
            msg.setAddress(getAttValue("address"));
            // msg_time is parsed as a long with 0 on failure, and is_read as an int with 0, so an
            // absent flag reads as 0.
            msg.setMsg_time(NumericUtils.parseLong(getAttValue("msg_time"), 0L));
            msg.setIs_read(NumericUtils.parseInt(getAttValue("is_read"), 0));
            messages.add(msg);
        } else if ("ball_record".equals(tagName)) {
            // A later ball_record element replaces an earlier address.
            address = getAttValue("address");
        }
    }

    @Override
    public void processErrorStartTag(String tagName) {
        if (tagName.equals(errorTag)) {
            // An unreadable code falls back to 0, the same value as a success.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }

}
