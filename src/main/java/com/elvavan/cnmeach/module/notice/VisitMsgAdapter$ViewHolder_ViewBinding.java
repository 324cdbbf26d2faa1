/*
 * Binds the five view fields of a VisitMsgAdapter.ViewHolder and clears them again. The
 * constructor looks each view up by id in the row's root view and assigns it to the holder. unbind
 * drops the stored target and nulls every field, and it can run only once per binding.
 */
package com.elvavan.cnmeach.module.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class VisitMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitMsgAdapter.ViewHolder target;

  @UiThread
  public VisitMsgAdapter$ViewHolder_ViewBinding(VisitMsgAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is not found in source or
    // the view found has a different type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", NetworkedCacheableImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitMsgAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.ivSex = null;
    target.tvUserName = null;
    target.tv_sign = null;
    target.tv_date = null;
  }
}
