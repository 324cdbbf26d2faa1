/*
 * Serializable odds entry with a float odds value, plus a bet total and a bettor count as strings,
 * exposed only through getters.
 */
package net.dalrira;

import java.io.Serializable;

public class OddsItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String betTotal;
    private String bettorCount;
    private float odds;

    public String getBetTotal() {
        return betTotal;
    }

    public String getBettorCount() {
        return bettorCount;
    }

    public float getOdds() {
        return odds;
    }
}
