/*
 * Serializable pair of name and price strings with getters and no setters, so nothing in this
 * class assigns them.
 */
package net.dalrira;

import java.io.Serializable;

public class ListEntry implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
