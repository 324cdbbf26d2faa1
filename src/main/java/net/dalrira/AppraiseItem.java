/*
 * Serializable item with content, id, time and vipLevel strings and getters only; with no setters,
 * the fields get values only through deserialization and otherwise stay null.
 */
package net.dalrira;

import java.io.Serializable;

public class AppraiseItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private String id;
    private String time;
    private String vipLevel;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getVipLevel() {
        return vipLevel;
    }
}
