/*
 * Holds one user's profile, relationship, currency and display-decoration data as a serializable
 * bean that callers fill through setters and read back for display. Identity is the bare jid
 * alone: equals, hashCode and isSame compare only that field, and setJid cuts off anything from
 * the first '/' onward before storing it. Many profile setters reset the shared isSynchronized
 * flag to false, so a caller that has pushed the data elsewhere must call setSynchronized(true)
 * afterwards, and any later profile edit clears it again. A few getters compute their result
 * instead of returning a field: getIdFromJid, getThumbAvatar, getAtNick, isSubscripted,
 * isHallOfFame and isMaster. getRelation and getIconBackground fill in a default the first time
 * they find the field null.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.dalrira.ApprenticeStatus;
import net.dalrira.AreaTitle;
import net.dalrira.Car;
import net.dalrira.CustTitles;
import net.dalrira.Experience;
import net.dalrira.Gifts;
import net.dalrira.GoldInfo;
import net.dalrira.Honor;
import net.dalrira.Job;
import net.dalrira.MainPageActivityVote;
import net.dalrira.MaxIntimateFriend;
import net.dalrira.Photo;
import net.dalrira.Relation;
import net.dalrira.Saddle;
import net.dalrira.UserPraise;
import net.dalrira.VcardOrg;
import net.dalrira.Voiceintro;

/**
 * Because the class is Serializable, writing an instance with Java serialization needs the runtime
 * type of every non-null, non-transient field to be Serializable as well, including the list
 * elements and map values.
 */
public class User implements Serializable {
	/**
	 * Fixed stream version; changing it makes Java serialization reject instances that were
	 * written with the old value.
	 */
	private static final long serialVersionUID = -7323314018400761124L;
	/**
	 * VIP tiers run from VIP_NONE (0) to VIP3 (3), in the same int range that the viplevel field
	 * holds.
	 */
	public static final int VIP_NONE = 0;
	public static final int VIP1 = 1;
	public static final int VIP2 = 2;
	public static final int VIP3 = 3;
	/**
	 * Twenty consecutive gold levels, where each constant's value equals its number, so
	 * GOLD_LEVEL_n == n for n from 1 to 20.
	 */
	public static final int GOLD_LEVEL_1 = 1;
	public static final int GOLD_LEVEL_2 = 2;
	public static final int GOLD_LEVEL_3 = 3;
	public static final int GOLD_LEVEL_4 = 4;
	public static final int GOLD_LEVEL_5 = 5;
	public static final int GOLD_LEVEL_6 = 6;
	public static final int GOLD_LEVEL_7 = 7;
	public static final int GOLD_LEVEL_8 = 8;
	public static final int GOLD_LEVEL_9 = 9;
	public static final int GOLD_LEVEL_10 = 10;
	public static final int GOLD_LEVEL_11 = 11;
	public static final int GOLD_LEVEL_12 = 12;
	public static final int GOLD_LEVEL_13 = 13;
	public static final int GOLD_LEVEL_14 = 14;
	public static final int GOLD_LEVEL_15 = 15;
	public static final int GOLD_LEVEL_16 = 16;
	public static final int GOLD_LEVEL_17 = 17;
	public static final int GOLD_LEVEL_18 = 18;
	public static final int GOLD_LEVEL_19 = 19;
	public static final int GOLD_LEVEL_20 = 20;
	/**
	 * About my master
	 */
	public static final int HAVE_COMMON_MASTER = 1;
	/**
	 * Pairs with HAVE_COMMON_MASTER as a 0/1 flag.
	 */
	public static final int NO_COMMON_MASTER = 0;

	/**
	 * These apprenticeship codes (0, 2, 3) reuse values from the other constant groups here, for
	 * example MY_MASTER and CHAOJI_MINGREN are both 2, so compare a field only against constants
	 * from its own group.
	 */
	public static final int NOT_APPRENTICESHIP = 0;
	public static final int MY_MASTER = 2;
	public static final int MY_APPRENTICE = 3;
	public static final int CHAOJI_MINGREN = 2;
	public static final int NONE_MINGREN = 0;
	/**
	 * 普通名人在线：1, 至尊名人：3 皇后/皇帝：5 国王/皇后：4
	 */
	public static final int GUOWANG_MINGREN = 4;
	/**
	 * WANGHOU_MINGREN and MEACH_MASTERS both have the value 5, so an int of 5 on its own does not
	 * say which group it came from.
	 */
	public static final int PUTONG_MINGREN = 1;
	public static final int ZHIZUN_MINGREN = 3;
	public static final int WANGHOU_MINGREN = 5;
	public static final int MEACH_MASTERS = 5;
	/**
	 * 始祖大师 etc
	 */
	public static final int MEACH_GRANDMASTER = 6;
	/**
	 * Continues the sequence after MEACH_GRANDMASTER (6).
	 */
	public static final int MEACH_FEARLESS = 7;
	/**
	 * These five are private instance fields rather than static ones, so every User object carries
	 * its own copy of them and Java serialization writes them out with it.
	 */
	final private int NOVICE_INSTRUCTORS = 1;
	final private int PRIMARY_TEACHER = 2;
	final private int INTERMEDIATE_MENTOR = 3;
	final private int SENIOR_TUTOR = 4;
	final private int MEACH_TOP_MASTER = 8;

