/*
 * Read-only sign-in outcome made of an int count and days and a reward string. Nothing here
 * assigns them, so the ints read zero until filled.
 */
package net.dalrira;

import java.io.Serializable;

public class SignInResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private int count;
    private int days;
    private String reward;

    public int getCount() {
        return count;
    }

    public int getDays() {
        return days;
    }

    public String getReward() {
        return reward;
    }
}
