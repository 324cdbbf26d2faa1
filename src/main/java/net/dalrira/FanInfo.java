/*
 * Serializable read-only pair of a fan's avatar and jid strings, both returned as stored.
 */
package net.dalrira;

import java.io.Serializable;

public class FanInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String jid;

    public String getAvatar() {
        return avatar;
    }

    public String getJid() {
        return jid;
    }
}
