/*
 * Serializable apprentice record: identity (jid, nickname, avatar, age, female), progress as level
 * against maxLevel, ratio against maxRatio and score against maxScore, two rewards, graduation
 * state and status. Every field except the nested list is read-only, so those values come from
 * deserialization and otherwise stay null, 0 or false.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Apprentice implements Serializable {

    private static final long serialVersionUID = 1L;
    private String age;
    /**
     * Wildcard-typed, so readers get elements as Object and must cast; it is the only field with a
     * setter.
     */
    private ArrayList<?> apprentices;
    private String avatar;
    private boolean female;
    private String firstReward;
    private boolean graduated;
    private String graduationInfo;
    private String jid;
    /**
     * Unlike the String fields, these int progress values default to 0 rather than null.
     */
    private int level;
    private int maxLevel;
    private int maxRatio;
    private int maxScore;
    private String nickname;
    private int ratio;
    private int score;
    private String secondReward;
    private String status;

    public String getAge() {
        return age;
    }

    public ArrayList<?> getApprentices() {
        return apprentices;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstReward() {
        return firstReward;
    }

    public String getGraduationInfo() {
        return graduationInfo;
    }

    public String getJid() {
        return jid;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMaxRatio() {
        return maxRatio;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRatio() {
        return ratio;
    }

    public int getScore() {
        return score;
    }

    public String getSecondReward() {
        return secondReward;
    }

    public String getStatus() {
        return status;
    }

    public boolean isFemale() {
        return female;
    }

    public boolean isGraduated() {
        return graduated;
    }

    public void setApprentices(ArrayList<?> apprentices) {
        this.apprentices = apprentices;
    }
}
