/*
 * Connects views in an inflated layout to fields on NewFindFragment2 and sends clicks on twelve of
 * those views to the fragment's single onViewClicked method. The constructor looks up each view by
 * id under source and casts it to the field's declared type. For each clickable view it also
 * installs a DebouncingOnClickListener and keeps the view in a private field of this class. unbind
 * reverses the constructor: it nulls every fragment field it set, removes each stored listener and
 * drops the stored views. It may run only once, after the constructor has completed.
 */
package com.elvavan.cnmeach.module.newfind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.NewTitleView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NewFindFragment2_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose onViewClicked receives the clicks. It becomes null
   * in unbind, and that null is how a second unbind call is detected.
   */
  private NewFindFragment2 target;

  /**
   * Views that get click listeners are kept here rather than read back from the fragment. unbind
   * nulls the fragment fields before it clears listeners, and the unlabeled_click view has no
   * fragment field at all.
   */
  private View medalView;

  private View mingrentangView;

  private View gameView;

  private View kgLayoutView;

  private View nearbyLayoutView;

  private View xiehouLayoutView;

  private View marryLayoutView;

  private View jieyiLayoutView;

  private View masterLayoutView;

  private View activityLayoutView;

  private View h5LiveView;

  private View unlabeledClickView;

  @UiThread
  public NewFindFragment2_ViewBinding(final NewFindFragment2 target, View source) {
    this.target = target;

    // Scratch reference, reused for each clickable view so one instance can be cast for the field,
    // stored for unbind and given a listener.
    View view;
    // Lookups run in source order, so the first missing or mistyped view in this sequence is the
    // one reported.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.viewTitle, "field 'viewTitle'", NewTitleView.class);
    target.ivKingHead = Utils.findRequiredViewAsType(source, R.id.iv_king_head, "field 'ivKingHead'", NetworkedCacheableImageView.class);
    target.ivKingBorder = Utils.findRequiredViewAsType(source, R.id.iv_king_border, "field 'ivKingBorder'", ImageView.class);
    target.tvKingNick = Utils.findRequiredViewAsType(source, R.id.tv_king_nick, "field 'tvKingNick'", TextView.class);
    target.ivQueenHead = Utils.findRequiredViewAsType(source, R.id.iv_queen_head, "field 'ivQueenHead'", NetworkedCacheableImageView.class);
    target.ivQueenBorder = Utils.findRequiredViewAsType(source, R.id.iv_queen_border, "field 'ivQueenBorder'", ImageView.class);
    target.tvQueenNick = Utils.findRequiredViewAsType(source, R.id.tv_queen_nick, "field 'tvQueenNick'", TextView.class);
    target.tvMedalDifferNum = Utils.findRequiredViewAsType(source, R.id.tv_medal_differ_num, "field 'tvMedalDifferNum'", TextView.class);
    // Clickable views take two steps: an untyped findRequiredView, then castView on that same
    // instance. The description names both the field and the method, because a failure breaks both
    // uses.
    view = Utils.findRequiredView(source, R.id.ll_medal, "field 'llMedal' and method 'onViewClicked'");
    target.llMedal = Utils.castView(view, R.id.ll_medal, "field 'llMedal'", LinearLayout.class);
    // Stored so unbind can remove the listener even after target.llMedal has been nulled.
    medalView = view;
    // ButterKnife's DebouncingOnClickListener shares one static enabled flag across all its
    // instances. After a click it ignores further clicks on any bound view until a re-enable
    // posted to the main thread runs, so two quick taps on different sections yield only one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls this same method with the clicked view, so the
        // fragment must tell the sections apart by v's id. The listener captures the final target
        // parameter, which keeps the fragment reachable from the view until unbind removes the
        // listener.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mingrentang, "field 'llMingrentang' and method 'onViewClicked'");
    target.llMingrentang = Utils.castView(view, R.id.ll_mingrentang, "field 'llMingrentang'", LinearLayout.class);
    mingrentangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound in the order 3, 2, 1. The order only affects which missing view is reported first.
    target.ivGame3 = Utils.findRequiredViewAsType(source, R.id.iv_game3, "field 'ivGame3'", ImageView.class);
    target.ivGame2 = Utils.findRequiredViewAsType(source, R.id.iv_game2, "field 'ivGame2'", ImageView.class);
    target.ivGame1 = Utils.findRequiredViewAsType(source, R.id.iv_game1, "field 'ivGame1'", ImageView.class);
    // Only the enclosing game container takes clicks; the three images above are bound without
    // listeners.
    view = Utils.findRequiredView(source, R.id.rl_game, "field 'rlGame' and method 'onViewClicked'");
    target.rlGame = Utils.castView(view, R.id.rl_game, "field 'rlGame'", RelativeLayout.class);
    gameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Two parallel groups of five views, suffixed 1 and 2, are bound identically. A layout that
    // drops either group fails here, so both must always exist even if the fragment hides one.
    target.tvSgqTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_sgq_title1, "field 'tvSgqTitle1'", TextView.class);
    target.ivSgqHead1 = Utils.findRequiredViewAsType(source, R.id.iv_sgq_head1, "field 'ivSgqHead1'", NetworkedCacheableImageView.class);
    target.tvSgqNick1 = Utils.findRequiredViewAsType(source, R.id.tv_sgq_nick1, "field 'tvSgqNick1'", TextView.class);
    target.tvSgqWatch1 = Utils.findRequiredViewAsType(source, R.id.tv_sgq_watch1, "field 'tvSgqWatch1'", TextView.class);
    target.ivShiguanquan1 = Utils.findRequiredViewAsType(source, R.id.iv_shiguanquan1, "field 'ivShiguanquan1'", NetworkedCacheableImageView.class);
    target.tvSgqTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_sgq_title2, "field 'tvSgqTitle2'", TextView.class);
    target.ivSgqHead2 = Utils.findRequiredViewAsType(source, R.id.iv_sgq_head2, "field 'ivSgqHead2'", NetworkedCacheableImageView.class);
    target.tvSgqNick2 = Utils.findRequiredViewAsType(source, R.id.tv_sgq_nick2, "field 'tvSgqNick2'", TextView.class);
    target.tvSgqWatch2 = Utils.findRequiredViewAsType(source, R.id.tv_sgq_watch2, "field 'tvSgqWatch2'", TextView.class);
    target.ivShiguanquan2 = Utils.findRequiredViewAsType(source, R.id.iv_shiguanquan2, "field 'ivShiguanquan2'", NetworkedCacheableImageView.class);
    // Three rows, suffixed 1 to 3, each bind the same nine views. None of these rows gets a
    // listener here; clicks in this area reach onViewClicked only through llKgLayout below.
    target.tvKgeName1 = Utils.findRequiredViewAsType(source, R.id.tv_kge_name1, "field 'tvKgeName1'", TextView.class);
    target.ivKgeSex1 = Utils.findRequiredViewAsType(source, R.id.iv_kge_sex1, "field 'ivKgeSex1'", ImageView.class);
    target.llKgeSexAge1 = Utils.findRequiredViewAsType(source, R.id.ll_kge_sex_age1, "field 'llKgeSexAge1'", LinearLayout.class);
    target.tvKgeTime1 = Utils.findRequiredViewAsType(source, R.id.tv_kge_time1, "field 'tvKgeTime1'", TextView.class);
    target.ivKgeRight1 = Utils.findRequiredViewAsType(source, R.id.iv_kge_right1, "field 'ivKgeRight1'", ImageView.class);
    // The head images in these rows are cast to RoundedImageView, so the layout must declare that
    // class or a subclass of it.
    target.ivKgeUserHead1 = Utils.findRequiredViewAsType(source, R.id.iv_kge_user_head1, "field 'ivKgeUserHead1'", RoundedImageView.class);
    target.ivPlayState1 = Utils.findRequiredViewAsType(source, R.id.iv_play_state1, "field 'ivPlayState1'", ImageView.class);
    target.rlKgHead1 = Utils.findRequiredViewAsType(source, R.id.rl_kg_head1, "field 'rlKgHead1'", RelativeLayout.class);
    target.rlKge1 = Utils.findRequiredViewAsType(source, R.id.rl_kge1, "field 'rlKge1'", RelativeLayout.class);
    target.tvKgeName2 = Utils.findRequiredViewAsType(source, R.id.tv_kge_name2, "field 'tvKgeName2'", TextView.class);
    target.ivKgeSex2 = Utils.findRequiredViewAsType(source, R.id.iv_kge_sex2, "field 'ivKgeSex2'", ImageView.class);
    target.llKgeSexAge2 = Utils.findRequiredViewAsType(source, R.id.ll_kge_sex_age2, "field 'llKgeSexAge2'", LinearLayout.class);
    target.tvKgeTime2 = Utils.findRequiredViewAsType(source, R.id.tv_kge_time2, "field 'tvKgeTime2'", TextView.class);
    target.ivKgeRight2 = Utils.findRequiredViewAsType(source, R.id.iv_kge_right2, "field 'ivKgeRight2'", ImageView.class);
    target.ivKgeUserHead2 = Utils.findRequiredViewAsType(source, R.id.iv_kge_user_head2, "field 'ivKgeUserHead2'", RoundedImageView.class);
    target.ivPlayState2 = Utils.findRequiredViewAsType(source, R.id.iv_play_state2, "field 'ivPlayState2'", ImageView.class);
    target.rlKgHead2 = Utils.findRequiredViewAsType(source, R.id.rl_kg_head2, "field 'rlKgHead2'", RelativeLayout.class);
    target.rlKge2 = Utils.findRequiredViewAsType(source, R.id.rl_kge2, "field 'rlKge2'", RelativeLayout.class);
    target.tvKgeName3 = Utils.findRequiredViewAsType(source, R.id.tv_kge_name3, "field 'tvKgeName3'", TextView.class);
    target.ivKgeSex3 = Utils.findRequiredViewAsType(source, R.id.iv_kge_sex3, "field 'ivKgeSex3'", ImageView.class);
    target.llKgeSexAge3 = Utils.findRequiredViewAsType(source, R.id.ll_kge_sex_age3, "field 'llKgeSexAge3'", LinearLayout.class);
    target.tvKgeTime3 = Utils.findRequiredViewAsType(source, R.id.tv_kge_time3, "field 'tvKgeTime3'", TextView.class);
    target.ivKgeRight3 = Utils.findRequiredViewAsType(source, R.id.iv_kge_right3, "field 'ivKgeRight3'", ImageView.class);
    target.ivKgeUserHead3 = Utils.findRequiredViewAsType(source, R.id.iv_kge_user_head3, "field 'ivKgeUserHead3'", RoundedImageView.class);
    target.ivPlayState3 = Utils.findRequiredViewAsType(source, R.id.iv_play_state3, "field 'ivPlayState3'", ImageView.class);
    target.rlKgHead3 = Utils.findRequiredViewAsType(source, R.id.rl_kg_head3, "field 'rlKgHead3'", RelativeLayout.class);
    target.rlKge3 = Utils.findRequiredViewAsType(source, R.id.rl_kge3, "field 'rlKge3'", RelativeLayout.class);
    // A tap inside any of the three rows above lands on this container unless a child view
    // consumes the click.
    view = Utils.findRequiredView(source, R.id.ll_kg_layout, "field 'llKgLayout' and method 'onViewClicked'");
    target.llKgLayout = Utils.castView(view, R.id.ll_kg_layout, "field 'llKgLayout'", LinearLayout.class);
    kgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivNearbyHead = Utils.findRequiredViewAsType(source, R.id.iv_nearby_head, "field 'ivNearbyHead'", NetworkedCacheableImageView.class);
    // The nearby section binds one head image and its clickable container.
    view = Utils.findRequiredView(source, R.id.rl_nearby_layout, "field 'rlNearbyLayout' and method 'onViewClicked'");
    target.rlNearbyLayout = Utils.castView(view, R.id.rl_nearby_layout, "field 'rlNearbyLayout'", RelativeLayout.class);
    nearbyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivXiehouHead = Utils.findRequiredViewAsType(source, R.id.iv_xiehou_head, "field 'ivXiehouHead'", NetworkedCacheableImageView.class);
    // Cast to BabushkaText; if the layout declares a plain TextView for this id, the cast fails
    // and binding stops with an IllegalStateException.
    target.tvXiehouNum = Utils.findRequiredViewAsType(source, R.id.tv_xiehou_num, "field 'tvXiehouNum'", BabushkaText.class);
    view = Utils.findRequiredView(source, R.id.ll_xiehou_layout, "field 'llXiehouLayout' and method 'onViewClicked'");
    target.llXiehouLayout = Utils.castView(view, R.id.ll_xiehou_layout, "field 'llXiehouLayout'", LinearLayout.class);
    xiehouLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The marry section binds two head slots, each with a bottom and a top image in a FrameLayout.
    // The jieyi and master sections below follow the same shape without the bottom images.
    target.ivMarryUserHeadBottom1 = Utils.findRequiredViewAsType(source, R.id.iv_marry_user_head_bottom1, "field 'ivMarryUserHeadBottom1'", RoundedImageView.class);
    target.ivMarryUserHead1 = Utils.findRequiredViewAsType(source, R.id.iv_marry_user_head1, "field 'ivMarryUserHead1'", RoundedImageView.class);
    target.flMarry1 = Utils.findRequiredViewAsType(source, R.id.fl_marry1, "field 'flMarry1'", FrameLayout.class);
    target.ivMarryUserHeadBottom2 = Utils.findRequiredViewAsType(source, R.id.iv_marry_user_head_bottom2, "field 'ivMarryUserHeadBottom2'", RoundedImageView.class);
    target.ivMarryUserHead2 = Utils.findRequiredViewAsType(source, R.id.iv_marry_user_head2, "field 'ivMarryUserHead2'", RoundedImageView.class);
    target.flMarryHead2 = Utils.findRequiredViewAsType(source, R.id.fl_marry_head2, "field 'flMarryHead2'", FrameLayout.class);
    target.rlMarryHead = Utils.findRequiredViewAsType(source, R.id.rl_marry_head, "field 'rlMarryHead'", RelativeLayout.class);
    target.ivMarryRight = Utils.findRequiredViewAsType(source, R.id.iv_marry_right, "field 'ivMarryRight'", ImageView.class);
    target.tvMarryGoingNum = Utils.findRequiredViewAsType(source, R.id.tv_marry_going_num, "field 'tvMarryGoingNum'", TextView.class);
    // Clicks for the whole marry section are routed through this container only.
    view = Utils.findRequiredView(source, R.id.rl_marry_layout, "field 'rlMarryLayout' and method 'onViewClicked'");
    target.rlMarryLayout = Utils.castView(view, R.id.rl_marry_layout, "field 'rlMarryLayout'", RelativeLayout.class);
    marryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivJieyiUserHead1 = Utils.findRequiredViewAsType(source, R.id.iv_jieyi_user_head1, "field 'ivJieyiUserHead1'", RoundedImageView.class);
    target.flJieyi1 = Utils.findRequiredViewAsType(source, R.id.fl_jieyi1, "field 'flJieyi1'", FrameLayout.class);
    target.ivJieyiUserHead2 = Utils.findRequiredViewAsType(source, R.id.iv_jieyi_user_head2, "field 'ivJieyiUserHead2'", RoundedImageView.class);
    target.flJieyiHead2 = Utils.findRequiredViewAsType(source, R.id.fl_jieyi_head2, "field 'flJieyiHead2'", FrameLayout.class);
    target.rlJieyiHead = Utils.findRequiredViewAsType(source, R.id.rl_jieyi_head, "field 'rlJieyiHead'", RelativeLayout.class);
    target.ivJieyiRight = Utils.findRequiredViewAsType(source, R.id.iv_jieyi_right, "field 'ivJieyiRight'", ImageView.class);
    target.tvJieyiGoingNum = Utils.findRequiredViewAsType(source, R.id.tv_jieyi_going_num, "field 'tvJieyiGoingNum'", TextView.class);
    // Same container-plus-listener step as the marry section. Only the stored view and the id
    // differ.
    view = Utils.findRequiredView(source, R.id.rl_jieyi_layout, "field 'rlJieyiLayout' and method 'onViewClicked'");
    target.rlJieyiLayout = Utils.castView(view, R.id.rl_jieyi_layout, "field 'rlJieyiLayout'", RelativeLayout.class);
    jieyiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMasterUserHead1 = Utils.findRequiredViewAsType(source, R.id.iv_master_user_head1, "field 'ivMasterUserHead1'", RoundedImageView.class);
    target.flMaster1 = Utils.findRequiredViewAsType(source, R.id.fl_master1, "field 'flMaster1'", FrameLayout.class);
    target.ivMasterUserHead2 = Utils.findRequiredViewAsType(source, R.id.iv_master_user_head2, "field 'ivMasterUserHead2'", RoundedImageView.class);
    target.flMasterHead2 = Utils.findRequiredViewAsType(source, R.id.fl_master_head2, "field 'flMasterHead2'", FrameLayout.class);
    target.rlMasterHead = Utils.findRequiredViewAsType(source, R.id.rl_master_head, "field 'rlMasterHead'", RelativeLayout.class);
    target.ivMasterRight = Utils.findRequiredViewAsType(source, R.id.iv_master_right, "field 'ivMasterRight'", ImageView.class);
    target.tvMasterGoingNum = Utils.findRequiredViewAsType(source, R.id.tv_master_going_num, "field 'tvMasterGoingNum'", TextView.class);
    // The last of the three head-slot sections. Its container is stored for listener removal like
    // the others.
    view = Utils.findRequiredView(source, R.id.rl_master_layout, "field 'rlMasterLayout' and method 'onViewClicked'");
    target.rlMasterLayout = Utils.castView(view, R.id.rl_master_layout, "field 'rlMasterLayout'", RelativeLayout.class);
    masterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This section binds no child views here, only the clickable container, so any content inside
    // it is reached some other way.
    view = Utils.findRequiredView(source, R.id.rl_activity_layout, "field 'rlActivityLayout' and method 'onViewClicked'");
    target.rlActivityLayout = Utils.castView(view, R.id.rl_activity_layout, "field 'rlActivityLayout'", RelativeLayout.class);
    activityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The scroll and refresh containers are bound without listeners. Any refresh callback has to
    // be attached by the fragment after binding.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Fields with underscore names are bound the same way. The quoted name is used only in the
    // failure message, so it does not affect lookup.
    target.rl_sgq_1 = Utils.findRequiredViewAsType(source, R.id.rl_sgq_1, "field 'rl_sgq_1'", RelativeLayout.class);
    target.rl_sgq_2 = Utils.findRequiredViewAsType(source, R.id.rl_sgq_2, "field 'rl_sgq_2'", RelativeLayout.class);
    // Unlike the two rl_sgq containers above, this view also takes clicks and is stored for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_h5_live, "field 'll_h5_live' and method 'onViewClicked'");
    target.ll_h5_live = Utils.castView(view, R.id.ll_h5_live, "field 'll_h5_live'", LinearLayout.class);
    h5LiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Found for its click only and assigned to no fragment field; the description names just the
    // method. unlabeledClickView is its only reference, so unbind has to clear the listener
    // through that field.
    view = Utils.findRequiredView(source, R.id.unlabeled_click, "method 'onViewClicked'");
    unlabeledClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first while the fragment's fields are still
    // cleared through the local.
    NewFindFragment2 target = this.target;
    // A second call finds target null and throws instead of calling setOnClickListener on the
    // already-nulled stored views below, which would fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the fragment's hold on the old view hierarchy. Fragment code
    // that reads any of them after unbind gets null and must check for it or run only while bound.
    target.viewTitle = null;
    target.ivKingHead = null;
    target.ivKingBorder = null;
    target.tvKingNick = null;
    target.ivQueenHead = null;
    target.ivQueenBorder = null;
    target.tvQueenNick = null;
    target.tvMedalDifferNum = null;
    target.llMedal = null;
    target.llMingrentang = null;
    target.ivGame3 = null;
    target.ivGame2 = null;
    target.ivGame1 = null;
    target.rlGame = null;
    target.tvSgqTitle1 = null;
    target.ivSgqHead1 = null;
    target.tvSgqNick1 = null;
    target.tvSgqWatch1 = null;
    target.ivShiguanquan1 = null;
    target.tvSgqTitle2 = null;
    target.ivSgqHead2 = null;
    target.tvSgqNick2 = null;
    target.tvSgqWatch2 = null;
    target.ivShiguanquan2 = null;
    target.tvKgeName1 = null;
    target.ivKgeSex1 = null;
    target.llKgeSexAge1 = null;
    target.tvKgeTime1 = null;
    target.ivKgeRight1 = null;
    target.ivKgeUserHead1 = null;
    target.ivPlayState1 = null;
    target.rlKgHead1 = null;
    target.rlKge1 = null;
    target.tvKgeName2 = null;
    target.ivKgeSex2 = null;
    target.llKgeSexAge2 = null;
    target.tvKgeTime2 = null;
    target.ivKgeRight2 = null;
    target.ivKgeUserHead2 = null;
    target.ivPlayState2 = null;
    target.rlKgHead2 = null;
    target.rlKge2 = null;
    target.tvKgeName3 = null;
    target.ivKgeSex3 = null;
    target.llKgeSexAge3 = null;
    target.tvKgeTime3 = null;
    target.ivKgeRight3 = null;
    target.ivKgeUserHead3 = null;
    target.ivPlayState3 = null;
    target.rlKgHead3 = null;
    target.rlKge3 = null;
    target.llKgLayout = null;
    target.ivNearbyHead = null;
    target.rlNearbyLayout = null;
    target.ivXiehouHead = null;
    target.tvXiehouNum = null;
    target.llXiehouLayout = null;
    target.ivMarryUserHeadBottom1 = null;
    target.ivMarryUserHead1 = null;
    target.flMarry1 = null;
    target.ivMarryUserHeadBottom2 = null;
    target.ivMarryUserHead2 = null;
    target.flMarryHead2 = null;
    target.rlMarryHead = null;
    target.ivMarryRight = null;
    target.tvMarryGoingNum = null;
    target.rlMarryLayout = null;
    target.ivJieyiUserHead1 = null;
    target.flJieyi1 = null;
    target.ivJieyiUserHead2 = null;
    target.flJieyiHead2 = null;
    target.rlJieyiHead = null;
    target.ivJieyiRight = null;
    target.tvJieyiGoingNum = null;
    target.rlJieyiLayout = null;
    target.ivMasterUserHead1 = null;
    target.flMaster1 = null;
    target.ivMasterUserHead2 = null;
    target.flMasterHead2 = null;
    target.rlMasterHead = null;
    target.ivMasterRight = null;
    target.tvMasterGoingNum = null;
    target.rlMasterLayout = null;
    target.rlActivityLayout = null;
    target.scrollView = null;
    target.swipeRefreshLayout = null;
    target.rl_sgq_1 = null;
    target.rl_sgq_2 = null;
    // unlabeled_click has no fragment field, so it is absent from this list and handled only in
    // the listener section.
    target.ll_h5_live = null;

    // Removing each listener drops the reference from the view to the captured fragment. Then the
    // stored view is released. Each pair runs in the same order the constructor bound the views.
    medalView.setOnClickListener(null);
    medalView = null;
    mingrentangView.setOnClickListener(null);
    mingrentangView = null;
    gameView.setOnClickListener(null);
    gameView = null;
    kgLayoutView.setOnClickListener(null);
    kgLayoutView = null;
    nearbyLayoutView.setOnClickListener(null);
    nearbyLayoutView = null;
    xiehouLayoutView.setOnClickListener(null);
    xiehouLayoutView = null;
    marryLayoutView.setOnClickListener(null);
    marryLayoutView = null;
    jieyiLayoutView.setOnClickListener(null);
    jieyiLayoutView = null;
    masterLayoutView.setOnClickListener(null);
    masterLayoutView = null;
    activityLayoutView.setOnClickListener(null);
    activityLayoutView = null;
    h5LiveView.setOnClickListener(null);
    h5LiveView = null;
    // Last pair; after this every reference this object took in the constructor has been cleared.
    unlabeledClickView.setOnClickListener(null);
    unlabeledClickView = null;
  }
}
