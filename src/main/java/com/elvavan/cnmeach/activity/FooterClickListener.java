package com.elvavan.cnmeach.activity;

import android.view.View;

/** The love wall's "more" button (LoveHomeActivity): asks for the next page of pageSize messages. */
class FooterClickListener implements View.OnClickListener {

	private final LoveHomeActivity loveHome;

	FooterClickListener(LoveHomeActivity loveHome) {
		this.loveHome = loveHome;
	}

	@Override
	public void onClick(View v) {
		loveHome.startIndex += loveHome.pageSize;
		loveHome.requestLoveList(loveHome.startIndex, loveHome.pageSize);
	}
}
