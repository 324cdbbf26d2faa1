/*
 * Entry with id, logo and name strings; logo and name are set through setters, while id has only a
 * getter and is null on a new instance.
 */
package net.dalrira;

import java.io.Serializable;

public class OrgListItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String logo;
    private String name;

    public String getId() {
        return id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
