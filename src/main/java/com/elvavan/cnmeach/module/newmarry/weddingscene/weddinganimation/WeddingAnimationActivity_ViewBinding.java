/*
 * Binds WeddingAnimationActivity's view fields to views in its layout and wires its two click
 * handlers, following the ButterKnife Unbinder contract. The constructor looks up every view by
 * resource id and casts each one to the field's declared type. It attaches debounced click
 * listeners to the music-switch and skip views, and both call the activity's onViewClicked. unbind
 * reverses all of this: it clears every field, detaches both listeners and forgets the activity.
 * It must be called only once, and afterwards the activity's view fields are null.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

/**
 * Keeps the activity and the two clickable views as state, so unbind can undo exactly what the
 * constructor set up.
 */
public class WeddingAnimationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects a second
   * call.
   */
  private WeddingAnimationActivity target;

  /**
   * The music-switch view, kept only so unbind can remove the click listener attached to it.
   */
  private View view2131298898;

  /**
   * The skip view, kept only so unbind can remove its click listener.
   */
  private View view2131299063;

  /**
   * Convenience form that binds against the activity's window decor view, so every id is searched
   * for in the whole window. The content view must already be set, or the required lookups fail.
   */
  @UiThread
  public WeddingAnimationActivity_ViewBinding(WeddingAnimationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners below can capture it, and source is the root
   * searched for every id.
   */
  @UiThread
  public WeddingAnimationActivity_ViewBinding(final WeddingAnimationActivity target, View source) {
    this.target = target;

    // Scratch variable reused for the two views that get both a field and a click listener.
    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class. The quoted string names the field in that error message.
    target.ivWeddingVenueBg = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_bg, "field 'ivWeddingVenueBg'", ImageView.class);
    target.nivWeddingVenueBrideAvatar = Utils.findRequiredViewAsType(source, R.id.niv_wedding_venue_bride_avatar, "field 'nivWeddingVenueBrideAvatar'", NetworkedCacheableImageView.class);
    target.ivRightWidget = Utils.findRequiredViewAsType(source, R.id.iv_right_widget, "field 'ivRightWidget'", ImageView.class);
    target.nivWeddingVenueBridegroomAvatar = Utils.findRequiredViewAsType(source, R.id.niv_wedding_venue_bridegroom_avatar, "field 'nivWeddingVenueBridegroomAvatar'", NetworkedCacheableImageView.class);
    target.ivLeftWidget = Utils.findRequiredViewAsType(source, R.id.iv_left_widget, "field 'ivLeftWidget'", ImageView.class);
    target.ivWeddingVenuePerson = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_person, "field 'ivWeddingVenuePerson'", ImageView.class);
    target.ivWeddingVenueRing = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_ring, "field 'ivWeddingVenueRing'", NetworkedCacheableImageView.class);
    target.ivWeddingVenueBrideprice = Utils.findRequiredViewAsType(source, R.id.iv_wedding_venue_brideprice, "field 'ivWeddingVenueBrideprice'", NetworkedCacheableImageView.class);
    // For clickable views the lookup and cast are split. findRequiredView fetches the plain View,
    // which is kept for the listener, and castView then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.iv_music_switch, "field 'ivMusicSwitch' and method 'onViewClicked'");
    target.ivMusicSwitch = Utils.castView(view, R.id.iv_music_switch, "field 'ivMusicSwitch'", ImageView.class);
    // Stored so unbind can later clear this view's listener.
    view2131298898 = view;
    // The debounced listener drops a rapid repeat click instead of passing it on twice. The
    // clicked view is passed to onViewClicked, so the handler can tell which button fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The skip view is bound the same way as the music switch, and both share the one
    // onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.iv_skip, "field 'ivSkip' and method 'onViewClicked'");
    target.ivSkip = Utils.castView(view, R.id.iv_skip, "field 'ivSkip'", ImageView.class);
    view2131299063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining fields need no listener and are looked up directly by id and type. A missing
    // view throws at that point, so every field after it stays unset.
    target.tvWelcomes = Utils.findRequiredViewAsType(source, R.id.tv_welcomes, "field 'tvWelcomes'", TextView.class);
    target.tvBridegroomOath = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_oath, "field 'tvBridegroomOath'", TextView.class);
    target.tvBrideOath = Utils.findRequiredViewAsType(source, R.id.tv_bride_oath, "field 'tvBrideOath'", TextView.class);
    target.rlWeddingOath = Utils.findRequiredViewAsType(source, R.id.rl_wedding_oath, "field 'rlWeddingOath'", ConstraintLayout.class);
    target.tvCertificateTitle = Utils.findRequiredViewAsType(source, R.id.tv_certificate_title, "field 'tvCertificateTitle'", TextView.class);
    target.tvHolderTitle = Utils.findRequiredViewAsType(source, R.id.tv_holder_title, "field 'tvHolderTitle'", TextView.class);
    target.tvRegisterDateTitle = Utils.findRequiredViewAsType(source, R.id.tv_register_date_title, "field 'tvRegisterDateTitle'", TextView.class);
    target.marryNumTitle = Utils.findRequiredViewAsType(source, R.id.marry_num_title, "field 'marryNumTitle'", TextView.class);
    target.tvHolderName = Utils.findRequiredViewAsType(source, R.id.tv_holder_name, "field 'tvHolderName'", TextView.class);
    target.tvRegisterDate = Utils.findRequiredViewAsType(source, R.id.tv_register_date, "field 'tvRegisterDate'", TextView.class);
    target.marryNum = Utils.findRequiredViewAsType(source, R.id.marry_num, "field 'marryNum'", TextView.class);
    target.nivBridegroomAvatar = Utils.findRequiredViewAsType(source, R.id.niv_bridegroom_avatar, "field 'nivBridegroomAvatar'", NetworkedCacheableImageView.class);
    target.nivBrideAvatar = Utils.findRequiredViewAsType(source, R.id.niv_bride_avatar, "field 'nivBrideAvatar'", NetworkedCacheableImageView.class);
    target.tvBrideNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_name_title, "field 'tvBrideNameTitle'", TextView.class);
    target.tvBrideOrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_org_title, "field 'tvBrideOrgTitle'", TextView.class);
    target.tvBrideIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_id_title, "field 'tvBrideIdTitle'", TextView.class);
    target.tvBridegroomNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_name_title, "field 'tvBridegroomNameTitle'", TextView.class);
    target.tvBridegroomOrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_org_title, "field 'tvBridegroomOrgTitle'", TextView.class);
    target.tvBridegroomIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_id_title, "field 'tvBridegroomIdTitle'", TextView.class);
    target.tvBrideName = Utils.findRequiredViewAsType(source, R.id.tv_bride_name, "field 'tvBrideName'", TextView.class);
    target.tvBrideOrgName = Utils.findRequiredViewAsType(source, R.id.tv_bride_org_name, "field 'tvBrideOrgName'", TextView.class);
    target.tvBrideId = Utils.findRequiredViewAsType(source, R.id.tv_bride_id, "field 'tvBrideId'", TextView.class);
    target.tvBridegroomName = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_name, "field 'tvBridegroomName'", TextView.class);
    target.tvBridegroomOrgName = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_org_name, "field 'tvBridegroomOrgName'", TextView.class);
    target.tvBridegroomId = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_id, "field 'tvBridegroomId'", TextView.class);
    target.tvBrideSexTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_sex_title, "field 'tvBrideSexTitle'", TextView.class);
    target.tvBrideBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.tv_bride_birthday_title, "field 'tvBrideBirthdayTitle'", TextView.class);
    target.tvBridegroomSexTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_sex_title, "field 'tvBridegroomSexTitle'", TextView.class);
    target.tvBridegroomBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_birthday_title, "field 'tvBridegroomBirthdayTitle'", TextView.class);
    target.tvBrideSex = Utils.findRequiredViewAsType(source, R.id.tv_bride_sex, "field 'tvBrideSex'", TextView.class);
    target.tvBrideBirthday = Utils.findRequiredViewAsType(source, R.id.tv_bride_birthday, "field 'tvBrideBirthday'", TextView.class);
    target.tvBridegroomSex = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_sex, "field 'tvBridegroomSex'", TextView.class);
    target.tvBridegroomBirthday = Utils.findRequiredViewAsType(source, R.id.tv_bridegroom_birthday, "field 'tvBridegroomBirthday'", TextView.class);
    target.clWeddingCertificate = Utils.findRequiredViewAsType(source, R.id.cl_wedding_certificate, "field 'clWeddingCertificate'", ConstraintLayout.class);
    target.ivWeddingEndText = Utils.findRequiredViewAsType(source, R.id.iv_wedding_end_text, "field 'ivWeddingEndText'", ImageView.class);
    target.ivWeddingEndFireworks = Utils.findRequiredViewAsType(source, R.id.iv_wedding_end_fireworks, "field 'ivWeddingEndFireworks'", ImageView.class);
    target.ivWeddingEndHandle = Utils.findRequiredViewAsType(source, R.id.iv_wedding_end_handle, "field 'ivWeddingEndHandle'", ImageView.class);
    target.clAnimFireworks = Utils.findRequiredViewAsType(source, R.id.cl_anim_fireworks, "field 'clAnimFireworks'", ConstraintLayout.class);
    target.clOtherWidget = Utils.findRequiredViewAsType(source, R.id.cl_other_widget, "field 'clOtherWidget'", ConstraintLayout.class);
    target.ivHand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'ivHand'", ImageView.class);
    target.ivRingStart = Utils.findRequiredViewAsType(source, R.id.iv_ring_start, "field 'ivRingStart'", ImageView.class);
    target.ivRingEnd = Utils.findRequiredViewAsType(source, R.id.iv_ring_end, "field 'ivRingEnd'", ImageView.class);
    target.ivRingMid = Utils.findRequiredViewAsType(source, R.id.iv_ring_mid, "field 'ivRingMid'", ImageView.class);
    target.ivHeart1 = Utils.findRequiredViewAsType(source, R.id.iv_heart1, "field 'ivHeart1'", ImageView.class);
    target.ivHeart2 = Utils.findRequiredViewAsType(source, R.id.iv_heart2, "field 'ivHeart2'", ImageView.class);
    target.ivHeart3 = Utils.findRequiredViewAsType(source, R.id.iv_heart3, "field 'ivHeart3'", ImageView.class);
    target.ivHeart4 = Utils.findRequiredViewAsType(source, R.id.iv_heart4, "field 'ivHeart4'", ImageView.class);
    target.ivHeart5 = Utils.findRequiredViewAsType(source, R.id.iv_heart5, "field 'ivHeart5'", ImageView.class);
    target.clRingAnim = Utils.findRequiredViewAsType(source, R.id.cl_ring_anim, "field 'clRingAnim'", ConstraintLayout.class);
    // The Guideline and ConstraintLayout fields use the support constraint library classes, so the
    // layout must declare those same classes or the cast check fails.
    target.guide2 = Utils.findRequiredViewAsType(source, R.id.guide2, "field 'guide2'", Guideline.class);
    target.clWeddingAnimation = Utils.findRequiredViewAsType(source, R.id.cl_wedding_animation, "field 'clWeddingAnimation'", ConstraintLayout.class);
  }

  /**
   * Tears down the bindings; CallSuper requires any subclass override to call this method too.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared through it after this.target is nulled.
    WeddingAnimationActivity target = this.target;
    // A second call to unbind finds target null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the activity; the steps below use the local
    // copy instead.
    this.target = null;

    // After unbind, any activity code that touches these views gets a NullPointerException, so the
    // activity must stop using them once unbound.
    target.ivWeddingVenueBg = null;
    target.nivWeddingVenueBrideAvatar = null;
    target.ivRightWidget = null;
    target.nivWeddingVenueBridegroomAvatar = null;
    target.ivLeftWidget = null;
    target.ivWeddingVenuePerson = null;
    target.ivWeddingVenueRing = null;
    target.ivWeddingVenueBrideprice = null;
    target.ivMusicSwitch = null;
    target.ivSkip = null;
    target.tvWelcomes = null;
    target.tvBridegroomOath = null;
    target.tvBrideOath = null;
    target.rlWeddingOath = null;
    target.tvCertificateTitle = null;
    target.tvHolderTitle = null;
    target.tvRegisterDateTitle = null;
    target.marryNumTitle = null;
    target.tvHolderName = null;
    target.tvRegisterDate = null;
    target.marryNum = null;
    target.nivBridegroomAvatar = null;
    target.nivBrideAvatar = null;
    target.tvBrideNameTitle = null;
    target.tvBrideOrgTitle = null;
    target.tvBrideIdTitle = null;
    target.tvBridegroomNameTitle = null;
    target.tvBridegroomOrgTitle = null;
    target.tvBridegroomIdTitle = null;
    target.tvBrideName = null;
    target.tvBrideOrgName = null;
    target.tvBrideId = null;
    target.tvBridegroomName = null;
    target.tvBridegroomOrgName = null;
    target.tvBridegroomId = null;
    target.tvBrideSexTitle = null;
    target.tvBrideBirthdayTitle = null;
    target.tvBridegroomSexTitle = null;
    target.tvBridegroomBirthdayTitle = null;
    target.tvBrideSex = null;
    target.tvBrideBirthday = null;
    target.tvBridegroomSex = null;
    target.tvBridegroomBirthday = null;
    target.clWeddingCertificate = null;
    target.ivWeddingEndText = null;
    target.ivWeddingEndFireworks = null;
    target.ivWeddingEndHandle = null;
    target.clAnimFireworks = null;
    target.clOtherWidget = null;
    target.ivHand = null;
    target.ivRingStart = null;
    target.ivRingEnd = null;
    target.ivRingMid = null;
    target.ivHeart1 = null;
    target.ivHeart2 = null;
    target.ivHeart3 = null;
    target.ivHeart4 = null;
    target.ivHeart5 = null;
    target.clRingAnim = null;
    target.guide2 = null;
    target.clWeddingAnimation = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reach back to it.
    view2131298898.setOnClickListener(null);
    view2131298898 = null;
    // The skip view gets the same treatment, and then both view references are nulled.
    view2131299063.setOnClickListener(null);
    view2131299063 = null;
  }
}
