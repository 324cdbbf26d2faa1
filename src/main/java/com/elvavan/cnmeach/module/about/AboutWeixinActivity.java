/*
 * Shows two buttons that share the app to wechat through ShareManager, one aimed at a session and
 * one at the timeline. Both build the same ShareParams from ShareParamsFactory, with the launcher
 * icon cropped and encoded as PNG bytes by bmpToByteArray. Only the session button also sets flag
 * 0.
 */
package com.elvavan.cnmeach.module.about;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.share.ShareParamsFactory;
import com.elvavan.cnmeach.R;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;

import java.io.ByteArrayOutputStream;

public class AboutWeixinActivity extends TitleBarActivity{

	private TextView timelineButton;
	private TextView sessionButton;
	
	private void initView(){
		sessionButton = (TextView) findViewById(R.id.to_session_share_btn);
		timelineButton= (TextView) findViewById(R.id.to_timeline_share_btn);
		
		
		sessionButton.setOnClickListener(this);
		timelineButton.setOnClickListener(this);
	}
	
	/**
	 * Copies the top-left square whose side is the shorter bitmap edge into a new RGB_565 bitmap
	 * and returns it as PNG bytes; a 96 by 144 source gives a 96 by 96 image. With needRecycle
	 * true the source is recycled right after drawing, so callers must not use it afterwards.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		int i;
		int j;
		if (bmp.getHeight() > bmp.getWidth()) {
			i = bmp.getWidth();
			j = bmp.getWidth();
		} else {
			i = bmp.getHeight();
			j = bmp.getHeight();
		}

		Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
		Canvas localCanvas = new Canvas(localBitmap);

		while (true) {
			localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i,
					j), null);
			if (needRecycle)
				bmp.recycle();
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			localBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					localByteArrayOutputStream);
			// The working bitmap is recycled as soon as it is compressed, because only the bytes
			// are returned.
			localBitmap.recycle();
			byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
			try {
				localByteArrayOutputStream.close();
				return arrayOfByte;
			} catch (Exception e) {
				i = bmp.getHeight();
				j = bmp.getHeight();
			}
		}

	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
		case R.id.to_session_share_btn:
		case R.id.to_timeline_share_btn:
		{
			// Both ids share this block, and this flag tells them apart.
			boolean toWX = view.getId()==R.id.to_session_share_btn;
			ShareParams params = new ShareParams();
			params.setTitle(ShareParamsFactory.getContentText(this, 14, null));
			params.setText(ShareParamsFactory.getWechatDescription(this));
			params.setSiteUrl(ShareParamsFactory.getDuimainSiteUrl(14));
			if (toWX) {
				params.setFlag(0);
			}
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            byte[] data = bmpToByteArray(bitmap,true);
            params.setImageData(data);
			
			ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, this, params);
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// Registers under the tag TitleBarActivity, not under this class's name.
		App.registerActivity(this, "TitleBarActivity");
		setTitleBarActivityContentView(R.layout.about_info_activity);
		setCenterTextViewMessage(R.string.share_about_wave);
		leftUseImageButton(false);
		this.hideRightButton(true);
		setLeftButtonClickListener(this);
		initView();
	}
	
}
