/*
 * Feeds horse-race ranking entries to a list view, one row per entry, showing rank, nickname,
 * winnings, avatar and honor icons. Rows are recycled through a holder stored as the view's tag,
 * so every bind resets each styled field. Tapping an avatar opens the friend-info screen for that
 * entry's user, unless the entry belongs to the signed-in user.
 */
package com.caltenor.horse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.ALHonorUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.luck.picture.lib.R;

import java.util.ArrayList;

import net.dalrira.HorseRankDetail;

public class HorseRankAdapter extends ViewAdapter{
	private Context context;
	/**
	 * The caller's list is kept by reference, so position i maps to list.get(i) and to rank i + 1.
	 */
	private ArrayList<HorseRankDetail> list;
	public HorseRankAdapter(Context context, ArrayList<HorseRankDetail> tempFriends){
		this.list=tempFriends;
		this.context = context;
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final HorseRankDetail detail = list.get(position);
		ViewHolder holder = null;
		// Only newly inflated rows look up their child views; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(
					R.layout.horse_match_ranking_item, null);

			holder = new ViewHolder();
			holder.bg = convertView.findViewById(R.id.item_bg);
			holder.icon_layout = (LinearLayout) convertView
					.findViewById(R.id.icon_layout);
			holder.rank_text = (TextView) convertView
					.findViewById(R.id.rank_text);
			holder.nick = (TextView) convertView.findViewById(R.id.rank_nick);
			holder.money = (TextView) convertView.findViewById(R.id.rank_money);
			holder.horse_rank_user_img = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.honor_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a color, so a recycled row never keeps the stripe of its previous
		// position. Even rows are blue here.
		if (position % 2 == 0){
			holder.bg.setBackgroundColor(context.getResources().getColor(
					R.color.horse_match_item_bg_blue));
		}
		else{
			holder.bg
					.setBackgroundColor(context.getResources().getColor(
							R.color.horse_match_item_bg_yellow));
		}
		// Reset to white first because a recycled row may still carry a top-three color. Positions
		// 0, 1 and 2 then get orange, purple and blue.
		holder.rank_text
				.setTextColor(context.getResources().getColor(R.color.white));
		switch (position) {
		case 0:
			holder.rank_text.setTextColor(context.getResources().getColor(
					R.color.new_orange));
			break;
		case 1:
			holder.rank_text.setTextColor(context.getResources().getColor(
					R.color.new_purple));
			break;
		case 2:
			holder.rank_text.setTextColor(context.getResources().getColor(
					R.color.new_blue));
			break;

		default:
			break;
		}
		holder.rank_text.setText("");
		// Ranks are 1-based, so position 0 shows "1".
		holder.rank_text.setText((position + 1) + "");
		holder.nick.setText(detail.getNick());
		holder.money.setText(detail.getWinjindou());
		holder.horse_rank_user_img.loadImage(
				App.getBareFileId(detail.getImageFileId()), false, 100.0F,
				HorseRankAdapter.class.getSimpleName());
		ALHonorUtils.showHonorsMini(App.ctx, detail, holder.icon_layout, false);
		// The listener is reattached on every bind, so a recycled row opens the user it now shows
		// rather than the one it was created for.
		clickAvatar(holder.horse_rank_user_img, detail);
		return convertView;
	}

	private void clickAvatar(View btn, final HorseRankDetail detail) {
		btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Tapping your own avatar does nothing.
				if (App.myVcard.getJid().equals(detail.getJid())) {
					return;
				}
				Intent intent;
				User user = new User();
				user.setJid(detail.getJid());
				// The intent is built and started from whichever activity ActivityManager reports
				// as current. It carries a User with only the jid set.
				intent = new Intent(ActivityManager.getActivityManager()
						.getCurrentActivity(), NewFriendInfo.class);
				intent.putExtra("user", user);
				ActivityManager.getActivityManager().getCurrentActivity()
						.startMyActivity(intent);
			}
		});

	}
	private class ViewHolder{
		public LinearLayout icon_layout;
		public TextView rank_text;
		public TextView nick;
		public TextView money;
		public NetworkedCacheableImageView horse_rank_user_img;
		public View bg;
	}
}
