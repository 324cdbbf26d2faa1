/*
 * Serializable snapshot of one match: match ids, countdown and remaining seconds, three lane
 * numbers, a RaceState, pool and win amounts as text, two currencies, a win flag, the player's bet
 * lane and amount, and a raw odds list. Only the player's bet and the odds list have setters, so
 * no code in this class assigns the other fields.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.MatchInfo.M1500;

public class MatchInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * countdown is a long and remainingSeconds an int; both default to 0, and this class does not
     * derive either one from the other.
     */
    private long countdown;
    private int firstLane;
    private String matchId;
    private String myBetAmount;
    private int myBetLane;
    private String nextMatchId;
    private ArrayList oddsList;
    private String poolAmount;
    private String primaryCurrency;
    private int remainingSeconds;
    private int secondLane;
    private String secondaryCurrency;
    /**
     * Null until set, so callers of getState must handle null; when it is non-null, serializing
     * this object also writes it, so RaceState must be serializable.
     */
    private RaceState state;
    private int thirdLane;
    private boolean win;
    private String winAmount;

    public long getCountdown() {
        return countdown;
    }

    public int getFirstLane() {
        return firstLane;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMyBetAmount() {
        return myBetAmount;
    }

    public int getMyBetLane() {
        return myBetLane;
    }

    public String getNextMatchId() {
        return nextMatchId;
    }

    public ArrayList getOddsList() {
        return oddsList;
    }

    public String getPoolAmount() {
        return poolAmount;
    }

    public String getPrimaryCurrency() {
        return primaryCurrency;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public int getSecondLane() {
        return secondLane;
    }

    public String getSecondaryCurrency() {
        return secondaryCurrency;
    }

    public RaceState getState() {
        return state;
    }

    public int getThirdLane() {
        return thirdLane;
    }

    public String getWinAmount() {
        return winAmount;
    }

    public boolean isWin() {
        return win;
    }

    public void setMyBetAmount(String myBetAmount) {
        this.myBetAmount = myBetAmount;
    }

    public void setMyBetLane(int myBetLane) {
        this.myBetLane = myBetLane;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list appear through
     * getOddsList.
     */
    public void setOddsList(ArrayList oddsList) {
        this.oddsList = oddsList;
    }

    public static class M1500 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