	/**
	 * Ten distinct codes, 0 through 9, one per editable profile field; the values have to stay
	 * unique so that a single int can choose which field to update.
	 */
	public static final int UPDATE_BIRTHDAY = 0;
	public static final int UPDATE_MARRIAGE = 1;
	public static final int UPDATE_NICK = 2;
	public static final int UPDATE_JOB = 3;
	public static final int UPDATE_SIGNATURE = 4;
	public static final int UPDATE_INTEREST = 5;
	public static final int UPDATE_BACKGROUND = 6;
	public static final int UPDATE_REGION = 7;
	public static final int UPDATE_HEIGHT = 8;
	public static final int UPDATE_WEIGHT = 9;

	/**
	 * Public fields like this one have no accessor and no null guard, so callers read and assign
	 * them directly and they never touch isSynchronized.
	 */
	public int privilege;
	public String famname;
	private String introduceUrl;// 个人详细介绍

	private String dataLine;// 数据线
	private String halloffame;// 混沌名人堂

	private String hatImage;

	private String createAt;
	private int freeSendCount;

	/**
	 * giftCount, appraiseCount and customAppraiseCount keep 0 until their String setters parse a
	 * value.
	 */
	private int giftCount = 0;
	private SwornInfo mSwornInfo;// 结成兄弟的好友

	public String shen;

	public String age;

	public String weibodesc;// 微博名人
	public String vauthdesc;// 认证类型

	/**
	 * Counters such as onlineSum, supportLevel, qinmidu and danmu are kept as decimal strings that
	 * start at "0", so a numeric use needs parsing at the caller.
	 */
	public String onlineSum = "0";

	public String inviteUrl;

	// 保护等级
	public int protectLevel;
	public int chatsences;
	public String bubble;
	private String showBubble_icon;
	private String showBubble_num;
	public String border;
	private String showHeadWidget_icon;
	private String showHeadWidget_num;
	private String showani_name;
	private String showani_id;// 贵族特效id
	private String showani_icon;
	public String showLevel;
	public boolean isSendGiftCheck = false;

	private int gift1;
	private int gift2;
	private int gift3;

	private int car_count;
	private int fans_count;

	/**
	 * Starts at -1 rather than 0, the same as status, isKingOrQueen, vAuthPos, vauthed and
	 * famouslevel, so a caller-set 0 can be told apart from a field that was never assigned.
	 */
	private int deleteType = -1;
	/**
	 * Starts non-null so that isMaster can delegate to it right away; a later
	 * setApprenticeStatus(null) would make isMaster throw NullPointerException.
	 */
	private ApprenticeStatus apprenticeStatus = new ApprenticeStatus(0);
	private int brotherType = 0;

	private boolean showPoints;
	/**
	 * Most String fields start at "" instead of null, so their getters return a usable string
	 * before any setter runs; fields declared without an initializer, such as olc or flowers,
	 * still start as null.
	 */
	public String giftGold = "";
	public String supportLevel = "0";
	public String qinmidu = "0";
	private String myGold = "";
	private String myPoint = "";
	public String showScore;
	private String myYuanbao = "";
	public String danmu = "0";
	private String olc;

	public String kgetPraise;
	private String appraiseId = "";

	public String roomId;
	public String roomName;
	private String flowers;
	private String coins;
	public String kgeLen;
	public String kgeCount;

	public String kgeFlowers;
	public String showPlazaIp;
	public String showPlazaPort;
	private String weibo_uid = "";
	private String weibo_nick = "";
	private int status = -1;
	private int appraiseCount = 0;
	private int customAppraiseCount = 0;

	private String imageFileId = "";
	private String special_focus = "";
	/**
	 * Shared dirty flag: it starts false, many profile setters clear it, and only setSynchronized
	 * sets it.
	 */
	private boolean isSynchronized = false;
	private String subscription = "";
	private String endsubscriptionTime = "";
	private String appointmentCount = "";
	private String favorites_time = "";
	private String isfriend;

	private String iconBackground = "";
	private int isKingOrQueen = -1;
	public String vAuthPicUrl = "";
	private int vAuthPos = -1;

	private int vauthed = -1;
	/**
	 * Plain HashMap, so iterating titles2 gives no defined order.
	 */
	private HashMap<String, Boolean> titles2 = new HashMap<String, Boolean>();
	/**
	 * A LinkedHashMap by default, so titles3 iterates in insertion order; setTitles3 accepts any
	 * HashMap, and after a replacement that order is only kept if the caller passes a
	 * LinkedHashMap.
	 */
	private HashMap<String, CustTitles> titles3 = new LinkedHashMap<String, CustTitles>();

	/**
	 * Two users are equal when their jids are equal, or both null; every other field is ignored,
	 * so two objects holding different profile data for the same jid compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		User other = (User) o;
		// Null-safe comparison: a null jid equals only another null jid.
		if (jid == null) {
			if (other.jid != null)
				return false;
		} else if (!jid.equals(other.jid))
			return false;
		return true;
	}

	/**
	 * Uses the same single field as equals, which keeps the equals/hashCode contract for HashMap
	 * and HashSet keys.
	 */
	@Override
	public int hashCode() {
		// A null jid hashes to 31 + 0 = 31; otherwise the result is 31 plus the String hash of the
		// jid.
		return 31 + (jid == null ? 0 : jid.hashCode());
	}

	/**
	 * Kept separately from the boolean isVip; no setter here derives one from the other.
	 */
	private int viplevel = 0;

	private String visits = "";

	private int numOfPic = 0;

	private int favoured;

	private String glamour = "";

	private String picindex = "";

	private Experience experience = new Experience();

	public String getPicindex() {
		return picindex;
	}

	/**
	 * Writes every new value to standard output before it stores it.
	 */
	public void setPicindex(String picindex) {
		System.out.println("setPicindex:" + picindex);
		this.picindex = picindex;
	}

