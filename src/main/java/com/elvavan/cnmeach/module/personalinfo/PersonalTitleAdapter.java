/*
 * Shows each CustTitles as a row with an image, a name and a use status taken from its plaza
 * string. Clicking a row's status container sends an Events.ACTION_NOTIFY_SET_TITLES_RESULT
 * broadcast carrying the title's id and a plaza flag. The list shown is the reference passed to
 * the constructor, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.CustTitles;

public class PersonalTitleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<CustTitles> list;
	private Context context;

	public PersonalTitleAdapter(Context context, ArrayList<CustTitles> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Kept as the row's tag, so child views are looked up only when a row is first inflated.
	 */
	class TitleViewHolder {
		private NetworkedCacheableImageView avatar;
		private TextView nameText;
		private LinearLayout container;
		private TextView statusText;
		private ImageView statusIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleViewHolder holder;
		if (convertView == null) {
			holder = new TitleViewHolder();
			convertView = (View) inflater.inflate(R.layout.personal_title_item,
					null);
			holder.avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.iv_chat_rank_rank);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.ll_container);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_status);
			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		final CustTitles title = list.get(position);
		holder.nameText.setText(title.getName());
		holder.avatar.loadImage(App.getBareFileId(title.getFileid()), 0f,
				false, App.personalTitleImageDisplayOptions,
				ImageView.ScaleType.CENTER_INSIDE);
		// A plaza of "0" shows chat_no_use_status with notice_icon, and "1" shows chat_use_status
		// with notice_icon_use. Any other value hides the container; a null plaza throws
		// NullPointerException here.
		if (title.getPlaza().equals("0")) {
			holder.container.setVisibility(View.VISIBLE);
			holder.statusText.setText(context.getResources().getString(
					R.string.chat_no_use_status));
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.nearby_button_nomal_color));
			holder.statusIcon.setImageResource(R.drawable.notice_icon);
		} else if (title.getPlaza().equals("1")) {
			holder.container.setVisibility(View.VISIBLE);
			holder.statusText.setText(context.getResources().getString(
					R.string.chat_use_status));
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.nearby_button_select_color));
			holder.statusIcon.setImageResource(R.drawable.notice_icon_use);
		} else {
			holder.container.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a reused container acts on the current row's
		// title, which the listener captures as final.
		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Events.ACTION_NOTIFY_SET_TITLES_RESULT);
				intent.putExtra("id", title.getId());
				// The flag is the opposite of the current state: plaza "1" sends false and
				// anything else sends true, so "0" sends true.
				if (title.getPlaza().equals("1")) {
					intent.putExtra("plaza", false);
				} else {
					intent.putExtra("plaza", true);
				}
				
				// Sent through the constructor's Context; the adapter itself never changes the
				// list or the title.
				context.sendBroadcast(intent);
			}
		});
		return convertView;
	}
}
