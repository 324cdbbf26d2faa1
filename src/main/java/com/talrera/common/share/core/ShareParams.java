package com.talrera.common.share.core;

import android.graphics.Bitmap;

/**
 * What to share: title, text, link (siteUrl), an image (by url, path, bytes or bitmap) and the
 * platform's flag (for WeChat 0 is a chat, 1 the moments).
 */
public class ShareParams {

	private String title;
	private String text;
	private String siteUrl;
	private String imageUrl;
	private String imagePath;
	private byte[] imageData;
	private Bitmap bitmap;
	private int flag;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
