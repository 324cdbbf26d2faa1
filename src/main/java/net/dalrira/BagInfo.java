/*
 * Serializable bag summary: a raw Collection of items, an int maxCount and a usedCount held as a
 * string, so comparing the two needs a parse first. items can only be read.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Collection;

public class BagInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private Collection items;
    private int maxCount;
    private String usedCount;

    public Collection getItems() {
        return items;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }
}
