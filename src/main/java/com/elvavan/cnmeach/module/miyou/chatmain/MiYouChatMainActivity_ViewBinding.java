package com.elvavan.cnmeach.module.miyou.chatmain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.ResizeLayout;
import com.elvavan.cnmeach.common.view.ResizeView;

/**
 * Binds the chat activity's views and click handlers by resource id. The constructor looks up each
 * required view, stores it in the activity's fields and routes seven clickable views to the
 * activity's onViewClicked. unbind reverses this once, clearing the fields and the listeners.
 */
public class MiYouChatMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Being null afterwards is how a second unbind is
   * detected.
   */
  private MiYouChatMainActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the activity
   * fields are nulled.
   */
  private View viewChatSpeak;
  private View viewChatWrite;
  private View viewChatBarLayout;
  private View viewChatAdd;
  private View viewChatEmoji;
  private View viewChatSend;
  private View viewIvKeep;

  @UiThread
  public MiYouChatMainActivity_ViewBinding(MiYouChatMainActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so this must run
    // after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiYouChatMainActivity_ViewBinding(final MiYouChatMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method if the id is absent from
    // the layout, so a layout edit that drops this id surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.chat_speak, "field 'chatSpeak' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and reports the field name if it is not.
    target.chatSpeak = Utils.castView(view, R.id.chat_speak, "field 'chatSpeak'", ImageView.class);
    viewChatSpeak = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to the
    // activity's single onViewClicked, which tells the sources apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_write, "field 'chatWrite' and method 'onViewClicked'");
    target.chatWrite = Utils.castView(view, R.id.chat_write, "field 'chatWrite'", ImageView.class);
    viewChatWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are found and cast in one step and are not kept in a local
    // field, since unbind has no listener to remove from them.
    target.tvKeepHint = Utils.findRequiredViewAsType(source, R.id.tv_keep_hint, "field 'tvKeepHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_bar_layout, "field 'chatBarLayout' and method 'onViewClicked'");
    target.chatBarLayout = Utils.castView(view, R.id.chat_bar_layout, "field 'chatBarLayout'", FrameLayout.class);
    viewChatBarLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chatEdit = Utils.findRequiredViewAsType(source, R.id.chat_edit, "field 'chatEdit'", EditText.class);
    target.chatButton = Utils.findRequiredViewAsType(source, R.id.chat_button, "field 'chatButton'", FrameLayout.class);
    target.chatSpeakButton = Utils.findRequiredViewAsType(source, R.id.chat_speak_button, "field 'chatSpeakButton'", Button.class);
    target.speakFramelayout = Utils.findRequiredViewAsType(source, R.id.speak_framelayout, "field 'speakFramelayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_add, "field 'chatAdd' and method 'onViewClicked'");
    target.chatAdd = Utils.castView(view, R.id.chat_add, "field 'chatAdd'", ImageView.class);
    viewChatAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'ivRedDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_emoji, "field 'chatEmoji' and method 'onViewClicked'");
    target.chatEmoji = Utils.castView(view, R.id.chat_emoji, "field 'chatEmoji'", ImageView.class);
    viewChatEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_send, "field 'chatSend' and method 'onViewClicked'");
    target.chatSend = Utils.castView(view, R.id.chat_send, "field 'chatSend'", AutoBgButton.class);
    viewChatSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chatSpeakLayout = Utils.findRequiredViewAsType(source, R.id.chat_speak_layout, "field 'chatSpeakLayout'", RelativeLayout.class);
    target.menuItemLayout = Utils.findRequiredViewAsType(source, R.id.menu_item_layout, "field 'menuItemLayout'", ResizeView.class);
    target.btnFunction = Utils.findRequiredViewAsType(source, R.id.btn_function, "field 'btnFunction'", Button.class);
    target.btnGame = Utils.findRequiredViewAsType(source, R.id.btn_game, "field 'btnGame'", AutoBgButton.class);
    target.chatAddLayout = Utils.findRequiredViewAsType(source, R.id.chat_add_layout, "field 'chatAddLayout'", LinearLayout.class);
    target.chatControlLayout = Utils.findRequiredViewAsType(source, R.id.chat_control_layout, "field 'chatControlLayout'", LinearLayout.class);
    target.rvChatContent = Utils.findRequiredViewAsType(source, R.id.rv_chat_content, "field 'rvChatContent'", RecyclerView.class);
    target.outClickLayout = Utils.findRequiredViewAsType(source, R.id.out_click_layout, "field 'outClickLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_keep, "field 'ivKeep' and method 'onViewClicked'");
    target.ivKeep = Utils.castView(view, R.id.iv_keep, "field 'ivKeep'", ImageView.class);
    viewIvKeep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Types matter here: mainLayout must be a ResizeLayout and menuItemLayout a ResizeView, so
    // changing the tag in the XML breaks binding.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ResizeLayout.class);
    target.right_image = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'right_image'", ImageButton.class);
    target.view_back = Utils.findRequiredViewAsType(source, R.id.view_back, "field 'view_back'", ImageButton.class);
    target.tv_nick_textview = Utils.findRequiredViewAsType(source, R.id.tv_nick_textview, "field 'tv_nick_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Binding may be cleared only once. A second call throws IllegalStateException because target
    // was set to null the first time.
    MiYouChatMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind, and any later use of
    // them fails fast with a NullPointerException.
    target.chatSpeak = null;
    target.chatWrite = null;
    target.tvKeepHint = null;
    target.chatBarLayout = null;
    target.chatEdit = null;
    target.chatButton = null;
    target.chatSpeakButton = null;
    target.speakFramelayout = null;
    target.chatAdd = null;
    target.ivRedDot = null;
    target.chatEmoji = null;
    target.chatSend = null;
    target.chatSpeakLayout = null;
    target.menuItemLayout = null;
    target.btnFunction = null;
    target.btnGame = null;
    target.chatAddLayout = null;
    target.chatControlLayout = null;
    target.rvChatContent = null;
    target.outClickLayout = null;
    target.ivKeep = null;
    target.mainLayout = null;
    target.right_image = null;
    target.view_back = null;
    target.tv_nick_textview = null;

    // The listeners are anonymous classes that capture the activity, so they are detached to stop
    // the views keeping the activity reachable.
    viewChatSpeak.setOnClickListener(null);
    viewChatSpeak = null;
    viewChatWrite.setOnClickListener(null);
    viewChatWrite = null;
    viewChatBarLayout.setOnClickListener(null);
    viewChatBarLayout = null;
    viewChatAdd.setOnClickListener(null);
    viewChatAdd = null;
    viewChatEmoji.setOnClickListener(null);
    viewChatEmoji = null;
    viewChatSend.setOnClickListener(null);
    viewChatSend = null;
    viewIvKeep.setOnClickListener(null);
    viewIvKeep = null;
  }
}
