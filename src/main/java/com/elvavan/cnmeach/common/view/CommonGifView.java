/*
 * Downloads an image from a URL and shows it centered inside this layout. It plays the image as an
 * animated GIF and falls back to a plain bitmap when the file does not decode as a GIF. Each call
 * to setImageUrl starts a new download. The listener then rebuilds the child views from a layout
 * resource. If the download fails, the whole view is hidden.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class CommonGifView extends RelativeLayout {
	private String imageUrl = "";
	public CommonGifView(Context context) {
		this(context, null);
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	public CommonGifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setGravity(13);
	}
	
	public void setImageUrl(String url) {
		// The URL is stored even when it is empty, but an empty or null URL starts no download and
		// leaves the current content and visibility unchanged.
		this.imageUrl = url;
		
		if (TextUtils.isEmpty(url)) {
			return;
		}
		
		// The URL goes through App.getNetImgPath to build the download address, the external
		// storage root is passed as the target directory, and the raw URL is passed as the third
		// argument.
		TalreraHttp.createHttp().download(App.getNetImgPath(this.imageUrl), Environment.getExternalStorageDirectory().getAbsolutePath(), this.imageUrl, true, false, new CommonDownloadListener() {

			@Override
			public void onFinish(String filePath) {
				try {
					// Made visible first because an earlier failed download may have set this view
					// to GONE.
					CommonGifView.this.setVisibility(View.VISIBLE);
					
					// Every finished download clears this view and inflates the layout into it
					// again.
					CommonGifView.this.removeAllViews();
					View innerView = View.inflate(CommonGifView.this.getContext(), R.layout.commongifview, CommonGifView.this);
					ImageView show_gif_iv = (ImageView) innerView.findViewById(R.id.show_gif_iv);
					ImageView show_flag_iv = (ImageView) innerView.findViewById(R.id.show_flag_iv);
					show_flag_iv.setVisibility(View.GONE);
					
					File file = new File(filePath);
					try {
						// GifDrawable throws if the file is not a valid GIF, which sends control
						// to the bitmap fallback below.
						show_gif_iv.setImageDrawable(new GifDrawable(file));
					} catch (Exception e) {
						// not a GIF: fall back to a plain bitmap
						BitmapFactory.Options opts = new BitmapFactory.Options();
		                opts.inDensity = 320;
		                show_gif_iv.setScaleType(ImageView.ScaleType.FIT_XY);
		                show_gif_iv.setImageBitmap(BitmapFactory.decodeFile(filePath, opts));
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Any failure while inflating or finding the child views is only printed,
					// which leaves the view visible but possibly empty.
					e.printStackTrace();
				}
			}

			@Override
			public void onDownloadError(Exception e) {
				CommonGifView.this.setVisibility(View.GONE);
			}
		});
	}
}
