/*
 * Binds the fragment's title, search, sex-filter, list and swipe-refresh views to its fields from
 * the given root view. Each lookup must find a view of the stated type, or binding fails with the
 * field name in the error. unbind() clears the same fields and the target, so a second call
 * throws.
 */
package com.elvavan.cnmeach.module.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.common.view.MyRecycleView;
import com.elvavan.cnmeach.R;

public class NewFaXianFragment_ViewBinding implements Unbinder {
  private NewFaXianFragment target;

  @UiThread
  public NewFaXianFragment_ViewBinding(NewFaXianFragment target, View source) {
    this.target = target;

    // The search and sex-filter icons are bound twice, once for the title bar (_title fields) and
    // once for the body.
    target.ivSearch_title = Utils.findRequiredViewAsType(source, R.id.iv_search_title, "field 'ivSearch_title'", ImageView.class);
    target.ivSelectSex_title = Utils.findRequiredViewAsType(source, R.id.iv_selectSex_title, "field 'ivSelectSex_title'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivSelectSex = Utils.findRequiredViewAsType(source, R.id.iv_selectSex, "field 'ivSelectSex'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MyRecycleView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFaXianFragment target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind hits the
    // IllegalStateException instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch_title = null;
    target.ivSelectSex_title = null;
    target.ivSearch = null;
    target.ivSelectSex = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
    target.rl_title = null;
  }
}
