/*
 * Builds the XML text of an iq element that wraps a query element and a caller-supplied list of
 * child tags, streaming every element through an XMLGenerator. Callers set to, ns, an optional
 * from, the type and the tag list, then call getXml. getXml checks the inputs, copies them into
 * the attributes of the two fixed tags, writes everything and caches the text. The id attribute is
 * generated once, in the constructor, so every build from one instance shares it.
 */
package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.PackactIdGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ALIQCreator extends AlBaseXmlCreator {

    /**
     * Used as the iq type attribute whenever setType is never called.
     */
    private String type = "set";

    private String to;

    private String from;

    private String ns;

    private AlXmlTag iqTag = new AlXmlTag("iq");

    private AlXmlTag queryTag = new AlXmlTag("query");

    /**
     * Must be set before getXml; when it is null getXml throws after the attributes have already
     * been filled in.
     */
    private ArrayList<AlXmlTag> tagList;

    public ALIQCreator() {
        iqTag.setAtts(buildIdAtts());
        queryTag.setAtts(buildQueryAtts());
    }

    private void writeHeader() throws IOException {
        writeTag(iqTag, false);
        writeTag(queryTag, false);
    }

    private HashMap<String, String> buildIdAtts() {
        HashMap<String, String> atts = new HashMap<String, String>();
        atts.put("id", PackactIdGenerator.getPackactIdGenerator().getPackactId(10));
        return atts;
    }

    private HashMap<String, String> buildQueryAtts() {
        HashMap<String, String> atts = new HashMap<String, String>();
        atts.put("xmlns", "");
        return atts;
    }

    /**
     * A tag marked hasSubTag is left open, so the tags after it in the list nest inside it. The
     * second loop then closes one element per such tag. The last two endTag calls close query and
     * then iq, which writeHeader left open.
     */
    private void writeBody() throws Exception {
        writeHeader();
        for (AlXmlTag xmlTag : tagList) {
            writeTag(xmlTag, !xmlTag.isHasSubTag());
        }
        // close the tags that were left open for sub tags
        for (AlXmlTag xmlTag : tagList) {
            if (xmlTag.isHasSubTag()) {
                xmlGenerator.endTag();
            }
        }
        xmlGenerator.endTag();
        xmlGenerator.endTag();
    }

    public String getFrom() {
        return from;
    }

    public String getNs() {
        return ns;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getXml() throws Exception {
        // Once built, the cached text is returned as is, so setter calls made after the first
        // successful build do not change the result.
        if (!TextUtils.isEmpty(xml)) {
            return xml;
        }
        if (TextUtils.isEmpty(to)) {
            throw new Exception("iq中的to属性不能为空");
        }
        if (TextUtils.isEmpty(ns)) {
            throw new Exception("query中的ns属性不能为空");
        }
        // The iq and query attributes live in the HashMaps built in the constructor, so their
        // output order follows HashMap iteration rather than insertion order.
        iqTag.getAtts().put("to", to);
        if (!TextUtils.isEmpty(from)) {
            iqTag.getAtts().put("from", from);
        }
        iqTag.getAtts().put("type", type);
        queryTag.getAtts().put("xmlns", ns);

        if (tagList == null) {
            throw new Exception("节点队列不能为空，请调用'setTagList'设置节点队列");
        }
        // A fresh generator is used for each build and is released and nulled afterwards, so a
        // later release() on the base class finds nothing to free.
        xmlGenerator = new XMLGenerator();
        writeBody();
        xml = new String(xmlGenerator.getXml());
        xmlGenerator.release();
        xmlGenerator = null;
        return xml;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public void setTagList(ArrayList<AlXmlTag> tagList) {
        this.tagList = tagList;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null tag is skipped, and text is written only when it is non-empty. With closed false the
     * element stays open and the caller must end it later.
     */
    private void writeTag(AlXmlTag tag, boolean closed) throws IOException {
        if (tag == null) {
            return;
        }
        xmlGenerator.startTag(tag.getTagName());
        Map<String, String> atts = tag.getAtts();
        if (atts != null && atts.size() > 0) {
            for (Map.Entry<String, String> entry : atts.entrySet()) {
                xmlGenerator.attribute(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(tag.getText())) {
            xmlGenerator.text(tag.getText());
        }
        if (closed) {
            xmlGenerator.endTag();
        }
    }
}
