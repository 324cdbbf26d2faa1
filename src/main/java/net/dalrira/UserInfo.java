/*
 * Holds one user's profile beyond what User carries: many text values, counters, ranks, flags,
 * coordinates, and photo and voice data. The fields fall into two groups. The public ones declared
 * first are read and written directly, while the private ones are reached through accessors. Most
 * private fields have only a getter, so this class never assigns them; a short set of profile
 * text, photo, Weibo and flag fields also have setters, which store values as given. The three
 * constructors differ only in which inherited User setters they call.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.UserInfo.M1662;
import net.dalrira.UserInfo.M1664;
import net.dalrira.UserInfo.M1830;
import net.dalrira.UserInfo.M1832;

/**
 * setJid and setNick are not declared in this class, so the constructors reach them through User;
 * where those values are kept is up to User.
 */
public class UserInfo extends User {
    /**
     * Public fields from here through signInfo have no accessors and no initializers, so they
     * start false or null, and none of the constructors touches them.
     */
    public boolean blocked;
    public boolean checked;
    public String companyInfo;
    public String distanceInfo;
    public boolean expired;
    public String homeInfo;
    public String interestInfo;
    /**
     * A field despite the is prefix: it is read as info.isAnonymous, and this class has no
     * isAnonymous() method.
     */
    public boolean isAnonymous;
    public String locationInfo;
    public String loginInfo;
    public String loveInfo;
    public String onlineInfo;
    public String photoData;
    public String registerInfo;
    public String schoolInfo;
    /**
     * serverHost and serverPort are both text, and either may be null; a caller must parse
     * serverPort before using it as a number.
     */
    public String serverHost;
    public String serverPort;
    public String roomJid;
    public String showId;
    public String showName;
    public String signInfo;
    /**
     * Private fields from here on are reached only through the accessors below. None has an
     * initializer, so ints and the long start at 0, booleans false and references null.
     */
    private String achievementLevel;
    private String achievementScore;
    private String achievements;
    private String album;
    private boolean appraised;
    private String authIcon;
    private String avatarPath;
    private String avatarThumb;
    private String avatarUrl;
    private String badge;
    private boolean banned;
    private String bio;
    private String birthday;
    private String bubbleIndex;
    private String car;
    private String celebrity;
    private String certification;
    /**
     * The only numeric certification value; certification itself is text, kept separately with its
     * own getter.
     */
    private int certificationLevel;
    private String charmLevel;
    private String charmRank;
    private String constellation;
    private String coverPhoto;
    private String decoration;
    private boolean disabled;
    private String effectImage;
    private int effectKind;
    private String effectType;
    private String extraInfo;
    /**
     * fanCount and fansCount are independent text fields, each with its own getter; nothing here
     * copies one into the other, so a caller gets whichever value was filled.
     */
    private String fanCount;
    /**
     * A raw ArrayList, so its elements come back as Object and each one must be cast by the
     * caller.
     */
    private ArrayList fans;
    private String fansCount;
    private String favoriteState;
    private int femaleRank;
    private int femaleRankLevel;
    private int femaleTopRank;
    private String followCount;
    private String friendCount;
    /**
     * friends is text, not a list, and is kept apart from friendCount; neither is derived from the
     * other.
     */
    private String friends;
    private String gender;
    private String giftRank;
    private String guardInfo;
    private String habit;
    private String heartCount;
    private boolean hiddenFromCenter;
    private String hobby;
    private String homeBackground;
    private String homeDecoration;
    private String honorTitle;
    private int iconIndex;
    private int iconState;
    private String info;
    private String interest;
    /**
     * getItems returns this list itself, not a copy, so removals a caller makes show up in this
     * object too.
     */
    private ArrayList<?> items;
    /**
     * The only 64-bit field; it reads 0 on a new instance and has no setter here.
     */
    private long lastOnlineTime;
    /**
     * Latitude and longitude are text, so both must be parsed before any distance math, and either
     * may be null.
     */
    private String latitude;
    private String level;
    private String levelInfo;
    private String linkedUser;
    private String linkedUserOption;
    private boolean loaded;
    private String longitude;
    private String marriage;
    private String marryInfo;
    private String medal;
    private int memberStatus;
    private String membership;
    private int membershipLevel;
    private String mood;
    private String name;
    private boolean needsRefresh;
    /**
     * nickName and nickname differ only in case. setNickname writes nickname and getNickname reads
     * it, while getNickName reads nickName, which this class never assigns; both are separate from
     * whatever setNick stores in User.
     */
    private String nickName;
    private String nickname;
    private String occupation;
    private int onlineStatus;
    private String openId;
    private String orgTitle;
    /**
     * setPendingHomeBackground writes only this field; getHomeBackground keeps returning
     * homeBackground, and nothing here moves the pending value across.
     */
    private String pendingHomeBackground;
    private String photoCaption;
    private String photoCount;
    /**
     * setPhotoList keeps the caller's list, not a copy, and photoCount is separate text: storing a
     * list of 3 paths leaves getPhotoCount at whatever setPhotoCount last stored.
     */
    private ArrayList<String> photoList;
    private String praiseCount;
    private String quote;
    /**
     * rank, rankLevel and topRank, like the female rank trio above, are ints that start at 0 and
     * have only getters.
     */
    private int rank;
    private int rankLevel;
    private String remark;
    private boolean room;
    private String screenName;
    private boolean selected;
    private boolean statusLoaded;
    private int topRank;
    private String userId;
    /**
     * An int, not a boolean; it starts at 0 and has only a getter.
     */
    private int verified;
    private String viewCount;
    private String vipInfo;
    /**
     * vipLevel, vipStatus and vipType are separate ints, all 0 on a new instance; vipInfo above is
     * text kept apart from them.
     */
    private int vipLevel;
    private int vipStatus;
    private int vipType;
    private String visitCount;
    /**
     * voice and voiceInfo are two separate VoiceInfo references, each with its own getter; both
     * start null and neither is filled from the other.
     */
    private VoiceInfo voice;
    private VoiceInfo voiceInfo;
    private String wealth;
    private String wealthRank;
    /**
     * weiboBound is an int. setWeiboBound, setWeiboId and setWeiboName each write one field
     * without checking the others, so a bound value can sit beside a null id.
     */
    private int weiboBound;
    private String weiboId;
    private String weiboName;

