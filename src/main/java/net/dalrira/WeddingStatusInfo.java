/*
 * Serializable snapshot of a wedding ceremony's state for one participant. It holds the viewer's
 * role, host fields, and paired wife and husband fields for identity, clothing, voice,
 * introductions and vows, plus integer ids and a step counter. Every wife field has a husband
 * counterpart carrying the same kind of data, so a change to one side's fields has a matching
 * field to update on the other. Each value is stored and returned as-is, with no checks between
 * related fields.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingStatusInfo implements Serializable {
	/**
	 * A free string; nothing here checks it against the jid fields.
	 */
	private String myRole;// 我的角色
	/**
	 * compere and startCompere are separate strings, and setting one leaves the other unchanged.
	 */
	private String compere;
	private String wifeJid;
	private String husbandJid;
	private String wifeNick;
	private String husbandNick;
	private String wifeAvatar;
	private String husbandAvatar;
	/**
	 * Clothing is a string per side, while dressId below is a single int shared by the record.
	 */
	private String wifeDress;
	private String husbandDress;
	/**
	 * soundId is held apart from the per-side voice strings that follow, and each is set on its
	 * own.
	 */
	private String soundId;
	private String wifeVoice;
	private String husbandVoice;
	/**
	 * Each side has these introduce and swear strings as well as the intro strings below, all set
	 * independently.
	 */
	private String wifeIntroduce;
	private String husbandIntroduce;
	private String wifeSwear;
	private String husbandSwear;
	/**
	 * Each intro string pairs with a Com string for the same side, and setting one does not touch
	 * the other.
	 */
	private String introHusband;
	private String introHusbandCom;// 男方百合注释
	private String introWife;
	private String introWifeCom;// 女方百合注释
	private String startCompere;
	/**
	 * dressId and ringId are ints that default to zero until set.
	 */
	private int dressId;
	private int ringId;
	/**
	 * Starts at zero; setStep stores any int, so the range of steps is up to callers.
	 */
	private int step;
	/**
	 * This id is a string, unlike dressId and ringId, so callers compare it as text.
	 */
	private String animationId;

	/**
	 * A fixed value of 1L, so stored forms stay readable only while field changes remain
	 * serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String getAnimationId() {
		return animationId;
	}

	public String getCompere() {
		return compere;
	}

	public int getDressId() {
		return dressId;
	}

	public String getHusbandAvatar() {
		return husbandAvatar;
	}

	public String getHusbandDress() {
		return husbandDress;
	}

	public String getHusbandIntroduce() {
		return husbandIntroduce;
	}

	public String getHusbandJid() {
		return husbandJid;
	}

	public String getHusbandNick() {
		return husbandNick;
	}

	public String getHusbandSwear() {
		return husbandSwear;
	}

	public String getHusbandVoice() {
		return husbandVoice;
	}

	public String getIntroHusband() {
		return introHusband;
	}

	public String getIntroHusbandCom() {
		return introHusbandCom;
	}

	public String getIntroWife() {
		return introWife;
	}

	public String getIntroWifeCom() {
		return introWifeCom;
	}

	public String getMyRole() {
		return myRole;
	}

	public int getRingId() {
		return ringId;
	}

	public String getSoundId() {
		return soundId;
	}

	public String getStartCompere() {
		return startCompere;
	}

	public int getStep() {
		return step;
	}

	public String getWifeAvatar() {
		return wifeAvatar;
	}

	public String getWifeDress() {
		return wifeDress;
	}

	public String getWifeIntroduce() {
		return wifeIntroduce;
	}

	public String getWifeJid() {
		return wifeJid;
	}

	public String getWifeNick() {
		return wifeNick;
	}

	public String getWifeSwear() {
		return wifeSwear;
	}

	public String getWifeVoice() {
		return wifeVoice;
	}

	public void setAnimationId(String animationId) {
		this.animationId = animationId;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}

	public void setDressId(int dressId) {
		this.dressId = dressId;
	}

	public void setHusbandAvatar(String husbandAvatar) {
		this.husbandAvatar = husbandAvatar;
	}

	public void setHusbandDress(String husbandDress) {
		this.husbandDress = husbandDress;
	}

	public void setHusbandIntroduce(String husbandIntroduce) {
		this.husbandIntroduce = husbandIntroduce;
	}

	public void setHusbandJid(String husbandJid) {
		this.husbandJid = husbandJid;
	}

	public void setHusbandNick(String husbandNick) {
		this.husbandNick = husbandNick;
	}

	public void setHusbandSwear(String husbandSwear) {
		this.husbandSwear = husbandSwear;
	}

	public void setHusbandVoice(String husbandVoice) {
		this.husbandVoice = husbandVoice;
	}

	public void setIntroHusband(String introHusband) {
		this.introHusband = introHusband;
	}

	public void setIntroHusbandCom(String introHusbandCom) {
		this.introHusbandCom = introHusbandCom;
	}

	public void setIntroWife(String introWife) {
		this.introWife = introWife;
	}

	public void setIntroWifeCom(String introWifeCom) {
		this.introWifeCom = introWifeCom;
	}

	public void setMyRole(String myRole) {
		this.myRole = myRole;
	}

	public void setRingId(int ringId) {
		this.ringId = ringId;
	}

	public void setSoundId(String soundId) {
		this.soundId = soundId;
	}

	public void setStartCompere(String startCompere) {
		this.startCompere = startCompere;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setWifeAvatar(String wifeAvatar) {
		this.wifeAvatar = wifeAvatar;
	}

	public void setWifeDress(String wifeDress) {
		this.wifeDress = wifeDress;
	}

	public void setWifeIntroduce(String wifeIntroduce) {
		this.wifeIntroduce = wifeIntroduce;
	}

	public void setWifeJid(String wifeJid) {
		this.wifeJid = wifeJid;
	}

	public void setWifeNick(String wifeNick) {
		this.wifeNick = wifeNick;
	}

	public void setWifeSwear(String wifeSwear) {
		this.wifeSwear = wifeSwear;
	}

	public void setWifeVoice(String wifeVoice) {
		this.wifeVoice = wifeVoice;
	}

}
