/*
 * Pairs a file id with an id, both strings set through setters; nothing here validates them, so
 * null or empty values are stored unchanged.
 */
package net.dalrira;

import java.io.Serializable;

public class OrgFlag implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileId;
    private String id;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
