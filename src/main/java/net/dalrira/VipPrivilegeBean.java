/*
 * Pairs a description string with an icon string; VipBean holds a list of these, and each field
 * has a plain getter and setter.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Filled from JSON by its setters.
 */
public class VipPrivilegeBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc;
    private String icon;

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
