/*
 * Serializable record for one chat partner that combines identity (jid, id, user), profile text
 * (nicknames, signature, hobby, location), VIP and level strings, and per-conversation state such
 * as unread count, last time and timestamp. Setters and getters copy plain fields in and out with
 * no checks or conversion, so any value, including null, is stored as given. Some fields have only
 * a setter, some only a getter, and four are public. Two empty nested Serializable classes close
 * the file.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.ChatInfo.M1016;
import net.dalrira.ChatInfo.M1036;

/**
 * Every field keeps its Java default (null, false or 0) until a setter or a direct assignment
 * fills it, so callers must allow for null strings from the getters.
 */
public class ChatInfo implements Serializable {

    /**
     * The fixed serialVersionUID lets instances written with this class shape be read back;
     * changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * banned, blacklisted, localMark and status are public and can be assigned directly; status
     * also has a setter, and both paths write the same field.
     */
    public boolean banned;
    public boolean blacklisted;
    public String localMark;
    public int status;
    /**
     * Age is kept as a string, so no numeric range is enforced here.
     */
    private String age;
    private String authIcon;
    private String avatar;
    private String ball;
    private boolean ballAnswered;
    private String bubbleIndex;
    private String category;
    private String celebrity;
    private String charmLevel;
    private int chatType;
    private String city;
    private String constellation;
    private String description;
    private String favoriteState;
    private String friends;
    private boolean fromRecommend;
    /**
     * fullJid is a boolean flag kept apart from the jid string, and getFullJid returns this flag
     * rather than an address.
     */
    private boolean fullJid;
    private String gender;
    /**
     * setGifts stores the caller's list reference itself, so later changes to that list show
     * through this object.
     */
    private ArrayList<Gifts> gifts;
    private String group;
    private String hobby;
    private String id;
    private String info;
    private String intro;
    private String jid;
    /**
     * lastTime and timestamp are two separate longs with setters only, and nothing here keeps them
     * in step.
     */
    private long lastTime;
    /**
     * Latitude and longitude are strings, so setting them involves no parsing and no range check.
     */
    private String latitude;
    private String level;
    private String longitude;
    private String marry;
    private int msgType;
    private boolean newMessageFlag;
    /**
     * nick, nickName and nickname are three independent fields. setNick and setNickName write the
     * first two, while getNickname reads only the third, so a value set through either of those
     * setters is not what getNickname returns.
     */
    private String nick;
    private String nickName;
    private String nickname;
    private int onlineStatus;
    private String province;
    private String remarkName;
    /**
     * robotChatIndex and robotSessionId have getters only; ChatMessage has fields with the same
     * names and setters, but nothing in either class copies values between them.
     */
    private String robotChatIndex;
    private String robotSessionId;
    private int sceneId;
    /**
     * sex and gender are separate strings with separate setters; setting one leaves the other
     * untouched, and only gender has a getter.
     */
    private String sex;
    private String signature;
    private String tempAvatar;
    private String tempName;
    private long timestamp;
    private int type;
    /**
     * unreadCount is stored as given with no lower bound, so a negative count set by a caller
     * comes back unchanged.
     */
    private int unreadCount;
    private String user;
    private String verified;
    /**
     * vip is a string rather than a boolean and has only a setter; vipLevel is also a string and
     * has both accessors.
     */
    private String vip;
    private String vipLevel;
    private String voiceTipFlag;
    /**
     * voiceTipFlag (a string with a getter only) and voiceTipShown (a boolean with both accessors)
     * are separate, so setting one does not change the other.
     */
    private boolean voiceTipShown;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBall() {
        return ball;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDescription() {
        return description;
    }

    public String getFavoriteState() {
        return favoriteState;
    }

    public boolean getFullJid() {
        return fullJid;
    }

    public String getGender() {
        return gender;
    }

    public String getHobby() {
        return hobby;
    }

    public String getIntro() {
        return intro;
    }

    public String getJid() {
        return jid;
    }

    public String getMarry() {
        return marry;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getRobotChatIndex() {
        return robotChatIndex;
    }

    public String getRobotSessionId() {
        return robotSessionId;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getSignature() {
        return signature;
    }

    public String getTempAvatar() {
        return tempAvatar;
    }

    public String getTempName() {
        return tempName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getVoiceTipFlag() {
        return voiceTipFlag;
    }

    public boolean isBallAnswered() {
        return ballAnswered;
    }

    public boolean isFromRecommend() {
        return fromRecommend;
    }

    public boolean isVoiceTipShown() {
        return voiceTipShown;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAuthIcon(String authIcon) {
        this.authIcon = authIcon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBubbleIndex(String bubbleIndex) {
        this.bubbleIndex = bubbleIndex;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCelebrity(String celebrity) {
        this.celebrity = celebrity;
    }

    public void setCharmLevel(String charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavoriteState(String favoriteState) {
        this.favoriteState = favoriteState;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGifts(ArrayList<Gifts> gifts) {
        this.gifts = gifts;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNewMessageFlag(boolean newMessageFlag) {
        this.newMessageFlag = newMessageFlag;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Writes the same public status field that callers can also assign directly.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTempAvatar(String tempAvatar) {
        this.tempAvatar = tempAvatar;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVoiceTipShown(boolean voiceTipShown) {
        this.voiceTipShown = voiceTipShown;
    }

    /**
     * M1016 and M1036 are empty Serializable nested classes that have fixed serialVersionUIDs and
     * no other members.
     */
    public static class M1016 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1036 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
