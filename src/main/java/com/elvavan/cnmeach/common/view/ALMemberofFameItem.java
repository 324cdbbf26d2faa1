/*
 * Item view that inflates one of two item layouts into itself and keeps public references to its
 * icon, nick and id texts and its marker images, so callers can fill them.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

/**
 * @description 名人堂用的item注意这里是 FrameLayout!!
 */
public class ALMemberofFameItem extends FrameLayout {

	public NetworkedCacheableImageView icon;
	public TextView id, nick;
	public ImageView crown, question, king;
	public TextView new_stat_number;

	public ALMemberofFameItem(Context context) {
		super(context);
		App.layoutinflater.inflate(R.layout.layout_ribbonboard_item, this);
		icon = (NetworkedCacheableImageView) findViewById(R.id.icon);
		nick = (TextView) findViewById(R.id.nick);
		id = (TextView) findViewById(R.id.id);
		crown = (ImageView) findViewById(R.id.crown);
		king = (ImageView) findViewById(R.id.king);

	}

	/**
	 * When noScroll is false, the standard layout is used and its question image gets a default
	 * picture. When it is true, the noscroll layout is used and question stays null. Only this
	 * constructor looks up new_stat_number, so the one-argument one leaves it and question null.
	 */
	public ALMemberofFameItem(Context context, boolean noScroll) {
		super(context);
		if (!noScroll) {
			App.layoutinflater.inflate(R.layout.layout_ribbonboard_item,
					this);
			question = (ImageView) findViewById(R.id.question);
			question.setImageResource(R.drawable.default_memeberof_fame);
		} else {
			App.layoutinflater.inflate(R.layout.layout_ribbonboard_item_noscroll,
					this);
		}
		icon = (NetworkedCacheableImageView) findViewById(R.id.icon);
		nick = (TextView) findViewById(R.id.nick);
		id = (TextView) findViewById(R.id.id);

		king = (ImageView) findViewById(R.id.king);
		new_stat_number = (TextView) findViewById(R.id.new_stat_number);
		crown = (ImageView) findViewById(R.id.crown);

	}


}
