/*
 * Custom view that draws black shutter blades over its area and animates them closed or open.
 * closeAnim drives animProgress from 0 to 1, while openAnim holds it at 1 and then brings it back
 * to 0. On every step the value is stored, the view redraws, and the matching callback fires when
 * the end value is reached. onSizeChanged caches the size-based values that drawLens uses, so the
 * view must be laid out before it draws, and at progress 0 nothing is drawn.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

public class CameraLens extends View {
    private CameraLensAnimCallback animCallback;

    public interface CameraLensAnimCallback {
        void cameraLensOpenAnimEnd();

        void cameraLensCloseAnimEnd();
    }

    private float viewHeight;
    private float viewWidth;
    private Paint paint;
    /**
     * 0 means fully open, with nothing drawn, and 1 means fully closed. Both animators write this
     * value and onDraw reads it.
     */
    private float animProgress = 0f;
    private float slopeRatio;
    private float thirdHeight;

    public void setAnimCallback(CameraLensAnimCallback animCallback) {
        this.animCallback = animCallback;
    }

    public void openAnim() {
        // Three keyframes keep the value at 1 for the first half of the animated progress, so the
        // blades stay shut before they open.
        ValueAnimator openAnim = ValueAnimator.ofFloat(1.0f, 1.0f, 0);
        openAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();

                invalidate();

                // The last update delivers the final keyframe, exactly 0, which lets this equality
                // test detect the end.
                if (animProgress == 0) {
                    if (animCallback != null) {
                        animCallback.cameraLensOpenAnimEnd();
                    }
                }
            }
        });
        openAnim.setDuration(1600);
        openAnim.start();
    }

    public void closeAnim() {
        ValueAnimator closeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        closeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();

                invalidate();

                if (animProgress == 1) {
                    if (animCallback != null) {
                        animCallback.cameraLensCloseAnimEnd();
                    }
                }
            }
        });
        closeAnim.setDuration(800);
        closeAnim.start();
    }

    public CameraLens(Context context) {
        super(context);
        initPaint();
    }

    public CameraLens(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CameraLens(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Example: a 300x600 view gives thirdHeight 200 and slopeRatio 200/300, about 0.667.
        slopeRatio = (1f / 3f * viewHeight) / viewWidth;
        thirdHeight = (1f / 3f) * viewHeight;
    }

    private void initPaint(){
        paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animProgress == 0) {
            return;
        }
        // draw one half, then the same shapes rotated by 180 degrees for the other half
        drawLens(canvas);
        canvas.rotate(180, (int) viewWidth / 2, (int) viewHeight / 2);
        drawLens(canvas);
    }

    private void drawLens(Canvas canvas) {
        Path path1 = new Path();
        path1.moveTo(0, 0);
        // The left blade widens with progress. In a 300x600 view at progress 1 its corners are
        // (0,0), (150,0), (150,300) and (0,200); at 0.5 its right edge is at x=75, running from
        // y=0 to y=250.
        path1.lineTo(0.5f * viewWidth * animProgress,0);
        path1.lineTo(0.5f * viewWidth * animProgress,thirdHeight + slopeRatio * 1 / 2f * viewWidth * animProgress);
        path1.lineTo(0,1 / 3f * viewHeight);
        path1.close();
        canvas.drawPath(path1, paint);

        // The save and restore keep the translation below from moving the next shape.
        canvas.save();
        Path path2 = new Path();
        // The middle blade has a fixed shape, (150,0), (300,0), (300,250), (150,300) in a 300x600
        // view, and slides in from above. It is shifted up by half the height times (1 -
        // progress), which is 300 at progress 0 and nothing at 1.
        path2.moveTo(0.5f * viewWidth, 0);
        path2.lineTo(viewWidth, 0);
        path2.lineTo(viewWidth,-0.5f * viewWidth + 2 / 3f * viewHeight);
        path2.lineTo(0.5f * viewWidth,1 / 2f * viewHeight);
        path2.close();
        canvas.translate(0, -1.0f * 1 / 2f * viewHeight * (1 - animProgress));
        canvas.drawPath(path2, paint);
        canvas.restore();

        canvas.save();
        Path path3 = new Path();
        // The right wedge grows from a point at (300,200) into the triangle (300,200), (300,400),
        // (150,300) at progress 1 in a 300x600 view.
        path3.moveTo(viewWidth, 1 / 3f * viewHeight);
        path3.lineTo(viewWidth, 1 / 3f * viewHeight + 1 / 3f * viewHeight * animProgress);
        path3.lineTo(viewWidth - 0.5f * viewWidth * animProgress, 1 / 3f * viewHeight + 1 / 6f * viewHeight * animProgress);
        path3.close();
        canvas.drawPath(path3, paint);
        canvas.restore();
    }

}
