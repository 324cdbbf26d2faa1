/*
 * Each click opens or closes the activity's title bar notice.
 */
package com.elvavan.cnmeach.module.gift;

import android.view.View;

class GiftCategoryActivityNoticeToggleListener implements View.OnClickListener
{
	GiftCategoryActivity activity;

	@Override
	public void onClick(View v)
	{
		this.activity.toggleTitleBarNotice2();
	}
}
