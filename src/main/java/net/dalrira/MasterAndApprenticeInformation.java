/*
 * Holds a user's profile for the master and apprentice feature as a Serializable bean: identity,
 * gender, level and experience figures, VIP state, fire-master reward strings, a status object and
 * an ordered list of time-line entries. Most members are plain field accessors. The exceptions are
 * setJid, which cuts the value off at the first slash, and the time-line methods, which create the
 * list when first needed so that getTimeLineList never returns null. The constants name the int
 * codes held in gender and viplevel.
 */
package net.dalrira;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 师徒（拜师信息，徒弟列表信息共用）
 *
 */
public class MasterAndApprenticeInformation implements Serializable {
	/**
	 * Must stay unchanged while serialized instances may still be read back, or deserialization
	 * fails with InvalidClassException.
	 */
	private static final long serialVersionUID = -6651938520403545561L;
	
	/**
	 * isMale and isFemale compare gender with the literals 1 and 2, not with these constants, so
	 * changing a constant here does not change those tests.
	 */
	public final static int GENDER_MALE = 1; //男
	public final static int GENDER_FEMALE = 2; //女
	
	/**
	 * No method in this class reads the VIP constants; they name the codes expected in viplevel.
	 */
	public final static int VIP_NONE = 0; //不是VIP
	public final static int VIP1 = 1; //铜VIP
	public final static int VIP2 = 2; //银VIP
	public final static int VIP3 = 3; //金VIP

	/**
	 * Starts as an empty string, but setJid(null) stores null, so getJid can return null after a
	 * set.
	 */
	private String jid = "";//jid
	private String avatar = "";//头像
	private String nickname = "";//昵称
	private String title = "";//称号
	/**
	 * Defaults to 1, so a new object reports isMale true before any gender is set. Any value other
	 * than 1 or 2 makes both isMale and isFemale false.
	 */
	private int gender = 1;//性别（1男2女）
	private int age = 0;//年龄
	private int level = 0;//等级
	private int exp = 0;//当前经验
	private int nextExp=0;//下级所需经验
	private int glaprecent = 0;//当前经验占历 比例
	private int vauthed = -1;//V认证（0,-1及其他都未认证，1和其他正数为VIP）
	private int viplevel = 0;//VIP等级（3:金v，2:银v，1铜v）
	private String nextLevel  = "";//下级名称
	private int targetlevel = 0;//目标等级
	private int starState = 0;//徒弟拜师成功状态值:0-已经拜师完成；1-已经提交拜师请求，等待对方审核；2-NONE,未请求拜师成功
	
	private int nextgla = 0;//当前徒弟 距离 下一个 徒弟最高级 的 经验的占比
	
	private String nextrewardlev;
	
	private int consumeprecent;
	
	private int nextconsume;
	
	private String groupStatus;
	private String apprenticesCount;
	private int famouslevel;
	
	private String halloffame;
	
	private boolean isGraduate;
	
	/**
	 * Null after construction. addTimeLine, getTimeLineList and setTimeLineList each replace null
	 * with a fresh ArrayList, while removeTimeLine simply returns when it is null.
	 */
	private ArrayList<MasterAndApprenticeTimeLine> timeLineList;
	
	/**
	 * These three start as empty strings rather than null, unlike string fields without
	 * initializers such as nextrewardlev and groupStatus.
	 */
	private String fireMasterGold = "";
	private String fireMasterYinbi = "";
	private String fireMasterExp = "";
	
	private String sig; //用户个人签名
	
	private ApprenticeStatus status;
	
	public MasterAndApprenticeInformation(){

	}

	/**
	 * Appends at the end, so entries keep the order they were added in; duplicates and null are
	 * accepted, as ArrayList allows.
	 */
	public void addTimeLine(MasterAndApprenticeTimeLine timeLine){
		if(timeLineList==null){
			timeLineList = new ArrayList<MasterAndApprenticeTimeLine>();
		}
		timeLineList.add(timeLine);
	}
	
	public int getAge() {
		return age;
	}
	
	public String getApprenticesCount() {
		return apprenticesCount;
	}

	public String getAvatar() {
		return avatar;
	}
	
	public int getConsumeprecent() {
		return consumeprecent;
	}
	
	public int getExp() {
		return exp;
	}
	
	public int getFamouslevel() {
		return famouslevel;
	}
	
	public String getFireMasterExp() {
		return fireMasterExp;
	}
	
	public String getFireMasterGold() {
		return fireMasterGold;
	}
	
	public String getFireMasterYinbi() {
		return fireMasterYinbi;
	}
	
	public int getGender() {
		return gender;
	}
	
	public int getGlaprecent() {
		return glaprecent;
	}
	
