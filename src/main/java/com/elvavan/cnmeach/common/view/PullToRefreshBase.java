package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.elvavan.cnmeach.R;

/**
 * Wraps a scrolling view (getRefreshableView) with a header that a pull down from the top
 * reveals and, in mode MODE_BOTH or MODE_PULL_UP_TO_REFRESH, a footer that a pull up from the
 * bottom reveals. Pulled past its height and let go, the header (or footer) stays in its
 * refreshing state and the OnRefreshListener runs; onRefreshComplete() hides it again.
 * getCurrentMode() tells which end was pulled: 1 the top, 2 the bottom.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Runs when the user let go of a pull that went far enough.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_PULL_UP_TO_REFRESH = 2;
	public static final int MODE_BOTH = 3;

	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION = 250;

	protected T refreshableView;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private int headerHeight;

	private int mode = MODE_BOTH;
	private int currentMode = MODE_PULL_DOWN_TO_REFRESH;
	private int state = PULL_TO_REFRESH;
	private boolean pullToRefreshEnabled = true;
	private boolean disableScrollingWhileRefreshing = true;
	private boolean chatView = false;

	private final int touchSlop;
	private final Scroller scroller;
	private float initialMotionY;
	private float lastMotionY;
	private float lastMotionX;
	private boolean beingDragged = false;

	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);

		String pull = context.getString(R.string.view_pull_to_refresh);
		String release = context.getString(R.string.view_release_to_refresh);
		String refreshing = context.getString(R.string.view_refreshing);

		headerLayout = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, release, pull, refreshing);
		super.addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();

		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		footerLayout = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, release, pull, refreshing);
		super.addView(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -headerHeight);
	}

	/** The scrolling view this layout wraps. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view is scrolled to its top, so a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the view is scrolled to its end, so a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Which end is (or was last) pulled: 1 the top, 2 the bottom. */
	public final int getCurrentMode() {
		return currentMode;
	}

	/** MODE_PULL_DOWN_TO_REFRESH, MODE_PULL_UP_TO_REFRESH or MODE_BOTH. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public final boolean isRefreshing() {
		return state == REFRESHING;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	/** While true (the default) the wrapped view cannot be scrolled during a refresh. */
	public final void setDisableScrollingWhileRefreshing(boolean disable) {
		disableScrollingWhileRefreshing = disable;
	}

	/** In a chat window the refreshing header shows the spinner alone, without its label. */
	public void setChatView(boolean chatView) {
		this.chatView = chatView;
	}

	/**
	 * Ends the refresh: the header (or footer) slides away and returns to its pull state.
	 */
	public final void onRefreshComplete() {
		if (state != PULL_TO_REFRESH) {
			state = PULL_TO_REFRESH;
			beingDragged = false;
			headerLayout.reset();
			footerLayout.reset();
			smoothScrollTo(0);
		}
	}

	/**
	 * Shows the header refreshing, as after a pull, without calling the listener: the caller has
	 * already asked for new data.
	 */
	public void refreshingHeader() {
		currentMode = MODE_PULL_DOWN_TO_REFRESH;
		setRefreshingInternal();
	}

	private void setRefreshingInternal() {
		state = REFRESHING;
		LoadingLayout layout = currentMode == MODE_PULL_UP_TO_REFRESH ? footerLayout : headerLayout;
		layout.refreshing();
		if (chatView) {
			layout.refreshForChatView();
		}
		smoothScrollTo(currentMode == MODE_PULL_UP_TO_REFRESH ? headerHeight : -headerHeight);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled) {
			return false;
		}
		if (isRefreshing() && disableScrollingWhileRefreshing) {
			return true;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			beingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && beingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				beingDragged = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isReadyForPull()) {
				float y = event.getY();
				float dy = y - lastMotionY;
				float absDy = Math.abs(dy);
				float absDx = Math.abs(event.getX() - lastMotionX);
				if (absDy > touchSlop && absDy > absDx) {
					if (allows(MODE_PULL_DOWN_TO_REFRESH) && dy >= 1f && isReadyForPullDown()) {
						lastMotionY = y;
						beingDragged = true;
						currentMode = MODE_PULL_DOWN_TO_REFRESH;
					} else if (allows(MODE_PULL_UP_TO_REFRESH) && dy <= -1f && isReadyForPullUp()) {
						lastMotionY = y;
						beingDragged = true;
						currentMode = MODE_PULL_UP_TO_REFRESH;
					}
				}
			}
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled) {
			return false;
		}
		if (isRefreshing() && disableScrollingWhileRefreshing) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastMotionY = initialMotionY = event.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (beingDragged) {
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				beingDragged = false;
				if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
					setRefreshingInternal();
					onRefreshListener.onRefresh();
				} else {
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/** Follows the finger at half its speed and flips the label past the header height. */
	private void pullEvent() {
		int newHeight;
		if (currentMode == MODE_PULL_UP_TO_REFRESH) {
			newHeight = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
		} else {
			newHeight = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
		}
		scrollTo(0, newHeight);
		if (newHeight != 0) {
			LoadingLayout layout = currentMode == MODE_PULL_UP_TO_REFRESH ? footerLayout : headerLayout;
			if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight)) {
				state = RELEASE_TO_REFRESH;
				layout.releaseToRefresh();
			} else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newHeight)) {
				state = PULL_TO_REFRESH;
				layout.pullToRefresh();
			}
		}
	}

	private boolean allows(int end) {
		return (mode & end) != 0;
	}

	private boolean isReadyForPull() {
		return (allows(MODE_PULL_DOWN_TO_REFRESH) && isReadyForPullDown())
				|| (allows(MODE_PULL_UP_TO_REFRESH) && isReadyForPullUp());
	}

	private void smoothScrollTo(int y) {
		scroller.forceFinished(true);
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	private static void measureView(View child) {
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}
}
