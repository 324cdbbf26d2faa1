/*
 * Composes either a question aimed at a user (when isAsk is set) or an answer to a posted item,
 * choosing the mode from the launching intent's extras. onCreate reads those extras first because
 * bindViews dereferences user or tweet depending on the mode. Pressing send builds one broadcast
 * that carries a TrueWordAsk or a TrueWordAnswer together with the group, isTop and org values,
 * then replaces any running send task. A receiver for the send-result action lives from onCreate
 * to onDestroy. The change-question button disables itself and asks for a question by broadcast,
 * and onRandomQuestionResult restores it and fills the input.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.util.ui.navigation.ActivityNavigator;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.SenderInfo;
import net.dalrira.TrueWordAnswer;
import net.dalrira.TrueWordAsk;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;

/**
 * 说真话/说真话提问 发送界面
 */
public class TrueWordsActivity extends BaseActivity implements OnClickListener {

	private ImageButton backButton;
	ImageButton sendButton;
	EditText inputEdit;
	private Button changeQuestionButton;
	private TextView nameView;
	private TextView infoView;
	private TextView hintView;

	/**
	 * isTop, group and org are only passed through into the send broadcast; org is added only when
	 * it is not empty.
	 */
	private boolean isTop = false;
	private String group = null;
	/**
	 * Sent as the tweet id of an answer; it is not used when asking.
	 */
	private String id = null;
	private boolean isAsk = false;
	private String org = null;
	private UserInfo user;
	private SenderInfo tweet;

	TrueWordsSendTask sendTask;

	/**
	 * Built at declaration, registered in onCreate and unregistered in onDestroy, so each
	 * registration has a matching unregister.
	 */
	private BroadcastReceiver sendReceiver = new TrueWordsReceiver(this);

	private void registerSendReceiver() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(BroadcastActions.ACTION_TRUE_WORDS_SEND_RESULT);
		registerReceiver(this.sendReceiver, localIntentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.palza_true_words_send);

		// user is needed only in ask mode and tweet only in answer mode; the mode's own extra must
		// be present, or bindViews fails when it reads it.
		user = (UserInfo) getIntent().getSerializableExtra("user");
		group = getIntent().getStringExtra("group");
		isTop = getIntent().getBooleanExtra("isTop", false);
		isAsk = getIntent().getBooleanExtra("isAsk", false);
		org = getIntent().getStringExtra("org");// true_words_index 说真话首页
												// true_words 说真话主导航页
		tweet = (SenderInfo) getIntent().getSerializableExtra(
				"mTweetTruewords");
		id = getIntent().getStringExtra("id");

