package net.dalrira;

import java.io.Serializable;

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
}
