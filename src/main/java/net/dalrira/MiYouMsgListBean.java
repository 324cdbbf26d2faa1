/*
 * Serializable list entry with a peer jid, nick, avatar and sex, a last message, two keep strings,
 * two long times and an unread count. Every field has a setter, but only avatar, jid, nick,
 * keep_he and keep_me have getters.
 */
package net.dalrira;

import java.io.Serializable;

public class MiYouMsgListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String jid;
    private String keep_he;
    private String keep_me;
    private String lastMsg;
    private String nick;
    /**
     * overTime and time are longs that default to 0 and can be set but not read back through this
     * class.
     */
    private long overTime;
    private String sex;
    private long time;
    /**
     * Defaults to 0 and, like lastMsg and sex, is only written here.
     */
    private int unreadMsgCount;

    public String getAvatar() {
        return avatar;
    }

    public String getJid() {
        return jid;
    }

    public String getKeep_he() {
        return keep_he;
    }

    public String getKeep_me() {
        return keep_me;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setKeep_he(String keep_he) {
        this.keep_he = keep_he;
    }

    public void setKeep_me(String keep_me) {
        this.keep_me = keep_me;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
