/*
 * Serializable data holder for one posted entry: Tweet keeps the author's identity, display text
 * and colours, type codes and many optional extras as fields, each with a plain getter and usually
 * a setter. The extras include the gift, palace and qixi sender and receiver pairs, game data,
 * voice flowers, and org and sworn records. Callers fill an instance either through the wide
 * constructor or through setters one at a time, and no order of calls is enforced. Apart from
 * isMale and two null-guarded setters, there are no checks or derived values. Identity rests on id
 * alone, because equals and hashCode both read only that field.
 */
package com.elvavan.cnmeach.module.piazza;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.dalrira.Car;
import net.dalrira.Skill;
import net.dalrira.TweetGame;
import net.dalrira.TweetTruewords;

/**
 * Implementing Serializable means every object-typed field that is non-null at write time (Car,
 * Skill, TweetGame, MagicItem, VoiceFlowers and the rest) must itself be serializable, or
 * writeObject throws NotSerializableException, since no field here is transient.
 */
public class Tweet implements Serializable {
    /**
     * A fixed UID keeps streams written earlier readable after compatible field additions;
     * changing it makes reading those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7681809171589314878L;
    /**
     * Public field, like bubble, marryId, isCopitop, maoXianGame, isDoubleCar, otherNick and
     * otherAvatar, so callers may assign it directly and bypass the setter.
     */
    public String actor;
    /**
     * Held as text, unlike the long count in VoiceFlowers, so any numeric use needs parsing by the
     * caller.
     */
    private String flowers;
    private String giftSendNick;
    private String giftRecNick;
    private String giftSendAvatar;
    private String giftRecAvatar;
    private String palaceSendNick;
    private String palaceRecvNick;
    private String palaceSendAvatar;
    private String palaceRecvAvatar;
    private String qixiSendNick;
    private String qixiRecvNick;
    private String qixiSendAvatar;
    private String qixiRecvAvatar;
    private String jindou;// 星钻
    private String glod;// 金币
    private int idCard;// 身份点数

    private int freeCount;
    /**
     * heartCount and playCount start as the string "0" rather than null, so a reader sees a
     * parsable value before any setter runs; their setters still accept null.
     */
    private String heartCount = "0";
    private String playCount = "0";
    public String bubble;
    private int fameLv;// 明星等级
    /**
     * Stays null until setVoiceFlowers runs; the getter never creates one.
     */
    private VoiceFlowers voiceFlowers;

    /**
     * Null-to-empty helper. A null argument yields a fresh empty list, and any other argument
     * comes back as the very same reference, not a copy. The method reads and writes no field of
     * this object.
     */
    public ArrayList<Object> checkArrayListObject(ArrayList<Object> list) {
        if (list == null) {
            return new ArrayList<Object>();
        } else {
            return list;
        }
    }

    /**
     * Starts at -1 until set. Because equals and hashCode use only id, any two instances still at
     * -1 compare equal and both hash to -1.
     */
    private long id = -1;
    /**
     * The strings from username through type start empty rather than null, so a no-arg instance
     * can be read without null checks; the wide constructor and the setters may still store null
     * here.
     */
    private String username = "";
    private String vip = "";
    private String vauthed = "";
    private String nick = "";
    private String avatar = "";
    private String time = "";
    private String color = "";
    private String color2 = "";
    private String body = "";
    private String topmost = "";
    private String type = "";
    private String identify; // 技能老师标识
    private String identifyColor; // 标识颜色
    private String notify;
    private String subtype;
    private String title;
    private String titlecolor;
    private String coming;
    private String level;
    private String birthday;
    public String marryId;
    private String audioUrl;
    private String audioLen;
    private MagicItem magicItem;
    private int raining = 0;
    private String giftid;
    private String halloffame;
    private String nvshenlevel;
    private String meililevel;
    private String orgname;
    private String orgrank;
    private String orgId;
    private String pet_fileid;
    private String user_petid;
    private String carnum_type;
    private String carnum;
    private int star;
    private int hot;
    /**
     * car and skill are the only object fields the wide constructor also sets; every other object
     * field is filled only by its setter.
     */
    private Car car;
    private Skill skill;
    private String border;
    private String isKge; // 表示是否为跨服会员空间
    /**
     * isNew and isAnimationRun start false while isMagicPlay starts true, so setMagicPlay(false)
     * is the only call that changes isMagicPlay from its default.
     */
    private boolean isNew = false;
    private boolean isMagicPlay = true;
    private boolean isAnimationRun = false;
    private String orgFlagName;
    /**
     * Starts at -1, not Java's default 0, so an instance whose flag id was never set reads -1.
     */
    private int orgFlagId = -1;
    private String orgPosition;
    private String car_minifileid;
    private int shenLevel;
    private String sex;
    private int famouslevel;
    private String saddle;
    private String group;
    private String teamName;
    private SwornComplete swornComplete;
    /**
     * Starts as an empty list, and setSwornCompleteList ignores null, so getSwornCompleteList does
     * not return null.
     */
    private ArrayList<SwornComplete> swornCompleteList = new ArrayList<SwornComplete>();
    public String isCopitop; // 1表示超级队长 0非超级队长
    private int animate;
    private String famname; // 名剑排行榜 武力
    private TweetGame tweetGame;
    /**
     * Same type as tweetGame but a separate field; setting one leaves the other untouched.
     */
    public TweetGame maoXianGame;// 游戏数据
    private TweetTruewords tweetTruewords;
    /**
     * Public with no getter or setter, so it is read and written only as a field, and toString
     * does not print it.
     */
    public boolean isDoubleCar = false;// 是否是交叉车
    /**
     * Returns true only for the exact, case-sensitive string "male". TextUtils.isEmpty makes both
     * null and "" return false, and so does any other text such as "Male", so false does not mean
     * the sex is known to be anything in particular.
     */
    public boolean isMale() {
        if (TextUtils.isEmpty(sex)) {
            return false;
        }
        return sex.equals("male");
    }

