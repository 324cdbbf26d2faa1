/*
 * Two strings, husband and wife, each with a getter and a setter and each null until set.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingUserBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String husband;
    private String wife;

    public String getHusband() {
        return husband;
    }

    public String getWife() {
        return wife;
    }

    public void setHusband(String husband) {
        this.husband = husband;
    }

    public void setWife(String wife) {
        this.wife = wife;
    }
}
