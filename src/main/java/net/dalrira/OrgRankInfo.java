/*
 * Ranking row holding avatar, name, name style, member count, rank and rank level as text, an int
 * vipLevel, a raw items list and two booleans, all read through getters. hidden is read with
 * isHidden, while jid, although typed boolean, is read with getJid.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgRankInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private boolean hidden;
    private ArrayList items;
    private boolean jid;
    private String memberCount;
    private String name;
    private String nameStyle;
    private String rank;
    private String rankLevel;
    private int vipLevel;

    public String getAvatar() {
        return avatar;
    }

    public ArrayList getItems() {
        return items;
    }

    public boolean getJid() {
        return jid;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public String getNameStyle() {
        return nameStyle;
    }

    public String getRank() {
        return rank;
    }

    public String getRankLevel() {
        return rankLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isHidden() {
        return hidden;
    }
}
