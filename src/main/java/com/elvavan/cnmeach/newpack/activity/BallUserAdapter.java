/*
 * Turns a list of ranking items into list rows, reusing a recycled row when one is given and
 * otherwise inflating throw_ball_user_item. A row's place is its position plus one, so the list's
 * order is the ranking. The value column shows the count when isNum() holds and the gold text
 * otherwise.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.FlowerBallRankingItem;

/**
 * A page of the flower ball's ranking (written from its caller, NewThrowBallIndexActivity1): a row a
 * ranked user, with the place, avatar, nick and the count or gold ranked by.
 */
class BallUserAdapter extends BaseAdapter {

	private final NewThrowBallIndexActivity1 activity;
	/**
	 * Every element must be a FlowerBallRankingItem, since getView casts each one.
	 */
	private final List items;

	BallUserAdapter(NewThrowBallIndexActivity1 activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so row 0 has id 0 and ids follow the list's order rather
		// than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: App.layoutinflater.inflate(R.layout.throw_ball_user_item, parent, false);
		FlowerBallRankingItem item = (FlowerBallRankingItem) items.get(position);
		((TextView) view.findViewById(R.id.tv_ball_user_rank)).setText(String.valueOf(position + 1));
		((TextView) view.findViewById(R.id.tv_ball_user_nick)).setText(item.getNick());
		((TextView) view.findViewById(R.id.tv_ball_user_value))
				.setText(item.isNum() ? String.valueOf(item.getCount()) : item.getGold());
		((NetworkedCacheableImageView) view.findViewById(R.id.iv_ball_user_avatar)).loadImage(item.getAvatar(),
				false, 10, NewThrowBallIndexActivity1.class.getSimpleName(), false);
		return view;
	}
}
