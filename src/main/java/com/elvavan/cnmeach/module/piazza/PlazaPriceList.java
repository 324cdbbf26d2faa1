/*
 * Holds a plaza price table: most prices are kept as strings, njd and tjd are long values, and
 * several strings name the money type for the broadcast prices. Every field starts at a declared
 * default, so an instance built with the no-argument constructor and never set still returns
 * values, and the four-argument constructor replaces only the first four prices. Getters and
 * setters read and write the fields directly with no validation or parsing. It is Serializable
 * with a fixed serialVersionUID, so adding or removing fields does not by itself stop older
 * serialized forms from loading.
 */
package com.elvavan.cnmeach.module.piazza;

import java.io.Serializable;

public class PlazaPriceList implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with a version
     * mismatch.
     */
    private static final long serialVersionUID = 7091731458293723411L;
    private String normal = "20";
    private String color = "100";
    private String topmost = "500";
    private String colorandtop = "600";
    /**
     * Unlike the prices, njd and tjd are numeric and default to zero.
     */
    private long njd = 0;
    private long tjd = 0;
    private String voice = "5000";
    private String othernjd = "200";
    // 以下是音频部分的价格
    private String voice_nomal = "200";
    private String voice_top = "200";
    // 以下是各种广播的货币类型
    private String money_type = "";
    private String voiceNormalMoneyType = "";
    private String kgevoice_normal = "200";
    private String kgevoice_top = "600";
    private String kgevoiceMoneyType = "";
    private String kgevoiceTopMoneyType = "";
    /**
     * This is the only money-type field with a non-empty default; the other four start as empty
     * strings.
     */
    private String voiceTopMoneyType = "gold";

    /**
     * Leaves every field at its declared default.
     */
    public PlazaPriceList() {
    }

    public String getColor() {
        return color;
    }

    public String getColorandtop() {
        return colorandtop;
    }

    public String getKgevoiceMoneyType() {
        return kgevoiceMoneyType;
    }

    public String getKgevoiceTopMoneyType() {
        return kgevoiceTopMoneyType;
    }

    public String getKgevoice_normal() {
        return kgevoice_normal;
    }

    public String getKgevoice_top() {
        return kgevoice_top;
    }

    public String getMoney_type() {
        return money_type;
    }

    public long getNjd() {
        return njd;
    }

    public String getNormal() {
        return normal;
    }

    public String getOthernjd() {
        return othernjd;
    }

    public long getTjd() {
        return tjd;
    }

    public String getTopmost() {
        return topmost;
    }

    public String getVoice() {
        return voice;
    }

    public String getVoiceNormalMoneyType() {
        return voiceNormalMoneyType;
    }

    public String getVoiceTopMoneyType() {
        return voiceTopMoneyType;
    }

    public String getVoice_nomal() {
        return voice_nomal;
    }

    public String getVoice_top() {
        return voice_top;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorandtop(String colorandtop) {
        this.colorandtop = colorandtop;
    }

    public void setKgevoiceMoneyType(String kgevoiceMoneyType) {
        this.kgevoiceMoneyType = kgevoiceMoneyType;
    }

    public void setKgevoiceTopMoneyType(String kgevoiceTopMoneyType) {
        this.kgevoiceTopMoneyType = kgevoiceTopMoneyType;
    }

    public void setKgevoice_normal(String kgevoice_normal) {
        this.kgevoice_normal = kgevoice_normal;
    }

    public void setKgevoice_top(String kgevoice_top) {
        this.kgevoice_top = kgevoice_top;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setNjd(long njd) {
        this.njd = njd;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setOthernjd(String othernjd) {
        this.othernjd = othernjd;
    }

    public void setTjd(long tjd) {
        this.tjd = tjd;
    }

    public void setTopmost(String topmost) {
        this.topmost = topmost;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setVoiceNormalMoneyType(String voiceNormalMoneyType) {
        this.voiceNormalMoneyType = voiceNormalMoneyType;
    }

    public void setVoiceTopMoneyType(String voiceTopMoneyType) {
        this.voiceTopMoneyType = voiceTopMoneyType;
    }

    public void setVoice_nomal(String voice_nomal) {
        this.voice_nomal = voice_nomal;
    }

    public void setVoice_top(String voice_top) {
        this.voice_top = voice_top;
    }

    @Override
    public String toString() {
        // Covers only the first six fields; the voice prices and money types do not appear in the
        // text.
        return "PlazaPriceList [normal=" + normal + ", color=" + color
                + ", topmost=" + topmost + ", colorandtop=" + colorandtop
                + ", njd=" + njd + ", tjd=" + tjd + "]";
    }

    /**
     * Sets only normal, color, topmost and colorandtop; every other field keeps its default, for
     * example voice stays "5000" and njd stays 0.
     */
    public PlazaPriceList(String normal, String color, String topmost,
                          String colorandtop) {
        this.normal = normal;
        this.color = color;
        this.topmost = topmost;
        this.colorandtop = colorandtop;
    }

}
