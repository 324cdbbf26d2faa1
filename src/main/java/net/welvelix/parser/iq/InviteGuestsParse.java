/*
 * Handles the reply to inviting wedding guests, which carries no data. Only the error code from an
 * error element is posted, as an INVITE_WEDDING_USER_RESULT event, when the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class InviteGuestsParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    private int errorCode;
    private final String logTag = "InviteGuestsParse";
    private final String errorTag = "error";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(
                    ALXmppEventType.INVITE_WEDDING_USER_RESULT);
            // The code goes into int data rather than the response code; 0 means no error element
            // was parsed or its code was not numeric.
            event.setIntData(errorCode);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String content,
                               XmppEventListener2 listener) throws Exception {
        this.listener = listener;
        // Reset for each reply, because the parser instance keeps the code between calls.
        errorCode = 0;
        parseXml(iq, content, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processSetStartTag(String element) {

    }

    @Override
    public void processGetStartTag(String element) {

    }

    @Override
    public void processResultStartTag(String element) {

    }

    @Override
    public void processErrorStartTag(String element) {
        if (element.equals("error")) {
            errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processEndTag(String element) {

    }
}
