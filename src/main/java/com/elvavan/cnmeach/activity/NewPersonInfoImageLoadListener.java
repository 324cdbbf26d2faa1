package com.elvavan.cnmeach.activity;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The listener of NewPersonInfo's preload of a pending image (written from preloadPendingImage, which
 * hands it to the image loader): the load only fills the loader's cache for the photo wall; its result is
 * not used.
 */
class NewPersonInfoImageLoadListener extends SimpleImageLoadingListener {

	NewPersonInfoImageLoadListener(NewPersonInfo activity) {
	}
}
