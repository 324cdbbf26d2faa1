/*
 * Welcome screen that starts the splash-config task and the device report, then schedules one
 * delayed handler message whose code WelcomeHandler acts on. onCreate picks that code from App
 * flags: 1000 when the splash is shown, otherwise 3, 0 or 4000, depending on the login flags and
 * session status. If splash info with a non-empty "photos" entry reaches onDataLoaded, all four
 * codes are removed and the photo is loaded instead. A receiver registered in initViews listens
 * for the close, exit and done broadcasts.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.helper.ChannelHelper;
import com.elvavan.cnmeach.newpack.util.helper.ShareDialogs;
import com.elvavan.cnmeach.util.StringUtils;
import com.d.a.b.g_2;
import net.dalrira.BroadcastActions;
import net.dalrira.ProfileHelper;
import net.calnovan.DataListener;
import net.calnovan.Requests;

import java.util.Map;

public class WelcomeActivity extends BaseActivity implements DataListener {

	View splashView;
	ImageView splashImage;
	BitmapDrawable splashBitmap;
	Map dataMap;
	private View firstView;
	private View secondView;

	private final long timeoutMillis = 20000;
	private final int adDelayMillis = 4000;
	private final int shortDelayMillis = 1000;
	private final int maxRetries = 4;
	private final String tag = "WelcomeActivity";

	private BroadcastReceiver receiver = new WelcomeReceiver(this);
	private int state = 0;
	private void initViews() {

		firstView = findViewById(R.id.iv_login);
		secondView = findViewById(R.id.iv_login_reg);
		if(App.showAlternateEntry){
			hideView(firstView);
			showView(secondView);
		}else{
			showView(firstView);
			hideView(secondView);
		}

		splashImage = (ImageView) findViewById(R.id.iv_splash);
		splashImage.setVisibility(View.GONE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_WELCOME_CLOSE);
		filter.addAction(BroadcastActions.ACTION_WELCOME_EXIT);
		filter.addAction(BroadcastActions.ACTION_WELCOME_DONE);
		registerReceiver(receiver, filter);
	}

	private void loadSplashConfig() {
		new WelcomeInitTask(this).start(new Void[0]);
	}

	private void checkUpdate() {
		if (!ProfileHelper.hasReported()) {
			Requests.sendDeviceInfo(null, ShareDialogs.get(this),
					ChannelHelper.get(this));
		}
	}

	private void startUpdateCheck() {
		Requests.requestSplashInfo(this);
	}

	private void loadPhotos() {
		if (dataMap == null)
			return;
		String photo = (String) dataMap.get("photos");
		if (StringUtils.isEmpty(photo)) {
			return;
		}
		g_2.a().a(photo, new SplashImageListener(this));
	}

	@Override
	public void onDataLoaded(Object data) {
		dataMap = (Map) data;
		// Without a photo the scheduled message is left to run as planned.
		if (dataMap == null || TextUtils.isEmpty((String) dataMap.get("photos"))) {
			return;
		}

		// These four codes are every one onCreate can schedule, so none fires while the photo
		// loads.
		handler.removeMessages(0);
		handler.removeMessages(3);
		handler.removeMessages(4000);
		handler.removeMessages(1000);
		loadPhotos();
	}

	Handler handler = new WelcomeHandler(this);

	@Override
	public void finish() {
		// Both finish and onDestroy unregister the receiver; the second call throws because it is
		// no longer registered, and the catch absorbs that.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of closing this activity.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, tag);
		setContentLayout(R.layout.activity_welcome);
		setSwipeBackEnabled(false);
		initViews();

		loadSplashConfig();
		checkUpdate();
		sendBroadcast(new Intent(BroadcastActions.ACTION_WELCOME_STARTED));

		if (App.showSplash) {
			// The message code here is the value of shortDelayMillis, 1000, which onDataLoaded
			// removes by that literal.
			handler.sendEmptyMessageDelayed(shortDelayMillis, 3000);
		} else {
			if (App.goToLogin) {
				handler.sendEmptyMessageDelayed(3, 3000);
			} else {
				if (App.session.getStatus() != null) {
					if (!App.isAutoLogin)
						handler.sendEmptyMessageDelayed(0, 3000);
					else
						handler.sendEmptyMessageDelayed(4000, 3000);
				} else {
					handler.sendEmptyMessageDelayed(3, 3000);
				}
			}
			// Splash info is requested only on this path; its reply arrives in onDataLoaded.
			startUpdateCheck();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		try {
			if (splashBitmap != null) {
				splashBitmap.getBitmap().recycle();
			}
			splashImage.setBackgroundDrawable(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
