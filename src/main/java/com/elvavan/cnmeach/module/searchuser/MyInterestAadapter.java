/*
 * Lists Interest items as rows, each with a name and a checkbox. The constructor fills a
 * position-to-Interest map from the list, and getView takes each checkbox state from that map
 * entry rather than from the list item. The map can be read with getIsSelected or replaced with
 * setIsSelected; the list is kept by reference. The handler, context and fromWhere values are
 * stored as given.
 */
package com.elvavan.cnmeach.module.searchuser;

import com.elvavan.cnmeach.R;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import com.elvavan.cnmeach.module.searchuser.entity.MyInterestViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class MyInterestAadapter extends BaseAdapter {

	private ArrayList<Interest> mInterestlist = new ArrayList<Interest>();
	/**
	 * Keys are list positions; getView reads an entry for every row it draws, so the map must hold
	 * an Interest for each position in the list.
	 */
	private HashMap<Integer, Interest> isSelected = new HashMap<Integer, Interest>();
	private Handler mHandler = null;
	private Context mContext = null;
	private int FROM_WHERE = -1;

	public MyInterestAadapter(ArrayList<Interest> interestlist, Handler handler, int fromWhere, Context mContext) {
		mInterestlist = interestlist;
		mHandler = handler;
		this.mContext = mContext;
		FROM_WHERE = fromWhere;
		initData();
	}

	private void initData() {

		// Cleared first so each index 0..size-1 maps to the same Interest object the list holds at
		// that index, with no leftover keys.
		getIsSelected().clear();
		for (int i = 0; i < mInterestlist.size(); i++) {
			getIsSelected().put(i, mInterestlist.get(i));
		}

	}

	@Override
	public int getCount() {
		return mInterestlist.size();
	}

	public ArrayList<Interest> getInterestList() {
		return mInterestlist;
	}

	public HashMap<Integer, Interest> getIsSelected() {
		return isSelected;
	}

	@Override
	public Object getItem(int position) {
		return mInterestlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyInterestViewHolder holder = null;
		if (convertView == null) {
			holder = new MyInterestViewHolder();
			convertView = App.layoutinflater.inflate(R.layout.search_user_friend_interest_item_layout, null);
			holder.interest_name = (TextView) convertView.findViewById(R.id.search_user_my_interest_textView);
			holder.interest_state = (CheckBox) convertView.findViewById(R.id.search_user_my_interest_checkBox);
			convertView.setTag(holder);
		} else {

			holder = (MyInterestViewHolder) convertView.getTag();
		}

		final Interest interest = (Interest) getItem(position);
		if (null != interest) {

			if (interest.getInterest_name() != null) {
				holder.interest_name.setText(interest.getInterest_name());
			} else {
				// A null name clears the text so a recycled row does not keep the previous
				// interest's name.
				holder.interest_name.setText("");
			}

			// Set on every bind because rows are recycled, so a reused checkbox always reflects
			// this position's entry.
			holder.interest_state.setChecked(getIsSelected().get(position).isChecked());

		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setIsSelected(HashMap<Integer, Interest> isSelected) {
		this.isSelected = isSelected;
	}

}
