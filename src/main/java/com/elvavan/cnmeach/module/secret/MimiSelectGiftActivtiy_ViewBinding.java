/*
 * Binds MimiSelectGiftActivtiy's listview field to the view with id listview, which must exist and
 * be a ListView, otherwise findRequiredViewAsType throws. The one-argument constructor uses the
 * window's decor view as the search root. unbind clears the field and drops the target.
 */
package com.elvavan.cnmeach.module.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class MimiSelectGiftActivtiy_ViewBinding implements Unbinder {
  private MimiSelectGiftActivtiy target;

  @UiThread
  public MimiSelectGiftActivtiy_ViewBinding(MimiSelectGiftActivtiy target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MimiSelectGiftActivtiy_ViewBinding(MimiSelectGiftActivtiy target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MimiSelectGiftActivtiy target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
