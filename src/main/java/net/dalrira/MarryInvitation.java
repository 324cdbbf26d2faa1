package net.dalrira;

import java.io.Serializable;

public class MarryInvitation implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private boolean hallOpen;
    private String shareText;
    private int state;

    public String getContent() {
        return content;
    }

    public String getShareText() {
        return shareText;
    }

    public int getState() {
        return state;
    }

    public boolean isHallOpen() {
        return hallOpen;
    }
}
