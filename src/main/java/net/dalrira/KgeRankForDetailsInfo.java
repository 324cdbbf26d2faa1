/*
 * Serializable entry for one ranked user: identity strings, an org, a score kept as text, and
 * integer levels and flags. Fields are private with getters and setters, except bubble, which is
 * public and read or written directly.
 */
package net.dalrira;

import java.io.Serializable;

public class KgeRankForDetailsInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String bubble;
    private String avatar;
    /**
     * The int fields famouslevel, rank, vauthed and viplevel default to 0 until their setters run.
     */
    private int famouslevel;
    private String jid;
    private String nick;
    /**
     * orgId and rank have setters but no getters here, so their values are written but not read
     * back through this class.
     */
    private String orgId;
    private String orgName;
    private int rank;
    private String score;
    private int vauthed;
    private int viplevel;

    public String getAvatar() {
        return avatar;
    }

    public int getFamouslevel() {
        return famouslevel;
    }

    public String getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getScore() {
        return score;
    }

    public int getVauthed() {
        return vauthed;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFamouslevel(int famouslevel) {
        this.famouslevel = famouslevel;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setVauthed(int vauthed) {
        this.vauthed = vauthed;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }
}
