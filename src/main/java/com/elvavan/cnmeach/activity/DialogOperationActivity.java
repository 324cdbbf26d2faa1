/*
 * Shows one of eight pop-up dialogs, chosen by the integer "style" extra and filled from the
 * serialized DialogInfo in the "param" extra. onCreate runs setupViews, which picks the layout,
 * reads the DialogInfo, binds the views for that style and builds the broadcast filter; onCreate
 * then registers the receiver on that filter. Clicks go through onClick to handleLeftClick or
 * handleRightClick, which may broadcast or start another screen and then close through
 * finishWithResult. finishWithResult is the common exit: it removes pending handler messages,
 * finishes, and broadcasts ACTION_DIALOG_RESULT with the DialogInfo, a numeric result and the
 * remaining countdown. Styles 1 and 5 count down by rescheduling a one-second handler message
 * after each count.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.menu.MenuBuilder;
import com.elvavan.cnmeach.menu.MenuContent;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.DialogInfo;

public class DialogOperationActivity extends Activity implements
		View.OnClickListener {
	
	/**
	 * Style codes matched against the "style" extra. Being final with constant initializers makes
	 * them constant variables, so they can be case labels. modeNone, modeOne and modeTwo also
	 * serve as handler message codes in scheduleTick and cancelTicks.
	 */
	private final int modeNone = 0;
	
	private final int modeOne = 1;

	private final int modeTwo = 2;

	private final int modeThree = 3;

	private final int modeFour = 4;

	private final int modeFive = 5;

	private final int modeSix = 6;

	private final int modeSeven = 7;
	
	private Button leftButton;
	
	private Button rightButton;
	
	private Button extraButton;
	
	private TextView headerText;
	
	private TextView messageView;
	
	/**
	 * Selected style from the intent. It stays -1 until setupViews reads it, and any value outside
	 * 0..7 makes every style switch fall to its default.
	 */
	int style = -1;
	
	/**
	 * Seconds left for styles 1 and 5. updateCountdown decrements it on each tick, and
	 * finishWithResult reports it as the remaining time, so a timed-out dialog reports "-1".
	 */
	private int countdown = 0;

	private int state = 0;
	
	private boolean visible = true;
	
	/**
	 * Payload read from the "param" extra. Nearly every binding and click path dereferences it,
	 * and finishWithResult writes the result back into it before broadcasting it.
	 */
	private net.dalrira.DialogInfo dialogInfo;
	
	/**
	 * Set by createFilter and used once, by registerReceiver in onCreate.
	 */
	private IntentFilter filter;

	/**
	 * Tag passed to every avatar loadImage call, so onDestroy can cancel those requests as a
	 * group.
	 */
	private final String tag = "DialogOperationActivity";
	
	/**
	 * Delay in milliseconds before style 6 posts message stepThree.
	 */
	private final int delayMillis = 10000;
	
	private final int defaultMode = 0;
	
	private final int stepOne = 1;
	
	private final int stepThree = 3;
	
	private ConfirmDialog helper = null;
	
	/**
	 * Receives the actions in filter for the life of the activity. It is registered in onCreate
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new ActionReceiver(this);
	
	NetworkedCacheableImageView avatarImage;
	private ImageView imageView;

	ProgressBar progressBar;

	/**
	 * Converts dp to whole pixels using the screen density, rounding to nearest. At density 2.0,
	 * 160 dp gives 160*2+0.5 = 320.5, which truncates to 320.
	 */
	private int dpToPx(Context context, float dp) {
		if (dp == 0) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		int px = (int) (dp * scale + 0.5f);
		return px;
	}
	
	/**
	 * Carries the one-second messages with what = 0 and style 6's delayed stepThree message.
	 * cancelTicks clears what values 0 to 3.
	 */
	private Handler handler = new CountdownHandler(this);
	
	/**
	 * A style outside 0..7 finishes at once with result 101. readParam must run before
	 * bindViews, because most branches read dialogInfo.
	 * createFilter must run before onCreate registers the receiver.
	 */
	private void setupViews() {
		style = getIntent().getIntExtra("style", -1);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Styles 0, 3 and 4 share one layout, styles 2, 5 and 7 a second and styles 1 and 6 a
		// third. Styles 1, 2 and 6 also stretch the window to full width and pin it to the top of
		// the screen.
		switch (style) {
		case modeNone:
			setContentView(2130903255);
			break;
		case modeOne:
			setContentView(2130903398);
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.gravity = Gravity.TOP;
			getWindow().setAttributes(params);
			break;
		case modeTwo:
			setContentView(2130903568);
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.gravity = Gravity.TOP;
			getWindow().setAttributes(params);
			break;
		case modeThree:
			setContentView(2130903255);
			break;
		case modeFour:
			setContentView(2130903255);
			break;
		case modeFive:
			setContentView(2130903568);
			// Style 5 always counts from 20. bindViews pre-decrements it at once, so the first
			// text shown is 19.
			countdown = 20;
			break;
		case modeSix:
			setContentView(2130903398);
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.gravity = Gravity.TOP;
			getWindow().setAttributes(params);
			break;
		case modeSeven:
			setContentView(2130903568);
			break;
		default:
			// readParam runs even for an unknown style, because finishWithResult stores the result
			// in dialogInfo. createFilter runs so that onCreate has a filter to register.
			readParam();
			createFilter();
			finishWithResult(101);
			return;
		}
		readParam();
		bindViews(style);
		createFilter();
	}
	
	/**
	 * Looks up the views of the layout chosen in setupViews and fills them from dialogInfo for
	 * style t. findViewById returns null for an id the layout lacks, so t must match the layout
	 * that was set.
	 */
	private void bindViews(int t) {
		switch (t) {
		case modeNone:
			leftButton = (Button) findViewById(R.id.leftButton);
			rightButton = (Button) findViewById(R.id.rightButton);
			avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatarImage);
			messageView = (TextView) findViewById(R.id.messageView);
			// The gift message starts as sender name, a fixed string, gift name and another fixed
			// string; the type branches below append to it.
			String string = dialogInfo.getGift().getSenderName()
					+ getString(2131296751)
					+ dialogInfo.getGift().getName() + getString(
					2131296752);
			// The right button shows only when the dialog carries an action. The branches below
			// may still hide it or change its label.
			if (dialogInfo.hasAction()) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setOnClickListener(DialogOperationActivity.this);
			} else {
				rightButton.setVisibility(View.GONE);
			}
			// getType() is compared with equals, so a null type throws here. A type other than
			// gold, exchange or use leaves the message and button as set above.
			if (dialogInfo
					.getGift().getType()
					.equals("gold")) {
				// Amounts are compared as text, so only the exact string "0" counts as zero; "0.0"
				// takes the non-zero branch.
				if (!dialogInfo
						.getGift()
						.getGoldAmount()
						.equals("0")) {
					string = string
							+ getString(2131297101)
							+ dialogInfo
									.getGift()
									.getGoldAmount()
							+ getString(2131297102)
							+ getString(2131297103);
					// This label is the one handleRightClick matches to open MyWallet.
					rightButton
							.setText(getString(2131297104));
					rightButton
							.setBackgroundResource(2130838518);
				} else {
					rightButton.setVisibility(View.GONE);
					// With the right button gone, the left button is given a fixed 160 dp width
					// through dpToPx.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							dpToPx(DialogOperationActivity.this, 160),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					leftButton.setLayoutParams(params);
				}
			} else if (dialogInfo
					.getGift().getType()
					.equals("exchange")) {
				if (!dialogInfo
						.getGift()
						.getCreditAmount()
						.equals("0")) {
					string = string
							+ getString(2131296756)
							+ dialogInfo
									.getGift()
									.getCreditAmount()
							+ getString(2131296757)
							+ dialogInfo
									.getGift()
									.getName()
							+ getString(2131296758);
				}
				rightButton.setText(getString(2131296441));
			} else if (dialogInfo
					.getGift().getType()
					.equals("use")) {
				string = string + getString(2131296759);
				rightButton.setText(getString(2131296441));
				rightButton
						.setBackgroundResource(2130838518);
				rightButton.setVisibility(View.GONE);
			}
			messageView.setText(string);
			// Any exception while resolving or loading the gift icon is printed, and the dialog
			// continues without an image.
			try {
				if (dialogInfo
						.getGift()
						.getIcon()
						.length() > 0) {
					String iconUrl = App
							.getImageUrl(dialogInfo
									.getGift()
									.getIcon());
					if (!StringUtils.isEmpty(iconUrl)) {
						avatarImage.loadImage(iconUrl, false,
								0.0f, tag, false, false, true);
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			leftButton.setOnClickListener(DialogOperationActivity.this);
			break;
		case modeOne:
			leftButton = (Button) findViewById(R.id.leftButton);
			rightButton = (Button) findViewById(R.id.rightButton);
			messageView = (TextView) findViewById(R.id.messageView);
			avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatarImage);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			// An empty avatar hides the progress bar and shows the default avatar resource instead
			// of loading an image.
			if (dialogInfo.getUser().getAvatar()
					.length() > 0) {
				String iconUrl = App.getImageUrl(dialogInfo
						.getUser().getAvatar());
				if (!StringUtils.isEmpty(iconUrl)) {
					avatarImage.loadImage(iconUrl, false,
							0.0f, tag, false, false, false);
				}
			} else {
				progressBar.setVisibility(View.GONE);
				avatarImage
						.setBackgroundResource(FileUtil
								.getDefaultAvatarRes());
			}
			messageView.setText(getString(2131296760)
					+ dialogInfo.getUser().getNick()
					+ getString(2131296761));
			// The first label shows the full countdown, e.g. "10" shows (10). The count is then
			// set one lower, to 9, because updateCountdown shows the current value before
			// decrementing. A non-numeric countdown makes parseInt throw NumberFormatException.
			rightButton.setText(getString(2131296762) + "("
					+ dialogInfo.getCountdown() + ")");
			countdown = Integer
					.parseInt(dialogInfo.getCountdown()) - 1;
			scheduleTick();
			leftButton.setOnClickListener(DialogOperationActivity.this);
			rightButton.setOnClickListener(DialogOperationActivity.this);
			break;
		case modeTwo:
			leftButton = (Button) findViewById(R.id.leftButton);
			rightButton = (Button) findViewById(R.id.rightButton);
			messageView = (TextView) findViewById(R.id.messageView);
			// template is the prefix that the first span colors white: the sender name plus a
			// fixed string.
			String template = dialogInfo.getSenderName()
					+ getString(2131296763);
			SpannableStringBuilder style;
			style = new SpannableStringBuilder(template + "\""
					+ dialogInfo.getItemName() + "\","
					+ getString(2131296764));
			// A non-"0" gold amount replaces the text with a longer form that carries the credit
			// and gold amounts.
			if (!dialogInfo.getGoldAmount().equals("0")) {
				style = new SpannableStringBuilder(
						template
								+ "\""
								+ dialogInfo.getItemName() + "\","
								+ getString(2131296765)
								+ dialogInfo
										.getCreditAmount()
								+ getString(2131296766)
								+ getString(2131296767)
								+ dialogInfo
										.getGoldAmount()
								+ getString(2131296768));
			}
			// The first span colors the template white, and the second colors from the first comma
			// to the end. The quoted item name is always followed by a comma, but a comma inside
			// the sender name or item name moves that start earlier.
			style.setSpan(
					new ForegroundColorSpan(Color.WHITE), 0, template
							.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(
					new ForegroundColorSpan(Color.WHITE),
					style.toString().indexOf(","),
					style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			messageView.setText(style);
			// The right button acts only when there is gold. Otherwise it is hidden and the left
			// button is widened to 160 dp.
			if (!dialogInfo.getGoldAmount().equals("0")) {
				rightButton.setOnClickListener(DialogOperationActivity.this);
			} else {
				rightButton.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						dpToPx(DialogOperationActivity.this, 160),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				leftButton.setLayoutParams(params);
			}
			leftButton.setOnClickListener(DialogOperationActivity.this);
			break;
		case modeThree:
			headerText = (TextView) findViewById(R.id.action_bar);
			leftButton = (Button) findViewById(R.id.leftButton);
			rightButton = (Button) findViewById(R.id.rightButton);
			messageView = (TextView) findViewById(R.id.messageView);
			rightButton.setText(2131296478);
			// extraButton is the same view as rightButton, so the three listener calls land on two
			// buttons, and clicks arrive as R.id.rightButton.
			extraButton = rightButton;
			leftButton.setOnClickListener(DialogOperationActivity.this);
			rightButton.setOnClickListener(DialogOperationActivity.this);
			extraButton.setOnClickListener(DialogOperationActivity.this);
			break;
		case modeFour:
			leftButton = (Button) findViewById(R.id.leftButton);
			rightButton = (Button) findViewById(R.id.rightButton);
			avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatarImage);
			messageView = (TextView) findViewById(R.id.messageView);
			// The free-room text leaves out the credit part; the paid text adds the gift's credit
			// amount.
			if (dialogInfo.isFree()) {
				messageView.setText(getString(2131296771) +dialogInfo.getRoomName()+getString(2131296754));
			} else {
				messageView.setText(getString(2131296771) +dialogInfo.getRoomName()+getString(2131296772) 															
										+ getString(2131296773)
										+ dialogInfo
												.getGift()
												.getCreditAmount()
										+ getString(2131296754));
			}
			leftButton.setOnClickListener(DialogOperationActivity.this);
			rightButton.setOnClickListener(DialogOperationActivity.this);
			break;
		case modeFive:
			leftButton = (Button) findViewById(R.id.leftButton);
			rightButton = (Button) findViewById(R.id.rightButton);
			messageView = (TextView) findViewById(R.id.messageView);
			// Starts the tick before showing the pre-decremented count; with countdown 20 from
			// setupViews, the text shows 19.
			scheduleTick();
			messageView.setText((--countdown)
					+ getString(2131296777));
			leftButton.setOnClickListener(DialogOperationActivity.this);
			rightButton.setOnClickListener(DialogOperationActivity.this);
			break;
		case modeSix:
			leftButton = (Button) findViewById(R.id.leftButton);
			rightButton = (Button) findViewById(R.id.rightButton);
			messageView = (TextView) findViewById(R.id.messageView);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatarImage);
			if (dialogInfo.getUser().getAvatar()
					.length() > 0) {
				String iconUrl = App.getImageUrl(dialogInfo
						.getUser().getAvatar());
				if (!StringUtils.isEmpty(iconUrl)) {
					avatarImage.loadImage(iconUrl, false,
							0.0f, tag, false, false, false);
				}
			} else {
				progressBar.setVisibility(View.GONE);
			}

			messageView.setText(dialogInfo
					.getUser().getNick()
					+ getString(2131296778));
			// In a "zh" locale, the left label gets a suffix chosen by the current user's gender,
			// with any value other than "male" taking the second suffix. Other locales use a
			// single string.
			if (Locale.getDefault().getLanguage().equals("zh")) {
				if (App.currentUser.getGender().equals("male")) {
					leftButton.setText(getString(2131296615)
							+ getString(2131296278));
				} else {
					leftButton.setText(getString(2131296615)
							+ getString(2131296277));
				}
			} else {
				leftButton.setText(getString(2131296779));
			}

			rightButton.setText(getString(2131296762));
			leftButton.setOnClickListener(DialogOperationActivity.this);
			rightButton.setOnClickListener(DialogOperationActivity.this);
			// Posts stepThree after delayMillis (10 s); cancelTicks removes it when the dialog
			// closes.
			handler.sendEmptyMessageDelayed(stepThree, delayMillis);
			break;
		case modeSeven:
			leftButton = (Button) findViewById(R.id.leftButton);
			rightButton = (Button) findViewById(R.id.rightButton);
			messageView = (TextView) findViewById(R.id.messageView);
			messageView.setTextColor(Color.WHITE);
			messageView.setText(dialogInfo
					.getUser().getNick()
					+ getString(2131296781)
					+ dialogInfo.getGroupName()
					+ getString(2131296782));
			leftButton.setText(getString(2131296439));
			rightButton.setText(getString(2131296441));
			leftButton.setOnClickListener(DialogOperationActivity.this);
			rightButton.setOnClickListener(DialogOperationActivity.this);
			break;
		}
	}

	// Lets the countdown handler advance the countdown.
	static void tick(DialogOperationActivity activity, String value) {
		activity.updateCountdown(value);
	}
	
	/**
	 * Shows the current count, then decrements it. Once the count drops below zero, the dialog
	 * cancels ticks and closes; otherwise it schedules the next tick. For style 1 starting at 9,
	 * labels run from (9) down to (0), then the count becomes -1 and the dialog finishes with 102;
	 * style 5 finishes with 101 instead. Other styles ignore ticks.
	 */
	private void updateCountdown(String jid) {
		switch (style) {
		case modeOne:
			rightButton.setText(getString(2131296762) + "(" + countdown + ")");
			countdown--;
			if (countdown < 0) {
				cancelTicks();
				finishWithResult(102);
			} else {

				scheduleTick();
			}
			break;
		case modeFive:
			messageView.setText(countdown
					+ getString(2131296777));
			countdown--;
			if (countdown < 0) {
				cancelTicks();
				finishWithResult(101);
			} else {
				scheduleTick();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * getSerializableExtra returns null when the "param" extra is absent, leaving dialogInfo null.
	 */
	private void readParam() {
		final Intent intent = getIntent();

		dialogInfo = (DialogInfo) intent.getSerializableExtra("param");
	}
	
	/**
	 * Closes the dialog and reports the outcome. Pending handler messages are removed first, so no
	 * tick fires after finish. The broadcast then carries dialogInfo with the result code and the
	 * countdown as remaining time. This class uses results 101 and 102.
	 */
	final void finishWithResult(int result) {
		cancelTicks();
		finish();
		Intent intent = new Intent(BroadcastActions.ACTION_DIALOG_RESULT);
		dialogInfo.setResult(result);
		dialogInfo.setRemainingTime(countdown + "");
		intent.putExtra("param", dialogInfo);
		sendBroadcast(intent);
	}
	
	/**
	 * Always listens for ACTION_DISMISS_DIALOG. Styles 1 and 6 add the three chat-request
	 * outcomes, and style 0 adds gift update and gift cancel.
	 */
	private void createFilter() {
		filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_DISMISS_DIALOG);
		if (style == modeOne || style == modeSix) {
			filter.addAction(BroadcastActions.ACTION_CHAT_REQUEST_CANCELED);
			filter.addAction(BroadcastActions.ACTION_CHAT_REQUEST_TIMEOUT);
			filter.addAction(BroadcastActions.ACTION_CHAT_REQUEST_HANDLED);
		} else {
			if (style == modeNone) {
				filter.addAction(BroadcastActions.ACTION_GIFT_UPDATE);
				filter.addAction(BroadcastActions.ACTION_GIFT_CANCEL);
			}
		}
	}
	
	/**
	 * Broadcasts ACTION_SHOW_MENU with MenuBuilder's menus and a MenuContent. Type 1 gives
	 * menuType 2 with the room name when the room is free, or menuType 3 otherwise, both tagged
	 * with the current user's gender. Type 2 gives menuType 5 with the item name. Any other type
	 * sends nothing.
	 */
	private void sendMenuBroadcast(int type) {
		MenuContent mMenuContent = null;
		switch (type) {
		case 1:
			mMenuContent = new MenuContent();
			if (dialogInfo.isFree()) {
				mMenuContent.menuType = 2;
				mMenuContent.msg = dialogInfo.getRoomName();
				mMenuContent.msgFrom = App.currentUser.getGender();
			} else {
				mMenuContent.menuType = 3;
				mMenuContent.msgFrom = App.currentUser.getGender();
			}
			break;
		case 2:
			mMenuContent = new MenuContent();
			mMenuContent.menuType = 5;
			mMenuContent.name = dialogInfo.getItemName();
			break;
		default:
			break;
		}
		if (mMenuContent != null) {
			ArrayList menus = MenuBuilder
					.build(this);
			Intent intent = new Intent(BroadcastActions.ACTION_SHOW_MENU);
			intent.putExtra("menus", menus);
			intent.putExtra("content", mMenuContent);
			sendBroadcast(intent);
		}

	}
	
	/**
	 * Style 0 logs an analytics event; style 1 declines the chat request and style 5 refuses the
	 * invite, each by a broadcast carrying the jid. Every path that reaches the end closes with
	 * 101.
	 */
	private void handleLeftClick() {
		switch (style) {
		case modeNone:
			Analytics.onEvent(this, "RECEIVE_GIFT",
					new String[] { "\u52a8\u4f5c" },
					new String[] { "\u786e\u8ba4" });
			break;
		case modeOne:
			Intent intent = new Intent(BroadcastActions.ACTION_DECLINE_CHAT_REQUEST);
			intent.putExtra("jid", dialogInfo
					.getUser().getJid());
			sendBroadcast(intent);
			break;
		case modeFive:
			intent = new Intent(BroadcastActions.ACTION_REFUSE_INVITE);
			intent.putExtra("jid", dialogInfo.getJid());
			sendBroadcast(intent);
			break;
		// If chat info already exists, style 6 opens that chat directly and returns before
		// finishWithResult. With no chat info, it broadcasts ACTION_OPEN_CHAT instead.
		case modeSix:
			intent = new Intent();
			ChatInfo cInfo = App.getChatInfo(dialogInfo
					.getUser().getJid());
			if (cInfo != null) {
				intent.setClass(this, ChatMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("info", cInfo);
				startActivity(intent);
				return;
			}
			intent = new Intent(BroadcastActions.ACTION_OPEN_CHAT);
			intent.putExtra("jid", dialogInfo
					.getUser().getJid());
			sendBroadcast(intent);
			break;
		default:
			break;
		}
		finishWithResult(101);
	}
	
	/**
	 * Every listed style closes with 102. Styles 2 and 3 send their menu broadcast afterwards,
	 * which still works because finishWithResult leaves dialogInfo in place. Style 4 falls to the
	 * default and does nothing.
	 */
	private void handleRightClick() {
		switch (style) {
		case modeNone:
			Intent intent = new Intent();
			// Branches on the label that bindViews set. A label matching neither string opens
			// nothing but still closes the dialog.
			if (rightButton
					.getText()
					.equals(getString(2131296755))) {
				intent.setClass(this,
						SettingReceivedgiftActivity.class);
				startActivity(intent);
			} else if (rightButton.getText().equals(
					getString(2131297104))) {
				Analytics.onEvent(this, "RECEIVE_GIFT",
						new String[] { "\u52a8\u4f5c" },
						new String[] { "\u67e5\u770b\u79ef\u5206" });
				intent.putExtra("isReceiveGift", true);
				intent.setClass(this, MyWallet.class);
				startActivity(intent);
			}
			finishWithResult(102);
			break;
		case modeOne:
			Intent intent2 = new Intent(BroadcastActions.ACTION_ACCEPT_CHAT_REQUEST);
			intent2.putExtra("jid", dialogInfo
					.getUser().getJid());
			sendBroadcast(intent2);
			finishWithResult(102);
			break;
		case modeFive:
			finishWithResult(102);
			break;
		case modeSix:
			finishWithResult(102);
			break;
		case modeTwo:
			finishWithResult(102);
			sendMenuBroadcast(2);
			break;
		case modeSeven:
			finishWithResult(102);
			break;
		case modeThree:
			finishWithResult(102);
			sendMenuBroadcast(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Queues one tick a second ahead; updateCountdown calls this again after each tick until the
	 * count runs out.
	 */
	private void scheduleTick() {
		handler.sendEmptyMessageDelayed(modeNone, 1000);
	}

	private void cancelTicks() {
		handler.removeMessages(modeNone);
		handler.removeMessages(modeOne);
		handler.removeMessages(modeTwo);
		handler.removeMessages(stepThree);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports result 101 before the default back handling closes the activity.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult(101);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			handleLeftClick();
			break;
		case R.id.rightButton:
			handleRightClick();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		// The filter has already been built by setupViews. This runs even when an unknown style
		// has already called finish.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels image loads tagged with tag and recycles bitmaps before unregistering.
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and the catch keeps teardown going.
		App.getApp(this).getImageManager().cancelRequests(true, tag);
		BitmapRecycler.recycle(imageView);
		BitmapRecycler.recycle(avatarImage);
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
