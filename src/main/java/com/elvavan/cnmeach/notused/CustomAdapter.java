/*
 * Adapter that shows each MyApproachedTerms body in one TextView per row, reusing rows through a
 * view holder kept in the view's tag. The last row gets a different background from the others.
 */
package com.elvavan.cnmeach.notused;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.MyApproachedTerms;

public class CustomAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<MyApproachedTerms> mlist = null;

	class ItemViewHolder {
		private TextView textView;
	}

	public CustomAdapter(Context context, ArrayList<MyApproachedTerms> list) {
		mContext = context;
		mlist = list;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(
					R.layout.approached_term_item, null);
			viewHolder = new ItemViewHolder();
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.body);
			// The holder is stored in the tag so recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		MyApproachedTerms entity = (MyApproachedTerms) getItem(position);
		// A null entry leaves the recycled row's previous text in place.
		if (entity != null) {
			viewHolder.textView.setText(entity.getBody());
		}

		// Exactly one item is the same case as the last row. With 3 items, positions 0 and 1 get
		// row_top_bt and position 2 gets row_head_bt.
		if (getCount() - 1 == 0) {
			viewHolder.textView.setBackgroundResource(R.drawable.row_head_bt);
		} else if (position == getCount() - 1) {
			viewHolder.textView.setBackgroundResource(R.drawable.row_head_bt);
		} else {
			viewHolder.textView.setBackgroundResource(R.drawable.row_top_bt);
		}

		return convertView;
	}
}
