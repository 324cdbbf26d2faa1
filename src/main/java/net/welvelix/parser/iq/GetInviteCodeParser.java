/*
 * Reads an invite code and a jindou value from the text of two result elements and reports them to
 * the XmppEventListener2 as an ALXmppEvent of type REQUEST_INVITE_CODE. parseIQPackage resets both
 * strings and then runs parseXml with this object as the callback. processEndDocument triggers
 * dispatchEvent. Error elements are ignored, so an error reply still dispatches, carrying whatever
 * strings were read, or empty ones.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetInviteCodeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String logTag = "GetInviteCodeParser";

    private final String inviteKey = "invite";

    private final String jindouKey = "jindou";

    /**
     * Reset to "" in parseIQPackage, so a reply without the element reports an empty string rather
     * than an earlier value.
     */
    private String inviteCode = "";
    private String jindou = "";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // The values travel in the event's two string slots. No response code is set on this
            // event.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REQUEST_INVITE_CODE);
            event.setStrData1(inviteCode);
            event.setStrData2(jindou);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String payloadXml, XmppEventListener2 listener) throws Exception {
        this.listener = listener;
        inviteCode = "";
        jindou = "";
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

    }

    @Override
    public void processResultStartTag(String tagName) {
        // The tag name is matched against the inviteKey and jindouKey constants, and the element's
        // text becomes the value.
        if (inviteKey.equals(tagName)) {
            inviteCode = readElementText();
        } else if (jindouKey.equals(tagName)) {
            jindou = readElementText();
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }
}
