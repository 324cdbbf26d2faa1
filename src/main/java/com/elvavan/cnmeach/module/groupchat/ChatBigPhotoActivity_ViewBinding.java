/*
 * Connects ChatBigPhotoActivity's viewPager field to the R.id.viewPager view and clears that field
 * again on unbind.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class ChatBigPhotoActivity_ViewBinding implements Unbinder {
  private ChatBigPhotoActivity target;

  @UiThread
  public ChatBigPhotoActivity_ViewBinding(ChatBigPhotoActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatBigPhotoActivity_ViewBinding(ChatBigPhotoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBigPhotoActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
