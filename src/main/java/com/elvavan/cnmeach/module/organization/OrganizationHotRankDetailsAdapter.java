/*
 * Shows a ranked list of OrganizationHotRank entries, one row per item, and reuses row views
 * through a ViewHolder kept as each view's tag. setItems swaps in the backing list and refreshes
 * the list, and getView binds a row from its item and position. The first three rows get preloaded
 * medal bitmaps and an orange badge, and later rows get a text label and a grey badge. The
 * constructor loads these shared images once through initDefaultBitmap. clear drops the list and
 * recycles them, so getCount reports zero rows afterwards.
 */
package com.elvavan.cnmeach.module.organization;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.OrganizationHotRank;

public class OrganizationHotRankDetailsAdapter extends ViewAdapter{
	private static final String TAG = "OrganizationHotRankDetailsAdapter";
	private ArrayList<OrganizationHotRank> items;
	private BaseActivity context;
	/**
	 * Medal bitmaps shared by every row for positions 0 to 2, loaded once in initDefaultBitmap and
	 * recycled in recycleDefaultBitmap.
	 */
	private Bitmap underworld_list_no1;
	private Bitmap underworld_list_no2;
	private Bitmap underworld_list_no3;
	/**
	 * Badge backgrounds for the one-based rank number: orange for the top three rows, grey for the
	 * rest.
	 */
	private BitmapDrawable activity_orange, activity_grey;
	public OrganizationHotRankDetailsAdapter(BaseActivity c){
		this.context = c;
		// Runs after context is assigned, because createBitmapDrawable in initDefaultBitmap reads
		// context.
		initDefaultBitmap();
	}
	
	@Override
	public void clear() {
		// Empties the list and drops it, so getCount returns 0, then recycles the shared images.
		if(items != null){
			items.clear();
			items = null;
		}
		recycleDefaultBitmap();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Reads items directly, so it throws if called before setItems or after clear.
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is the position itself.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout and looks up its child views once; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(R.layout.organization_hot_rank_details_item, null);
			viewHolder = new ViewHolder(); 
			viewHolder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			viewHolder.image_avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_avatar);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
			viewHolder.rank_ll = (LinearLayout) convertView.findViewById(R.id.rank_ll);
			viewHolder.title_tv_new = (TextView) convertView.findViewById(R.id.title_tv_new);
			viewHolder.level_num = (TextView) convertView.findViewById(R.id.level_num);
			viewHolder.level_layout = (LinearLayout)convertView.findViewById(R.id.level_layout);
			viewHolder.num = (ImageView) convertView.findViewById(R.id.num);
			viewHolder.level_num_new = (TextView) convertView.findViewById(R.id.level_num_new);
			viewHolder.voice_img = (ImageView) convertView.findViewById(R.id.voice_img);
			viewHolder.id_value_tv =  (TextView) convertView.findViewById(R.id.id_value_tv);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		final OrganizationHotRank info = items.get(position);
		
		// Both rank indicators are hidden first because a recycled view may still show the
		// previous row's indicator.
		viewHolder.num.setVisibility(View.GONE);
		viewHolder.txt_num.setVisibility(View.GONE);
		// Example: positions 0, 1 and 2 show the three medals; position 4 shows the text "No.5".
		switch(position){
			case 0:
				viewHolder.num.setImageBitmap(underworld_list_no1);
				viewHolder.num.setVisibility(View.VISIBLE);
				break;
			case 1:
				viewHolder.num.setImageBitmap(underworld_list_no2);
				viewHolder.num.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.num.setImageBitmap(underworld_list_no3);
				viewHolder.num.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.txt_num.setText("No." + (position + 1));
				viewHolder.txt_num.setVisibility(View.VISIBLE);
				break;
		}
		
		DataUtils.updateLevle(context, viewHolder.level_layout, info.getOrganizationLevel());
		
		viewHolder.image_avatar.loadImage(App.getBareFileId(info.getOrganizationLog()), false, 10.0f, getRecyleTag());
		
		// Example: a name "Alpha" with 12 of 50 members renders as "Alpha(12/50)".
		viewHolder.name_tv.setText(info.getOrganizationName() + "("+ info.getOrganizationCurrentNum()
				+ "/" + info.getOrganizationMaxNum() +")");
		
