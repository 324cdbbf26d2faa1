/*
 * Serializable bundle of dialog values: a countdown, credit and gold amounts, a gift, group, item,
 * room and sender names, a user and two boolean flags. Nearly every field is read-only through
 * getters. Only remainingTime and the int result have setters, and neither has a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class DialogInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * countdown and remainingTime are separate strings, so setRemainingTime never changes what
     * getCountdown returns.
     */
    private String countdown;
    private String creditAmount;
    private boolean free;
    private String gift;
    private String goldAmount;
    private String groupName;
    private String itemName;
    /**
     * jid is a boolean here, and getJid returns that flag rather than an address.
     */
    private boolean jid;
    private String remainingTime;
    private int result;
    private String roomName;
    private String senderName;
    private String user;

    public String getCountdown() {
        return countdown;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getGift() {
        return gift;
    }

    public String getGoldAmount() {
        return goldAmount;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean getJid() {
        return jid;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getUser() {
        return user;
    }

    public boolean isFree() {
        return free;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
