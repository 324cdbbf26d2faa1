package com.elvavan.cnmeach.common.util.image;

import android.graphics.Bitmap;

import com.elvavan.cnmeach.common.util.ImageWorkerManager;

/**
 * What an image load needs besides its view: the cache folder, corner rounding, the download token
 * and address, the picture shown meanwhile, its size and who is told when it is loaded.
 */
public class ImageParam {
	private String imgDir;
	private float imageRoundAngle;
	private String token;
	private String url;
	private Bitmap defaultImage;
	private int width;
	private int height;
	private ImageWorkerManager.ImageWorkerCallBack callback;

	public ImageParam(String dir, float angle, String token, String url, Bitmap defaultImage, int width, int height,
			ImageWorkerManager.ImageWorkerCallBack callback) {
		this.imgDir = dir;
		this.imageRoundAngle = angle;
		this.token = token;
		this.url = url;
		this.defaultImage = defaultImage;
		this.width = width;
		this.height = height;
		this.callback = callback;
	}

	public String getImgDir() {
		return imgDir;
	}

	public float getImageRoundAngle() {
		return imageRoundAngle;
	}

	public String getToken() {
		return token;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getDefaultImage() {
		return defaultImage;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ImageWorkerManager.ImageWorkerCallBack getCallback() {
		return callback;
	}

	/** Lets go of the picture and the callback once a load has taken them over. */
	public void clear() {
		defaultImage = null;
		callback = null;
	}
}
