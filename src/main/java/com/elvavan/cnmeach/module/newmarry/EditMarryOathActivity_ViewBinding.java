/*
 * Binds the six view fields of EditMarryOathActivity to views found by id under a source view, and
 * clears them again on unbind. The activity's ButterKnife.bind call returns an instance of this
 * class, and the activity keeps it as its Unbinder.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;

public class EditMarryOathActivity_ViewBinding implements Unbinder {
  private EditMarryOathActivity target;

  @UiThread
  public EditMarryOathActivity_ViewBinding(EditMarryOathActivity target) {
    // Uses the window's decor view as the root, so the search covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMarryOathActivity_ViewBinding(EditMarryOathActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here rather than
    // leaving a null field.
    target.btBack = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'btBack'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btCommit = Utils.findRequiredViewAsType(source, R.id.bt_commit, "field 'btCommit'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvNumTips = Utils.findRequiredViewAsType(source, R.id.tv_num_tips, "field 'tvNumTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMarryOathActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.title = null;
    target.btCommit = null;
    target.titleBar = null;
    target.etContent = null;
    target.tvNumTips = null;
  }
}
