/*
 * Builds a praise-list row in code as a vertically centred horizontal row: a 40 dp avatar, a name
 * that takes the leftover width, and a time label that takes no room when showTime is false.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

/**
 * A row of the praise list: the praising user's avatar, their words and, when showTime is set,
 * when they said them.
 */
public class AppraiseItem extends LinearLayout {

	public NetworkedCacheableImageView tvAvatar;
	public TextView tvUsername;
	public TextView tvTime;

	public AppraiseItem(Context context, boolean showTime) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = dp(10);
		setPadding(padding, padding, padding, padding);

		tvAvatar = new NetworkedCacheableImageView(context);
		addView(tvAvatar, new LayoutParams(dp(40), dp(40)));

		tvUsername = new TextView(context);
		tvUsername.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Width 0 with weight 1 gives the name whatever the avatar and time leave, so a long name
		// cannot push the time out of the row.
		LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		nameParams.leftMargin = dp(10);
		addView(tvUsername, nameParams);

		tvTime = new TextView(context);
		tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
		addView(tvTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value) {
		// Converts dp to pixels, rounding to nearest: 10 dp at density 1.5 is 15 + 0.5, cut to 15.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
