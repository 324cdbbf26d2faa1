package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import net.dalrira.LuckHeart;

import java.util.ArrayList;

/**
 * The rows of NewFastDatingActivity2's luck-heart popup (ShowGiftPopWindowsUtil.showBuyLuckHeartView):
 * one a luck heart offered, its count and price, and its buy button, tagged with the heart, whose
 * tap goes to the screen's onClick (openLuckHeart).
 */
class RoutePopupListener extends BaseAdapter {
	private final NewFastDatingActivity2 activity;
	private final ArrayList candidates;

	RoutePopupListener(NewFastDatingActivity2 activity, ArrayList candidates) {
		this.activity = activity;
		this.candidates = candidates;
	}

	@Override
	public int getCount() {
		return candidates.size();
	}

	@Override
	public Object getItem(int position) {
		return candidates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(activity, R.layout.buy_luck_heart_item_layout, null);
		}
		LuckHeart heart = (LuckHeart) candidates.get(position);
		((TextView) view.findViewById(R.id.tv_buy_luck_heart_times)).setText("x" + heart.getCount());
		((TextView) view.findViewById(R.id.tv_buy_luck_heart_coin)).setText(heart.getJindou());
		View button = view.findViewById(R.id.tv_buy_luck_heart_button);
		button.setTag(heart);
		button.setOnClickListener(activity);
		return view;
	}
}
