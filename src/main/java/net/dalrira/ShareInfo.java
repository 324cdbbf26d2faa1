/*
 * Content for a share action: image path, link, picture, text and type, all strings set through
 * plain setters. Type has a setter but no getter, so it is kept only for serialization. The other
 * four read back exactly what was stored, null included.
 */
package net.dalrira;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imagePath;
    private String link;
    private String pic;
    private String text;
    private String type;

    public String getImagePath() {
        return imagePath;
    }

    public String getLink() {
        return link;
    }

    public String getPic() {
        return pic;
    }

    public String getText() {
        return text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