    /**
     * Leaves every field at its initializer: for example id -1, empty strings for username through
     * type, heartCount "0" and an empty sworn list. Deserialization does not run this constructor
     * or the field initializers, because the nearest non-serializable superclass is Object; fields
     * come from the stream instead.
     */
    public Tweet() {
    }

    /**
     * Assigns fifteen fields after the field initializers have run, and every other field keeps
     * its default. A null passed for one of the strings replaces its empty-string default with
     * null.
     */
    public Tweet(long id, String username, String vip, String vauthed,
            String nick, String avatar, String time, String color, String body,
            String topmost, String type, String level, String birthday,
            Car car, Skill skill) {
        super();
        this.id = id;
        this.username = username;
        this.vip = vip;
        this.vauthed = vauthed;
        this.nick = nick;
        this.avatar = avatar;
        this.time = time;
        this.color = color;
        this.body = body;
        this.topmost = topmost;
        this.type = type;
        this.level = level;
        this.birthday = birthday;
        this.car = car;
        this.skill = skill;
    }

    /**
     * Where a field is declared among the methods has no effect on its behaviour; like the other
     * object fields, it stays null until its setter runs.
     */
    private OrgRedPacketBean orgRedPacketBean;

    public String getFlowers() {
        return flowers;
    }

    public String getJindou() {
        return jindou;
    }

