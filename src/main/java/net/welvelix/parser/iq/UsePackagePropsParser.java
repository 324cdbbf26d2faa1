/*
 * Parses the reply to using a backpack item and posts one USE_PACKAGE_PROPS event carrying the
 * response code, item type and cell when the document ends. Both strings are reset to empty before
 * each parse, so a reply missing either tag yields "" rather than null.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UsePackagePropsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private String propType;
    private String cell;
    private final String codeTag;

    public UsePackagePropsParser() {
        this.codeTag = "code";
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.USE_PACKAGE_PROPS);
            event.setResponseCode(this.responseCode);
            // The receiver finds the type in strData1 and the cell in strData2.
            event.setStrData1(this.propType);
            event.setStrData2(this.cell);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        this.listener = listener;
        this.propType = "";
        this.cell = "";
        this.responseCode = 0;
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
        // The error code is taken from the text of a code element, not from a code attribute on an
        // error element as in the other parsers here, with 0 as the fallback value.
        if (name.equals("code")) {
            this.responseCode = NumericUtils.parseInt(readElementText(), 0);
        }
    }

    @Override
    public void processResultStartTag(String name) {
        if ("type".equals(name)) {
            this.propType = readElementText();
        } else if ("cell".equals(name)) {
            this.cell = readElementText();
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
