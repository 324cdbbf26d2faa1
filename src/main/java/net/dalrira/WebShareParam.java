/*
 * Data for sharing: content, text, title, link and picture URLs, a picture flag and a list of
 * share targets, each with a getter and a setter.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.List;

/**
 * Filled from JSON by its setters.
 */
public class WebShareParam implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    /**
     * Kept as a string, not a boolean, so callers compare its text.
     */
    private String isPic;
    private String linkurl;
    private String picurl;
    /**
     * Null until setSharelist is called. The setter stores the caller's list itself, so later
     * changes to that list show up here.
     */
    private List<String> sharelist;
    private String text;
    private String title;

    public String getContent() {
        return content;
    }

    public String getIsPic() {
        return isPic;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getPicurl() {
        return picurl;
    }

    public List<String> getSharelist() {
        return sharelist;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setSharelist(List<String> sharelist) {
        this.sharelist = sharelist;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
