/*
 * Connects VoipWaitingActivity's annotated fields to views looked up by id, and routes taps on the
 * four button layouts to its onViewClicked. Each lookup is required, so a layout missing any of
 * these ids fails at bind time. unbind nulls the fields, detaches the listeners and clears target,
 * so it may run only once.
 */
package com.elvavan.cnmeach.voip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import jaygoo.widget.wlv.WaveLineView;

public class VoipWaitingActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind. unbind uses it to detect a second call.
	 */
	private VoipWaitingActivity target;

	/**
	 * The four clickable views are kept only so unbind can remove their listeners.
	 */
	private View viewReject;
	private View viewClose;
	private View viewHangup;
	private View viewAgree;

	@UiThread
	public VoipWaitingActivity_ViewBinding(VoipWaitingActivity target) {
		// Uses the window's decor view as the search root, so the content layout must already be
		// set. setupView sets it before binding.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public VoipWaitingActivity_ViewBinding(final VoipWaitingActivity target, View source) {
		this.target = target;

		View view;
		target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", NetworkedCacheableImageView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
		target.cTime = Utils.findRequiredViewAsType(source, R.id.c_time, "field 'cTime'", Chronometer.class);
		target.wlvAnim = Utils.findRequiredViewAsType(source, R.id.wlv_anim, "field 'wlvAnim'", WaveLineView.class);
		view = Utils.findRequiredView(source, R.id.ll_reject, "field 'llReject' and method 'onViewClicked'");
		target.llReject = Utils.castView(view, R.id.ll_reject, "field 'llReject'", LinearLayout.class);
		viewReject = view;
		// The debouncing listener drops rapid repeated taps before forwarding to the shared click
		// handler, which dispatches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_close, "field 'llClose' and method 'onViewClicked'");
		target.llClose = Utils.castView(view, R.id.ll_close, "field 'llClose'", LinearLayout.class);
		viewClose = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_hangup, "field 'llHangup' and method 'onViewClicked'");
		target.llHangup = Utils.castView(view, R.id.ll_hangup, "field 'llHangup'", LinearLayout.class);
		viewHangup = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.ivVoipType = Utils.findRequiredViewAsType(source, R.id.iv_voip_type, "field 'ivVoipType'", ImageView.class);
		// castView checks the type of a view already found, because the same view is needed both
		// as a field and as the click source.
		view = Utils.findRequiredView(source, R.id.ll_agree, "field 'llAgree' and method 'onViewClicked'");
		target.llAgree = Utils.castView(view, R.id.ll_agree, "field 'llAgree'", LinearLayout.class);
		viewAgree = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.networkState = Utils.findRequiredViewAsType(source, R.id.network_state, "field 'networkState'", TextView.class);
		target.networkTime = Utils.findRequiredViewAsType(source, R.id.network_time, "field 'networkTime'", TextView.class);
		target.rlNetworkState = Utils.findRequiredViewAsType(source, R.id.rl_network_state, "field 'rlNetworkState'", RelativeLayout.class);
		target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		VoipWaitingActivity target = this.target;
		// A second unbind throws instead of running silently a second time.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is cleared before the fields, so even a failure midway leaves this binding marked
		// as cleared.
		this.target = null;

		target.ivHead = null;
		target.tvName = null;
		target.tvState = null;
		target.cTime = null;
		target.wlvAnim = null;
		target.llReject = null;
		target.llClose = null;
		target.llHangup = null;
		target.ivVoipType = null;
		target.llAgree = null;
		target.networkState = null;
		target.networkTime = null;
		target.rlNetworkState = null;
		target.rlRoot = null;

		// Removing the listeners stops taps from reaching an activity whose fields are now null.
		viewReject.setOnClickListener(null);
		viewReject = null;
		viewClose.setOnClickListener(null);
		viewClose = null;
		viewHangup.setOnClickListener(null);
		viewHangup = null;
		viewAgree.setOnClickListener(null);
		viewAgree = null;
	}
}
