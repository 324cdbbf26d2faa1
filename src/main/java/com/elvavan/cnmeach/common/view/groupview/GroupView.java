package com.elvavan.cnmeach.common.view.groupview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of round avatars (a user's protectors, fellows ...), each as tall as the view, left to
 * right in the order given; those that do not fit are left out.
 */
public class GroupView extends View {

	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private final int spacing;

	public GroupView(Context context) {
		this(context, null);
	}

	public GroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows these bitmaps in place of the earlier ones; the list is copied.
	 */
	public void setImageBitmaps(List<Bitmap> images) {
		bitmaps.clear();
		if (images != null) {
			for (Bitmap bitmap : images) {
				if (bitmap != null) {
					bitmaps.add(bitmap);
				}
			}
		}
		invalidate();
	}

	public int getImageCount() {
		return bitmaps.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = getHeight() - getPaddingTop() - getPaddingBottom();
		if (size <= 0) {
			return;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (Bitmap bitmap : bitmaps) {
			if (left + size > getWidth() - getPaddingRight() || bitmap.isRecycled()) {
				break;
			}
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate(left + (size - bitmap.getWidth() * scale) / 2, top + (size - bitmap.getHeight() * scale) / 2);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
			canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, paint);
			left += size + spacing;
		}
		paint.setShader(null);
	}
}
