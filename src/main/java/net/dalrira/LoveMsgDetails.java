/*
 * Serializable message entry: sender jid, nick and avatar, text, picture and audio references with
 * an audio length, an id and a dateline string, plus a Date field past. Every string field has a
 * getter and a setter; past has only a setter.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Date;

public class LoveMsgDetails implements Serializable {

    private static final long serialVersionUID = 1L;
    private String audio;
    /**
     * audiolen is a string, so a caller using it as a duration must parse it and handle null or
     * non-numeric text.
     */
    private String audiolen;
    private String avatar;
    private String dateline;
    private String id;
    private String nick;
    /**
     * A java.util.Date kept beside the dateline string; setPast stores the given Date object
     * itself, and since Date is mutable, changing that object later changes this field too.
     */
    private Date past;
    private String pic;
    private String senderJid;
    private String text;

    public String getAudio() {
        return audio;
    }

    public String getAudiolen() {
        return audiolen;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDateline() {
        return dateline;
    }

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getPic() {
        return pic;
    }

    public String getSenderJid() {
        return senderJid;
    }

    public String getText() {
        return text;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudiolen(String audiolen) {
        this.audiolen = audiolen;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPast(Date past) {
        this.past = past;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSenderJid(String senderJid) {
        this.senderJid = senderJid;
    }

    public void setText(String text) {
        this.text = text;
    }
}
