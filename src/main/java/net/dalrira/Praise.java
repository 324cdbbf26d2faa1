/*
 * Serializable bean for one praise entry, tying a message id to a user's nick, avatar, jid, id and
 * name, and to count, gold and awarding amounts. All ten fields are strings initialised to "", so
 * each getter returns "" rather than null unless null is passed to its setter.
 */
package net.dalrira;

import java.io.Serializable;

public class Praise implements Serializable {
    private static final long serialVersionUID = 8921299542390361195L;
    private String msgId = "";
    private String nick = "";
    private String id = "";
    /**
     * Counts and gold amounts are strings; numeric use needs parsing, and Integer.parseInt on the
     * default "" throws NumberFormatException.
     */
    private String count = "";
    private String gold = "";
    private String avatar = "";
    private String jid = "";
    private String awardingcount = "";
    private String awardinggold = "";
    private String name = "";

    public String getAvatar() {
        return avatar;
    }

    /**
     * The getAwardingCount and setAwardingCount pair maps to the lowercase field awardingcount;
     * getAwardingGold and setAwardingGold map to awardinggold in the same way.
     */
    public String getAwardingCount() {
        return awardingcount;
    }

    public String getAwardingGold() {
        return awardinggold;
    }

    public String getCount() {
        return count;
    }

    public String getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAwardingCount(String awardingcount) {
        this.awardingcount = awardingcount;
    }

    public void setAwardingGold(String awardinggold) {
        this.awardinggold = awardinggold;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
