/*
 * Request entry with jid, nick, avatar, dateline and sex strings. It is built either at once by
 * the five-argument constructor, or empty and then filled by setters. Sex can be set but is not
 * read back by any method here.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationReq implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String dateline;
    private String jid;
    private String nick;
    private String sex;

    /**
     * Stores arguments in the order given with no checks, so swapping two of the string arguments
     * still compiles but puts the values into the wrong fields; nulls are kept as they are.
     */
    public OrganizationReq(String jid, String nick, String avatar, String dateline, String sex) {
        this.jid = jid;
        this.nick = nick;
        this.avatar = avatar;
        this.dateline = dateline;
        this.sex = sex;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public OrganizationReq() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDateline() {
        return dateline;
    }

    public String getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
