/*
 * Turns an IQ reply into an ALXmppEvent of type XIE_REN_FU_ORG_BOSS and posts it to the listener
 * when the document ends. The first string slot holds the error element's code attribute. The
 * second holds the text of an id element seen through a set-type start tag. Either slot is null
 * when its element is absent.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsCochairmanRelieveParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag35 = "OrganizationsCochairmanRelieveParser";
    private String errorCode = null;
    private String bossId = null;
    
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XIE_REN_FU_ORG_BOSS);
            event.setStrData1(errorCode);
            event.setStrData2(bossId);
            listener.onNewXmppEventPostRequest(event);
        }
    }
    
    @Override
    public void parseIQPackage(IQ iq, String fromJID,
            XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, fromJID, listener);
        this.type = iq.getType();
        this.listener = listener;
        // Cleared for each packet so a reused instance does not report the previous packet's code or id.
        errorCode = null;
        bossId = null;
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
        if (elementName.equals("error")) {
            errorCode = getAttValue("code");
        }
    }

    @Override
    public void processSetStartTag(String elementName) {
        // The id is read in the set-type handler, not the result one, so an id element inside a
        // result reply is not captured.
        if (elementName.equals("id")) {
            bossId = readElementText();
        }
    }

    @Override
    public void processEndTag(String elementName) {
        
    }
}
