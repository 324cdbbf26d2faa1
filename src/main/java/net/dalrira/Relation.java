/*
 * Serializable bag of relationship data between users. It holds master details, closeness,
 * marriage and true-love stone state, protection flags, and lists of protector and apprentice
 * users. Most members only store and return a value. A few do more: setMasterJid trims everything
 * from the first slash, getIntimate creates an Intimate on first read, and getStatus, getHostJid
 * and getPartnerJid derive marriage views from marStatus, applicant, jid and loverJid.
 */
package net.dalrira;

import android.text.TextUtils;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Des 好友亲密关系类
 */
public class Relation implements Serializable {

	private static final long serialVersionUID = 9143433359033416610L;
	// 师傅jid
	private String masterJid;
	// 师傅昵称
	private String masterNickname;
	// 师傅性别
	private String masterSex;
	// 师傅生日
	private String masterBirthDay;
	private int masternum;
	// 师傅头像
	private String masterAvatar;
	// 师傅的家族
	private String masterOrg;
	private boolean mineProtect;
	private boolean otherProtect;
	private int protectDays;
	
	private int protectCount;
	// 当前亲密关系jid
	private String jid;
	// 申请人昵称
	private String applicant;
	// 亲密关系建立时间
	private long days;
	// 真爱石ID
	private String stoneId;
	private int marryLevel;
	// 亲密度等级
	private int qinmiRank;
	// 真爱石等级
	private int stoneLevel;
	// 结婚状态
	private int marStatus;
	private int level;
	/**
	 * protectThis starts false. protectorList, like apprentice below, starts as an empty list, so
	 * its getter returns a non-null list until a setter replaces it.
	 */
	private boolean protectThis = false;
	private ArrayList<User> protectorList = new ArrayList<User>();

	private String desc;

	private String masterHalloffame;
	private String loverJid;
	private String loverActor;
	private int stoneStatus;
	private String marryId;
	// 伴侣头像
	private String loverAvatar;
	// 对方头像边框颜色
	private String color;
	// 亲密度实体
	private Intimate intimate;
	// 师生关系副星状态--//0没有 1有 2确认师父关系
	private int masterStarState = 0;
	// 师徒列表
	private List<User> apprentice = new ArrayList<User>();
	// 是否VIP 0 不是 1 是VIP
	private int masterViplevel = 0;
	// 是不是大V
	private int masterVauthed = -1;

	public String getApplicant() {
		return applicant;
	}

	/**
	 * Returns the stored list itself, so callers' changes affect this object. It is an empty list
	 * unless setApprentice replaced it, and null if it was set to null.
	 */
	public List<User> getApprentice() {
		return apprentice;
	}

	public String getColor() {
		return color;
	}

