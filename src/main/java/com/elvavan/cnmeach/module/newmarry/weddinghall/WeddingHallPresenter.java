/*
 * Passes wedding hall requests to a new WeddingHallModel and gets results back as WeddingHallEvent
 * posts on the default EventBus, which arrive on the main thread and go to the view as either data
 * or a load failure. Call onDestroy to drop the view and unregister.
 */
package com.elvavan.cnmeach.module.newmarry.weddinghall;

import de.greenrobot.event.EventBus;

public class WeddingHallPresenter {
    private IWeddingHallModel weddingHallModel;
    private IWeddingHallView weddingHallView;

    public WeddingHallPresenter(IWeddingHallView view) {
        this.weddingHallView = view;
        this.weddingHallModel = new WeddingHallModel();
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        // With the view nulled, any event that still arrives does nothing.
        weddingHallView = null;
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WeddingHallEvent weddingHallEvent) {
        // code 0 means the request succeeded
        if (weddingHallView != null) {
            // A success code with a null entity list still counts as a failure.
            if ((weddingHallEvent.getCode() == 0) && (weddingHallEvent.getWeddingHallEntities() != null)) {
                weddingHallView.updateWeddingHallData(weddingHallEvent.getWeddingHallEntities());
            } else {
                weddingHallView.loadFail();
            }
        }
    }

    public void requestWeddingHallData(int type, int page) {
        // Type 2 and page 1 reach the model as "2" and "1".
        weddingHallModel.requestWeddingHallData(type + "", page + "");
    }
}
