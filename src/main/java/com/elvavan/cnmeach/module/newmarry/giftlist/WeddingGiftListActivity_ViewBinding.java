/*
 * Binds the four @BindView fields of WeddingGiftListActivity to the gift list, its pull-to-refresh
 * wrapper and the gold and silver total labels. It clears them on unbind. The target reference is
 * nulled on unbind, so a second call throws.
 */
package com.elvavan.cnmeach.module.newmarry.giftlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class WeddingGiftListActivity_ViewBinding implements Unbinder {
  private WeddingGiftListActivity target;

  @UiThread
  public WeddingGiftListActivity_ViewBinding(WeddingGiftListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeddingGiftListActivity_ViewBinding(WeddingGiftListActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or of a different type, so these ids must
    // exist in the activity's layout.
    target.rvGiftList = Utils.findRequiredViewAsType(source, R.id.rv_gift_list, "field 'rvGiftList'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvGoldCount = Utils.findRequiredViewAsType(source, R.id.tv_gold_count, "field 'tvGoldCount'", TextView.class);
    target.tvSilverCount = Utils.findRequiredViewAsType(source, R.id.tv_silver_count, "field 'tvSilverCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeddingGiftListActivity target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGiftList = null;
    target.swipeRefresh = null;
    target.tvGoldCount = null;
    target.tvSilverCount = null;
  }
}
