/*
 * Shows a full-screen advertisement image with a seconds countdown, then moves on to the next
 * startup screen. The bitmap comes from App.adBitmap, and the seconds and the link come from
 * intent extras. The close button, a return from the ad's web page, and the countdown reaching
 * zero without a tap all call enterNextPage. enterNextPage picks the destination from App's flags
 * and finishes. Bitmaps are recycled in onDestroy.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.dalrira.WebPageConfig;

public class AdvertisementCoverActivity extends BaseActivity implements
		View.OnClickListener {
	private String adLink = "";
	private ImageView adImageView;
	/**
	 * Set when the ad is tapped, so that reaching zero does not leave while the ad page is open;
	 * the return from that page moves on instead.
	 */
	private boolean clicked = false;
	private Bitmap adBitmap;
	private int countdown;
	/**
	 * Trace with countdown 3: the first run comes a second after onCreate and shows 3, then 2, 1
	 * and 0 follow a second apart. The run that shows 0 calls enterNextPage, about four seconds
	 * in.
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			showText(R.id.time, countdown + getString(2131627835));
			if (countdown < 1) {
				if (!clicked) {
					enterNextPage();
				}
			} else {
				countdown -= 1;
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void finish() {
		super.finish();

		// Removing the pending tick keeps it from firing on a finished activity, whichever path
		// called finish.
		mHandler.removeCallbacks(countdownRunnable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Fires for any result, including a back press from the web page, so returning always
		// continues the startup flow.
		enterNextPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			enterNextPage();
			break;
		case R.id.ad_image:
			// Without a link, a tap on the image does nothing and the countdown keeps running.
			if (TextUtils.isEmpty(adLink)) {
				return;
			}
			clicked = true;
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			WebPageConfig webPageConfig = new WebPageConfig();
			webPageConfig.setUrl(adLink);
			intent.putExtra("config", webPageConfig);
			intent.putExtra("fromAd", true);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentRes(2131427442);

		countdown = NumericUtils.parseInt(
				getIntent().getStringExtra("left_time"), 0);
		getIntent().getStringExtra("photos");
		adLink = getIntent().getStringExtra("link");
		adBitmap = App.adBitmap;
		adImageView = (ImageView) findViewById(R.id.ad_image);

		if (adBitmap != null) {
			adImageView.setBackgroundDrawable(new BitmapDrawable(adBitmap));
		}

		setViewOnclickListener(R.id.close, this);
		setViewOnclickListener(R.id.ad_image, this);
		startCountdown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adBitmap != null && !adBitmap.isRecycled()) {
			adBitmap.recycle();
			adBitmap = null;
		}

		// App.adBitmap held the same object at onCreate. The isRecycled check stops a second
		// recycle, and nulling the static keeps later screens from drawing a recycled bitmap.
		if (App.adBitmap != null && !App.adBitmap.isRecycled()) {
			App.adBitmap.recycle();
			App.adBitmap = null;
		}
	}

	private void startCountdown() {
		// With a countdown of 0 nothing is posted, so the screen stays until the close button or
		// the ad is used.
		if (countdown != 0) {
			mHandler.postDelayed(countdownRunnable, 1000);
		}
	}

	/**
	 * A database upgrade wins first. A logged-off user, or one with no username, goes to the
	 * account screen. A returning user goes to the main page; a first-time user goes to the guide
	 * only when App.isShowGuideActivity is set. Both main-page routes pass first=true.
	 */
	private void enterNextPage() {
		Intent intent = new Intent();
		if (App.isDatabaseUpdate) {
			intent.setClass(this, UpgradeDataActivity.class);
		} else if (App.isUserLogoff) {
			intent.setClass(this, GetAccountActivity.class);
		} else {
			if (App.myAccount.getUsername() == null) {
				intent.setClass(this, GetAccountActivity.class);
			} else {
				if (!App.isFirstUse) {
					intent.setClass(this, MainActivity.class);
					intent.putExtra("first", true);
				} else {
					if (App.isShowGuideActivity) {
						intent.setClass(this, GuideActivity.class);
					} else {
						intent.setClass(this, MainActivity.class);
						intent.putExtra("first", true);
					}
				}
			}
		}
		startMyActivity(intent);
		finish();
	}

}
