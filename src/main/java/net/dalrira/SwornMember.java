/*
 * Serializable record of one sworn member: avatar, gender, jid, nickname, status and user id as
 * text, plus a rank, a rank title and a selected flag. Getters and setters overlap only in part,
 * and every setter stores its value as given, with no checks.
 */
package net.dalrira;

import java.io.Serializable;

public class SwornMember implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String gender;
    private String jid;
    private String nickname;
    private String rank;
    private String rankTitle;
    /**
     * Starts false on a new instance; setSelected is the only way this class changes it.
     */
    private boolean selected;
    private String status;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getJid() {
        return jid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * rank and rankTitle are stored as text exactly as given; nothing here ties a title to its
     * rank.
     */
    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
