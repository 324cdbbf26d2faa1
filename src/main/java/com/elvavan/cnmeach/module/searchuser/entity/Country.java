/*
 * Holds a chosen location as country, province and city names, with lists of cities and of
 * Province entries and a three-level flag. Every setter that takes an object ignores null, so
 * these fields never become null. The list getters return the stored lists themselves, so a caller
 * that changes them changes this object.
 */
package com.elvavan.cnmeach.module.searchuser.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Country implements Serializable {
    private static final long serialVersionUID = 8595626397780993387L;
    private String country = "";
    private String province = "";
    private String city = "";
    private ArrayList<String> cityArray = new ArrayList<String>();

    private ArrayList<Province> provinceArray = new ArrayList<Province>();
    private boolean isThreeLevel = false;

    public String getCity() {
        return city;
    }

    public ArrayList<String> getCityArray() {
        return cityArray;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public ArrayList<Province> getProvinceArray() {
        return provinceArray;
    }

    public boolean isThreeLevelEnable() {
        return isThreeLevel;
    }

    /**
     * A null argument keeps the earlier value. For example, setCity("abc") followed by
     * setCity(null) leaves "abc".
     */
    public void setCity(String city) {
        if (city != null) {
            this.city = city;
        }
    }

    /**
     * The list is kept by reference, not copied, so later changes made through the caller's
     * reference show up here.
     */
    public void setCityArray(ArrayList<String> cityArray) {
        if (cityArray != null) {
            this.cityArray = cityArray;
        }
    }

    public void setCountry(String country) {
        if (country != null) {
            this.country = country;
        }
    }

    public void setProvince(String province) {
        if (province != null) {
            this.province = province;
        }
    }

    public void setProvinceArray(ArrayList<Province> provinceArray) {
        if (provinceArray != null) {
            this.provinceArray = provinceArray;
        }
    }

    public void setThreeLevelEnable(boolean isThreeLevel) {
        this.isThreeLevel = isThreeLevel;
    }

}
