/*
 * Shows one gift image with a selection indicator. Both constructors inflate the cell and look up
 * its image and indicator, but only the two-argument one sets recycleTag; otherwise it stays null
 * until setRecycleTag. showGiftImg clears the current bitmap before loading, so a reused cell
 * drops its previous gift; a null or empty file id leaves the cell blank.
 */
package com.elvavan.cnmeach.common.view.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class NewPopGiftItem extends RelativeLayout {

	private NetworkedCacheableImageView image;
	private ImageView selectedMark;
	private String recycleTag;
	
	public NewPopGiftItem(Context context) {
		super(context);

		App.layoutinflater.inflate(2131428164, this);
		initViews();
	}

	private void initViews() {
		image = (NetworkedCacheableImageView) findViewById(R.id.pop_gift_item_image);
		selectedMark = (ImageView) findViewById(R.id.pop_gift_item_on_gift_selected_indicator);
	}

	public NewPopGiftItem(Context context, String recycleTag) {
		super(context);

		App.layoutinflater.inflate(R.layout.pop_gift_item, this);
		initViews();
		this.recycleTag = recycleTag;
	}

	/**
	 * INVISIBLE keeps the indicator's space when deselected.
	 */
	public void select(boolean visible) {
		selectedMark.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRecycleTag(String recycleTag) {
		this.recycleTag = recycleTag;
	}

	public void showGiftImg(String fileId) {
		image.setImageBitmap(null);

		if (!TextUtils.isEmpty(fileId)) {
			String bareFileId = App.getBareFileId(fileId);
			
			image.loadImage(bareFileId, false, 0, recycleTag, false, false, true); 
		}
	}
}
