/*
 * Builds one row of a top-20 sender list by inflating item_top20_sender into this RelativeLayout
 * and exposing its name, time, flower-count, avatar and icon-container views as public fields for
 * the caller to fill.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class SenderItem extends RelativeLayout {

	public TextView tvUsername;
	public FrameLayout iconLayout;
	public NetworkedCacheableImageView tvAvatar;
	public TextView tvTime;
	public TextView tvFlowerCount;

	public SenderItem(Context context) {
		super(context);
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's children directly to this view, so
		// the findViewById calls below can reach them.
		layoutinflater.inflate(R.layout.item_top20_sender, this);
		tvUsername = (TextView) findViewById(R.id.username);
		tvTime = (TextView) findViewById(R.id.time);
		tvFlowerCount = (TextView) findViewById(R.id.flowercount);
		tvAvatar = (NetworkedCacheableImageView) findViewById(R.id.useravatar);
		iconLayout = (FrameLayout) findViewById(R.id.icon_layout);
	}

}
