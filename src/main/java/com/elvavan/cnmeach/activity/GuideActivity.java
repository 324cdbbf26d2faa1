/*
 * Shows guide images in a paged view: each image id is loaded into a drawable that the pager
 * adapter displays and releaseResources later recycles. Outside help mode, opening the guide
 * records that first launch has passed, and every opening stores the has-entered-app preference.
 * Swipe-back is disabled, and the page indicator is sized to the image count but starts hidden.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.caltenor.view.library.OnPageChangeListener;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.view.PageIndicator;

import java.util.ArrayList;
import java.util.Iterator;

public class GuideActivity extends BaseActivity {
	private final String logTag = "GuideActivity";
	private PageIndicator pageIndicator;
	/**
	 * The default of 7 is replaced by the number of guide images in initPages.
	 */
	int pageCount = 7;
	boolean isHelpMode = false;
	/**
	 * Both modes use the same single image, so pageCount ends up as 1.
	 */
	private int[] guideImageIds = new int[] { R.drawable.elvavan_guide_0, };
	ArrayList guideBitmaps = new ArrayList();

	private void initPages() {
		setContentLayout(R.layout.elvavan_guide_layout);
		// Only non-help openings persist "first" as false, so viewing help never changes
		// first-launch state.
		isHelpMode = getIntent().getBooleanExtra("forHelp", false);
		if (isHelpMode) {
			guideImageIds = new int[] { R.drawable.elvavan_guide_0, };
		} else {
			App.firstLaunch = false;
			App.preferences.edit().putBoolean("first", App.firstLaunch).commit();
		}

		// Keeping the drawables lets releaseResources recycle them; it casts each one to
		// BitmapDrawable, so every guide image must load as one.
		for (int i = 0; i < guideImageIds.length; i++) {
			Drawable d = DrawableUtil.loadDrawable(guideImageIds[i]);
			guideBitmaps.add(d);
		}
		App.preferences.edit().putBoolean(getString(R.string.shared_pref_has_entered_app), true).commit();
		GuideActivity.this.pageCount = guideImageIds.length;
		PagedView pagedView = (PagedView) findViewById(R.id.pages);
		pagedView.setOnPageChangeListener(pageChangeListener);
		pagedView.setAdapter(new GuidePagerAdapter(this));
		pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
		pageIndicator.setDotCount(pageCount);
		pageIndicator.setDotDrawable(getResources().getDrawable(
				R.drawable.page_enable_to_disable));
		pageIndicator.setVisibility(View.GONE);
	}

	private OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);
	View.OnClickListener skipClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new GuideCheckedChangeListener(this);

	/**
	 * Outside help mode, the indicator is hidden on the last page; with pageCount 1, page 0 is the
	 * last page, so it stays hidden.
	 */
	private void updateIndicator(int page) {
		if (!isHelpMode) {
			if (page == pageCount - 1) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
			}
			pageIndicator.setActiveDot(page);
		} else {
			pageIndicator.setActiveDot(page);
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		Iterator it = guideBitmaps.iterator();
		while (it.hasNext()) {
			BitmapDrawable bd = (BitmapDrawable) it.next();
			BitmapRecycler.recycle(bd);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		initPages();
		setSlideBackEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the drawables before the list is cleared and nulled, since recycling needs the
		// list.
		releaseResources();
		guideBitmaps.clear();
		guideBitmaps = null;
		guideImageIds = null;
	}

	@Override
	protected void onResume() {
		// The pager is registered before super.onResume runs.
		registerView(findViewById(R.id.pages));
		super.onResume();
	}
}