	public long getDays() {
		return days;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Creates an empty Intimate on first read and keeps it, so this never returns null. After
	 * setIntimate(null), the next call creates a fresh one.
	 */
	public Intimate getIntimate() {
		if (null == intimate) {
			intimate = new Intimate();
		}
		return intimate;
	}

	public String getJid() {
		return jid;
	}

	public int getLevel() {
		return level;
	}

	public String getLoverActor() {
		return loverActor;
	}

	public String getLoverAvatar() {
		return loverAvatar;
	}

	public String getLoverJid() {
		return loverJid;
	}

	public int getMarStatus() {
		return marStatus;
	}

	public String getMarryId() {
		return marryId;
	}

	public int getMarryLevel() {
		return marryLevel;
	}

	public String getMasterAvatar() {
		return masterAvatar;
	}

	public String getMasterBirthDay() {
		return masterBirthDay;
	}

	public String getMasterHalloffame() {
		return masterHalloffame;
	}

	public String getMasterJid() {
		return masterJid;
	}

	public String getMasterNickname() {
		return masterNickname;
	}

	public String getMasterOrg() {
		return masterOrg;
	}

	public String getMasterSex() {
		return masterSex;
	}

	public int getMasterStarState() {
		return masterStarState;
	}

	/**
	 * Returns -1 until setMasterVauthed runs, whereas masterViplevel and masterStarState start at
	 * 0.
	 */
	public int getMasterVauthed() {
		return masterVauthed;
	}

	public int getMasterViplevel() {
		return masterViplevel;
	}

	public int getMasternum() {
		return masternum;
	}

	public int getProtectCount() {
		return protectCount;
	}

	public int getProtectDays() {
		return protectDays;
	}

	public ArrayList<User> getProtectorList() {
		return protectorList;
	}

	public int getQinmiRank() {
		return qinmiRank;
	}

	public String getStoneId() {
		return stoneId;
	}

	public int getStoneLevel() {
		return stoneLevel;
	}

	public int getStoneStatus() {
		return stoneStatus;
	}

	public boolean isMineProtect() {
		return mineProtect;
	}

	public boolean isOtherProtect() {
		return otherProtect;
	}

	public boolean isProtectThis() {
		return protectThis;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public void setApprentice(List<User> apprentice) {
		this.apprentice = apprentice;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDays(long days) {
		this.days = days;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIntimate(Intimate intimate) {
		this.intimate = intimate;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLoverActor(String loverActor) {
		this.loverActor = loverActor;
	}

	public void setLoverAvatar(String loverAvatar) {
		this.loverAvatar = loverAvatar;
	}

	public void setLoverJid(String loverJid) {
		this.loverJid = loverJid;
	}

	public void setMarStatus(int marStatus) {
		this.marStatus = marStatus;
	}

	public void setMarryId(String marryId) {
		this.marryId = marryId;
	}

	public void setMarryLevel(int marryLevel) {
		this.marryLevel = marryLevel;
	}

	public void setMasterAvatar(String masterAvatar) {
		this.masterAvatar = masterAvatar;
	}

	public void setMasterBirthDay(String masterBirthDay) {
		this.masterBirthDay = masterBirthDay;
	}

	public void setMasterHalloffame(String masterHalloffame) {
		this.masterHalloffame = masterHalloffame;
	}

	/**
	 * Stores the value, then keeps only the part before the first slash when one is present. For
	 * example, "a@b/c" becomes "a@b", and "a@b" is kept as it is.
	 */
	public void setMasterJid(String masterJid) {
		this.masterJid = masterJid;
		// TextUtils.isEmpty is true for both null and "", so indexOf never runs on null. Those two
		// values are stored unchanged.
		if (!TextUtils.isEmpty(masterJid)) {
			int p = masterJid.indexOf("/");
			if (p != -1) {
				// substring(0, p) drops the slash and everything after it. A value that starts
				// with a slash becomes an empty string.
				this.masterJid = this.masterJid.substring(0, p);
			}
		}
	}

	public void setMasterNickname(String masterNickname) {
		this.masterNickname = masterNickname;
	}

	public void setMasterOrg(String masterOrg) {
		this.masterOrg = masterOrg;
	}

	public void setMasterSex(String masterSex) {
		this.masterSex = masterSex;
	}

	public void setMasterStarState(int masterStarState) {
		this.masterStarState = masterStarState;
	}

	public void setMasterVauthed(int masterVauthed) {
		this.masterVauthed = masterVauthed;
	}

	public void setMasterViplevel(int masterViplevel) {
		this.masterViplevel = masterViplevel;
	}

	public void setMasternum(int masternum) {
		this.masternum = masternum;
	}

	public void setMineProtect(boolean mineProtect) {
		this.mineProtect = mineProtect;
	}

	public void setOtherProtect(boolean otherProtect) {
		this.otherProtect = otherProtect;
	}

	public void setProtectCount(int protectCount) {
		this.protectCount = protectCount;
	}

	public void setProtectDays(int protectDays) {
		this.protectDays = protectDays;
	}

	public void setProtectThis(boolean protectThis) {
		this.protectThis = protectThis;
	}

	/**
	 * Stores the reference it is given. Passing null makes getProtectorList return null.
	 */
	public void setProtectorList(ArrayList<User> protectorList) {
		this.protectorList = protectorList;
	}

	public void setQinmiRank(int qinmiRank) {
		this.qinmiRank = qinmiRank;
	}

	public void setStoneId(String stoneId) {
		this.stoneId = stoneId;
	}

	public void setStoneLevel(int stoneLevel) {
		this.stoneLevel = stoneLevel;
	}

	public void setStoneStatus(int stoneStatus) {
		this.stoneStatus = stoneStatus;
	}

	/** The marriage's state (the older MarryInfo's status, read by SelectProposeObjectActivity). */
	public int getStatus() {
		return marStatus;
	}

	/** The one who proposed. */
	public String getHostJid() {
		// Returns the same field as getApplicant; no separate field holds the host.
		return applicant;
	}

	/** The other one: the lover when this user proposed, else this user. */
	public String getPartnerJid() {
		// If jid is non-null and equals applicant, the partner is loverJid; otherwise it is jid
		// itself. Example: jid "u1", applicant "u1", loverJid "u2" gives "u2", while applicant
		// "u2" gives "u1". A null jid returns null without any comparison.
		return jid != null && jid.equals(applicant) ? loverJid : jid;
	}

}
