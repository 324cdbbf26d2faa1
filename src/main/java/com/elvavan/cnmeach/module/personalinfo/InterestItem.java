/*
 * Serializable pair of an int id and a name, where the id can be set but only the name is read
 * back.
 */
package com.elvavan.cnmeach.module.personalinfo;

import java.io.Serializable;

public class InterestItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
