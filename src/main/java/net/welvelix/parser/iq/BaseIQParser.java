/*
 * Base for IQ parsers that report to an XmppListener. parseXml wraps the IQ's XML in an
 * IQXmlParser, and runParse hands that parser to an IQParseEventHandler, which drives the
 * subclass's callback methods. While that parse runs, readElementText and getAttValue read from
 * the same xmlParser field, so they only make sense inside those callbacks. Subclasses set
 * listener and reset their own fields in parseIQPackage before calling parseXml, and they report
 * in dispatchEvent.
 */
package net.welvelix.parser.iq;

import java.io.IOException;

import net.calnovan.IQType;
import net.calnovan.XmppListener;
import net.dorroria.BaseXmlParser;

import org.xmlpull.v1.XmlPullParserException;

public class BaseIQParser extends BaseParser implements IQPackageCallback {
    private final String tag = "IQParser"; //$NON-NLS-1$
    protected XmppListener listener;
    /**
     * Starts as RESULT and subclasses may overwrite it with the IQ's type. parseXml does not read
     * this field; it passes iq.getType() to the parser directly.
     */
    protected IQType type = IQType.RESULT;
    protected final String errorTag = "error";
    public boolean forbidden = false;
    protected IQXmlParser xmlParser;

    public BaseIQParser() {
        super();
    }

    // Subclasses report the parsed result to the listener here.
    protected void dispatchEvent() {

    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String output, XmppListener listener)
            throws Exception {

    }

    protected void parseXml(net.calnovan.IQ iq, String xmlStr,
                            IQParseEventHandler.IQXmlParseEventCallback callback) {
        // Any exception from building or running the parser is printed and swallowed, so the
        // caller gets no signal that parsing failed.
        try {
            xmlParser = new IQXmlParser(xmlStr, iq.getType(), callback);
            xmlParser.runParse();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    protected String readElementText() {
        // A failure while reading the text is printed and turned into null, so callers must accept
        // a null value.
        try {
            return xmlParser.readText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected String getAttValue(String arrtName) {
        return xmlParser.getAttValue(arrtName);
    }

    protected class IQXmlParser extends BaseXmlParser {
        protected IQType type;
        private IQParseEventHandler.IQXmlParseEventCallback callback;

        protected IQXmlParser(String xmlStr, IQType type,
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
