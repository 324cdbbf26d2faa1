/*
 * Price tab click: without a category, applySortMode handles the direction itself. With a
 * category, it marks the price tab current, loads ascending when priceAscending is true and
 * descending otherwise, and highlights that arrow. It then flips priceAscending so the next click
 * reverses.
 */
package com.elvavan.cnmeach.module.gift;

import android.text.TextUtils;
import android.view.View;

class GiftCategoryActivityPriceSortListener implements View.OnClickListener
{
	GiftCategoryActivity activity;

	@Override
	public void onClick(View view)
	{
		if (TextUtils.isEmpty(this.activity.categoryId))
		{
			GiftCategoryActivity.callApplySortMode(this.activity, 2);
			return;
		}
		this.activity.currentSort = "ORDER_BY_PRICE";
		if (this.activity.priceAscending)
		{
			this.activity.new LoadCategoryGiftsTask().execute(new String[] { "ORDER_BY_PRICE_UP" });
			GiftCategoryActivity.callHighlightSortTab(this.activity, "ORDER_BY_PRICE_UP");
		}
		else
		{
			this.activity.new LoadCategoryGiftsTask().execute(new String[] { "ORDER_BY_PRICE_DOWN" });
			GiftCategoryActivity.callHighlightSortTab(this.activity, "ORDER_BY_PRICE_DOWN");
		}
		GiftCategoryActivity owner = this.activity;
		owner.priceAscending = (!owner.priceAscending);
	}
}
