/*
 * Fills the dialog's five annotated view fields by looking up each id in a root view, and checks
 * that each view has the expected type. If any view is missing or has the wrong type, Butterknife
 * throws while the object is being built. unbind sets every bound field back to null and lets go
 * of the dialog. The binding can be used for only one unbind.
 */
package com.elvavan.cnmeach.module.miyou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.BabushkaText;

public class MiYouIntroduceDialog_ViewBinding implements Unbinder {
  private MiYouIntroduceDialog target;

  @UiThread
  public MiYouIntroduceDialog_ViewBinding(MiYouIntroduceDialog target) {
    // With no root given, the dialog window's decor view is searched, so the dialog's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiYouIntroduceDialog_ViewBinding(MiYouIntroduceDialog target, View source) {
    this.target = target;

    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", BabushkaText.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", BabushkaText.class);
    target.tvTip3 = Utils.findRequiredViewAsType(source, R.id.tv_tip3, "field 'tvTip3'", BabushkaText.class);
    target.tvTip4 = Utils.findRequiredViewAsType(source, R.id.tv_tip4, "field 'tvTip4'", BabushkaText.class);
    target.tvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'tvKnow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiYouIntroduceDialog target = this.target;
    // A second call finds target already null and throws, so unbind can run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip1 = null;
    target.tvTip2 = null;
    target.tvTip3 = null;
    target.tvTip4 = null;
    target.tvKnow = null;
  }
}
