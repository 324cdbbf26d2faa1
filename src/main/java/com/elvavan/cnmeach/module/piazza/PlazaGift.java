package com.elvavan.cnmeach.module.piazza;

import java.io.Serializable;

/**
 * A gift as a plaza link ("gift?id=..&name=..&gold=..") or a gift row describes it, carried to the
 * gift windows (GiftPopWindow, ShowGiftPopWindowsUtil) and in the "plazagift" extra. All values stay
 * the strings they were read as.
 */
public class PlazaGift implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String gold;
    private String points;
    private String exp;
    private String glamour;
    private String fileid;
    private String yuanbao;
    private String moneyType;

    /** A gift is shown only when it names one: the windows look it up by id. */
    public boolean isAvaliable() {
        return id != null && id.length() > 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getGlmour() {
        return glamour;
    }

    public void setGlamour(String glamour) {
        this.glamour = glamour;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getYuanbao() {
        return yuanbao;
    }

    public void setYuanbao(String yuanbao) {
        this.yuanbao = yuanbao;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }
}
