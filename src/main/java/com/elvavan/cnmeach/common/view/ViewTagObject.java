package com.elvavan.cnmeach.common.view;

import android.view.View;

/**
 * The tag an image view carries while its picture loads: which slot of a gift view it fills
 * ("3" the flower, "sf" the sender's avatar, "rf" the receiver's) and the gift item holding it.
 */
public class ViewTagObject {

    public interface GiftItem {
        View getGifViewContainer();
    }

    private final String flag;
    private final GiftItem giftItem;

    public ViewTagObject(String flag, GiftItem giftItem) {
        this.flag = flag;
        this.giftItem = giftItem;
    }

    public String getFlag() {
        return flag;
    }

    public GiftItem getGiftItem() {
        return giftItem;
    }
}
