/*
 * Holds one image file id string, exposed through a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class ImageEntry implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
