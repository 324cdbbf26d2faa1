/*
 * Draws the bitmap through a paint whose BitmapShader is scaled to the bounds, so the image is
 * stretched and the rounded rectangle drawn with that paint cuts its corners. onBoundsChange
 * rebuilds the shader's matrix and the drawn rectangle; draw only fills that rectangle, so bounds
 * must be set before anything shows. Alpha and the colour filter go to the same paint.
 * drawableToBitmap turns any drawable into a bitmap of a given size.
 */
package com.caltenor.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners, stretched to the drawable's bounds.
 */
public class RoundedDrawable extends Drawable {

	private final Bitmap bitmap;
	private final Paint paint;
	private final RectF rect = new RectF();
	private float cornerRadius = 0;

	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// CLAMP repeats the edge pixels wherever the shader is sampled outside the bitmap.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	/**
	 * The corner radius in pixels; returns this drawable for chaining.
	 */
	public RoundedDrawable setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidateSelf();
		return this;
	}

	public float getCornerRadius() {
		return cornerRadius;
	}

	public Bitmap getSourceBitmap() {
		return bitmap;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		rect.set(bounds);
		// Recomputed on every bounds change; for example a 100x50 bitmap in 200x200 bounds is
		// scaled by 2 across and 4 down, since FILL does not keep the aspect ratio.
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect,
				android.graphics.Matrix.ScaleToFit.FILL);
		paint.getShader().setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent because the cut corners leave transparent pixels.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Renders any drawable into a new bitmap of the given size; a BitmapDrawable of that size
	 * already gives its own bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap own = ((BitmapDrawable) drawable).getBitmap();
			// The caller then gets the drawable's own bitmap, not a copy.
			if (own != null && own.getWidth() == width && own.getHeight() == height) {
				return own;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds are saved and put back so the drawable keeps its place in its host after
		// being drawn into the new bitmap.
		Rect old = new Rect(drawable.getBounds());
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(old);
		return bitmap;
	}
}
