/*
 * Wraps a single file id. It is built empty for setter-based filling, or with the id passed
 * straight to the constructor.
 */
package net.dalrira;

import java.io.Serializable;

public class Goods implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileId;

    public Goods(String fileId) {
        this.fileId = fileId;
    }

    public Goods() {
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
