/*
 * Holds one protection entry in full: identity (id, jid, name, avatar, icon, protector), prices
 * and costs in several forms, duration, days and period, type codes for payment, money and kind,
 * rank, level, three resist levels with a total, and description and privilege lists. Every field
 * has a plain getter and setter that store and return the value unchanged, with no checks and no
 * link between fields. Setting one field never updates another; for example, setting count leaves
 * totalPrice and averagePrice as they were.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ProtectInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    /**
     * averagePrice and totalPrice are longs, while price, cost and count are strings, so combining
     * them needs parsing; for example Long.parseLong("30") gives 30.
     */
    private long averagePrice;
    private String cost;
    private String count;
    /**
     * days is an int and duration a long; each is stored on its own, so the two can disagree.
     */
    private int days;
    /**
     * desc is typed as a list of strings, whereas descriptions and privileges are raw lists whose
     * entries need casting.
     */
    private ArrayList<String> desc;
    private ArrayList descriptions;
    private long duration;
    private int gap;
    private String icon;
    private String id;
    private String jid;
    private int level;
    private int moneyType;
    private String name;
    private int payType;
    private String period;
    private String price;
    private ArrayList privileges;
    private String propFileId;
    private String protector;
    private int rank;
    /**
     * The three resist levels and their total are kept separately as text; the total is whatever
     * was last set, not a sum computed here.
     */
    private String resistLv1;
    private String resistLv2;
    private String resistLv3;
    private String resistTotal;
    private int save;
    private long totalPrice;
    private int type;

    public String getAvatar() {
        return avatar;
    }

    public long getAveragePrice() {
        return averagePrice;
    }

    public String getCost() {
        return cost;
    }

    public String getCount() {
        return count;
    }

    public int getDays() {
        return days;
    }

    /**
     * Returns the held list itself rather than a copy, so changes the caller makes show up in this
     * object.
     */
    public ArrayList<String> getDesc() {
        return desc;
    }

    public ArrayList getDescriptions() {
        return descriptions;
    }

    public long getDuration() {
        return duration;
    }

    public int getGap() {
        return gap;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public int getLevel() {
        return level;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public String getPeriod() {
        return period;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList getPrivileges() {
        return privileges;
    }

    public String getPropFileId() {
        return propFileId;
    }

    public String getProtector() {
        return protector;
    }

    public int getRank() {
        return rank;
    }

    public String getResistLv1() {
        return resistLv1;
    }

    public String getResistLv2() {
        return resistLv2;
    }

    public String getResistLv3() {
        return resistLv3;
    }

    public String getResistTotal() {
        return resistTotal;
    }

    public int getSave() {
        return save;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAveragePrice(long averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are visible here; null is
     * accepted.
     */
    public void setDesc(ArrayList<String> desc) {
        this.desc = desc;
    }

    public void setDescriptions(ArrayList descriptions) {
        this.descriptions = descriptions;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * payType, moneyType and type are bare ints with no range check, and this class gives their
     * values no meaning.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrivileges(ArrayList privileges) {
        this.privileges = privileges;
    }

    public void setPropFileId(String propFileId) {
        this.propFileId = propFileId;
    }

    public void setProtector(String protector) {
        this.protector = protector;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setResistLv1(String resistLv1) {
        this.resistLv1 = resistLv1;
    }

    public void setResistLv2(String resistLv2) {
        this.resistLv2 = resistLv2;
    }

    public void setResistLv3(String resistLv3) {
        this.resistLv3 = resistLv3;
    }

    public void setResistTotal(String resistTotal) {
        this.resistTotal = resistTotal;
    }

    public void setSave(int save) {
        this.save = save;
    }

    /**
     * Accepts any long, negative values included; nothing ties it to price, count or averagePrice.
     */
    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(int type) {
        this.type = type;
    }
}
