/*
 * Sits between the list view and the model. Requests go out through LoveRingModel, and replies
 * come back as LoveRingListEvent on the default EventBus.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoveRingPresenter {

    private ILoveRingListView view;
    private ILoveRingModel model;

    public LoveRingPresenter(ILoveRingListView view) {
        this.view = view;
        model = new LoveRingModel();
        // Because of this registration, every instance must later call onDestroy, or it stays
        // registered with the bus.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        this.view = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers this on the main thread, so the view may update the UI. Nonzero codes are
     * ignored, and an empty or null list leaves the grid as it is. The animation shows only when
     * isFirstEnter equals FIRST_ENTER.
     */
    public void onEventMainThread(LoveRingListEvent event) {
        if (event.code == 0) {
            List<LoveRingEntity> loveRingEntities = event.loveRingEntities;
            if (loveRingEntities != null && !loveRingEntities.isEmpty()) {
                view.showLoveRingList(loveRingEntities);
            }
            if (TextUtils.equals(LoveRingListEvent.FIRST_ENTER, event.isFirstEnter)) {
                view.showLatestLightingAnimation(event.newLoveRingEntity);
            }
        }
    }


    public void requestLoveRingListData(String marryId) {
        model.requestLoveRingListData(marryId);
    }


}
