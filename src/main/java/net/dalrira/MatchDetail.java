/*
 * Serializable detail holding a bet amount as text, an int bet lane and a raw odds list, read
 * through getters; it nests an empty serializable class M1486.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.MatchDetail.M1486;

public class MatchDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    private String betAmount;
    private int betLane;
    /**
     * oddsList has no setter here and stays null unless deserialized.
     */
    private ArrayList oddsList;

    public String getBetAmount() {
        return betAmount;
    }

    public int getBetLane() {
        return betLane;
    }

    public ArrayList getOddsList() {
        return oddsList;
    }

    public static class M1486 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
