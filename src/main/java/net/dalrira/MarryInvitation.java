package net.dalrira;

import java.io.Serializable;

public class MarryInvitation implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private boolean hallOpen;
    private String shareText;
    private int state;

    /**
     * The invitation the service read (ParseLookOverInvication): its content, and the hall open when the
     * guest may enter. Its state and share text are read by no current parser and stay unset.
     */
    public MarryInvitation(Invication invication) {
        content = invication.getContent();
        hallOpen = invication.isEnter();
    }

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
