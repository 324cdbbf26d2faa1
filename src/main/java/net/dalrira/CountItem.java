/*
 * Serializable read-only pair of an int count and a type string, both returned as stored.
 */
package net.dalrira;

import java.io.Serializable;

public class CountItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private int count;
    private String type;

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }
}
