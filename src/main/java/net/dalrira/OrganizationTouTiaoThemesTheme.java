/*
 * Theme entry with a file id, a name and an int theme number, each stored unchanged by its setter;
 * an unset theme stays 0.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationTouTiaoThemesTheme implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileId;
    private String name;
    private int theme;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