	public String getChatTools() {
		return chatTools;
	}

	public void setChatTools(String chatTools) {
		this.chatTools = chatTools;
	}

	public int getCar_count() {
		return car_count;
	}

	public void setCar_count(int car_count) {
		this.car_count = car_count;
	}

	public int getGift1() {
		return gift1;
	}

	public void setGift1(int gift1) {
		this.gift1 = gift1;
	}

	public int getGift2() {
		return gift2;
	}

	public void setGift2(int gift2) {
		this.gift2 = gift2;
	}

	public int getGift3() {
		return gift3;
	}

	public void setGift3(int gift3) {
		this.gift3 = gift3;
	}

	/**
	 * Unlike most setters here, this one and setGift_fileid have no null guard and store whatever
	 * they are given.
	 */
	public void setCar_fileid(String car_fileid) {
		this.car_fileid = car_fileid;
	}

	public void setGift_fileid(String gift_fileid) {
		this.gift_fileid = gift_fileid;
	}

	public String getVisits() {
		return visits;
	}

	public void setVisits(String visits) {
		this.visits = visits;
	}

	private int titleLevel;

	private String car_fileid;
	private String gift_fileid;

	private String dirPath = "";
	/**
	 * mApprentice holds SimpleUser objects and starts as an empty list, while the separate
	 * apprentices field holds strings and starts as null; the two are not kept in step.
	 */
	private ArrayList<SimpleUser> mApprentice = new ArrayList<SimpleUser>();
	private SimpleUser mMaster;
	private String mAvatar;
	private String masterCondition;
	private String masterHonorItemId; // 镶嵌师门荣誉勋章Item
	private int masterHonor = 0;
	private int globalGlmour = 0;
	private int globalGreet = 0;
	private int areaGlobalGlmour = 0;
	private boolean isMasterShowOnPlaza = false;
	private int areaGlobalGreet = 0;
	private int covergodness = 0;
	private ArrayList<AreaTitle> areaTitles = new ArrayList<AreaTitle>();
	private Saddle saddle = new Saddle();

	/**
	 * Only these nine fields appear in the output; password, email and the counters are left out.
	 */
	@Override
	public String toString() {
		return "User [id=" + id + ", jid=" + jid + ", nick=" + nick
				+ ", spellName=" + spellName + ", subscription=" + subscription
				+ ", isSynchronized=" + isSynchronized + ", special_focus="
				+ special_focus + ", isFavorite=" + isFavorite + ", isfriend="
				+ isfriend + "]";
	}

	private String pwd = "";

	private MainPageActivityVote vote;
	private PlazaJinyanBean plazaJinyanBean;

	public PlazaJinyanBean getPlazaJinyanBean() {
		return plazaJinyanBean;
	}

	public void setPlazaJinyanBean(PlazaJinyanBean plazaJinyanBean) {
		this.plazaJinyanBean = plazaJinyanBean;
	}

	public MainPageActivityVote getVote() {
		return vote;
	}

	public boolean isMasterShowOnPlaza() {
		return isMasterShowOnPlaza;
	}

	public void setMasterShowOnPlaza(boolean isMasterShowOnPlaza) {
		this.isMasterShowOnPlaza = isMasterShowOnPlaza;
	}

	public void setVote(MainPageActivityVote vote) {
		this.vote = vote;
	}

	private boolean inblacklist = false;
	private boolean blackme = false;
	/**
	 * id is set on its own and is never derived from jid; use getIdFromJid to get the part of the
	 * jid before '@'.
	 */
	private String id = "";
	/**
	 * Starts at "", and the constructors and setJid skip null arguments, so through the shown
	 * paths jid stays non-null, which isSame relies on.
	 */
	private String jid = "";
	private String nick = "";
	private String noteName = "";
	private String spellName = "";
	private String sex = "";
	private String grade = "";
	private String location = "";
	private String distance = "";
	private boolean isOnline = false;
	private boolean isVip = false;
	private ArrayList<String> medals = new ArrayList<String>();
	private String province = "";
	private String city = "";
	private String birthDay = "";
	private String phone = "";
	private String email = "";
	private String signature = ""; // 个性签名
	private String popular = "";

	private VcardOrg organization;
	private String introductor = "";
	private String constellations = "";
	/**
	 * setPhotos copies elements into this same list object, so the reference returned by getPhotos
	 * stays valid after later setPhotos calls.
	 */
	private ArrayList<Photo> photoList = new ArrayList<Photo>();
	private int numOfMedals = 0;

	private String position = "";
	private String marriystatus = "";
	private String height = "";
	private String weight = "";
	private String activityName;
	private String activityUrl;
	private int apendantCount;
	private String apendantName;
	private Gifts specGift;
	private Job job;
	private long lastLoginTimeStamp = 0;

	private int weiBoIsBind = 0;

	private int emailIsBind = 0;
	private String email_pwd = "";
	private String email_addr = "";
	private boolean isChecked = false;

	private int index = 0;

	private String collectingnum = "";

	private String small_avatar = "";
	private String large_avatar = "";

	private String hotdegree;

	private long vipExpired;

	private ArrayList<InterestItem> mInterestItems = new ArrayList<InterestItem>();
	private GoldInfo goldInfo = new GoldInfo();

	/**
	 * Starts as null, unlike most String fields here.
	 */
	private String previewFileId = null;

	public String getPreviewFileId() {
		return previewFileId;
	}

	public void setPreviewFileId(String previewFileId) {
		this.previewFileId = previewFileId;
	}

	private ArrayList<UserPraise> userPraiseList = new ArrayList<UserPraise>();
	private ArrayList<UserPraise> userCustomPraiseList = new ArrayList<UserPraise>();

