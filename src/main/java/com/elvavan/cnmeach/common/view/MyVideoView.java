/*
 * Video view whose size comes from the parent's measure specs, with the app's stored screen size
 * as the fallback; every other override and constructor only delegates to VideoView.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.elvavan.cnmeach.App;

public class MyVideoView extends VideoView {
	

	
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(l);
	}

	public MyVideoView(Context context) {
		super(context);
		
	}
	
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
		  return super.onKeyDown(keyCode, event);
	  }

	  public MyVideoView(Context context, AttributeSet attrs)
	  {
	    super(context, attrs);
	  }

	  public MyVideoView(Context context, AttributeSet attrs, int defStyle)
	  {
	    super(context, attrs, defStyle);
	  }
	  
	  /**
	   * getDefaultSize returns the spec size for EXACTLY and AT_MOST and the screen size only for
	   * UNSPECIFIED, so the view fills the space the parent offers instead of keeping the video's
	   * aspect ratio.
	   */
	  @Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = getDefaultSize(App.screen_width, widthMeasureSpec);
			int height = getDefaultSize(App.screen_height, heightMeasureSpec);
			setMeasuredDimension(width, height);
		}

}
