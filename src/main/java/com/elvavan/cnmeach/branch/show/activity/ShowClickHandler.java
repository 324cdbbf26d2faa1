package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/**
 * TalreraShowTimeActivity's click handler (field clickHandler) for the stage (R.id.show_stage), follow (R.id.show_follow_button),
 * praise (R.id.show_praise_button), side menu button (R.id.show_extra_button) and media area (R.id.show_media_container): the side menu button slides the
 * side panel (toggleSideMenu); a tap on the media area shows or hides the media fragment (isFragmentShowing,
 * toggleChatFragment); the others do what the page's onClick does for them (the stage's panel, toggleFollow,
 * sendPraise).
 */
class ShowClickHandler implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	ShowClickHandler(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.show_extra_button:
				activity.toggleSideMenu();
				break;
			case R.id.show_media_container:
				activity.isFragmentShowing = !activity.isFragmentShowing;
				activity.toggleChatFragment(activity.isFragmentShowing);
				break;
			default:
				activity.onClick(v);
				break;
		}
	}
}