	/**
	 * Holds TYPE_NULL until a caller sets an animation type, so this getter never returns null
	 * unless null is passed in.
	 */
	private AnimationUtils.AnimationType homeEffects = AnimationUtils.AnimationType.TYPE_NULL;

	private int homeActivityAppear = 0;

	private String chatTools = "";
	private String undisturbedstatus = "0";

	private ArrayList<Honor> honors = new ArrayList<Honor>();
	/**
	 * Starts as null, so callers of getApprentices must check for null before they iterate.
	 */
	private ArrayList<String> apprentices = null;
	private int honorsCount = 0;
	private int apprenticesCount = 0;
	private boolean isReady = false;

	private int famouslevel = -1;
	public String regType;
	private String carName;

	public int getApprenticesCount() {
		return apprenticesCount;
	}

	public void setApprenticesCount(int apprenticesCount) {
		this.apprenticesCount = apprenticesCount;
	}

	public ArrayList<Honor> getHonors() {
		return honors;
	}

	public void setHonors(ArrayList<Honor> honors) {
		this.honors = honors;
	}

	public ArrayList<String> getApprentices() {
		return apprentices;
	}

	public void setApprentices(ArrayList<String> apprentices) {
		this.apprentices = apprentices;
	}

	public int getHonorsCount() {
		return honorsCount;
	}

	public void setHonorsCount(int honorsCount) {
		this.honorsCount = honorsCount;
	}

	public ApprenticeStatus getApprenticeStatus() {
		return apprenticeStatus;
	}

	public void setApprenticeStatus(ApprenticeStatus s) {
		this.apprenticeStatus = s;
	}

	public String getId() {
		return id;
	}

	/**
	 * Reads the stored jid and applies the static helper below.
	 */
	public String getIdFromJid() {
		return getIdFromJid(jid);
	}

