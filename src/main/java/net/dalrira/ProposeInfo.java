/*
 * Holds a proposal's details: counts of gifts, items, kisses, necks, posts and audio as strings,
 * prices, partner identity, level, type and status as ints, and reminder and permission flags. The
 * empty constructor leaves every field at its default, and the Stone constructor fills only seven
 * fields, so the rest read null, false or 0 afterwards. All fields are exposed read-only through
 * getters.
 */
package net.dalrira;

import java.io.Serializable;

public class ProposeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String audioCount;
    private String avatar;
    private String cost;
    private String giftCount;
    private String giftName;
    /**
     * id is a boolean, read by getId.
     */
    private boolean id;
    private String info;
    private String itemCount;
    private String kissCount;
    private int level;
    private String name;
    private String neckCount;
    private String nick;
    private String postCount;
    private String price;
    private int proposeType;
    private boolean reminded;
    /**
     * Read by canPropose() rather than by an is- or get-prefixed getter.
     */
    private boolean canPropose;
    private String score;
    private int status;
    private String userJid;

    /**
     * Leaves all fields at their defaults: objects null, ints 0, booleans false.
     */
    public ProposeInfo() {
    }

    /**
     * A sincerity stone as the service reads it (LookSincerityStoneParse): its level and status, the
     * partner it names (jid, nick, avatar) and the neck and kiss counts.
     */
    public ProposeInfo(Stone stone) {
        // Reads the stone directly, so a null stone throws NullPointerException here, before any
        // field is set.
        level = stone.getLevel();
        status = stone.getStatus();
        userJid = stone.getJid();
        nick = stone.getNick();
        avatar = stone.getAvatar();
        // Neck and kiss counts become text through String.valueOf, so a count of 3 is stored as
        // "3" and read back as a string by getNeckCount and getKissCount.
        neckCount = String.valueOf(stone.getNeck());
        kissCount = String.valueOf(stone.getKiss());
    }

    public String getAudioCount() {
        return audioCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCost() {
        return cost;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public boolean getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getKissCount() {
        return kissCount;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNeckCount() {
        return neckCount;
    }

    public String getNick() {
        return nick;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getPrice() {
        return price;
    }

    public int getProposeType() {
        return proposeType;
    }

    public String getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getUserJid() {
        return userJid;
    }

    public boolean isReminded() {
        return reminded;
    }

    public boolean canPropose() {
        return canPropose;
    }
}
