/*
 * Writes blank PNG files of chosen sizes into the app's cache directory with javax.imageio, then
 * checks BitmapUtil's size tests and resizing against them. A 400 x 300 picture counts as smaller
 * than the request and is given back at its own size. A 1600 x 1200 one is scaled to exactly 640 x
 * 480. A path to no file gives null.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sizes the chat screens send a picture at: as it is when small, else within 640 x 480. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilTest {

    /**
     * Returns the path of a new width by height RGB PNG, named as given, in the application's
     * cache directory.
     */
    private String picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void smallPicturesStayLargeOnesFitTheRequest() throws Exception {
        String small = picture("small.png", 400, 300);
        String large = picture("large.png", 1600, 1200);
        // The request is passed here as 480, 640 but as 640, 480 to getResizeBitmap. A 400 x 300
        // picture is within either order, and 1600 x 1200 is outside both.
        assertTrue(BitmapUtil.isBitmapSmallerThanRequest(small, 480, 640));
        assertFalse(BitmapUtil.isBitmapSmallerThanRequest(large, 480, 640));
        assertTrue(BitmapUtil.isBitmapWidthGreaterThanHeight(large));

        // 1600 x 1200 has the same 4:3 ratio as 640 x 480, so a scale of 0.4 fits both sides
        // exactly and neither is left short.
        Bitmap resized = BitmapUtil.getResizeBitmap(large, 640, 480);
        assertEquals(640, resized.getWidth());
        assertEquals(480, resized.getHeight());
        // A 0 x 0 request gives the picture back at its own 400-pixel width.
        Bitmap kept = BitmapUtil.getResizeBitmap(small, 0, 0);
        assertEquals(400, kept.getWidth());
        assertNull(BitmapUtil.getResizeBitmap(small + ".missing", 640, 480));
    }
}
