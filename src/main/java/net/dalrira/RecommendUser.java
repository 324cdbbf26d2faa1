/*
 * Pairs a username with a selected flag. Only the flag has a setter, so selection can be toggled
 * while the username keeps whatever value it was filled with.
 */
package net.dalrira;

import java.io.Serializable;

public class RecommendUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean selected;
    private String username;

    public String getUsername() {
        return username;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
