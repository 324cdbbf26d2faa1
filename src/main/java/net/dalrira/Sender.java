/*
 * One sender entry made of avatar, count, jid and nick strings plus an int time, each with a plain
 * getter and setter. Count is text, so summing counts means parsing each one. The unit of time is
 * not fixed here.
 */
package net.dalrira;

import java.io.Serializable;

public class Sender implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String count;
    private String jid;
    private String nick;
    private int time;

    public String getAvatar() {
        return avatar;
    }

    public String getCount() {
        return count;
    }

    public String getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public int getTime() {
        return time;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
