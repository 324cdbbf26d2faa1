/*
 * Holds an organization's profile as read-only state: every field is private and only getters are
 * shown, so no method here writes a field. Values can arrive through Java deserialization, which
 * the Serializable marker allows; on a new instance objects are null, booleans false and ints 0.
 * Counts, levels and experience are kept as text, so callers parse them before any arithmetic.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Org implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String background;
    private String bigAvatar;
    /**
     * Raw list, like fans and members: element types are not checked, so readers cast each entry.
     */
    private ArrayList cards;
    private String category;
    /**
     * Experience and its cap, maxExp, are strings, so compare them only after parsing: as text "9"
     * sorts after "10".
     */
    private String exp;
    private ArrayList fans;
    private boolean funds;
    private String id;
    private String level;
    private String levelTitle;
    private String maxExp;
    private String maxMembers;
    private String memberCount;
    private ArrayList members;
    private String name;
    private int role;
    private String signature;
    private int sizeLevel;
    private int starScore;
    private String tag;

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public ArrayList getCards() {
        return cards;
    }

    public String getCategory() {
        return category;
    }

    public String getExp() {
        return exp;
    }

    public ArrayList getFans() {
        return fans;
    }

    public boolean getFunds() {
        return funds;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public String getMaxExp() {
        return maxExp;
    }

    public String getMaxMembers() {
        return maxMembers;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public ArrayList getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public String getSignature() {
        return signature;
    }

    public int getSizeLevel() {
        return sizeLevel;
    }

    public int getStarScore() {
        return starScore;
    }

    public String getTag() {
        return tag;
    }
}
