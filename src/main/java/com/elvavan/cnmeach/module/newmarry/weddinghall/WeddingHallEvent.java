package com.elvavan.cnmeach.module.newmarry.weddinghall;

import java.util.ArrayList;
import java.util.List;

/**
 * The wedding-hall rows of one reply and its code (0 when the request went through), posted by
 * WeddingHallParser.
 */
public class WeddingHallEvent {
    private int code;
    private List<WeddingHallEntity> weddingHallEntities = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<WeddingHallEntity> getWeddingHallEntities() {
        return weddingHallEntities;
    }
}
