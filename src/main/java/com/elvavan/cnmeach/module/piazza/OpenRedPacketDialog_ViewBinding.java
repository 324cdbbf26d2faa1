/*
 * Fills the dialog's @BindView fields from its view tree and clears them again on unbind.
 */
package com.elvavan.cnmeach.module.piazza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class OpenRedPacketDialog_ViewBinding implements Unbinder {
  private OpenRedPacketDialog target;

  @UiThread
  public OpenRedPacketDialog_ViewBinding(OpenRedPacketDialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenRedPacketDialog_ViewBinding(OpenRedPacketDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'ivAvatarBg'", RoundedImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", NetworkedCacheableImageView.class);
    target.flAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    target.tvLookDetail = Utils.findRequiredViewAsType(source, R.id.tv_look_detail, "field 'tvLookDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenRedPacketDialog target = this.target;
    // unbind may run only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its target before the view fields are nulled.
    this.target = null;

    target.ivClose = null;
    target.ivAvatarBg = null;
    target.ivAvatar = null;
    target.flAvatar = null;
    target.tvNick = null;
    target.tvContent = null;
    target.ivOpen = null;
    target.tvLookDetail = null;
  }
}
