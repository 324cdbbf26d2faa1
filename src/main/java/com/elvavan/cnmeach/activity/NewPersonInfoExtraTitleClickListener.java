package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

import net.dalrira.CustTitles;

/**
 * NewPersonInfo's extra title clicked (written from showExtraTitle, which gives it the title): its frame
 * opens, or, open, asks what to do with the title (toggleExtraTitle), as the other title frames do.
 */
class NewPersonInfoExtraTitleClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;
	private final CustTitles item;

	NewPersonInfoExtraTitleClickListener(NewPersonInfo activity, CustTitles item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		activity.extraTitleExpanded = activity.toggleExtraTitle(activity.findViewById(R.id.title_frame_extra),
				activity.extraTitleExpanded, item.getId());
	}
}
