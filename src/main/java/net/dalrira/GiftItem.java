/*
 * Holds one gift event line. Count, both names, icon, first-time flag and type code are public
 * fields, while avatar, jid and nick are private and set through setters.
 */
package net.dalrira;

import java.io.Serializable;
import net.dalrira.GiftItem.M1781;
import net.dalrira.GiftItem.M1782;

public class GiftItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public String count;
    public String fromName;
    public String icon;
    public boolean isFirst;
    public String toName;
    public String typeCode;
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

    /**
     * Nested serializable type, as is M1782 below. Both declare nothing but a version id.
     */
    public static class M1781 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1782 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
