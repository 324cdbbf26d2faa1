/*
 * Label with a string id and name plus an int type, each with a getter and a setter that store and
 * return values unchanged. An unset type reads as 0, so callers cannot tell it apart from an
 * explicit type of 0.
 */
package net.dalrira;

import java.io.Serializable;

public class OrgLabelBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
