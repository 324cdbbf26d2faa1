/*
 * Serializable price pair, a price string and its currency type, both readable through getters
 * only.
 */
package net.dalrira;

import java.io.Serializable;

public class CellPrice implements Serializable {

    private static final long serialVersionUID = 1L;
    private String currencyType;
    private String price;

    public String getCurrencyType() {
        return currencyType;
    }

    public String getPrice() {
        return price;
    }
}
