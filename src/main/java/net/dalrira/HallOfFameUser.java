/*
 * Holds one hall-of-fame entry. Avatar, jid, nick, the VIP flag and VIP type are read through
 * getters, while position can only be set.
 */
package net.dalrira;

import java.io.Serializable;

public class HallOfFameUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String jid;
    private String nick;
    private int position;
    private boolean vip;
    private int vipType;

    public String getAvatar() {
        return avatar;
    }

    public String getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public int getVipType() {
        return vipType;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Stores the place as given, with no range check, so 0 or negative values are kept.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
