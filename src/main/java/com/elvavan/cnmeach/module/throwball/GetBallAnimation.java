/*
 * Bounces a ball view inside a rectangle. Each 50 ms tick of a LoopTimer moves it 14 px on x and 8
 * px on y, and each axis reverses when it reaches an edge. Position and size are read once in the
 * constructor. Width and height are 0 if the view is not yet laid out, and then only the left and
 * top edges limit it.
 */
package com.elvavan.cnmeach.module.throwball;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.elvavan.cnmeach.common.util.LoopTimer;

public class GetBallAnimation {
    private int ballWidth;//球的宽度
    private int ballHeight;//球的高度
    private View ballView;//球View
    private int dx = 14;
    private int dy = 8;
    private int ballX;
    private int ballY;
    private Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            ballX += dx;
            ballY += dy;

            // Edges are tested after the move, so the ball can pass an edge by part of a step.
            // Example: right 500, width 50, x 440 moves to 454; 504 ≥ 500 flips dx, but 454 is
            // still drawn.
            if (ballX <= bounds.left || ballX + ballWidth >= bounds.right) {
                dx = -dx;
            }
            if (ballY <= bounds.top || ballY + ballHeight >= bounds.bottom) {
                dy = -dy;
            }
            Log.e("test", "test ball x=" + ballX + ",ball y=" + ballY);
            ballView.setX(ballX);
            ballView.setY(ballY);
        }
    };
    private Rect bounds;
    private LoopTimer timer;

    public GetBallAnimation(View ballView, Rect bounds) {
        this.ballView = ballView;
        this.bounds = bounds;
        ballX = (int) ballView.getX();
        ballY = (int) ballView.getY();
        ballWidth = ballView.getWidth();
        ballHeight = ballView.getHeight();
    }

    public void start() {
        // The timer is created once and reused across stop and start calls, so movement resumes
        // with the current direction.
        if (timer == null) {
            timer = new LoopTimer(moveRunnable, 50);
        }
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.stop();
        }
    }
}
