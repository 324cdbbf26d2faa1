/*
 * Builds one page per wedding couple for a paged view over the caller's list, reusing a recycled
 * page when one is offered. Each page loads both avatars through the cached image view and fills
 * the two nicks, the wedding level and a days line formatted from the wed_days string. refresh
 * only notifies the view, so the caller changes its list first and then calls refresh.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenor.view.library.PagedAdapter;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.WeddingListInfo;

/**
 * The hall's wedding pages (written from LiTangActivity, its caller): one page a couple of the list the
 * hall holds, with their avatars, nicks, the marriage's level and its days. refresh shows the list again.
 */
class WedPageAdapter extends PagedAdapter {

	private final LiTangActivity activity;
	/**
	 * The caller's own list, read live rather than copied; every entry is cast to WeddingListInfo
	 * in getView.
	 */
	private final ArrayList items;

	WedPageAdapter(LiTangActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	void refresh() {
		notifyDataSetChanged();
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
		// The position serves as the id, so ids move when couples are inserted ahead of a page.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(R.layout.litang_wed_page, parent, false);
		}
		// The position must lie inside the list; getCount reads the same list, so the two stay in
		// step as long as the list is not changed without a refresh.
		WeddingListInfo info = (WeddingListInfo) items.get(position);
		((NetworkedCacheableImageView) convertView.findViewById(R.id.litang_husband_avatar)).loadImage(info.husAvatar, false, 100.0F, "LiTangActivity");
		((NetworkedCacheableImageView) convertView.findViewById(R.id.litang_wife_avatar)).loadImage(info.wifeAvatar, false, 100.0F, "LiTangActivity");
		((TextView) convertView.findViewById(R.id.litang_husband_nick)).setText(info.husNick);
		((TextView) convertView.findViewById(R.id.litang_wife_nick)).setText(info.wifeNick);
		((TextView) convertView.findViewById(R.id.litang_wed_level)).setText(info.wedLevel);
		((TextView) convertView.findViewById(R.id.litang_wed_days)).setText(String.format(activity.getString(R.string.wed_days), info.days));
		return convertView;
	}
}
