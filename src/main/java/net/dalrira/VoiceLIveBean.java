/*
 * Has setters for count, cover, creator, room_id and sid but no getters, so within this class the
 * values can be stored and serialized but not read back. count is kept as text, not as a number.
 */
package net.dalrira;

import java.io.Serializable;

public class VoiceLIveBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String count;
    private String cover;
    private String creator;
    private String room_id;
    private String sid;

    public void setCount(String count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
