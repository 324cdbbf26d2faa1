/*
 * Binds the five row views of ChatBubbleRvAdapter.ViewHolder by id and releases them again. Each
 * lookup throws if the view is missing or is not of the expected type.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class ChatBubbleRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatBubbleRvAdapter.ViewHolder target;

  @UiThread
  public ChatBubbleRvAdapter$ViewHolder_ViewBinding(ChatBubbleRvAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivBubble = Utils.findRequiredViewAsType(source, R.id.iv_bubble, "field 'ivBubble'", NetworkedCacheableImageView.class);
    target.tvBubbleName = Utils.findRequiredViewAsType(source, R.id.tv_bubble_name, "field 'tvBubbleName'", TextView.class);
    target.ll_use_select = Utils.findRequiredViewAsType(source, R.id.ll_use_select, "field 'll_use_select'", LinearLayout.class);
    target.tv_use_text = Utils.findRequiredViewAsType(source, R.id.tv_use_text, "field 'tv_use_text'", TextView.class);
    target.iv_use_selcet = Utils.findRequiredViewAsType(source, R.id.iv_use_selcet, "field 'iv_use_selcet'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBubbleRvAdapter.ViewHolder target = this.target;
    // A second unbind() fails here, because the first call clears target before nulling the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBubble = null;
    target.tvBubbleName = null;
    target.ll_use_select = null;
    target.tv_use_text = null;
    target.iv_use_selcet = null;
  }
}
