/*
 * Builds one list row for fund records by inflating a fixed layout into itself. The constructor
 * binds its text views, divider, avatar frame and network-cached avatar image to public fields for
 * callers to fill. The text fields use the same view ids as the consumption row.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class FundItem extends RelativeLayout {

	public TextView viewActionInfo;
	public TextView viewConsumeInfo;
	public ImageView splite;
	public FrameLayout iconLayout;
	public NetworkedCacheableImageView avatar;
	
	/**
	 * findViewById returns null for any id the inflated layout lacks, so each field is only as
	 * present as the layout's matching view.
	 */
	public FundItem(Context context) {
		super(context);
		App.layoutinflater.inflate(R.layout.fund_item, this);
		viewActionInfo = (TextView) this.findViewById(R.id.consumption_info);
		viewConsumeInfo = (TextView) this.findViewById(R.id.consumption_happn_time);
		splite = (ImageView) this.findViewById(R.id.corner_story_splite);
		iconLayout = (FrameLayout) this.findViewById(R.id.list_item_avater_layout);
		avatar = (NetworkedCacheableImageView) this.findViewById(R.id.corner_sticker_image);
	}

}
