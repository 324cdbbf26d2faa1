/*
 * Parses the reply to removing an organization blacklist entry. It takes the jid text from the
 * result and the code from an error element, and reports both to
 * onJxaRemoveOrganizationBlackListResult at document end.
 */
package net.welvelix.parser.iq;

import net.calnovan.XmppListener;

public class ParseRemoveOrganizationBlackListResult extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private String tag = "ParseRemoveOrganizationBlackListResult";
    
    private String jid;
    
    private final String errorTag = "error";
    private int errorCode = 0;

    @Override
    protected void dispatchEvent(){
        super.dispatchEvent();
        if(listener != null){
            // jid is still "" when no jid element was read, for example on an error reply.
            listener.onJxaRemoveOrganizationBlackListResult(errorCode, jid);
        }
    }
    
    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppListener listener)
            throws Exception {
        this.listener = listener;
        errorCode = 0;
        // jid starts as an empty string rather than null, so the listener always receives a
        // non-null jid.
        jid = "";
        parseXml(iq, xml, this);        
    }

    @Override
    public void processSetStartTag(String localName) {
    }
 
    @Override
    public void processGetStartTag(String localName) {
    }
 
    @Override
    public void processResultStartTag(String localName) {
        if(localName.equals("jid")){
            // If several jid elements appear, the last one read is the one kept.
            jid = readElementText();
        }
    }

    @Override
    public void processErrorStartTag(String localName) {
        if (localName.equals(errorTag)){
            // Integer.parseInt has no fallback here, so a non-numeric code throws
            // NumberFormatException.
            errorCode = Integer.parseInt(getAttValue("code"));
        }
    }

    @Override
    public void processEndTag(String localName) {
    }
    
    @Override
    public void processStartDocument() {
        
    }
    
    @Override
    public void processEndDocument() {
        dispatchEvent();
    }
}
