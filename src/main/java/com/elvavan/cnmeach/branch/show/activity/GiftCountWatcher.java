package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvavan.cnmeach.common.util.NumericUtils;

/**
 * The gift count input of TalreraShowTimeActivity (giftCountInput): a typed count does what the minus and plus
 * buttons' adjustGiftCount does after changing it: the buttons' backgrounds follow the 1 to 99 bounds (unparseable
 * text counting as 1) and the ranking fragment gets the count for its total.
 */
class GiftCountWatcher implements TextWatcher {

	private final TalreraShowTimeActivity activity;

	GiftCountWatcher(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int count = NumericUtils.parseInt(s.toString(), 1);
		if (activity.decreaseCount != null) {
			activity.decreaseCount.setBackgroundResource(count <= 1 ? R.drawable.show_time_minus_disabled : R.drawable.show_time_minus);
		}
		if (activity.increaseCount != null) {
			activity.increaseCount.setBackgroundResource(count >= 99 ? R.drawable.show_time_plus_disabled : R.drawable.show_time_plus);
		}
		if (activity.rankingFragment != null) {
			activity.rankingFragment.setGiftCount(count);
		}
	}
}
