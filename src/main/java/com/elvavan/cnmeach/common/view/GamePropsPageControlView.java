/*
 * Draws a row of page dots for a ViewPager, with the current page highlighted in either a gray or
 * a standard style. showPropsPageControl stores the page count and draws the dots once. It then
 * registers a listener that redraws them from the pager's current item. The stored count and style
 * flag apply to every redraw.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.R;

public class GamePropsPageControlView extends LinearLayout {

	private int pageCount;
	private Context context;
	
	public GamePropsPageControlView(Context context) {
		super(context);
		setContext(context);
	}
	
	/**
	 * Replaces any page change listener already set on the pager with this one.
	 */
	public void showPropsPageControl(final ViewPager viewPager, int pageCount, final boolean gray) {
		this.pageCount = pageCount;
		updatePageIndicators(viewPager.getCurrentItem(), gray);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// The dots are redrawn only when the scroll state changes, not on onPageSelected,
				// so the highlight follows the pager's current item at each state change.
				updatePageIndicators(viewPager.getCurrentItem(), gray);
			}
		});
	}

	private void setContext(Context context) {
		this.context = context;
	}
	
	public GamePropsPageControlView(Context context, AttributeSet attr) {
		super(context, attr);
		setContext(context);
	}
	
	private void updatePageIndicators(int currentPage, boolean gray){
		// Every dot is rebuilt on each call; with a page count of 0 or 1 the row stays empty.
		this.removeAllViews();
		if (pageCount>1){
			for(int i=0; i<pageCount; i++){
				ImageView imageView = new ImageView(context);
				imageView.setPadding(5, 5, 5, 5);
				// For example, a count of 3 with current page 1 adds three dots, and only the
				// middle one uses the highlighted drawable.
				if (currentPage==i) {
					if (gray) {
						imageView.setImageResource(R.drawable.page_control_almost_align_hl);
					} else {
						imageView.setImageResource(R.drawable.record_viewpager_indicator_hl);
					}
				} else {
					if (gray) {
						imageView.setImageResource(R.drawable.page_control_almost_align);
					} else {
						imageView.setImageResource(R.drawable.record_viewpager_indicator);
					}
				}
				this.addView(imageView);
			}
		}
	}
}
