/*
 * Adapter that lists ConsumePackage offers as rows, each showing a price line, an optional tag and
 * an action button. Row backgrounds depend on whether the row is first, last or in between.
 * Tapping a row's button sends a message through the Handler given to the constructor, with what
 * set to SETTINGSUBNOTTICE and obj set to that package, so the owner handles the choice.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.ConsumePackage;

public class SettingSubnoticeAdapter extends BaseAdapter {
	/**
	 * Message code the owning Handler checks to recognise a button tap from this list.
	 */
	public static final int SETTINGSUBNOTTICE = 1;
	private Context mContext;
	private Resources mres;
	private ArrayList<ConsumePackage> mlist;
	private Handler mHandler;
	private int position_;

	public SettingSubnoticeAdapter(Context ctx,
			ArrayList<ConsumePackage> list, Handler _handler) {
		mContext = ctx;
		mlist = list;
		mHandler = _handler;
		mres = ctx.getResources();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null on an empty list; getView then leaves the row unfilled.
		if (mlist.size() > 0) {
			return mlist.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder{
		private LinearLayout layout;
		private TextView tagText;
		private TextView priceText;
		private Button actionButton;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		position_ = position;
		final ViewHolder holder;
		
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(2131428287, null);
			holder = new ViewHolder();
			
			holder.layout = (LinearLayout) convertView.findViewById(R.id.settingsubnotice_layout);
			holder.tagText = (TextView) convertView.findViewById(R.id.tag_label);
			holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
			holder.actionButton = (Button) convertView.findViewById(R.id.action_button);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ConsumePackage item = (ConsumePackage)getItem(position);
		if (item != null) {
			// Picks the row and button backgrounds by place: first row, last row, or any middle
			// row.
			if (position == 0) {
				holder.layout.setBackgroundResource(2131235019);
				holder.actionButton.setBackgroundResource(2131235543);
			} else if (position == getCount() -1) {
				holder.layout.setBackgroundResource(2131235025);
				holder.actionButton.setBackgroundResource(2131235546);
			} else if (getCount() - 1 == 0){ 
				holder.layout.setBackgroundResource(2131235028);
				holder.actionButton.setBackgroundResource(2131235543);
				
			} else {
				holder.layout.setBackgroundResource(2131235022);
				holder.actionButton.setBackgroundResource(2131235546);
				
			}
			holder.priceText.setText(item.getPrice() + mres.getString(2131628571) +mres.getString(2131628062)+ item.getPeople() + mres.getString(2131627397));
			// A non-empty description drives the tag and button text; an empty one makes the
			// button show the price per person.
			if (item.getDescription().length() > 0) {
				// the part up to and including "%" is the tag, the rest is the button text
				if (item.getDescription().contains("%")) {
					// Text up to and including the first percent sign becomes the tag and the rest
					// becomes the button label; for example 20%Buy gives tag 20% and button Buy.
					// With no percent sign the whole description is the label.
					holder.tagText.setText(item.getDescription().substring(0, item.getDescription().indexOf("%")+1));
					holder.tagText.setVisibility(View.VISIBLE);
				} else {
					holder.tagText.setVisibility(View.GONE);
				}
				
				if (item.getDescription().contains("%")) {
					holder.actionButton.setText(item.getDescription().substring(item.getDescription().indexOf("%")+1));
				} else {
					holder.actionButton.setText(item.getDescription());
				}
				
				holder.priceText.setVisibility(View.VISIBLE);
			} else {
				holder.tagText.setVisibility(View.GONE);
				holder.priceText.setText(item.getPrice() + mres.getString(2131624609) +"/"+ item.getPeople() + mres.getString(2131625113));
				// Integer division of price by people; for example 30 and 3 give 10, and 7 and 2
				// give 3.
				String money = ""+ Integer.parseInt(item.getPrice())/Integer.parseInt(item.getPeople());
				holder.actionButton.setText(mres.getString(2131625371)+money+ mres.getString(2131624609) +"/"+ mres.getString(2131625113));
			}
			
			// The listener captures this row's item, so a recycled view reports the package it now
			// shows.
			holder.actionButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = mHandler.obtainMessage();
					msg.obj = item;
					msg.what = SETTINGSUBNOTTICE;
					mHandler.sendMessage(msg);
				}
			});
			
		}
		
		return convertView;
	}

}
