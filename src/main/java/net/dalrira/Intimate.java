/*
 * Holds the state of a sworn group and the answers about it: ids, names, level, stage values,
 * error fields and a list of fellows. The string flags are turned into yes/no answers by
 * isAddNewMember, isAgree and isModinfo, each matching one exact text. Any other value, null
 * included, reads false. isMeJoin is an int that starts at 0.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Intimate implements Serializable {

    private static final long serialVersionUID = 1L;
    private String action;
    private String callName;
    private String errorCode;
    private String errorDesc;
    /**
     * Starts as an empty list, so getFellows returns non-null unless setFellows passes null.
     */
    private ArrayList<Fellow> fellows = new ArrayList<>();
    private String id;
    private int isMeJoin;
    private String isModinfo;
    private String isaddnew;
    private String launch;
    private String level;
    private String levelName;
    private String name;
    private String status;
    private String tache;
    private String totempic;
    private String upTache;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes fellows changes this
     * object.
     */
    public ArrayList<Fellow> getFellows() {
        return fellows;
    }

    public String getId() {
        return id;
    }

    public String getLaunch() {
        return launch;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getTache() {
        return tache;
    }

    public String getUpTache() {
        return upTache;
    }

    /** True when the isaddnew flag is "1": the sworn group is taking in a new member. */
    public boolean isAddNewMember() {
        // Putting the constant first makes a null flag return false instead of throwing. Only "1"
        // matches; " 1" or "true" do not.
        return "1".equals(isaddnew);
    }

    /** True when the answer's action is "agree". */
    public boolean isAgree() {
        // An exact, case-sensitive match, so "Agree" or null gives false.
        return "agree".equals(action);
    }

    /** True when the ismodinfo flag is "1": the group's info is being changed. */
    public boolean isModinfo() {
        // getIsModinfo returns the same field raw; this method only reports whether it equals "1".
        return "1".equals(isModinfo);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Replaces the list reference rather than copying entries, so later changes to the passed list
     * show here.
     */
    public void setFellows(ArrayList<Fellow> fellows) {
        this.fellows = fellows;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsMeJoin() {
        return isMeJoin;
    }

    public String getIsModinfo() {
        return isModinfo;
    }

    public void setIsMeJoin(int isMeJoin) {
        this.isMeJoin = isMeJoin;
    }

    public void setIsModinfo(String isModinfo) {
        this.isModinfo = isModinfo;
    }

    public void setIsaddnew(String isaddnew) {
        this.isaddnew = isaddnew;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTache(String tache) {
        this.tache = tache;
    }

    public void setTotempic(String totempic) {
        this.totempic = totempic;
    }

    public void setUpTache(String upTache) {
        this.upTache = upTache;
    }
}
