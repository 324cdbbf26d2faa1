/*
 * Binds the head-change page's image view and button from a root view, failing if either is
 * missing, and clears both in unbind. It is built either from the activity alone, using the
 * window's decor view, or with an explicit root. unbind works once and throws on a second call.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class GroupChatModifyHeadActivity_ViewBinding implements Unbinder {
  private GroupChatModifyHeadActivity target;

  @UiThread
  public GroupChatModifyHeadActivity_ViewBinding(GroupChatModifyHeadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatModifyHeadActivity_ViewBinding(GroupChatModifyHeadActivity target, View source) {
    this.target = target;

    target.ivGroupHead = Utils.findRequiredViewAsType(source, R.id.ivGroupHead, "field 'ivGroupHead'", NetworkedCacheableImageView.class);
    target.btnModifyHead = Utils.findRequiredViewAsType(source, R.id.btnModifyHead, "field 'btnModifyHead'", AutoBgButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatModifyHeadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.ivGroupHead = null;
    target.btnModifyHead = null;
  }
}
