/*
 * Butter Knife binding for ModifyRemarksActivity. The constructor finds four views by id under a
 * root view and assigns them to the activity's fields; it fails if a view is missing or of the
 * wrong type. unbind clears those fields, and throws on a second call because the first one nulls
 * target.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.ALEditText2;

public class ModifyRemarksActivity_ViewBinding implements Unbinder {
  private ModifyRemarksActivity target;

  @UiThread
  public ModifyRemarksActivity_ViewBinding(ModifyRemarksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyRemarksActivity_ViewBinding(ModifyRemarksActivity target, View source) {
    this.target = target;

    target.tvOriginalNick = Utils.findRequiredViewAsType(source, R.id.tv_original_nick, "field 'tvOriginalNick'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money_modify_remarks, "field 'tvMoney'", TextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.etModifyRemarks = Utils.findRequiredViewAsType(source, R.id.et_modify_remarks, "field 'etModifyRemarks'", ALEditText2.class);
  }

  @Override @CallSuper
  public void unbind() {
    ModifyRemarksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOriginalNick = null;
    target.tvMoney = null;
    target.rlInfo = null;
    target.etModifyRemarks = null;
  }
}
