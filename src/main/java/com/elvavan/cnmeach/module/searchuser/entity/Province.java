/*
 * Holds one province's name, its city list and a three-level flag. setCityArray ignores null.
 * setProvince stores any value, so getProvince returns null after setProvince(null).
 */
package com.elvavan.cnmeach.module.searchuser.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {
    private static final long serialVersionUID = 3740032384407353656L;
    private String name = "";
    private ArrayList<String> cityArray = new ArrayList<String>();
    private boolean isThreeLevel = false;

    public ArrayList<String> getCityArray() {
        return cityArray;
    }

    public String getProvince() {
        return name;
    }

    public boolean isThreeLevelEnable() {
        return isThreeLevel;
    }

    public void setCityArray(ArrayList<String> cityArray) {
        if (cityArray != null) {
            this.cityArray = cityArray;
        }
    }

    public void setProvince(String province) {
        name = province;
    }

    public void setThreeLevelEnable(boolean isThreeLevel) {
        this.isThreeLevel = isThreeLevel;
    }

}
