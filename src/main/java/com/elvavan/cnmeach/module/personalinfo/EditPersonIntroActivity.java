/*
 * Edits the user's self-introduction. It offers a text field capped at 50 characters with a
 * remaining-count label, an emoji panel shown in a dialog, and a submit action that broadcasts the
 * text as an edit request. The result arrives as a NOTIFY_UI_EDIT_PERSON_INTRO_RESULT broadcast.
 * resultReceiver handles it by hiding the loading progress and, on code 0, closing the screen with
 * a success toast. The receiver is registered in onCreate and unregistered in both finish and
 * onDestroy. onResume posts a delayed message so that focusHandler focuses the field and toggles
 * the soft keyboard.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.SmileCallBack;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.bun.miitmdid.R;

public class EditPersonIntroActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private TextView submitButton;
	private TextView titleText;
	private EditText introEdit;
	private TextView countText;
	private SmileLayoutInitUtil smileLayout;
	private LinearLayout smileContainer;
	private ImageButton smileButton;
	/**
	 * smileEnabled and smilePanelOpen always change together in the shown code: when the panel is
	 * open, smileEnabled is false, and when it is closed, smileEnabled is true.
	 */
	private boolean smileEnabled = true;
	private boolean smilePanelOpen = false;

	/**
	 * A no-argument Handler uses the looper of the thread that creates the activity. The message
	 * content is ignored.
	 */
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			introEdit.requestFocus();
			App.imm.toggleSoftInputFromWindow(introEdit.getWindowToken(),
					InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	};

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null
					&& action
							.equals(Events.NOTIFY_UI_EDIT_PERSON_INTRO_RESULT)) {
				dismissLoadingProgress();
				// A missing code extra defaults to 0 and counts as success. Any other code only
				// hides the progress and keeps the screen open.
				int code = intent.getIntExtra("code", 0);
				if (code == 0) {
					// finish unregisters this receiver before the toast is shown.
					finish();
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.set_personal_desc_success));
				}
			}
		}

	};

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_EDIT_PERSON_INTRO_RESULT);
		registerReceiver(resultReceiver, filter);
	}

	@Override
	public void finish() {
		try {
			// After this, result broadcasts are no longer delivered; if the receiver is already
			// unregistered, the thrown exception is caught.
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered the receiver; a second unregister throws and is caught.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_title_right_button:
			submitIntro();
			break;
		case R.id.view_title_back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, EditPersonIntroActivity.class.getSimpleName());
		setContentRes(R.layout.edit_personal_intro);
		initViews();
		bindClicks();
		initReceiver();
	}

	@Override
	protected void onResume() {
		// Sends message 0 after 200 ms. Calling this before super.onResume does not matter,
		// because the handler runs later on the looper.
		focusHandler.sendEmptyMessageDelayed(0, 200);
		super.onResume();
	}

	private void bindClicks() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void submitIntro() {
		String intro = introEdit.getText().toString().trim();
		// The text is trimmed first, so whitespace-only input counts as empty and only shows a
		// toast.
		if (TextUtils.isEmpty(intro)) {
			MyToastUtil.getInstance().showToastOnCenter("请输入自我介绍");
			return;
		}
		// Returns without a toast or progress when sending is disabled.
		if (!App.isSendDataEnable())
			return;
		showLoadingProgress();
		Intent intent = new Intent(Events.ACTION_REQUEST_EDIT_PERSON_INTRO);
		if (intro.length() > 0) {
			intent.putExtra("postscript", intro);
		} else {
			intent.putExtra("postscript", "");
		}
		// The loading progress stays up until resultReceiver gets the result broadcast.
		sendBroadcast(intent);
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.view_title_back_button);
		titleText = (TextView) findViewById(R.id.title);
		submitButton = (TextView) findViewById(R.id.view_title_right_button);
		submitButton.setVisibility(View.VISIBLE);
		showText(titleText, getString(R.string.nav_title_personal_info));
		introEdit = (EditText) findViewById(R.id.personal_intro_edit);
		countText = (TextView) findViewById(R.id.personal_intro_count);
		smileButton = (ImageButton) findViewById(R.id.view_chat_bar_smile);
		smileContainer = (LinearLayout) findViewById(R.id.linearLayout_lump);

		// The starting text comes from the "intro_message" extra, converted by convertSmiley, with
		// the cursor placed at the end.
		String msg = getIntent().getStringExtra("intro_message");
		if (!TextUtils.isEmpty(msg)) {
			introEdit.setText(App.smileyUtil.convertSmiley(msg));
			introEdit.setSelection(introEdit.length());
		}

		introEdit.addTextChangedListener(new TextWatcher() {
			int maxLength = 50;
			int lastSelectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the characters left; for example, 47 characters shows 3. An over-long text
				// briefly shows a negative number, until the trim below re-runs this watcher at
				// length 50 and shows 0.
				int n = maxLength - s.length();
				countText.setText("" + n);
				int selectionStart = introEdit.getSelectionStart();
				lastSelectionEnd = introEdit.getSelectionEnd();
				// Cuts the text from position 50 to the end. A length of 53 removes characters
				// 50 to 52, and setText runs this watcher again.
				if (s.length() > maxLength) {
					// Keeps the cursor inside the trimmed text, at most position 50.
					int selection = Math.min(lastSelectionEnd, maxLength);
					s.delete(maxLength, s.length());
					introEdit.setText(s);
					introEdit.setSelection(selection);
				}
			}
		});

		smileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close branch: resets both flags. Only if the container holds views does it clear
				// them, restore the button background and show the keyboard.
				if (smilePanelOpen || !smileEnabled) {
					smilePanelOpen = false;
					smileEnabled = true;
					if (smileContainer.getChildCount() > 0) {
						smileContainer.removeAllViewsInLayout();
						smileButton
								.setBackgroundResource(R.drawable.chat_bar_smile_selector);
						App.imm.showSoftInput(introEdit, 0);
					}
				} else {
					if (smileContainer.getChildCount() <= 0) {
						// A new SmileLayoutInitUtil is built on every open. Its scroll layout and
						// level view are placed in a full-width dialog at x 0, y 0.
						smileLayout = new SmileLayoutInitUtil();
						final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout dialogView = new LinearLayout(
								EditPersonIntroActivity.this);
						dialogView
								.setBackgroundColor(getResources().getColor(
										R.color.background_white));
						dialogView.setOrientation(LinearLayout.VERTICAL);
						dialogView.setLayoutParams(lparams);
						dialogView.addView(smileLayout.mScrollLayout1);
						dialogView.addView(smileLayout.level);
						AlertDialogUtil dialog = new AlertDialogUtil(
								EditPersonIntroActivity.this, true, false, "",
								"", dialogView, false);
						dialog.showDialog();
						Window dialogWindow = dialog.dialog.getWindow();
						dialogWindow.setLayout(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						WindowManager.LayoutParams lp = dialogWindow
								.getAttributes();
						lp.x = 0;
						lp.y = 0;
						dialog.dialog.onWindowAttributesChanged(lp);

						dialog.dialog.setCanceledOnTouchOutside(true);
						dialog.dialog.setCancelable(true);
						// Dismissing the dialog resets both flags so the next tap opens it again.
						// It also clears App.isUIDialogShowing and notifies the service.
						dialog.dialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(
											DialogInterface dialog) {
										smilePanelOpen = false;
										smileEnabled = true;
										App.isUIDialogShowing = false;
										App.notifyServiceUIdialogDismiss();
									}
								});

						smileLayout.setSmilecallback(new SmileCallBack() {
							public void getSmileID(int ID) {
								// Inserts the picked emoji only when pagetype is 2.
								if (pagetype == 2) {
									insertSmile(ID);
								}
							}
						});
					} else {
						smileContainer.setVisibility(View.VISIBLE);
					}
					// Marks the panel as open whichever branch ran, then forces the soft keyboard.
					smilePanelOpen = true;
					smileEnabled = false;
					App.imm.showSoftInput(introEdit,
							InputMethodManager.SHOW_FORCED);
				}
			}
		});

	}

	/**
	 * Turns an emoji id into its text code. Ids below smilenames.length use the name array. Higher
	 * ids use the offset k = id - length, written as "{0k}" when k < 10, otherwise "{k}". For
	 * example, with 100 names, id 103 gives "{03}" and id 115 gives "{15}".
	 */
	private void insertSmile(int id) {
		String smileName = "";
		if (id < SmileLayoutInitUtil.smilenames.length) {
			smileName = SmileLayoutInitUtil.smilenames[id];
		} else if (id - SmileLayoutInitUtil.smilenames.length < 10) {
			smileName = "{0"
					+ (id - SmileLayoutInitUtil.smilenames.length) + "}";
		} else {
			smileName = "{" + (id - SmileLayoutInitUtil.smilenames.length)
					+ "}";
		}

		// Inserts at the cursor only while the text is under 997 characters. The 50-character
		// watcher then trims anything past position 50.
		if (introEdit.getText().length() < 997) {
			CharSequence cs = App.smileyUtil.convertSmiley(smileName);
			introEdit.getText().insert(introEdit.getSelectionStart(), cs);
		}
	}
}