		// Views are bound only after every extra has been read, because binding depends on isAsk,
		// user and tweet.
		this.bindViews();
		this.registerSendReceiver();
	}

	private void bindViews() {
		backButton = (ImageButton) this.findViewById(R.id.btnBack);
		sendButton = (ImageButton) this.findViewById(R.id.btnSend);
		inputEdit = (EditText) this.findViewById(R.id.et_input);
		nameView = (TextView) this.findViewById(R.id.palza_send_tv_name);
		infoView = (TextView) this.findViewById(R.id.palza_send_tv_info);
		hintView = (TextView) this.findViewById(R.id.tv_hint);
		changeQuestionButton = (Button) this
				.findViewById(R.id.btn_change_question);

		if (isAsk) { // 说真话提问
			this.nameView.setText("@" + user.getNickname());
			this.hintView.setVisibility(View.GONE);
			this.infoView.setVisibility(View.GONE);
			this.changeQuestionButton.setVisibility(View.VISIBLE);
			this.inputEdit.setHint(this
					.getString(R.string.truewords_send_ask_hint));
		} else { // 说真话回答
			this.nameView.setText("@" + tweet.getSenderName());
			this.hintView.setVisibility(View.VISIBLE);
			this.infoView.setVisibility(View.VISIBLE);
			this.infoView.setText(tweet.getContent());
			this.changeQuestionButton.setVisibility(View.GONE);
			this.inputEdit.setHint(this
					.getString(R.string.truewords_send_answer_hint));
			this.showRandomQuestion();
		}

		this.backButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.changeQuestionButton.setOnClickListener(this);

		// Send starts disabled, and the watcher added next is the only code here that is handed
		// this activity alongside the input.
		this.sendButton.setEnabled(false);
		this.inputEdit.addTextChangedListener(new TrueWordsTextWatcher(this));

	}

	/**
	 * 给出一个随机提问 说真话回答时
	 */
	private void showRandomQuestion() {
		String[] ques = this.getResources().getStringArray(
				R.array.palza_truewords_hint_array);
		if (ques != null && ques.length > 0) {
			// The index always falls between 0 and length-1; with 5 questions, random*4 lies in
			// [0,4) and rounds to a value from 0 to 4.
			int index = (int) Math.round(Math.random()
					* (ques.length - 1));
			this.hintView.setText(ques[index]);
		}
	}

	/**
	 * Exactly one of the ask or answer objects ends up non-null, picked by isAsk, so the receiver
	 * gets only one of the two extras.
	 */
	private void sendTrueWords() {

		Analytics.onEvent(this, "CLICK_SEND_TRUHT", null, null);

		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_SEND_TRUE_WORDS);

		String content = this.inputEdit.getText().toString();
		TrueWordAsk mTrueWordAsk = null;
		TrueWordAnswer mTruwWordAnswer = null;

		if (isAsk) {
			mTrueWordAsk = new TrueWordAsk();
			mTrueWordAsk.setQuestion(content);// 设置提问
			// The question travels with the target user's jid after it has passed through
			// encryptJid.
			String scretJid = encryptJid(user.getJid());
			mTrueWordAsk.setEncryptedJid(scretJid); // 设置对应的加密jid
		} else {

			mTruwWordAnswer = new TrueWordAnswer();
			mTruwWordAnswer.setContent(content);
			mTruwWordAnswer.setTweetId(id);
		}

		intent.putExtra("istop", isTop);
		intent.putExtra("group", group);

		if (mTrueWordAsk != null) {
			intent.putExtra("mTrueWordAsk", mTrueWordAsk);
		}
		if (mTruwWordAnswer != null) {
			intent.putExtra("mTruwWordAnswer", mTruwWordAnswer);
		}

		if (!TextUtils.isEmpty(this.org)) {
			intent.putExtra("org", this.org);
		}

		this.sendBroadcast(intent);

		// Cancelling the previous task first keeps at most one send task per screen when send is
		// pressed repeatedly.
		if (sendTask != null) {
			sendTask.cancel();
		}

		/* 添加发送任务 */
		sendTask = new TrueWordsSendTask(this);
		sendTask.start(new String[] { "" });
	}

	private void hideKeyboard() {
		App.inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			Analytics.onEvent(this, "EXIT_PALAZA_BROCAST_PAGE", null, null);
			this.hideKeyboard();
			this.finish();
			break;
		case R.id.btnSend:
			this.sendTrueWords();

			break;
		case R.id.btn_change_question:
			Analytics.onEvent(this, "SELECT_RANDOM_QUESTION", null, null);

			// The button stays disabled with its selected background until onRandomQuestionResult
			// switches both back.
			this.changeQuestionButton.setEnabled(false);
			this.changeQuestionButton
					.setBackgroundResource(R.drawable.jbutton_palza_change_question_select);
			sendBroadcast(new Intent(BroadcastActions.ACTION_GET_RANDOM_QUESTION));

			break;

		}
	}

	@Override
	public void onRandomQuestionResult(NetResponse response) {
		super.onRandomQuestionResult(response);
		this.changeQuestionButton.setEnabled(true);
		this.changeQuestionButton
				.setBackgroundResource(R.drawable.jbutton_palza_change_question);
		String q = response.getContent();
		// An empty reply leaves the user's text untouched; otherwise the text is replaced and the
		// cursor moved to its end.
		if (!StringUtils.isEmpty(q)) {
			this.inputEdit.setText(q);
			this.inputEdit.setSelection(q.length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.sendReceiver);
	}

	@Override
	public void finish() {
		super.finish();
		// The navigator is told only after the platform finish has run.
		ActivityNavigator.onActivityFinish(this);
	}
}
