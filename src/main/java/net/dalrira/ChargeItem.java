/*
 * Serializable record of one charge item whose amount, description, gold, percent, price and rmb
 * values are all strings; price alone has a setter, and payChannel and payType are public fields
 * written directly.
 */
package net.dalrira;

import java.io.Serializable;

public class ChargeItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public String payChannel;
    public String payType;
    private String amount;
    private String description;
    private String gold;
    private String percent;
    private String price;
    private String rmb;

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getGold() {
        return gold;
    }

    public String getPercent() {
        return percent;
    }

    public String getPrice() {
        return price;
    }

    public String getRmb() {
        return rmb;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
