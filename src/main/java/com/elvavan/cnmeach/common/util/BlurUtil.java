/*
 * Blurs images. BoxBlurFilter passes a bitmap to BlurBuilder with a strength of 50 and wraps the
 * result in a BitmapDrawable. blur and blurFractional each run one horizontal pass over packed
 * ARGB int arrays and write the output transposed, so running a pass again on that output, with
 * width and height swapped, blurs the other axis. dstPixels must hold width * height values.
 */
package com.elvavan.cnmeach.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.BlurBuilder;

public class BlurUtil {

    public static Drawable BoxBlurFilter(Bitmap bmp) {
        return new BitmapDrawable(App.ctx.getResources(), BlurBuilder.blur(bmp, 50));
    }

    /**
     * Box-blurs each row of srcPixels with the given radius and writes the result transposed
     * (row y of the source becomes column y of dstPixels).
     */
    public static void blur(int[] srcPixels, int[] dstPixels, final int width, final int height,
                            final float radius) {
        // Window size is the truncated radius on each side plus the centre pixel, so a radius of
        // 2.7 gives 2 * 2 + 1 = 5.
        int tableSize = 2 * (int) radius + 1;
        // A channel sum over the window lies in 0..255 * tableSize, so this table covers every sum
        // and divide[sum] is the integer mean; with tableSize 5, a sum of 1000 maps to 200.
        int[] divide = new int[256 * tableSize];

        for (int i = 0; i < divide.length; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;
        final int widthThree = width - 1;
        for (int y = 0; y < height; y++) {
            // Row y of the source fills column y of the output, and adding height moves one step
            // down that column.
            int outIndex = y;
            int totalAlpha = 0;
            int totalRed = 0;
            int totalGreen = 0;
            int totalBlue = 0;
            // Primes the sums for x = 0, and reads left of the row clamp to column 0, so the edge
            // pixel counts once for each missing neighbour.
            for (int z = -(int) radius; z <= radius; z++) {
                int color = srcPixels[inIndex + clamp(z, 0, widthThree)];
                totalAlpha += color >> 24 & 0xff;
                totalRed += color >> 16 & 0xff;
                totalGreen += color >> 8 & 0xff;
                totalBlue += color & 0xff;
            }
            for (int x = 0; x < width; x++) {
                dstPixels[outIndex] = divide[totalAlpha] << 24 | divide[totalRed] << 16 |
                        divide[totalGreen] << 8 | divide[totalBlue];

                // Slides the window right: the pixel at x + r + 1 enters and the one at x - r
                // leaves, each clamped to the row. With width 10 and radius 2, x = 8 adds column 9
                // (clamped from 11) and drops column 6.
                int nextIndex = x + (int) radius + 1;
                if (nextIndex > widthThree) {
                    nextIndex = widthThree;
                }
                int prevIndex = x - (int) radius;
                if (prevIndex < 0) {
                    prevIndex = 0;
                }
                int rgb1 = srcPixels[inIndex + nextIndex];
                int rgb2 = srcPixels[inIndex + prevIndex];

                totalAlpha += (rgb1 >> 24 & 0xff) - (rgb2 >> 24 & 0xff);
                totalRed += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                totalGreen += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                totalBlue += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    /**
     * Blurs each row with a 3-pixel kernel whose neighbour weight is the fractional part of the radius,
     * writing the result transposed like {@link #blur}.
     */
    public static void blurFractional(int[] srcPixels, int[] dstPixels, final int width, final int height, final float radius) {
        // The fractional part of the radius is each neighbour's weight, e.g. radius 2.25 gives f =
        // 0.25.
        float f = radius - (int) radius;
        final int w1 = width - 1;
        // Normalises the total weight 1 + 2f, giving 1 / 1.5 for f = 0.25.
        final float scale = 1f / (2f * f + 1f);
        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            int outIndex = y;

            // End pixels of each row are copied unweighted because each lacks one neighbour.
            dstPixels[outIndex] = srcPixels[inIndex];
            outIndex += height;
            // calculate the weighted sum of pixels
            for (int x = 1; x < w1; x++) {
                int i = inIndex + x;
                int rgb1 = srcPixels[i - 1];
                int rgb2 = srcPixels[i];
                int rgb3 = srcPixels[i + 1];

                int a1 = rgb1 >> 24 & 0xff;
                int r1 = rgb1 >> 16 & 0xff;
                int g1 = rgb1 >> 8 & 0xff;
                int b1 = rgb1 & 0xff;
                int a2 = rgb2 >> 24 & 0xff;
                int r2 = rgb2 >> 16 & 0xff;
                int g2 = rgb2 >> 8 & 0xff;
                int b2 = rgb2 & 0xff;
                int a3 = rgb3 >> 24 & 0xff;
                int r3 = rgb3 >> 16 & 0xff;
                int g3 = rgb3 >> 8 & 0xff;
                int b3 = rgb3 & 0xff;
                // Centre plus f times both neighbours, truncated; centre 100 with neighbours 200
                // and 200 at f = 0.25 gives 200.
                a1 = a2 + (int) ((a1 + a3) * f);
                r1 = r2 + (int) ((r1 + r3) * f);
                g1 = g2 + (int) ((g1 + g3) * f);
                b1 = b2 + (int) ((b1 + b3) * f);
                // The compound multiply truncates back to int, so 200 * (1 / 1.5) becomes 133.
                a1 *= scale;
                r1 *= scale;
                g1 *= scale;
                b1 *= scale;
                dstPixels[outIndex] = a1 << 24 | r1 << 16 | g1 << 8 | b1;
                outIndex += height;
            }
            dstPixels[outIndex] = srcPixels[inIndex + w1];
            inIndex += width;
        }
    }

    /**
     * Limits x to a..b, e.g. clamp(11, 0, 9) is 9.
     */
    public static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

}
