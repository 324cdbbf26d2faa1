/*
 * Shows the about screen: a version label, an update badge driven by App.isSecondVersionAlert, and
 * buttons that open agreement pages, intro and help videos, a share screen, email feedback, a
 * rating link and a version check. A version check is a broadcast round trip: checkVersionUpdate
 * sends a request, updateReceiver (registered in onCreate, unregistered in finish and onDestroy)
 * gets the result, and onUpdateResult refreshes the badge and picks a dialog. Most buttons use
 * this activity as their click listener, so their handling lives in the shared onClick switch.
 */
package com.elvavan.cnmeach.module.about;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.VideoIntroduceManager;
import com.elvavan.cnmeach.common.util.android.AndroidUtils;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.startup.GuideActivity;
import com.elvavan.cnmeach.module.startup.VideoIntroduceActivity;
import com.elvavan.cnmeach.R;

import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

public class AboutActivity extends TitleBarActivity {
	private final String TAG = "AboutActivity";
	private TextView versionBadge;
	private TextView versionView;

	/**
	 * Kills every registered activity when a message with what equal to 2 arrives; all other
	 * messages are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				App.killAllActivities();
			}
		}
	};

	/**
	 * Opens the in-app web view on the usage agreement, passed as a WebPageConfig under the extra
	 * key config. Its URL is the configured agreement base with the current language appended.
	 */
	private void openUserAgreement() {
		Intent i = new Intent();
		i.setClass(AboutActivity.this, WebViewActivity.class);
		WebPageConfig config = new WebPageConfig();
		config.setTitle(getString(R.string.string_use_protocol));
		config.setUrl(App.mVersionConfig.USING_AGREEMENT + App.getCurrentLanguage());
		i.putExtra("config", config);
		startMyActivity(i);
	}

	/**
	 * Same as openUserAgreement, except the privacy URL gets no language suffix.
	 */
	private void openPrivacyPolicy() {
		Intent i = new Intent();
		i.setClass(AboutActivity.this, WebViewActivity.class);
		WebPageConfig config = new WebPageConfig();
		config.setTitle(getString(R.string.string_privacy_protocol));
		config.setUrl(App.mVersionConfig.USING_AGREEMENT_YINGSI);
		i.putExtra("config", config);
		startMyActivity(i);
	}

	/**
	 * Offers to download the intro video when no local copy exists; otherwise plays it, with
	 * from_about marking where it was launched from.
	 */
	private void openVideoIntro() {
		if (!VideoIntroduceManager.getInstance().isExist()) {
			showDownloadVideoIntroDialog();
		}else{
			Intent i = new Intent();
			i.setClass(AboutActivity.this, VideoIntroduceActivity.class);
			i.putExtra("from_about", true);
			startMyActivity(i);
		}
	}

