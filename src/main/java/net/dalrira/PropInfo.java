/*
 * Describes one prop: identity and text fields, prices and currency, VIP level, a time window and
 * duration, subscription and permanence flags, and a user count. Every field is private and only
 * getters are shown, so a new instance holds null, false or 0 throughout. Times and duration are
 * longs, while prices and levels stay text and need parsing before they are compared.
 */
package net.dalrira;

import java.io.Serializable;

public class PropInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Despite its name, code is a boolean, read through getCode.
     */
    private boolean code;
    private String currency;
    private String description;
    private String detailId;
    /**
     * duration, endTime and startTime are longs whose units are not fixed in this class, so keep
     * them consistent with whatever fills them.
     */
    private long duration;
    private long endTime;
    private String goldPrice;
    private String icon;
    private String iconUrl;
    private String id;
    private String level;
    private String name;
    private String period;
    private boolean permanent;
    private String price;
    private long startTime;
    private boolean subscribed;
    private String type;
    private String updateRate;
    private int userCount;
    private String vipLevel;

    public boolean getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailId() {
        return detailId;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGoldPrice() {
        return goldPrice;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPeriod() {
        return period;
    }

    public String getPrice() {
        return price;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getUpdateRate() {
        return updateRate;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
