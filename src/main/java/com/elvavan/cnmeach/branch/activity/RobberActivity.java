/*
 * Runs a three-hand guessing round against a rival. A start request carrying the org id loads a
 * RobberState. The player picks one of three hands, the choice is sent, and the outcome is shown
 * after a delay with flags, score circles and a win or lose panel. gameState moves from idle to
 * wait when a start reply arrives, and to play when a round reports finished; dispatchState uses
 * it to choose between starting a round and resetting the screen. The delayed result is held in
 * pendingState, resultDueAt and resultDropped, so a pause before it fires re-posts it on resume.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.util.alutils.ClickHandler;
import com.elvavan.cnmeach.newpack.view.RunGigImageView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Random;

import net.dalrira.PhotoItem;
import net.dalrira.RobberState;
import net.calnovan.NetResponse;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;
import net.calnovan.RequestParam;

public class RobberActivity extends BaseActivity {

	private ImageView ownerAvatar;

	private ImageView opponentAvatar;

	private TextView rulesText;

	private TextView nameText;

	private ImageView headerImage;

	private TextView titleText;

	private View headerBackground;

	private LinearLayout topScoreLayout;

	private LinearLayout bottomScoreLayout;

	ImageView handLeftView;

	ImageView handMiddleView;

	ImageView handRightView;

	private ImageView leftFlagView;

	private ImageView leftFlagViewTwo;

	private ImageView rightFlagView;

	private ImageView rightFlagViewTwo;

	private View contentView;

	private View resultView;

	ImageView startButton;

	/**
	 * State from the last successful start reply. Its topCount and bottomCount set how many
	 * circles each row holds in showRoundResult, and its pkId is sent with each choice.
	 */
	private RobberState roundState;

	private final int STATE_IDLE = 0;

	private final int STATE_WAIT = 1;

	private final int STATE_PLAY = 2;

	/**
	 * Only STATE_IDLE and STATE_PLAY cause work in dispatchState. STATE_WAIT, set by
	 * onLoadResponse, is the only state in which onActionResponse schedules a result.
	 */
	private int gameState = STATE_IDLE;

	private final int HAND_LEFT = 0;

	private final int HAND_MIDDLE = 1;

	private final int HAND_RIGHT = 2;
	
	private int stepCounter = 0;

	/**
	 * Replaced in readIntentExtras by the "orgid" extra before any request goes out.
	 */
	private String orgId = "";

	private ClickHandler clickListener = new RobberClickHandler(this);

	/**
	 * Does nothing offline. Otherwise it sends the start request with orgid and shows loading,
	 * which onLoadResponse dismisses.
	 */
	private void startRobbery() {
		if (!App.isConnected()) {
			return;
		}

		ArrayList<RequestParam> params = new ArrayList<RequestParam>();

		RequestParam orgIdParam = new RequestParam("orgid");
		orgIdParam.setValue(orgId);

		params.add(orgIdParam);

		PacketSender.send(PacketSender.buildSetRequest(params,
				PacketFactory.getInstance().createPacket("jabber:moblove:robber:start"),
				"jabber:moblove:robber:start"));

		showLoading();
	}

	/**
	 * Fills the rules text from App values. It falls back to "5" and "10" gold when those are
	 * empty, and to built-in time ranges when fewer than two times are known. Index 0 of
	 * robberTimes is passed as the first time argument and index 1 as the second.
	 */
	private void showPrizeText() {
		String goldOne = App.robberGoldSmall;
		String goldTwo = App.robberGoldLarge;

		if (TextUtils.isEmpty(goldOne)) {
			goldOne = "5";
		}

		if (TextUtils.isEmpty(goldTwo)) {
			goldTwo = "10";
		}

		String ruleOne = "18~19点";
		String ruleTwo = "12~13点";

		if (App.robberTimes != null && App.robberTimes.size() > 1) {
			ruleOne = App.robberTimes.get(1);
			ruleTwo = App.robberTimes.get(0);
		}

		rulesText.setText(getString(R.string.robber_prize_text, ruleTwo,
				ruleOne, goldOne, goldTwo));
	}

	/**
	 * Maps the tapped view id to a hand number and spinner image: left sends 2, middle 1, right 3.
	 * An unknown id keeps number 1 and resourceId -1. Offline it returns before changing any
	 * selection.
	 */
	private void selectHand(int result) {
		if (!App.isConnected()) {
			return;
		}

		int number = 1;
		int resourceId = -1;

		switch (result) {
		case R.id.robberLeftView:
			handLeftView.setSelected(true);
			handMiddleView.setSelected(false);
			handRightView.setSelected(false);
			number = 2;
			resourceId = R.drawable.guess22;
			break;
		case R.id.robberMiddleView:
			handLeftView.setSelected(false);
			handMiddleView.setSelected(true);
			handRightView.setSelected(false);
			resourceId = R.drawable.guess11;
			break;
		case R.id.robberRightView:
			handLeftView.setSelected(false);
			handMiddleView.setSelected(false);
			handRightView.setSelected(true);
			number = 3;
			resourceId = R.drawable.guess33;
			break;
		default:
			break;
		}

		// All three hands are disabled so only one choice is sent, until resetHands or setupBoard
		// enables them again.
		disableView(handLeftView);
		disableView(handMiddleView);
		disableView(handRightView);

		// The chosen image spins in robSlotRunnerTwo, while robSlotRunner spins a random order of
		// the other image set with result 0.
		startSlotSpin(resourceId);
		// Reads roundState.pkId, so a start reply must have set roundState before any hand is
		// picked.
		sendChoice(number, roundState.pkId);
		startSlotSpinTwo(0);
	}

	/**
	 * Sends pkid and the hand number as text, for example "2" for the left hand.
	 */
	private void sendChoice(int number, String pkid) {
		if (!App.isConnected()) {
			return;
		}

		ArrayList<RequestParam> params = new ArrayList<RequestParam>();

		RequestParam pkidParam = new RequestParam("pkid");
		pkidParam.setValue(pkid);
		params.add(pkidParam);

		RequestParam handParam = new RequestParam("hand");
		handParam.setValue(number + "");

		params.add(handParam);

		PacketSender.send(PacketSender.buildSetRequest(params,
				PacketFactory.getInstance().createPacket("jabber:moblove:robber:show"),
				"jabber:moblove:robber:show"));
	}

	private void disableView(View v) {
		v.setEnabled(false);
	}

	private void enableView(View v) {
		v.setEnabled(true);
	}

	int[] slotImagesA = { R.drawable.guess11, R.drawable.guess22,
			R.drawable.guess33 };

	int[] slotImagesB = { R.drawable.g1, R.drawable.g2, R.drawable.g3 };

	/**
	 * Any current run is stopped before setup, so a second pick restarts the spinner with new
	 * settings.
	 */
	private void startSlotSpin(int result) {
		robSlotRunnerTwo.stopRun();
		robSlotRunnerTwo.running = true;
		robSlotRunnerTwo.setup(6000L, 200L, slotImagesA, result);

		showView(robSlotRunnerTwo);
		robSlotRunnerTwo.startRun();
	}

	private void startSlotSpinTwo(int result) {
		robSlotRunner.stopRun();
		robSlotRunner.running = true;
		robSlotRunner.setup(6000L, 200L, generateHandSequence(), result);

		showView(robSlotRunner);
		robSlotRunner.startRun();
	}

	RunGigImageView robSlotRunner;

	RunGigImageView robSlotRunnerTwo;

	@Override
	public void onPause4() {
		super.onPause4();

		robSlotRunner.stopRun();
		robSlotRunnerTwo.stopRun();

		// Marks the result as dropped only while its due time is still ahead. resultDueAt starts
		// at 0, so nothing counts as dropped before the first scheduling.
		if (SystemClock.uptimeMillis() < resultDueAt) {
			resultDropped = true;
		}
		// Removing the callback keeps the result from firing while paused; onResume3 re-posts it.
		handler.removeCallbacks(resultRunnable);

	}

	@Override
	public void onResume3() {
		super.onResume3();

		// Re-posts the stored pendingState with a fresh full 2000 ms delay, not the time that was
		// left.
		if (resultDropped) {
			resultDropped = false;
			scheduleResult(pendingState);
		}
	}

	@Override
	public void onStop2() {
		super.onStop2();
	}

	/**
	 * Shows the user's own nick and loads the avatar from the first photo's file id. With no
	 * photo, or a null first entry, the url stays empty and is still passed to loadImage.
	 */
	private void refreshHeader() {
		nameText.setText(App.myInfo.getNick());

		PhotoItem photo;

		String url = "";

		if (App.myInfo.getPhotos().size() > 0) {
			photo = App.myInfo.getPhotos().get(0);
			if (photo != null) {
				url = App.getImageUrl(photo.getFileId());
			}
		}

		App.loadImage(url, headerImage, App.avatarOptions);
	}

	@Override
	protected void setupViews(View container) {
		super.setupViews(container);

		App.registerActivity(this, getClass().getSimpleName());

		setContentView(R.layout.layout_robber);

		contentView = findViewById(R.id.robberWaitRegion);
		resultView = findViewById(R.id.robResultRegion);

		// The wait region, the start button and all four flags stay hidden until a start reply
		// arrives.
		hideView(contentView);

		startButton = (ImageView) findViewById(R.id.robberStartButton);

		hideView(startButton);

		rightFlagViewTwo = (ImageView) findViewById(R.id.robberFlagRightTwo);

		rightFlagView = (ImageView) findViewById(R.id.robberFlagRight);

		leftFlagViewTwo = (ImageView) findViewById(R.id.robberFlagLeftTwo);

		leftFlagView = (ImageView) findViewById(R.id.robberFlagLeft);

		hideView(rightFlagViewTwo);
		hideView(rightFlagView);
		hideView(leftFlagViewTwo);
		hideView(leftFlagView);

		ownerAvatar = (ImageView) findViewById(R.id.myHead);

		opponentAvatar = (ImageView) findViewById(R.id.rivalHead);

		rulesText = (TextView) findViewById(R.id.goldSituation);

		nameText = (TextView) findViewById(R.id.nameText);

		titleText = (TextView) findViewById(R.id.headerTitle);

		headerBackground = findViewById(R.id.headerWrapper);

		headerImage = (ImageView) findViewById(R.id.headerImage);

		topScoreLayout = (LinearLayout) findViewById(R.id.robScoreSlotsTop);

		bottomScoreLayout = (LinearLayout) findViewById(R.id.robScoreSlotsLeft);

		handLeftView = (ImageView) findViewById(R.id.robberLeftView);

		handMiddleView = (ImageView) findViewById(R.id.robberMiddleView);

		handRightView = (ImageView) findViewById(R.id.robberRightView);

		robSlotRunner = (RunGigImageView) findViewById(R.id.rob_slot_image_one);

		robSlotRunnerTwo = (RunGigImageView) findViewById(R.id.rob_slot_image_two);

		// One handler serves the three hands, the action button and the rival avatar.
		setClickListenerById(R.id.robberLeftView, clickListener);
		setClickListenerById(R.id.robberMiddleView, clickListener);
		setClickListenerById(R.id.robberRightView, clickListener);
		setClickListenerById(R.id.robberActionButton, clickListener);
		setClickListenerById(R.id.rivalHead, clickListener);
		
		setSlideBackEnabled(false);

		showPrizeText();
	}

	/**
	 * Starts a round when idle and resets the screen after a finished round. In STATE_WAIT the
	 * call does nothing, so repeated taps while waiting send no second start.
	 */
	final void dispatchState() {
		switch (gameState) {
		case STATE_IDLE:
			startRobbery();
			break;
		case STATE_PLAY:
			resetGame();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the start button and plays the start animation on it; EntryAnimationListener receives
	 * the animation events.
	 */
	private void playEntryAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.robber_start_anim);

		anim.setAnimationListener(new EntryAnimationListener(this));

		showView(startButton);

		startButton.startAnimation(anim);
	}

	@Override
	protected void readIntentExtras() {
		super.readIntentExtras();

		orgId = getIntent().getStringExtra("orgid");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads orgId before setupViews, so it is set before any start request can be sent.
		readIntentExtras();

		setupViews((View) null);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// Random order of the three hand images, each appearing once.
	private int[] generateHandSequence() {
		Random r = new Random();

		int init = r.nextInt(3);

		int number = slotImagesB[init];

		int hTwo = -1;

		int hThree = -1;
		
		boolean canBreak = false;
		
		// The loop checks for completion before drawing, so it stops one pass after hThree is set
		// and that pass's draw is discarded. Example: init 1 gives g2. A draw of 1 is rejected and
		// 0 sets hTwo to g1. Draws of 0 or 1 are then rejected until 2 sets hThree to g3, and the
		// next pass ends the loop with {g2, g1, g3}.
		while (canBreak == false) {
			int another = r.nextInt(3);
			
			int l = slotImagesB[another];
			
			if (hTwo != -1 && hThree != -1) {
				canBreak = true;
			}
			
			// hThree is checked before hTwo in each pass, so the two are never set in the same
			// pass.
			if (hTwo != -1 && hThree == -1) {
				if (l != hTwo && l != number) {
					hThree = l;
				} else {
					hThree = -1;
				}
			}
			
			if (hTwo == -1) {
				if (l != number) {
					hTwo = l;
				} else {
					hTwo = -1;
				}
			}
		}
		
		return new int[] { number, hTwo, hThree };
	}

	/**
	 * Stops and hides both spinners, re-enables the hands, then hides the wait region.
	 */
	final void resetAndShow() {
		resetHands();

		hideView(contentView);
	}

	/**
	 * Returns to STATE_IDLE so the next dispatchState starts a new round. It also restores the
	 * prize text and default avatars, and hides the balloons that showFinalResult may have shown.
	 */
	private void resetGame() {
		gameState = STATE_IDLE;

		showPrizeText();

		ownerAvatar.setImageResource(R.drawable.rob_common);
		opponentAvatar.setImageResource(R.drawable.rob_common_o);

		hideViewById(R.id.rob_result_ico_ballon_one);
		hideViewById(R.id.rob_result_ico_ballon_two);
	}

	private void resetHands() {
		robSlotRunnerTwo.stopRun();
		robSlotRunner.stopRun();

		hideView(robSlotRunnerTwo);
		hideView(robSlotRunner);

		enableView(handLeftView);
		enableView(handMiddleView);
		enableView(handRightView);

		handLeftView.setSelected(false);
		handMiddleView.setSelected(false);
		handRightView.setSelected(false);
	}

	int pendingChoice = 0;

	/**
	 * Delay before flashRunnable runs after a flag is shown.
	 */
	private final int DELAY_SHORT = 200;

	Runnable flashRunnable = new FlashRunnable(this);

	/**
	 * Doubled to 2000 ms in scheduleResult; finishRunnable is posted with a literal 1000 ms
	 * instead.
	 */
	private final int DELAY_LONG = 1000;

	/**
	 * Starts from the lose text and icons. Only RESULT_WIN swaps the text and left icon and fills
	 * the reward count and both balloon tips; the right icon keeps the lose image in both cases.
	 */
	private void showFinalResult(RobberState roundState) {
		showView(resultView);

		int text = R.string.rob_result_ico_lose_string;

		int leftIc = R.drawable.rob_result_ico_lose_ico_we;
		
		int rightIc = R.drawable.rob_result_ico_lose_ico_en;

		if (roundState.result == roundState.RESULT_WIN) {
			text = R.string.rob_result_ico_won_string;

			leftIc = R.drawable.rob_result_ico_won_ico_we;

			showViewById(R.id.rob_result_ico_ballon_one);
			showViewById(R.id.rob_result_ico_ballon_two);

			setTextById(R.id.rob_result_ico_count, roundState.rewardCount);

			setTextById(R.id.rob_result_ico_ballon_text_one, roundState.myTip);
			setTextById(R.id.rob_result_ico_ballon_text_two, roundState.rivalTip);
		}

		rulesText.setText(text);

		ownerAvatar.setImageResource(leftIc);
		
		opponentAvatar.setImageResource(rightIc);
	}

	private Runnable resultRunnable = new ResultRunnable(this);

	/**
	 * Round state waiting to be shown, set by scheduleResult and by showRoundResult when a round
	 * finishes.
	 */
	RobberState pendingState = null;

	/**
	 * Uptime in ms at which the posted result is due; onPause4 compares against it.
	 */
	private long resultDueAt = 0L;

	private boolean resultDropped = false;

	/**
	 * Stores the state and posts resultRunnable 2000 ms later. It records the due time so a pause
	 * can tell whether the post was still pending.
	 */
	private void scheduleResult(RobberState roundState) {
		pendingState = roundState;

		resultDueAt = SystemClock.uptimeMillis() + DELAY_LONG * 2;
		handler.postDelayed(resultRunnable, DELAY_LONG * 2);
	}

	/**
	 * A result of 0 shows no flag. A finished round switches to STATE_PLAY and posts
	 * finishRunnable after 1000 ms.
	 */
	private void showRoundResult(RobberState roundState) {
		if (roundState.result != 0) {
			playFlagAnimation(roundState.result == roundState.RESULT_WIN);
		}

		if (roundState.finished) {
			gameState = STATE_PLAY;
			pendingState = roundState;

			handler.postDelayed(finishRunnable, 1000);
		}

		// Row length comes from the state loaded at start, and the filled count comes from this
		// update. Example: a start topCount of 3 and an update topCount of 1 give one cir_yes
		// followed by two cir_no.
		int maxTop = this.roundState.topCount;
		int maxBottom = this.roundState.bottomCount;

		int currentTop = roundState.topCount;
		int currentBottom = roundState.bottomCount;

		topScoreLayout.removeAllViews();

		for (int i = 0; i < maxTop; i++) {
			ImageView img = new ImageView(this);

			if (i < currentTop) {
				img.setImageResource(R.drawable.cir_yes);
			} else {
				img.setImageResource(R.drawable.cir_no);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER_HORIZONTAL;

			img.setLayoutParams(params);

			topScoreLayout.addView(img);
		}

		bottomScoreLayout.removeAllViews();

		for (int h = 0; h < maxBottom; h++) {
			ImageView img = new ImageView(this);

			if (h < currentBottom) {
				img.setImageResource(R.drawable.cir_yes);
			} else {
				img.setImageResource(R.drawable.cir_no);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER_HORIZONTAL;

			img.setLayoutParams(params);

			bottomScoreLayout.addView(img);
		}
	}

	/**
	 * true selects the right-side flags and false the left-side ones. The pair is kept in
	 * activeFlag and activeFlagTwo for flashRunnable, which runs 200 ms later.
	 */
	private void playFlagAnimation(boolean left) {
		if (left) {
			activeFlag = rightFlagView;
			activeFlagTwo = rightFlagViewTwo;
		} else {
			activeFlag = leftFlagView;
			activeFlagTwo = leftFlagViewTwo;
		}

		showView(activeFlag);

		handler.postDelayed(flashRunnable, DELAY_SHORT);
	}

	private Runnable finishRunnable = new FinishRunnable(this);

	ImageView activeFlag;

	ImageView activeFlagTwo;

	/**
	 * Handles the start reply, dismissing loading in every case. On code 0 with data, the state
	 * moves to STATE_WAIT and the board, header and action button appear. Code 0 with null data
	 * changes nothing.
	 */
	@Override
	public void onLoadResponse(final NetResponse response) {
		super.onLoadResponse(response);

		dismissLoading();

		if (response.getCode() == 0) {
			roundState = (RobberState) response.getData();

			if (roundState != null) {
				gameState = STATE_WAIT;

				setupBoard();

				showView(contentView);
				hideView(resultView);
				
				hideView(robSlotRunnerTwo);
				hideView(robSlotRunner);

				refreshHeader();

				showViewById(R.id.robberActionButton);
			}
		} else {
			String errorMsg = getString(R.string.state_robber_unknown_error);

			// 101 and 102 share one message and 103 and 104 have their own; any other code keeps
			// the unknown-error text.
			switch (response.getCode()) {
			case 101:
			case 102:
				errorMsg = getString(R.string.state_robber_error);
				break;
			case 103:
				errorMsg = getString(R.string.state_og_not_exit);
				break;
			case 104:
				errorMsg = getString(R.string.state_vip_error);
			default:
				break;
			}

			alertDialog = ConfirmDialog.createAlert(this, false);
			alertDialog.setTitleText(errorMsg);
			alertDialog.setCancelEnabled(false);

			alertDialog.setOkListener(new LoadErrorListener(this));

			alertDialog.showDialog();
		}
	}

	/**
	 * Handles the reply to a sent choice. Success is acted on only in STATE_WAIT, where the result
	 * is delayed through scheduleResult. A failure re-enables the hands so the player can pick
	 * again, then shows an alert.
	 */
	@Override
	public void onActionResponse(NetResponse response) {
		super.onActionResponse(response);

		if (response.getCode() == 0) {
			if (gameState == STATE_WAIT) {
				RobberState roundState = (RobberState) response.getData();
				
				stepCounter = 2;
				
				scheduleResult(roundState);
			}
		} else {
			resetHands();

			String errorMsg = getString(R.string.state_robber_unknown_error);

			switch (response.getCode()) {
			case 101:
				errorMsg = getString(R.string.state_robber_error);
				break;
			default:
				break;
			}

			alertDialog = ConfirmDialog.createAlert(this, false);
			alertDialog.setTitleText(errorMsg);
			alertDialog.setCancelEnabled(false);

			alertDialog.setOkListener(new ActionErrorListener(this));

			alertDialog.showDialog();
		}
	}

	/**
	 * Re-enables the hands and picks the reliable or unreal background and label from
	 * roundState.unreal. It fills the top row with topCount filled circles and the bottom row with
	 * bottomCount, then plays the entry animation.
	 */
	private void setupBoard() {
		enableView(handLeftView);
		enableView(handMiddleView);
		enableView(handRightView);

		int res = R.drawable.robber_reliable_bg;
		int text = R.string.robber_reliable_label;

		if (roundState.unreal) {
			res = R.drawable.robber_unreal_bg;
			text = R.string.robber_unreal_label;
		}

		titleText.setText(text);

		headerBackground.setBackgroundResource(res);

		int topSlots = roundState.topCount;
		int bottomSlots = roundState.bottomCount;

		topScoreLayout.removeAllViews();

		for (int i = 0; i < topSlots; i++) {
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.cir_yes);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER_HORIZONTAL;

			img.setLayoutParams(params);

			topScoreLayout.addView(img);
		}

		bottomScoreLayout.removeAllViews();

		for (int h = 0; h < bottomSlots; h++) {
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.cir_yes);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER_HORIZONTAL;

			img.setLayoutParams(params);

			bottomScoreLayout.addView(img);
		}

		playEntryAnimation();
	}

}
