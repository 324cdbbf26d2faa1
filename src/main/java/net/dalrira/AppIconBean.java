/*
 * Serializable holder of four strings (defaultIcon, other, other1, selected), each with a plain
 * getter and setter. The setters accept any value, null included, and a field stays null until its
 * setter runs.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Filled from JSON by its setters.
 */
public class AppIconBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String defaultIcon;
    private String other;
    private String other1;
    private String selected;

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getOther() {
        return other;
    }

    public String getOther1() {
        return other1;
    }

    public String getSelected() {
        return selected;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
