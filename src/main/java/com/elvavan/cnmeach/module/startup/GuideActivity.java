/*
 * Shows the first-use guide as a swipeable PagedView of full-screen images, with a page indicator
 * and an enter button on the last page. Opening it marks first use as done, both in App and in
 * stored settings, before any page is shown. GuideAdapter draws the pages and loads their images
 * asynchronously through Universal Image Loader. Page changes drive the indicator. The enter
 * button closes the guide in help mode and otherwise opens the main page.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.caltenor.view.library.PagedAdapter;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.view.GuideItem;
import com.elvavan.cnmeach.common.view.PageIndicator;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class GuideActivity extends BaseActivity {
	private final String tag = "GuideActivity";
	private PageIndicator pageIndicator;
	/**
	 * Set from pageImageIds.length in initViews; GuideAdapter and updateIndicator both use it to
	 * find the last page.
	 */
	private int pageCount = 1;
	private boolean isHelpMode = false;
	/**
	 * With one entry, the only page is also the last, so it shows the enter button and the
	 * indicator stays hidden.
	 */
	private int[] pageImageIds = {
			2131232802,
	};


	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
		initViews();
		enableSldFinish(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyBitmapDrawable();
		pageImageIds = null;
	}

	@Override
	protected void onResume() {
		View root = findViewById(R.id.pagedView);
		setupView(root);
		super.onResume();
	}

	private void initViews() {
		// The layout must be set before the findViewById calls below, which return null otherwise.
		setContentRes(2131427758);
		// These writes run in help mode too, so opening the guide for help also clears the
		// first-use state. Each commit writes synchronously before the next line runs.
		PreferenceUtils.saveBooleanVal(MyConstants.NEW_FIRST_USE_SHOW_GUIDE,false);
		isHelpMode = getIntent().getBooleanExtra("forHelp", false);
		App.isFirstUse = false;
		App.settings.edit().putBoolean("first", App.isFirstUse).commit();
		App.settings.edit().putBoolean(getString(2131628046), true).commit();
		
		pageCount = pageImageIds.length;
		PagedView pagedView = (PagedView) findViewById(R.id.pagedView);
		pagedView.setOnPageChangeListener(pageChangeListener);
		pagedView.setAdapter(new GuideAdapter());
		pageIndicator = (PageIndicator) findViewById(R.id.guideIndicator);
		pageIndicator.setDotCount(pageCount);
		pageIndicator.setDotDrawable(getResources().getDrawable(
				2131232859));
		// Hidden at start; updateIndicator shows it only after a change to a page other than the
		// last.
		pageIndicator.setVisibility(View.GONE);
	}

	private void updateIndicator(int index) {
		// Example with four pages: pages 0 to 2 show the indicator and page 3 hides it. The active
		// dot follows the index in both cases.
		if (index == pageCount - 1) {
			pageIndicator.setVisibility(View.GONE);
		} else {
			pageIndicator.setVisibility(View.VISIBLE);
		}
		pageIndicator.setActiveDot(index);
	}

	private PagedView.OnPagedViewChangeListener pageChangeListener = new PagedView.OnPagedViewChangeListener() {
		@Override
		public void onStartTracking(PagedView pagedView) {
		}

		@Override
		public void onStopTracking(PagedView pagedView) {
		}

		@Override
		public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
			updateIndicator(newPage);
		}
	};

	private class GuideAdapter extends PagedAdapter {
		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertView1 = null;
			GuideItem guideItem;
			// A recycled convertView is cast to GuideItem, which holds because this adapter only
			// returns GuideItems.
			if (convertView == null) {
				convertView1 = guideItem = new GuideItem(GuideActivity.this);
			} else {
				guideItem = (GuideItem) convertView;
				convertView1 = guideItem;
			}
			// Non-last pages also hide funcLayout; the last page does not touch funcLayout.
			if (position == pageCount - 1) {
				guideItem.btnEnter.setVisibility(View.VISIBLE);
				guideItem.btnEnter.setOnClickListener(enterClickListener);
			} else {
				guideItem.funcLayout.setVisibility(View.GONE);
				guideItem.btnEnter.setVisibility(View.GONE);
			}
			try {
				final View loadTarget = convertView1;
				ImageLoader.getInstance().loadImage("drawable://" + pageImageIds[position], new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						loadTarget.setBackground(new BitmapDrawable(getResources(), loadedImage));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				guideItem.setBackgroundResource(2131232801);
			}
			return guideItem;
		}
	}

	private View.OnClickListener enterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opened for help (over the main page), entering only closes the guide. On the
			// first-use route nothing lies below it, so entering opens the main page with first=true.
			if (!isHelpMode) {
				Intent intent = new Intent(GuideActivity.this, MainActivity.class);
				intent.putExtra("first", true);
				startMyActivity(intent);
			}
			finish();
		}
	};

	private CompoundButton.OnCheckedChangeListener bgmChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			App.sysSettings.setBgmState(isChecked);
			AccountManager.saveSystemSettings(App.sysSettings);
		}
	};
}
