/*
 * Serializable row of a car ranking: avatar url, user id, mileage, week mileage, rank, run state,
 * score and speed, all strings with getters. Only rank, runState, score and speed can be set, so
 * the other four come only from deserialization. The nested M1836 holds no fields.
 */
package net.dalrira;

import java.io.Serializable;
import net.dalrira.CarRankItem.M1836;

public class CarRankItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatarUrl;
    private String mileage;
    /**
     * A string, so ordering rows by rank needs a numeric parse; compared as text, "10" sorts
     * before "9".
     */
    private String rank;
    private String runState;
    private String score;
    private String speed;
    private String userId;
    private String weekMileage;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getMileage() {
        return mileage;
    }

    public String getRank() {
        return rank;
    }

    public String getRunState() {
        return runState;
    }

    public String getScore() {
        return score;
    }

    public String getSpeed() {
        return speed;
    }

    public String getUserId() {
        return userId;
    }

    public String getWeekMileage() {
        return weekMileage;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRunState(String runState) {
        this.runState = runState;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public static class M1836 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
