/*
 * Binds the views of a MiYouShakeActivity to its fields and later clears them. The one-argument
 * constructor hands the activity's window decor view to the two-argument constructor as the root
 * to search. That constructor looks up each view by id, checks its type and stores it on the
 * activity. unbind clears the stored activity first and then every view field, so it can succeed
 * only once per binding.
 */
package com.elvavan.cnmeach.module.miyou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class MiYouShakeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private MiYouShakeActivity target;

  @UiThread
  public MiYouShakeActivity_ViewBinding(MiYouShakeActivity target) {
    // Searching from the decor view covers the whole window, so the content view must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiYouShakeActivity_ViewBinding(MiYouShakeActivity target, View source) {
    this.target = target;

    // Each lookup throws if no view with that id is found under source or if the view is not of
    // the given class; the quoted text names the field in that error.
    target.vBackground = Utils.findRequiredViewAsType(source, 2131303193, "field 'vBackground'", ImageView.class);
    target.tvNewNum = Utils.findRequiredViewAsType(source, 2131302762, "field 'tvNewNum'", TextView.class);
    target.ivYyCycle = Utils.findRequiredViewAsType(source, 2131299167, "field 'ivYyCycle'", ImageView.class);
    target.ivYyPhone = Utils.findRequiredViewAsType(source, 2131299168, "field 'ivYyPhone'", ImageView.class);
    target.vAngel = Utils.findRequiredViewAsType(source, 2131303192, "field 'vAngel'", FrameLayout.class);
    target.vNoNetwork = Utils.findRequiredViewAsType(source, 2131303207, "field 'vNoNetwork'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, 2131298590, "field 'ivAvatar'", NetworkedCacheableImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, 2131302738, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, 2131299041, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, 2131302436, "field 'tvAge'", TextView.class);
    target.llSexAge = Utils.findRequiredViewAsType(source, 2131299637, "field 'llSexAge'", LinearLayout.class);
    target.vNormalinformation = Utils.findRequiredViewAsType(source, 2131303208, "field 'vNormalinformation'", LinearLayout.class);
    target.infoCard = Utils.findRequiredViewAsType(source, 2131298496, "field 'infoCard'", RelativeLayout.class);
    target.ivYyTipPhone = Utils.findRequiredViewAsType(source, 2131299169, "field 'ivYyTipPhone'", ImageView.class);
    target.tvYyTip = Utils.findRequiredViewAsType(source, 2131303079, "field 'tvYyTip'", TextView.class);
    target.llTip = Utils.findRequiredViewAsType(source, 2131299662, "field 'llTip'", LinearLayout.class);
    target.tvYyNum = Utils.findRequiredViewAsType(source, 2131303078, "field 'tvYyNum'", TextView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, 2131301471, "field 'rl_view'", RelativeLayout.class);
    target.rl_my_miyou = Utils.findRequiredViewAsType(source, 2131301380, "field 'rl_my_miyou'", RelativeLayout.class);
    target.tvJid = Utils.findRequiredViewAsType(source, 2131302641, "field 'tvJid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiYouShakeActivity target = this.target;
    // A second call lands here, because the first call already set this.target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer keeps a reference to the activity.
    this.target = null;

    // After this, any code in the activity that reads these fields gets null, so view access must
    // stop once unbind has run.
    target.vBackground = null;
    target.tvNewNum = null;
    target.ivYyCycle = null;
    target.ivYyPhone = null;
    target.vAngel = null;
    target.vNoNetwork = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvAge = null;
    target.llSexAge = null;
    target.vNormalinformation = null;
    target.infoCard = null;
    target.ivYyTipPhone = null;
    target.tvYyTip = null;
    target.llTip = null;
    target.tvYyNum = null;
    target.rl_view = null;
    target.rl_my_miyou = null;
    target.tvJid = null;
  }
}
