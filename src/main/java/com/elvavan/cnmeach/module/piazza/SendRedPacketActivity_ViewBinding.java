/*
 * Looks up each of the activity's eight annotated view fields by id, casts each to its expected
 * type and assigns it, and unbind sets them all back to null. The one-argument constructor
 * searches the window's decor view, so it works only after the content view is set.
 */
package com.elvavan.cnmeach.module.piazza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.MoneyBannerView;

public class SendRedPacketActivity_ViewBinding implements Unbinder {
  private SendRedPacketActivity target;

  @UiThread
  public SendRedPacketActivity_ViewBinding(SendRedPacketActivity target) {
    // Searches the whole window, so the activity layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendRedPacketActivity_ViewBinding(SendRedPacketActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.moneyBanner = Utils.findRequiredViewAsType(source, R.id.money_banner, "field 'moneyBanner'", MoneyBannerView.class);
    target.tvGoldTip = Utils.findRequiredViewAsType(source, R.id.tv_gold_tip, "field 'tvGoldTip'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.tvPacketNumTip = Utils.findRequiredViewAsType(source, R.id.tv_packet_num_tip, "field 'tvPacketNumTip'", TextView.class);
    target.etPacketNum = Utils.findRequiredViewAsType(source, R.id.et_packet_num, "field 'etPacketNum'", EditText.class);
    target.llPacketLayout = Utils.findRequiredViewAsType(source, R.id.ll_packet_layout, "field 'llPacketLayout'", LinearLayout.class);
    target.etPacketText = Utils.findRequiredViewAsType(source, R.id.et_packet_text, "field 'etPacketText'", EditText.class);
    target.btnSendRedPacket = Utils.findRequiredViewAsType(source, R.id.btn_send_red_packet, "field 'btnSendRedPacket'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendRedPacketActivity target = this.target;
    // Guards against unbinding twice: target is cleared below, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.moneyBanner = null;
    target.tvGoldTip = null;
    target.etMoney = null;
    target.tvPacketNumTip = null;
    target.etPacketNum = null;
    target.llPacketLayout = null;
    target.etPacketText = null;
    target.btnSendRedPacket = null;
  }
}
