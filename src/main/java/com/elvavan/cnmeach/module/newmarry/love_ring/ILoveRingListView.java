/*
 * Callbacks the presenter uses to show the ring list, one ring's details, and the animation for
 * the newest ring.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import java.util.List;

public interface ILoveRingListView {

    void showLatestLightingAnimation(NewLoveRingEntity entity);

    void showLoveRingDialog(LoveRingEntity entity);

    void showLoveRingList(List<LoveRingEntity> loveRingEntities);
}
