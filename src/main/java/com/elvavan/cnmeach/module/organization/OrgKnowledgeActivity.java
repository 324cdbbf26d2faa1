/*
 * Runs a timed three-option quiz for one organization. A tap on the submit view sends an info
 * query carrying the orgid, and the reply in handleReuqestDaTi stores the question list and shows
 * question 0. Each shown question posts countdownRunnable on the shared handler, which ticks once
 * a second; an option tap or the timer reaching zero calls checkAnswer, which reveals the marks
 * and either reports a right pick to the server or schedules nextQuestionRunnable. The server's
 * reply to a right pick updates the tallies and rewards and schedules the next question, and after
 * the last question the result panel is shown. Error replies cancel both runnables and show a
 * dialog that finishes the activity, and finishing sends an exit request.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

import java.util.ArrayList;

import net.dalrira.TiMuInfo;
import net.dalrira.TiMuRightInfo;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

public class OrgKnowledgeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Primed to App.knowledgeOneTime + 1 because the countdown decrements before it displays: with
	 * knowledgeOneTime 10 it starts at 11, the first tick shows "10s", and the eleventh tick
	 * reaches 0 and ends the question.
	 */
	private int remainingSeconds;
	/**
	 * Replaced as a whole by the server's question list and indexed by currentIndex.
	 */
	private ArrayList<TiMuInfo> timuList = new ArrayList();
	/**
	 * Not counted locally; it is copied from the server's rightTimuNum after each right pick.
	 */
	private int rightCount = 0;
	/**
	 * Derived in checkAnswer from the question number minus rightCount instead of being
	 * incremented.
	 */
	private int wrongCount = 0;
	private int rewardJindou = 0;
	private int rewardGoldKey = 0;
	private int rewardJindouKey = 0;
	private int rewardGlory = 0;
	private int currentIndex = 0;
	/**
	 * 0 means no pick yet; 1, 2 and 3 stand for options A, B and C and are compared with
	 * TiMuInfo.answer.
	 */
	private int selectedAnswer = 0;
	private TextView timuCountText;
	private TextView rewardText;
	private TextView submitText;
	private TextView questionTitleText;
	private RelativeLayout optionARelativeLayout;
	private RelativeLayout optionBRelativeLayout;
	private RelativeLayout optionCRelativeLayout;
	private TextView optionAText;
	private TextView optionBText;
	private TextView optionCText;
	private ImageView optionAMark;
	private ImageView optionBMark;
	private ImageView optionCMark;
	private TextView countdownText;
	private TextView scoreText;
	private TextView jindouText;
	private TextView goldKeyText;
	private TextView jindouKeyText;
	private FrameLayout resultPanel;
	private TextView resultSummaryText;
	private TextView resultJindouText;
	private TextView resultGoldKeyText;
	private TextView resultJindouKeyText;
	private TextView backButton;
	private ImageView closeButton;
	private String orgId;
	/**
	 * Every runnable is posted to this handler, so removeCallbacks on it cancels pending ticks and
	 * transitions. Any message it receives sends an info query with no arguments.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (App.isSendDataEnable()) {
				ArrayList<AlXmlTag> queryArgs = new ArrayList();
				ALXmlCreator
						.sendXmppRequest(ALXmlCreator.createGetIqXml(
								queryArgs,
								XmppDomainConfigure
										.getALXmppDomainConfig()
										.getDomainByNameSpace(
												"jabber:moblove:knowledgecontest:info"),
								"jabber:moblove:knowledgecontest:info"));
			}
		};
	};
	private Runnable countdownRunnable = new Runnable() {
		public void run() {
			// Decremented before display, so the text always shows the seconds left after this
			// tick.
			--OrgKnowledgeActivity.this.remainingSeconds;
			OrgKnowledgeActivity.this.countdownText.setText(
					OrgKnowledgeActivity.this.remainingSeconds + "s");
			// A pick removes this runnable, so reaching zero means no option was chosen and
			// checkAnswer sees selectedAnswer 0. Options are disabled first so a late tap cannot
			// check the same question twice.
			if (OrgKnowledgeActivity.this.remainingSeconds == 0) {
				OrgKnowledgeActivity.this.optionARelativeLayout.setEnabled(false);
				OrgKnowledgeActivity.this.optionBRelativeLayout.setEnabled(false);
				OrgKnowledgeActivity.this.optionCRelativeLayout.setEnabled(false);
				OrgKnowledgeActivity.this
						.checkAnswer(OrgKnowledgeActivity.this.currentIndex);
			} else {
				// Reposting itself gives one tick per second until zero.
				OrgKnowledgeActivity.this.handler
						.postDelayed(OrgKnowledgeActivity.this.countdownRunnable,
								1000L);
			}
		}
	};
	private Runnable nextQuestionRunnable = new Runnable() {
		public void run() {
			if ((OrgKnowledgeActivity.this.timuList != null)
					&& (OrgKnowledgeActivity.this.timuList.size() > 0)) {
				// With 5 questions, index 4 is the last (4 >= 5 - 1), so the result panel replaces
				// a next question.
				if (OrgKnowledgeActivity.this.currentIndex >= OrgKnowledgeActivity.this.timuList
						.size() - 1) {
					OrgKnowledgeActivity.this.showResult();
				} else {
					// Pick and timer are reset before showQuestion, which posts the countdown
					// again and relies on remainingSeconds already being set.
					OrgKnowledgeActivity.this.selectedAnswer = 0;
					OrgKnowledgeActivity.this.remainingSeconds = (App.knowledgeOneTime + 1);
					OrgKnowledgeActivity.this.currentIndex = OrgKnowledgeActivity.this.currentIndex + 1;
					OrgKnowledgeActivity.this
							.showQuestion(OrgKnowledgeActivity.this.currentIndex);
				}
			}
		}
	};

	/**
	 * Handles the reply to a right-answer report. Only code 0 moves the quiz on; every other code
	 * leaves it stopped.
	 */
	public void handleDaTiRightReuquest(ALXmppEvent event) {
		super.handleDaTiRightReuquest(event);
		int errorCode = event.getResponseCode();
		switch (errorCode) {
		case 0:
			// Rewards and the right count are taken from the server on each right pick, so the
			// shown totals follow the server.
			TiMuRightInfo channelInfo = (TiMuRightInfo) event.getData();
			this.rewardGlory = channelInfo.rewardGlory;
			this.rewardJindou = channelInfo.rewardJindou;
			this.rewardGoldKey = channelInfo.rewardGoldKey;
			this.rewardJindouKey = channelInfo.rewardJindouKey;

			this.rightCount = channelInfo.rightTimuNum;
			// The next question waits 3 seconds so the revealed marks stay visible.
			this.handler
					.postDelayed(this.nextQuestionRunnable, 3000L);
			break;
		// Each listed code shows its own message and cancels both runnables so no tick or
		// transition fires under the dialog.
		case 831:
			showErrorDialog(
					getString(2131626610));

			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
			break;
		case 832:
			showErrorDialog(
					getString(2131626612));

			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
			break;
		case 833:
			showErrorDialog(
					getString(2131625680));

			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
			break;
		case 834:
			showErrorDialog(
					getString(2131625681));

			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
			break;
		case 835:
			showErrorDialog(
					getString(2131625682));

			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
			break;
		case 836:
			showErrorDialog(
					getString(2131625683));

			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
			break;
		case 837:
			showErrorDialog(
					getString(2131625684));

			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
			break;
		case 104:
			showErrorDialog(getString(2131624076));

			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
			break;
		// Unlisted codes cancel both runnables without a dialog, so the quiz stays frozen on the
		// current question.
		default:
			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.handler.removeCallbacks(this.countdownRunnable);
		}
	}

	public void handleExitDaTi(ALXmppEvent event) {
		super.handleExitDaTi(event);
	}

	/**
	 * Handles the reply to the info query; the loading progress is dismissed for every code.
	 */
	public void handleReuqestDaTi(ALXmppEvent event) {
		super.handleReuqestDaTi(event);
		int errorCode = event.getResponseCode();
		dismissLoadingProgress();
		switch (errorCode) {
		case 0:
			// On success the intro view is hidden, the quiz views and close button are shown, and
			// the quiz starts from index 0.
			this.timuList = ((ArrayList) event.getData());
			goneView(Integer.valueOf(2131301962));
			showView(Integer.valueOf(2131302279));
			showView(Integer.valueOf(2131302273));
			showView(this.closeButton);
			this.currentIndex = 0;
			showQuestion(0);
			break;
		// Failure codes only show a dialog; no question or countdown is started.
		case 838:
			showErrorDialog(getString(2131628543));
			break;
		case 830:
			showErrorDialog(
					getString(2131625299));
			break;
		case 104:
			showErrorDialog(getString(2131624076));
			break;
		default:
			showErrorDialog(getString(2131627927));
			break;
		}
	}
	public void handleXmppConnectionLost() {
		super.handleXmppConnectionLost();
		showErrorDialog(
				getResources().getString(2131627155));
	}
	/**
	 * Runs in onCreate before the views are built; orgId is null when the "orgid" extra is absent.
	 */
	protected void initLastIntentData() {
		super.initLastIntentData();
		Intent intent = getIntent();
		this.orgId = intent.getStringExtra("orgid");
	}
	/**
	 * Cancels both runnables so none fire after finishing, resets all tallies and indexes, then
	 * tells the server the quiz was left.
	 */
	public void onActivityFinished() {
		super.onActivityFinished();
		this.handler.removeCallbacks(this.countdownRunnable);
		this.handler.removeCallbacks(this.nextQuestionRunnable);
		this.rightCount = 0;
		this.wrongCount = 0;
		this.rewardJindou = 0;
		this.rewardGoldKey = 0;
		this.rewardJindouKey = 0;
		this.rewardGlory = 0;
		this.currentIndex = 0;
		this.selectedAnswer = 0;
		sendExitRequest();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the close view and the back view finish the activity, which triggers
		// onActivityFinished.
		case 2131297076:
			finish();
			break;
		case 2131297362:
			finish();
			break;
		case 2131301958:
			requestKnowledgeInfo();
			break;
		case 2131296408:
			// The countdown is cancelled first so the timer cannot also reach zero and call
			// checkAnswer for the same question. All three options are then disabled to block a
			// second pick.
			this.handler.removeCallbacks(this.countdownRunnable);
			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.optionARelativeLayout
					.setBackgroundResource(2131232523);
			this.optionBRelativeLayout.setBackgroundResource(0);
			this.optionCRelativeLayout.setBackgroundResource(0);
			// Must match the value TiMuInfo.answer uses for option A.
			this.selectedAnswer = 1;
			this.optionARelativeLayout.setEnabled(false);
			this.optionBRelativeLayout.setEnabled(false);
			this.optionCRelativeLayout.setEnabled(false);
			checkAnswer(this.currentIndex);
			break;
		case 2131296409:
			this.handler.removeCallbacks(this.countdownRunnable);
			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.optionBRelativeLayout
					.setBackgroundResource(2131232523);
			this.optionARelativeLayout.setBackgroundResource(0);
			this.optionCRelativeLayout.setBackgroundResource(0);
			// Same steps as option A, recording 2 for option B.
			this.selectedAnswer = 2;
			this.optionARelativeLayout.setEnabled(false);
			this.optionBRelativeLayout.setEnabled(false);
			this.optionCRelativeLayout.setEnabled(false);
			checkAnswer(this.currentIndex);
			break;
		case 2131296410:
			this.handler.removeCallbacks(this.countdownRunnable);
			this.handler.removeCallbacks(this.nextQuestionRunnable);
			this.optionCRelativeLayout
					.setBackgroundResource(2131232523);
			this.optionBRelativeLayout.setBackgroundResource(0);
			this.optionARelativeLayout.setBackgroundResource(0);
			// Same steps as option A, recording 3 for option C.
			this.selectedAnswer = 3;
			this.optionARelativeLayout.setEnabled(false);
			this.optionBRelativeLayout.setEnabled(false);
			this.optionCRelativeLayout.setEnabled(false);
			checkAnswer(this.currentIndex);
			break;
		}
	}

	/**
	 * Intent data is read and the timer primed before the layout is set; initViews needs the
	 * layout, and the quiz container is shown at once.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, OrgKnowledgeActivity.class.getSimpleName());
		initLastIntentData();
		this.remainingSeconds = (App.knowledgeOneTime + 1);
		setContentView(2131428054);
		initViews();
		showView(Integer.valueOf(2131303416));
	}

	private void initViews() {
		this.timuCountText = ((TextView) findViewById(2131300806));
		// Fills the intro text with the question count and the seconds allowed per question.
		String timuCountStr = String.format(
				getString(2131626611),
				new Object[] { Integer.valueOf(App.knowledgeTimuNmu),
						Integer.valueOf(App.knowledgeOneTime) });
		this.timuCountText.setText(timuCountStr);
		this.rewardText = ((TextView) findViewById(2131300807));
		// Fills the reward text with the configured reward amounts.
		String rewardStr = String.format(getString(2131627154),
				new Object[] { Integer.valueOf(App.knowledgeRewardJindou),
						Integer.valueOf(App.knowledgeRewardGlory) });
		this.rewardText.setText(rewardStr);
		this.submitText = ((TextView) findViewById(2131301958));
		this.submitText.setOnClickListener(this);
		this.questionTitleText = ((TextView) findViewById(2131302280));
		this.optionARelativeLayout = ((RelativeLayout) findViewById(2131296408));
		this.optionBRelativeLayout = ((RelativeLayout) findViewById(2131296409));
		this.optionCRelativeLayout = ((RelativeLayout) findViewById(2131296410));
		this.optionARelativeLayout.setOnClickListener(this);
		this.optionBRelativeLayout.setOnClickListener(this);
		this.optionCRelativeLayout.setOnClickListener(this);

		this.optionAText = ((TextView) findViewById(2131296402));
		this.optionBText = ((TextView) findViewById(2131296404));
		this.optionCText = ((TextView) findViewById(2131296406));

		this.optionAMark = ((ImageView) findViewById(2131296403));
		this.optionBMark = ((ImageView) findViewById(2131296405));
		this.optionCMark = ((ImageView) findViewById(2131296407));
		this.countdownText = ((TextView) findViewById(2131302276));
		this.scoreText = ((TextView) findViewById(2131301573));
		this.jindouText = ((TextView) findViewById(2131299196));
		this.goldKeyText = ((TextView) findViewById(2131297873));
		this.jindouKeyText = ((TextView) findViewById(2131299189));
		this.resultPanel = ((FrameLayout) findViewById(2131300846));
		this.resultSummaryText = ((TextView) findViewById(2131300847));
		this.resultJindouText = ((TextView) findViewById(2131300845));
		this.resultGoldKeyText = ((TextView) findViewById(2131300843));
		this.resultJindouKeyText = ((TextView) findViewById(2131300844));
		this.backButton = ((TextView) findViewById(2131297362));
		this.backButton.setOnClickListener(this);
		this.closeButton = ((ImageView) findViewById(2131297076));
		this.closeButton.setOnClickListener(this);
	}

	/**
	 * Sends a set IQ with no arguments on the exit namespace; nothing is sent while
	 * App.isSendDataEnable() is false.
	 */
	private void sendExitRequest() {
		if (App.isSendDataEnable()) {
			ArrayList<AlXmlTag> queryArgs = new ArrayList();
			ALXmlCreator
					.sendXmppRequest(ALXmlCreator.createSetIqXml(
							queryArgs,
							XmppDomainConfigure
									.getALXmppDomainConfig()
									.getDomainByNameSpace(
											"jabber:moblove:knowledgecontest:exit"),
							"jabber:moblove:knowledgecontest:exit"));
		}
	}

	/**
	 * Expects position to be a valid index into timuList. Options are re-enabled because
	 * checkAnswer and the countdown disable them.
	 */
	private void showQuestion(int position) {
		this.optionARelativeLayout.setEnabled(true);
		this.optionBRelativeLayout.setEnabled(true);
		this.optionCRelativeLayout.setEnabled(true);
		// With an empty list the question texts keep their old content, but scores are refreshed
		// and the countdown still starts.
		if ((this.timuList != null) && (this.timuList.size() > 0)) {
			TiMuInfo timuInfo = (TiMuInfo) this.timuList.get(position);
			String question = String.format(getString(2131627156),
					new Object[] { timuInfo.timuNum + "", timuInfo.timuContent });
			this.questionTitleText.setText(question);
			String optionA = String.format(getString(2131625312),
					new Object[] { timuInfo.optionA });
			this.optionAText.setText(optionA);
			String optionB = String.format(getString(2131625313),
					new Object[] { timuInfo.optionB });
			this.optionBText.setText(optionB);
			String optionC = String.format(getString(2131625314),
					new Object[] { timuInfo.optionC });
			this.optionCText.setText(optionC);
		}
		// Scores and rewards shown here are those from the latest server reply, so they lag until
		// the right-answer reply arrives.
		String scoreStr = String.format(getString(2131627800),
				new Object[] { this.rightCount + "", this.wrongCount + "" });
		this.scoreText.setText(scoreStr);
		this.jindouText.setText(this.rewardJindou + "");
		this.goldKeyText.setText(this.rewardGoldKey + "");
		this.jindouKeyText.setText(this.rewardJindouKey + "");

		// Marks from the previous question are hidden and highlights cleared so the new question
		// starts neutral.
		inVisibleView(Integer.valueOf(2131296403));
		inVisibleView(Integer.valueOf(2131296405));
		inVisibleView(Integer.valueOf(2131296407));

		this.optionARelativeLayout.setBackgroundResource(0);
		this.optionBRelativeLayout.setBackgroundResource(0);
		this.optionCRelativeLayout.setBackgroundResource(0);

		// The first tick comes one second later, which is why remainingSeconds is primed one above
		// the allowed time.
		this.handler.postDelayed(this.countdownRunnable, 1000L);
	}

	/**
	 * Hides the quiz container and shows the totals; the countdown is not reposted, so the quiz
	 * ends here.
	 */
	private void showResult() {
		goneView(Integer.valueOf(2131303416));
		showView(this.resultPanel);

		String resultstr = String.format(getString(2131626349),
				new Object[] { Integer.valueOf(this.rightCount),
						Integer.valueOf(this.rewardGlory) });
		this.resultSummaryText.setText(resultstr);
		this.resultJindouText.setText(this.rewardJindou + "");
		this.resultGoldKeyText.setText(this.rewardGoldKey + "");
		this.resultJindouKeyText.setText(this.rewardJindouKey + "");
	}

	// Reveals the correct option; a right pick is reported to the server,
	// otherwise the next question follows after a delay.
	private void checkAnswer(int position) {
		if ((this.timuList != null) && (this.timuList.size() > 0)) {
			TiMuInfo timuInfo = (TiMuInfo) this.timuList.get(position);
			// All three marks start with one drawable and only the correct option is switched to
			// the other; an answer outside 1 to 3 leaves all three alike.
			int aMark = 2131232525;
			int bMark = 2131232525;
			int cMark = 2131232525;
			switch (timuInfo.answer) {
			case 1:
				aMark = 2131232524;
				break;
			case 2:
				bMark = 2131232524;
				break;
			case 3:
				cMark = 2131232524;
			}
			this.optionAMark.setBackgroundResource(aMark);
			this.optionBMark.setBackgroundResource(bMark);
			this.optionCMark.setBackgroundResource(cMark);

			showView(Integer.valueOf(2131296403));
			showView(Integer.valueOf(2131296405));
			showView(Integer.valueOf(2131296407));

			// A right pick schedules nothing here; the next question waits for
			// handleDaTiRightReuquest, so a lost reply stalls the quiz.
			if (this.selectedAnswer == timuInfo.answer) {
				sendRightRequest(position);
			} else if (this.selectedAnswer == 0) {
				this.handler.postDelayed(this.nextQuestionRunnable, 3000L);
				// wrongCount is the question number minus right answers so far: on question 4 with
				// 2 right it becomes 2.
				this.wrongCount = (timuInfo.timuNum - this.rightCount);
			} else {
				this.wrongCount = (timuInfo.timuNum - this.rightCount);
				// Any pending transition is dropped before reposting so only one next-question
				// step runs.
				this.handler.removeCallbacks(this.nextQuestionRunnable);
				this.handler.postDelayed(this.nextQuestionRunnable, 3000L);
			}
		}
	}

	/**
	 * Sends a get IQ with the orgid tag; the loading progress is shown only when the request was
	 * actually sent.
	 */
	private void requestKnowledgeInfo() {
		if (App.isSendDataEnable()) {
			ArrayList<AlXmlTag> queryArgs = new ArrayList();

			AlXmlTag orgIdTag = new AlXmlTag("orgid");
			orgIdTag.setText(this.orgId);
			queryArgs.add(orgIdTag);

			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(queryArgs,
					XmppDomainConfigure.getALXmppDomainConfig()
							.getDomainByNameSpace(
									"jabber:moblove:knowledgecontest:info"),
					"jabber:moblove:knowledgecontest:info"));
			showLoadingProgress();
		}
	}

	/**
	 * Reports the picked question by its tiMuId in an "id" tag as a set IQ on the right namespace.
	 */
	private void sendRightRequest(int position) {
		if (App.isSendDataEnable()) {
			ArrayList<AlXmlTag> queryArgs = new ArrayList();
			AlXmlTag tag = new AlXmlTag("id");
			tag.setText((this.timuList.get(position)).tiMuId + "");
			queryArgs.add(tag);
			ALXmlCreator
					.sendXmppRequest(ALXmlCreator.createSetIqXml(
							queryArgs,
							XmppDomainConfigure
									.getALXmppDomainConfig()
									.getDomainByNameSpace(
											"jabber:moblove:knowledgecontest:right"),
							"jabber:moblove:knowledgecontest:right"));
		}
	}

	/**
	 * Hides the result panel, quiz container and close button, then shows a non-cancelable
	 * one-button dialog whose button finishes the activity, so every error path ends the screen.
	 */
	private void showErrorDialog(String message) {
		goneView(Integer.valueOf(2131300846));
		goneView(Integer.valueOf(2131303416));
		goneView(Integer.valueOf(2131297076));
		AlertDialogCreator creator = AlertDialogCreator
				.createOneButtonNormalDialog(this, false);
		creator.setMessage(message);
		creator.setCenterKeyListener(new AlOnClickListener() {
			public void onClick() {
				OrgKnowledgeActivity.this.finish();
			}
		});
		creator.setCancelable(false);
		creator.showDialog();
	}
}
