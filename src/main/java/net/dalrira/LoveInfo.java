/*
 * Serializable page data for two people: an avatar and nick for each, a profile text, a start
 * time, a raw message list and a more flag. Values arrive only through the copying constructor,
 * since there are no setters, and are read back through getters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class LoveInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String firstAvatar;
    private String firstNick;
    private String loveProfile;
    private ArrayList messages;
    private String secondAvatar;
    private String secondNick;
    private String startTime;
    private boolean more;

    /**
     * Leaves every field null and more false; with no setters, such an instance stays empty unless
     * deserialized.
     */
    public LoveInfo() {
    }

    /** The love wall of a marriage as the service reads it: husband first, wife second. */
    public LoveInfo(LoveHomeInfo home) {
        // A null home throws NullPointerException on this first call.
        firstAvatar = home.getHusbandAvatar();
        firstNick = home.getHusbandNick();
        secondAvatar = home.getWifeAvatar();
        secondNick = home.getWifeNick();
        // getLoveProfile therefore returns the message count and getStartTime the wedding-day
        // value, both taken as strings from home.
        loveProfile = home.getLoveMsgNum();
        startTime = home.getWeddingDays();
        // Stores the list object the getter returns, so later changes to that list are seen
        // through getMessages.
        messages = home.getLoveMsgDetailList();
        more = home.isMore();
    }

    public String getFirstAvatar() {
        return firstAvatar;
    }

    public String getFirstNick() {
        return firstNick;
    }

    public String getLoveProfile() {
        return loveProfile;
    }

    public ArrayList getMessages() {
        return messages;
    }

    public String getSecondAvatar() {
        return secondAvatar;
    }

    public String getSecondNick() {
        return secondNick;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean hasMore() {
        return more;
    }
}
