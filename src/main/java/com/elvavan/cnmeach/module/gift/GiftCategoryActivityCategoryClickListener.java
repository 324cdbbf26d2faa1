/*
 * Selects the tapped category through the activity when the position lies inside its categories
 * list, then closes the title bar notice on every tap, including out-of-range ones.
 */
package com.elvavan.cnmeach.module.gift;

import android.view.View;
import android.widget.AdapterView;

import net.dalrira.GiftCategory;

class GiftCategoryActivityCategoryClickListener implements AdapterView.OnItemClickListener
{
	GiftCategoryActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		if (pos < this.activity.categories.size())
			GiftCategoryActivity.callSelectCategory(this.activity, (GiftCategory) this.activity.categories.get(pos));
		this.activity.dismissTitleBarNotice();
	}
}
