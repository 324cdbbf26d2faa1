package com.elvavan.cnmeach.common.view.gift;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.GiftCategory;

/**
 * A cell of the gift category grid: the category's picture over its name. A category without a
 * picture (the "Hot" entry) shows the name alone; null leaves the cell blank, keeping its place.
 */
public class GiftCategoryItem extends LinearLayout {

	private final NetworkedCacheableImageView icon;
	private final TextView name;

	public GiftCategoryItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = dp(6);
		setPadding(padding, padding, padding, padding);
		icon = new NetworkedCacheableImageView(context);
		addView(icon, new LayoutParams(dp(48), dp(48)));
		name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setSingleLine(true);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void showGift(GiftCategory category) {
		if (category == null) {
			setVisibility(INVISIBLE);
			return;
		}
		setVisibility(VISIBLE);
		name.setText(category.getName());
		if (TextUtils.isEmpty(category.getFileid())) {
			icon.setVisibility(GONE);
		} else {
			icon.setVisibility(VISIBLE);
			icon.loadImageByFileId(category.getFileid());
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