    /**
     * Leaves every field here at its default and calls no User setter.
     */
    public UserInfo() {
    }

    /**
     * Passes jid to the inherited setJid and leaves the nick unset.
     */
    public UserInfo(String jid) {
        setJid(jid);
    }

    /**
     * Sets jid before nick: new UserInfo(j, n) runs setJid(j) then setNick(n), passing both values
     * through unchanged.
     */
    public UserInfo(String jid, String nick) {
        setJid(jid);
        setNick(nick);
    }

    public String getAchievementLevel() {
        return achievementLevel;
    }

    public String getAchievementScore() {
        return achievementScore;
    }

    public String getAchievements() {
        return achievements;
    }

    public String getAlbum() {
        return album;
    }

    public String getAuthIcon() {
        return authIcon;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBadge() {
        return badge;
    }

    public String getBio() {
        return bio;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBubbleIndex() {
        return bubbleIndex;
    }

    public String getCar() {
        return car;
    }

    public String getCelebrity() {
        return celebrity;
    }

    public String getCertification() {
        return certification;
    }

    public int getCertificationLevel() {
        return certificationLevel;
    }

    public String getCharmLevel() {
        return charmLevel;
    }

    public String getCharmRank() {
        return charmRank;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getDecoration() {
        return decoration;
    }

    public String getEffectImage() {
        return effectImage;
    }

    public int getEffectKind() {
        return effectKind;
    }

    public String getEffectType() {
        return effectType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFanCount() {
        return fanCount;
    }

    /**
     * Returns the raw list field itself, so callers see later changes to it and must cast its
     * elements.
     */
    public ArrayList getFans() {
        return fans;
    }

    public String getFansCount() {
        return fansCount;
    }

    public int getFemaleRank() {
        return femaleRank;
    }

    public int getFemaleRankLevel() {
        return femaleRankLevel;
    }

    public int getFemaleTopRank() {
        return femaleTopRank;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public String getFriends() {
        return friends;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftRank() {
        return giftRank;
    }

    public String getGuardInfo() {
        return guardInfo;
    }

    public String getHabit() {
        return habit;
    }

    public String getHeartCount() {
        return heartCount;
    }

    public String getHobby() {
        return hobby;
    }

    public String getHomeBackground() {
        return homeBackground;
    }

    public String getHomeDecoration() {
        return homeDecoration;
    }

    public String getHonorTitle() {
        return honorTitle;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public int getIconState() {
        return iconState;
    }

    public String getInfo() {
        return info;
    }

    public String getInterest() {
        return interest;
    }

    public ArrayList<?> getItems() {
        return items;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelInfo() {
        return levelInfo;
    }

    public String getLinkedUser() {
        return linkedUser;
    }

    public String getLinkedUserOption() {
        return linkedUserOption;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getMarryInfo() {
        return marryInfo;
    }

    public String getMedal() {
        return medal;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public String getMembership() {
        return membership;
    }

    public int getMembershipLevel() {
        return membershipLevel;
    }

    public String getMood() {
        return mood;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOccupation() {
        return occupation;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOrgTitle() {
        return orgTitle;
    }

    public String getPendingHomeBackground() {
        return pendingHomeBackground;
    }

    public String getPhotoCaption() {
        return photoCaption;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public ArrayList<String> getPhotoList() {
        return photoList;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getQuote() {
        return quote;
    }

    public int getRank() {
        return rank;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public String getRemark() {
        return remark;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getTopRank() {
        return topRank;
    }

    public String getUserId() {
        return userId;
    }

    public int getVerified() {
        return verified;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public int getVipType() {
        return vipType;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public VoiceInfo getVoice() {
        return voice;
    }

    public VoiceInfo getVoiceInfo() {
        return voiceInfo;
    }

    public String getWealth() {
        return wealth;
    }

    public String getWealthRank() {
        return wealthRank;
    }

    public int getWeiboBound() {
        return weiboBound;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public String getWeiboName() {
        return weiboName;
    }

    /**
     * Boolean fields use is-prefixed getters. appraised, banned, disabled, hiddenFromCenter,
     * loaded, room and statusLoaded have no setters here, so each reads false on a new instance.
     */
    public boolean isAppraised() {
        return appraised;
    }

    public boolean isBanned() {
        return banned;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isHiddenFromCenter() {
        return hiddenFromCenter;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isRoom() {
        return room;
    }

    public boolean isStatusLoaded() {
        return statusLoaded;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFavoriteState(String favoriteState) {
        this.favoriteState = favoriteState;
    }

    public void setHabit(String habit) {
        this.habit = habit;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPendingHomeBackground(String pendingHomeBackground) {
        this.pendingHomeBackground = pendingHomeBackground;
    }

    public void setPhotoCaption(String photoCaption) {
        this.photoCaption = photoCaption;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    /**
     * Stores the given list reference; passing null makes getPhotoList return null.
     */
    public void setPhotoList(ArrayList<String> photoList) {
        this.photoList = photoList;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * userId here is its own field, separate from the public showId and from the jid the
     * constructors hand to User.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeiboBound(int weiboBound) {
        this.weiboBound = weiboBound;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

    /**
     * M1662, M1664, M1830 and M1832 are empty Serializable nested classes holding only a version
     * constant; the imports at the top refer back to them in this same file.
     */
    public static class M1662 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1664 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1830 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1832 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
