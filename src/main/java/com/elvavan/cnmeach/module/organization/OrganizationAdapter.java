/*
 * Fills a ranked organization list. Each row shows its position as an image for the first three
 * rows and as "No.n" text after that, along with a logo, the name with current and maximum
 * members, a weekly value and a level. getView inflates a row once, caches its views in a
 * ViewHolder stored as the view tag, and then rebinds every field from the item at that position.
 * The rank images and the orange and grey badge backgrounds are loaded once from the constructor
 * and recycled by clear, which also empties and drops the item list.
 */
package com.elvavan.cnmeach.module.organization;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.OrganizationItem;

public class OrganizationAdapter extends ViewAdapter {
	private final static String TAG = "OrganizationAdapter";

	/**
	 * The three rank images are used for positions 0, 1 and 2.
	 */
	private Bitmap underworld_list_no1;
	private Bitmap underworld_list_no2;
	private Bitmap underworld_list_no3;
	/**
	 * Badge backgrounds behind the rank number: orange for the first three rows and grey for the
	 * rest.
	 */
	private BitmapDrawable activity_orange;
	private BitmapDrawable activity_grey;

	private BaseActivity context;
	private ArrayList<OrganizationItem> items;

	public OrganizationAdapter(BaseActivity context) {
		this.context = context;
		initDefaultBitmap();
	}

	/**
	 * Empties the same list object passed to setItems and then recycles the shared bitmaps. Within
	 * this class only the constructor loads them again.
	 */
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
		// A null list counts as zero rows, both before setItems and after clear.
		return items != null ? items.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated without a parent only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(
					R.layout.underworld_organization_list_row_new, null);
			holder = new ViewHolder();
			holder.txt_num = (TextView) convertView
					.findViewById(R.id.txt_num);
			holder.image_avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.userimg);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.rank_ll = (LinearLayout) convertView
					.findViewById(R.id.rank_ll);
			holder.title_tv_new = (TextView) convertView
					.findViewById(R.id.activity_title_tv);
			holder.level_num = (TextView) convertView
					.findViewById(R.id.activity_level_tv);
			holder.level_layout = (LinearLayout) convertView
					.findViewById(R.id.activity_level_layout);
			holder.num = (ImageView) convertView.findViewById(R.id.num);
			holder.level_num_new = (TextView) convertView
					.findViewById(R.id.activity_level_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrganizationItem item = items.get(position);
		// Both rank views are hidden first because a recycled row may still show the previous
		// row's rank; then exactly one is shown. Example: position 4 gets the text "No.5".
		holder.num.setVisibility(View.GONE);
		holder.txt_num.setVisibility(View.GONE);
		switch (position) {
			case 0:
				holder.num.setImageBitmap(underworld_list_no1);
				holder.num.setVisibility(View.VISIBLE);
				break;

			case 1:
				holder.num.setImageBitmap(underworld_list_no2);
				holder.num.setVisibility(View.VISIBLE);
				break;

			case 2:
				holder.num.setImageBitmap(underworld_list_no3);
				holder.num.setVisibility(View.VISIBLE);
				break;

			default:
				holder.txt_num.setText("No." + (position + 1));
				holder.txt_num.setVisibility(View.VISIBLE);
				break;
		}
		// TODO 如果要换默认图标就改下这个方法和这个图标
		DataUtils.updateLevle(context,holder.level_layout,item.getLevel());
		// The default icon is set before loadImage so that a recycled row does not keep the
		// previous row's logo.
		holder.image_avatar
				.setImageResource(R.drawable.underworld_category_icon);
		String imageID = App.getBareFileId(item.getLogo());
		holder.image_avatar.loadImage(imageID, false, 10,
				getRecyleTag());
		// Example: name "A" with 12 current and 50 maximum members shows as "A(12/50)".
		holder.name_tv.setText(item.getName() + "(" + item.getCurNum() + "/"
				+ item.getMaxNum() + ")");
		// The colour is stored without '#', so "FF0000" becomes "#FF0000"; Color.parseColor throws
		// IllegalArgumentException on text it cannot parse. Rows without a colour are set back to
		// black because recycled rows keep the previous colour.
		if (!StringUtil.isNull(item.getNamecolor())) {
			holder.name_tv.setTextColor(Color.parseColor("#"
					+ item.getNamecolor()));
		} else {
			holder.name_tv.setTextColor(Color.BLACK);
		}
		holder.title_tv.setText(String.format(context
				.getString(R.string.weekly_mission), item.getWeekgp()));
		// 暂时只在头三名的背景设置橙色背景的单位
		holder.title_tv_new.setText("" + (position + 1));
		// Example: level 3 shows as "LV3".
		holder.level_num_new.setText("LV" + item.getLevel());
		switch (position) {
			case 0:
				holder.title_tv_new.setBackgroundDrawable(activity_orange);
				break;
			case 1:
				holder.title_tv_new.setBackgroundDrawable(activity_orange);
				break;
			case 2:
				holder.title_tv_new.setBackgroundDrawable(activity_orange);
				break;

			default:
				holder.title_tv_new.setBackgroundDrawable(activity_grey);
		}

		// The level title view is made visible only when the item has a title.
		if (!StringUtil.isNull(item.getLeveltitle())) {
			holder.level_num.setVisibility(View.VISIBLE);
			holder.level_num.setText(item.getLeveltitle());
		} else {
			holder.level_num.setVisibility(View.GONE);
		}
		holder.level_num.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Rank images load as plain bitmaps, while the badge backgrounds are built as drawables
	 * through the activity context.
	 */
	@Override
	protected void initDefaultBitmap() {
		super.initDefaultBitmap();
		underworld_list_no1 = BitmapUtil
				.readBitMap(R.drawable.underworld_list_no1);
		underworld_list_no2 = BitmapUtil
				.readBitMap(R.drawable.underworld_list_no2);
		underworld_list_no3 = BitmapUtil
				.readBitMap(R.drawable.underworld_list_no3);
		activity_orange = BitmapUtil.createBitmapDrawable(context,
				R.drawable.orange_layout_bg);
		activity_grey = BitmapUtil.createBitmapDrawable(context,
				R.drawable.grey_layout_bg);

	}

	/**
	 * Recycles every bitmap created in initDefaultBitmap; rows drawn after this would use recycled
	 * bitmaps.
	 */
	@Override
	protected void recycleDefaultBitmap() {
		RecycleBitmapUtils.recycleBitmap(underworld_list_no1);
		RecycleBitmapUtils.recycleBitmap(underworld_list_no2);
		RecycleBitmapUtils.recycleBitmap(underworld_list_no3);
		RecycleBitmapUtils.recycleBitmap(activity_orange);
		RecycleBitmapUtils.recycleBitmap(activity_grey);
	}

	private class ViewHolder {
		public TextView txt_num;
		public NetworkedCacheableImageView image_avatar;
		public TextView name_tv;
		public TextView title_tv;
		public TextView rank_tv;
		public LinearLayout rank_ll;
		public TextView title_tv_new;
		public TextView level_num;
		public LinearLayout level_layout;
		public ImageView num;
		public TextView level_num_new;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so a later clear() also empties the
	 * caller's list.
	 */
	public void setItems(ArrayList<OrganizationItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

}
