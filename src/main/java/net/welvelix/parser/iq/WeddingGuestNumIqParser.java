package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingGuestNumIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag = "error";
    private int guestCount;
    private String marryId;
    private int errorCode;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // The callback always receives all three values; when no elements arrived it gets
            // count 0, an empty id and error 0.
            listener.onJxaGetWeddingGuestNumResult(guestCount, marryId, errorCode);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String packet, XmppListener listener)
            throws Exception {
        super.parseIQPackage(iq, packet, listener);
        this.type = iq.getType();
        this.listener = listener;
        errorCode = 0;
        guestCount = 0;
        // An empty string, not null, is the default, so callers get a non-null id even when
        // "marryid" is absent.
        marryId = "";
        this.parseXml(iq, packet, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    private final String parserTag = "WeddingGuestNumIqParser";

    public void processEndTag(String localName) {

    }

    public void processErrorStartTag(String localName) {
        if (localName.equals(errorTag)) {
            String valueStr = this.getAttValue("code");
            errorCode = NumericUtils.parseInt(valueStr, 0);
        }
    }

    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {

    }

    @Override
    public void processSetStartTag(String localName) {
        String text;
        if ("marryid".equals(localName)) {
            marryId = readElementText();
        } else if ("count".equals(localName)) {
            text = readElementText();
            // The count text is parsed as an int; missing or non-numeric text gives 0. For example
            // "12" gives 12 and "abc" gives 0.
            guestCount = NumericUtils.parseInt(text, 0);
        }
    }

    @Override
    public void processStartDocument() {
    }

}
