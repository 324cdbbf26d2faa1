/*
 * Member record holding identity strings (id, uid, jid), three name fields, an avatar, counts and
 * a date as text, badge data and an int role. Only jid and role have setters, and every other
 * private field is read through its getter. badgeValue is a public field that callers read and
 * write directly.
 */
package net.dalrira;

import java.io.Serializable;

public class OrgMember implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Public, unlike the other fields, and without accessors, so callers use the field itself.
     */
    public String badgeValue;
    private String amount;
    private String avatar;
    private String badgeType;
    private String date;
    private String fansCount;
    private String followCount;
    private String id;
    private String jid;
    private String name;
    private String nick;
    private String nickname;
    private int role;
    private String uid;

    public String getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBadgeType() {
        return badgeType;
    }

    public String getDate() {
        return date;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRole() {
        return role;
    }

    public String getUid() {
        return uid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Stores the role as given, with no range check; a member whose role was never set reads the
     * default 0.
     */
    public void setRole(int role) {
        this.role = role;
    }
}
