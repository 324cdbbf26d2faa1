/*
 * Serializable timeline entry pairing a content string with a long time value, each with a getter
 * and a setter.
 */
package net.dalrira;

import java.io.Serializable;

public class MasterAndApprenticeTimeLine implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    /**
     * time is a long and reads 0 until setTime runs.
     */
    private long time;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
