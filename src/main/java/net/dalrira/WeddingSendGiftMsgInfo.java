/*
 * Sender jid, nick, body, time and type, all strings set through setters. There are no getters, so
 * this class never exposes the values again.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingSendGiftMsgInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String body;
    private String fromJid;
    private String nick;
    private String time;
    private String type;

    public void setBody(String body) {
        this.body = body;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
