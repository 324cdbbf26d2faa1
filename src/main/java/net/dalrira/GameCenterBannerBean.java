package net.dalrira;

import java.io.Serializable;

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
}