		// The stored color has no leading hash, so one is added, as in "FF0000" to "#FF0000".
		// Color.parseColor throws IllegalArgumentException on a malformed value. An empty color
		// falls back to black.
		if(!StringUtil.isNull(info.getOrganizationColor())){
			viewHolder.name_tv.setTextColor(Color.parseColor("#" + info.getOrganizationColor()));
		}else {
			viewHolder.name_tv.setTextColor(Color.BLACK);
		}
		
		viewHolder.title_tv.setText(String.format(context.getString(R.string.rank_hot_desc), info.getOrganizationFlowers()));
		// One-based rank as plain text, so position 0 shows "1".
		viewHolder.title_tv_new.setText(position + 1 + "");
		viewHolder.level_num_new.setText("LV" + info.getOrganizationLevel());
		
		//设置背景
		if(position==0){
			// Positions 0 to 2 share the orange badge, and every later position gets the grey one.
			viewHolder.title_tv_new.setBackgroundDrawable(activity_orange);
		}else if(position==1){
			viewHolder.title_tv_new.setBackgroundDrawable(activity_orange);
		}else if(position==2){
			viewHolder.title_tv_new.setBackgroundDrawable(activity_orange);
		}else{
			viewHolder.title_tv_new.setBackgroundDrawable(activity_grey);
		}
		
		if(!StringUtil.isNull(info.getOrganizationLevel() + "")){
			viewHolder.level_num.setVisibility(View.VISIBLE);
			viewHolder.level_num.setText(info.getOrganizationLevel() + "");
		}else{
			viewHolder.level_num.setVisibility(View.GONE);
		}
		viewHolder.level_num.setVisibility(View.GONE);
		
		//显示是否是机构大神
		if(info.getOrganizationTopVoice() == 1){
			viewHolder.voice_img.setVisibility(View.VISIBLE);
			viewHolder.voice_img.setBackgroundResource(R.anim.anim_organization_voice);
			final AnimationDrawable voiceAnim = (AnimationDrawable) viewHolder.voice_img.getBackground();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(voiceAnim != null){
						voiceAnim.start();
					}
				}
			}, 500);
		}else{
			viewHolder.voice_img.setVisibility(View.GONE);
			// Rows without the flag hide the icon and clear any animation left from a recycled
			// row.
			viewHolder.voice_img.clearAnimation();
		}
		
		viewHolder.id_value_tv.setText("");
		viewHolder.id_value_tv.setText(info.getOrganizationId() + "");
		
		return convertView;
	}

	@Override
	protected void initDefaultBitmap() {
		super.initDefaultBitmap();
		underworld_list_no1 = BitmapUtil.readBitMap(R.drawable.underworld_list_no1);
		underworld_list_no2 = BitmapUtil.readBitMap(R.drawable.underworld_list_no2);
		underworld_list_no3 = BitmapUtil.readBitMap(R.drawable.underworld_list_no3);
		
		activity_orange = BitmapUtil.createBitmapDrawable(context,R.drawable.activity_orange);
		activity_grey = BitmapUtil.createBitmapDrawable(context,R.drawable.activity_grey);
	}

	@Override
	protected void recycleDefaultBitmap() {
		RecycleBitmapUtils.recycleBitmap(underworld_list_no1);
		RecycleBitmapUtils.recycleBitmap(underworld_list_no2);
		RecycleBitmapUtils.recycleBitmap(underworld_list_no3);
		RecycleBitmapUtils.recycleBitmap(activity_orange);
		RecycleBitmapUtils.recycleBitmap(activity_grey);
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy, then asks the list to redraw.
	 */
	public void setItems(ArrayList<OrganizationHotRank> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	private class ViewHolder{
		public TextView txt_num;
		public NetworkedCacheableImageView image_avatar;
		public TextView name_tv;
		public TextView title_tv;
		public TextView rank_tv;
		public LinearLayout rank_ll, level_layout;
		public TextView title_tv_new;
		public TextView level_num;
		public ImageView num;
		public TextView level_num_new;
		public ImageView voice_img;
		public TextView id_value_tv;
	}
}
