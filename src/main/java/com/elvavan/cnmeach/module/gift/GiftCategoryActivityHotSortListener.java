/*
 * Hot tab click: with no category it switches the full list to hot order. With a category it
 * reloads that category in hot order, unless hot is already current.
 */
package com.elvavan.cnmeach.module.gift;

import android.text.TextUtils;
import android.view.View;

class GiftCategoryActivityHotSortListener implements View.OnClickListener
{
	GiftCategoryActivity activity;

	@Override
	public void onClick(View v)
	{
		if (TextUtils.isEmpty(this.activity.categoryId))
		{
			GiftCategoryActivity.callApplySortMode(this.activity, 0);
			return;
		}
		if ("".equals(this.activity.currentSort))
			return;
		this.activity.currentSort = "";
		this.activity.new LoadCategoryGiftsTask().execute(new String[] { "" });
		GiftCategoryActivity.callHighlightSortTab(this.activity, "");
	}
}
