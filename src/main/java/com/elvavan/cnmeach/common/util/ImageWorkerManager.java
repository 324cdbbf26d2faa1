/*
 * Holds a process-wide ImageWorkerManager, created at class load from App.ctx, whose constructor
 * sets up an ImageCache. It also keeps a static map from each key to a queue of waiting
 * ImageWorkerParams. addParamsCache queues up to 10 entries per key. removeKey drains a key and
 * passes each entry to its callback, while removeKeyNoCallback drains a key and clears each entry
 * instead.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.image.ImageCache;
import com.elvavan.cnmeach.common.util.image.ImageWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ImageWorkerManager {
    public static final String TAG = "ImageWorkerManager";

    private static ImageWorkerManager instance = new ImageWorkerManager(
            App.ctx);

    /**
     * Static, so it is shared by all instances; each value is a Vector of at most 10 params.
     */
    public static HashMap<String, Vector<ImageWorkerParams>> paramsCache = new HashMap<String, Vector<ImageWorkerParams>>();
    private final String cacheDirName = "thumbs/";

    public static ImageWorkerManager getInstance() {
        return instance;
    }

    /**
     * Cancellation for the view is delegated to ImageWorker.
     */
    public void cancelShowImage(ImageView view) {
        ImageWorker.cancelWork(view);
    }

    public ImageWorkerManager(final Context context) {
        // Set memory cache to 25% of app memory
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
                cacheDirName);
        // A quarter of app memory goes to the memory cache, and the disk cache is switched off.
        cacheParams.setMemCacheSizePercent(context, 0.25f);
        cacheParams.initDiskCacheOnCreate = true;
        cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
        cacheParams.diskCacheEnabled = false;
        new ImageCache(cacheParams);
    }

    /**
     * True only when two or more params are queued under the key; a single entry gives false.
     */
    public boolean isKeyInCache(String key) {
       if(paramsCache.containsKey(key)) {
    	   Vector<ImageWorkerParams> cache = paramsCache.get(key);
    	   if(cache != null && cache.size() > 1) {
    		   return true;
    	   }
       }
       
       return false;
    }
    
    public void addParamsCache(String key, ImageWorkerParams params) {
        Vector<ImageWorkerParams> cache = paramsCache.get(key);
        if (cache == null) {
            cache = new Vector<ImageWorkerParams>();
        }

        // An eleventh or later params for the same key is dropped without notice. put stores the
        // Vector again, which also creates the mapping on the first add.
        if (cache.size() < 10) {
            cache.add(params);
            paramsCache.put(key, cache);
        }
    }

    public void clearBitmap(String key) {
    }
    
    public void removeKey(String key) {
    	// The key is removed before the callbacks run, so a callback that queues under the same
    	// key starts a new Vector.
    	Vector<ImageWorkerParams> cache = paramsCache.remove(key);
    	if(cache != null) {
    		for(int i=0; i<cache.size(); i++) {
    			ImageWorkerParams p = cache.get(i);
    			if(p != null && p.getCallback()!=null) {
    				p.getCallback().iwCallback(p);
    			}
    		}
    		
    		cache.clear();
    	}
    }
    
      public void removeKeyNoCallback(String key) {
         // Each remaining params is cleared, and no callback is invoked.
         if(paramsCache.containsKey(key)) {
               Vector<ImageWorkerParams> cache = paramsCache.remove(key);
               if(cache != null) {
                     for(int i=0; i<cache.size()&& i <= cache.size() -1; i++) {
                           ImageWorkerParams p = cache.get(i);
                           if(p != null) {
                                 p.clear();
                           }
                     }

                     cache.clear();
               }
               paramsCache.remove(key);
         }
      }

    public void clearBitmap(ArrayList<String> urls) {
    }

    /**
     * removeKey calls this once for each queued params, passing that params.
     */
    public interface ImageWorkerCallBack {
        public void iwCallback(ImageWorkerParams params);
    }

    public void showImage(final ImageWorkerParams params, final String key) {
    }

    public void doOnPause() {
    }

    public void doOnResume() {
    }

    public void doFinish(){

    }
}
