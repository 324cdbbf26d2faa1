/*
 * Describes one gift as a flat record: mostly string fields for pricing, media, ownership and
 * display, plus boolean flags and a timestamp. Prices, costs, counts and quantities are kept as
 * text, so callers must parse them and cope with null. The public constants name string values for
 * currency and gift type, and no code in this class compares against them. Only some fields have
 * setters. The rest stay null, false or 0 after construction unless filled some other way.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Collection;
import net.dalrira.UserInfo.M1662;
import net.dalrira.UserInfo.M1664;

public class GiftInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Currency strings. Because they are Strings they must be matched with equals, not ==, which
     * would test identity.
     */
    public static final String CURRENCY_COIN = "jindou";
    public static final String CURRENCY_GOLD = "gold";
    /**
     * Gift type names, held as plain text. A case or spelling difference in incoming data makes an
     * equals match fail, e.g. "VIP" does not equal TYPE_VIP.
     */
    public static final String TYPE_DYNAMIC = "dynamic";
    public static final String TYPE_SELF = "self";
    public static final String TYPE_SPECIAL = "special";
    public static final String TYPE_VIP = "vip";
    public static final String VIRTUAL_CURRENCY = "virtual";

    /**
     * Public and mutable, unlike the private fields. Any code can read or write it directly
     * without an accessor, and it starts false.
     */
    public boolean isGoldGift;
    private String audioPath;
    private String audioUrl;
    private String backgroundId;
    /**
     * basePrice, defaultCost, defaultPrice and price are all text. Turning them into numbers is up
     * to the caller, who must handle null or non-numeric values such as "".
     */
    private String basePrice;
    private String canHide;
    private String category;
    private String categoryId;
    private String costType;
    /**
     * count and quantity are strings too, so "10" sorts before "9" unless parsed first.
     */
    private String count;
    private String currency;
    private String currencyType;
    private boolean custom;
    private boolean customizeId;
    private String defaultCost;
    private String defaultPrice;
    private String description;
    private boolean editable;
    private String effectUrl;
    private String fileId;
    private String gender;
    private String giftType;
    private boolean hidden;
    private String icon;
    private String id;
    private String image;
    private String imageFileId;
    private String imageUrl;
    /**
     * A raw Collection, so its element type is unchecked and callers cast each element themselves.
     */
    private Collection items;
    private String jid;
    private String messageId;
    private String name;
    private net.dalrira.UserInfo.M1662 nickname;
    private boolean notice;
    private boolean othersOnly;
    private String owner;
    private String payType;
    private String price;
    private String priceType;
    private String quantity;
    private String score;
    private boolean selected;
    private String sender;
    private String specialType;
    private String status;
    private String summary;
    /**
     * A long that reads 0 when unset. The code here fixes no unit for it.
     */
    private long time;
    private String title;
    private String type;
    private boolean unavailable;
    private net.dalrira.UserInfo.M1664 userId;
    private String voiceLength;

    public String getAudioPath() {
        return audioPath;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getCanHide() {
        return canHide;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCostType() {
        return costType;
    }

    public String getCount() {
        return count;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public boolean getCustomizeId() {
        return customizeId;
    }

    public String getDefaultCost() {
        return defaultCost;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the stored collection itself, not a copy, so changes the caller makes to it show up
     * in this object.
     */
    public Collection getItems() {
        return items;
    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public net.dalrira.UserInfo.M1662 getNickname() {
        return nickname;
    }

    /**
     * Reads the same notice field as isNotice, so both accessors always give the same answer.
     */
    public boolean getNotice() {
        return notice;
    }

    public String getOwner() {
        return owner;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getScore() {
        return score;
    }

    public String getSender() {
        return sender;
    }

    public String getSpecialType() {
        return specialType;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public net.dalrira.UserInfo.M1664 getUserId() {
        return userId;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isNotice() {
        return notice;
    }

    public boolean isOthersOnly() {
        return othersOnly;
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    /**
     * Setters exist for icon, id, name, price, fileId, hidden, jid, messageId, notice, selected
     * and voiceLength. Each stores its argument unchanged, null included.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }
}
