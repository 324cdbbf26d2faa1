/*
 * A custom layout that inflates my_video_layout into itself and exposes the VideoView and cover
 * ImageView found in it as public fields, so callers can drive playback and the cover directly.
 */
package com.elvavan.cnmeach.branch.show.view;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elvavan.cnmeach.R;

public class MyVideoView extends RelativeLayout {
	private LayoutInflater inflater;
	public ImageView coverImage;
	public VideoView videoView;

	public MyVideoView(Context context) {
		super(context);
		initView(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this view, which is why
		// findViewById on this can find them right after.
		inflater.inflate(R.layout.my_video_layout, this);

		videoView = (VideoView) findViewById(R.id.videoView);
		coverImage = (ImageView) findViewById(R.id.coverImage);
	}

}
