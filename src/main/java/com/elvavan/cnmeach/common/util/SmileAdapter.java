/*
 * Adapter that shows one drawable per entry of an int array of resource ids. Each row is inflated
 * from the given layout, and the drawable is set as the background of its iv_smile image. A zero
 * entry gets a base dialog background instead of an empty image.
 */
package com.elvavan.cnmeach.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class SmileAdapter extends BaseAdapter{

	/**
	 * Entries are drawable resource ids, and their count is the adapter's item count; a zero entry
	 * is treated as having no image.
	 */
	public int[] mList;
	private int[] textarry;

	private int simleitemheight;

	private int layoutid;

	private int columns;

	public SmileAdapter(int[] mList, int simleitemheight, int layoutid) {

		StringBuffer sf = new StringBuffer();
		for (int i = 0; i < mList.length; i++) {
			sf.append(mList[i] + " ");
		}

		this.mList = mList;
		this.textarry = textarry;
		this.simleitemheight = simleitemheight;
		this.layoutid = layoutid;
		this.columns = columns;
	}

	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int pos) {

		// Returns the boxed resource id at pos; an out-of-range pos throws from the array access.
		return mList[pos];
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup group) {

		// Recycled views are reused as they are; new ones are inflated without a parent, so root
		// layout parameters from the layout are not applied.
		if (v == null) {
			v = App.layoutinflater.inflate(layoutid, null);
		}

		ImageView iv_smile = (ImageView) v.findViewById(R.id.iv_smile);

		// Zero cannot be a valid resource id, so it marks an entry that falls back to the base
		// dialog background.
		if (mList[pos] != 0) {
			iv_smile.setBackgroundResource(mList[pos]);
		} else {
			
			iv_smile.setBackgroundResource(com.talrera.common.R.drawable.base_dialog_bg);
			
		}

		return v;
	}

}
