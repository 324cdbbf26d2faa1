/*
 * Serializable pair of text paths, a full path and a thumbnail path, each set through its own
 * setter.
 */
package net.dalrira;

import java.io.Serializable;

public class UploadPhoto implements Serializable {

    private static final long serialVersionUID = 1L;
    private String path;
    private String thumbPath;

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
