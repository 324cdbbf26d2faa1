package com.elvavan.cnmeach.module.gift;

import android.view.View;

/**
 * Opens or closes the title bar notice on each click.
 */
class GiftCategoryActivity$6 implements View.OnClickListener
{
	GiftCategoryActivity activity;

	@Override
	public void onClick(View paramView)
	{
		this.activity.toggleTitleBarNotice2();
	}
}
