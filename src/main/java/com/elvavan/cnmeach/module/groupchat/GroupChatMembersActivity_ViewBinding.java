/*
 * Binds the members page's list and refresh views from a root view, failing if either is absent,
 * and clears them in unbind. unbind may run once; a second call throws because target has already
 * been set to null.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class GroupChatMembersActivity_ViewBinding implements Unbinder {
  private GroupChatMembersActivity target;

  @UiThread
  public GroupChatMembersActivity_ViewBinding(GroupChatMembersActivity target) {
    // With no root given, the views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatMembersActivity_ViewBinding(GroupChatMembersActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
