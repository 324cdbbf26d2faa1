/*
 * Serializable record of one day's values, all as strings: day, file id, box, isBox and status.
 */
package net.dalrira;

import java.io.Serializable;

public class LoginAwardMonthDay implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * box and status have setters but no getters, so they are written here but not read back
     * through this class.
     */
    private String box;
    private String day;
    private String fileid;
    /**
     * isBox is a String rather than a boolean, so callers compare its text instead of testing it
     * directly.
     */
    private String isBox;
    private String status;

    public String getDay() {
        return day;
    }

    public String getFileid() {
        return fileid;
    }

    public String getIsBox() {
        return isBox;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setIsBox(String isBox) {
        this.isBox = isBox;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
