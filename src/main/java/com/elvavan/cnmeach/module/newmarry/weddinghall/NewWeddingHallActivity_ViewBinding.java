package com.elvavan.cnmeach.module.newmarry.weddinghall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;

/**
 * Binds NewWeddingHallActivity's fields and click handlers to its inflated layout;
 * ButterKnife.bind creates this class and returns it as the Unbinder. The constructor fills
 * rvWeddingHall and swipeRefresh, then sends clicks on the four buttons to onViewClicked. It also
 * keeps those four views so unbind can clear their listeners and release the activity.
 */
public class NewWeddingHallActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind, which marks the bindings as released.
     */
    private NewWeddingHallActivity target;

    /**
     * Kept only so unbind can detach the click listener from each button.
     */
    private View viewMarriageRank;
    private View viewWedRank;
    private View viewBack;
    private View viewInvite;

    @UiThread
    public NewWeddingHallActivity_ViewBinding(NewWeddingHallActivity target) {
        // Searches the whole window through the decor view, so the layout must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewWeddingHallActivity_ViewBinding(final NewWeddingHallActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description if an id is absent from the layout.
        target.rvWeddingHall = Utils.findRequiredViewAsType(source, R.id.newWeddingHall_rv, "field 'rvWeddingHall'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.marriage_rank, "method 'onViewClicked'");
        viewMarriageRank = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wed_rank, "method 'onViewClicked'");
        viewWedRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.base_title_bar_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.invite, "method 'onViewClicked'");
        viewInvite = view;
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
        NewWeddingHallActivity target = this.target;
        // A second unbind fails here instead of dereferencing the already nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvWeddingHall = null;
        target.swipeRefresh = null;

        // Removing listeners drops the anonymous classes that hold target.
        viewMarriageRank.setOnClickListener(null);
        viewMarriageRank = null;
        viewWedRank.setOnClickListener(null);
        viewWedRank = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewInvite.setOnClickListener(null);
        viewInvite = null;
    }
}
