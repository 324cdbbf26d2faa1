/*
 * Serializable record of six text values: avatar, content, id, nick, pic and view. Each has a
 * plain getter and setter and is null until set.
 */
package net.dalrira;

import java.io.Serializable;

public class TimeZoneBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String content;
    private String id;
    private String nick;
    private String pic;
    private String view;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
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

    public String getView() {
        return view;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Stores the value as given; nothing is checked, so null or empty text is accepted and getView
     * returns it unchanged.
     */
    public void setView(String view) {
        this.view = view;
    }
}
