/*
 * Wires GroupChatActivity's view fields to the views under a given root and sends clicks on nine
 * of them to the activity's onViewClicked. Each clickable view is also kept in a field of this
 * class so that unbind can detach its listener later; the other views are only looked up and
 * assigned. Every lookup uses a required variant that throws when the id is absent or the view has
 * the wrong type. unbind nulls every target field first, then strips the listeners from the kept
 * views, and may run only once.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.ResizeLayout;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class GroupChatActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private GroupChatActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the other view
   * fields below.
   */
  private View outClickLayoutView;

  private View tvSendView;

  private View ivSuperView;

  private View ivRecordView;

  private View ivEmojiView;

  private View ivAlbumView;

  private View ivCameraView;

  private View ivScrollLastPositionView;

  private View rlSuperChatVoiceLayoutView;

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target) {
    // Searches from the window's decor view, so the activity's content view, title bar included,
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatActivity_ViewBinding(final GroupChatActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found first as a plain View, then cast to the field's type,
    // then given a listener.
    View view;
    // The description string names the field in the exception message when the id is missing or
    // has the wrong type.
    target.rvGroupChat = Utils.findRequiredViewAsType(source, R.id.rv_group_chat, "field 'rvGroupChat'", RecyclerView.class);
    target.nivSuperMsgAvatar = Utils.findRequiredViewAsType(source, R.id.niv_super_msg_avatar, "field 'nivSuperMsgAvatar'", NetworkedCacheableImageView.class);
    target.tvSuperMsgNick = Utils.findRequiredViewAsType(source, R.id.tv_super_msg_nick, "field 'tvSuperMsgNick'", TextView.class);
    target.ivSuperMsgSex = Utils.findRequiredViewAsType(source, R.id.iv_super_msg_sex, "field 'ivSuperMsgSex'", ImageView.class);
    target.tvSuperMsgMasterLabel = Utils.findRequiredViewAsType(source, R.id.tv_super_msg_master_label, "field 'tvSuperMsgMasterLabel'", TextView.class);
    target.tvSuperMsgRankLabel = Utils.findRequiredViewAsType(source, R.id.tv_super_msg_rank_label, "field 'tvSuperMsgRankLabel'", TextView.class);
    target.tvSuperMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_super_msg_time, "field 'tvSuperMsgTime'", TextView.class);
    target.tvSuperMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_super_msg_content, "field 'tvSuperMsgContent'", TextView.class);
    // The description names both the field and the method because this view also carries a click
    // binding.
    view = Utils.findRequiredView(source, R.id.out_click_layout, "field 'outClickLayout' and method 'onViewClicked'");
    target.outClickLayout = Utils.castView(view, R.id.out_click_layout, "field 'outClickLayout'", LinearLayout.class);
    outClickLayoutView = view;
    // The debouncing listener drops a second click that arrives before the main thread runs the
    // reset posted by the first, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares this one handler, so onViewClicked must tell them apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // Follows the same find, cast, keep and listen steps as outClickLayout above.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern; ivSuper's view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_super, "field 'ivSuper' and method 'onViewClicked'");
    target.ivSuper = Utils.castView(view, R.id.iv_super, "field 'ivSuper'", ImageView.class);
    ivSuperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern; ivRecord's view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
    target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    ivEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern; ivAlbum's view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_album, "field 'ivAlbum' and method 'onViewClicked'");
    target.ivAlbum = Utils.castView(view, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    ivAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Layout containers with no click binding; they are only looked up and cast.
    target.menuItemLayout = Utils.findRequiredViewAsType(source, R.id.menu_item_layout, "field 'menuItemLayout'", ResizeLayout.class);
    target.clControlChatMenu = Utils.findRequiredViewAsType(source, R.id.cl_control_chat_menu, "field 'clControlChatMenu'", LinearLayout.class);
    target.flControlChatMenu = Utils.findRequiredViewAsType(source, R.id.fl_control_chat_menu, "field 'flControlChatMenu'", FrameLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ResizeLayout.class);
    // The scroll-back button follows the clickable pattern and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_scroll_last_position, "field 'ivScrollLastPosition' and method 'onViewClicked'");
    target.ivScrollLastPosition = Utils.castView(view, R.id.iv_scroll_last_position, "field 'ivScrollLastPosition'", ImageView.class);
    ivScrollLastPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain View fields use findRequiredView with no cast.
    target.viewSuperMsgBg = Utils.findRequiredView(source, R.id.view_super_msg_bg, "field 'viewSuperMsgBg'");
    // A Guideline from the constraint library, looked up like any other required view.
    target.glMsg = Utils.findRequiredViewAsType(source, R.id.gl_msg, "field 'glMsg'", Guideline.class);
    target.tvSuperVoiceText = Utils.findRequiredViewAsType(source, R.id.tv_super_voice_text, "field 'tvSuperVoiceText'", TextView.class);
    target.ivSuperVoice = Utils.findRequiredViewAsType(source, R.id.iv_super_voice, "field 'ivSuperVoice'", ImageView.class);
    // The voice layout is the last clickable view; it is kept for unbind like the others.
    view = Utils.findRequiredView(source, R.id.rl_super_chat_voice_layout, "field 'rlSuperChatVoiceLayout' and method 'onViewClicked'");
    target.rlSuperChatVoiceLayout = Utils.castView(view, R.id.rl_super_chat_voice_layout, "field 'rlSuperChatVoiceLayout'", RelativeLayout.class);
    rlSuperChatVoiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flSuperMsgContent = Utils.findRequiredViewAsType(source, R.id.fl_super_msg_content, "field 'flSuperMsgContent'", FrameLayout.class);
    target.viewSuperMsgSpace = Utils.findRequiredView(source, R.id.view_super_msg_space, "field 'viewSuperMsgSpace'");
    // The title bar views are looked up in the same root, so that root must contain the title bar
    // layout.
    target.viewBack = Utils.findRequiredViewAsType(source, R.id.view_back, "field 'viewBack'", ImageButton.class);
    target.tvNickTextview = Utils.findRequiredViewAsType(source, R.id.tv_nick_textview, "field 'tvNickTextview'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageButton.class);
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.base_title_bar, "field 'baseTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatActivity target = this.target;
    // The binding can be released only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All target fields are nulled so the activity keeps no reference to these views after unbind.
    target.rvGroupChat = null;
    target.nivSuperMsgAvatar = null;
    target.tvSuperMsgNick = null;
    target.ivSuperMsgSex = null;
    target.tvSuperMsgMasterLabel = null;
    target.tvSuperMsgRankLabel = null;
    target.tvSuperMsgTime = null;
    target.tvSuperMsgContent = null;
    target.outClickLayout = null;
    target.etInput = null;
    target.tvSend = null;
    target.ivSuper = null;
    target.ivRecord = null;
    target.ivEmoji = null;
    target.ivAlbum = null;
    target.ivCamera = null;
    target.menuItemLayout = null;
    target.clControlChatMenu = null;
    target.flControlChatMenu = null;
    target.rlRoot = null;
    target.ivScrollLastPosition = null;
    target.viewSuperMsgBg = null;
    target.glMsg = null;
    target.tvSuperVoiceText = null;
    target.ivSuperVoice = null;
    target.rlSuperChatVoiceLayout = null;
    target.flSuperMsgContent = null;
    target.viewSuperMsgSpace = null;
    target.viewBack = null;
    target.tvNickTextview = null;
    target.rightImage = null;
    target.baseTitleBar = null;

    // Listeners are removed from the kept views because each one holds the activity through
    // target; unbind expects every kept view to be non-null.
    outClickLayoutView.setOnClickListener(null);
    outClickLayoutView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivSuperView.setOnClickListener(null);
    ivSuperView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivEmojiView.setOnClickListener(null);
    ivEmojiView = null;
    ivAlbumView.setOnClickListener(null);
    ivAlbumView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    ivScrollLastPositionView.setOnClickListener(null);
    ivScrollLastPositionView = null;
    rlSuperChatVoiceLayoutView.setOnClickListener(null);
    rlSuperChatVoiceLayoutView = null;
  }
}
