/*
 * Holds a gold level record: a numeric level and gap, both 0 until set, and a type string that is
 * null until set. Values are stored as given, with no range checks.
 */
package net.dalrira;

import java.io.Serializable;

public class GoldInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int gap;
    private int level;
    private String type;

    public int getGap() {
        return gap;
    }

    public int getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(String type) {
        this.type = type;
    }
}
