/*
 * Holds one splash advertisement's id, link, photos, shows and start, end and left times, all kept
 * as strings exactly as they were set. No field is parsed or validated. A reader deciding whether
 * the ad is current must convert start_time and end_time itself and handle null or malformed text.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Filled from JSON by its setters.
 */
public class SplashAdBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String end_time;
    private String id;
    private String left_time;
    private String link;
    private String photos;
    private String shows;
    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getLeft_time() {
        return left_time;
    }

    public String getLink() {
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

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setShows(String shows) {
        this.shows = shows;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
