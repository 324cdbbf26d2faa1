/*
 * Shows a user's horse-race betting records as striped list rows with time, winning horse, chosen
 * horse and result text. Rows are recycled through a holder kept in the view's tag. Each bind
 * therefore rewrites every text and resets the icon visibility and colors.
 */
package com.caltenor.horse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.MyHorseMatchRecord;

public class MyHorseRecordAdapter extends ViewAdapter {
	private Context context;
	private ArrayList<MyHorseMatchRecord> list;

	public MyHorseRecordAdapter(Context context,
			ArrayList<MyHorseMatchRecord> tempFriends) {
		this.context = context;
		this.list = tempFriends;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		final MyHorseMatchRecord recoder = list.get(position);
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(
					R.layout.horse_mine_record_item, null);
			holder = new ViewHolder();
			holder.bg = convertView.findViewById(R.id.item_bg);
			holder.win_icon = (ImageView) convertView
					.findViewById(R.id.win_icon);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.winHorseId = (TextView) convertView
					.findViewById(R.id.win_horse);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.betid = (TextView) convertView.findViewById(R.id.betid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bg.setBackgroundDrawable(null);
		// Even rows are yellow and odd rows blue, the reverse of the ranking list's striping.
		if (position % 2 == 0)
			holder.bg
					.setBackgroundColor(context.getResources().getColor(
							R.color.horse_match_item_bg_yellow));
		else
			holder.bg.setBackgroundColor(context.getResources().getColor(
					R.color.horse_match_item_bg_blue));
		// Won records show win_icon with red result text. Other records use green text and hide
		// the icon with INVISIBLE, which keeps its space so the columns stay aligned.
		if (recoder.isWined()) {
			holder.win_icon.setVisibility(View.VISIBLE);
			holder.desc.setTextColor(Color.parseColor("#f53838"));
		} else {
			holder.win_icon.setVisibility(View.INVISIBLE);
			holder.desc.setTextColor(Color.parseColor("#00d300"));
		}
		holder.time.setText("");
		holder.winHorseId.setText("");
		holder.desc.setText("");
		holder.betid.setText("");
		// Only horses 1 to 3 are shown by number; any other value, such as 0, shows "--".
		switch (recoder.getSelhorse()) {
		case 1:
			holder.betid.setText(1 + "");
			break;
		case 2:
			holder.betid.setText(2 + "");
			break;
		case 3:
			holder.betid.setText(3 + "");
			break;

		default:
			holder.betid.setText("--");
			break;
		}
		holder.time.setText(ALTimeUtils
				.formatTimeWithHour(recoder.getTime()));
		// The winning horse is inserted into the mine_bettting_record_win_desc format string.
		holder.winHorseId.setText(App.ctx.getString(
				R.string.mine_bettting_record_win_desc, recoder.getWinhorse()));
		// A "--" description is shown as it is. Any other description is wrapped in the horse_desc
		// string, so the placeholder is never formatted.
		if ("--".equals(recoder.getDesc())) {
			holder.desc.setText(recoder.getDesc());
		} else {
			holder.desc
					.setText(App.ctx.getString(R.string.horse_desc,
							recoder.getDesc()));
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView win_icon;
		public TextView time;
		public TextView winHorseId;
		public TextView desc;
		public TextView betid;
		public View bg;
	}
}
