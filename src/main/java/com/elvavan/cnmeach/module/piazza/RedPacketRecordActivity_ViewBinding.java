/*
 * ButterKnife binding for RedPacketRecordActivity: the constructor finds radioTitles and vpContent
 * under the given root, the decor view by default, and stores them on the activity; unbind clears
 * both fields.
 */
package com.elvavan.cnmeach.module.piazza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.common.view.RadioTitleBar;

public class RedPacketRecordActivity_ViewBinding implements Unbinder {
  private RedPacketRecordActivity activity;

  @UiThread
  public RedPacketRecordActivity_ViewBinding(RedPacketRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketRecordActivity_ViewBinding(RedPacketRecordActivity target, View source) {
    this.activity = target;

    target.radioTitles = Utils.findRequiredViewAsType(source, 2131301066, "field 'radioTitles'", RadioTitleBar.class);
    target.vpContent = Utils.findRequiredViewAsType(source, 2131303351, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketRecordActivity target = this.activity;
    // Unbinding twice throws, since the first call nulls activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.radioTitles = null;
    target.vpContent = null;
  }
}
