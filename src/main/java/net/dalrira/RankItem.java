/*
 * Read-only holder of one ranked user's display values, with most scores and counts kept as
 * strings and gender and VIP level kept as ints. Nothing in the class assigns any field, so values
 * can only come from deserialization or field-level filling. Until then every string reads null
 * and both ints read zero.
 */
package net.dalrira;

import java.io.Serializable;

public class RankItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String background;
    private String badaCount;
    private String charmValue;
    /**
     * This is an int code with no range check here, so zero is both the default and a possible
     * stored value.
     */
    private int gender;
    private String giftValue;
    private String glamour;
    private String goddessValue;
    private String level;
    private String moodCount;
    private String name;
    private String newcomerValue;
    private String role;
    /**
     * Because the default is zero, an unfilled item cannot be told apart from one whose VIP level
     * is really zero.
     */
    private int vipLevel;
    private String wealth;

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public String getBadaCount() {
        return badaCount;
    }

    public String getCharmValue() {
        return charmValue;
    }

    public int getGender() {
        return gender;
    }

    public String getGiftValue() {
        return giftValue;
    }

    public String getGlamour() {
        return glamour;
    }

    public String getGoddessValue() {
        return goddessValue;
    }

    public String getLevel() {
        return level;
    }

    public String getMoodCount() {
        return moodCount;
    }

    public String getName() {
        return name;
    }

    public String getNewcomerValue() {
        return newcomerValue;
    }

    public String getRole() {
        return role;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getWealth() {
        return wealth;
    }
}
