package com.elvavan.cnmeach.module.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

/**
 * Binds the nine view fields of PreviewMimiActivity.PreViewHolder from the given view tree: close,
 * preview picture, picture marker, view and report counts, prop name, money-type icon, price and
 * the send-gift button. Each id must exist with the stated type, otherwise findRequiredViewAsType
 * throws. unbind nulls every field and the target, and calling it twice throws
 * IllegalStateException.
 */
public class PreviewMimiActivity$PreViewHolder_ViewBinding implements Unbinder {
  private PreviewMimiActivity.PreViewHolder target;

  @UiThread
  public PreviewMimiActivity$PreViewHolder_ViewBinding(PreviewMimiActivity.PreViewHolder target,
      View source) {
    this.target = target;

    // The source is the decor view after activity_preview_mimi is set, so that layout has to
    // provide all nine ids.
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.previewPic = Utils.findRequiredViewAsType(source, R.id.preview_pic, "field 'previewPic'", ImageView.class);
    target.ispic = Utils.findRequiredViewAsType(source, R.id.ispic, "field 'ispic'", ImageView.class);
    target.previewNum = Utils.findRequiredViewAsType(source, R.id.preview_num, "field 'previewNum'", TextView.class);
    target.reportNum = Utils.findRequiredViewAsType(source, R.id.report_num, "field 'reportNum'", TextView.class);
    target.propName = Utils.findRequiredViewAsType(source, R.id.propName, "field 'propName'", TextView.class);
    target.moneyType = Utils.findRequiredViewAsType(source, R.id.moneyType, "field 'moneyType'", ImageView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // send_gift must be a Button, because the activity attaches the gift-sending click handler to
    // it.
    target.sendGift = Utils.findRequiredViewAsType(source, R.id.send_gift, "field 'sendGift'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewMimiActivity.PreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail fast instead of clearing fields twice.
    this.target = null;

    target.close = null;
    target.previewPic = null;
    target.ispic = null;
    target.previewNum = null;
    target.reportNum = null;
    target.propName = null;
    target.moneyType = null;
    target.money = null;
    target.sendGift = null;
  }
}
