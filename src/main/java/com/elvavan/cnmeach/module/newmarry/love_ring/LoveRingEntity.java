package com.elvavan.cnmeach.module.newmarry.love_ring;

/**
 * One ring of the love-ring list, as LoveRingListParser reads it off an item of the reply.
 */
public class LoveRingEntity {
    private String id;
    private String name;
    private String picId;
    private String isLight;
    private String reward;
    private String time;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setIsLight(String isLight) {
        this.isLight = isLight;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
