/*
 * Connects the fragment's rvRecordDetail field to the view with id rv_record_detail inside the
 * given root, and clears that field again on unbind.
 */
package com.elvavan.cnmeach.module.piazza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class RedPacketRecordFragment_ViewBinding implements Unbinder {
  private RedPacketRecordFragment target;

  @UiThread
  public RedPacketRecordFragment_ViewBinding(RedPacketRecordFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RecyclerView.
    target.rvRecordDetail = Utils.findRequiredViewAsType(source, R.id.rv_record_detail, "field 'rvRecordDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketRecordFragment target = this.target;
    // A second unbind fails, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecordDetail = null;
  }
}
