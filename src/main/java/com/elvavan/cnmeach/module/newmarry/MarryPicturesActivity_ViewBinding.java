/*
 * Binds nine view fields of MarryPicturesActivity to views found by resource id under a root view,
 * and sets them all back to null on unbind. The target reference doubles as the bound-or-cleared
 * flag, so unbind can run only once per binding.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class MarryPicturesActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which is how a second unbind is detected.
   */
  private MarryPicturesActivity target;

  @UiThread
  public MarryPicturesActivity_ViewBinding(MarryPicturesActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarryPicturesActivity_ViewBinding(MarryPicturesActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the tree or the view is not of the
    // given class, so the layout and these types must stay in step.
    target.ivWeddingVenueBg = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bg, "field 'ivWeddingVenueBg'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.nivWeddingVenueBrideAvatar = Utils.findRequiredViewAsType(source, R.id.niv_wedding_venue_bride_avatar, "field 'nivWeddingVenueBrideAvatar'", NetworkedCacheableImageView.class);
    target.ivRightWidget = Utils.findRequiredViewAsType(source, R.id.iv_right_widget, "field 'ivRightWidget'", ImageView.class);
    target.nivWeddingVenueBridegroomAvatar = Utils.findRequiredViewAsType(source, R.id.niv_wedding_venue_bridegroom_avatar, "field 'nivWeddingVenueBridegroomAvatar'", NetworkedCacheableImageView.class);
    target.ivLeftWidget = Utils.findRequiredViewAsType(source, R.id.iv_left_widget, "field 'ivLeftWidget'", ImageView.class);
    target.ivWeddingVenuePerson = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_person, "field 'ivWeddingVenuePerson'", ImageView.class);
    target.ivWeddingVenueRing = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_ring, "field 'ivWeddingVenueRing'", NetworkedCacheableImageView.class);
    target.ivWeddingVenueBrideprice = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_brideprice, "field 'ivWeddingVenueBrideprice'", NetworkedCacheableImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarryPicturesActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind sees the binding
    // as already cleared.
    this.target = null;

    target.ivWeddingVenueBg = null;
    target.tvTime = null;
    target.nivWeddingVenueBrideAvatar = null;
    target.ivRightWidget = null;
    target.nivWeddingVenueBridegroomAvatar = null;
    target.ivLeftWidget = null;
    target.ivWeddingVenuePerson = null;
    target.ivWeddingVenueRing = null;
    target.ivWeddingVenueBrideprice = null;
  }
}
