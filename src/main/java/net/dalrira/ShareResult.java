package net.dalrira;

import java.io.Serializable;

/**
 * Read-only outcome of a share. It holds ints for charm, exp, gold, medal, silver, reward item
 * count and reward state, and strings for alreadyText, noText, done and remaining counts, points,
 * link and title. With getters only and no assignments here, the ints read zero and the strings
 * null until filled from elsewhere. The counts are text, so comparing them needs parsing first: as
 * strings, "10" sorts before "9".
 */
public class ShareResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private String alreadyText;
    private int charm;
    private String doneCount;
    private int exp;
    private int gold;
    private String link;
    private int medal;
    private String noText;
    private String points;
    private String remainingCount;
    private int rewardItemCount;
    private int rewardState;
    private int silver;
    private String title;

    public String getAlreadyText() {
        return alreadyText;
    }

    public int getCharm() {
        return charm;
    }

    public String getDoneCount() {
        return doneCount;
    }

    public int getExp() {
        return exp;
    }

    public int getGold() {
        return gold;
    }

    public String getLink() {
        return link;
    }

    public int getMedal() {
        return medal;
    }

    public String getNoText() {
        return noText;
    }

    public String getPoints() {
        return points;
    }

    public String getRemainingCount() {
        return remainingCount;
    }

    public int getRewardItemCount() {
        return rewardItemCount;
    }

    public int getRewardState() {
        return rewardState;
    }

    public int getSilver() {
        return silver;
    }

    public String getTitle() {
        return title;
    }
}
