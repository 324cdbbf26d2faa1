/*
 * One wedding option: an id, a name, a price kept as text, a pay type, a role and a selection
 * flag. It also has three public lists of WeddingListInfo, which have no accessors.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class WeddingInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Public and null until assigned, unlike the private fields below, which go through getters
     * and setters.
     */
    public ArrayList<WeddingListInfo> wedHouList;
    public ArrayList<WeddingListInfo> wedQianList;
    public ArrayList<WeddingListInfo> wedZhongList;
    private String id;
    private String name;
    /**
     * A plain int that is 0 by default, as is role; this class does not give meaning to any value.
     */
    private int payType;
    private String price;
    private int role;
    /**
     * False until setSelected(true) is called.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public int getRole() {
        return role;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
