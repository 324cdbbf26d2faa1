/*
 * Carries a chat partner's id, avatar, nickname and the two keep flags as text. It is
 * Serializable, so the whole object can be written out with Java serialization.
 */
package com.elvavan.cnmeach.module.miyou.chatmain;

import java.io.Serializable;

public class ToMiYouChatMainBean implements Serializable {
    private String jid;
    private String avatar;
    private String nick;
    /**
     * The flags are kept as strings, not booleans.
     */
    private String keep_me;
    private String keep_he;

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

    public void setNick(String nick) {
        this.nick = nick;
    }
}
