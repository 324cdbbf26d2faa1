/*
 * A reduced gift record with currency type, name and price as strings, all read through getters
 * only.
 */
package net.dalrira;

import java.io.Serializable;

public class GiftInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;
    private String currencyType;
    private String name;
    private String price;

    public String getCurrencyType() {
        return currencyType;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
