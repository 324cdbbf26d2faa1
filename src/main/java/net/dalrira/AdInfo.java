/*
 * Serializable holder of four strings (imageId, inner, type, url), each with a plain getter and
 * setter. No setter checks its argument, so a field stays null until it is set and its getter may
 * return null.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Filled from JSON by its setters.
 */
public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imageId;
    private String inner;
    private String type;
    private String url;

    public String getImageId() {
        return imageId;
    }

    public String getInner() {
        return inner;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setInner(String inner) {
        this.inner = inner;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
