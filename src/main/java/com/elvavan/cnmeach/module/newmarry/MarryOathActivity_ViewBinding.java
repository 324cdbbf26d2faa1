/*
 * Binds MarryOathActivity's four view fields from a root view and nulls them again on unbind, in
 * ButterKnife's binding form. The instance is the Unbinder that the activity releases in
 * onDestroy.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.BabushkaText;

public class MarryOathActivity_ViewBinding implements Unbinder {
  private MarryOathActivity target;

  @UiThread
  public MarryOathActivity_ViewBinding(MarryOathActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarryOathActivity_ViewBinding(MarryOathActivity target, View source) {
    this.target = target;

    // Every lookup is required and type-checked, so these ids and types must match the layout the
    // activity sets. Both vow views must be BabushkaText.
    target.ivWeddingVenueBg = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bg, "field 'ivWeddingVenueBg'", ImageView.class);
    target.tvBridegroomOath = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_oath, "field 'tvBridegroomOath'", BabushkaText.class);
    target.tvBrideOath = Utils.findRequiredViewAsType(source, R.id.tv_bride_oath, "field 'tvBrideOath'", BabushkaText.class);
    target.rlWeddingOath = Utils.findRequiredViewAsType(source, R.id.rl_wedding_oath, "field 'rlWeddingOath'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarryOathActivity target = this.target;
    // Throws if unbind is called a second time, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWeddingVenueBg = null;
    target.tvBridegroomOath = null;
    target.tvBrideOath = null;
    target.rlWeddingOath = null;
  }
}
