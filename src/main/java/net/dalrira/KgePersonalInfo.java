/*
 * Serializable profile for one user: identity strings (jid, nick, avatar, sign), an org id and
 * name, a rank and score kept as text, and a list of KgePersonalForSongInfo entries with a flag
 * for whether more exist. Every field is private with a plain getter and setter, so the object is
 * filled field by field and read back unchanged.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class KgePersonalInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until setForSongInfoList runs; the setter stores the caller's list object itself, so
     * later changes to that list show through getForSongInfoList.
     */
    private ArrayList<KgePersonalForSongInfo> forSongInfoList;
    /**
     * Defaults to false; set through setMore and read through isMore.
     */
    private boolean more;
    private String userAvatar;
    private String userJid;
    private String userNick;
    private String userOrgId;
    private String userOrgName;
    /**
     * Rank and score are strings, so a caller that compares or sorts them numerically must parse
     * them and handle null or non-numeric text.
     */
    private String userRank;
    private String userScore;
    private String userSign;

    public ArrayList<KgePersonalForSongInfo> getForSongInfoList() {
        return forSongInfoList;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserJid() {
        return userJid;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserOrgId() {
        return userOrgId;
    }

    public String getUserOrgName() {
        return userOrgName;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getUserScore() {
        return userScore;
    }

    public String getUserSign() {
        return userSign;
    }

    public boolean isMore() {
        return more;
    }

    public void setForSongInfoList(ArrayList<KgePersonalForSongInfo> forSongInfoList) {
        this.forSongInfoList = forSongInfoList;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUserOrgId(String userOrgId) {
        this.userOrgId = userOrgId;
    }

    public void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}
