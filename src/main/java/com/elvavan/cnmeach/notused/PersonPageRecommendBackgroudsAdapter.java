/*
 * Shows recommended profile backgrounds as cells, each with a thumbnail, a new badge, a preview
 * marker and a bottom button. The button's look depends on the price, whether the item was bought,
 * and whether it is the current background. The current background is kept in backgroud as a bare
 * large-file id and compared with each item's large-file id. Tapping another item's thumbnail
 * stores it as the vcard preview and finishes the hosting activity. The bottom button either opens
 * a buy dialog or applies the background through setUseEffect. mHolders maps large-file ids to the
 * holders showing them so download callbacks can update the right cell.
 */
package com.elvavan.cnmeach.notused;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.alutils.downloader.AlDownLoadManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.PersonRecommendedBackground;

public class PersonPageRecommendBackgroudsAdapter extends ViewAdapter {
	private static final String TAG = "PersonPageRecommendBackgroudsAdapter";
	private BaseActivity context;
	private ArrayList<PersonRecommendedBackground> items;
	
	/**
	 * Bare large-file id of the background in use; null makes no item count as current.
	 * setUseEffect replaces it.
	 */
	private String backgroud;
	private HashMap<String, ViewHolder> mHolders = new HashMap<String, PersonPageRecommendBackgroudsAdapter.ViewHolder>();
	/**
	 * Content for the share popup opened from the buy dialog; stays null unless the owner sets it.
	 */
	public String shareText;
	
	public void clearViewHolder()
	{
		if(mHolders != null)
		{
			mHolders.clear();
			mHolders = null;
		}
	}

