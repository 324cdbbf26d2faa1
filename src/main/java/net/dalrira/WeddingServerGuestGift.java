/*
 * Sender avatar, jid and nick and a gift name, all strings set through setters. There are no
 * getters, so this class never exposes them again.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingServerGuestGift implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fromAvatar;
    private String fromJid;
    private String fromNick;
    private String giftName;

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
