/*
 * Turns an IQ reply into an ALXmppEvent of type REN_MING_FU_ORG_BOSS and posts it to the listener
 * at document end. The event's first string slot carries the error element's code attribute, or
 * null when no error element was parsed.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsCochairmanAppointParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag34 = "OrganizationsCochairmanAppointParser";
    /**
     * Null means no error element was seen in the current packet.
     */
    private String errorCode = null;
    
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REN_MING_FU_ORG_BOSS);
            event.setStrData1(errorCode);
            listener.onNewXmppEventPostRequest(event);
        }
    }
    
    @Override
    public void parseIQPackage(IQ iq, String fromJID,
            XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, fromJID, listener);
        this.type = iq.getType();
        this.listener = listener;
        // Reset before each parse so the posted code belongs to this packet and not an earlier
        // one.
        errorCode = null;
        parseXml(iq, fromJID, this);
    }

    @Override
    public void processStartDocument() {
        
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String elementName) {
        
    }

    @Override
    public void processResultStartTag(String elementName) {
        
    }

    @Override
    public void processErrorStartTag(String elementName) {
        // The code is kept as the raw attribute string rather than parsed as a number.
        if (elementName.equals("error")) {
            errorCode = getAttValue("code");
        }
    }

    @Override
    public void processSetStartTag(String elementName) {
        
    }

    @Override
    public void processEndTag(String elementName) {
        
    }
}
