package net.dorroria;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description:xml包解析回调处理类
 */
public abstract class XmlParseEventHandler implements
        BaseXmlParser.XmlParseCallback {

    /**
     * The parser whose events this handler receives and whose current position the helpers read.
     */
    private BaseXmlParser parser;

    public XmlParseEventHandler(BaseXmlParser parser) {
        this.parser = parser;
    }

    /**
     * @Description:获取包中属性值
     * @param att
     * @return 属性值
     *
     */
    public String getAttValue(String att) {
        // A null or empty name fails fast with IllegalArgumentException before the parser is
        // asked.
        if (TextUtils.isEmpty(att)) {
            throw new IllegalArgumentException("att should not null");
        }
        return parser.getAttValue(att);
    }

    /**
     * @Description:获取包中多个同属性值
     * @param att
     * @return 属性值列表，解析出错时为null
     *
     */
    public ArrayList<String> getAttributes(String att) {
        // Stays null if parsing fails, so callers must check for null before using the list.
        ArrayList<String> attList = null;
        try {
            attList = parser.getAttributes(att);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return attList;
    }

    @Override
    public void onDocumentEnd() {
        processEndDocument();
    }

    @Override
    public void onDocumentStart() {
        processStartDocument();
    }

    @Override
    public void onTagEnd(String tag) {
        processEndTag(tag);
    }

    @Override
    public void onTagStart(String tag) {
        processStartTag(tag);
    }

    public abstract void processStartTag(String tag);

    public abstract void processEndTag(String tag);

    public abstract void processStartDocument();

    public abstract void processEndDocument();

    /**
     * Parse exceptions are passed on to the caller here, unlike in the helpers below.
     */
    public void startParse() throws XmlPullParserException, IOException {
        parser.startParse();
    }

    /**
     * The tag argument is not used; the text is read from wherever the parser currently is, and
     * any exception yields null.
     */
    public String processText(String tag) {
        String text = null;
        try {
            text = parser.readText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

}
