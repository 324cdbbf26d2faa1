/*
 * Has getters only, with no setters or constructor, so nothing in this class assigns these fields;
 * they stay null and 0 unless deserialization sets them.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class VipInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<?> banners;
    private String expireTime;
    private int vipLevel;

    public ArrayList<?> getBanners() {
        return banners;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }
}
