package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.MarryGiftInfo;

/**
 * The gifts a marriage received (written from its caller, CheckMyMarryHomeActivity): the home's answer
 * carries each gift's id and picture only, so a row shows the picture and, when the gift is in the
 * local gift list, its name.
 */
public class MarryGiftAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList items;

	public MarryGiftAdapter(Context context, ArrayList items) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.marry_gift_item, parent, false);
		MarryGiftInfo gift = (MarryGiftInfo) items.get(position);
		((NetworkedCacheableImageView) row.findViewById(R.id.marry_gift_item_image)).loadImageByFileId(gift.getPic(), false);
		Gifts known = App.dbUtil == null ? null : App.dbUtil.loadCurGiftById(String.valueOf(gift.getGiftId()));
		((TextView) row.findViewById(R.id.marry_gift_item_name)).setText(known == null ? "" : known.getName());
		return row;
	}
}
