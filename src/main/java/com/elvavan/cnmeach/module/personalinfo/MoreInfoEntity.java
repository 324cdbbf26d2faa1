/*
 * Mutable holder for one row's label and value, both strings that stay null until their setters
 * run.
 */
package com.elvavan.cnmeach.module.personalinfo;

public class MoreInfoEntity {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
