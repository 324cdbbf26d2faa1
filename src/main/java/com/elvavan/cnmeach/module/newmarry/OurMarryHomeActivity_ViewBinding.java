/*
 * Binds six view fields of OurMarryHomeActivity by resource id: the send-gift and pillow-talk
 * rows, a divider, the bottom bar, the list and its pull-to-refresh wrapper. It clears them on
 * unbind. Like the other bindings, it refuses a second unbind.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class OurMarryHomeActivity_ViewBinding implements Unbinder {
  private OurMarryHomeActivity target;

  @UiThread
  public OurMarryHomeActivity_ViewBinding(OurMarryHomeActivity target) {
    // Looks up views under the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OurMarryHomeActivity_ViewBinding(OurMarryHomeActivity target, View source) {
    this.target = target;

    target.llSendGift = Utils.findRequiredViewAsType(source, R.id.ll_send_gift, "field 'llSendGift'", LinearLayout.class);
    // The divider is bound as a plain View, so no type check is applied to it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.llPillowTalk = Utils.findRequiredViewAsType(source, R.id.ll_pillow_talk, "field 'llPillowTalk'", LinearLayout.class);
    target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'llBottomLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OurMarryHomeActivity target = this.target;
    // Guards against unbinding twice; the target is nulled before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSendGift = null;
    target.viewLine = null;
    target.llPillowTalk = null;
    target.llBottomLayout = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
