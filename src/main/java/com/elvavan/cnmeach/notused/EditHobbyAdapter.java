/*
 * Adapter that lists Interest entries, showing each name beside an icon that reflects its checked
 * flag. Rows are reused through a holder stored in the view's tag.
 */
package com.elvavan.cnmeach.notused;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;

import java.util.ArrayList;

public class EditHobbyAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * This initial empty list is replaced by the constructor's argument, so that argument must be
	 * non-null.
	 */
	private ArrayList<Interest> interstslist = new ArrayList<Interest>();

	private class HobbyViewHolder {
		private ImageView imageView;
		private TextView textView;
	}

	public EditHobbyAdapter(ArrayList<Interest> interest, Context context) {
		interstslist = interest;
		mContext = context;
	}

	@Override
	public int getCount() {
		return interstslist.size();
	}

	@Override
	public Object getItem(int position) {
		return interstslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HobbyViewHolder vh;

		if (convertView == null) {
			convertView = App.layoutinflater.inflate(R.layout.edittextview, null);
			vh = new HobbyViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			vh.textView = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(vh);
		} else {
			vh = (HobbyViewHolder) convertView.getTag();
		}

		Interest entity = null;
		// Skips the lookup when the list is empty.
		if (interstslist.size() > 0) {
			entity = (Interest) interstslist.get(position);
		}

		// When entity is null, a recycled row keeps its previous text and icon.
		if (entity != null) {
			vh.textView.setText(entity.getInterest_name());
			// The on and off drawables are set as the ImageView background, not its image source.
			if (entity.isChecked()) {
				vh.imageView
						.setBackgroundResource(R.drawable.ic_fav_interest_on);
			} else {
				vh.imageView
						.setBackgroundResource(R.drawable.ic_fav_interest_off);
			}
		}
		return convertView;
	}
}
