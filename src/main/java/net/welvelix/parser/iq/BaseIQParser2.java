/*
 * Base for IQ parsers that report to an XmppEventListener2, using the same flow as BaseIQParser.
 * parseXml builds an IQXmlParser2 whose runParse lets an IQParseEventHandler drive the subclass
 * callback. readElementText and getAttValue delegate to the current xmlParser. That field is only
 * set while a parse is running, so both methods belong inside callbacks.
 */
package net.welvelix.parser.iq;

import java.io.IOException;

import net.calnovan.IQType;
import net.calnovan.XmppEventListener2;
import net.dorroria.BaseXmlParser;

import org.xmlpull.v1.XmlPullParserException;

public class BaseIQParser2 extends BaseParser implements IQPackageCallback2 {
    private final String tag = "IQParser"; //$NON-NLS-1$
    protected XmppEventListener2 listener;
    protected IQType type = IQType.RESULT;
    protected final String errorTag = "error";
    /**
     * Stays 0 unless a subclass sets it; BuySceneParser resets it and fills it on each parse.
     */
    protected int responseCode = 0;
    protected String content = "";
    protected IQXmlParser2 xmlParser;

    public BaseIQParser2() {
        super();
    }

    // Subclasses report the parsed result to the listener here.
    protected void dispatchEvent() {

    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String output, XmppEventListener2 listener)
            throws Exception {

    }

    protected void parseXml(net.calnovan.IQ iq, String xmlStr,
                            IQParseEventHandler.IQXmlParseEventCallback callback) {
        try {
            xmlParser = new IQXmlParser2(xmlStr, iq.getType(), callback);
            xmlParser.runParse();
            // This line clears the parser once a parse completes. Afterwards getAttValue throws
            // NullPointerException and readElementText returns null. If runParse throws, this line
            // is skipped and the old parser stays.
            xmlParser = null;

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    protected String readElementText() {
        try {
            return xmlParser.readText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAttValue(String arrtName) {
        return xmlParser.getAttValue(arrtName);
    }

    protected class IQXmlParser2 extends BaseXmlParser {
        protected IQType type;
        private IQParseEventHandler.IQXmlParseEventCallback callback;

        protected IQXmlParser2(String xmlStr, IQType type,
                               IQParseEventHandler.IQXmlParseEventCallback callback) throws XmlPullParserException {
            this.type = type;
            this.callback = callback;
            setInput(xmlStr);
        }

        protected void runParse() throws XmlPullParserException, IOException {
            IQParseEventHandler handler = new IQParseEventHandler(this, type, callback);
            setEventHandler(handler);
            handler.startParse();
        }
    }

}
