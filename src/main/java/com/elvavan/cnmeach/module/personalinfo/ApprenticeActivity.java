/*
 * Lets the user write and send a request to take another user as an apprentice, with the text
 * capped at 50 characters and a smiley picker dialog. start() passes the target's DateRecords in
 * the "user" extra, and initViews() reads it back and wires the text watcher and the smiley
 * toggle. The send button checks the text, shows a progress indicator and sends the request
 * through IQSender. The reply comes back as an InviteApprenticeEvent on the main thread, which
 * hides the progress and, on success, closes the screen and stores a local record of the request.
 * The close button asks for confirmation only when the user has typed something other than the
 * default request text.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.SmileCallBack;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.bun.miitmdid.R;

import de.greenrobot.event.EventBus;

import java.util.Date;

import net.dalrira.DateRecords;
import net.dalrira.InviteApprenticeEvent;
import net.dalrira.event.SendMasterAndApprenticeEvent;
import net.calnovan.IQSender;

public class ApprenticeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Callers must pass the target's record, because dateRecords is read from this extra and used
	 * without a null check when sending and when handling the reply.
	 */
	public static void start(Context context, DateRecords data) {
		Intent dtIntent = new Intent(context, ApprenticeActivity.class);
		dtIntent.putExtra("user", data);
		context.startActivity(dtIntent);
	}

	/**
	 * smileAllowed and smileShowing are flipped together by the smiley toggle and reset by the
	 * picker dialog's dismiss listener, so a second tap closes the picker rather than opening
	 * another one.
	 */
	private boolean smileAllowed = true;
	private EditText introEditText;
	private TextView wordCountView;
	private TextView titleView;
	private ImageButton closeButton;
	private TextView sendButton;
	private DateRecords dateRecords;

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		if (vId == R.id.send_Button) {
			sendInvite();
		} else if (vId == R.id.close_img_btn) {
			// Trimmed text decides the case: empty leaves at once, text still equal to the default
			// request text leaves without asking, and anything else opens a confirmation.
			String editText = introEditText.getText().toString().trim();

			if (TextUtils.isEmpty(editText)) {
				finish();
				return;
			}

			String defaultHint = getResources().getString(R.string.xml_shoudao_qingqiu_text_msg);
			if (!editText.equals(defaultHint)) {
				final AlertDialogUtil dialog = new AlertDialogUtil(ApprenticeActivity.this, false, false, "", "真的要放弃这么一个天赋异禀的徒儿吗？   ");
				dialog.setLeftButtonName("去意已决");
				dialog.setRightButtonName("我再想想");
				dialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						finish();
					}
				});
				dialog.setRightKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
				dialog.showDialog();
			} else {
				finish();
			}
		}
	}

	private LinearLayout smileContainer;
	private ImageButton smileToggleButton;
	private boolean smileShowing = false;

	private SmileLayoutInitUtil smileLayout;
	/**
	 * Focuses the input and toggles the soft keyboard; onResume posts to it with a 200 ms delay.
	 */
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			introEditText.requestFocus();
			App.imm.toggleSoftInputFromWindow(introEditText.getWindowToken(), 1, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "EditPersonIntroActivity");
		setContentRes(R.layout.user_personinfo_xml_shoudao_qingqiu_rl);
		initViews();
		bindListeners();
	}

	/**
	 * The master/apprentice event is posted on both success and failure; only code 0 closes the
	 * screen, saves the local record and broadcasts the UI refresh, while other codes show the
	 * server's codeText.
	 */
	public void onEventMainThread(InviteApprenticeEvent event) {
		dismissLoadingProgress();
		SendMasterAndApprenticeEvent masterAndApprenticeEvent = new SendMasterAndApprenticeEvent();
		masterAndApprenticeEvent.jid = dateRecords.getJid();
		EventBus.getDefault().post(masterAndApprenticeEvent);
		// dateRecords.getJid() is used here while the request itself went to getSimpleJid(); the
		// saved record and the task-list lookup key on the full jid.
		if (event.code == 0) {
			finish();
			Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			saveInviteMessage(dateRecords.getJid());
			sendBroadcast(new Intent(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_SUCCESS));
		} else {
			Toast.makeText(this, event.codeText, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		focusHandler.sendEmptyMessageDelayed(0, 200);
		super.onResume();
	}

	/**
	 * bind listeners
	 */
	private void bindListeners() {
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	private void sendInvite() {
		String content = introEditText.getText().toString().trim();

		// An empty message is refused with a centred toast, while a false isSendDataEnable()
		// returns silently; in both cases no progress indicator is shown, so nothing is left
		// waiting for a reply.
		if (TextUtils.isEmpty(content)) {
			MyToastUtil.getInstance().showToastOnCenter("请输入要跟徒弟说的话");
			return;
		}

		if (!App.isSendDataEnable()) {
			return;
		}

		// The progress shown here is dismissed only in onEventMainThread, so it stays up until an
		// InviteApprenticeEvent arrives.
		showLoadingProgress();
		IQSender.reqInviteApprentice(dateRecords.getSimpleJid(), content);
	}

	/**
	 * init and find views
	 */
	private void initViews() {
		closeButton = (ImageButton) findViewById(R.id.close_img_btn);
		titleView = (TextView) findViewById(R.id.title);
		sendButton = (TextView) findViewById(R.id.send_Button);
		sendButton.setText("发送");
		sendButton.setVisibility(View.VISIBLE);
		showText(titleView, "收徒请求");
		introEditText = (EditText) findViewById(R.id.editPersonIntro);
		wordCountView = (TextView) findViewById(R.id.wordCount);
		smileToggleButton = (ImageButton) findViewById(R.id.toggle_button);
		smileContainer = (LinearLayout) findViewById(R.id.smile_container);

		dateRecords = (DateRecords) getIntent().getSerializableExtra("user");
		// Optional prefilled text is run through the smiley converter so smiley codes show as
		// images, and the cursor is moved to its end.
		String orign_message = getIntent().getStringExtra("intro_message");
		if (!TextUtils.isEmpty(orign_message)) {
			introEditText.setText(App.smileyUtil.convertSmiley(orign_message));
			introEditText.setSelection(introEditText.length());
		}
		introEditText.addTextChangedListener(new TextWatcher() {
			int maxLength = 50;
			int lastSelectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter can briefly go negative: with 53 characters it shows -3, then the
				// extra 3 are deleted and setText re-enters this watcher, which shows 0.
				int left = maxLength - s.length(); // left word counts
				wordCountView.setText(left + "");
				int selectionStart = introEditText.getSelectionStart();
				int selectionEnd = introEditText.getSelectionEnd();

				lastSelectionEnd = selectionEnd;

				// 超出字数上限时截掉多余部分
				if (s.length() > maxLength) {
					s.delete(maxLength, s.length());
					introEditText.setText(s);
					// The cursor is kept where it was, but no further than the 50-character limit.
					introEditText.setSelection(Math.min(selectionEnd, maxLength));
				}
			}
		});
		// Runs after the watcher is attached, so the counter reflects the default request text; it
		// also replaces any text set from the intro_message extra above.
		introEditText.setText(R.string.xml_shoudao_qingqiu_text_msg);
		smileToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!smileShowing && smileAllowed) {
					// An empty container means the picker is shown in a fresh full-width dialog
					// each time; otherwise the existing container is just made visible.
					if (smileContainer.getChildCount() <= 0) {
						smileLayout = new SmileLayoutInitUtil();
						LinearLayout.LayoutParams mLPParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout mRootView = new LinearLayout(ApprenticeActivity.this);
						mRootView.setBackgroundColor(getResources().getColor(R.color.white00));
						mRootView.setOrientation(LinearLayout.VERTICAL);
						mRootView.setLayoutParams(mLPParams);
						mRootView.addView(smileLayout.mScrollLayout1);
						mRootView.addView(smileLayout.level);
						final AlertDialogUtil smileDialog = new AlertDialogUtil(ApprenticeActivity.this, false, false, "", "", mRootView, false);
						smileDialog.setLeftButtonName("关闭");
						smileDialog.setLeftKeyListener(view -> smileDialog.dismissDialog());
						smileDialog.showDialog();
						Window window = smileDialog.dialog.getWindow();
						//设置对话框大小
						window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.x = 0;
						lp.y = 0;
						smileDialog.dialog.onWindowAttributesChanged(lp);
						smileDialog.dialog.setCanceledOnTouchOutside(true);
						smileDialog.dialog.setCancelable(true);
						// Closing the dialog by any means, including a tap outside it or back,
						// resets both flags and tells App that the UI dialog is gone, so the next
						// tap on the toggle opens the picker again.
						smileDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								smileShowing = false;
								smileAllowed = true;
								App.isUIDialogShowing = false;
								App.notifyServiceUIdialogDismiss();
							}
						});
						smileLayout.setSmilecallback(new SmileCallBack() {

							@Override
							public void getSmileID(int id) {
								if (pagetype == 2) {
									insertSmile(id);
								}
							}

						});
					} else {
						smileContainer.setVisibility(View.VISIBLE);
					}
					smileShowing = true;
					smileAllowed = false;
				} else {
					smileShowing = false;
					smileAllowed = true;

					// Closing removes any picker views from the container, restores the toggle
					// icon and brings the keyboard back.
					if (smileContainer.getChildCount() > 0) {
						smileContainer.removeAllViewsInLayout();
						smileToggleButton.setBackgroundResource(R.drawable.xuanfu_biaoqing_n);
						App.imm.showSoftInput(introEditText, 0);
					}
				}
			}
		});
	}

	private void insertSmile(int smilcode) {
		// Inserts only while the text is under 997 characters; the watcher then trims anything
		// past 50.
		if (introEditText.getText().length() < 997) {
			String smilin = "";
			if (smilcode < SmileLayoutInitUtil.smilenames.length) {
				smilin = SmileLayoutInitUtil.smilenames[smilcode];
			} else {
				// Ids past the named smileys become two-digit brace codes: with N names, id N+3
				// gives "{03}" and id N+12 gives "{12}".
				if ((smilcode - SmileLayoutInitUtil.smilenames.length) < 10) {
					smilin = "{0" + (smilcode - SmileLayoutInitUtil.smilenames.length) + "}";
				} else {
					smilin = "{" + (smilcode - SmileLayoutInitUtil.smilenames.length) + "}";
				}
			}
			CharSequence spannable = App.smileyUtil.convertSmiley(smilin);
			// Inserts at the cursor rather than appending, so the smiley lands where the user is
			// typing.
			introEditText.getText().insert(introEditText.getSelectionStart(), spannable);
		}
	}

	// 在本地记录已发出的收徒请求消息
	private void saveInviteMessage(String jidStr) {
		// When the target is already in the dating task list, that record gets the new type-52
		// message and is reordered by it. Otherwise the record passed in the intent is used to
		// build the message, which is also added to chat history, and the list entry is updated
		// only if one exists after saving.
		if (App.getDatingRecordFromTaskList(jidStr) != null) {
			String nick;// target nick
			DateRecords record = App.getDatingRecordFromTaskList(jidStr);
			nick = record.getNick();
			net.dalrira.Message dbMag = new net.dalrira.Message();
			dbMag.setType(52);
			dbMag.setBody("你已经向" + nick + "发起收徒请求");
			// The request state "-1" is stored with the message, and the message is marked as
			// displayed so it does not count as unread.
			dbMag.setInviteapprence_state("-1");
			if (jidStr != null) {
				dbMag.setJid(jidStr);
				dbMag.setTo(jidStr);
				dbMag.setToNick(record.getNick());
			}
			dbMag.setFrom(App.myVcard.getJid());
			dbMag.setFromNick(nick);
			dbMag.setDate(new Date(System.currentTimeMillis()));
			dbMag.setDisplayed(true);

			// The task is reordered once before saving and again after its last-message time is
			// set from the saved message.
			App.reorderDatingTaskByLastMsg(App.getDatingRecordFromTaskList(jidStr), dbMag);
			App.dbUtil.saveDateRecordMessage(dbMag);
			long lastMsgTime = dbMag.getTime().getTime();
			record.setLastMsgTime(lastMsgTime);
			App.reorderDatingTaskByLastMsg(record, dbMag);
		} else if (dateRecords != null) {
			String nick;
			nick = dateRecords.getNick();
			dateRecords.getSex();
			net.dalrira.Message dbMag = new net.dalrira.Message();
			dbMag.setType(52);
			dbMag.setBody("你已经向" + nick + "发起收徒请求");
			dbMag.setInviteapprence_state("-1");
			if (jidStr != null) {
				dbMag.setJid(jidStr);
				dbMag.setTo(jidStr);
				dbMag.setToNick(nick);
			}
			dbMag.setFrom(App.myVcard.getJid());
			dbMag.setFromNick(nick);
			dbMag.setDate(new Date(System.currentTimeMillis()));
			dbMag.setDisplayed(true);
			dbMag.setFromAvatar(dateRecords.getImageFileId());

			App.dbUtil.saveDateRecordMessage(dbMag);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistoryByMe(dbMag, 0);
			// The conversation is marked as having no unread messages, because the only new
			// message is the user's own.
			App.setDatingTaskUnreadMsg(jidStr, false);
			DateRecords dr = App.getDatingRecordFromTaskList(jidStr);
			if (null != dr) {
				long lastMsgTime = dbMag.getTime().getTime();
				dr.setLastMsgTime(lastMsgTime);
				App.reorderDatingTaskByLastMsg(dr, dbMag);
			}
		}
	}
}
