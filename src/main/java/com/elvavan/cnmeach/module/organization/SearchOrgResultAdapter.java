/*
 * Binds organization search results to recycled rows that show a logo, the name with member
 * counts, the level, a weekly figure and an id label. setItems swaps the list and redraws. getView
 * fills each row through a cached ViewHolder. Default images are read in the constructor through
 * initDefaultBitmap. clear releases those images and drops the list, so getCount returns zero.
 */
package com.elvavan.cnmeach.module.organization;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.SearchOrgResultInfo;

public class SearchOrgResultAdapter extends ViewAdapter {
	/**
	 * Loaded in initDefaultBitmap and released in recycleDefaultBitmap.
	 */
	private Bitmap underworld_list_no1;
	private Bitmap underworld_list_no2;
	private Bitmap underworld_list_no3;
	private ArrayList<SearchOrgResultInfo> items;
	private BitmapDrawable activity_orange;
	//activity grey
	private BitmapDrawable activity_grey;
	private BaseActivity context;

	private static final String TAG = SearchOrgResultAdapter.class
			.getSimpleName();

	public SearchOrgResultAdapter(BaseActivity context){
		// The activity is stored before initDefaultBitmap runs, because the drawables are created
		// from it.
		this.context = context;
		initDefaultBitmap();
	}

	@Override
	public void clear() {
		if (items != null) {
			items.clear();
			items = null;
		}
		recycleDefaultBitmap();
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child lookups are cached in the tag; recycled rows read
		// them back with getTag.
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(
					2131428250, null);
			holder = new ViewHolder();
			holder.iv_avatar = (NetworkedCacheableImageView) convertView
					.findViewById(2131298590);
			holder.tv_name = (TextView) convertView
					.findViewById(2131302738);
			holder.tv_level = (TextView) convertView.findViewById(2131302670);
			holder.tv_weekgp = (TextView) convertView
					.findViewById(2131303066);
			holder.tv_id = (TextView) convertView
					.findViewById(2131302622);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SearchOrgResultInfo item = items.get(position);
		// The placeholder goes first so a recycled row shows no stale logo while the new one
		// loads.
		holder.iv_avatar.setImageResource(2131234419);
		String imgurl = App.getBareFileId(item.getOrgSmallLog());
		holder.iv_avatar.loadImage(imgurl, false, 10, getRecyleTag());

		// The id "1000" gets a fixed "Lv∞" label and a bare name; any other id shows, for example,
		// "LV3" and "Name(12/50)".
		if(item.getOrgId().equals("1000")){
			holder.tv_level.setText("Lv∞");
			holder.tv_name.setText(item.getOrgName());
		}else{
			holder.tv_level.setText("LV" + item.getOrgLevel());
			holder.tv_name.setText(item.getOrgName()+"("+item.getOrgCurnum()+"/"+item.getOrgMaxNum()+")");
		}

		// The colour is hex without the hash, so "00AA00" becomes "#00AA00"; black resets a
		// recycled row when none is given.
		if(!StringUtil.isNull(item.getOrgNameColor())){
			holder.tv_name.setTextColor(Color.parseColor("#"+item.getOrgNameColor()));
		}else{
			holder.tv_name.setTextColor(Color.BLACK);
		}

		// The weekly value is formatted into a string resource through the application context.
		String lvStr = String.format(App.ctx.getResources().getString(2131627181), item.getOrgWeekGp());
		holder.tv_weekgp.setText(lvStr);

		final String label = App.ctx
				.getString(2131625526);
		// The label text is joined directly in front of the organization id.
		String level = label + item.getOrgId();
		holder.tv_id.setText(level);

		return convertView;
	}

	@Override
	protected void initDefaultBitmap() {
		super.initDefaultBitmap();
		underworld_list_no1 = BitmapUtil
				.readBitMap(2131235861);
		underworld_list_no2 = BitmapUtil
				.readBitMap(2131235862);
		underworld_list_no3 = BitmapUtil
				.readBitMap(2131235863);
		activity_orange = BitmapUtil.createBitmapDrawable(context,2131230818);
		activity_grey = BitmapUtil.createBitmapDrawable(context,2131230817);
	}

	public void setItems(ArrayList<SearchOrgResultInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected void recycleDefaultBitmap() {
		// Releases the five images loaded in initDefaultBitmap; clear calls this.
		RecycleBitmapUtils.recycleBitmap(underworld_list_no1);
		RecycleBitmapUtils.recycleBitmap(underworld_list_no2);
		RecycleBitmapUtils.recycleBitmap(underworld_list_no3);
		RecycleBitmapUtils.recycleBitmap(activity_orange);
		RecycleBitmapUtils.recycleBitmap(activity_grey);
	}

	private class ViewHolder {
		public NetworkedCacheableImageView iv_avatar;
		public TextView tv_name;
		public TextView tv_level;
		public TextView tv_id;
		public TextView tv_weekgp;
	}

}
