/*
 * Serializable pairing of an int number with a reward string, both readable and writable through
 * plain accessors that store values without checks.
 */
package net.dalrira;

import java.io.Serializable;

public class ChooiceCardInfoItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private int number;
    private String reward;

    public int getNumber() {
        return number;
    }

    public String getReward() {
        return reward;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