	public PersonPageRecommendBackgroudsAdapter(BaseActivity context, String backgroud) {
		this.context = context;
		this.backgroud = backgroud;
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

		// Per bind, has_local is true when a file is found under ICON_PATH, and isEffective is
		// true when the item's large id equals backgroud.
		PersonRecommendedBackground rb = items.get(position);
		final String fileId = App.getBareFileId(rb.getFileid());
		String largeFileId = App.getBareFileId(rb.getLargeFileid());
		
		int rb_silver = rb.getSilver();
		
		String localFile = App.getLocalFileByFileId(App.ICON_PATH, largeFileId);
		boolean has_local = !TextUtils.isEmpty(localFile);
		
		final boolean isBuy = rb.isPurchased();
		
		final boolean isEffective = (backgroud != null) && (largeFileId != null) && (backgroud.equals(largeFileId));
		
		final ViewHolder holder;

		if (convertView == null) {
			convertView = App.layoutinflater.inflate(
					R.layout.personpage_recommend_backgrouds_item, null);
			holder = new ViewHolder();

			holder.backgroud_icon = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.backgroud_icon);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

			holder.icon_new = (ImageView) convertView.findViewById(R.id.icon_new);
			
			holder.icon_preview = (LinearLayout) convertView.findViewById(R.id.icon_preview);
			
			holder.bottom_layout = (FrameLayout) convertView.findViewById(R.id.bottom_layout);
			holder.bottom_layout_tv = (TextView) convertView.findViewById(R.id.bottom_layout_tv);
			holder.myDownloadBar = (ProgressBar) convertView.findViewById(R.id.myDownloadBar);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Setting the default first keeps a recycled cell from showing the previous item's picture
		// while the new one loads.
		holder.backgroud_icon.setImageResource(R.drawable.icon_user_front_defalut);
		holder.backgroud_icon.loadImage(fileId, false, 0,getRecyleTag());

		// is new logo show
		showNewIcon(holder.icon_new, rb);
		
		//is preview logo show
		showPreviewIcon(holder.icon_preview,largeFileId);
		
		showBottonZone(holder.bottom_layout,holder.bottom_layout_tv,rb_silver,has_local,isBuy,isEffective,largeFileId);
		
		holder.progressBar.setVisibility(View.GONE);
		
		// The item is kept in the view tag and read back at click time, so a recycled cell acts on
		// the item it currently shows. Current status is recomputed because setUseEffect may have
		// changed backgroud since binding.
		holder.backgroud_icon.setTag(rb);
		holder.backgroud_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				PersonRecommendedBackground rb1 = (PersonRecommendedBackground) v.getTag();
				if(rb1 == null)
					return;
				
				String fileId1 = App.getBareFileId(rb1.getLargeFileid());
				
				boolean isEffective1 = (backgroud != null) && (fileId1 != null) && (backgroud.equals(fileId1));
				
				// not the current background: preview it
				if(!isEffective1){
					setPreviewEffect(fileId1);
				}
				
			}
		});
		
		holder.bottom_layout.setTag(rb);
		holder.bottom_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonRecommendedBackground rb2 = (PersonRecommendedBackground) v.getTag();
				if(rb2 == null)
					return;
				
				// An unbought priced item, say 50 silver, opens the buy dialog. A bought priced
				// item not in use, or a free one not in use, is applied. The current background
				// does nothing.
				String fileid2 = App.getBareFileId(rb2.getLargeFileid());
				
				boolean isEffection2 = (backgroud != null) && (fileid2 != null) && (backgroud.equals(fileid2));
				
				App.getLocalFileByFileId(App.ICON_PATH, fileid2);
				
				boolean isBuy2 = rb2.isPurchased();
				
				int rb_silver2 = rb2.getSilver();
				
				//收费的背景图
				if( !isBuy2 && rb_silver2 > 0){
					showBuyAlertDialog(rb2);
				}
				else if(isBuy2 && !isEffection2 && rb_silver2 > 0){//不允许重复使用
					//替换背景图
					setUseEffect(fileid2,false);
				}else if(rb_silver2 == 0 && !isEffection2){
					setUseEffect(fileid2,false);
				}
				
			}
		});
		
		// Removing the holder's old entry first keeps one entry per holder. If two items share a
		// large id, the later bind takes the key and the earlier holder loses its entry.
		mHolders.values().remove(holder);
		mHolders.put(largeFileId, holder);
		
		return convertView;
	}
	
	private void setPreviewEffect(String fileid2) {
		
		App.myVcard.setPreviewFileId(fileid2);
		
		context.finish();
	}
	

	private void showBuyAlertDialog(PersonRecommendedBackground rb) {
		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(context, false);

		String rbSilver = String.valueOf(rb.getSilver());
		String rbName = String.valueOf(rb.getId());
		String content = context.getResources().getString(R.string.purchase_silvers_title_infomode);
		
		rbSilver = String.format(content, rbSilver);
		
		creator.setTitle(App.ctx.getString(R.string.purchase_alert_title));
		creator.setMessage(App.ctx.getString(R.string.purchase_background_vip_silver));
		creator.setLeftButtonName(App.ctx.getString(R.string.operation_later));
		creator.setRightButtonName(App.ctx.getString(R.string.purchase_share_buy));
		
		// The left button, labelled for later, opens the share popup with share type 13 and
		// shareText.
		creator.setLeftKeyListener(new AlOnClickListener() {
			
			@Override
			public void onClick() {
			
				ShareContentParam scp = new ShareContentParam();
				scp.mShareType = 13;
				scp.shareContent = shareText;
				App.createSharePopupWindow_new(context,scp, context.getString(R.string.server_operation_succeed),null,false,false,false);
				
			}
		});
		creator.showDialog();
	}

	/**
	 * Hides the marker only for the current background; when backgroud is null every item shows
	 * it.
	 */
	private void showPreviewIcon(LinearLayout icon_preview,String fileid2){
		
		String large_fileid = fileid2;
		
		if ((backgroud != null) && (large_fileid != null) && (backgroud.equals(large_fileid))){
			// current background: hide the preview icon
			icon_preview.setVisibility(View.GONE);
		}else{
			// otherwise show the preview icon
			icon_preview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The current item shows the use label on the purchase shape, whether free or bought. Free or
	 * bought items not in use show the free-download label, and unbought priced ones show the buy
	 * label. For example, a bought priced item that is not in use shows the free-download label.
	 */
	private void showBottonZone(FrameLayout bottom_layout,TextView bottom_layout_tv,int rb_silver,
			boolean local, boolean isbuy, boolean isEffection,String fileid2) {

		if(rb_silver <= 0){//免费
			if(isEffection){
				// current background: use button
				bottom_layout.setBackgroundResource(R.drawable.purchase_shape);
				bottom_layout_tv.setText(R.string.myshop_background_use_btn);
				
			}
			//免费 去下载  按钮
			else{
				bottom_layout.setBackgroundResource(R.drawable.getgifts_shape);
				bottom_layout_tv.setText(R.string.personpage_backgroud_free_download);
			}
		}else{//收费
			//已购买
			if(isbuy){
				
				if(isEffection){
					bottom_layout.setBackgroundResource(R.drawable.purchase_shape);
					bottom_layout_tv.setText(R.string.myshop_background_use_btn);
				}else{
					bottom_layout.setBackgroundResource(R.drawable.getgifts_shape);
					bottom_layout_tv.setText(R.string.personpage_backgroud_free_download);
				}
				
			}
			//未购买
			else{
				bottom_layout.setBackgroundResource(R.drawable.btn_finance_detail_selectable);
				bottom_layout_tv.setText(context.getResources().getString(R.string.myshop_background_buy_btn));
			}
		}
	}
	
	private void downloadIcon(String fileId) {
		context.downLoadPicRequire(fileId);
	}
	
	private void showNewIcon(ImageView icon_new, PersonRecommendedBackground rb) {
		//判断是否存在new标识
				if(rb.isNew()){
					icon_new.setVisibility(View.VISIBLE);
				}else{
					icon_new.setVisibility(View.GONE);
				}
	}

	private void showNormalShare(BaseActivity context) {

		ArrayList<WeiboShareUtil.WeiboShareMenuItem> tempList = WeiboShareUtil.getDefaultShareMenuItem(context);
		
		ShareContentParam scp = new ShareContentParam();
		scp.mShareType = 13;
		
		if(!TextUtils.isEmpty(shareText))
		{
			scp.shareContent = shareText;
		}
		context.shareDirect( tempList, 
				scp,
				true, true,null, context.getString(R.string.server_operation_succeed));
	}
	private void setDownLoadEffect(String fileid2) {
		
		downloadIcon(fileid2);
	}
	

	public void setUseEffect(String fileid2, boolean isbuy) {
		
		String currentBackground = fileid2;
		
		boolean local = false;
		
		// A download is requested only when the id is non-empty, no local copy exists under
		// ICON_PATH, and the download manager returns true for the id. The matching cell then
		// switches to the downloading text and purchase shape through mHolders.
		if (currentBackground != null
				&& !TextUtils.isEmpty(currentBackground)) {
			local = !TextUtils.isEmpty(App.getLocalFileByFileId(
					App.ICON_PATH, currentBackground));
			if(!local)
			{
				if (AlDownLoadManager.getDownloadManager()
						.getDownloadStateByUrl(currentBackground)) {
					context.downLoadPicRequire(currentBackground);
					setDownLoadStateText(currentBackground, context.getString(R.string.purchase_downloading));
					setButtomBackGround(currentBackground,R.drawable.purchase_shape);
				}
			}
				
		}
		
		// After the vcard is updated, a broadcast goes out if sending is enabled and backgroud
		// takes the new id. The cells are then rebound so their buttons follow. With isbuy false,
		// as the bottom button passes it, the hosting activity finishes.
		App.myVcard.setIconBackground(currentBackground);
		if (App.isSendDataEnable()) {
			context.sendBroadcast(new Intent(
					Events.ACTION_REQUEST_SET_MY_BACKGROUND));
		}
		backgroud = currentBackground;
		
		notifyDataSetChanged();
		
		if(!isbuy){
			
			context.finish();
		}
	}
	
	private class ViewHolder {
		public NetworkedCacheableImageView backgroud_icon;
		public ProgressBar progressBar;
		public ImageView icon_new;
		public LinearLayout icon_preview;
		public FrameLayout bottom_layout;
		public TextView bottom_layout_tv;
		public ProgressBar myDownloadBar;
	}
	
	
		/**
		 * Finds the holder bound to this file id and does nothing when no cell shows it; the next
		 * three methods use the same lookup.
		 */
		public void setButtomBackGround(String fileId,int res) {
			ViewHolder vh = mHolders.get(fileId);
			if(vh != null)
			{
				vh.bottom_layout.setBackgroundResource(res);
			}
		}
		
		public void setDownLoadStateText(String fileId,String content) {
			ViewHolder vh = mHolders.get(fileId);
			if(vh != null)
			{
				vh.bottom_layout_tv.setText(content);
			}
		}
		
		public void setViewVisibleGone(String fileId) {
			ViewHolder vh = mHolders.get(fileId);
			if(vh != null)
			{
				vh.myDownloadBar.setVisibility(View.GONE);
			}
		}
		
		public void setCurDownloadProgress(String fileId, int progress) 
		{
			ViewHolder vh = mHolders.get(fileId);
			if(vh != null)
			{
				// The bar is made visible before its value is set, so progress updates reveal it
				// and setViewVisibleGone hides it again.
				vh.myDownloadBar.setVisibility(View.VISIBLE);
				vh.myDownloadBar.setProgress(progress);
			}
		}
	
	

	/**
	 * Keeps the caller's list by reference and does not refresh; notifyDataSetChanged must follow
	 * for the cells to change.
	 */
	public void setItems(
			ArrayList<PersonRecommendedBackground> personRecommendedBackgrounds) {
		items = personRecommendedBackgrounds;
	}
}
