/*
 * Shows one mission tile from the mission_view layout: an icon, a title and a corner indicator.
 * The indicator view serves two roles. showLockIndicator gives it the lock background, while
 * showCompleteNum gives it the count background plus text. hideLockIndicator hides it whichever
 * role it has. All three constructors inflate the same layout and look up the same three views.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;

public class MissionView extends FrameLayout{
	private ImageView missionIconView;
	private TextView lockIndicatorView;
	private TextView missionTitleView;

	public MissionView(Context context) {
		super(context);
		App.layoutinflater.inflate(R.layout.mission_view, this);

		missionIconView = (ImageView) findViewById(R.id.missionIcon);
		lockIndicatorView = (TextView) findViewById(R.id.lockIndicator);
		missionTitleView = (TextView) findViewById(R.id.missionTitle);
	}
	public MissionView(BaseActivity ctx, AttributeSet attset) {
		super(ctx, attset);
		App.layoutinflater.inflate(R.layout.mission_view, this);

		missionIconView = (ImageView) findViewById(R.id.missionIcon);
		lockIndicatorView = (TextView) findViewById(R.id.lockIndicator);
		missionTitleView = (TextView) findViewById(R.id.missionTitle);
	}

	public MissionView(Context context, AttributeSet attset) {
		super(context, attset);
		App.layoutinflater.inflate(R.layout.mission_view, this);

		missionIconView = (ImageView) findViewById(R.id.missionIcon);
		lockIndicatorView = (TextView) findViewById(R.id.lockIndicator);
		missionTitleView = (TextView) findViewById(R.id.missionTitle);
	}

	public void hideLockIndicator() {
		lockIndicatorView.setVisibility(View.GONE);
	}

	/**
	 * An id of -1 skips the call and keeps the current icon, so a caller can pass -1 when it has
	 * no icon to set.
	 */
	public void setMissionIcon(int iconId) {
		if(iconId != -1){
			missionIconView.setBackgroundResource(iconId);
		}
	}

	public void setMissionTitle(String title) {
		missionTitleView.setText(title);
	}

	public void showCompleteNum(String num) {
		lockIndicatorView.setText(num);
		lockIndicatorView.setBackgroundResource(R.drawable.num_indicator);
		lockIndicatorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the background and visibility change here, so any text set earlier by showCompleteNum
	 * stays on the view.
	 */
	public void showLockIndicator() {
		lockIndicatorView.setBackgroundResource(R.drawable.lock);
		lockIndicatorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the drawable as the icon's background, like the int overload but with no check on its
	 * argument.
	 */
	public void setMissionIcon(BitmapDrawable drawable) {
		missionIconView.setBackgroundDrawable(drawable);
	}
}
