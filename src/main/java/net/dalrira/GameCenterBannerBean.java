/*
 * Holds one game-center banner: a picture reference and the address it leads to. Each is kept as
 * the raw string its setter received, with no checks or defaults.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Filled from JSON by its setters.
 */
public class GameCenterBannerBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String ads_pic;
    private String event_url;

    public String getAds_pic() {
        return ads_pic;
    }

    public String getEvent_url() {
        return event_url;
    }

    public void setAds_pic(String ads_pic) {
        this.ads_pic = ads_pic;
    }

    public void setEvent_url(String event_url) {
        this.event_url = event_url;
    }
}