    public String getGlod() {
        return glod;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getIsCopitop() {
        return isCopitop;
    }

    public int getAnimate() {
        return animate;
    }

    /**
     * Returns the stored list itself, so a caller that adds to or clears it changes this Tweet's
     * state.
     */
    public ArrayList<SwornComplete> getSwornCompleteList() {
        return swornCompleteList;
    }

    public SwornComplete getSwornComplete() {
        return swornComplete;
    }

    public int getHot() {
        return hot;
    }

    public String getSaddle() {
        return saddle;
    }

    public String getCar_minifileid() {
        return car_minifileid;
    }

    public String getGroup() {
        return group;
    }

    public int getStar() {
        return star;
    }

    public String getUser_petid() {
        return user_petid;
    }

    public String getCarnum_type() {
        return carnum_type;
    }

    public String getCarnum() {
        return carnum;
    }

    public String getPet_fileid() {
        return pet_fileid;
    }

    public String getOrgPosition() {
        return orgPosition;
    }

    public int getOrgFlagId() {
        return orgFlagId;
    }

    public String getIsKge() {
        return isKge;
    }

    public String getOrgFlagName() {
        return orgFlagName;
    }

    public String getBorder() {
        return border;
    }

    public int getIdCard() {
        return idCard;
    }

    public String getBubble() {
        return bubble;
    }

    public OrgRedPacketBean getOrgRedPacketBean() {
        return orgRedPacketBean;
    }

    public String getComing() {
        return coming;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getOrgrank() {
        return orgrank;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getGiftRecAvatar() {
        return giftRecAvatar;
    }

    public String getGiftRecNick() {
        return giftRecNick;
    }

    public String getGiftSendAvatar() {
        return giftSendAvatar;
    }

    public String getGiftSendNick() {
        return giftSendNick;
    }

    public Skill getSkill() {
        return skill;
    }

    public Car getCar() {
        return car;
    }

    public String getTopmost() {
        return topmost;
    }

    public String getActor() {
        return actor;
    }

    public boolean isAnimationRun() {
        return isAnimationRun;
    }

    public String getBody() {
        return body;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLevel() {
        return level;
    }

    public String getNick() {
        return nick;
    }

    public String getTitlecolor() {
        return titlecolor;
    }

    public String getUsername() {
        return username;
    }

    public String getVauthed() {
        return vauthed;
    }

    public String getTitle() {
        return title;
    }

    public String getVip() {
        return vip;
    }

    public String getType() {
        return type;
    }

    public String getNotify() {
        return notify;
    }

    public String getIdentify() {
        return identify;
    }

    public String getIdentifyColor() {
        return identifyColor;
    }

    public int getRaining() {
        return raining;
    }

    public int getFameLv() {
        return fameLv;
    }

    public int getShenLevel() {
        return shenLevel;
    }

    public int getStarState() {
        return starState;
    }

    public String getSex() {
        return sex;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getMarryId() {
        return marryId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioLen() {
        return audioLen;
    }

    public String getColor() {
        return color;
    }

    public String getColor2() {
        return color2;
    }

    public MagicItem getMagicItem() {
        return magicItem;
    }

    public boolean isMagicPlay() {
        return isMagicPlay;
    }

    public boolean isNew() {
        return isNew;
    }

    public long getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getHalloffame() {
        return halloffame;
    }

    public String getNvshenlevel() {
        return nvshenlevel;
    }

    public String getMeililevel() {
        return meililevel;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getOtherNick() {
        return otherNick;
    }

    public String getPalaceSendNick() {
        return palaceSendNick;
    }

    public String getPalaceRecvNick() {
        return palaceRecvNick;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    public String getPalaceSendAvatar() {
        return palaceSendAvatar;
    }

    public String getPalaceRecvAvatar() {
        return palaceRecvAvatar;
    }

    public String getHeartCount() {
        return heartCount;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getQixiSendNick() {
        return qixiSendNick;
    }

    public String getQixiRecvNick() {
        return qixiRecvNick;
    }

    public String getQixiSendAvatar() {
        return qixiSendAvatar;
    }

    public String getQixiRecvAvatar() {
        return qixiRecvAvatar;
    }

    public int getFamouslevel() {
        return famouslevel;
    }

    public String getFamname() {
        return famname;
    }

    public TweetGame getTweetGame() {
        return tweetGame;
    }

    public TweetTruewords getTweetTruewords() {
        return tweetTruewords;
    }

    public TweetGame getMaoXianGame() {
        return maoXianGame;
    }

    public VoiceFlowers getVoiceFlowers() {
        return voiceFlowers;
    }

    /**
     * Equality ignores every field but id, so two instances with the same id and a different body
     * or nick compare equal. The exact-class check, instead of instanceof, means a subclass
     * instance never equals a plain Tweet, which keeps equals symmetric.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (Tweet.class != obj.getClass())
            return false;
        Tweet other = (Tweet) obj;
        return id == other.id;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of id. For example, ids 5 and 4294967301 (2^32 + 5)
        // both hash to 5 yet are unequal, which the contract allows. Equal ids always give equal
        // hashes, so hashCode stays consistent with equals.
        return (int) id;
    }

    /**
     * Public fields with getters and setters as well, so a direct write and setOtherNick or
     * setOtherAvatar have the same effect.
     */
    public String otherNick;
    public String otherAvatar;
    private int starState;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setFlowers(String flowers) {
        this.flowers = flowers;
    }

    public void setJindou(String jindou) {
        this.jindou = jindou;
    }

    public void setGlod(String glod) {
        this.glod = glod;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setGiftSendNick(String giftSendNick) {
        this.giftSendNick = giftSendNick;
    }

    public void setGiftRecNick(String giftRecNick) {
        this.giftRecNick = giftRecNick;
    }

    public void setGiftSendAvatar(String giftSendAvatar) {
        this.giftSendAvatar = giftSendAvatar;
    }

    public void setGiftRecAvatar(String giftRecAvatar) {
        this.giftRecAvatar = giftRecAvatar;
    }

    public void setPalaceSendNick(String palaceSendNick) {
        this.palaceSendNick = palaceSendNick;
    }

    public void setPalaceRecvNick(String palaceRecvNick) {
        this.palaceRecvNick = palaceRecvNick;
    }

    public void setPalaceSendAvatar(String palaceSendAvatar) {
        this.palaceSendAvatar = palaceSendAvatar;
    }

    public void setPalaceRecvAvatar(String palaceRecvAvatar) {
        this.palaceRecvAvatar = palaceRecvAvatar;
    }

    public void setHeartCount(String heartCount) {
        this.heartCount = heartCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setQixiSendNick(String qixiSendNick) {
        this.qixiSendNick = qixiSendNick;
    }

    public void setQixiRecvNick(String qixiRecvNick) {
        this.qixiRecvNick = qixiRecvNick;
    }

    public void setQixiSendAvatar(String qixiSendAvatar) {
        this.qixiSendAvatar = qixiSendAvatar;
    }

    public void setQixiRecvAvatar(String qixiRecvAvatar) {
        this.qixiRecvAvatar = qixiRecvAvatar;
    }

    /**
     * Stores the reference as given, null included; later changes made through the caller's
     * VoiceFlowers object show here.
     */
    public void setVoiceFlowers(VoiceFlowers voiceFlowers) {
        this.voiceFlowers = voiceFlowers;
    }

    public void setStarState(int starState) {
        this.starState = starState;
    }

    public void setRaining(int raining) {
        this.raining = raining;
    }

    public void setFameLv(int fameLv) {
        this.fameLv = fameLv;
    }

    public void setShenLevel(int shenLevel) {
        this.shenLevel = shenLevel;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public void setTweetGame(TweetGame tweetGame) {
        this.tweetGame = tweetGame;
    }

    public void setTweetTruewords(TweetTruewords tweetTruewords) {
        this.tweetTruewords = tweetTruewords;
    }

    public void setMaoXianGame(TweetGame maoXianGame) {
        this.maoXianGame = maoXianGame;
    }

    public void setAnimate(int animate) {
        this.animate = animate;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setSaddle(String saddle) {
        this.saddle = saddle;
    }

    public void setCar_minifileid(String car_minifileid) {
        this.car_minifileid = car_minifileid;
    }

    public void setOrgPosition(String orgPosition) {
        this.orgPosition = orgPosition;
    }

    /**
     * Accepts any int, including -1, after which the value cannot be told apart from the unset
     * default.
     */
    public void setOrgFlagId(int orgFlagId) {
        this.orgFlagId = orgFlagId;
    }

    public void setOrgFlagName(String orgFlagName) {
        this.orgFlagName = orgFlagName;
    }

    public void setPet_fileid(String pet_fileid) {
        this.pet_fileid = pet_fileid;
    }

    public void setUser_petid(String user_petid) {
        this.user_petid = user_petid;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setCarnum_type(String carnum_type) {
        this.carnum_type = carnum_type;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setIsCopitop(String isCopitop) {
        this.isCopitop = isCopitop;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public void setOrgRedPacketBean(OrgRedPacketBean orgRedPacketBean) {
        this.orgRedPacketBean = orgRedPacketBean;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsKge(String isKge) {
        this.isKge = isKge;
    }

    public void setAnimationRun(boolean isAnimationRun) {
        this.isAnimationRun = isAnimationRun;
    }

    public void setMagicItem(MagicItem magicItem) {
        this.magicItem = magicItem;
    }

    /**
     * Since the flag defaults to true, only a false argument changes what isMagicPlay returns.
     */
    public void setMagicPlay(boolean isMagicPlay) {
        this.isMagicPlay = isMagicPlay;
    }

    /**
     * Changing id changes both equals and hashCode. Calling this while the instance sits in a
     * HashSet or serves as a HashMap key leaves it filed under the old hash, so lookups and
     * removals miss it.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setHalloffame(String halloffame) {
        this.halloffame = halloffame;
    }

    public void setNvshenlevel(String nvshenlevel) {
        this.nvshenlevel = nvshenlevel;
    }

    public void setMeililevel(String meililevel) {
        this.meililevel = meililevel;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * isMale reads this value, and only the exact string "male" makes it return true.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public void setSkill(Skill skill) {
        this.skill = skill;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * A null argument is ignored and keeps the previous value, so this setter cannot reset
     * swornComplete back to null.
     */
    public void setSwornComplete(SwornComplete swornComplete) {
        if (swornComplete == null)
            return;
        this.swornComplete = swornComplete;
    }

    /**
     * Null is ignored so the list stays non-null. A non-null list is stored by reference, not
     * copied, so the caller's later changes to it show through getSwornCompleteList.
     */
    public void setSwornCompleteList(ArrayList<SwornComplete> swornCompleteList) {
        if (swornCompleteList == null)
            return;
        this.swornCompleteList = swornCompleteList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTitlecolor(String titlecolor) {
        this.titlecolor = titlecolor;
    }

    public void setComing(String coming) {
        this.coming = coming;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setOrgrank(String orgrank) {
        this.orgrank = orgrank;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public void setColor2(String color2) {
        this.color2 = color2;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioLen(String audioLen) {
        this.audioLen = audioLen;
    }

    public void setOtherNick(String otherNick) {
        this.otherNick = otherNick;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public void setTopmost(String topmost) {
        this.topmost = topmost;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVauthed(String vauthed) {
        this.vauthed = vauthed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Equivalent to assigning the public actor field directly; neither path does any checks.
     */
    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setIdentifyColor(String identifyColor) {
        this.identifyColor = identifyColor;
    }

    public void setFamouslevel(int famouslevel) {
        this.famouslevel = famouslevel;
    }

    public void setFamname(String famname) {
        this.famname = famname;
    }

    /**
     * Builds a debug string from a subset of the fields; actor, birthday, level, border,
     * isDoubleCar and others are not printed. Nested objects are rendered through their own
     * toString, and a null field prints as "null". The text ends with a fixed literal after the
     * closing bracket, so it is neither a full dump nor safe to parse by assuming "]" comes last.
     */
    @Override
    public String toString() {
        return "Tweet [id=" + id + ", username=" + username + ", vip=" + vip
                + ", vauthed=" + vauthed + ", nick=" + nick + ", avatar="
                + avatar + ", time=" + time + ", color=" + color + ", color2="
                + color2 + ", body=" + body + ", topmost=" + topmost
                + ", type=" + type + ", notify=" + notify + ", subtype="
                + subtype + ", title=" + title + ", titlecolor=" + titlecolor
                + ", coming=" + coming + ", magicItem=" + magicItem
                + ", raining=" + raining + ", giftid=" + giftid
                + ", halloffame=" + halloffame + ", meililevel=" + meililevel
                + ", nvshenlevel=" + nvshenlevel + ", orgname=" + orgname
                + ", isNew=" + isNew + ", isMagicPlay=" + isMagicPlay
                + ", isAnimationRun=" + isAnimationRun + ", tweetGame="
                + tweetGame + ", tweetTruewords=" + tweetTruewords
                + ", group=" + group + ", orgrank=" + orgrank + ", audioUrl="
                + audioUrl + ", audioLen=" + audioLen + ", starState="
                + starState + ", orgId=" + orgId + ", identify=" + identify
                + ", identifyColor=" + identifyColor + ", flowers=" + flowers
                + ", jindou=" + jindou + ", glod=" + glod + ", freeCount="
                + freeCount + ", voiceFlowers=" + voiceFlowers
                + ", teamName=" + teamName + ", swornComplete="
                + swornComplete + ", swornCompleteList=" + swornCompleteList
                + ", hot=" + hot + ", idCard=" + idCard + ", animate="
                + animate + ", palaceSendNick=" + palaceSendNick
                + ", palaceRecvNick=" + palaceRecvNick
                + ", palaceSendAvatar=" + palaceSendAvatar
                + ", palaceRecvAvatar=" + palaceRecvAvatar
                + ", heartCount=" + heartCount + ", playCount=" + playCount
                + ", qixiSendNick=" + qixiSendNick + ", qixiRecvNick="
                + qixiRecvNick + ", qixiSendAvatar=" + qixiSendAvatar
                + ", qixiRecvAvatar=" + qixiRecvAvatar + ", fameLv=" + fameLv
                + ", maoXianGame=" + maoXianGame + ", bubble=" + bubble
                + ", sex=" + sex + ", shenLevel=" + shenLevel
                + ", famouslevel=" + famouslevel + ", saddle=" + saddle
                + ", skill=" + skill + ", car=" + car
                + "]\u540e\u9762\u6dfb\u52a0\u4e00\u4e9b\u5b57\u6bb5\u6ca1\u5199\u4e0a";
    }

    /**
     * Static accessor that reads no instance state. Serialization does not call it; it reads the
     * serialVersionUID field itself.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
