/*
 * Serializable award with exp, gold, silver and title strings; all four have getters, but only
 * gold and silver have setters, so exp and title stay null unless deserialized.
 */
package net.dalrira;

import java.io.Serializable;

public class AwardResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private String exp;
    private String gold;
    private String silver;
    private String title;

    public String getExp() {
        return exp;
    }

    public String getGold() {
        return gold;
    }

    public String getSilver() {
        return silver;
    }

    public String getTitle() {
        return title;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }
}
