/*
 * One ranking entry with avatar and large-avatar strings, jid, nick, an int rank and a score kept
 * as text. Every field has a setter and all but rank have a getter; setters store their arguments
 * unchanged.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationKGeRank implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String jid;
    private String largeAvatar;
    private String nick;
    private int rank;
    private String score;

    public String getAvatar() {
        return avatar;
    }

    public String getJid() {
        return jid;
    }

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public String getNick() {
        return nick;
    }

    public String getScore() {
        return score;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Score stays a string, so ordering entries by it needs parsing first: as text "100" sorts
     * before "99".
     */
    public void setScore(String score) {
        this.score = score;
    }
}
