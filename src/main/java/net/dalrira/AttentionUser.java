/*
 * Serializable user entry with avatar, jid and nick strings and a checked flag. All four have
 * setters, but nick has no getter, so only avatar, jid and checked can be read back.
 */
package net.dalrira;

import java.io.Serializable;

public class AttentionUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    /**
     * False on a new instance until setChecked runs.
     */
    private boolean checked;
    private String jid;
    private String nick;

    public String getAvatar() {
        return avatar;
    }

    public String getJid() {
        return jid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
