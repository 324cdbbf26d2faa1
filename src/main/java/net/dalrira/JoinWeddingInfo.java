/*
 * Holds the data for entering a wedding scene: which entry step this is, the marriage id, both
 * partners' nicknames, jids and avatars, and the guest count. It also holds the viewer's role, the
 * dress, ring and style ids, a list of effect entries, a background picture, and the host and vow
 * texts, including text and voice versions of each partner's vows. There is no logic; each field
 * is read and written through a plain getter and setter. Only effects is initialised, so the other
 * strings start null and the ints start at zero.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class JoinWeddingInfo implements Serializable {

	private static final long serialVersionUID = 8849729774604323522L;

	/**
	 * 1-第一次进入场景,2-第二次进入场景
	 */
	private int step;
	private String marryId;

	/**
	 * The paired husband and wife fields (nickname, jid and avatar) are separate strings, and
	 * nothing links them. guestsNum is kept as a string, not a number.
	 */
	private String husbandNick;
	private String wifeNick;
	private String husbandJid;
	private String wifeJid;
	private String guestsNum;
	private String husbandAvatar;
	private String wifeAvatar;

	/**
	 * myActor is a string, while dressId and ringId are ints, so the ids read zero rather than
	 * null before they are set.
	 */
	private String myActor;
	private int dressId;
	private int ringId;

	private int weddingStyleId;
	/**
	 * Starts as an empty list. getEffects returns this same list for in-place changes, while
	 * setEffects swaps the reference and can leave it null.
	 */
	private ArrayList<FastData> effects = new ArrayList<FastData>();// 个人结婚唯一参数的图片
	/**
	 * backPic is an int and reads zero until setBackPic runs; weddingStyleId behaves the same way.
	 */
	private int backPic;
	/**
	 * The host and introduction texts below are all plain strings that stay null until set.
	 */
	private String ringCompere;
	private String compereIntroHusband;
	private String compereIntroWife;
	private String introduceHusband;
	private String introduceWife;
	private String shiYanCompere;
	/**
	 * Vows come in a text form and a voice form for each partner. The underscore names carry into
	 * the accessors, as in getHusband_txt_swear and setWife_voice_swear.
	 */
	private String husband_txt_swear;
	private String husband_voice_swear;
	private String wife_txt_swear;
	private String wife_voice_swear;
	/**
	 * compereStart is one more host text, also null until set.
	 */
	private String compereStart;

	public int getBackPic() {
		return backPic;
	}

	public String getCompereIntroHusband() {
		return compereIntroHusband;
	}

	public String getCompereIntroWife() {
		return compereIntroWife;
	}

	public String getCompereStart() {
		return compereStart;
	}

	public int getDressId() {
		return dressId;
	}

	public ArrayList<FastData> getEffects() {
		return effects;
	}

	public String getGuestsNum() {
		return guestsNum;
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

	public String getHusband_txt_swear() {
		return husband_txt_swear;
	}

	public String getHusband_voice_swear() {
		return husband_voice_swear;
	}

	public String getIntroduceHusband() {
		return introduceHusband;
	}

	public String getIntroduceWife() {
		return introduceWife;
	}

	public String getMarryId() {
		return marryId;
	}

	public String getMyActor() {
		return myActor;
	}

	public String getRingCompere() {
		return ringCompere;
	}

	public int getRingId() {
		return ringId;
	}

	public String getShiYanCompere() {
		return shiYanCompere;
	}

	public int getStep() {
		return step;
	}

	public int getWeddingStyleId() {
		return weddingStyleId;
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

	public String getWife_txt_swear() {
		return wife_txt_swear;
	}

	public String getWife_voice_swear() {
		return wife_voice_swear;
	}

	public void setBackPic(int backPic) {
		this.backPic = backPic;
	}

	public void setCompereIntroHusband(String compereIntroHusband) {
		this.compereIntroHusband = compereIntroHusband;
	}

	public void setCompereIntroWife(String compereIntroWife) {
		this.compereIntroWife = compereIntroWife;
	}

	public void setCompereStart(String compereStart) {
		this.compereStart = compereStart;
	}

	public void setDressId(int dressId) {
		this.dressId = dressId;
	}

	public void setEffects(ArrayList<FastData> effects) {
		this.effects = effects;
	}

	public void setGuestsNum(String guestsNum) {
		this.guestsNum = guestsNum;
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

	public void setHusband_txt_swear(String husband_txt_swear) {
		this.husband_txt_swear = husband_txt_swear;
	}

	public void setHusband_voice_swear(String husband_voice_swear) {
		this.husband_voice_swear = husband_voice_swear;
	}

	public void setIntroduceHusband(String introduceHusband) {
		this.introduceHusband = introduceHusband;
	}

	public void setIntroduceWife(String introduceWife) {
		this.introduceWife = introduceWife;
	}

	public void setMarryId(String marryId) {
		this.marryId = marryId;
	}

	public void setMyActor(String myActor) {
		this.myActor = myActor;
	}

	public void setRingCompere(String ringCompere) {
		this.ringCompere = ringCompere;
	}

	public void setRingId(int ringId) {
		this.ringId = ringId;
	}

	public void setShiYanCompere(String shiYanCompere) {
		this.shiYanCompere = shiYanCompere;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setWeddingStyleId(int weddingStyleId) {
		this.weddingStyleId = weddingStyleId;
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

	public void setWife_txt_swear(String wife_txt_swear) {
		this.wife_txt_swear = wife_txt_swear;
	}

	public void setWife_voice_swear(String wife_voice_swear) {
		this.wife_voice_swear = wife_voice_swear;
	}

}
