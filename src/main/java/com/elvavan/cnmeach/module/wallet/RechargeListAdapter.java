/*
 * Feeds the recharge offer list, one row per RechargeItem, showing the gold amount, an optional
 * award line, the price with a ￥ sign, a discount badge and an icon picked by price band. It keeps
 * the caller's list, not a copy, so changes made to that list show after notifyDataSetChanged.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.RechargeItem;

public class RechargeListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RechargeItem> list;

	public RechargeListAdapter(Context context,ArrayList<RechargeItem> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// Each row is inflated once and its child views are cached in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if(convertView == null){
			
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_recharge_item, null);
			viewHolder.favorableIcon= (ImageView) convertView.findViewById(R.id.item_gold_favorable);
			viewHolder.rmbIcon = (NetworkedCacheableImageView) convertView.findViewById(R.id.item_rmb_icon);
			viewHolder.goldText = (TextView) convertView.findViewById(R.id.item_gold_num);
			viewHolder.awardText = (TextView) convertView.findViewById(R.id.item_award_num);
			viewHolder.rmbText = (TextView) convertView.findViewById(R.id.item_rmb_num);
			viewHolder.awardLayout = (LinearLayout) convertView.findViewById(R.id.item_award_ll);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each branch below sets visibility both ways, because a recycled row still carries the
		// previous item's state.
		RechargeItem item = list.get(position);
		
		//优惠标签
		if("true".equals(item.getFavorable())){
			viewHolder.favorableIcon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.favorableIcon.setVisibility(View.GONE);
		}
		
		//金币数
		viewHolder.goldText.setText(item.getGold() + "金币");
		
		//赠送金币数
		if(TextUtils.isEmpty(item.getAwarddesc())){
			viewHolder.awardLayout.setVisibility(View.GONE);
		}else{
			viewHolder.awardLayout.setVisibility(View.VISIBLE);
			viewHolder.awardText.setText(item.getAwarddesc());
		}

		viewHolder.rmbText.setText("￥" + item.getRmb());
		//金币icon
		if(TextUtils.isEmpty(item.getRmb())){
			viewHolder.rmbIcon.setImageResource(R.drawable.tips_money_2);
		} else {
            // Bands include their upper bound: up to 30 gives money_1, 31 to 100 money_2, 101 to
            // 1000 money_3 and above 1000 money_4, and an empty price also gets money_2; a
            // non-empty price must be whole decimal text for parseInt.
            int rmb = Integer.parseInt(item.getRmb());

            if (rmb <= 30) {
                viewHolder.rmbIcon.setImageResource(R.drawable.tips_money_1);
            } else if (30 < rmb && rmb <= 100) {
                viewHolder.rmbIcon.setImageResource(R.drawable.tips_money_2);
            } else if (100 < rmb && rmb <= 1000) {
                viewHolder.rmbIcon.setImageResource(R.drawable.tips_money_3);
            } else {
                viewHolder.rmbIcon.setImageResource(R.drawable.tips_money_4);
            }
        }
			return convertView;
	}
	
	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	class ViewHolder {
		private ImageView favorableIcon;
		private NetworkedCacheableImageView rmbIcon;
		private TextView goldText;
		private TextView awardText;
		private TextView rmbText;
		private LinearLayout awardLayout;
	}
}
