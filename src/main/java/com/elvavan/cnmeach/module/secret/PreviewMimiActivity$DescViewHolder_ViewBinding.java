/*
 * Binds the four view fields of PreviewMimiActivity.DescViewHolder (close, desc, pic, report) from
 * the given view tree. Each id must be present with the stated type, otherwise
 * findRequiredViewAsType throws. unbind nulls all four fields and the target, and a second call
 * throws IllegalStateException.
 */
package com.elvavan.cnmeach.module.secret;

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

/**
 * Instantiated by ButterKnife.bind(this, view) from the DescViewHolder constructor.
 */
public class PreviewMimiActivity$DescViewHolder_ViewBinding implements Unbinder {
  private PreviewMimiActivity.DescViewHolder target;

  @UiThread
  public PreviewMimiActivity$DescViewHolder_ViewBinding(PreviewMimiActivity.DescViewHolder target,
      View source) {
    this.target = target;

    // The source here is the decor view after activity_preview_mimi_desc is set, so that layout
    // has to contain all four ids.
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", NetworkedCacheableImageView.class);
    target.report = Utils.findRequiredViewAsType(source, R.id.report, "field 'report'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewMimiActivity.DescViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.desc = null;
    target.pic = null;
    target.report = null;
  }
}
