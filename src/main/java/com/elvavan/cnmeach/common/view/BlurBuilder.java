/*
 * Produces reduced bitmaps from views or images. blur(View) draws the view into an ARGB_8888
 * bitmap and passes it to the Context overload, which scales it to 40% and returns a copy, while
 * blur(Bitmap, int) runs StackBlurManager. The static radius field is state shared by all callers.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.enrique.stackblur.StackBlurManager;

public class BlurBuilder {
	public static float radius = 25;
	// 图片缩放比例
	private static final float BITMAP_SCALE = 0.4f;
	private static final float BLUR_RADIUS = 25f;

	public static StackBlurManager manager;

	public static Bitmap blur(View v) {
		return blur(v.getContext(), getScreenshot(v));
	}

	// 生成View的截图
	private static Bitmap getScreenshot(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * 保存模糊半径，返回缩小后的图片
	 */
	public static Bitmap blur(Context ctx, Bitmap map, float radius) {
		Bitmap scaled = blur(ctx, map);
		// Must follow the call above, which resets radius to 25, or the passed value would be
		// overwritten.
		BlurBuilder.radius = radius;
		return scaled;
	}

	// 重置模糊半径，按比例缩小图片
	public static Bitmap blur(Context ctx, Bitmap image) {
		radius = BLUR_RADIUS;
		// A 1080x1920 image becomes 432x768.
		int width = Math.round(image.getWidth() * BITMAP_SCALE);
		int height = Math.round(image.getHeight() * BITMAP_SCALE);

		Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height,
				false);
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

		return outputBitmap;
	}

	public static Bitmap blur(Bitmap image, int radius) {
		manager = new StackBlurManager(image);
		manager.process(radius);
		Bitmap blurred = manager.returnBlurredImage();
		return blurred;
	}
}
