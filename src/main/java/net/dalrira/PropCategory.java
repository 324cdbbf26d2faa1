/*
 * Titled group with a title string and a raw props list, both read through getters, so list
 * entries need a cast.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class PropCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList props;
    private String title;

    public ArrayList getProps() {
        return props;
    }

    public String getTitle() {
        return title;
    }
}
