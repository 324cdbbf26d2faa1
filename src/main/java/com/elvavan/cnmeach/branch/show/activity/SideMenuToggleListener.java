package com.elvavan.cnmeach.branch.show.activity;

import android.view.animation.Animation;

/**
 * The slide animation of TalreraShowTimeActivity's side panel (toggleSideMenu shows the panel in both directions so
 * that the slide out is seen): when a closing slide ends, the panel and its menu are hidden.
 */
class SideMenuToggleListener implements Animation.AnimationListener {

	private final TalreraShowTimeActivity activity;

	SideMenuToggleListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.sideMenuOpen) {
			activity.goneView(activity.slideOutPanel);
			activity.goneView(activity.sideMenuView);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
