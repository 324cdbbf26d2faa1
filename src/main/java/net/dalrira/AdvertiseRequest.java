/*
 * Serializable holder of one version name string, written by its setter; no getter is declared.
 */
package net.dalrira;

import java.io.Serializable;

public class AdvertiseRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    private String versionName;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
