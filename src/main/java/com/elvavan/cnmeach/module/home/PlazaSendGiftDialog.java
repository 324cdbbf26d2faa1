/*
 * Shows a gift-sending dialog with up to two preview images, a close button that dismisses it, and
 * a send area whose clicks go to the listener given by the caller. The images come from the first
 * two URLs of the supplied list, each reduced to a bare file id.
 */
package com.elvavan.cnmeach.module.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

public class PlazaSendGiftDialog extends Dialog implements View.OnClickListener {

	private AutoBgButton closeButton;
	private final View.OnClickListener clickListener;
	View sendView;
	private NetworkedCacheableImageView firstImage;
	private NetworkedCacheableImageView secondImage;
	ArrayList<String> imageUrls;

	public PlazaSendGiftDialog(Context context, ArrayList<String> imageUrls,
			View.OnClickListener clickListener) {
		super(context, R.style.load_dialog);
		this.imageUrls = imageUrls;
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_button) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_gift);
		closeButton = (AutoBgButton) findViewById(R.id.close_button);
		sendView = findViewById(R.id.send);
		closeButton.setOnClickListener(this);
		// The dialog is not dismissed on send here; that is left to the caller's listener.
		sendView.setOnClickListener(clickListener);
		firstImage = (NetworkedCacheableImageView) findViewById(R.id.photo_one);
		secondImage = (NetworkedCacheableImageView) findViewById(R.id.photo_two);
		// A null list leaves both image views as they were inflated from the layout.
		if (imageUrls == null) {
			return;
		}
		// Missing URLs fall back to demo drawables: a one-item list loads the first image and
		// shows gift_demo_right in the second slot.
		if (imageUrls.size() > 0) {
			firstImage.loadImage(App.getBareFileId(imageUrls.get(0)), 0.0F, true,
					App.normalImageDisplayOptions, ImageView.ScaleType.FIT_CENTER);
		} else {
			firstImage.setImageResource(R.drawable.gift_demo_left);
		}
		if (imageUrls.size() > 1) {
			secondImage.loadImage(App.getBareFileId(imageUrls.get(1)), 0.0F, true,
					App.normalImageDisplayOptions, ImageView.ScaleType.FIT_CENTER);
		} else {
			secondImage.setImageResource(R.drawable.gift_demo_right);
		}
	}
}
