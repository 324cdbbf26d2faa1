/*
 * Serializable entry pairing an area name with an int id and an int plaza value, each with a plain
 * getter and setter; both ints are 0 until set.
 */
package net.dalrira;

import java.io.Serializable;

public class AreaTitle implements Serializable {

    private static final long serialVersionUID = 1L;
    private String area;
    private int id;
    private int plaza;

    public String getArea() {
        return area;
    }

    public int getId() {
        return id;
    }

    public int getPlaza() {
        return plaza;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlaza(int plaza) {
        this.plaza = plaza;
    }
}
