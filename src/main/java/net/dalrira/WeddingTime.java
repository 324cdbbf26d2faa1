/*
 * Holds a date, a style, an int id, an expired flag and a list of integer ids, read through
 * getters and set through setters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class WeddingTime implements Serializable {

    private static final long serialVersionUID = 1L;
    private String date;
    /**
     * Starts empty and has no setter. getDefineIds returns this list itself, so callers add ids
     * through it.
     */
    private ArrayList<Integer> defineIds = new ArrayList<Integer>();
    private boolean expired;
    private int id;
    private String style;

    public String getDate() {
        return date;
    }

    public ArrayList<Integer> getDefineIds() {
        return defineIds;
    }

    public int getId() {
        return id;
    }

    public String getStyle() {
        return style;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
