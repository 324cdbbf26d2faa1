/*
 * Binds three views of a ChatBubbleSettingActivity to its fields by resource id, and clears those
 * fields again on unbind. The constructor looks up each view under a root view, which is the
 * window's decor view by default. Utils.findRequiredViewAsType throws if a view is missing or has
 * the wrong type. unbind may run only once per binding.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.common.view.BabushkaText;
import com.luck.picture.lib.R;

public class ChatBubbleSettingActivity_ViewBinding implements Unbinder {
  private ChatBubbleSettingActivity target;

  @UiThread
  public ChatBubbleSettingActivity_ViewBinding(ChatBubbleSettingActivity target) {
    // Uses the whole window as the lookup root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatBubbleSettingActivity_ViewBinding(ChatBubbleSettingActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_no_content = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'll_no_content'", LinearLayout.class);
    target.tv_no_content = Utils.findRequiredViewAsType(source, R.id.tv_no_content, "field 'tv_no_content'", BabushkaText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBubbleSettingActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ll_no_content = null;
    target.tv_no_content = null;
  }
}
