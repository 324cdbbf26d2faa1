/*
 * Pull-to-stretch ScrollView: while the finger drags, it grows topView's height and pushes
 * bottomView down by the same damped amount, with TouchTool dividing finger travel by 2.5. On
 * release, a Scroller animates topView's bottom edge back to the height recorded at touch-down
 * over 200 ms. computeScroll applies each animation frame and restores bottomView's saved layout
 * params. setParams must be called before any touch event arrives, because dispatchTouchEvent
 * dereferences parentView, topView and bottomView. An optional ScrollChangeCallback receives
 * movement deltas.
 */
package com.elvavan.cnmeach.common.view.pathscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class MyScrollViewForPath extends ScrollView {

    private Scroller scroller;

    private Context context;

	public MyScrollViewForPath(Context context) {
		super(context);
		this.context = context;
		scroller = new Scroller(this.context);
	}

	public MyScrollViewForPath(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(this.context);
	}

	public MyScrollViewForPath(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		scroller = new Scroller(this.context);
	}
	
	/**
	 * Y position at ACTION_DOWN; each move measures drag distance from this point.
	 */
	float touchDownY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        int actionType = event.getAction();
        
        // While the release animation is still running, events go straight to onTouchEvent and the
        // stretch logic is skipped, so a new drag cannot fight the retraction.
        if (!scroller.isFinished()){
            return super.onTouchEvent(event);
        }

        touchX = event.getX();
        touchY = event.getY();
        
        parentView.getTop();
        
        switch (actionType) {

		case MotionEvent.ACTION_DOWN:
            dealDown(event);
			break;

		case MotionEvent.ACTION_MOVE:
            if (scrollChangeCallback != null) {
                // Reports the change since the previous event (lastTouchY), passed through
                // App.dip2px.
                scrollChangeCallback.onMove(App.dip2px(context, (int) (touchY - lastTouchY)));
            }

            if (parentView.isShown() && parentView.getTop() >= 0) {
            	//移动操作
            	if (touchTool != null) {
					//制作阻尼效果
					int currevtTopHeight = touchTool.getScrollY(touchY - touchDownY);
					//part1高度不可小于原始高度
					if (currevtTopHeight>=topLimit&&currevtTopHeight<=parentView.getBottom()+200) {

						// Worked example: topLimit 300 and a 100 px downward drag give 300 +
						// 100/2.5 = 340. Upward drags yield less than topLimit and are ignored.
						// Heights above parentView's bottom plus 200 are also ignored.
						topView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currevtTopHeight));
						// bottomview view 随之移动
						int bottomMarginTop = touchTool.getMarginTop(touchY - touchDownY);
						// The top margin is the same damped drag (40 in the example), so
						// bottomView slides down by exactly the height topView gained. These new
						// params replace the originals, which stay saved in bottomLayoutParams.
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						layoutParams.gravity = Gravity.NO_GRAVITY;
						layoutParams.topMargin = bottomMarginTop;
						bottomView.setLayoutParams(layoutParams);
					}

				}
                // A move cancels any pending release state, so computeScroll stops forcing topView
                // back to contentHeight.
                releasing = false;
            }
			break;

		case MotionEvent.ACTION_UP:
        	if (scrollChangeCallback != null) {
                // On release the callback gets a fixed -140 dip move instead of a measured delta.
                scrollChangeCallback.onMove(App.dip2px(context, -140));
			}
            //收起操作
            releasing = true;
        	// Animates from topView's current bottom back to contentHeight. For example, a bottom
        	// of 340 and a contentHeight of 300 give dy = -40, covered in 200 ms.
        	scroller.startScroll(topView.getLeft(), topView.getBottom(), 0 - topView.getLeft(), contentHeight - topView.getBottom(), 200);
            invalidate();
			break;

		default:
			break;
		}
        
        // Updated after the switch, so the next move's delta is relative to this event.
        lastTouchY = event.getY();
        
		// Every event not caught by the running-scroller check still reaches the normal ScrollView
		// dispatch, so ordinary scrolling keeps working alongside the stretch.
		return super.dispatchTouchEvent(event);
	}

    TouchTool touchTool;

    float lastTouchY;
    /**
     * True from ACTION_UP until the next move; it gates the layout-param reset in computeScroll.
     */
    boolean releasing;
	int topLimit;

	/**
	 * Captures topView's bottom and height at touch-down as the lower bound and the return target,
	 * and builds a fresh TouchTool whose origin is that bottom. Each gesture is therefore damped
	 * from where the view currently is.
	 */
	private void dealDown(MotionEvent event) {
    	touchX = event.getX();
        touchY = event.getY();
        topView.getLeft();
        topLimit = topView.getBottom();
        contentWidth = this.getWidth();
        this.getHeight();
        contentHeight = topView.getHeight();
        touchDownY = touchY;
        touchTool = new TouchTool(topView.getLeft(),topView.getBottom(),topView.getLeft(),topView.getBottom()+200);

    }

    float touchX, touchY;
    int contentWidth;
    @Override
    public void computeScroll() {
    	super.computeScroll();
        if(scroller.computeScrollOffset()){
        	scroller.getCurrX();
        	int translateY = scroller.getCurrY();
        	
        	topView.layout(0, 0,contentWidth, translateY);
			bottomView.setLayoutParams(bottomLayoutParams);
			if (!scroller.isFinished()&&releasing) {
				//更新前半部分的layout
				topView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
			}
            invalidate();
        }
    }
    
    View parentView;
    View topView;
    FrameLayout.LayoutParams bottomLayoutParams;
    View bottomView;

    public void setParams(View parentView, View topView, View bottomView) {
        this.parentView = parentView;
        this.topView = topView;
        this.bottomView = bottomView;
        this.bottomLayoutParams = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
    }

    public void setParams(View parentView) {
        this.parentView = parentView;
        this.topView = parentView.findViewById(R.id.top_info);
        this.bottomView = parentView.findViewById(R.id.swipe_target);
        this.bottomLayoutParams = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
    }

    int contentHeight;

    {
        new Handler(){
    	
    	    @Override
    	    public void handleMessage(Message msg) {
    		    topView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
    	    }
	    };
    }

    /**
     * Optional; every call site checks it for null first.
     */
    private ScrollChangeCallback scrollChangeCallback;

    public interface ScrollChangeCallback {
        public void onScrollUp();
        public void onMove(int x);
    }

    public void setScrollChangeCallback(ScrollChangeCallback scrollChangeCallback) {
        this.scrollChangeCallback = scrollChangeCallback;
    }
}
