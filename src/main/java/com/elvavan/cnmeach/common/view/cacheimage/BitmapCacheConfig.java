package com.elvavan.cnmeach.common.view.cacheimage;

/**
 * Package-wide mutable settings for bitmap caching and its log tag.
 */
class BitmapCacheConfig {

    // Whether bitmap caching is enabled.
    static boolean enabled = true;

    static String logTag = "BitmapCache";
}
