/*
 * Serializable item with an id, a play state, a playing flag and a praise count.
 */
package net.dalrira;

import java.io.Serializable;

public class KgeRankItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private int playState;
    private boolean playing;
    private int praiseCount;

    /**
     * id has a getter but no setter, so nothing in this class assigns it.
     */
    public String getId() {
        return id;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * playState and playing can be set but not read back through this class.
     */
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }
}
