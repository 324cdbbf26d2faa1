/*
 * Pairs a file id and an id as plain strings with getters and setters, so values written by
 * setFileid and setId read back unchanged, null included.
 */
package net.dalrira;

import java.io.Serializable;

public class OrgFlagBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileid;
    private String id;

    public String getFileid() {
        return fileid;
    }

    public String getId() {
        return id;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setId(String id) {
        this.id = id;
    }
}
