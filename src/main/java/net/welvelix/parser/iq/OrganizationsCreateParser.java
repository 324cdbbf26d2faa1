/*
 * Turns an IQ reply into an ALXmppEvent of type CREATE_ORG and posts it to the listener at
 * document end. Result start tags supply the id and name, and the error start tag supplies the
 * error code and description. The four values fill string slots one to four in that order, with
 * null for any element that did not appear.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsCreateParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag36 = "OrganizationsCreateParser";
    /**
     * All four start null and are cleared again for each packet. A reply with no error element
     * therefore posts null error fields, and one with no id or name result tags posts null for
     * those.
     */
    private String orgId = null;
    private String orgName = null;
    private String errorCode = null;
    private String errorDesc = null;
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.CREATE_ORG);
            event.setStrData1(orgId);
            event.setStrData2(orgName);
            event.setStrData3(errorCode);
            event.setStrData4(errorDesc);
            listener.onNewXmppEventPostRequest(event);
        }
    }
    
    @Override
    public void parseIQPackage(IQ iq, String fromJID,
            XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, fromJID, listener);
        this.type = iq.getType();
        this.listener = listener;
        orgId = null;
        orgName = null;
        errorCode = null;
        errorDesc = null;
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
        if (elementName.equals("id")) {
            // The id and name are kept as raw element text, so the listener receives strings
            // rather than numbers.
            orgId = readElementText();
        } else if (elementName.equals("name")) {
            orgName = readElementText();
        }
    }

    @Override
    public void processErrorStartTag(String elementName) {
        if (elementName.equals("error")) {
            errorCode = getAttValue("code");
            // Both come from attributes of the same error element and are kept as raw strings.
            errorDesc = getAttValue("desc");
        }
    }

    @Override
    public void processSetStartTag(String elementName) {

    }

    @Override
    public void processEndTag(String elementName) {

    }
}
