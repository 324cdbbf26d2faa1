/*
 * Serializable holder of charge-page data: a list of AdInfo entries, a VIP flag, a long VIP expiry
 * value and an int VIP level.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeIndexInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<AdInfo> adInfos;
    private boolean vip;
    private long vipExpired;
    private int vipLevel;

    public long getVipExpired() {
        return vipExpired;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Stores the caller's list reference rather than a copy, and no getter in this class reads it
     * back.
     */
    public void setAdInfos(ArrayList<AdInfo> adInfos) {
        this.adInfos = adInfos;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipExpired(long vipExpired) {
        this.vipExpired = vipExpired;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
