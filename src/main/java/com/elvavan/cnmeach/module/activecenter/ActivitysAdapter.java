/*
 * Binds each Activitys entry in the constructor's list to a row showing its icon and description.
 * When the entry's status is not -1, the row also shows a date range and an optional status badge.
 * The list is kept by reference, so its owner edits it and calls notifyDataSetChanged to refresh
 * the rows. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.elvavan.cnmeach.module.activecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.dalrira.Activitys;

public class ActivitysAdapter extends ViewAdapter {
	private static final String TAG = "ActivitysAdapter";

	/**
	 * The empty initial list is replaced by the constructor's argument, so getCount and getView
	 * read the caller's list.
	 */
	private ArrayList<Activitys> list = new ArrayList<Activitys>();
	private LayoutInflater layoutInflater;

	private class ViewHolder {
		public NetworkedCacheableImageView banner;
		public TextView content;
		public ImageView eclosion;
		public TextView date;
		public TextView status;
	}

	/**
	 * Passed to every image load; nothing in this class assigns it, so it stays null unless the
	 * owner sets it.
	 */
	public DisplayImageOptions opt;

	public ActivitysAdapter(Context context, ArrayList<Activitys> list) {
		this.list = list;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		Activitys activity = list.get(position);
		// A row is inflated and its views cached in a ViewHolder only when no recycled view is
		// given; otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_item, null);
			holder = new ViewHolder();
			holder.banner = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.banner);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.date = (TextView) convertView.findViewById(R.id.data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		App.displayImageWithoutPlugin(activity.getIcon(), holder.banner, opt);
		// Date and status are hidden first because a recycled row may still show them from an
		// entry with a different status.
		holder.date.setVisibility(View.GONE);
		holder.status.setVisibility(View.GONE);
		holder.content.setText(activity.getDescription());
		int status = activity.getStatus();
		if (status != -1) {
			int id = -1;
			int bg = R.drawable.rectangle_red;
			// Status 1 shows the new label on yellow, 8 the ending label, and 9 the ended label on
			// the default red. Any other value keeps id at -1, so the date shows but the badge
			// stays hidden.
			switch (status) {
			case 1:
				id = R.string.new_activity_label;
				bg = R.drawable.rectangle_yellow;
				break;
			case 8:
				id = R.string.ending_activity_label;
				bg = 2131230817;
				break;
			case 9:
				id = R.string.ended_activity_label;
				break;

			default:
				break;
			}
			String start = ALTimeUtils.forMatMonthDay(NumericUtils
					.parseLong(activity.getBegindate(),
							System.currentTimeMillis()));
			String end = ALTimeUtils.forMatMonthDay(NumericUtils.parseLong(
					activity.getDeadline(), System.currentTimeMillis()));
			holder.date.setVisibility(View.VISIBLE);
			// Start and end, each formatted as month and day, are joined by a hyphen.
			holder.date.setText(start + "-" + end);
			if (id != -1) {
				holder.status.setText(id);
				holder.status.setBackgroundResource(bg);
				holder.status.setVisibility(View.VISIBLE);
			} else {
				holder.status.setVisibility(View.GONE);
			}

		}
		return convertView;
	}
}
