/*
 * Serializable invitation bean with string fields, an enter flag and an int wedstyle.
 * MarryInvitation's constructor reads content and enter through the two getters here, copying
 * enter into its hallOpen flag.
 */
package net.dalrira;

import java.io.Serializable;

public class Invication implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private String date;
    private boolean enter;
    private String place;
    private String privilege;
    /**
     * wedstyle is an int, so it reads 0 until setWedstyle runs.
     */
    private int wedstyle;

    public String getContent() {
        return content;
    }

    public boolean isEnter() {
        return enter;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public void setWedstyle(int wedstyle) {
        this.wedstyle = wedstyle;
    }
}
