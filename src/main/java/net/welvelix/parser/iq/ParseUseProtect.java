/*
 * Parses the reply to a use-protect request, reading only the error element. Its code and desc are
 * passed to onJxaGetUseProtect at document end, and result elements are ignored.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.XmppListener;

public class ParseUseProtect extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

    private final String tag = "ParseUseProtect";
    
    private final String errorTag = "error";
    private int errorCode;
    private String errorDesc;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaGetUseProtect(errorCode, errorDesc);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppListener listener)
            throws Exception {
        this.listener = listener;
        // Only errorCode is reset per reply, so a reply with no error element reports 0.
        errorCode = 0;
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
            errorDesc = getAttValue("desc");
        }
    }

    @Override
    public void processEndTag(String localName) {
    }

    @Override
    public void processGetStartTag(String localName) {
    }

    /**
     * Result content is not read here; the listener tells the outcome apart only by the code.
     */
    @Override
    public void processResultStartTag(String localName) {
    }

    @Override
    public void processSetStartTag(String localName) {
    }

    @Override
    public void processStartDocument() {
    }
}
