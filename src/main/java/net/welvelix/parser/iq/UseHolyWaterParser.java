/*
 * Parses the reply to a holy-water purchase and posts one BUY_YUEHUI_COUNT event when the document
 * ends. Result tags give a count, parsed as an int, and a cost, kept as text; an error element
 * gives a code and a desc attribute.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UseHolyWaterParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private int errorCode = 0;
    private int count = 0;
    private String cost = "";
    private final String costTag;
    private final String countTag;

    public UseHolyWaterParser() {
        this.countTag = "count";
        this.costTag = "cost";
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            // Unlike the other parsers here, the error code goes in intData rather than the
            // response code; cost goes in strData1, count in intData1 and the error description in
            // strData2.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.BUY_YUEHUI_COUNT);
            event.setStrData1(this.cost);
            event.setIntData(this.errorCode);
            event.setIntData1(this.count);
            event.setStrData2(this.content);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        this.listener = listener;
        this.errorCode = 0;
        this.count = 0;
        this.cost = "";
        parseXml(iq, ns, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String name) {
        if ("error".equals(name)) {
            // 805 is passed as the fallback value here instead of the 0 used elsewhere, and the
            // description is read from the desc attribute, not from the element text.
            this.errorCode = NumericUtils.parseInt(getAttValue("code"), 805);
            this.content = getAttValue("desc");
        }
    }

    @Override
    public void processResultStartTag(String name) {
        if ("count".equals(name)) {
            this.count = NumericUtils.parseInt(readElementText(), 0);
        } else if ("cost".equals(name)) {
            this.cost = readElementText();
        }
    }

    @Override
    public void processGetStartTag(String name) {
    }

    @Override
    public void processSetStartTag(String name) {
    }

    @Override
    public void processEndTag(String name) {
    }
}
