/*
 * Serializable holder of a single file id string, readable and writable through one getter and one
 * setter.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Filled from JSON by its setters.
 */
public class CutePetAdsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileid;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }
}
