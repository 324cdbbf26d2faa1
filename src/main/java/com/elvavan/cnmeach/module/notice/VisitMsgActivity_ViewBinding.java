/*
 * Binds the visitor list screen's views to fields of VisitMsgActivity and routes clicks on the
 * buy-card button to buyCard. The one-argument constructor searches the window's decor view. Every
 * lookup is required, and a missing or mistyped view makes Utils fail with the quoted field
 * description. unbind nulls the five fields and removes the one listener, and it throws if called
 * a second time.
 */
package com.elvavan.cnmeach.module.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.BabushkaText;

public class VisitMsgActivity_ViewBinding implements Unbinder {
  private VisitMsgActivity target;

  private View viewBuyCard;

  @UiThread
  public VisitMsgActivity_ViewBinding(VisitMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitMsgActivity_ViewBinding(final VisitMsgActivity target, View source) {
    this.target = target;

    View view;
    target.tvVisitNum = Utils.findRequiredViewAsType(source, R.id.tv_visit_num, "field 'tvVisitNum'", BabushkaText.class);
    // The button is found once and cast, so the field, viewBuyCard and the listener all refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.btn_buy_card, "field 'btnBuyCard' and method 'buyCard'");
    target.btnBuyCard = Utils.castView(view, R.id.btn_buy_card, "field 'btnBuyCard'", AutoBgButton.class);
    viewBuyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCard();
      }
    });
    target.llBuyCard = Utils.findRequiredViewAsType(source, R.id.ll_buy_card, "field 'llBuyCard'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitMsgActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVisitNum = null;
    target.btnBuyCard = null;
    target.llBuyCard = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;

    viewBuyCard.setOnClickListener(null);
    viewBuyCard = null;
  }
}
