/*
 * Finds the RecyclerView with id rv_love_ring in the activity's window, or under a given root
 * view, and stores it in the activity's rvLoveRing field; unbind clears that field again.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class LoveRingListActivity_ViewBinding implements Unbinder {
    private LoveRingListActivity target;

    @UiThread
    public LoveRingListActivity_ViewBinding(LoveRingListActivity target) {
        // Searches from the decor view, which is the root of the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoveRingListActivity_ViewBinding(LoveRingListActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a RecyclerView.
        target.rvLoveRing = Utils.findRequiredViewAsType(source, R.id.rv_love_ring, "field 'rvLoveRing'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoveRingListActivity target = this.target;
        // A second unbind call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLoveRing = null;
    }
}
