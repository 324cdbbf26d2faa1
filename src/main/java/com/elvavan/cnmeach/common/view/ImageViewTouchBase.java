package com.elvavan.cnmeach.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its bitmap into the view and lets a subclass zoom and pan it. The shown
 * matrix is the fit matrix followed by the user's zoom and pan; each zoom and pan is reported to
 * onScale and onTranslate after it is applied. The limit fields bound the area the image may be
 * panned into (the view's bounds).
 */
public class ImageViewTouchBase extends ImageView {

    /** The bitmap on show; its bitmap is null until one is set. */
    public static class DisplayedBitmap {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    protected final DisplayedBitmap displayedBitmap = new DisplayedBitmap();
    protected int limitLeft;
    protected int limitTop;
    protected int limitRight;
    protected int limitBottom;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the bitmap fitted into the view, with zoom and pan reset. */
    public void setImageBitmapResetBase(Bitmap bitmap) {
        displayedBitmap.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        suppMatrix.reset();
        fitBase();
        applyMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        limitLeft = 0;
        limitTop = 0;
        limitRight = right - left;
        limitBottom = bottom - top;
        if (displayedBitmap.getBitmap() != null) {
            fitBase();
            applyMatrix();
        }
    }

    /** The base matrix scales the bitmap to fit the view, at most to its own size, and centres it. */
    private void fitBase() {
        Bitmap bitmap = displayedBitmap.getBitmap();
        baseMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float scale = Math.min(Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight()), 1f);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2F,
                (viewHeight - bitmap.getHeight() * scale) / 2F);
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    /** The user's zoom: 1 when the image is shown fitted. */
    protected float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** Called after a zoom to scale about (centerX, centerY) has been applied. */
    protected void onScale(float scale, float centerX, float centerY) {
    }

    /** Called after the image has been moved by (deltaX, deltaY). */
    protected void onTranslate(float deltaX, float deltaY) {
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        applyMatrix();
        onScale(scale, centerX, centerY);
        center(true, true);
    }

    /** Zooms to scale about (centerX, centerY) over durationMs milliseconds. */
    protected void zoomTo(final float scale, final float centerX, final float centerY, int durationMs) {
        final float oldScale = getScale();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                zoomTo(oldScale + (scale - oldScale) * fraction, centerX, centerY);
            }
        });
        animator.start();
    }

    protected void panBy(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        applyMatrix();
        onTranslate(deltaX, deltaY);
    }

    /**
     * Moves the image back into view on the asked axes: an image smaller than the view is centred,
     * a larger one is moved so no gap shows at an edge.
     */
    protected void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = displayedBitmap.getBitmap();
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);

        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        if (deltaX != 0 || deltaY != 0) {
            panBy(deltaX, deltaY);
        }
    }
}
