/*
 * Custom view that dims everything except a centred square, draws a frame bitmap stretched over
 * that square, and reports whether a point lies inside it. onSizeChanged computes the square from
 * the view size. onDraw and isInsideFrame both read that square, so they depend on a size having
 * been set first.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ALlog;

public class BallFrame extends View {
    private Paint paint;
    private Rect centerRect;
    private int viewHeight;
    private int viewWidth;
    private Rect srcRect;
    private Bitmap frameBitmap;

    public BallFrame(Context context) {
        super(context);
        initResources();
    }

    private void initResources() {
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.customer_frame_bg);
        paint = new Paint();
        // "#66000000" is black at alpha 0x66, about 40% opacity, used for the dimmed surround.
        paint.setColor(Color.parseColor("#66000000"));
    }

    public Rect getCenterRect() {
        return centerRect;
    }

    /**
     * Returns false until the first onSizeChanged has created centerRect. x and y are in this
     * view's own coordinates.
     */
    public boolean isInsideFrame(int x, int y) {
        if (centerRect == null) {
            return false;
        }
        return centerRect.contains(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint's alpha also applies to the bitmap, so it is made opaque here to draw the
        // frame without the 40% transparency.
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawBitmap(frameBitmap, srcRect, centerRect, paint);

        // Four rectangles cover the view around the square without overlapping it: full-width
        // strips above and below, then left and right pieces between them.
        paint.setColor(Color.parseColor("#66000000"));
        //上方
        canvas.drawRect(0, 0, viewWidth, centerRect.top, paint);
        //下方
        canvas.drawRect(0, centerRect.bottom, viewWidth, viewHeight, paint);
        //左
        canvas.drawRect(0, centerRect.top, centerRect.left, centerRect.bottom, paint);
        //右
        canvas.drawRect(centerRect.right, centerRect.top, viewWidth, centerRect.bottom, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        srcRect = new Rect();
        // The source is the whole bitmap, so the image is scaled to fill the square.
        srcRect.set(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
        centerRect = new Rect();
        // The square's side is 0.6 of the width, its left edge about 0.2 of the width, and it is
        // centred vertically. For a 1000×1600 view the side is 600, top is (1600−600)/2 = 500,
        // bottom 1100, and left and right are near 200 and 800. If the height is under 0.6 of the
        // width, top goes negative and the square extends past the view.
        centerRect.set((int) (viewWidth * 0.19999999f), (int) ((viewHeight - 0.6f * viewWidth) / 2),
                (int) (viewWidth * 0.19999999f + 0.6f * viewWidth), (int) ((viewHeight - 0.6f * viewWidth) / 2 + 0.6f
                * viewWidth));
        ALlog.e("test 目标" + centerRect.top
                + "," + centerRect.bottom + ","
                + centerRect.left + "," + centerRect.right);

    }

    public BallFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public BallFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    public BallFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources();
    }
}
