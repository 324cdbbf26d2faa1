/*
 * Serializable entry pairing a description string with a time string, each with a getter and a
 * setter.
 */
package net.dalrira;

import java.io.Serializable;

public class MeachLife implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc;
    /**
     * time is text rather than a number, so ordering entries by it needs parsing by the caller.
     */
    private String time;

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
