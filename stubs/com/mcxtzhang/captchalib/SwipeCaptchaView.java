/*
 * Stand-in for SwipeCaptcha (com.mcxtzhang.captchalib), which no registry here serves: only the members
 * this app calls, written from its calls.
 */
package com.mcxtzhang.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * A picture with a gap at a random place and a piece that the user slides along; it matches when the
 * piece stops within a few pixels of the gap.
 */
public class SwipeCaptchaView extends ImageView {
    private final Random random = new Random();
    private final Paint gapPaint = new Paint();
    private final Paint piecePaint = new Paint();
    private int pieceSize;
    private int gapLeft;
    private int gapTop;
    private int swipe;
    private float tolerance;
    private OnCaptchaMatchCallback callback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pieceSize = (int) (50 * density);
        tolerance = 3 * density;
        gapPaint.setColor(0x99000000);
        piecePaint.setColor(0xFFFFFFFF);
    }

    public void createCaptcha() {
        int w = Math.max(getWidth(), pieceSize * 3);
        int h = Math.max(getHeight(), pieceSize);
        gapLeft = pieceSize + random.nextInt(Math.max(1, w - pieceSize * 2));
        gapTop = random.nextInt(Math.max(1, h - pieceSize));
        swipe = 0;
        invalidate();
    }

    public void resetCaptcha() {
        swipe = 0;
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(getWidth(), pieceSize * 3) - pieceSize;
    }

    public void setCurrentSwipeValue(int value) {
        swipe = value;
        invalidate();
    }

    public void matchCaptcha() {
        if (callback == null) {
            return;
        }
        if (Math.abs(swipe - gapLeft) < tolerance) {
            callback.matchSuccess(this);
        } else {
            callback.matchFailed(this);
        }
    }

    public SwipeCaptchaView setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gap and the piece are plain filled squares, the gap dark and the piece white, not a
        // shape cut out of the picture as the library draws it.
        canvas.drawRect(gapLeft, gapTop, gapLeft + pieceSize, gapTop + pieceSize, gapPaint);
        canvas.drawRect(swipe, gapTop, swipe + pieceSize, gapTop + pieceSize, piecePaint);
    }

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }
}