	/**
	 * The filter holds only the version check result action, so updateReceiver receives nothing
	 * else.
	 */
	private void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter(
				Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT);
		registerReceiver(updateReceiver, filter);
	}

	private void initViews() {
		versionBadge = (TextView) findViewById(R.id.version_badge);

		setCenterTextViewMessage(R.string.string_about);

		leftUseImageButton(false);
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		this.hideRightButton(true);
		setLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.title_back_btn).setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.version);


		// The URL is read once here and captured by the click listener below.
		final String url = getString(R.string.facebook_url);
		findViewById(R.id.facebook_url).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				});
		String version = App.curVersion;
		// Drops the first character of App.curVersion before appending it to the app name, so
		// curVersion must be non-null and at least one character long or this line throws.
		version = version.substring(1);
		versionView.setText(getResources().getString(R.string.app_name)
				+ version);

		findViewById(R.id.help_guide).setOnClickListener(this);

		findViewById(R.id.check_version_update).setOnClickListener(this);
		findViewById(R.id.follow_wave).setOnClickListener(this);
		findViewById(R.id.btn_score).setOnClickListener(this);
		// The rating button is hidden only when App.downLoadUrl exactly equals this store value;
		// for any other value it is shown.
		if (TextUtils.equals("huaweidevice.com", App.downLoadUrl))
			findViewById(R.id.btn_score).setVisibility(View.GONE);
		else
			findViewById(R.id.btn_score).setVisibility(View.VISIBLE);
		findViewById(R.id.help_video).setOnClickListener(this);
		findViewById(R.id.product_instructions).setOnClickListener(this);
		findViewById(R.id.prvacy_policy).setOnClickListener(this);
		findViewById(R.id.collect_info_list).setOnClickListener(this);
		findViewById(R.id.about_open_source).setOnClickListener(this);
        // For this second store value, compared ignoring case, the version check button is hidden
        // as well.
        if ("wostore.com".equalsIgnoreCase(App.downLoadUrl)) {
            findViewById(R.id.check_version_update).setVisibility(View.GONE);
        }
	}

	/**
	 * Dismisses the loading progress for any broadcast it gets, then forwards the result extra. A
	 * missing extra reads as 0, which shows the latest-version dialog.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissLoadingProgress();
			String action = intent.getAction();
			if (action != null) {
				if (action
						.equals(Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT)) {
					int result = intent.getIntExtra("result", 0);
					onUpdateResult(result);
				}
			}
		}

	};

	/**
	 * Mirrors App.isSecondVersionAlert. It runs on each resume and after each check result, so the
	 * badge follows the latest state.
	 */
	private void refreshVersionBadge() {
		if (App.isSecondVersionAlert) {
			versionBadge.setVisibility(View.VISIBLE);
		} else {
			versionBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Both branches show a single OK button that only dismisses; App.isUseNewDialog picks which
	 * dialog helper builds it.
	 */
	private void showUpdateErrorDialog() {
		if (App.isUseNewDialog) {
			AlertDialogCreator creatorDialog = AlertDialogCreator
					.createOneButtonNormalDialog(this, false);
			creatorDialog.setTitle(getString(R.string.dlg_title_check_error));
			creatorDialog.setMessage(getString(R.string.dlg_msg_check_error));
			creatorDialog.setCenterKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					creatorDialog.dismissDialog();
				}
			});
			creatorDialog.showDialog();
		} else {
			AlertDialogUtil alertDialog = new AlertDialogUtil(this, true,
					false, getString(R.string.dlg_title_check_error),
					getString(R.string.dlg_msg_check_error), null);
			alertDialog.setPostiveButtonName(getString(R.string.pb_ok));
			alertDialog
					.setPostiveButtonListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismissDialog();
						}
					});
			alertDialog.showDialog();
		}

	}

	/**
	 * Same structure as showUpdateErrorDialog, with the latest-version title and message.
	 */
	private void showLatestVersionDialog() {
		if (App.isUseNewDialog) {
			AlertDialogCreator creatorDialog = AlertDialogCreator
					.createOneButtonNormalDialog(this, false);
			creatorDialog
					.setTitle(getString(R.string.dlg_title_check_latest_version));
			creatorDialog
					.setMessage(getString(R.string.dlg_msg_check_latest_version));
			creatorDialog.setCenterKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					creatorDialog.dismissDialog();
				}
			});
			creatorDialog.showDialog();
		} else {
			AlertDialogUtil alertDialog = new AlertDialogUtil(this, true,
					false, getString(R.string.dlg_title_check_latest_version),
					getString(R.string.dlg_msg_check_latest_version), null);
			alertDialog.setPostiveButtonName(getString(R.string.pb_ok));
			alertDialog
					.setPostiveButtonListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismissDialog();
						}
					});
			alertDialog.showDialog();
		}

	}

	/**
	 * Unregisters before the base finish so no result is handled once the screen is closing. A
	 * failure here is only logged, and finish still runs.
	 */
	@Override
	public void finish() {
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered the receiver; a second unregister throws and is caught.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Runs the base handler first, then switches on the clicked view id. Ids not listed get no
	 * further handling.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.help_guide: {
			Intent guideIntent = new Intent();
			guideIntent.setClass(this, GuideActivity.class);
			guideIntent.putExtra("forHelp", true);
			startMyActivity(guideIntent);
			break;
		}
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.check_version_update: {
			// Records an analytics event, then starts the check.
			UmengUtils.markEvent(AboutActivity.this, "CHECK_UPDATE", null, null);
			checkVersionUpdate();
			break;
		}
		case R.id.product_instructions:
			UmengUtils.markEvent(AboutActivity.this, "VIEW_INSTRUCTION", null,
					null);
			openUserAgreement();
			break;
		case R.id.prvacy_policy:
			openPrivacyPolicy();
			break;
		case R.id.collect_info_list:
			openVideoIntro();
			break;
		case R.id.about_open_source:
			Intent intent = new Intent();
			intent.setClass(this, AboutWeixinActivity.class);
			startMyActivity(intent);
			break;
		// Opens an email composer with the suggestion text; the two null arguments are passed as
		// is to AndroidUtils.sendEmail.
		case R.id.follow_wave:
			AndroidUtils
					.sendEmail(this, getString(R.string.str_about_suggest), null, null);
			break;
		case R.id.btn_score: {
			Uri momUri = Uri.parse(getString(R.string.score));
			startActivity(new Intent(Intent.ACTION_VIEW, momUri));
			break;
		}
		case R.id.help_video: {
			// A saved helpVideoPath setting takes precedence over the configured default. If the
			// result is empty, the click does nothing.
			String helpVideoPath = App.settings.getString("helpVideoPath",
					VersionConfig.OPEN_HELP_VIDEO);
			if (TextUtils.isEmpty(helpVideoPath))
				break;
			Intent i = new Intent();
			i.setClass(AboutActivity.this, VideoIntroduceActivity.class);
			i.putExtra("from_about", true);
			i.putExtra("isintroduce", true);
			// The path is sent as a parsed Uri, along with the from_about and isintroduce flags.
			i.putExtra("path", Uri.parse(helpVideoPath));
			startMyActivity(i);
			break;
		}
		}
	}

	/**
	 * Order matters: the content view is set before initViews looks up views, and the receiver is
	 * registered so that check results can reach onUpdateResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);

		setTitleBarActivityContentView(R.layout.about_activity);
		initViews();
		registerUpdateReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The badge is refreshed on every resume, so a state change made elsewhere shows up when the
	 * user returns.
	 */
	@Override
	protected void onResume() {
		setupView(findViewById(R.id.title_back_btn));
		super.onResume();
		refreshVersionBadge();
	}

	/**
	 * Quitting from this screen closes every registered activity, not only this one.
	 */
	@Override
	protected void quit() {
		App.killAllActivities();
	}

	/**
	 * Only the left button gets a listener here; it dismisses the dialog and then starts the intro
	 * video download.
	 */
	public void showDownloadVideoIntroDialog() {
		AlertDialogCreator creatorDialog = AlertDialogCreator
				.createTwoButtonNormalDialog(this, false);
		creatorDialog.setTitle(getString(R.string.dlg_title_hints));
		creatorDialog.setMessage(getString(R.string.dlg_msg_if_download_video));
		creatorDialog.setLeftButtonName(getString(R.string.dlg_negative_btn_ok));
		creatorDialog.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				creatorDialog.dismissDialog();
				VideoIntroduceManager.getInstance().downLoad();
			}
		});
		creatorDialog.showDialog();
	}

	/**
	 * When App.isSendDataEnable() is false, this does nothing and shows no progress. Otherwise the
	 * spinner stays up until updateReceiver gets a result.
	 */
	private void checkVersionUpdate() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent request = new Intent(
					Events.ACTION_REQUEST_CHECK_VERSION_UPDATE);
			sendBroadcast(request);
		}
	}

	/**
	 * A result of -1 shows the error dialog, 0 the latest-version dialog and 1 the update dialog;
	 * any other value only refreshes the badge.
	 */
	private void onUpdateResult(final int result) {
		refreshVersionBadge();
		switch (result) {
		// error
		case -1: {
			showUpdateErrorDialog();
			break;
		}
		case 0: {
			showLatestVersionDialog();
			break;
		}
		case 1: {
			showVersionUpdateDialog();
			break;
		}
		}
	}

}
