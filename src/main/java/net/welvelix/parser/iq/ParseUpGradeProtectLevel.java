/*
 * Parses the reply to a level upgrade. The newlevel text comes from the result, and the code and
 * desc attributes come from an error element. All three are forwarded to onJxaUpgradeProtectLevel
 * when parsing ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.XmppListener;

public class ParseUpGradeProtectLevel extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private final String tag = "ParseUpGradeProtectLevel";
    
    private final String errorTag = "error";
    private int errorCode;
    private String errorDesc;

    private String newLevel;
    
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // The arguments are passed in the order code, level text, description.
            listener.onJxaUpgradeProtectLevel(errorCode,newLevel,errorDesc);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppListener listener)
            throws Exception {
        this.listener = listener;
        errorCode = 0;
        // newLevel starts as "", so a reply without a newlevel element reports an empty string.
        newLevel = "";
        parseXml(iq, xml, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String localName) {
        if (localName.equals(errorTag)) {
            // A missing or non-numeric code falls back to 0; desc is stored as given.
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

    @Override
    public void processResultStartTag(String localName) {
        if (localName.equals("newlevel")) {
            // The level is kept as raw text and is not parsed into a number.
            newLevel = readElementText();
        }
    }

    @Override
    public void processSetStartTag(String localName) {
    }

    @Override
    public void processStartDocument() {
    }
}
