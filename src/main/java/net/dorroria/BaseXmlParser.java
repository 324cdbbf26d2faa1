package net.dorroria;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description:xml包解析基类，以拉模式读取一个包，并把文档和标签事件交给回调
 */
public class BaseXmlParser {

    private XmlPullParser parser;
    private XmlParseCallback callback;

    protected BaseXmlParser() {
    }

    protected void setInput(String xml) throws XmlPullParserException {
        parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
    }

    protected void setInputStream(InputStream stream) throws XmlPullParserException {
        parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
    }

    public void setParseCallback(XmlParseCallback callback) {
        this.callback = callback;
    }

    public void setEventHandler(XmlParseCallback callback) {
        setParseCallback(callback);
    }

    /**
     * Reads the whole document, reporting each event to the callback.
     */
    public void startParse() throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        while (true) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    callback.onDocumentStart();
                    break;
                case XmlPullParser.START_TAG:
                    callback.onTagStart(parser.getName());
                    break;
                case XmlPullParser.END_TAG:
                    callback.onTagEnd(parser.getName());
                    break;
                case XmlPullParser.END_DOCUMENT:
                    callback.onDocumentEnd();
                    return;
                default:
                    break;
            }
            event = parser.next();
        }
    }

    /**
     * @return the value of the attribute on the current tag, or null; "xmlns" gives the tag's
     *         namespace, which this namespace-aware parser does not report as an attribute
     */
    public String getAttValue(String att) {
        String value = parser.getAttributeValue(null, att);
        if (value == null && "xmlns".equals(att) && parser.getNamespace() != null && parser.getNamespace().length() > 0) {
            return parser.getNamespace();
        }
        return value;
    }

    /**
     * @return the values of the attribute on the current tag and on every tag inside it, in order
     */
    public ArrayList<String> getAttributes(String att) throws XmlPullParserException, IOException {
        ArrayList<String> values = new ArrayList<String>();
        int depth = parser.getDepth();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String value = parser.getAttributeValue(null, att);
                if (value != null) {
                    values.add(value);
                }
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
                break;
            }
            event = parser.next();
        }
        return values;
    }

    /**
     * @return the text of the current element; the parser stops on its end tag
     */
    public String readText() throws XmlPullParserException, IOException {
        return parser.nextText();
    }

    public interface XmlParseCallback {
        void onDocumentStart();

        void onDocumentEnd();

        void onTagStart(String tag);

        void onTagEnd(String tag);
    }
}
