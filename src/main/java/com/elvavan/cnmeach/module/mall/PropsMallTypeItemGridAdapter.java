/*
 * Lays out a list of props as grid rows of three for a list view, each row drawn by one
 * NewPropItem. The row count is rounded up and padded to a minimum of four, so trailing rows may
 * receive null props. A null list yields no rows.
 */
package com.elvavan.cnmeach.module.mall;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.view.NewPropItem;

import java.util.ArrayList;

import net.dalrira.Prop;

public class PropsMallTypeItemGridAdapter extends ViewAdapter {

	/**
	 * Must stay equal to the hardcoded 3 in getView, otherwise the row count and the slicing would
	 * disagree.
	 */
	private static int LINE_COUNT = 3;

	private BaseActivity mContext = null;

	private ArrayList<Prop> mProplist = null;

	private NewPropItem.OnItemClickListener listener = null;

	public PropsMallTypeItemGridAdapter(BaseActivity c,
										ArrayList<Prop> list, NewPropItem.OnItemClickListener listener) {
		mContext = c;

		mProplist = list;

		this.listener = listener;
	}

	// One row per LINE_COUNT props, with at least four rows
	@Override
	public int getCount() {
		int countTemp = 0;
		if (null != mProplist) {
            if ((mProplist.size() % LINE_COUNT) > 0) {
                // Example: seven props gives 7 / 3 = 2 with remainder 1, so 3 rows, then raised to
                // the minimum of 4.
                countTemp = (mProplist.size() / LINE_COUNT) + 1;
            } else {
                countTemp = mProplist.size() / LINE_COUNT;
            }
            if(countTemp < 4) countTemp = 4;
		} else {
            countTemp = 0;
        }
		return countTemp;
	}

	@Override
	public Object getItem(int position) {
		return mProplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewPropItem item = null;

		if (convertView == null) {

			item = new NewPropItem(mContext, 2);

			item.setRecycleTag(getRecyleTag());
		} else {
			// Recycled views are always NewPropItem instances, because that is the only view type
			// this adapter creates.
			item = (NewPropItem) convertView;
		}

		// Row n takes props 3n, 3n+1 and 3n+2. With seven props, row 2 gets only index 6, and row
		// 3 gets three nulls.
		int injection = position * 3;

		Prop prop1 = null;
		Prop prop2 = null;
		Prop prop3 = null;

		if (mProplist.size() > injection)
			prop1 = mProplist.get(injection);

		if (mProplist.size() > injection + 1)
			prop2 = mProplist.get(injection + 1);

		if (mProplist.size() > injection + 2)
			prop3 = mProplist.get(injection + 2);

		item.setProp(prop1, prop2, prop3);

		item.setTitle(null);

		item.setOnItemClickListener(listener);

		return item;
	}

}
