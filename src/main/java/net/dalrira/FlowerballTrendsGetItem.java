/*
 * Serializable pair of a long time and a description string, set together by the constructor and
 * changeable afterwards through setters.
 */
package net.dalrira;

import java.io.Serializable;

public class FlowerballTrendsGetItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc;
    private long time;

    /**
     * Takes time first and desc second, and stores both as given, including a null desc.
     */
    public FlowerballTrendsGetItem(long time, String desc) {
        this.time = time;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public long getTime() {
        return time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
