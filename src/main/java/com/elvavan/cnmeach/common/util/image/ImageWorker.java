package com.elvavan.cnmeach.common.util.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Picture loads bound to image views. The app's loads run through the image loader; a view that
 * is reused or closed cancels its load so the late picture does not land in it.
 */
public class ImageWorker {

	public static void cancelWork(ImageView imageView) {
		if (imageView != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
		}
	}
}
