/*
 * Adapts a list of organization ranking entries into list rows. setItems keeps the caller's list
 * and refreshes the view. getView inflates a row once, caches its child views in a ViewHolder, and
 * refills it on every bind. The adapter has two modes, chosen by setForRecentVistOrg. The ranking
 * mode shows medal images for the first three positions, "No.N" text after them, and a weekly
 * value line. The recent-visit mode shows the organization id as the title and makes the avatar
 * clickable through the listener from setIconClickListener. Medal bitmaps and label backgrounds
 * are loaded in the constructor and recycled by clear().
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

import net.dalrira.OrganizationWeiWangRank;

public class OrganizationWeiWangRankDetailsAdapter extends ViewAdapter {
	private static final String TAG = OrganizationWeiWangRankDetailsAdapter.class.getSimpleName();
	private BaseActivity context;
	/**
	 * getView reads this at bind time, so change it before setItems or call notifyDataSetChanged
	 * afterwards.
	 */
	private boolean isForRecentVistOrg = false;
	/**
	 * This is the caller's list, not a copy. clear() empties that same list for anyone else
	 * holding it.
	 */
	private ArrayList<OrganizationWeiWangRank> items;
	/**
	 * These medal images are shown for positions 0 to 2 in ranking mode.
	 */
	private Bitmap underworld_list_no1;
	private Bitmap underworld_list_no2;
	private Bitmap underworld_list_no3;
	private View.OnClickListener onIconClickListener;
	/**
	 * The orange label background is used for the first three rows and the grey one for all
	 * others.
	 */
	private BitmapDrawable activity_orange;
	private BitmapDrawable activity_grey;
	public OrganizationWeiWangRankDetailsAdapter(BaseActivity Context) {
		super();
		this.context = Context;
		// The bitmaps are loaded at construction, so every row can use them without a load check.
		initDefaultBitmap();
	}
	
	/**
	 * The row position is stored as the view's tag so the shared listener can tell which row was
	 * tapped. Without a listener nothing is attached, so set the listener before rows are bound.
	 */
	private void setupIconClickEvent(int position, View view) {
		if (onIconClickListener != null) {
			view.setTag(Integer.valueOf(position));
			view.setOnClickListener(onIconClickListener);
		}
	}
	
	/**
	 * Afterwards items is null and getCount returns 0. The default bitmaps are recycled, so the
	 * adapter should not draw rows again.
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
		// A null or empty list both report 0 rows.
		if (items != null && items.size() > 0) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here. The list view only asks for positions below getCount.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. Otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(R.layout.ranklist_details_organization_weiwang_item, null);
			holder = new ViewHolder();
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.image_avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_avatar);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.rank_ll = (LinearLayout) convertView.findViewById(R.id.rank_ll);
			holder.title_tv_new = (TextView) convertView.findViewById(R.id.title_tv_new);
			holder.level_num = (TextView) convertView.findViewById(R.id.level_num);
			holder.level_layout = (LinearLayout) convertView.findViewById(R.id.level_layout);
			holder.num = (ImageView) convertView.findViewById(R.id.num);
			holder.level_num_new= (TextView) convertView.findViewById(R.id.level_num_new);
			holder.voice_img = (ImageView) convertView.findViewById(R.id.voice_img);
			holder.id_icon = (ImageView) convertView.findViewById(R.id.id_icon);
			holder.id_value_tv = (TextView) convertView.findViewById(R.id.id_value_tv);
			convertView.setTag(holder);
		}
		else {

			holder = (ViewHolder) convertView.getTag();
		}
		OrganizationWeiWangRank organizationWeiWangRank = items.get(position);
		// Both rank markers are hidden first, because a recycled row may still show the previous
		// row's medal or "No." text.
		holder.num.setVisibility(View.GONE);
		holder.txt_num.setVisibility(View.GONE);
		if(!isForRecentVistOrg){
			// For example, position 0 shows the first medal, and position 4 falls to the default
			// branch and shows "No.5".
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
				holder.txt_num.setText("No."+(position+1));
				holder.txt_num.setVisibility(View.VISIBLE);
				break;
			}
			
			
			// The weekly value is formatted into the org_this_week_wei_wang_value string resource.
			holder.title_tv.setText(String.format(context.getString(R.string.org_this_week_wei_wang_value), organizationWeiWangRank.getOrganizationWeekGp()));
			
		}else{
			holder.id_icon.setVisibility(View.VISIBLE);
			holder.title_tv.setText(organizationWeiWangRank.getOrganizationId() + "");
			// Only this mode makes the avatar clickable. Its tag carries the row position.
			setupIconClickEvent(position, holder.image_avatar);
		}

		DataUtils.updateLevle(context, holder.level_layout, organizationWeiWangRank.getOrganizationLevel());
		
		String logStr = App.getBareFileId(organizationWeiWangRank.getOrganizationLog());
		// The logo is loaded from the bare file id under the adapter's recycle tag.
		holder.image_avatar.loadImage(logStr, false, 10,getRecyleTag());
		
		// The name is followed by the member counts, so 12 of 50 members reads "Name(12/50)".
		holder.name_tv.setText(organizationWeiWangRank.getOrganizationName() + "("+organizationWeiWangRank.getOrganizationCurrentNum()+"/"+organizationWeiWangRank.getOrganizationMaxNum()+")");


		if (!StringUtil.isNull(organizationWeiWangRank.getOrganizationColor())) {
			// The colour is stored without a leading '#'. Color.parseColor throws
			// IllegalArgumentException when the joined string is not a valid colour.
			holder.name_tv.setTextColor(Color.parseColor("#"+organizationWeiWangRank.getOrganizationColor()));

		}else{
			holder.name_tv.setTextColor(Color.BLACK);
		}

		// This label shows the 1-based rank, so position 0 shows "1".
		holder.title_tv_new.setText((position+1)+"");
		holder.level_num_new.setText("LV"+organizationWeiWangRank.getOrganizationLevel());
		if(position ==0){
			holder.title_tv_new.setBackgroundDrawable(activity_orange);
		}else if(position ==1){
			holder.title_tv_new.setBackgroundDrawable(activity_orange);
		}else if(position ==2){
			holder.title_tv_new.setBackgroundDrawable(activity_orange);
		}else{
			holder.title_tv_new.setBackgroundDrawable(activity_grey);
		}
		
		if (!StringUtil.isNull(organizationWeiWangRank.getOrganizationLevel() + "")) {
			holder.level_num.setVisibility(View.VISIBLE);
			holder.level_num.setText(organizationWeiWangRank.getOrganizationLevel() + "");
		} else {
			holder.level_num.setVisibility(View.GONE);
		}
		holder.level_num.setVisibility(View.GONE);
		
		// A value of 1 shows the animated voice icon. The animation starts 500 ms later on a
		// Handler bound to the calling thread's looper, using the drawable captured at this bind.
		if (organizationWeiWangRank.getOrganizationTopVoice() == 1) {
			holder.voice_img.setVisibility(View.VISIBLE);
			holder.voice_img.setBackgroundResource(R.anim.voice_animation);
			final AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_img.getBackground();
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (voiceAnimation != null) {
						voiceAnimation.start();
					}
				}
			}, 500);
			
		} else {
			// Any other value hides the icon, so a recycled row does not keep a previous row's
			// icon.
			holder.voice_img.setVisibility(View.GONE);
			holder.voice_img.clearAnimation();
		}
		holder.id_value_tv.setText("");
		// The organization id is written on every bind, in both modes.
		holder.id_value_tv.setText(organizationWeiWangRank.getOrganizationId() + "");
		return convertView;
	}
	
	/**
	 * This holder caches each row's child views so that findViewById runs only once per inflated
	 * row.
	 */
	private class ViewHolder {
		public TextView id_value_tv;
		public ImageView id_icon;
		public LinearLayout rank_ll;
		public ImageView num;
		public NetworkedCacheableImageView image_avatar;
		public TextView name_tv;
		public TextView title_tv;
		public TextView title_tv_new;
		public TextView level_num;
		public TextView level_num_new;
		public TextView rank_tv;
		public TextView txt_num;
		public ImageView voice_img;
		public LinearLayout level_layout;
		public TextView id_tv;
	}
	
	@Override
	protected void initDefaultBitmap() {
		// The parent's defaults load first, then this adapter's medal bitmaps and label drawables.
		super.initDefaultBitmap();
		underworld_list_no1 = BitmapUtil.readBitMap(R.drawable.underworld_list_no1);
		underworld_list_no2 = BitmapUtil.readBitMap(R.drawable.underworld_list_no2);
		underworld_list_no3 = BitmapUtil.readBitMap(R.drawable.underworld_list_no3);
		activity_orange = BitmapUtil.createBitmapDrawable(context, R.drawable.activity_orange_label_backgroud);
		activity_grey = BitmapUtil.createBitmapDrawable(context, R.drawable.activity_grey_label_backgroud);
	}
	
	@Override
	protected void recycleDefaultBitmap() {
		// These are the five drawables loaded in initDefaultBitmap. Rows drawn after this would
		// use recycled bitmaps.
		RecycleBitmapUtils.recycleBitmap(underworld_list_no1);
		RecycleBitmapUtils.recycleBitmap(underworld_list_no2);
		RecycleBitmapUtils.recycleBitmap(underworld_list_no3);
		RecycleBitmapUtils.recycleBitmap(activity_orange);
		RecycleBitmapUtils.recycleBitmap(activity_grey);
	}

	public void setForRecentVistOrg(boolean isForRecentVistOrg) {
		this.isForRecentVistOrg = isForRecentVistOrg;
	}

	public void setIconClickListener(View.OnClickListener onClickListener) {
		onIconClickListener = onClickListener;
	}

	/**
	 * The list is stored by reference and the view is refreshed at once, so a null list shows zero
	 * rows.
	 */
	public void setItems(ArrayList<OrganizationWeiWangRank> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
