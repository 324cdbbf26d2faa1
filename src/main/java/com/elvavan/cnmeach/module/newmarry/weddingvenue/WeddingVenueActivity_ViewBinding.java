/*
 * Binds the wedding venue screen's views to fields of WeddingVenueActivity and sends clicks on
 * four of them to its onViewClicked method. The one-argument constructor passes the window's decor
 * view to the two-argument constructor as the root to search, so it must run after the activity's
 * content view is set. Each lookup is required, and the quoted description names the field in the
 * error Utils raises when an id is missing or the view has the wrong type. unbind reverses
 * everything once: it nulls the activity's fields and detaches the four listeners.
 */
package com.elvavan.cnmeach.module.newmarry.weddingvenue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class WeddingVenueActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; being null afterwards is what marks the binding as already cleared.
   */
  private WeddingVenueActivity target;

  /**
   * These four references point to the same views stored in the matching target fields; they are
   * kept here so unbind can remove the listeners even after the target's fields are nulled.
   */
  private View viewSendGift;

  private View viewGiftList;

  private View viewEnter;

  private View viewBack;

  @UiThread
  public WeddingVenueActivity_ViewBinding(WeddingVenueActivity target) {
    // The decor view covers the whole window, so every id below is searched for in the full view
    // tree of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeddingVenueActivity_ViewBinding(final WeddingVenueActivity target, View source) {
    this.target = target;

    View view;
    target.ivWeddingVenueBg = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bg, "field 'ivWeddingVenueBg'", ImageView.class);
    target.nivWeddingVenueBrideAvatar = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bride_avatar, "field 'nivWeddingVenueBrideAvatar'", NetworkedCacheableImageView.class);
    target.nivWeddingVenueBridegroomAvatar = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bridegroom_avatar, "field 'nivWeddingVenueBridegroomAvatar'", NetworkedCacheableImageView.class);
    target.nivWeddingVenueBridesmaidAvatar = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bridesmaid_avatar, "field 'nivWeddingVenueBridesmaidAvatar'", NetworkedCacheableImageView.class);
    target.nivWeddingVenueGroomsmanAvatar = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_groomsman_avatar, "field 'nivWeddingVenueGroomsmanAvatar'", NetworkedCacheableImageView.class);
    target.ivWeddingVenuePerson = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_person, "field 'ivWeddingVenuePerson'", ImageView.class);
    target.ivWeddingVenueRing = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_ring, "field 'ivWeddingVenueRing'", NetworkedCacheableImageView.class);
    target.ivWeddingVenueBrideprice = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_brideprice, "field 'ivWeddingVenueBrideprice'", NetworkedCacheableImageView.class);
    target.tvWeddingVenueRank = Utils.findRequiredViewAsType(source, R.id.tv_wedding_venue_rank, "field 'tvWeddingVenueRank'", TextView.class);
    // The view is found once, then cast, so the same object is stored in the field, kept for
    // unbind and given the listener. The description names both the field and the method so a
    // lookup failure mentions both.
    view = Utils.findRequiredView(source, R.id.tv_wedding_venue_send_gift, "field 'tvWeddingVenueSendGift' and method 'onViewClicked'");
    target.tvWeddingVenueSendGift = Utils.castView(view, R.id.tv_wedding_venue_send_gift, "field 'tvWeddingVenueSendGift'", TextView.class);
    viewSendGift = view;
    // All four listeners call the same onViewClicked with the clicked view, so the activity must
    // tell the buttons apart by the view passed in; the debouncing base class filters rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wedding_venue_gift_list, "field 'tvWeddingVenueGiftList' and method 'onViewClicked'");
    target.tvWeddingVenueGiftList = Utils.castView(view, R.id.tv_wedding_venue_gift_list, "field 'tvWeddingVenueGiftList'", TextView.class);
    viewGiftList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wedding_venue_enter, "field 'tvWeddingVenueEnter' and method 'onViewClicked'");
    target.tvWeddingVenueEnter = Utils.castView(view, R.id.tv_wedding_venue_enter, "field 'tvWeddingVenueEnter'", TextView.class);
    viewEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWeddingVenueTitle = Utils.findRequiredViewAsType(source, R.id.tv_wedding_venue_title, "field 'tvWeddingVenueTitle'", TextView.class);
    target.tvWeddingTime = Utils.findRequiredViewAsType(source, R.id.tv_wedding_time, "field 'tvWeddingTime'", TextView.class);
    target.ivWeddingVenueGroomsmanWidget = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_groomsman_widget, "field 'ivWeddingVenueGroomsmanWidget'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
    target.ivWeddingVenueBridesmaidWidget = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bridesmaid_widget, "field 'ivWeddingVenueBridesmaidWidget'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeddingVenueActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWeddingVenueBg = null;
    target.nivWeddingVenueBrideAvatar = null;
    target.nivWeddingVenueBridegroomAvatar = null;
    target.nivWeddingVenueBridesmaidAvatar = null;
    target.nivWeddingVenueGroomsmanAvatar = null;
    target.ivWeddingVenuePerson = null;
    target.ivWeddingVenueRing = null;
    target.ivWeddingVenueBrideprice = null;
    target.tvWeddingVenueRank = null;
    target.tvWeddingVenueSendGift = null;
    target.tvWeddingVenueGiftList = null;
    target.tvWeddingVenueEnter = null;
    target.ivBack = null;
    target.tvWeddingVenueTitle = null;
    target.tvWeddingTime = null;
    target.ivWeddingVenueGroomsmanWidget = null;
    target.mainLayout = null;
    target.ivWeddingVenueBridesmaidWidget = null;

    // Removing the listeners drops their references to the final target, so the views no longer
    // keep the activity reachable through them.
    viewSendGift.setOnClickListener(null);
    viewSendGift = null;
    viewGiftList.setOnClickListener(null);
    viewGiftList = null;
    viewEnter.setOnClickListener(null);
    viewEnter = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
