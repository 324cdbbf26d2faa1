package net.dalrira;

import java.io.Serializable;

public class AttentionUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String jid;
    private String nick;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
