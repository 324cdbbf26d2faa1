/*
 * Reads a free count from a count element and a code from an error element. Both are posted in one
 * ALXmppEvent of type PICK_QUICKLY_XUEHUI_FREE_COUNT at document end, with the code as intData and
 * the count as intData1.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class PickLoveBallParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {
    private int errorCode = 0;

    private final String countTag = "count";

    private int freeCount = 0;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // The receiver reads the two values from the event's intData and intData1 fields.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.PICK_QUICKLY_XUEHUI_FREE_COUNT);
            event.setIntData(errorCode);
            event.setIntData1(freeCount);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
            throws Exception {
        this.listener = listener;
        this.errorCode = 0;
        // Both values are reset, so an element that is missing reports 0.
        this.freeCount = 0;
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
        if (countTag.equals(localName)) {
            // Non-numeric count text becomes 0.
            freeCount = NumericUtils.parseInt(readElementText(), 0);
        }
    }

    @Override
    public void processErrorStartTag(String localName) {
        if ("error".equals(localName)) {
            // The fallback here is 801 rather than 0, so an error element with a missing or
            // unparsable code still reports a nonzero code.
            errorCode = NumericUtils.parseInt(getAttValue("code"), 801);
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
