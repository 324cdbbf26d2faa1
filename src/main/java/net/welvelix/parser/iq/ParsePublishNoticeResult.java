/*
 * Reports the outcome of a publish request: only the code attribute of an error element is read,
 * and it is passed to onJxaPublishOrganizationResult when parsing ends, with 0 meaning no error
 * element was seen.
 */
package net.welvelix.parser.iq;

import net.calnovan.XmppListener;

public class ParsePublishNoticeResult extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private String tag = "ParsePublishNoticeResult";
    
    private final String errorTag = "error";
    private int errorCode = 0;

    @Override
    protected void dispatchEvent(){
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaPublishOrganizationResult(errorCode);
        }
    }
    
    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppListener listener) throws Exception{
        this.listener = listener;
        // This is reset for each reply because the parser object can be reused.
        errorCode = 0;
        parseXml(iq,xml,this);
    }
    
    @Override
    public void processSetStartTag(String localName) {
    }
 
    @Override
    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
    }

    @Override
    public void processErrorStartTag(String localName) {
        if (localName.equals(errorTag)){
            // Integer.parseInt has no fallback, so a non-numeric code throws NumberFormatException
            // instead of giving 0.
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