	/**
	 * Returns everything before the first '@', the whole input when it has no '@', and the input
	 * unchanged when StringUtil.isEmpty reports it empty.
	 */
	public static String getIdFromJid(String jid) {
		String id = jid;
		if (!StringUtil.isEmpty(id)) {
			int index = jid.indexOf("@");
			if (index >= 0) {
				// Example: "1024@host" gives index 4, and substring(0, 4) returns "1024".
				id = id.substring(0, index);
			}
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJid() {
		return jid;
	}

	/**
	 * A null argument leaves the current jid in place; any other value is stored with everything
	 * from the first '/' removed.
	 */
	public void setJid(String jid) {
		if (jid != null) {
			// Example: "1024@host/phone" has its first '/' at index 9 and is stored as
			// "1024@host"; a jid without '/' is stored unchanged.
			this.jid = jid.indexOf("/") != -1 ? jid.substring(0,
					jid.indexOf("/")) : jid;
		}
	}

	public String getNick() {
		return nick;
	}

	/**
	 * A null nick is ignored; a non-null one, even if it equals the current value, marks the user
	 * as not synchronized.
	 */
	public void setNick(String nick) {
		if (nick != null) {
			this.nick = nick;
			setSynchronized(false);
		}
	}

	public String getNoteName() {
		return noteName;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * True only for the exact, case-sensitive string "male"; an empty sex or any other spelling
	 * gives false.
	 */
	public boolean isMale() {
		if (TextUtils.isEmpty(sex)) {
			return false;
		} else {
			return sex.equals("male");
		}
	}

	/**
	 * True only for the exact, case-sensitive string "female"; isMale and isFemale can both return
	 * false for the same user.
	 */
	public boolean isFemale() {
		if (TextUtils.isEmpty(sex)) {
			return false;
		} else {
			return sex.equals("female");
		}
	}

	/**
	 * Ignores null, and unlike setNick it does not clear isSynchronized.
	 */
	public void setSex(String sex) {
		if (sex == null) {
			return;
		}
		this.sex = sex;

	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		if (grade != null) {
			this.grade = grade;
			setSynchronized(false);
		}
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		if (location != null) {
			this.location = location;
			setSynchronized(false);
		}
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Ignores null and leaves isSynchronized alone, as setWeight, setHeight and setMarriystatus
	 * also do.
	 */
	public void setDistance(String distance) {
		if (distance != null) {
			this.distance = distance;
		}
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	public ArrayList<String> getMedals() {
		return medals;
	}

	public void setMedals(ArrayList<String> ms) {
		this.medals = ms;
	}

	public String getDirpString() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public String getImageFileId() {
		return imageFileId;
	}

	public void setImageFileId(String imageFileId) {
		if (imageFileId != null) {
			this.imageFileId = imageFileId;
		}
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		if (province != null) {
			this.province = province;
			setSynchronized(false);
		}
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		if (city != null) {
			this.city = city;
			setSynchronized(false);
		}
	}

	public String getBirtyday() {
		return birthDay;
	}

	public void setBirthday(String dirthDay) {
		if (dirthDay != null) {
			this.birthDay = dirthDay;
			setSynchronized(false);
		}
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		if (phone != null) {
			this.phone = phone;
			setSynchronized(false);
		}
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		if (email != null) {
			this.email = email;
			setSynchronized(false);
		}
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		if (signature != null) {
			this.signature = signature;
			setSynchronized(false);
		}
	}

	public String getPopularity() {
		return popular;
	}

	public void setPopularity(String popular) {
		if (popular != null) {
			this.popular = popular;
		}
	}

	public void setPwd(String pwd) {
		if (pwd != null) {
			this.pwd = pwd;
		}
	}

	public String getPwd() {
		return pwd;
	}

	public String getIntroductor() {
		return introductor;
	}

	public void setIntroductor(String introductor) {
		if (introductor != null) {
			this.introductor = introductor;
		}
	}

	public String getConstellations() {
		return constellations;
	}

	public void setConstellations(String constellations) {
		if (constellations != null) {
			this.constellations = constellations;
			setSynchronized(false);
		}
	}

	public ArrayList<Photo> getPhotos() {
		return photoList;
	}

	/**
	 * Replaces the contents rather than the reference, then marks the user as not synchronized; a
	 * null argument makes addAll throw NullPointerException after the list has already been
	 * cleared.
	 */
	public void setPhotos(ArrayList<Photo> photoList) {
		this.photoList.clear();
		this.photoList.addAll(photoList);
		setSynchronized(false);
	}

	/**
	 * Returns the thumbnail file id of the first photo, or null when there are no photos.
	 */
	public String getThumbAvatar() {
		if (photoList.size() > 0) {
			return photoList.get(0).getThumbnailFileid();
		}
		return null;
	}

	public int getNumofPic() {
		return numOfPic;
	}

	public void setNumofPic(int num) {
		numOfPic = num;
	}

	public int getNumofMedals() {
		return numOfMedals;
	}

	public void setNumOfMedals(int num) {
		numOfMedals = num;
	}

	public User() {
	}

	/**
	 * Unlike setJid, the constructors store the jid as given, without removing a trailing
	 * "/resource", so new User("a@h/x") and a user given the same string through setJid hold
	 * different jids and are not equal.
	 */
	public User(String jid) {
		if (jid != null) {
			this.jid = jid;
		}
	}

	public User(String jid, String nick) {
		if (jid != null) {
			this.jid = jid;
		}
		if (nick != null) {
			this.nick = nick;
		}
	}

	public boolean isSynchronized() {
		return isSynchronized;
	}

	/**
	 * The only way to set the flag back to true; the profile setters can only clear it.
	 */
	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	public String getAppointmentCount() {
		return appointmentCount;
	}

	public void setAppointmentCount(String appointmentCount) {
		if (appointmentCount != null) {
			this.appointmentCount = appointmentCount;
		}
	}

	public int getGiftCount() {
		return giftCount;
	}

	/**
	 * A null string leaves the current count unchanged; otherwise Integer.parseInt sets it, e.g.
	 * "12" becomes 12, while "abc", "" or " 12" throw NumberFormatException and leave the old
	 * value in place.
	 */
	public void setGiftCount(String xml) {
		if (xml != null)
			giftCount = Integer.parseInt(xml);
	}

	public int getAppraiseCount() {
		return appraiseCount;
	}

	public void setAppraiseCount(String xml) {
		if (xml != null)
			appraiseCount = Integer.parseInt(xml);
	}

	public int getCustomAppraiseCount() {
		return customAppraiseCount;
	}

	/**
	 * Follows the same parsing rules as setGiftCount and setAppraiseCount.
	 */
	public void setCustomAppraiseCount(String xml) {
		if (xml != null)
			customAppraiseCount = Integer.parseInt(xml);
	}

	public String getAppraiseId() {
		return appraiseId;
	}

	public void setAppraiseId(String appraiseId) {
		if (appraiseId != null) {
			this.appraiseId = appraiseId;
		}
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getSpecial_focus() {
		return special_focus;
	}

	/**
	 * Null is ignored, so special_focus keeps its previous value.
	 */
	public void setSpecial_focus(String special_focus) {
		if (special_focus == null) {
			return;
		}
		this.special_focus = special_focus;
	}

	private boolean isFavorite = false;

	public boolean isInblacklist() {
		return inblacklist;
	}

	public void setInblacklist(boolean inblacklist) {
		this.inblacklist = inblacklist;
	}

	public boolean isBlackme() {
		return blackme;
	}

	public void setBlackme(boolean blackme) {
		this.blackme = blackme;
	}

	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String subscription) {
		if (subscription != null) {
			this.subscription = subscription;
		}
	}

	/**
	 * True only when subscription is exactly "to"; every other value, including "both" or "",
	 * gives false.
	 */
	public boolean isSubscripted() {
		return !TextUtils.isEmpty(subscription) && "to".equals(subscription);
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		if (weight != null) {
			this.weight = weight;
		}
	}

	public long getVipExpired() {
		return vipExpired;
	}

	public void setVipExpired(long vIPExpired) {
		vipExpired = vIPExpired;
	}

	public String getEndsubscriptionTime() {
		return endsubscriptionTime;
	}

	/**
	 * Stores null as given, so after this call getEndsubscriptionTime can return null even though
	 * the field starts as "".
	 */
	public void setEndsubscriptionTime(String endsubscriptionTime) {
		this.endsubscriptionTime = endsubscriptionTime;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		if (height != null) {
			this.height = height;
		}
	}

	public String getMarriystatus() {
		return marriystatus;
	}

	public void setMarriystatus(String marriystatus) {
		if (marriystatus != null) {
			this.marriystatus = marriystatus;
		}
	}

	public String getPosition() {
		return position;
	}

	/**
	 * Ignores null; any other value is stored and clears isSynchronized.
	 */
	public void setPosition(String position) {
		if (position == null) {
			return;
		}
		this.position = position;

		setSynchronized(false);
	}

	public String getDataLine() {
		return dataLine;
	}

	public void setDataLine(String dataline) {
		this.dataLine = dataline;
	}

	public String getHalloffame() {
		return halloffame;
	}

	public void setHalloffame(String halloffame) {
		this.halloffame = halloffame;
	}

	public String getHatImage() {
		return hatImage;
	}

	public void setHatImage(String hatImage) {
		this.hatImage = hatImage;
	}

	public int getFans_count() {
		return fans_count;
	}

	public void setFans_count(int fans_count) {
		this.fans_count = fans_count;
	}

	public String getCollectingnum() {
		return collectingnum;
	}

	public void setCollectingnum(String collectingnum) {
		this.collectingnum = collectingnum;
	}

	public void setLarge_avatar(String avatar) {
		large_avatar = avatar;
	}

	public String getLarge_avatar() {
		return large_avatar;
	}

	public String getSmall_avatar() {
		return small_avatar;
	}

	public void setSmall_avatar(String avatar) {
		small_avatar = avatar;
	}

	/**
	 * Wraps the nick in a leading " @" and a trailing space so it can be put straight into text,
	 * and returns "" when the nick is empty or null.
	 */
	public String getAtNick() {
		if (TextUtils.isEmpty(nick)) {
			return "";
		}

		// Example: nick "abc" gives " @abc ", which is the nick's length plus three characters.
		return " @" + nick + " ";
	}

	public String getFamname() {
		return famname;
	}

	public void setFamname(String famname) {
		this.famname = famname;
	}

	public int getFamouslevel() {
		return famouslevel;
	}

	public void setFamouslevel(int famouslevel) {
		this.famouslevel = famouslevel;
	}

	public String getUndisturbedstatus() {
		return undisturbedstatus;
	}

	public void setUndisturbedstatus(String status) {
		this.undisturbedstatus = status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGlamour() {
		return glamour;
	}

	public void setGlamour(String glamour) {
		this.glamour = glamour;
	}

	public int getvAuthPos() {
		return vAuthPos;
	}

	public void setvAuthPos(int pos) {
		vAuthPos = pos;
	}

	public String getFlowers() {
		return flowers;
	}

	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}

	public String getHonors_fileid() {
		return honors_fileid;
	}

	public void setHonors_fileid(String honors_fileid) {
		this.honors_fileid = honors_fileid;
	}

	public int getVauthed() {
		return vauthed;
	}

	public void setVauthed(int vauthed) {
		this.vauthed = vauthed;
	}

	private String honors_fileid;

	public int getFreeSendCount() {
		return freeSendCount;
	}

	public void setFreeSendCount(int freeSendCount) {
		this.freeSendCount = freeSendCount;
	}

	public String getShowBubble_icon() {
		return showBubble_icon;
	}

	public void setShowBubble_icon(String showBubble_icon) {
		this.showBubble_icon = showBubble_icon;
	}

	public String getShowBubble_num() {
		return showBubble_num;
	}

	public void setShowBubble_num(String showBubble_num) {
		this.showBubble_num = showBubble_num;
	}

	public String getShowHeadWidget_icon() {
		return showHeadWidget_icon;
	}

	public void setShowHeadWidget_icon(String showHeadWidget_icon) {
		this.showHeadWidget_icon = showHeadWidget_icon;
	}

	public String getShowHeadWidget_num() {
		return showHeadWidget_num;
	}

	public void setShowHeadWidget_num(String showHeadWidget_num) {
		this.showHeadWidget_num = showHeadWidget_num;
	}

	public String getShowani_name() {
		return showani_name;
	}

	public void setShowani_name(String showani_name) {
		this.showani_name = showani_name;
	}

	public String getShowani_id() {
		return showani_id;
	}

	public void setShowani_id(String showani_id) {
		this.showani_id = showani_id;
	}

	public String getShowani_icon() {
		return showani_icon;
	}

	public void setShowani_icon(String showani_icon) {
		this.showani_icon = showani_icon;
	}

	public int getApendantCount() {
		return apendantCount;
	}

	public void setApendantCount(int apendantCount) {
		this.apendantCount = apendantCount;
	}

	public String getApendantName() {
		return apendantName;
	}

	public void setApendantName(String appendantName) {
		this.apendantName = appendantName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	/**
	 * 壁纸相关
	 */
	private String homePic;
	private String homeEffectId;

	public String getHomePic() {
		return homePic;
	}

	public void setHomePic(String homePic) {
		this.homePic = homePic;
	}

	public String getHomeEffectId() {
		return homeEffectId;
	}

	public void setHomeEffectId(String effectId) {
		this.homeEffectId = effectId;
	}

	public AnimationUtils.AnimationType getHomeEffects() {
		return homeEffects;
	}

	public void setHomeEffects(AnimationUtils.AnimationType homeEffects) {
		this.homeEffects = homeEffects;
	}

	public int getHomeActivityAppear() {
		return homeActivityAppear;
	}

	public void setHomeActivityAppear(int homeActivityAppear) {
		this.homeActivityAppear = homeActivityAppear;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	private boolean isRelation;
	private Relation relation;

	public void setTitleLevel(int count) {
		titleLevel = count;
	}

	public int getTitleLevel() {
		return titleLevel;
	}

	public int getWeiBoIsBind() {
		return weiBoIsBind;
	}

	public void setWeiBoIsBind(int weiBoIsBind) {
		this.weiBoIsBind = weiBoIsBind;
	}

	public String getWeibo_nick() {
		return weibo_nick;
	}

	public void setWeibo_nick(String weibo_nick) {
		this.weibo_nick = weibo_nick;
	}

	public String getWeibo_uid() {
		return weibo_uid;
	}

	public void setWeibo_uid(String weibo_uid) {
		this.weibo_uid = weibo_uid;
	}

	public int getEmailIsBind() {
		return emailIsBind;
	}

	public void setEmailIsBind(int emailIsBind) {
		this.emailIsBind = emailIsBind;
	}

	public String getEmail_pwd() {
		return email_pwd;
	}

	public void setEmail_pwd(String email_pwd) {
		this.email_pwd = email_pwd;
	}

	public String getEmail_addr() {
		return email_addr;
	}

	public void setEmail_addr(String email_addr) {
		this.email_addr = email_addr;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public Gifts getSpecGift() {
		return specGift;
	}

	public void setSpecGift(Gifts specGift) {
		this.specGift = specGift;
	}

	public Voiceintro getVoiceintro() {
		return voiceintro;
	}

	public void setVoiceintro(Voiceintro voiceintro) {
		this.voiceintro = voiceintro;
		setSynchronized(false);
	}

	private Voiceintro voiceintro = new Voiceintro();

	private ArrayList<Gifts> gifts = new ArrayList<Gifts>();

	private ArrayList<Car> cars = new ArrayList<Car>();

	private boolean isGotExtendData = false;

	private boolean isGotPhotos = false;

	private ArrayList<Interest> interests = new ArrayList<Interest>();

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public String getIntroduceUrl() {
		return introduceUrl;
	}

	public void setIntroduceUrl(String introduceUrl) {
		this.introduceUrl = introduceUrl;
	}

	/**
	 * Turns a null set through setIconBackground back into "" when it is first read, so this
	 * getter never returns null.
	 */
	public String getIconBackground() {
		if (iconBackground == null)
			iconBackground = "";
		return iconBackground;
	}

	public void setIconBackground(String iconBackground) {
		this.iconBackground = iconBackground;
	}

	public int getIsKingOrQueen() {
		return isKingOrQueen;
	}

	public void setIsKingOrQueen(int isKingOrQueen) {
		this.isKingOrQueen = isKingOrQueen;
	}

	public int getStarState() {
		return starState;
	}

	public void setStarState(int starState) {
		this.starState = starState;
	}

	public ArrayList<Interest> getInterests() {
		return interests;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show up here, and marks
	 * the user as not synchronized.
	 */
	public void setInterests(ArrayList<Interest> interests) {
		this.interests = interests;
		setSynchronized(false);
	}

	private int starState = 0;

	public int getViplevel() {
		return viplevel;
	}

	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}

	public HashMap<String, Boolean> getTitles2() {
		return titles2;
	}

	public void setTitles2(HashMap<String, Boolean> titles2) {
		this.titles2 = titles2;
	}

	public HashMap<String, CustTitles> getTitles3() {
		return titles3;
	}

	public void setTitles3(HashMap<String, CustTitles> titles3) {
		this.titles3 = titles3;
	}

	public ArrayList<Car> getCars() {
		return cars;
	}

	public void setCars(ArrayList<Car> cars) {
		this.cars = cars;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public void setGifts(ArrayList<Gifts> gifts) {
		this.gifts = gifts;
	}

	public ArrayList<Gifts> getGifts() {
		return gifts;
	}

	public boolean isGotExtendData() {
		return isGotExtendData;
	}

	public void setGotExtendData(boolean isGotExtendData) {
		this.isGotExtendData = isGotExtendData;
	}

	public boolean isGotPhotos() {
		return isGotPhotos;
	}

	public void setGotPhotos(boolean isGotPhotos) {
		this.isGotPhotos = isGotPhotos;
	}

	/**
	 * Returns the small avatar of the app-wide App.myVcard, not any avatar field of this object,
	 * so the result is the same for every User instance.
	 */
	public String getAvatar() {
		return App.myVcard.getSmall_avatar();
	}

	public boolean isRelation() {
		return isRelation;
	}

	public void setRelation(boolean isRelation) {
		this.isRelation = isRelation;
	}

	public Job getJob() {
		return job;
	}

	public void setJob(Job job) {
		this.job = job;
		setSynchronized(false);
	}

	public long getLastLoginTimeStamp() {
		return lastLoginTimeStamp;
	}

	public void setLastLoginTimeStamp(long time) {
		this.lastLoginTimeStamp = time;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getMyGold() {
		return myGold;
	}

	public void setMyGold(String myGold) {
		this.myGold = myGold;
	}

	public String getMyPoint() {
		return myPoint;
	}

	public void setMyPoints(String myPoint) {
		this.myPoint = myPoint;
	}

	public String getMyYuanbao() {
		return myYuanbao;
	}

	public void setMyYuanbao(String yuanbao) {
		this.myYuanbao = yuanbao;
	}

	public GoldInfo getGoldInfo() {
		return goldInfo;
	}

	/**
	 * Compares jids like equals, but returns false for null and does not check the runtime class
	 * of the argument.
	 */
	public boolean isSame(User user) {
		if (user == null)
			return false;

		// Relies on this.jid being non-null; if user.getJid() returns null, String.equals returns
		// false.
		return this.jid.equals(user.getJid());
	}

	/**
	 * Creates an empty Relation on first access and keeps it, so this getter never returns null
	 * and later calls return the same object.
	 */
	public Relation getRelation() {
		if (relation == null)
			relation = new Relation();
		return relation;
	}

	public void setRelation(Relation relation) {
		this.relation = relation;
	}

	public ArrayList<InterestItem> getmInterestItems() {
		return mInterestItems;
	}

	public void setmInterestItems(ArrayList<InterestItem> mInterestItems) {
		this.mInterestItems = mInterestItems;
	}

	public Experience getExperience() {
		return experience;
	}

	public void setExperience(Experience experience) {
		this.experience = experience;
	}

	public String getCar_fileid() {
		return car_fileid;
	}

	public String getFavorites_time() {
		return favorites_time;
	}

	public void setFavorites_time(String favorites_time) {
		this.favorites_time = favorites_time;
	}

	public int getFavoured() {
		return favoured;
	}

	public void setFavoured(int favoured) {
		this.favoured = favoured;
	}

	public String getGift_fileid() {
		return gift_fileid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public String getCar_minifileid() {
		return car_minifileid;
	}

	public void setCar_minifileid(String car_minifileid) {
		this.car_minifileid = car_minifileid;
	}

	private String car_minifileid;

	public Saddle getSaddle() {
		return saddle;
	}

	public void setSaddle(Saddle saddle) {
		this.saddle = saddle;
	}

	private MaxIntimateFriend maxIntimateFriend;

	public MaxIntimateFriend getMaxIntimateFriend() {
		return maxIntimateFriend;
	}

	public void setMaxIntimateFriend(MaxIntimateFriend maxIntimateFriend) {
		this.maxIntimateFriend = maxIntimateFriend;
	}

	/**
	 * True only when halloffame is exactly "1"; null, "" or any other value gives false.
	 */
	public boolean isHallOfFame() {
		if (!TextUtils.isEmpty(halloffame) && halloffame.equals("1")) {
			return true;
		}
		return false;
	}

	public VcardOrg getOrganization() {
		return organization;
	}

	public void setOrganization(VcardOrg organization) {
		this.organization = organization;
	}

	public boolean isShowPoints() {
		return showPoints;
	}

	public void setShowPoints(boolean showPoints) {
		this.showPoints = showPoints;
	}

	public String getOlc() {
		return olc;
	}

	public void setOlc(String olc) {
		this.olc = olc;
	}

	public String getHotdegree() {
		return hotdegree;
	}

	public void setHotdegree(String hotdegree) {
		this.hotdegree = hotdegree;
	}

	public ArrayList<UserPraise> getUserPraiseList() {
		return userPraiseList;
	}

	public void setUserPraiseList(ArrayList<UserPraise> userPraiseList) {
		this.userPraiseList = userPraiseList;
	}

	public ArrayList<UserPraise> getUserCustomPraiseList() {
		return userCustomPraiseList;
	}

	public void setUserCustomPraiseList(ArrayList<UserPraise> userCustomPraiseList) {
		this.userCustomPraiseList = userCustomPraiseList;
	}

	public boolean isReady() {
		return isReady;
	}

	/**
	 * Sets the flag that isReady() reads; the setter's name does not follow the setIsReady
	 * pattern.
	 */
	public void setReadyState(boolean isReady) {
		this.isReady = isReady;
	}

	public int getDeleteType() {
		return deleteType;
	}

	public void setDeleteType(int deleteType) {
		this.deleteType = deleteType;
	}

	public ArrayList<SimpleUser> getmApprentice() {
		return mApprentice;
	}

	public void setmApprentice(ArrayList<SimpleUser> apprentices) {
		this.mApprentice = apprentices;
	}

	public SimpleUser getmMaster() {
		return mMaster;
	}

	public void setmMaster(SimpleUser master) {
		this.mMaster = master;
	}

	public String getmAvatar() {
		return mAvatar;
	}

	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public SwornInfo getmSwornInfo() {
		return mSwornInfo;
	}

	public void setmSwornInfo(SwornInfo mSwornInfo) {
		this.mSwornInfo = mSwornInfo;
	}

	public String getMasterCondition() {
		return masterCondition;
	}

	public void setMasterCondition(String masterCondition) {
		this.masterCondition = masterCondition;
	}

	public int getMasterHonor() {
		return masterHonor;
	}

	public void setMasterHonor(int masterHonor) {
		this.masterHonor = masterHonor;
	}

	public String getMasterHonorItemId() {
		return masterHonorItemId;
	}

	public void setMasterHonorItemId(String masterHonorItemId) {
		this.masterHonorItemId = masterHonorItemId;
	}

	public int getCovergodness() {
		return covergodness;
	}

	public void setCovergodness(int covergodness) {
		this.covergodness = covergodness;
	}

	public int getGlobalGlmour() {
		return globalGlmour;
	}

	public void setGlobalGlmour(int golbalGlmour) {
		this.globalGlmour = golbalGlmour;
	}

	public int getAreaGlobalGlmour() {
		return areaGlobalGlmour;
	}

	public void setAreaGlobalGlmour(int areaGlobalGlmour) {
		this.areaGlobalGlmour = areaGlobalGlmour;
	}

	public int getGlobalGreet() {
		return globalGreet;
	}

	public void setGlobalGreet(int globalGreet) {
		this.globalGreet = globalGreet;
	}

	public int getAreaGlobalGreet() {
		return areaGlobalGreet;
	}

	public void setAreaGlobalGreet(int areaGlobalGreet) {
		this.areaGlobalGreet = areaGlobalGreet;
	}

	public ArrayList<AreaTitle> getAreaTitles() {
		return areaTitles;
	}

	public void setAreaTitles(ArrayList<AreaTitle> areaTitles) {
		this.areaTitles = areaTitles;
	}

	/**
	 * Delegates to the current ApprenticeStatus, so the answer changes whenever
	 * setApprenticeStatus replaces that object.
	 */
	public boolean isMaster() {
		return getApprenticeStatus().isMaster();
	}

	public int getBrotherType() {
		return brotherType;
	}

	/**
	 * Plain int, 0 by default, with no range check on the values it accepts.
	 */
	public void setBrotherType(int brotherType) {
		this.brotherType = brotherType;
	}
}
