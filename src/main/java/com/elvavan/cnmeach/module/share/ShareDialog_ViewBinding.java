/*
 * Binds ShareDialog's views through ButterKnife. The constructors look up six required views under
 * a source view and store them in the dialog's fields. Two of those views also get click listeners
 * that forward to the dialog's onViewClicked. unbind reverses this once: it clears the fields and
 * detaches those listeners, and the target field doubles as the bound/unbound flag.
 */
package com.elvavan.cnmeach.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;
    /**
     * sinaWeiboView and qqView hold the two rows that carry click listeners, so unbind can remove
     * those listeners without another lookup.
     */
    private View sinaWeiboView;
    private View qqView;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target) {
        // For a dialog the views live under its window's decor view, so that view is the root the
        // lookups search from.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the id is missing from the inflated
        // layout. A layout change without a matching id therefore fails here, when the dialog is
        // bound.
        target.tvRewardDesc = Utils.findRequiredViewAsType(source, R.id.tv_reward_desc, "field 'tvRewardDesc'", TextView.class);
        target.llWxPengyouquan = Utils.findRequiredViewAsType(source, R.id.ll_wx_pengyouquan, "field 'llWxPengyouquan'", LinearLayout.class);
        target.llWxHaoyou = Utils.findRequiredViewAsType(source, R.id.ll_wx_haoyou, "field 'llWxHaoyou'", LinearLayout.class);
        target.llQqZone = Utils.findRequiredViewAsType(source, R.id.ll_qq_zone, "field 'llQqZone'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_sina_weibo, "field 'llSinaWeibo' and method 'onViewClicked'");
        target.llSinaWeibo = Utils.castView(view, R.id.ll_sina_weibo, "field 'llSinaWeibo'", LinearLayout.class);
        sinaWeiboView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled. Both rows share onViewClicked and pass the clicked view in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
        target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialog target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRewardDesc = null;
        target.llWxPengyouquan = null;
        target.llWxHaoyou = null;
        target.llQqZone = null;
        target.llSinaWeibo = null;
        target.llQq = null;

        // Removing the listeners drops the anonymous classes, which capture the dialog as target.
        sinaWeiboView.setOnClickListener(null);
        sinaWeiboView = null;
        qqView.setOnClickListener(null);
        qqView = null;
    }
}
