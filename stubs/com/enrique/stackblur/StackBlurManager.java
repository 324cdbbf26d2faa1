/*
 * Stand-in for Android StackBlur (com.enrique.stackblur), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.enrique.stackblur;

import android.graphics.Bitmap;

/** Blurs a picture with a box blur, once across and once down, of the given radius. */
public class StackBlurManager {
    private final Bitmap image;
    private Bitmap result;

    public StackBlurManager(Bitmap image) {
        this.image = image;
        this.result = image;
    }

    public Bitmap process(int radius) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        if (radius > 0) {
            px = pass(px, w, h, radius, true);
            px = pass(px, w, h, radius, false);
        }
        result = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        return result;
    }

    private static int[] pass(int[] in, int w, int h, int r, boolean across) {
        int[] out = new int[in.length];
        int lines = across ? h : w;
        int len = across ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[across ? line * w + k : k * w + line];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[across ? line * w + i : i * w + line] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }

    public Bitmap returnBlurredImage() {
        return result;
    }
}
