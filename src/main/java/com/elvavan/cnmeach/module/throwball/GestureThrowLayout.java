/*
 * A RelativeLayout that takes every touch in its subtree and turns gestures into two actions. A
 * single tap shows the tip view for 2000 ms. A fling that starts on the first child is turned into
 * a FlingEvent posted on the default EventBus. For that event, a Scroller fling gives a landing
 * point clamped inside the layout. Separately, the straight line through the gesture's two points
 * is extended until it meets a screen edge. The tip and content views are looked up in
 * onFinishInflate, so taps rely on the inflated layout having a view with id tip.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import de.greenrobot.event.EventBus;

public class GestureThrowLayout extends RelativeLayout {
    GestureDetector gestureDetector;
    /**
     * Set from styled attribute index 0 at construction and changed by setDisable. While true,
     * onTouchEvent returns false and no gesture is detected.
     */
    boolean disabled = false;
    View tipView;
    private Scroller scroller;
    View contentView;
    /**
     * Divides fling velocities before they reach the scroller. For example, 3000 px/s becomes
     * 1500.
     */
    public static final int coefficient = 2;

    /**
     * The scroller is never stepped here and the view is never scrolled; onFling reads only the
     * scroller's final position.
     */
    @Override
    public void computeScroll(){

    }

    public boolean isDisable() {
        return disabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipView = findViewById(R.id.tip);
        contentView = findViewById(R.id.fullscreen_content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The result of super is ignored. Returning true for every event, including the first
        // down, sends the whole gesture to this layout's onTouchEvent, so children receive no
        // touches.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled) {
            return false;
        }
        // The detector claims the gesture because onDown returns true, so later move and up events
        // keep arriving here.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDisable(boolean disable) {
        disabled = disable;
    }

    private void setupGestures(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Gesture);
        // With null attrs, from the one-argument constructor, this falls back to false.
        disabled = typedArray.getBoolean(0, false);
        typedArray.recycle();
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            
            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tipView.setVisibility(View.VISIBLE);
                // Each tap posts its own hide runnable and none is cancelled. A second tap 1.5 s
                // after the first is hidden by the first runnable 0.5 s later.
                tipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipView.setVisibility(View.GONE);
                    }
                },2000);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                View view1 = getChildAt(0);
                int left = view1.getLeft();
                int top = view1.getTop();
                // The child's bounds and the event coordinates are both relative to this layout,
                // so the test asks whether the fling began on child 0.
                Rect rect1 = new Rect(left, top, left + view1.getMeasuredWidth(), top + view1.getMeasuredHeight());
                if (rect1.contains((int) e1.getX(), (int) e1.getY())) {
                    // Starts at the down point with the reduced velocity, clamped to x in [10,
                    // width-50] and y in [10, height-50]. getFinalX and getFinalY can then be read
                    // at once.
                    scroller.fling((int) e1.getX(), (int) e1.getY(), ((int)velocityX)/coefficient, ((int)velocityY)/coefficient, 10, getMeasuredWidth() - 50, 10, getMeasuredHeight() - 50);
                    // 手势直线 y = k * x + b
                    double k = ((double) e2.getY() - e1.getY()) / ((double) e2.getX() - e1.getX());
                    // A purely vertical fling makes the x delta 0.0, so k is infinite, or NaN when
                    // both deltas are zero, and b follows.
                    double b = e1.getY() - k * e1.getX();
                    // A downward line leaving through the left edge keeps xOffset -320. A downward
                    // line leaving through the bottom keeps yOffset 200.
                    int xOffset = -320;
                    int yOffset = 200;
                    double finalX = 0.0;
                    // (0, b) is where the line crosses the left edge. It is used unchanged when
                    // the crossing x computed below is negative.
                    double finalY = b;
                    // Screen y grows downward, so a positive delta is a downward fling.
                    if ((e2.getY() - e1.getY()) > 0) {
                        //下降
                        double y = App.screen_height;
                        // Solves the line for the bottom edge. Example: down at (100,100) and up
                        // at (200,300) give k=2 and b=-100; with height 1920, x=1010, which lies
                        // inside a 1080 width, so the end point is (1010,1920) with offsets
                        // (0,200).
                        double x = (y - b) / k;
                        if (x < 0) {
                            yOffset = 0;
                        } else if (x > App.screen_width) {
                            finalX = App.screen_width;
                            finalY = b + k * finalX;
                            xOffset = 200;
                            yOffset = 0;
                        } else {
                            finalY = y;
                            finalX = x;
                            xOffset = 0;
                        }
                    } else {
                        //上升
                        double x = (0 - b) / k;
                        if (x < 0) {
                            xOffset = -200;
                            yOffset = 0;
                        } else if (x > App.screen_width) {
                            finalX = App.screen_width;
                            finalY = b + k * finalX;
                            xOffset = 200;
                            yOffset = 0;
                        } else {
                            finalY = 0.0;
                            xOffset = 0;
                            yOffset = -320;
                            finalX = x;
                        }
                    }
                    FlingEvent event = new FlingEvent();
                    event.finaX = scroller.getFinalX();
                    event.finaY = scroller.getFinalY();
                    event.jX = finalX;
                    event.jY = finalY;
                    event.offSetX = xOffset;
                    event.offSetY = yOffset;
                    EventBus.getDefault().post(event);
                }
                invalidate();
                // Returning false makes the detector report the up event as unhandled, so
                // onTouchEvent also passes it to super.onTouchEvent.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
        });
    }

    public GestureThrowLayout(Context context) {
        super(context);
        // The scroller must exist before any fling. Each constructor creates it before
        // setupGestures.
        scroller = new Scroller(context);
        setupGestures(context, null);
    }

    public GestureThrowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        setupGestures(context, attrs);
       
    }

    public GestureThrowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        setupGestures(context, attrs);
       
    }
}
