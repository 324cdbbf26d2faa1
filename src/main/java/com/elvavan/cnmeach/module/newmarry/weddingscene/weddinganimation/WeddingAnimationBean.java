/*
 * Serializable holder for five strings used by the animation page: background, both avatars, ring
 * and bride price. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

import java.io.Serializable;

/**
 * 婚礼动画展示页面的Bean
 */
public class WeddingAnimationBean implements Serializable {
    /**
     * Each field is a plain string with no checking, and every getter returns null until its
     * setter is called.
     */
    private String weddingBg;
    private String bridegroomAvatar;
    private String brideAvatar;
    private String ring;
    private String bridePrice;

    public String getWeddingBg() {
        return weddingBg;
    }

    public void setWeddingBg(String weddingBg) {
        this.weddingBg = weddingBg;
    }

    public String getBrideAvatar() {
        return brideAvatar;
    }

    public void setBrideAvatar(String brideAvatar) {
        this.brideAvatar = brideAvatar;
    }

    public String getBridegroomAvatar() {
        return bridegroomAvatar;
    }

    public void setBridegroomAvatar(String bridegroomAvatar) {
        this.bridegroomAvatar = bridegroomAvatar;
    }

    public String getRing() {
        return ring;
    }

    public void setRing(String ring) {
        this.ring = ring;
    }

    public String getBridePrice() {
        return bridePrice;
    }

    public void setBridePrice(String bridePrice) {
        this.bridePrice = bridePrice;
    }
}
