/*
 * Holds a few text fields and a list of VipPrivilegeBean, filled through setters and read through
 * getters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Filled from JSON by its setters; GetVipCenterInfoParser adds the privileges to its list.
 */
public class VipBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Has a setter but no getter, so nothing outside this class can read it back.
     */
    private String effect;
    private String endtime;
    private String have;
    /**
     * Starts as an empty list, so getList returns null only after setList(null). getList returns
     * the list itself, so adding to the returned list changes this bean.
     */
    private ArrayList<VipPrivilegeBean> list = new ArrayList<VipPrivilegeBean>();
    private String name;

    public String getEndtime() {
        return endtime;
    }

    public String getHave() {
        return have;
    }

    public ArrayList<VipPrivilegeBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setHave(String have) {
        this.have = have;
    }

    public void setList(ArrayList<VipPrivilegeBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
