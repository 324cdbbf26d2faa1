/*
 * Wraps a reply about reading a notification: a numeric code and a nested status object. Before
 * the setters run, code is 0 and data is null.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Filled from JSON by its setters.
 */
public class GameNotifyReadBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int code;
    private GameNotifyReadStatusBean data;

    public int getCode() {
        return code;
    }

    public GameNotifyReadStatusBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(GameNotifyReadStatusBean data) {
        this.data = data;
    }
}
