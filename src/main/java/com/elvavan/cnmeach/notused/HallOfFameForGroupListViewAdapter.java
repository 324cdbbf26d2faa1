/*
 * Lays out celebrities three to a row: each row shows slots position*3 to position*3+2 and passes
 * null for slots past the end. Some rows also show a section marker, placed from the zhiZunNum and
 * superNum counts that HallOfFameForGroupParser holds in static fields. Rows are reused by casting
 * convertView back to CommonMingRenItem.
 */
package com.elvavan.cnmeach.notused;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.view.mingren.CommonMingRenItem;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;
import net.welvelix.parser.iq.HallOfFameForGroupParser;

public class HallOfFameForGroupListViewAdapter extends NewViewAdapter {

	private BaseActivity mContext;
	/**
	 * The second constructor keeps this empty list; the first replaces it with the caller's list.
	 */
	private ArrayList<ALCelebrity> celebrities = new ArrayList<ALCelebrity>();

	public HallOfFameForGroupListViewAdapter(BaseActivity context,
			ArrayList<ALCelebrity> celebrities) {
		this.celebrities = celebrities;
		mContext = context;
	}

	public HallOfFameForGroupListViewAdapter(BaseActivity context) {
		mContext = context;
	}

	/**
	 * Clears and refills the list, so it replaces the contents rather than adding to them, and it
	 * changes the list object given to the constructor. A null argument is ignored.
	 */
	public void appendToList(ArrayList<ALCelebrity> isr) {
		if (null == isr) {
			return;
		}

		celebrities.clear();
		celebrities.addAll(isr);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// This is the number of rows, rounded up: 7 items gives 7/3 + 1 = 3 rows.
		if (celebrities.size() % 3 > 0) {
			return celebrities.size() / 3 + 1;
		}
		return celebrities.size() / 3;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat celebrity list by position, not by row.
		return celebrities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getRealCount() {
		// Item count, as opposed to the row count from getCount.
		return (celebrities.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonMingRenItem commonMingRenItem = null;

		if (convertView == null) {
			commonMingRenItem = new CommonMingRenItem(mContext);
		} else {
			commonMingRenItem = (CommonMingRenItem) convertView;
		}

		if (position < celebrities.size()) {
			System.out.println("------position" + position + " celebrities"
					+ celebrities.size());
			if (celebrities.size() > (position * 3))
				commonMingRenItem.setGift(0, celebrities.get(position * 3));
			else
				commonMingRenItem.setGift(0, null);

			if (celebrities.size() > (position * 3 + 1))
				commonMingRenItem.setGift(1, celebrities.get(position * 3 + 1));
			else
				commonMingRenItem.setGift(1, null);

			if (celebrities.size() > (position * 3 + 2))
				commonMingRenItem.setGift(2, celebrities.get(position * 3 + 2));
			else
				commonMingRenItem.setGift(2, null);
			commonMingRenItem.setRecycleTag("");
			int zhiZunPos = 0;
			int superPos = 0;
			// zhiZunPos is ceil(zhiZunNum / 3) and superPos adds ceil(superNum / 3). With
			// zhiZunNum 4 and superNum 3, the markers land on rows 2 and 3.
			if (HallOfFameForGroupParser.zhiZunNum % 3 != 0) {
				zhiZunPos = HallOfFameForGroupParser.zhiZunNum / 3 + 1;
			} else {
				zhiZunPos = HallOfFameForGroupParser.zhiZunNum / 3;
			}
			if (HallOfFameForGroupParser.superNum % 3 != 0) {
				superPos = zhiZunPos + HallOfFameForGroupParser.superNum / 3
						+ 1;
			} else {
				superPos = zhiZunPos + HallOfFameForGroupParser.superNum / 3;
			}
			// Row 0 is tested first, so it keeps its marker even when zhiZunPos is 0.
			if (position == 0) {
				commonMingRenItem.showMingren(R.drawable.mingyuandi);// 名媛
			} else if (position == zhiZunPos) {
				commonMingRenItem.showMingren(R.drawable.zhiyuandi);// 至尊大名人
			} else if (position == superPos) {
				commonMingRenItem.showMingren(R.drawable.chaoyuandi);// 超级大名人
			} else {
				commonMingRenItem.showMingren(-1);

			}
		} else {
			// Rows whose index is not below the item count are reset instead of filled.
			commonMingRenItem.reset();
		}
		return commonMingRenItem;
	}
}
