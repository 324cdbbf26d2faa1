/*
 * Holds one marriage record as a Serializable bean, with a plain getter and setter for each field.
 * Every accessor reads or writes its field directly with no checks, so any value, null included,
 * is stored as given. The list getters return the stored list itself. getMarryDate is the only
 * derived value: it turns marry_time into a day string. No method depends on another being called
 * first.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class MarryInfo implements Serializable{

	/**
	 * Must stay unchanged while serialized instances may still be read back; a different value
	 * makes ObjectInputStream reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = -2476554737317354851L;

	private String applicant;

	/**
	 * One of five MarryProps references, with gift, ring, robe and style. Serializing this object
	 * writes them too, so each non-null one must be of a serializable type or writeObject fails
	 * with NotSerializableException.
	 */
	private MarryProps back;

	private String breakMarryMoneyType;
	/**
	 * The price is kept as text, like the money type beside it. Nothing here parses or validates
	 * it, so any arithmetic needs parsing first and must cope with null.
	 */
	private String breakMarryPrice;
	private String bridesmaidAvatar;
	private String bridesmaidJid;

	private String cover;

	private int divorceStatus;

	private MarryProps gift;
	/**
	 * Null until setGiftInfoList is called. The setter stores the caller's list and the getter
	 * returns that same list, so a change made through either reference is seen by both.
	 */
	private ArrayList<MarryGiftInfo> giftInfoList;

	private String groomsmanAvatar;
	private String groomsmanJid;

	private String husbandAvatar;
	private String husbandJid;
	private String husbandNick;

	private int leaf;

	/**
	 * The current and target love counts are both strings, so comparing them or computing progress
	 * needs numeric parsing; compared as strings, "9" sorts after "10".
	 */
	private String loveCurrentNum;

	private int loveLevel;

	private String loveName;
	private String loveTargetNum;

	private String loverJid;

	/**
	 * Follows the same sharing rule as giftInfoList: it is null until set, and it is not copied on
	 * get or set.
	 */
	private ArrayList<MarryDynamic> marryDynamicList;
	private String marryId;
	/**
	 * Milliseconds since the epoch, as taken by java.util.Date. The default 0, or any negative
	 * value, makes getMarryDate return an empty string.
	 */
	private long marry_time;

	private String propid;

	private String propname;

	private String proppic;

	private MarryProps ring;

	private MarryProps robe;

	private int send;

	private int state;

	private MarryProps style;

	/**
	 * Free text kept apart from marry_time, like wedtime; setting one never updates the other.
	 */
	private String weddate;

	private String weddingDays;

	private String wedtime;

	private String wifeAvatar;

	private String wifeJid;

	private String wifeNick;

	/**
	 * The explicit false matches the Java default; a deserialized instance takes this flag and
	 * invited from the stream instead.
	 */
	private boolean enter = false;

	private boolean invited = false;

	private String rank;

	public String getApplicant() {
		return applicant;
	}

	public MarryProps getBack() {
		return back;
	}

	public String getBreakMarryMoneyType() {
		return breakMarryMoneyType;
	}

	public String getBreakMarryPrice() {
		return breakMarryPrice;
	}

	public String getBridesmaidAvatar() {
		return bridesmaidAvatar;
	}

	public String getBridesmaidJid() {
		return bridesmaidJid;
	}

	public String getCover() {
		return cover;
	}

	public int getDivorceStatus() {
		return divorceStatus;
	}

	public MarryProps getGift() {
		return gift;
	}

	public ArrayList<MarryGiftInfo> getGiftInfoList() {
		return giftInfoList;
	}

	public String getGroomsmanAvatar() {
		return groomsmanAvatar;
	}

	public String getGroomsmanJid() {
		return groomsmanJid;
	}

	public String getHusbandAvatar() {
		return husbandAvatar;
	}

	public String getHusbandJid() {
		return husbandJid;
	}

	public String getHusbandNick() {
		return husbandNick;
	}

	public int getLeaf() {
		return leaf;
	}

	public String getLoveCurrentNum() {
		return loveCurrentNum;
	}

	public int getLoveLevel() {
		return loveLevel;
	}

	public String getLoveName() {
		return loveName;
	}

	public String getLoveTargetNum() {
		return loveTargetNum;
	}

	public String getLoverJid() {
		return loverJid;
	}

	public ArrayList<MarryDynamic> getMarryDynamicList() {
		return marryDynamicList;
	}

	public String getMarryId() {
		return marryId;
	}

	public long getMarry_time() {
		return marry_time;
	}

	/** The day of the marriage (marry_time, in milliseconds) as yyyy-MM-dd, empty while it is unset. */
	public String getMarryDate() {
		// Builds a new SimpleDateFormat on every call, so no formatter instance is shared across
		// calls or threads. It formats in the JVM's default time zone, so the same value can print
		// a different day on devices in other zones. For example, 86400000 gives 1970-01-02 in UTC
		// but 1970-01-01 at UTC-5.
		return marry_time <= 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(marry_time));
	}

	public String getPropid() {
		return propid;
	}

	public String getPropname() {
		return propname;
	}

	public String getProppic() {
		return proppic;
	}

	public String getRank() {
		return rank;
	}

	public MarryProps getRing() {
		return ring;
	}

	public MarryProps getRobe() {
		return robe;
	}

	public int getSend() {
		return send;
	}

	public int getState() {
		return state;
	}

	public MarryProps getStyle() {
		return style;
	}

	public String getWeddate() {
		return weddate;
	}

	public String getWeddingDays() {
		return weddingDays;
	}

	public String getWedtime() {
		return wedtime;
	}

	public String getWifeAvatar() {
		return wifeAvatar;
	}

	public String getWifeJid() {
		return wifeJid;
	}

	public String getWifeNick() {
		return wifeNick;
	}

	public boolean isEnter() {
		return enter;
	}

	public boolean isInvited() {
		return invited;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public void setBack(MarryProps back) {
		this.back = back;
	}

	public void setBreakMarryMoneyType(String breakMarryMoneyType) {
		this.breakMarryMoneyType = breakMarryMoneyType;
	}

	public void setBreakMarryPrice(String breakMarryPrice) {
		this.breakMarryPrice = breakMarryPrice;
	}

	public void setBridesmaidAvatar(String bridesmaidAvatar) {
		this.bridesmaidAvatar = bridesmaidAvatar;
	}

	public void setBridesmaidJid(String bridesmaidJid) {
		this.bridesmaidJid = bridesmaidJid;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDivorceStatus(int divorceStatus) {
		this.divorceStatus = divorceStatus;
	}

	public void setEnter(boolean enter) {
		this.enter = enter;
	}

	public void setGift(MarryProps gift) {
		this.gift = gift;
	}

	/**
	 * Stores the reference as given; a null here makes getGiftInfoList return null.
	 */
	public void setGiftInfoList(ArrayList<MarryGiftInfo> giftInfoList) {
		this.giftInfoList = giftInfoList;
	}

	public void setGroomsmanAvatar(String groomsmanAvatar) {
		this.groomsmanAvatar = groomsmanAvatar;
	}

	public void setGroomsmanJid(String groomsmanJid) {
		this.groomsmanJid = groomsmanJid;
	}

	public void setHusbandAvatar(String husbandAvatar) {
		this.husbandAvatar = husbandAvatar;
	}

	public void setHusbandJid(String husbandJid) {
		this.husbandJid = husbandJid;
	}

	public void setHusbandNick(String husbandNick) {
		this.husbandNick = husbandNick;
	}

	public void setInvited(boolean invited) {
		this.invited = invited;
	}

	public void setLeaf(int leaf) {
		this.leaf = leaf;
	}

	public void setLoveCurrentNum(String loveCurrentNum) {
		this.loveCurrentNum = loveCurrentNum;
	}

	public void setLoveLevel(int loveLevel) {
		this.loveLevel = loveLevel;
	}

	public void setLoveName(String loveName) {
		this.loveName = loveName;
	}

	public void setLoveTargetNum(String loveTargetNum) {
		this.loveTargetNum = loveTargetNum;
	}

	public void setLoverJid(String loverJid) {
		this.loverJid = loverJid;
	}

	public void setMarryDynamicList(ArrayList<MarryDynamic> marryDynamicList) {
		this.marryDynamicList = marryDynamicList;
	}

	public void setMarryId(String marryId) {
		this.marryId = marryId;
	}

	/**
	 * Setting 0 or a negative value makes getMarryDate return the empty string again.
	 */
	public void setMarry_time(long marry_time) {
		this.marry_time = marry_time;
	}

	public void setPropid(String propid) {
		this.propid = propid;
	}

	public void setPropname(String propname) {
		this.propname = propname;
	}

	public void setProppic(String proppic) {
		this.proppic = proppic;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setRing(MarryProps ring) {
		this.ring = ring;
	}

	public void setRobe(MarryProps robe) {
		this.robe = robe;
	}

	public void setSend(int send) {
		this.send = send;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStyle(MarryProps style) {
		this.style = style;
	}

	public void setWeddate(String weddate) {
		this.weddate = weddate;
	}

	public void setWeddingDays(String weddingDays) {
		this.weddingDays = weddingDays;
	}

	public void setWedtime(String wedtime) {
		this.wedtime = wedtime;
	}

	public void setWifeAvatar(String wifeAvatar) {
		this.wifeAvatar = wifeAvatar;
	}

	public void setWifeJid(String wifeJid) {
		this.wifeJid = wifeJid;
	}

	public void setWifeNick(String wifeNick) {
		this.wifeNick = wifeNick;
	}

}
