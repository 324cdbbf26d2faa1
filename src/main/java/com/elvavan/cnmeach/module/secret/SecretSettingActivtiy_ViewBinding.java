/*
 * Connects SecretSettingActivtiy's four annotated fields to views in its layout and routes clicks
 * on the picture and the prop row to onViewClicked. The one-argument constructor searches from the
 * window's decor view. The two clickable views are kept in fields so unbind can detach their
 * listeners, and a second unbind call throws.
 */
package com.elvavan.cnmeach.module.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

public class SecretSettingActivtiy_ViewBinding implements Unbinder {
  private SecretSettingActivtiy target;

  private View imageMiniView;

  private View selectGiftView;

  @UiThread
  public SecretSettingActivtiy_ViewBinding(SecretSettingActivtiy target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecretSettingActivtiy_ViewBinding(final SecretSettingActivtiy target, View source) {
    this.target = target;

    target.textMini = Utils.findRequiredViewAsType(source, R.id.text_mini, "field 'textMini'", EditText.class);
    View view;
    // Each required lookup throws with the quoted description when the id is missing, so the
    // activity layout must contain all four ids.
    view = Utils.findRequiredView(source, R.id.image_mini, "field 'imageMini' and method 'onViewClicked'");
    target.imageMini = Utils.castView(view, R.id.image_mini, "field 'imageMini'", ImageView.class);
    imageMiniView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.giftMini = Utils.findRequiredViewAsType(source, R.id.gift_mini, "field 'giftMini'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_gift, "field 'selectGift' and method 'onViewClicked'");
    target.selectGift = Utils.castView(view, R.id.select_gift, "field 'selectGift'", RelativeLayout.class);
    selectGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretSettingActivtiy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMini = null;
    target.imageMini = null;
    target.giftMini = null;
    target.selectGift = null;

    // Removing the listeners drops the anonymous classes that still hold a reference to the
    // activity.
    imageMiniView.setOnClickListener(null);
    imageMiniView = null;
    selectGiftView.setOnClickListener(null);
    selectGiftView = null;
  }
}
