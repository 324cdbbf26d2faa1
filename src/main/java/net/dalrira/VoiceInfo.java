/*
 * Has getters only, with no setters or constructor, so nothing in this class assigns duration,
 * length, title or url. length is an int; the other three are strings.
 */
package net.dalrira;

import java.io.Serializable;

public class VoiceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String duration;
    private int length;
    private String title;
    private String url;

    public String getDuration() {
        return duration;
    }

    public int getLength() {
        return length;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
