/*
 * Animates falling flake bitmaps over a view. Each size change discards the flakes, builds 58 new
 * ones from the decoded resource bitmap and restarts an endlessly repeating animator. Each
 * animator update moves every flake down by its fall speed times the seconds since the last frame,
 * wraps it above the top once it passes the bottom, and invalidates so onDraw paints each flake.
 * pause and resume stop and start the animator, and destroy cancels it and releases the bitmaps.
 */
package com.elvavan.cnmeach.common.view.flake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class FlakeView extends View {
    long startTime;
    long lastFrameTime;
    int numFlakes = 0;
    ArrayList<Flake> flakes = new ArrayList<Flake>();
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
    Matrix matrix = new Matrix();
    Bitmap flakeBitmap;
    String label = "";
    String debugInfo = "";

    public FlakeView(Context context, int resid) {
        super(context);
        flakeBitmap = BitmapFactory.decodeResource(getResources(), resid);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long curTime = System.currentTimeMillis();
                // Elapsed wall-clock seconds make the motion independent of frame rate: a flake at
                // 300 px/s moves 15 px over a 50 ms gap.
                float deltaTime = (float) (curTime - lastFrameTime) / 1000;
                lastFrameTime = curTime;
                for (int i = 0; i < numFlakes; ++i) {
                    Flake flake = flakes.get(i);
                    flake.y += flake.fallSpeed * deltaTime;
                    if (flake.y > getHeight()) {
                        // Restarts the flake one flake-height above the top edge, keeping its x
                        // position.
                        flake.y = 0 - flake.height;
                    }
                    flake.driftOffset += flake.driftSpeed * deltaTime;
                }
                invalidate();
            }

        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // With INFINITE repeats the duration only sets the cycle length; motion comes from elapsed
        // time, not from the animated value.
        animator.setDuration(3000L);
    }

    private void setNumFlakes(int num) {
        numFlakes = num;
        debugInfo = "numFlakes: " + numFlakes;
    }

    void addFlakes(int num) {
        for (int i = 0; i < num; ++i) {
            // Depends on getWidth, so flakes must be added after layout; onSizeChanged does this
            // once the width is known.
            flakes.add(Flake.createFlake(getWidth(), flakeBitmap));
        }
        setNumFlakes(numFlakes + num);
    }

    public void destroy() {
    	animator.cancel();
    	if ((flakeBitmap != null) && !flakeBitmap.isRecycled()) {
    		flakeBitmap.recycle();
    		flakeBitmap = null;
    	}
    	
    	for (Flake flake : flakes) {
    		Flake.clearBitmapMap();
		}
    	setNumFlakes(0);
    	flakes = null;
    	
    }
    
    int getNumFlakes() {
        return numFlakes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < numFlakes; ++i) {
            Flake flake = flakes.get(i);
            // The two translations add up to (x, y). Example: width 20 at x 100 gives -10, then
            // +110, ending at 100.
            matrix.setTranslate(-flake.width / 2, -flake.height / 2);
            matrix.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            canvas.drawBitmap(flake.bitmap, matrix, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        flakes.clear();
        numFlakes = 0;
        addFlakes(58);
        animator.cancel();
        // Resetting lastFrameTime keeps the first update from using a large delta that would make
        // flakes jump.
        lastFrameTime = startTime = System.currentTimeMillis();
        animator.start();
    }

    public void pause() {
        animator.cancel();

    }

    public void resume() {
        animator.start();

    }
}
