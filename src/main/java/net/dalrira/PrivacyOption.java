/*
 * Named option with a selected flag, both set through setters that store their arguments
 * unchanged; selected starts false.
 */
package net.dalrira;

import java.io.Serializable;

public class PrivacyOption implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private boolean selected;

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
