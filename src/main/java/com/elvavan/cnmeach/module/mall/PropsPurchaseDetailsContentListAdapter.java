/*
 * Binds a list of prop purchase records to rows showing the item name, the price in coins or yuan,
 * and a day header above the first purchase of each day. Headers are computed into each Prop by
 * dateSort, which runs on every notifyDataSetChanged before the list redraws, so getView only
 * reads the stored text and shows or hides the header row. The constructor keeps the caller's list
 * by reference, so callers change that list and then call notifyDataSetChanged.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.Prop;

public class PropsPurchaseDetailsContentListAdapter extends ViewAdapter {

	
	/**
	 * The caller's list, not a copy; when it is null, getCount reports zero rows and getItem
	 * returns null.
	 */
	private ArrayList<Prop> mPrplist = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	
	public PropsPurchaseDetailsContentListAdapter(Context context,ArrayList<Prop> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mPrplist = list;
	}
	
	// Sets a date header text on the first item of each day
	private void dateSort(ArrayList<Prop> dataList){
		Date firstDate = null;
		for (Prop prop : dataList) {
			// Multiplying by 1000L turns the seconds value into milliseconds in long arithmetic,
			// so 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
			Date currentDate = new Date(prop.getPropBuyTime()*1000L);
			if(firstDate == null) {
				// The first row always gets a header.
				prop.setDisplayDateText(DateUtils.gettime(currentDate, mContext));
			}else{
				// Compares with the previous row only, so the headers mark day boundaries
				// correctly only when the list is ordered by buy time. Same-day rows have their
				// header cleared here.
				if(!StringUtil.sameDayCompare(currentDate, firstDate)) {
					prop.setDisplayDateText(DateUtils.gettime(currentDate, mContext));
				}else{
					prop.setDisplayDateText(null);
				}
			}
			// Despite its name, this holds the previous row's date for the next comparison.
			firstDate = currentDate;
		}
	}
	
	@Override
	public int getCount() {
		if(null != mPrplist && mPrplist.size() > 0) {
			return mPrplist.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null, and getView then skips binding.
		if(null != mPrplist && position < mPrplist.size()) {
			return mPrplist.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.props_purchase_details_content_list_item, null);

			holder.props_purchase_details_content_list_item_time_view = (RelativeLayout) convertView
					.findViewById(R.id.props_purchase_details_content_list_item_time_view);
			holder.props_purchase_details_content_list_item_time_view_tv = (TextView) convertView
					.findViewById(R.id.props_purchase_details_content_list_item_time_view_tv);
			
			holder.props_purchase_details_content_list_item_text_view = (RelativeLayout) convertView
					.findViewById(R.id.props_purchase_details_content_list_item_text_view);
			holder.props_purchase_details_content_list_item_name_tv = (TextView) convertView
					.findViewById(R.id.props_purchase_details_content_list_item_name_tv);
			holder.props_purchase_details_content_list_item_gold_tv = (TextView) convertView
					.findViewById(R.id.props_purchase_details_content_list_item_gold_tv);


			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		Prop buyProp = null;
		if(null != (buyProp = (Prop) getItem(position))) {
			String name = buyProp.getPropName();
			// Empty names set empty text, so a recycled row does not keep the previous purchase's
			// name.
			if(null != name && !StringUtil.isEmpty(name)) {
				name = mContext.getString(R.string.purchased) + buyProp.getPropName();
				holder.props_purchase_details_content_list_item_name_tv.setText(name);
			}else{
				holder.props_purchase_details_content_list_item_name_tv.setText("");
			}
			
			String gold = buyProp.getPropGold();
			if(null != gold && !StringUtil.isEmpty(gold)) {
				// For coins the text is label, space, amount, suffix, e.g. gold "50" gives
				// own_gold_coins_text + " 50" + get_gold_coins_text; RMB purchases swap in the RMB
				// amount and the yuan suffix, but only inside this branch, so a missing gold value
				// blanks the price even for RMB.
				gold = mContext.getString(R.string.own_gold_coins_text) +" "+ buyProp.getPropGold() + mContext.getString(R.string.get_gold_coins_text);
				
				if(Prop.MONEY_TYPE_RMB.equals(buyProp.getMoneyType())){
					gold = mContext.getString(R.string.own_gold_coins_text) +" "+ buyProp.getPropRmb() + mContext.getString(R.string.yuan);
				}
				holder.props_purchase_details_content_list_item_gold_tv.setText(gold);	
			}else{
				holder.props_purchase_details_content_list_item_gold_tv.setText("");
			}
			
			// Null text means dateSort found the same day as the row before; GONE removes the
			// header's space, not just its content.
			if(null != buyProp.getDisplayDateText()) {
				holder.props_purchase_details_content_list_item_time_view.setVisibility(View.VISIBLE);
				holder.props_purchase_details_content_list_item_time_view_tv.setText(buyProp.getDisplayDateText());
			}else{
				holder.props_purchase_details_content_list_item_time_view.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder{
		public RelativeLayout props_purchase_details_content_list_item_time_view;
		public TextView props_purchase_details_content_list_item_time_view_tv;
		public RelativeLayout props_purchase_details_content_list_item_text_view;
		public TextView props_purchase_details_content_list_item_name_tv;
		public TextView props_purchase_details_content_list_item_gold_tv;
	}

	@Override
	public void notifyDataSetChanged() {
		// Headers must be recomputed before the superclass notifies observers, or redrawn rows
		// would show headers from the old order.
		dateSort(mPrplist);
		super.notifyDataSetChanged();
	}
	
	
}
