/*
 * Serializable record of an int count, a type string and a gold string; count and type have both
 * accessors, while gold has a setter only.
 */
package net.dalrira;

import java.io.Serializable;

public class FastData implements Serializable {

    private static final long serialVersionUID = 1L;
    private int count;
    private String gold;
    private String type;

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setType(String type) {
        this.type = type;
    }
}
