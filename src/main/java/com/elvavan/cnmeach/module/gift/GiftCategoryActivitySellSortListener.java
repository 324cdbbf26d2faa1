/*
 * Handles a tap on the sell sort tab. With no category it delegates to sort mode 1; otherwise it
 * loads gifts ordered by sales and highlights that tab.
 */
package com.elvavan.cnmeach.module.gift;

import android.text.TextUtils;
import android.view.View;

/**
 * Sell sort tab. Same pattern as the hot tab, using mode 1 and "ORDER_BY_SELL".
 */
class GiftCategoryActivitySellSortListener implements View.OnClickListener
{
	GiftCategoryActivity activity;

	@Override
	public void onClick(View v)
	{
		if (TextUtils.isEmpty(this.activity.categoryId))
		{
			GiftCategoryActivity.callApplySortMode(this.activity, 1);
			return;
		}
		// A second tap while sell is already the current sort does nothing, so no duplicate load
		// is started.
		if ("ORDER_BY_SELL".equals(this.activity.currentSort))
			return;
		this.activity.currentSort = "ORDER_BY_SELL";
		this.activity.new LoadCategoryGiftsTask().execute(new String[] { "ORDER_BY_SELL" });
		GiftCategoryActivity.callHighlightSortTab(this.activity, "ORDER_BY_SELL");
	}
}
