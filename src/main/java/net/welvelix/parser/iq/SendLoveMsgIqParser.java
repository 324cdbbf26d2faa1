/*
 * Handles the reply to committing a love message and reports only its error code. The code goes
 * out as an EditMarryPillowTalkEvent on the default EventBus and, when a listener is set, through
 * onJxaGetCommitLoveMsgResult. Result tags are ignored, and the code comes from the error
 * element's code attribute.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.EditMarryPillowTalkEvent;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class SendLoveMsgIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";
    private int errorCode;
    private final String parserName = "SendLoveMsgIqParser";

    protected void dispatchEvent() {
        super.dispatchEvent();
        // The EventBus post happens even with no listener, so bus subscribers get the code
        // regardless.
        EditMarryPillowTalkEvent event = new EditMarryPillowTalkEvent();
        event.code = this.errorCode;
        EventBus.getDefault().post(event);
        if (listener != null) {
            listener.onJxaGetCommitLoveMsgResult(errorCode);
        }
    }

    public void parseIQPackage(IQ currentIQ, String packet, XmppListener xmppListener) throws Exception {
        // The base parse runs before this class sets type, listener and its own state.
        super.parseIQPackage(currentIQ, packet, xmppListener);
        this.type = currentIQ.getType();
        this.listener = xmppListener;
        // Starts at 0 and changes only when an error element is parsed.
        this.errorCode = 0;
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
    }

    public void processEndTag(String tagName) {
    }
}
