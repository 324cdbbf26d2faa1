/*
 * Holds an advanced user-search filter as three selection indices (sex, age, distance) plus two
 * boolean flags. Each text getter resolves its value by indexing a string-array resource with the
 * matching index on every call, then caches the result in a field that the next call overwrites.
 * The setters only store indices and do no range check, so an index past an array's length throws
 * ArrayIndexOutOfBoundsException when a getter runs. The getters need App.ctx to be initialised.
 */
package com.elvavan.cnmeach.module.searchuser.entity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.Serializable;

public class AdvanceSearchCondition implements Serializable {
    private static final long serialVersionUID = -2224578936717842908L;
    private String sex = "";
    private String age = "";
    private String distance = "";
    private String sex2Text;
    private String age2Text;
    private String  distance2Text;
    private boolean vAuth = false;
    private boolean online = false;

    /**
     * Both stay "0" until getAgeFrom or getAgeTo runs and replaces them with array entries.
     */
    private String ageFrom = "0";
    private String ageTo = "0";

    /**
     * All indices start at 0, so a new condition resolves to the first entry of each array.
     */
    private int sexIndex = 0;
    private int ageIndex = 0;
    private int distanceIndex = 0;

    public String getAge() {
        age = App.ctx.getResources().getStringArray(
                R.array.select_distance_array)[ageIndex];
        return age;
    }

    public String getAge2Text() {
        age2Text = App.ctx.getResources().getStringArray(
                R.array.select_age_array)[ageIndex];
        return age2Text;
    }

    /**
     * getAgeFrom and getAgeTo read two parallel arrays with the same ageIndex, so the arrays must
     * line up entry for entry. For example, ageIndex 2 reads the third entry of both.
     */
    public String getAgeFrom() {
        ageFrom = App.ctx.getResources().getStringArray(R.array.ageFromArray)[ageIndex];
        return ageFrom;
    }

    public int getAgeIndex() {
        return ageIndex;
    }

    public String getAgeTo() {
        ageTo = App.ctx.getResources().getStringArray(R.array.ageToArray)[ageIndex];
        return ageTo;
    }

    public String getDistance() {
        distance = App.ctx.getResources().getStringArray(R.array.select_distance_array)[distanceIndex];
        return distance;
    }

    /**
     * Uses the same distanceIndex as getDistance, but reads a second array for the display text.
     */
    public String getDistance2Text() {
        distance2Text = App.ctx.getResources().getStringArray(R.array.select_distance_array_2)[distanceIndex];
        return distance2Text;
    }

    public int getDistanceIndex() {
        return distanceIndex;
    }

    public String getSex() {
        sex = App.ctx.getResources().getStringArray(
                R.array.select_sex_array)[sexIndex];
        return sex;
    }

    public String getSex2Text() {
        sex2Text = App.ctx.getResources().getStringArray(
                R.array.select_sex_array2)[sexIndex];
        return sex2Text;
    }

    public int getSexIndex() {
        return sexIndex;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isvAuth() {
        return vAuth;
    }

    public void setAgeIndex(int ageIndex) {
        this.ageIndex = ageIndex;
    }

    public void setDistanceIndex(int distanceIndex) {
        this.distanceIndex = distanceIndex;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSexIndex(int sexIndex) {
        this.sexIndex = sexIndex;
    }

    public void setvAuth(boolean vAuth) {
        this.vAuth = vAuth;
    }

}
