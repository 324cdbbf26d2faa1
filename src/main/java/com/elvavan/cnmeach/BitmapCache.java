package com.elvavan.cnmeach;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.Set;

/**
 * The images in memory belong to the pages that show them, each page known by the tag it gave to
 * App.registerActivity. A page trims with trimMemory(false, tag) when it goes out of sight and with
 * trimMemory(true, tag) when it is gone; once no page is in sight the decoded images are let go.
 */
public class BitmapCache {

	private final Set<String> visiblePages = new HashSet<String>();

	synchronized void pageShown(String tag) {
		visiblePages.add(tag);
	}

	public synchronized void trimMemory(boolean released, String tag) {
		visiblePages.remove(tag);
		if (visiblePages.isEmpty()) {
			trimMemory();
		}
	}

	/** Lets every image in memory go, whichever page shows it. */
	public synchronized void trimMemory() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
