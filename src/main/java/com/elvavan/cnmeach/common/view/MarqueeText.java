/*
 * Scrolls a TextView's content to the left by one pixel per step, posting itself to the view's
 * queue every 5 ms. It stops when the offset reaches the measured text width or after stopScroll,
 * then notifies an optional ScrollEndListener. startScroll measures the text, resets the offset
 * and starts the chain. Text changes clear measured, so onDraw measures again on the next draw.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView implements Runnable {
    private boolean stopped = false;

    private int textWidth;
    private int scrollOffset;

    private boolean running = false;

    private boolean measured = false;
    private ScrollEndListener scrollEndListener;

    public MarqueeText(Context context) {
        super(context);
    }

    public void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        measured = false;
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measures the whole text in the view's current paint and ignores wrapping. Empty text gives
     * 0, so the first step already ends the scroll.
     */
    private void getTextWidth() {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        textWidth = (int) paint.measureText(str);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            getTextWidth();
            measured = true;

        }
    }

    public void run() {
        scrollOffset++;
        scrollTo(scrollOffset, 0);

        // Ends once the offset reaches or passes textWidth: 300 px of text takes 300 steps, at
        // least 1.5 s.
        if (scrollOffset >= textWidth) {
            running = false;
            if (scrollEndListener != null) {
                scrollEndListener.scrollEnd();
            }
            return;
        }

        // A stopped scroll still reports scrollEnd and does not post again, so the chain ends here
        // one step after stopScroll.
        if (stopped) {
            if (scrollEndListener != null) {
                scrollEndListener.scrollEnd();
            }
        } else {
            if (getScrollX() <= -(this.getWidth())) {
                scrollTo(textWidth, 0);
                scrollOffset = textWidth;
                if (getScrollX() == -(this.getWidth())) {
                    if (scrollEndListener != null) {
                        scrollEndListener.scrollEnd();
                    }
                }

            } else {
                postDelayed(this, 5);
            }
        }
    }

    public void setListener(ScrollEndListener l) {
        scrollEndListener = l;
    }

    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        measured = false;

    }

    public void startFor0() {
        scrollOffset = 0;
        startScroll();
    }

    public void startScroll() {
        stopped = false;
        running = true;
        scrollOffset = 0;
        getTextWidth();
        // Removing pending callbacks first keeps only one chain of steps alive when startScroll is
        // called while a scroll is already running.
        removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        // Only sets flags; the step already posted sees them on its next run.
        stopped = true;
        running = false;
    }

    public interface ScrollEndListener {
        public void scrollEnd();
    }

}
