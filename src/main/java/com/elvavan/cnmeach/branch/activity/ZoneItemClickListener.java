package com.elvavan.cnmeach.branch.activity;

import android.view.View;

import com.elvavan.cnmeach.R;

/**
 * The taps of ShowZoneMainTempActivity, written from its caller: back closes the screen; the
 * create button, and the info panel while one has no show (it then offers to create one), ask to
 * create it. One's own show is the room's (TalreraShowTimeActivity, opened with a ShowDetail that
 * nothing current builds): the panel opens nothing then.
 */
class ZoneItemClickListener implements View.OnClickListener {

	private final ShowZoneMainTempActivity activity;

	ZoneItemClickListener(ShowZoneMainTempActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backbutton) {
			activity.finish();
		} else if (v.getId() == R.id.show_create_btn || !activity.zoneInfo.isHaveOpen) {
			activity.showCreateDialog();
		}
	}
}
