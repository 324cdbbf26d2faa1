/*
 * A variant of the guide screen that decodes every page image into a BitmapDrawable up front and
 * sets the drawables as page backgrounds synchronously. Help mode comes from the forHelp extra and
 * replaces the page list with one image. It also keeps the first-use state unchanged, leaves the
 * indicator hidden and leaves the enter button untouched. Outside help mode it clears first use,
 * and the last page's enter button opens the main page. The drawables are recycled in
 * destroyBitmapDrawable and dropped in onDestroy.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.Intent;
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
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.GuideItem;
import com.elvavan.cnmeach.common.view.PageIndicator;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.home.MainActivity;

import java.util.ArrayList;

public class TestActivity extends BaseActivity {
	/**
	 * Registers with App under the same tag string that GuideActivity uses.
	 */
	private final String tag = "GuideActivity";
	private PageIndicator pageIndicator;
	/**
	 * The initial 7 is overwritten in initViews with the number of decoded drawables.
	 */
	private int pageCount = 7;
	private boolean forHelp = false;
	private int[] pageImageIds = {
			2131232802,
			2131232801
	};
	private ArrayList<BitmapDrawable> pageDrawables = new ArrayList<BitmapDrawable>();

	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
		// Each page drawable is recycled through RecycleBitmapUtils after the base class's own
		// cleanup.
		for (BitmapDrawable d : pageDrawables) {
			RecycleBitmapUtils.recycleBitmap(d);
		}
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
		// Recycling comes before clear, so the drawables are still reachable from the list when
		// they are recycled.
		destroyBitmapDrawable();
		pageDrawables.clear();
		pageDrawables = null;
		pageImageIds = null;
	}

	@Override
	protected void onResume() {
		View root = findViewById(R.id.pagedView);
		setupView(root);
		super.onResume();
	}

	private void initViews() {
		setContentRes(2131427758);

		Intent intent = getIntent();
		forHelp = intent.getBooleanExtra("forHelp", false);
		if (forHelp) {
			// Help mode shows only this single image and skips resetting first use; the settings
			// key written below is set in both modes.
			pageImageIds = new int[] { 2131232801 };
		} else {
			App.isFirstUse = false;
			App.settings.edit().putBoolean("first", App.isFirstUse).commit();
		}
		// All images are decoded here, before the pager exists, so every page's drawable stays in
		// memory for the life of the screen.
		for (int i = 0; i < pageImageIds.length; i++) {
			pageDrawables.add(BitmapUtil.createBitmapDrawable(pageImageIds[i]));
		}
		App.settings.edit().putBoolean(getString(2131628046), true).commit();
		
		// pageCount follows the list size, so adapter positions index into pageDrawables.
		pageCount = pageDrawables.size();
		PagedView pagedView = (PagedView) findViewById(R.id.pagedView);
		pagedView.setOnPageChangeListener(pageChangeListener);
		pagedView.setAdapter(new GuideAdapter());
		pageIndicator = (PageIndicator) findViewById(R.id.guideIndicator);
		pageIndicator.setDotCount(pageCount);
		pageIndicator.setDotDrawable(getResources().getDrawable(
				2131232859));
		pageIndicator.setVisibility(View.GONE);
	}

	private void updateIndicator(int index) {
		// Only outside help mode does the indicator change visibility; in help mode it stays
		// hidden from initViews and only the active dot moves. Outside help mode, with the two
		// default images, page 0 shows the indicator and page 1 hides it.
		if (!forHelp) {
			if (index == pageCount - 1) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
			}
			pageIndicator.setActiveDot(index);
		} else {
			pageIndicator.setActiveDot(index);
		}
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
			GuideItem guideItem;
			if (convertView == null) {
				guideItem = new GuideItem(TestActivity.this);
			} else {
				guideItem = (GuideItem) convertView;
			}
			// In help mode the enter button and funcLayout keep whatever state GuideItem gives
			// them, and no click listener is attached.
			if (!forHelp) {
				if (position == pageCount - 1) {
					guideItem.btnEnter.setVisibility(View.VISIBLE);
					guideItem.btnEnter.setOnClickListener(enterClickListener);
				} else {
					guideItem.funcLayout.setVisibility(View.GONE);
					guideItem.btnEnter.setVisibility(View.GONE);
				}
			}
			try {
				guideItem.setBackgroundDrawable(pageDrawables.get(position));
			} catch (IndexOutOfBoundsException e) {
				ALlog.e("数组越界了");
				e.printStackTrace();
			}
			return guideItem;
		}
	}

	private View.OnClickListener enterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Entering opens the main page with first=true before closing, as GuideActivity does when not opened for help.
			Intent intent = new Intent(TestActivity.this, MainActivity.class);
			intent.putExtra("first", true);
			startMyActivity(intent);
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
