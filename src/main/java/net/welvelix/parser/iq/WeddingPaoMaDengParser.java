package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingPaoMaDengParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag = "error";

    private int errorCode;
    private String anims;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_PAOMADENG_SERVER);
            // The error code goes in int data and the anims text in string data 1.
            event.setIntData(errorCode);
            event.setStrData1(anims);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String packet, XmppEventListener2 listener)
            throws Exception {
        this.listener = listener;
        errorCode = 0;
        // The text starts as an empty string, so the event carries "" rather than null when no
        // "anims" element arrives.
        this.anims = new String();
        this.parseXml(iq, packet, this);
    }

    public void processEndDocument() {
        dispatchEvent();
    }

    private final String parserTag = "WeddingPaoMaDengParser";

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
        if ("anims".equals(localName)) {
            // The element text is kept whole and not parsed; if several "anims" elements appear,
            // the last one wins.
            anims = readElementText();
        }
    }

    @Override
    public void processStartDocument() {

    }

}
