/*
 * Serializable wrapper exposing a raw, untyped ArrayList of items through its single getter.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeItemList implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList items;

    public ArrayList getItems() {
        return items;
    }
}
