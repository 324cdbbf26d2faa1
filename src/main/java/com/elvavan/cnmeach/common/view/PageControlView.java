/*
 * Row of page-indicator dots for a paged gift layout, rebuilt from scratch on each change.
 * bindScrollViewGroup draws one dot per screen and redraws on every screen change, also toggling
 * arrow views found in the layout's parent. generatePageControl instead draws a window of dots for
 * a given total.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.R;

public class PageControlView extends LinearLayout {
	private Context context;
	private int pageNum = 8;
	private int pageCount;

	public PageControlView(Context context) {
		super(context);
		setContext(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	/**
	 * The page count is read once here, so screens added later are not counted until this is
	 * called again.
	 */
	public void bindScrollViewGroup(final MyGiftScrollLayout scrollLayout) {
		pageCount = scrollLayout.getChildCount();
		updatePageIndicator(scrollLayout.getCurrentScreenIndex());
		scrollLayout.setOnScreenChangeListener(new MyGiftScrollLayout.OnScreenChangeListener() {
			@Override
			public void onScreenChange(int CurrentIndex) {
				updatePageIndicator(CurrentIndex);
				// Screen 0 hides the four arrow views and any other screen shows them. A missing
				// parent or id makes the lookup fail, and the catch prints the error instead of
				// crashing.
				try {
					if (CurrentIndex == 0) {

						View view1 = (View) (scrollLayout.getParent());
						((View) (view1.findViewById(R.id.right)))
								.setVisibility(View.INVISIBLE);
						((View) (view1.findViewById(R.id.left)))
								.setVisibility(View.INVISIBLE);

						((View) (view1.findViewById(R.id.right1)))
								.setVisibility(View.INVISIBLE);
						((View) (view1.findViewById(R.id.left1)))
								.setVisibility(View.INVISIBLE);
					} else {
						View view1 = (View) (scrollLayout.getParent());
						((View) (view1.findViewById(R.id.right)))
								.setVisibility(View.VISIBLE);
						((View) (view1.findViewById(R.id.left)))
								.setVisibility(View.VISIBLE);
						((View) (view1.findViewById(R.id.right1)))
								.setVisibility(View.VISIBLE);
						((View) (view1.findViewById(R.id.left1)))
								.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * currentPage is zero-based and pageNum must be positive. With pageNum 8, page 7 becomes 8, a
	 * multiple of 8, so its window starts at 0 and draws dots 1 to 8. Page 8 becomes 9, so its
	 * window starts at 8 and draws dots 9 up to sum. No dots are drawn when sum is 1 or less.
	 */
	public void generatePageControl(int currentPage, int pageNum,int sum) {
		this.removeAllViews();
		currentPage += 1;
		if (sum > 1) {
			int start = currentPage % pageNum == 0 ? (currentPage / pageNum - 1)
					* pageNum : (currentPage / pageNum) * pageNum;
			if (start < 0)
				start = 0;
			for (int i = 0; i < pageNum; i++) {
				int position = start + i + 1;
				if (position > sum)// position:当前的位置 sum:总的页数
					break;
				if (sum < 2)
					return;
				ImageView image = new ImageView(context);
				image.setPadding(5, 5, 5, 5);
				if (position == currentPage)
					image.setImageResource(R.drawable.gift_current_page);
				else
					image.setImageResource(R.drawable.gift_page);

				this.addView(image);
			}
		}
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * Dots are drawn only when there is more than one page, and the dot at currentIndex is
	 * highlighted.
	 */
	private void updatePageIndicator(int currentIndex) {
		this.removeAllViews();
		int pageTotal = pageCount;
		if (pageTotal > 1) {
			for (int i = 0; i < pageTotal; i++) {
				ImageView image = new ImageView(context);
				image.setPadding(5, 5, 5, 5);
				if (i == currentIndex)
					image.setImageResource(R.drawable.gift_current_page);
				else
					image.setImageResource(R.drawable.gift_page);

				this.addView(image);
			}
		}
	}

}
