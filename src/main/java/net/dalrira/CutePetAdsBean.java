package net.dalrira;

import java.io.Serializable;

public class CutePetAdsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileid;

    public String getFileid() {
        return fileid;
    }
}
