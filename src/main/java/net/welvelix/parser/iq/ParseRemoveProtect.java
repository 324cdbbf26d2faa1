/*
 * Parses a reply that carries a protected flag and an optional error element, and reports the code
 * and the flag through onJxaGetRemoveProtect after the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.XmppListener;

public class ParseRemoveProtect extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

    private final String tag = "ParseRemoveProtect";
    
    private final String errorTag = "error";
    private int errorCode;

    private boolean protectedState;
    
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // This runs from processEndDocument, so it fires once per parsed reply.
            listener.onJxaGetRemoveProtect(errorCode,protectedState);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppListener listener)
            throws Exception {
        this.listener = listener;
        errorCode = 0;
        // The default is false, so a reply without a protected element reports false.
        protectedState = false;
        parseXml(iq, xml, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String localName) {
        if (localName.equals(errorTag)) {
            // A missing or non-numeric code falls back to 0.
            errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }        
    }

    @Override
    public void processEndTag(String localName) {
    }

    @Override
    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
        if (localName.equals("protected")) {
            // Only the exact, case-sensitive text "true" gives true; "True", "1" or empty text
            // give false.
            if (readElementText().equals("true")) {
                protectedState = true;
            }else {
                protectedState = false;
            }
        }
    }

    @Override
    public void processSetStartTag(String localName) {
    }

    @Override
    public void processStartDocument() {
    }

}
