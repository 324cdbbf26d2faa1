package com.elvavan.cnmeach.common.view.flake;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Flake {
    float x, y;
    float driftOffset;
    int width, height;
    float fallSpeed;
    float driftSpeed;
    Bitmap bitmap;
    static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    static Flake createFlake(float viewWidth, Bitmap src) {
        Flake flake = new Flake();

        // Size of flake is in pixels, between 5 and 55, capped at the source width
        flake.width = (int) (5 + (float) Math.random() * 50);
        if(flake.width >=src.getWidth()) flake.width = src.getWidth();
        float ratio = (float) src.getHeight()/src.getWidth();
        flake.height = (int)(ratio*flake.width);
        // X coordinate to begin this flake
        flake.x = (float) Math.random() * (viewWidth - flake.width);
        // Y coordinate to begin this flake, above the top of the view
        flake.y = 0 - (flake.height + (float)Math.random() * flake.height);
        // Velocity of flake's fall
        flake.fallSpeed = 150 + (float)Math.random() * 350;
        // Scaled bitmaps are shared by width. This key holds only while every flake comes from the
        // same source bitmap.
        flake.bitmap = bitmapCache.get(flake.width);
        if (flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(src, flake.width, flake.height, true);
            bitmapCache.put(flake.width, flake.bitmap);
        }
        return flake;
    }
    
    /**
     * Recycles every cached bitmap, so flakes still holding one must not be drawn afterwards.
     */
    public static void clearBitmapMap() {
    	for (Map.Entry<Integer, Bitmap> entry : bitmapCache.entrySet()) {
			entry.getValue().recycle();
			Integer key = entry.getKey();
    	}
    	bitmapCache = null;
        bitmapCache = new HashMap();
	}
}
