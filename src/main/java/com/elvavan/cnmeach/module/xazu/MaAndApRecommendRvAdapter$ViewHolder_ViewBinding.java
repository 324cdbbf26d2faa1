/*
 * Connects the nine view fields of the recommendation row holder to the views of one inflated row,
 * and later clears them. The constructor looks up each id under the given root view and checks its
 * type, failing if a view is missing or has another class. unbind releases the holder and every
 * field, and may succeed only once per binding.
 */
package com.elvavan.cnmeach.module.xazu;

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

public class MaAndApRecommendRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled and cleared; null once unbind has run.
   */
  private MaAndApRecommendRvAdapter.ViewHolder target;

  @UiThread
  public MaAndApRecommendRvAdapter$ViewHolder_ViewBinding(MaAndApRecommendRvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string names the field in the error raised when the id is absent or the view has a
    // different class.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", NetworkedCacheableImageView.class);
    target.ivFamouslevel = Utils.findRequiredViewAsType(source, R.id.iv_famouslevel, "field 'ivFamouslevel'", NetworkedCacheableImageView.class);
    target.ivVauth = Utils.findRequiredViewAsType(source, R.id.iv_vauth, "field 'ivVauth'", ImageView.class);
    target.flAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.ivSendStatu = Utils.findRequiredViewAsType(source, R.id.iv_send_statu, "field 'ivSendStatu'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaAndApRecommendRvAdapter.ViewHolder target = this.target;
    // A second unbind call lands here and throws, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the check above catches any repeat call.
    this.target = null;

    target.avatar = null;
    target.ivFamouslevel = null;
    target.ivVauth = null;
    target.flAvatar = null;
    target.ivSex = null;
    target.ivVip = null;
    target.tvLevel = null;
    target.ivSendStatu = null;
    target.tvUserName = null;
  }
}
