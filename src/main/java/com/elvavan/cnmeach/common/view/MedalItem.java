/*
 * Shows one medal picture: the constructor inflates the medal layout and keeps its image view, and
 * showGiftImg loads an image into it by the file id that App.getBareFileId takes from a URL.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class MedalItem extends RelativeLayout{
	private NetworkedCacheableImageView giftImage;
	private String recycleTag;
	
	public MedalItem(Context context) {
		super(context);
		App.layoutinflater.inflate(R.layout.medal, this);
		initViews();
	}

	private void initViews() {
		giftImage = (NetworkedCacheableImageView)findViewById(R.id.medal);
	}
	public void setRecycleTag(String recycleTag) {
		this.recycleTag = recycleTag;
	}
	/**
	 * A null or empty URL loads nothing and leaves any earlier image in place; call setRecycleTag
	 * first, because the tag is read at load time and passed with the request.
	 */
	public void showGiftImg(String URL){
		if (!TextUtils.isEmpty(URL)) {
			String fileName = App.getBareFileId(URL);
			giftImage.loadImage(fileName,false,0,recycleTag);
		}
	}
}
