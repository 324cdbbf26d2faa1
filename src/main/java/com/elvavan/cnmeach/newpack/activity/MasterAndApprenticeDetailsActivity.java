/*
 * Shows the master/apprentice detail screen in one of two modes chosen by the "view_type" extra:
 * mode 1 asks for the current master's record, and mode 2 shows an apprentice passed in the intent
 * and then asks for that apprentice's own apprentice list. Requests go out as app broadcasts only
 * while App.isOnline() is true, and replies come back through statusReceiver, whose handlers
 * rebind the views and button bar or show dialogs. Destructive actions (unbind master, remove
 * apprentice, graduate) always pass through showConfirmDialog first, and the confirm handlers send
 * the matching request. The apprentice field is the shared state that binding, buttons and
 * requests all read, so it must be set before any of them run.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.adapter.ApprenticeListAdapter;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.Apprentice;
import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;

public class MasterAndApprenticeDetailsActivity extends TitleBarActivity {
	
	/** 头像*/
	private com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView avatarView;
	/** 昵称*/
	private TextView nameView;
	/** 状态*/
	private TextView statusView;
	private View buttonBar;
	private TextView summaryView;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;
	/** 等级*/
	private ProgressBar levelBar;
	/** 分数*/
	private ProgressBar scoreBar;
	/** 比率*/
	private ProgressBar ratioBar;
	private TextView levelText;
	private TextView levelMaxText;
	private TextView scoreText;
	private TextView scoreMaxText;
	private TextView ratioText;
	private TextView ratioMaxText;
	private ProgressBar loadingBar;
	private ListView listView;
	private ApprenticeListAdapter listAdapter;
	private View listContainer;
	/**
	 * 1 is the master view and 2 the apprentice view, read from the "view_type" extra in
	 * registerActions; any other value leaves the screen unbound.
	 */
	private int viewType = 1;
	
	/**
	 * In view 1 this stays null until MASTER_INFO_RESULT arrives; in view 2 it is the serialized
	 * "apprentice" extra. Most methods below dereference it without a null check.
	 */
	Apprentice apprentice;//师徒的数据信息
	
	/**
	 * Routes each reply action to its handler by code, not by name: master info to
	 * handleImageResult, unbind to handleActionResult, remove apprentice to handleContactResult,
	 * apprentice info to handleDataResult, graduation to handleRemoveResult.
	 */
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BroadcastActions.MASTER_INFO_RESULT.equals(action)) {
				handleImageResult(intent);
			} else if (BroadcastActions.UNBIND_MASTER_RESULT.equals(action)) {
				handleActionResult(intent);
			} else if (BroadcastActions.REMOVE_APPRENTICE_RESULT.equals(action)) {
				handleContactResult(intent);
			} else if (BroadcastActions.APPRENTICE_INFO_RESULT.equals(action)) {
				handleDataResult(intent);
			} else if (BroadcastActions.GRADUATE_RESULT.equals(action)) {
				handleRemoveResult(intent);
			}
		}

	};

	/**
	 * Shared by the four buttons, the avatar and the title bar's left button; ids not listed fall
	 * to the default and do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bsj:
				showConfirmDialog(2, getString(R.string.confirm_remove_master));
				break;
			case R.id.bs2:
				// A graduated apprentice only gets an alert with the graduation info, while an
				// ungraduated one gets the reward summary, whose confirm leads to requestGraduate.
				if (apprentice.isGraduated()) {
					showAlertDialog();
				} else {
					onSummaryClick();
				}
				break;
			case R.id.bs1:
				showConfirmDialog(2, getString(R.string.confirm_remove_apprentice));
				break;
			case R.id.ayf:// 查看个人资料
				openApprenticeInfo();
				break;
			default:
				break;
			}
		}

	};
	
	final void onSummaryClick() {
		showSummaryDialog();
	}
	
	/**
	 * A null or empty url shows a bundled image instead of starting a network load.
	 */
	private void loadAvatar(String url, NetworkedCacheableImageView avatarView) {
		if (TextUtils.isEmpty(url)) {
			avatarView.setImageResource(2130840433);
		} else {
			avatarView.loadImage(App.resolveImageUrl(url), false, 10.0f, "MasterAndApprenticeDetailsActivity");
		}
	}
	private void bindDetails(Apprentice info) {
		loadAvatar(info.getAvatar(), avatarView);
		nameView.setText(info.getNickname());
		if (viewType == 2) {
			String status = "";
			// Only status types 1 and 2 have a label; any other type leaves status empty, so the
			// view is hidden instead of showing a blank line.
			switch (info.getStatus().getType()) {
			case 1:
				status = getString(2131298518);
				break;
			case 2:
				status = getString(2131298519);
				break;
			default:
				break;
			}
			if (!TextUtils.isEmpty(status)) {
				statusView.setText(status);
				showView(statusView);
			} else {
				hideView(statusView);
			}
		}
		// An ungraduated apprentice gets the three progress bars and no summary text. A graduated
		// apprentice, or the master in view 1, gets a level line in the summary view instead.
		if (viewType == 2 && !apprentice.isGraduated()) {
			bindProgressStats();
			hideViewById(R.id.btx);
		}else{
			setViewImage(R.id.n5, 2130841600);
			hideViewById(R.id.bsy);
			setViewText(R.id.btx, String.format(getString(2131297917), info.getLevel()));
			// Only view 1 hides the status row and fills the gender, age and level details.
			if (viewType != 2) {
				hideViewById(R.id.bsn);
				bindExtraInfo();
				
			}
		}
	}
	
	
	/**
	 * Also reused by handleRemoveResult when the graduate request fails with code 102.
	 */
	private void showAlertDialog() {
		String format = String.format(getString(2131298928), apprentice.getGraduationInfo());
		ConfirmDialog customConfirmDialog = ConfirmDialog.createAlert(MasterAndApprenticeDetailsActivity.this, false);
		customConfirmDialog.setTitleText(getString(2131297941));
		customConfirmDialog.setMessage(format);
		customConfirmDialog.showDialog();
	}	
	
	/**
	 * Builds a reward line from two numeric rewards and drops the part whose value parses as 0.
	 * Example: first "50", second "0" gives y=50, z=0, so the format gets ("50", firstLabel, "",
	 * ""). If both are 0, a fixed message is shown instead.
	 */
	private void showSummaryDialog() {
		String format = getString(2131298929);
		int y = ParseUtil.parseInt(apprentice.getFirstReward(), 0);
		int z = ParseUtil.parseInt(apprentice.getSecondReward(), 0);
		
		String yText = y + "";
		String zText = z + "";
		String yType = getString(2131296333);
		String zType = getString(2131298222);
		
		if (y == 0) {
			yType = "";
			yText = "";
		}
		
		if (z == 0) {
			zType = "";
			zText = "";
		}
		
		String summary;
		// Both texts are emptied only for zero values, so this branch means neither reward is
		// shown.
		if (TextUtils.isEmpty(zText) && TextUtils.isEmpty(yText)) {
			summary = getString(2131297960);
		} else { // 有一个不为空
			summary = String.format(format, yText, yType, zText, zType);
		}
		
		// Type 1 confirms lead to requestGraduate, so accepting the summary starts graduation.
		showConfirmDialog(1, summary);
	}
	
	/**
	 * Shown when graduation fails with code 101; confirming closes the screen, and declining
	 * leaves it open.
	 */
	private void showRetryDialog() {
		ConfirmDialog customConfirmDialog = ConfirmDialog.createConfirm(MasterAndApprenticeDetailsActivity.this, false);
		customConfirmDialog.setTitleText(getString(2131296535));
		customConfirmDialog.setMessage(getString(2131298930));
		customConfirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onYesClick() {
				finish();
			}

			@Override
			public void onNoClick() {
			}
		});
		customConfirmDialog.showDialog();
	}
	
	/**
	 * Must run after loadBackground, because the background bitmap it applies is decoded there.
	 */
	private void initViews() {
		setBackButtonVisible(false);
		setTitleBarMode(TitleBarMode.NON);
		setRightButtonVisible(true);
		setRightButtonImage(2130841069);
		setLeftClickListener(clickListener);
		setViewBackground(R.id.aj9, background);
		
		initViewRefs();
		
		listContainer = findViewById(R.id.ay5);
		listView = (ListView) findViewById(R.id.btw);
		
		buttonBar = findViewById(R.id.bsi);
		firstButton = (Button) findViewById(R.id.bsj);
		secondButton = (Button) findViewById(R.id.bs2);
		thirdButton = (Button) findViewById(R.id.bs1);
		fourthButton = (Button) findViewById(R.id.bs0);
		
		avatarView.setOnClickListener(clickListener);
		firstButton.setOnClickListener(clickListener);
		secondButton.setOnClickListener(clickListener);
		thirdButton.setOnClickListener(clickListener);
		fourthButton.setOnClickListener(clickListener);
		
		// The apprentice list stays hidden until bindApprenticeList finds at least one entry.
		listContainer.setVisibility(View.GONE);
	}


	/**
	 * Registered before registerActions sends any request, so replies cannot arrive before the
	 * receiver is in place.
	 */
	private void applyConfig() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.MASTER_INFO_RESULT);
		filter.addAction(BroadcastActions.UNBIND_MASTER_RESULT);
		filter.addAction(BroadcastActions.REMOVE_APPRENTICE_RESULT);
		filter.addAction(BroadcastActions.APPRENTICE_INFO_RESULT);
		filter.addAction(BroadcastActions.GRADUATE_RESULT);

		// From API 33 the flag form is used. RECEIVER_NOT_EXPORTED limits delivery to broadcasts
		// from this app, which is where the reply actions come from.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(statusReceiver, filter);
		}
	}
	
	
	/**
	 * Picks the mode, sets the title and fires the first request. In view 2 a missing "apprentice"
	 * extra leaves the screen unbound and sends no request.
	 */
	private void registerActions() {
		viewType = getIntent().getIntExtra("view_type", 1);
		switch (viewType) {
	
		case 1:
			setTitleResource(2131297920);
			requestMasterInfo();
			updateButtons();
			break;
		case 2:
			placeholder();
			// This assignment must come before bindDetails and updateButtons, because both read
			// the field.
			apprentice = (Apprentice) getIntent().getSerializableExtra("apprentice");
			if (apprentice != null) {
				setTitleText(apprentice.getNickname() + getString(2131297940));
				bindDetails(apprentice);
				fileNameOf(apprentice.getJid());
				updateButtons();
			}
			break;
		default:
			break;
		}
	}
	
	private void placeholder() {
	}
	
	/**
	 * Offline, nothing is sent and no loading indicator appears, so the screen stays empty. The
	 * same rule holds for the other request methods.
	 */
	private void requestMasterInfo() {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.REQUEST_MASTER_INFO);
			sendBroadcast(intent);
		}
	}
	
	final void requestUnbind() {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.REQUEST_UNBIND_MASTER);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Sends the apprentice's jid and current graduated flag, so apprentice must be non-null here.
	 */
	final void requestGraduate() {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.REQUEST_GRADUATE);
			intent.putExtra("jid", apprentice.getJid());
			intent.putExtra("graduated", apprentice.isGraduated());
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Asks for the apprentice identified by jid to be removed; handleContactResult closes the
	 * screen on success.
	 */
	final void requestRemove() {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.REQUEST_REMOVE_APPRENTICE);
			intent.putExtra("jid", apprentice.getJid());
			sendBroadcast(intent);
		}
	}
	
	/**
	 * A new adapter is built on every call, so a refreshed list replaces the old one instead of
	 * being appended to it.
	 */
	private void bindApprenticeList() {
		listAdapter = new ApprenticeListAdapter(MasterAndApprenticeDetailsActivity.this, apprentice.getApprentices());
		listView.setAdapter(listAdapter);
		if (apprentice.getApprentices().size() > 0) {
			listContainer.setVisibility(View.VISIBLE);
		} else {
			listContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * In view 1 both branches end with only the first button (remove master) visible. View 2 reads
	 * apprentice and so must run after it is set.
	 */
	private void updateButtons() {
		if (viewType == 1) {
			boolean admin = App.session.getUser().isAdmin();
			if (admin) {
				buttonBar.setVisibility(View.VISIBLE);
				firstButton.setVisibility(View.VISIBLE);
				secondButton.setVisibility(View.GONE);
				thirdButton.setVisibility(View.GONE);
				fourthButton.setVisibility(View.GONE);
			} else {
				buttonBar.setVisibility(View.VISIBLE);
				fourthButton.setVisibility(View.GONE);
				firstButton.setVisibility(View.GONE);
				secondButton.setVisibility(View.GONE);
				thirdButton.setVisibility(View.GONE);
				firstButton.setVisibility(View.VISIBLE);
				secondButton.setVisibility(View.GONE);
				thirdButton.setVisibility(View.GONE);
				fourthButton.setVisibility(View.GONE);
			}
		} else {
			// A graduated apprentice only offers the second button. An ungraduated one also offers
			// the third button, which confirms removal.
			if (apprentice.isGraduated()) {
				buttonBar.setVisibility(View.VISIBLE);
				firstButton.setVisibility(View.GONE);
				thirdButton.setVisibility(View.GONE);
				secondButton.setVisibility(View.VISIBLE);
			} else {
				buttonBar.setVisibility(View.VISIBLE);
				firstButton.setVisibility(View.GONE);
				secondButton.setVisibility(View.VISIBLE);
				thirdButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 查看个人资料
	 */
	final void openApprenticeInfo() {
		// Passes only the jid in a fresh UserInfo; the profile screen gets no other fields from
		// here.
		if (apprentice != null) {
			UserInfo userInfo = new UserInfo();
			userInfo.setJid(apprentice.getJid());
			Intent intent = new Intent(
					MasterAndApprenticeDetailsActivity.this,
					NewFriendInfo.class);
			intent.putExtra("user", userInfo);
			openActivity(intent);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViewRefs() {
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.ayf);//头像
		nameView = (TextView) findViewById(R.id.ayg);//昵称
		statusView = (TextView) findViewById(R.id.bsn);//状态
		
		levelText = (TextView) findViewById(R.id.btd);
		levelMaxText = (TextView) findViewById(R.id.bte);
		scoreText = (TextView) findViewById(R.id.bth);
		scoreMaxText = (TextView) findViewById(R.id.bti);
		ratioText = (TextView) findViewById(R.id.btl);
		ratioMaxText = (TextView) findViewById(R.id.btm);
		
		
		levelBar = (ProgressBar) findViewById(R.id.btc);
		scoreBar = (ProgressBar) findViewById(R.id.btg);
		ratioBar = (ProgressBar) findViewById(R.id.btk);
		summaryView = (TextView) findViewById(R.id.btx);
	}	
	
	/**
	 * 进度条数据更新
	 */
	private void bindProgressStats() {
		// Each bar's max is set before its progress. Otherwise a progress value above the old max
		// could be clamped.
		levelBar.setMax(apprentice.getMaxLevel());//总级别
		levelBar.setProgress(apprentice.getLevel());//当前级别
		ratioBar.setMax(apprentice.getMaxRatio());//最大比例
		ratioBar.setProgress(apprentice.getRatio());//当前比例
		scoreBar.setMax(apprentice.getMaxScore());//最大分数
		scoreBar.setProgress(apprentice.getScore());//当前分数
		
		levelText.setText(apprentice.getLevel() + "");
		levelMaxText.setText(apprentice.getMaxLevel() + "");
		scoreText.setText(apprentice.getScore() + "");
		scoreMaxText.setText(apprentice.getMaxScore() + "");
		ratioText.setText(apprentice.getRatio() + "");
		// Only the ratio maximum gets a suffix; it is the same string resource that labels the
		// second reward in showSummaryDialog.
		ratioMaxText.setText(apprentice.getMaxRatio() + getString(2131298222));
	}
	
	/**
	 * Called only in view 1. The loading bar is looked up here rather than in initViewRefs, and it
	 * is hidden once the details are filled.
	 */
	private void bindExtraInfo() {
		loadingBar = (ProgressBar) findViewById(R.id.btt);
		showViewById(2131167758);
		showViewById(R.id.btv);
		if (apprentice.isFemale()) {
			setViewImage(R.id.r5, 2130839612);
		} else {
			setViewImage(R.id.r5, 2130839651);
		}
		
		setViewText(R.id.r6, apprentice.getAge() + getString(2131296989));
		loadingBar.setVisibility(View.GONE);
		setViewText(R.id.aym, "LV"  + apprentice.getLevel());//等级
		hideViewById(R.id.aym);
	}
	
	/**
	 * 显示操作结果提示框
	 */
	private void showResultDialog(int result, String reason) {
		// When App.dialogsDisabled is set, the result is dropped silently, including the finish
		// that result 3 would trigger.
		if (App.dialogsDisabled) {
			return;
		}
		String title = getString(2131297522);
		// The two dialog classes are chosen by App.useNewDialogStyle; both branches close the
		// screen only for result 3.
		if (!App.useNewDialogStyle) {
			com.elvavan.cnmeach.util.ConfirmDialog customConfirmDialog = new com.elvavan.cnmeach.util.ConfirmDialog(
					MasterAndApprenticeDetailsActivity.this, false, false, title, reason);
			customConfirmDialog.setConfirmText(getString(2131296443));
			customConfirmDialog.setConfirmListener(new com.elvavan.cnmeach.util.ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void onYesClick() {
					// Result 3 is passed only after a successful unbind. Codes 4, 5, 6 and 8 just
					// dismiss, leaving the screen open.
					if (result == 3) {
						finish();
					}
				}
			});
			customConfirmDialog.setCancelText("");
			customConfirmDialog.showDialog();
		} else {
			ConfirmDialog customConfirmDialog = ConfirmDialog
					.createAlert(MasterAndApprenticeDetailsActivity.this, false);
			customConfirmDialog.setTitleText(title);
			customConfirmDialog.setMessage(reason);
			customConfirmDialog.setButtonText(getString(2131296443));
			customConfirmDialog.setButtonListener(new Runnable() {

				@Override
				public void run() {
					if (result == 3) {
						finish();
					}
				}
			});
			customConfirmDialog.showDialog();
		}
	}
	
	/**
	 * 显示操作确认提示框
	 */
	private void showConfirmDialog(int type, String reason) {
		
		// When dialogs are disabled, no request can be confirmed, so unbind, remove and graduate
		// cannot start from the UI.
		if (App.dialogsDisabled) {
			return;
		}
		String title = getString(2131297522);
		String confirmText = getString(2131296439);
		String cancelText = getString(2131296441);
		// Type 1 is the graduation confirm and type 2 the unbind/remove confirm; any other type
		// returns without showing anything.
		switch (type) {
		case 1:
			confirmText = getString(2131296439);
			cancelText = getString(2131297963);
			title = getString(2131297941);
			break;
		case 2:
			confirmText = getString(2131297962);
			cancelText = getString(2131297963);
			title = getString(2131297942);
			break;
		default:
			return;
		}
		if (!App.useNewDialogStyle) {
			com.elvavan.cnmeach.util.ConfirmDialog customConfirmDialog = new com.elvavan.cnmeach.util.ConfirmDialog(
					MasterAndApprenticeDetailsActivity.this, false, false, title, reason);
			customConfirmDialog.setConfirmText(confirmText);
			customConfirmDialog.setCancelText(cancelText);
			customConfirmDialog.setIcon(2130838511);
			// The old-style dialog routes Yes through ConfirmDialogListener, which also closes the
			// dialog after dispatching.
			customConfirmDialog.setConfirmListener(new ConfirmDialogListener(type, customConfirmDialog));
			customConfirmDialog.setCancelListener(new ConfirmCancelDialogListener(customConfirmDialog));

			customConfirmDialog.showDialog();
		} else {
			ConfirmDialog customConfirmDialog = ConfirmDialog.createConfirm(MasterAndApprenticeDetailsActivity.this, false);
			customConfirmDialog.setTitleText(title);
			customConfirmDialog.setMessage(reason);
			customConfirmDialog.setConfirmText(confirmText);
			customConfirmDialog.setCancelText(cancelText);
			int finalType = type;
			customConfirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void onYesClick() {
					switch (finalType) {
					case 1:
						requestGraduate();
						break;
					case 2:
						// The same type 2 confirm means unbinding the master in view 1 and
						// removing the apprentice in view 2.
						if (viewType == 1) {
							requestUnbind();
						} else {
							requestRemove();
						}
						break;
					default:
						break;
					}

				}

				@Override
				public void onNoClick() {
					
				}
			});
			customConfirmDialog.showDialog();
		}
	}
	
	/**
	 * Keeps the dialog it was built for, but its No handler does nothing.
	 */
	private class ConfirmCancelDialogListener implements
			com.elvavan.cnmeach.util.ConfirmDialog.ConfirmCancelDialogListener {
		com.elvavan.cnmeach.util.ConfirmDialog customConfirmDialog;

		public ConfirmCancelDialogListener(com.elvavan.cnmeach.util.ConfirmDialog customConfirmDialog) {
			this.customConfirmDialog = customConfirmDialog;
		}

		@Override
		public void onNoClick() {
		}
	}
	
	/**
	 * Stores the confirm type so Yes can dispatch to requestGraduate, requestUnbind or
	 * requestRemove. The mode is read from viewType at click time.
	 */
	private class ConfirmDialogListener implements
			com.elvavan.cnmeach.util.ConfirmDialog.ConfirmDialogListener {
		int type;
		com.elvavan.cnmeach.util.ConfirmDialog customConfirmDialog;

		public ConfirmDialogListener(int type, com.elvavan.cnmeach.util.ConfirmDialog customConfirmDialog) {
			this.type = type;
			this.customConfirmDialog = customConfirmDialog;
		}

		@Override
		public void onYesClick() {
			switch (type) {
			case 1:
				requestGraduate();
				break;
			case 2:
				if (viewType == 1) {
					requestUnbind();
				} else {
					requestRemove();
				}
				break;
			default:
				break;
			}
			// The reference is cleared after cancel, so a repeated Yes call cannot cancel the
			// dialog a second time.
			if (customConfirmDialog != null && customConfirmDialog.isShowing()) {
				customConfirmDialog.cancel();
				customConfirmDialog = null;
			}
		}
	}
	
	/**
	 * Asks for the apprentice record by jid; the reply is handled by handleDataResult, which
	 * merges only the sub-apprentice list.
	 */
	private void fileNameOf(String jid) {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.REQUEST_APPRENTICE_INFO);
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Handles MASTER_INFO_RESULT. Error code "1" shows a toast and closes the screen; other
	 * failures only hide the loading indicator.
	 */
	private void handleImageResult(Intent intent) {
		hideLoading();
		if (intent.getBooleanExtra("success", false)) {
			// The master record replaces the apprentice field and must be stored before
			// bindDetails and updateButtons read it.
			apprentice = (Apprentice) intent.getSerializableExtra("master");
			bindDetails(apprentice);
			bindApprenticeList();
			updateButtons();
		} else {
			if ("1".equals(intent.getStringExtra("errorCode"))) {
				ToastManager.getInstance().showToast(getString(2131297973));
				finish();
			}
		}
	}
	
	/**
	 * Handles APPRENTICE_INFO_RESULT for view 2. Error code "2" shows a toast and closes the
	 * screen.
	 */
	private void handleDataResult(Intent intent) {
		hideLoading();
		if (intent.getBooleanExtra("success", false)) {
			Apprentice temp = (Apprentice) intent.getSerializableExtra("apprentice");
			if (temp != null) {
				// Only the nested list is copied into the existing record, so fields bound earlier
				// from the intent are kept.
				apprentice.setApprentices(temp.getApprentices());
			}
			bindApprenticeList();
			updateButtons();
		} else {
			if ("2".equals(intent.getStringExtra("errorCode"))) {
				ToastManager.getInstance().showToast(getString(2131297974));
				finish();
			}
		}
	}
	
	/**
	 * Handles UNBIND_MASTER_RESULT. Only error code "816" gets a message; other failures pass
	 * silently.
	 */
	private void handleActionResult(Intent intent) {
		if (intent.getBooleanExtra("success", false)) {
			showResultDialog(3, getString(2131297968));
			// Hiding the bar stops a second unbind from being started while the result dialog is
			// up.
			buttonBar.setVisibility(View.GONE);
		} else {
			if ("816".equals(intent.getStringExtra("errorCode"))) {
				showResultDialog(4, getString(2131297967));
			}
		}
	}
	
	/**
	 * Handles REMOVE_APPRENTICE_RESULT. Success closes the screen at once, and codes "811" and
	 * "819" each show their own message.
	 */
	private void handleContactResult(Intent intent) {
		if (intent.getBooleanExtra("success", false)) {
			finish();
		} else {
			String code = intent.getStringExtra("errorCode");
			if ("811".equals(code)) {
				showResultDialog(6, getString(2131297970));
			} else if ("819".equals(code)) {
				showResultDialog(5, getString(2131297969));
			}
		}
	}
	
	/**
	 * Handles GRADUATE_RESULT. Success closes the screen, codes 810 and 818 show messages, 101
	 * offers to close, and 102 repeats the graduation-info alert.
	 */
	private void handleRemoveResult(Intent intent) {
		if (intent.getBooleanExtra("success", false)) {
			finish();
		} else {
			String code = intent.getStringExtra("errorCode");
			if ("810".equals(code)) {
				showResultDialog(8, getString(2131297972));
			} else if ("818".equals(code)) {
				showResultDialog(8, getString(2131297971));
			} else if ("101".equals(code)) {
				showRetryDialog();
			} else if ("102".equals(code)) {
				showAlertDialog();
			}
		}
	}
	
	/**
	 * The decoded bitmap is stored in the inherited background field, which initViews then applies
	 * to the view.
	 */
	@Override
	public void loadBackground() {
		super.loadBackground();
		background = DrawableUtil.decodeBitmap(2130840063);
	}

	/**
	 * The bitmap is recycled in onDestroy after the views stop using it.
	 */
	@Override
	public void releaseBackground() {
		super.releaseBackground();
		BitmapRecycler.recycle(background);
	}

	/**
	 * Unregistering here as well as in onDestroy stops results arriving once the screen is
	 * closing. The try/catch is needed because finish can run more than once (for example a toast
	 * path and then a dialog), and unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is no longer registered.
	 */
	@Override
	public void finish() {
		try {
			unregisterReceiver(statusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this,"MasterAndApprenticeDetailsActivity");
		inflateCustomView(2130903336);
		loadBackground();
		initViews();
		applyConfig();
		registerActions();
	}

	@Override
	protected void onDestroy() {
		// After finish has already unregistered the receiver this throws, and the catch keeps
		// cleanup going.
		try {
			unregisterReceiver(statusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Released before super.onDestroy; the avatar image is recycled last, after page tracking
		// is updated.
		releaseBackground();
		super.onDestroy();
		App.from(this).getPageTracker().setPageState(true, "MasterAndApprenticeDetailsActivity");
		recycleImageView(avatarView);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Marks the page as not shown when the screen stops; onDestroy sets the state to true.
		App.from(this).getPageTracker().setPageState(false, "MasterAndApprenticeDetailsActivity");
	}
	
}
