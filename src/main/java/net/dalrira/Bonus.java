/*
 * Serializable bonus with amount, got and type strings and a haveReward flag. All four can be set,
 * but got has no getter, so it is stored without being readable here; haveReward starts false.
 */
package net.dalrira;

import java.io.Serializable;

public class Bonus implements Serializable {

    private static final long serialVersionUID = 1L;
    private String amount;
    private String got;
    private boolean haveReward;
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public boolean isHaveReward() {
        return haveReward;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGot(String got) {
        this.got = got;
    }

    public void setHaveReward(boolean haveReward) {
        this.haveReward = haveReward;
    }

    public void setType(String type) {
        this.type = type;
    }
}
