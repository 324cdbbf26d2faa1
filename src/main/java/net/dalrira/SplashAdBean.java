package net.dalrira;

import java.io.Serializable;

public class SplashAdBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String end_time;
    private String id;
    private boolean left_time;
    private boolean link;
    private String photos;
    private String shows;
    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public boolean getLeft_time() {
        return left_time;
    }

    public boolean getLink() {
        return link;
    }

    public String getPhotos() {
        return photos;
    }

    public String getShows() {
        return shows;
    }

    public String getStart_time() {
        return start_time;
    }
}
