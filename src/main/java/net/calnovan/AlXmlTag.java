/*
 * Describes one element to write: its name, its attributes, optional text, and whether it stays
 * open for the tags that follow it.
 */
package net.calnovan;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlXmlTag {

    private Map<String, String> atts;

    private boolean hasSubTag = false;

    private String tagName;

    private String text;

    public AlXmlTag(String tagName) {
        // A LinkedHashMap keeps attributes in the order they were added; setAtts can swap it for
        // an unordered HashMap.
        atts = new LinkedHashMap<String, String>();
        setTagName(tagName);
    }

    public String getAtt(String key) {
        return atts.get(key);
    }

    public Map<String, String> getAtts() {
        return atts;
    }

    public String getTagName() {
        return tagName;
    }

    public String getText() {
        return text;
    }

    public boolean isHasSubTag() {
        return hasSubTag;
    }

    /**
     * After release atts is null, so any later getAtt or setAtt call throws NullPointerException.
     */
    public void release() {
        if (atts != null) {
            atts.clear();
            atts = null;
        }
    }

    public void setAtt(String key, String value) {
        atts.put(key, value);
    }

    public void setAtts(HashMap<String, String> atts) {
        this.atts = atts;
    }

    public void setHasSubTag(boolean hasSubTag) {
        this.hasSubTag = hasSubTag;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setText(String text) {
        this.text = text;
    }
}
