/*
 * Screen for writing a true-words question to another user, or an answer to a received question,
 * chosen by the isAsk intent extra. onCreate reads the extras, and initViews sets up the layout
 * for that mode. Sending does not call the network here; it broadcasts a publish request. A
 * ProcessTask shows a progress dialog and works as a timeout of roughly 31 seconds.
 * publishReceiver handles the result broadcast: it stops the task, then either closes the screen
 * or shows a toast for the error code. The receiver is registered in onCreate and unregistered in
 * onDestroy, so the two calls must stay paired.
 */
package com.elvavan.cnmeach.module.piazza;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.TrueWordAsk;
import net.dalrira.TruwWordAnswer;
import net.dalrira.TweetTruewords;
import net.calnovan.ALXmppEvent;

/**
 * 
 * @ClassName: TrueWordsActivity
 * @Description: 真心话提问与回答页面
 * 
 */
public class TrueWordsActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton, sendButton;
	private EditText contentInput;
	private TextView targetNameView;
	// 问题的题目
	private TextView questionView;
	private TextView hintView;
	private Button randomButton;
	// 提问对象
	private User user;

	/**
	 * Copied into each publish request as the istop extra. It is false when the intent lacks it.
	 */
	private boolean isTop = false;
	/**
	 * Forwarded as the group extra of each publish request and never read locally.
	 */
	private String group = null;
	/**
	 * Id of the question being answered. Only the answer object uses it; ask mode ignores it.
	 */
	private String msgId = null;
	// 是否是提问，如果不是提问，则为回答
	private boolean isAsk = false;
	/**
	 * Forwarded only when non-empty, so a null or empty value leaves the org extra off the
	 * request.
	 */
	private String org = null;

	/**
	 * Question received in answer mode, supplying the asker's nick and the question text. It must
	 * be non-null when isAsk is false, because initViews reads it without a check.
	 */
	private TweetTruewords tweetTruewords;

	/**
	 * Timeout task of the latest send. Before each new send, the previous task is told to finish
	 * and is then replaced.
	 */
	private ProcessTask processTask;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		sendButton = (ImageButton) findViewById(R.id.btn_send_true_word);
		contentInput = (EditText) findViewById(R.id.et_true_words_content);
		targetNameView = (TextView) findViewById(R.id.tv_true_word_target);
		questionView = (TextView) findViewById(R.id.tv_true_word_question);
		hintView = (TextView) findViewById(R.id.tv_true_words_hint);
		randomButton = (Button) findViewById(R.id.btn_true_word_random);

		// Ask mode shows the target user's nick and the random-question button. The user extra
		// must therefore be non-null here.
		if (isAsk) {
			// 是提问,则隐藏问题的view
			targetNameView.setText("@" + user.getNick());
			hintView.setVisibility(View.GONE);
			questionView.setVisibility(View.GONE);
			randomButton.setVisibility(View.VISIBLE);
			contentInput.setHint(getString(R.string.truwords_hint_ask));
		} else {
			// Answer mode addresses the asker, shows the question above the input and picks one
			// random hint line.
			targetNameView.setText("@" + tweetTruewords.getAttackernick());
			hintView.setVisibility(View.VISIBLE);
			questionView.setVisibility(View.VISIBLE);
			questionView.setText(tweetTruewords.getQ());
			randomButton.setVisibility(View.GONE);
			contentInput.setHint(getString(R.string.truwords_hint_answer));
		
			// 显示提示
			showRandomHint();
		}

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		randomButton.setOnClickListener(this);

		// Starts disabled because the input is empty. The watcher keeps it enabled while the input
		// holds at least one character, spaces included. onPostExecute and publishReceiver also
		// re-enable it.
		sendButton.setEnabled(false);
		contentInput.addTextChangedListener(new TextWatcher() {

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
				if (contentInput.getText().toString().length() > 0) {
					sendButton.setEnabled(true);
					sendButton
							.setBackgroundResource(R.drawable.send_tip_bg);

				} else {
					sendButton.setEnabled(false);
					sendButton
							.setBackgroundResource(R.drawable.send_hint);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.true_words);
		user = (User) getIntent().getSerializableExtra("user");
		group = getIntent().getStringExtra("group");
		isTop = getIntent().getBooleanExtra("isTop", false);
		isAsk = getIntent().getBooleanExtra("isAsk", false);
		org = getIntent().getStringExtra("org");

		tweetTruewords = (TweetTruewords) getIntent().getSerializableExtra(
				"mTweetTruewords");
		msgId = getIntent().getStringExtra("id");

		initViews();

		// Registered after the views exist, because the receiver touches sendButton as soon as a
		// result arrives.
		registerPublishReceiver();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish path, including the finish calls made from publishReceiver.
		ALKeyBoardManager.dismissKeyBoard(this);
	}
	
	/**
	 * Handles the reply to the recommendation request sent by the random button. It re-enables the
	 * button that onClick disabled. It then fills the input with the suggested question and puts
	 * the cursor at the end. Setting the text fires the watcher, which enables the send button. A
	 * null or empty question leaves the input unchanged.
	 */
	@Override
	public void handleChooiceTrueWord(ALXmppEvent event) {
		super.handleChooiceTrueWord(event);

		randomButton.setEnabled(true);
		randomButton.setBackgroundResource(R.drawable.lovesign_blue_select);
		// 回显查询的结果
		String question = event.getStrData1();
		if (!StringUtil.isNull(question)) {
			contentInput.setText(question);
			contentInput.setSelection(question.length());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			UmengUtils.markEvent(TrueWordsActivity.this,
					"EXIT_PALAZA_BROCAST_PAGE", null, null);
			hideKeyboard();
			finish();
			break;
		case R.id.btn_true_word_random:
			UmengUtils.markEvent(TrueWordsActivity.this,
					"SELECT_RANDOM_QUESTION", null, null);
			// Stays disabled until handleChooiceTrueWord gets the reply, so further taps send no
			// more requests until then.
			randomButton.setEnabled(false);
			randomButton.setBackgroundResource(R.drawable.lovesign_blue);
			final Intent intent = new Intent(
					Events.ACTION_REQUEST_PLAZA_TRUEWORDS_RECOMMEND);
			sendBroadcast(intent);
			break;
		case R.id.btn_send_true_word:
			sendTrueWord();

			break;
		default:
			break;
		}

	}

	/**
	 * Builds exactly one payload: a TrueWordAsk holding the question and the target's JID, or a
	 * TruwWordAnswer holding the text and msgId. It broadcasts that payload with the routing
	 * extras, then starts a new timeout task. The outcome arrives later through publishReceiver.
	 */
	private void sendTrueWord() {
		UmengUtils.markEvent(TrueWordsActivity.this,
				"CLICK_SEND_TRUHT", null, null);

		final Intent intent = new Intent();
		intent.setAction(Events.ACTION_PLAZA_PUBLISH_REQ);
		String content = contentInput.getText().toString();

		TrueWordAsk tw = null;
		TruwWordAnswer ta = null;
		if (isAsk) {
			tw = new TrueWordAsk();
			tw.setQ(content);
			tw.setDefenser(getBareJid(user.getJid()));
		} else {
			ta = new TruwWordAnswer();
			ta.setAnswer(content);
			ta.setMsgid(msgId);
		}
		intent.putExtra("istop", isTop);
		intent.putExtra("group", group);
		if (tw != null) {
			intent.putExtra("mTrueWordAsk", tw);
		}
		if (ta != null) {
			intent.putExtra("mTruwWordAnswer", ta);
		}

		if (!TextUtils.isEmpty(org)) {
			intent.putExtra("org", org);

		}
		sendBroadcast(intent);

		// Finishing the old task first stops its timer loop, so only the newest task's dialog and
		// timeout remain.
		if (processTask != null) {
			processTask.finish();
		}

		processTask = new ProcessTask();
		processTask.execute("");
	}

	/**
	 * Timer that doubles as a progress indicator. The dialog opens before the loop runs. If the
	 * dialog is still up when the loop ends, no result arrived in time.
	 */
	private class ProcessTask extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;
		public boolean done = true;
		private int elapsedSeconds = 0;

		public void finish() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}

			// 31 is one past the loop's limit, so doInBackground exits after the sleep in
			// progress, within about one second.
			elapsedSeconds = 31;
		}

		@Override
		protected String doInBackground(String... params) {
			// Counting from 0, the loop sleeps while the count is 30 or less. After 31 one-second
			// sleeps the count reaches 31 and the loop stops.
			while (done) {
				if (elapsedSeconds <= 30) {
					try {
						Thread.sleep(1000l);
						elapsedSeconds++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					done = false;
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}

			// The dialog is cancelable, so the user can dismiss it with back. onPostExecute then
			// finds it hidden and shows no error toast.
			progressDialog = ProgressDialog.show(TrueWordsActivity.this,
					getString(R.string.loading_title),
					getString(R.string.activity_sending_meow_tips), true, true);

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(
						DialogInterface dialogInterface) {
				}
			});

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			sendButton.setEnabled(true);
			// A dialog still showing means no result broadcast closed it before the timeout, so
			// the send is reported as a network error.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				Toast.makeText(TrueWordsActivity.this,
						R.string.networkerror, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void hideKeyboard() {
		App.imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
	}

	private void registerPublishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_PLAZA_PUBLISH);
		registerReceiver(publishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(publishReceiver);
		if (processTask != null) {
			processTask.finish();
		}
	}

	// 广播通知
	private BroadcastReceiver publishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Result of the publish request sent by sendTrueWord. Every outcome re-enables the
			// send button.
			if (intent != null
					&& intent.getAction().equals(Events.ACTION_PLAZA_PUBLISH)) {
				// 恢复发送按钮
				sendButton.setEnabled(true);

				boolean isSuc = intent.getBooleanExtra("isSuc", false);
				if (isSuc) {
					final String id = intent.getStringExtra("id");
					String cost = intent.getStringExtra("cost");
					String jindou = intent.getStringExtra("jindou");
					// A success without an id is ignored: the dialog stays open and the timeout
					// later reports a network error.
					if (id != null) {
						if (processTask != null) {
							processTask.finish();
						}

						String str = getString(R.string.qq_qun_sendgift_message);
						if (!StringUtil.isNull(jindou)) {
							if (cost.equals("0")) {
								String strJindou = getString(R.string.jindou);
								str = String.format(str, strJindou);
							} else {
								String strJindou = String.format(getString(
										R.string.weixin_donate_jinbis1), jindou);
								str = String.format(str, strJindou);
							}
						}
						// Shows the success toast, closes the PlazaSendActivity instance held in
						// its static field if one exists, then closes this screen.
						String tips = getString(R.string.cancel_favour_success);
						MyToastUtil.getInstance().showToastOnCenter(tips);
						if (PlazaSendActivity.psInstance != null) {
							PlazaSendActivity.psInstance.finish();
						}
						finish();
					}
				} else {
					// Any failure stops the timeout task, so onPostExecute will not add a
					// network-error toast.
					if (processTask != null) {
						processTask.finish();
					}
					String code = intent.getStringExtra("code");
					String errorDesc = intent.getStringExtra("errorDesc");
					// Codes 610, 611, 612, 615 and 602 show their message and close the screen.
					// Codes 601, 605, 10001 to 10004, any other code, and a missing code show a
					// message but keep the screen open, so the user can edit and resend.
					if (code != null) {
						if (code.equals("601")) {
							String text = getString(R.string.biaoqing_pengyouquan);
							MyToastUtil.getInstance().showToastOnCenter(text);
						} else if (code.equals("605")) {
							String text = getString(R.string.sent_failed_retry_msg);
							MyToastUtil.getInstance().showToastOnCenter(text);
						} else if (code.equals("610")) {
							String sensitive = getString(R.string.activity_send_contains_sentive_words);
							MyToastUtil.getInstance().showToastOnCenter(
									sensitive);
							finish();
						} else if (code.equals("611")) {
							String tip = getString(R.string.generic_no_such_group_for_you_tip);
							MyToastUtil.getInstance().showToastOnCenter(tip);
							finish();
						} else if (code.equals("612")) {
							errorDesc = getString(R.string.activity_send_contains_sentive_words);
							MyToastUtil.getInstance().showToastOnCenter(
									errorDesc);
							finish();
						} else if (code.equals("615")) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.truewords_send_error_no_good));
							finish();
						} else if (code.equals("602")) {// 账户被限制
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.base_account_limit));
							finish();
						} else if (code.equals("10001")) {
							if (TextUtils.isEmpty(errorDesc)) {
								MyToastUtil
										.getInstance()
										.showToastOnCenter(
												getResources()
														.getString(
																R.string.qingquan_don_release));
							} else {
								MyToastUtil.getInstance().showToastOnCenter(
										errorDesc);
							}
						} else if (code.equals("10002")) {
							if (TextUtils.isEmpty(errorDesc)) {
								MyToastUtil
										.getInstance()
										.showToastOnCenter(
												getResources()
														.getString(
																R.string.plazasendactivity_qingquan_cannot_release));
							} else {
								MyToastUtil.getInstance().showToastOnCenter(
										errorDesc);
							}

						} else if (code.equals("10003")) {
							if (TextUtils.isEmpty(errorDesc)) {
								MyToastUtil
										.getInstance()
										.showToastOnCenter(
												getResources()
														.getString(
																R.string.qingquan_release_no_this_group));
							} else {
								MyToastUtil.getInstance().showToastOnCenter(
										errorDesc);
							}

						} else if (code.equals("10004")) {
							if (TextUtils.isEmpty(errorDesc)) {
								MyToastUtil
										.getInstance()
										.showToastOnCenter(
												getResources()
														.getString(
																R.string.plazasendactivity_send_failed_for_blocked_tip));
							} else {
								MyToastUtil.getInstance().showToastOnCenter(
										errorDesc);
							}
						} else {
							String unknownError = getString(R.string.unknown_error);
							MyToastUtil.getInstance().showToastOnCenter(
									unknownError);
						}
					} else {
						String unknownError = getString(R.string.unknown_error);
						MyToastUtil.getInstance().showToastOnCenter(
								unknownError);
					}
				}
			}
		}
	};

	private void showRandomHint() {
		// Picks one hint line from the answer_hint array. An empty array leaves the hint text as
		// set in the layout.
		String[] strings = getResources().getStringArray(R.array.answer_hint);
		if (strings != null && strings.length > 0) {
			// The random value is scaled to 0..n-1 and then rounded. With 5 hints the range is 0
			// to 4, and indices 0 and 4 come up about half as often as 1, 2 and 3.
			int length = (int) Math.round(Math.random() * (strings.length - 1));
			hintView.setText(strings[length]);
		}
	}

}
