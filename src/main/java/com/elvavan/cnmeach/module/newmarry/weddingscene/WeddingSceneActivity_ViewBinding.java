/*
 * Binds a WeddingSceneActivity's fields to views in its layout and routes clicks on thirteen of
 * those views to the activity's onViewClicked. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any root it is given. Each clickable view is also
 * kept in a field here, so unbind can later detach its listener. unbind should run once: it nulls
 * every bound field on the activity, then clears each stored listener, and a second call throws.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.ResizeLayout;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class WeddingSceneActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released, and unbind checks for that first.
   */
  private WeddingSceneActivity target;

  /**
   * Keeps the bridegroom avatar view so unbind can remove its click listener; the View fields
   * below do the same for the other clickable views.
   */
  private View bridegroomAvatarView;

  private View brideAvatarView;

  private View reviewView;

  private View inputView;

  private View sendView;

  private View emojiView;

  private View recordView;

  private View giftView;

  private View sugarView;

  private View flowerView;

  private View redPacketView;

  private View outClickView;

  private View backView;

  /**
   * Uses the activity's decor view as the search root, so each required id must be somewhere in
   * the activity's window.
   */
  @UiThread
  public WeddingSceneActivity_ViewBinding(WeddingSceneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the views be looked up under any root; target is stored first so that unbind can later
   * tell whether the bindings are still live.
   */
  @UiThread
  public WeddingSceneActivity_ViewBinding(final WeddingSceneActivity target, View source) {
    this.target = target;

    // Holds each clickable view between finding it and storing it in its own field.
    View view;
    // A view that is only read, never clicked, is found and cast in one step; a required view that
    // is missing or of the wrong type throws, and the quoted description names the field in that
    // error.
    target.ivWeddingSceneTopBg = Utils.findRequiredViewAsType(source, R.id.iv_wedding_scene_top_bg, "field 'ivWeddingSceneTopBg'", ImageView.class);
    // A clickable view is found first as a plain View and only then cast to the field's type, so
    // that this same reference can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.niv_wedding_scene_bridegroom_avatar, "field 'nivWeddingSceneBridegroomAvatar' and method 'onViewClicked'");
    target.nivWeddingSceneBridegroomAvatar = Utils.castView(view, R.id.niv_wedding_scene_bridegroom_avatar, "field 'nivWeddingSceneBridegroomAvatar'", NetworkedCacheableImageView.class);
    bridegroomAvatarView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this same method and passes itself in, so onViewClicked has
        // to tell the buttons apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    // The bride avatar is bound the same way as the bridegroom's.
    view = Utils.findRequiredView(source, R.id.niv_wedding_scene_bride_avatar, "field 'nivWeddingSceneBrideAvatar' and method 'onViewClicked'");
    target.nivWeddingSceneBrideAvatar = Utils.castView(view, R.id.niv_wedding_scene_bride_avatar, "field 'nivWeddingSceneBrideAvatar'", NetworkedCacheableImageView.class);
    brideAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The review label is clickable as well as bound.
    view = Utils.findRequiredView(source, R.id.tv_wedding_scene_review, "field 'tvWeddingSceneReview' and method 'onViewClicked'");
    target.tvWeddingSceneReview = Utils.castView(view, R.id.tv_wedding_scene_review, "field 'tvWeddingSceneReview'", TextView.class);
    reviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two hint labels, the progress bar and the message list get no listener, so nothing needs
    // clearing for them in unbind.
    target.tvGiftCountHint = Utils.findRequiredViewAsType(source, R.id.tv_wedding_scene_gift_count_hint, "field 'tvGiftCountHint'", TextView.class);
    target.tvGiftAnimHint = Utils.findRequiredViewAsType(source, R.id.tv_wedding_scene_gift_anim_hint, "field 'tvGiftAnimHint'", TextView.class);
    target.pbGiftSchedule = Utils.findRequiredViewAsType(source, R.id.pb_wedding_scene_gift_schedule, "field 'pbGiftSchedule'", ProgressBar.class);
    target.rvWeddingSceneMsgList = Utils.findRequiredViewAsType(source, R.id.rv_wedding_scene_msg_list, "field 'rvWeddingSceneMsgList'", RecyclerView.class);
    // The input field has a click listener, so a tap on it reaches onViewClicked like a button
    // does; typing is not routed through this class.
    view = Utils.findRequiredView(source, R.id.et_wedding_scene_input, "field 'etWeddingSceneInput' and method 'onViewClicked'");
    target.etWeddingSceneInput = Utils.castView(view, R.id.et_wedding_scene_input, "field 'etWeddingSceneInput'", EditText.class);
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The send, emoji, record and gift views below follow the same find, cast, store and listen
    // steps.
    view = Utils.findRequiredView(source, R.id.tv_wedding_scene_send, "field 'tvWeddingSceneSend' and method 'onViewClicked'");
    target.tvWeddingSceneSend = Utils.castView(view, R.id.tv_wedding_scene_send, "field 'tvWeddingSceneSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wedding_scene_emoji, "field 'ivWeddingSceneEmoji' and method 'onViewClicked'");
    target.ivWeddingSceneEmoji = Utils.castView(view, R.id.iv_wedding_scene_emoji, "field 'ivWeddingSceneEmoji'", ImageView.class);
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wedding_scene_record, "field 'ivWeddingSceneRecord' and method 'onViewClicked'");
    target.ivWeddingSceneRecord = Utils.castView(view, R.id.iv_wedding_scene_record, "field 'ivWeddingSceneRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wedding_scene_gift, "field 'ivWeddingSceneGift' and method 'onViewClicked'");
    target.ivWeddingSceneGift = Utils.castView(view, R.id.iv_wedding_scene_gift, "field 'ivWeddingSceneGift'", ImageView.class);
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The sugar, flower and red packet views below are bound the same way, and their clicks also
    // go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_wedding_scene_sugar, "field 'ivWeddingSceneSugar' and method 'onViewClicked'");
    target.ivWeddingSceneSugar = Utils.castView(view, R.id.iv_wedding_scene_sugar, "field 'ivWeddingSceneSugar'", ImageView.class);
    sugarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wedding_scene_flower, "field 'ivWeddingSceneFlower' and method 'onViewClicked'");
    target.ivWeddingSceneFlower = Utils.castView(view, R.id.iv_wedding_scene_flower, "field 'ivWeddingSceneFlower'", ImageView.class);
    flowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wedding_scene_red_packet, "field 'ivWeddingSceneRedPacket' and method 'onViewClicked'");
    target.ivWeddingSceneRedPacket = Utils.castView(view, R.id.iv_wedding_scene_red_packet, "field 'ivWeddingSceneRedPacket'", ImageView.class);
    redPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // menuItemLayout and rlRoot are both typed as ResizeLayout, and a view of any other class at
    // these ids fails the cast.
    target.menuItemLayout = Utils.findRequiredViewAsType(source, R.id.item_menu_layout, "field 'menuItemLayout'", ResizeLayout.class);
    target.flControlChatMenu = Utils.findRequiredViewAsType(source, R.id.fl_control_chat_menu, "field 'flControlChatMenu'", FrameLayout.class);
    // This layout takes clicks too, so a tap on it is handled by onViewClicked like any button.
    view = Utils.findRequiredView(source, R.id.out_click_layout, "field 'outClickLayout' and method 'onViewClicked'");
    target.outClickLayout = Utils.castView(view, R.id.out_click_layout, "field 'outClickLayout'", LinearLayout.class);
    outClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon uses the same shared click method as every other clickable view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views, like the other read-only bindings, get no listener.
    target.tvWeddingSceneTitle = Utils.findRequiredViewAsType(source, R.id.tv_wedding_scene_title, "field 'tvWeddingSceneTitle'", TextView.class);
    target.tvWeddingScenePersonNum = Utils.findRequiredViewAsType(source, R.id.tv_wedding_scene_person_num, "field 'tvWeddingScenePersonNum'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ResizeLayout.class);
  }

  /**
   * Releases every binding this object made; once it has run, the activity's view fields are null,
   * and a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the steps below after the field is cleared.
    WeddingSceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a repeat call fails at the check above, even if a
    // later step threw partway through.
    this.target = null;

    // Once these fields are null, the activity no longer holds its views, and any later use of
    // them through the activity throws NullPointerException.
    target.ivWeddingSceneTopBg = null;
    target.nivWeddingSceneBridegroomAvatar = null;
    target.nivWeddingSceneBrideAvatar = null;
    target.tvWeddingSceneReview = null;
    target.tvGiftCountHint = null;
    target.tvGiftAnimHint = null;
    target.pbGiftSchedule = null;
    target.rvWeddingSceneMsgList = null;
    target.etWeddingSceneInput = null;
    target.tvWeddingSceneSend = null;
    target.ivWeddingSceneEmoji = null;
    target.ivWeddingSceneRecord = null;
    target.ivWeddingSceneGift = null;
    target.ivWeddingSceneSugar = null;
    target.ivWeddingSceneFlower = null;
    target.ivWeddingSceneRedPacket = null;
    target.menuItemLayout = null;
    target.flControlChatMenu = null;
    target.outClickLayout = null;
    target.ivBack = null;
    target.tvWeddingSceneTitle = null;
    target.tvWeddingScenePersonNum = null;
    target.rlRoot = null;

    // Each anonymous listener captured target, so removing it drops the path from the view back to
    // the activity.
    bridegroomAvatarView.setOnClickListener(null);
    // The stored view reference is dropped only after its listener has been removed.
    bridegroomAvatarView = null;
    brideAvatarView.setOnClickListener(null);
    brideAvatarView = null;
    reviewView.setOnClickListener(null);
    reviewView = null;
    inputView.setOnClickListener(null);
    inputView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    sugarView.setOnClickListener(null);
    sugarView = null;
    flowerView.setOnClickListener(null);
    flowerView = null;
    redPacketView.setOnClickListener(null);
    redPacketView = null;
    // The same two steps are repeated for each stored clickable view, in the order they were
    // bound.
    outClickView.setOnClickListener(null);
    outClickView = null;
    // The back view is the last of the thirteen, so after this no view holds a listener that calls
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
