/*
 * Four strings (image URL, label, link URL and value), each exposed only through a getter; no
 * setter or constructor in this class assigns them.
 */
package net.dalrira;

import java.io.Serializable;

public class WalletItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String label;
    private String linkUrl;
    private String value;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getValue() {
        return value;
    }
}
