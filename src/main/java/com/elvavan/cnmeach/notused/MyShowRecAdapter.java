/*
 * Lays out ShowMainZoneItemInfo entries two per row in MyShowRecItem views and always reports at
 * least three rows. Row n maps to list indices 2n and 2n+1, and rows with no data are reset to
 * blank.
 */
package com.elvavan.cnmeach.notused;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.view.MyShowRecItem;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.ShowMainZoneItemInfo;

public class MyShowRecAdapter extends ViewAdapter {
	private BaseActivity mContext;
	private ArrayList<ShowMainZoneItemInfo> recList = null;
	private GiftPopWindow.OnMyShowRecItemClickCallback callback;
	
	private final String TAG = "MyShowRecAdapter";
	public MyShowRecAdapter(ArrayList<ShowMainZoneItemInfo> list,BaseActivity context,GiftPopWindow.OnMyShowRecItemClickCallback callback){
		super();
		this.recList = list;
		this.mContext = context;
		this.callback = callback;
	}
	
	/**
	 * Also drops the activity and callback references, besides the base clear.
	 */
	@Override
	public void clear(){
		super.clear();
		mContext = null;
		callback = null;
	}
	
	public void setSendList(ArrayList<Gifts> list){
	}
	
	@Override
	public int getCount() {
		// The row count is the item count divided by two and rounded up, with a floor of three: 5
		// items give 3 rows, 7 give 4, and 0 give 3 empty rows.
		int count = recList.size()%2 > 0  ?  (recList.size()/2)+1 : recList.size()/2;
		if(count < 3)
			count = 3;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return recList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyShowRecItem item;
		// A recycled view is reused as a MyShowRecItem and reset before filling, so no slot keeps
		// an earlier row's data.
		if(convertView == null) {
			item = new MyShowRecItem(mContext,callback,recList);
		} else {
			item = (MyShowRecItem) convertView;
		}
		item.reset();
		
		
		// With 5 items, row 2 shows index 4 in slot 0 and gets null in slot 1, since index 5 is
		// missing. A row below the item count but past the data gets two null slots before
		// showItems. A row at or past the count is only reset.
		if(position < recList.size()){
			if(recList.size() > 2*position){
				item.setItemInfo(0, recList.get(2*position));
				item.setIndex(0, (2*position));
			}else{
				item.setItemInfo(0, null);
			}
			
			if(recList.size() > (2*position + 1)){
				item.setItemInfo(1, recList.get(2*position + 1));
				item.setIndex(1, (2*position + 1));
			}else{
				item.setItemInfo(1, null);
			}		
			item.showItems();
		}else{
			item.reset();
		}
			
		return item;

	}

	public void setCallback(GiftPopWindow.OnMyShowRecItemClickCallback callback) {
		this.callback = callback;
	}

}