	public String getGroupStatus() {
		return groupStatus;
	}
	
	public String getHalloffame() {
		return halloffame;
	}
	
	public String getJid() {
		return jid;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getNextExp() {
		return nextExp;
	}
	
	public String getNextLevel() {
		return nextLevel;
	}
	
	public int getNextconsume() {
		return nextconsume;
	}
	
	public int getNextgla() {
		return nextgla;
	}
	
	public String getNextrewardlev() {
		return nextrewardlev;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public String getSig() {
		return sig;
	}
	
	public int getStarState() {
		return starState;
	}
	
	public ApprenticeStatus getStatus() {
		return status;
	}
	public int getTargetlevel() {
		return targetlevel;
	}
	
	/**
	 * Returns the live list, not a copy, after storing an empty one if needed, so items added
	 * through the returned list show up in this object.
	 */
	public ArrayList<MasterAndApprenticeTimeLine> getTimeLineList() {
		if(timeLineList==null){
			timeLineList = new ArrayList<MasterAndApprenticeTimeLine>();
		}
		return timeLineList;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getVauthed() {
		return vauthed;
	}
	
	public int getViplevel() {
		return viplevel;
	}
	
	public boolean isFemale() {
		return gender == 2;
	}
	
	public boolean isGraduate() {
		return isGraduate;
	}

	public boolean isMale() {
		return gender == 1;
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first element equal to timeLine by equals. An entry
	 * that is not present leaves the list unchanged.
	 */
	public void removeTimeLine(MasterAndApprenticeTimeLine timeLine){
		if(timeLineList==null){
			return;
		}
		timeLineList.remove(timeLine);
	}
	
	public void setAge(int age) {
		this.age = age;
	}
	
	public void setApprenticesCount(String apprenticesCount) {
		this.apprenticesCount = apprenticesCount;
	}
	public void setAvatar(String url) {
		this.avatar = url;
	}
	
	public void setConsumeprecent(int consumeprecent) {
		this.consumeprecent = consumeprecent;
	}
	
	public void setExp(int exp) {
		this.exp = exp;
	}
	
	public void setFamouslevel(int famouslevel) {
		this.famouslevel = famouslevel;
	}
	
	public void setFireMasterExp(String fireMasterExp) {
		this.fireMasterExp = fireMasterExp;
	}
	
	public void setFireMasterGold(String fireMasterGold) {
		this.fireMasterGold = fireMasterGold;
	}
	
	public void setFireMasterYinbi(String fireMasterYinbi) {
		this.fireMasterYinbi = fireMasterYinbi;
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public void setGlaprecent(int glaprecent) {
		this.glaprecent = glaprecent;
	}
	
	public void setGraduate(boolean isGraduate) {
		this.isGraduate = isGraduate;
	}
	
	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}
	
	public void setHalloffame(String halloffame) {
		this.halloffame = halloffame;
	}
	
	/**
	 * Keeps only the part before the first slash, so "user@host/phone" is stored as "user@host". A
	 * value without a slash, an empty string or null is stored unchanged. A jid that starts with a
	 * slash becomes an empty string.
	 */
	public void setJid(String jid) {
		this.jid = jid;
		if(!TextUtils.isEmpty(this.jid)){
			int index = this.jid.indexOf("/");
			if(index!=-1){
				this.jid = this.jid.substring(0,index);
			}
		}
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setNextExp(int nextExp) {
		this.nextExp = nextExp;
	}
	
	public void setNextLevel(String nextLevel) {
		this.nextLevel = nextLevel;
	}
	
	public void setNextconsume(int nextconsume) {
		this.nextconsume = nextconsume;
	}
	
	public void setNextgla(int nextgla) {
		this.nextgla = nextgla;
	}
	
	public void setNextrewardlev(String nextrewardlev) {
		this.nextrewardlev = nextrewardlev;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setSig(String sig) {
		this.sig = sig;
	}
	
	public void setStarState(int starState) {
		this.starState = starState;
	}
	
	public void setStatus(ApprenticeStatus status) {
		this.status = status;
	}
	
	public void setTargetlevel(int targetlevel) {
		this.targetlevel = targetlevel;
	}
	
	/**
	 * A null argument installs a new empty list, keeping the field non-null. A non-null list is
	 * stored as the same reference, so later changes the caller makes to it are shared.
	 */
	public void setTimeLineList(ArrayList<MasterAndApprenticeTimeLine> timeLineList) {
		if(timeLineList==null){
			this.timeLineList = new ArrayList<MasterAndApprenticeTimeLine>();
		}else{
			this.timeLineList = timeLineList;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVauthed(int vauthed) {
		this.vauthed = vauthed;
	}

	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}
	
}
