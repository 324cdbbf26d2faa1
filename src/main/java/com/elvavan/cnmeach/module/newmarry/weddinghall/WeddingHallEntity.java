package com.elvavan.cnmeach.module.newmarry.weddinghall;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Holds one wedding hall row, as filled in by WeddingHallParser and shown by WeddingHallAdapter.
 * itemType says whether the row is the head slot, with or without a couple, or a normal wedding.
 * The adapter reads it through getItemType to choose a layout. status and enter together choose
 * the state text of a normal row. The class is Serializable, so its field set forms its serialized
 * form.
 */
public class WeddingHallEntity implements MultiItemEntity, Serializable {

    /**
     * Values of status as compared in the adapter; the parser stores the server's status attribute
     * and uses 0 when it is absent.
     */
    public static final int STATE_THE_END = 5;
    public static final int STATE_IN_PROGRESS = 4;
    public static final int STATE_COMING_SOON = 6;

    /**
     * Values of itemType; each one is registered to its own layout in WeddingHallAdapter.
     */
    public static final int TYPE_NO_FIRST = 0;
    public static final int TYPE_HAVE_FIRST = 1;
    public static final int TYPE_NORMAL = 2;

    /**
     * Groom fields are read from the hus* attributes of a head or item tag; the jid is what an
     * avatar tap opens.
     */
    private String bridegroomJid;
    private String bridegroomNick;
    private String bridegroomAvatar;
    /**
     * Parsed from husfam, and 0 when absent or not numeric.
     */
    private int bridegroomCelebrityLevel;
    /**
     * Bride fields are read from the wife* attributes of a head or item tag.
     */
    private String brideJid;
    private String brideNick;
    private String brideAvatar;
    private int brideCelebrityLevel;
    /**
     * Already formatted as "yyyy-MM-dd HH:mm" by the parser; null when the item had no dateline.
     */
    private String weddingDate;
    /**
     * Kept as a string and inserted as-is into the rank text.
     */
    private String rank;
    /**
     * Id passed to WeddingVenueActivity when the row is tapped; set only for item tags.
     */
    private String marryId;

    private int status = 6; // 4：进行中，5：已结束，6：即将开始
    /**
     * Read from the applicant, destuser and destnick attributes.
     */
    private String requestJid;
    private String loverJid;
    private String loverNick;

    /**
     * Defaults to 0, TYPE_NO_FIRST, until the parser sets it.
     */
    private int itemType;

    /**
     * True only when the item's enter attribute is exactly "true"; it affects the text of a status
     * 5 row.
     */
    private boolean enter;
    private boolean invited;    // 是否已被邀请
    /**
     * Set true by the parser when husvauth or wifevauth is "1".
     */
    private boolean bridegroomAuth;
    private boolean brideAuth;

    /**
     * Image sources from the ring and gift attributes; when one is empty, the adapter hides that
     * image.
     */
    private String ring;
    private String bridePrice;

    public boolean isBridegroomAuth() {
        return bridegroomAuth;
    }

    public void setBridegroomAuth(boolean bridegroomAuth) {
        this.bridegroomAuth = bridegroomAuth;
    }

    public boolean isBrideAuth() {
        return brideAuth;
    }

    public void setBrideAuth(boolean brideAuth) {
        this.brideAuth = brideAuth;
    }

    public String getRing() {
        return ring;
    }

    public void setRing(String ring) {
        this.ring = ring;
    }

    public String getBridePrice() {
        return bridePrice;
    }

    public void setBridePrice(String bridePrice) {
        this.bridePrice = bridePrice;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public String getBridegroomJid() {
        return bridegroomJid;
    }

    public void setBridegroomJid(String bridegroomJid) {
        this.bridegroomJid = bridegroomJid;
    }

    public String getBridegroomNick() {
        return bridegroomNick;
    }

    public void setBridegroomNick(String bridegroomNick) {
        this.bridegroomNick = bridegroomNick;
    }

    public String getBridegroomAvatar() {
        return bridegroomAvatar;
    }

    public void setBridegroomAvatar(String bridegroomAvatar) {
        this.bridegroomAvatar = bridegroomAvatar;
    }

    public int getBridegroomCelebrityLevel() {
        return bridegroomCelebrityLevel;
    }

    public void setBridegroomCelebrityLevel(int bridegroomCelebrityLevel) {
        this.bridegroomCelebrityLevel = bridegroomCelebrityLevel;
    }

    public String getBrideJid() {
        return brideJid;
    }

    public void setBrideJid(String brideJid) {
        this.brideJid = brideJid;
    }

    public String getBrideNick() {
        return brideNick;
    }

    public void setBrideNick(String brideNick) {
        this.brideNick = brideNick;
    }

    public String getBrideAvatar() {
        return brideAvatar;
    }

    public void setBrideAvatar(String brideAvatar) {
        this.brideAvatar = brideAvatar;
    }

    public int getBrideCelebrityLevel() {
        return brideCelebrityLevel;
    }

    public void setBrideCelebrityLevel(int brideCelebrityLevel) {
        this.brideCelebrityLevel = brideCelebrityLevel;
    }

    public String getWeddingDate() {
        return weddingDate;
    }

    public void setWeddingDate(String weddingDate) {
        this.weddingDate = weddingDate;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMarryId() {
        return marryId;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRequestJid() {
        return requestJid;
    }

    public void setRequestJid(String requestJid) {
        this.requestJid = requestJid;
    }

    public String getLoverJid() {
        return loverJid;
    }

    public void setLoverJid(String loverJid) {
        this.loverJid = loverJid;
    }

    public String getLoverNick() {
        return loverNick;
    }

    public void setLoverNick(String loverNick) {
        this.loverNick = loverNick;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
