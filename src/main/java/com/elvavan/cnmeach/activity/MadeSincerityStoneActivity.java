/*
 * Shows one user's stone and relationship screen: level art, the couple's avatar and description,
 * action counts, and buttons for neck, kiss, voice, plaza post, gift and proposal. onCreate reads
 * the target jid, id and level from the intent, binds the views and click handlers, and registers
 * a receiver for the stone info, update and action broadcasts. Each onResume starts a profile load
 * task and the heart animations; bindProfile turns a ProposeInfo into level art, status views,
 * description and counts. The animating flag is the shared switch between startHeartAnimations and
 * stopHeartAnimations: once it is set, looping hearts are not restarted. Pause cleanup and finish
 * both stop the hearts and unregister the receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.animation.EffectUtil;
import com.elvavan.cnmeach.newpack.activity.NewPlazaAudioRecordActivity;
import com.elvavan.cnmeach.newpack.util.audio.message.AudioMessageBuilder;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.Random;

import net.dalrira.BroadcastActions;
import net.dalrira.Organization;
import net.dalrira.ProposeInfo;
import net.calnovan.TalreraService;

public class MadeSincerityStoneActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;

	private ImageView levelIcon;

	private FrameLayout levelFrame;
	private TextView levelText;
	private TextView itemCountView;
	private TextView nameView;
	private TextView infoView;

	private TextView statViewOne;
	private TextView statViewTwo;
	private TextView statViewThree;
	private TextView statViewFour;

	private LinearLayout neckButton;
	private LinearLayout kissButton;
	private LinearLayout audioButton;
	private LinearLayout postButton;

	private TextView scoreView;
	private TextView giftCountView;
	private TextView giftNameView;

	private NetworkedCacheableImageView avatarView;
	private TextView descView;
	private TextView proposeView;
	private FrameLayout profileLayout;
	private Button giftButton;

	private ImageButton backButton;
	private ImageButton helpButton;

	private ImageView heartOne;
	private ImageView heartTwo;
	private ImageView heartThree;
	private ImageView heartFour;
	private ImageView heartFive;
	private ImageView heartSix;
	/**
	 * The jid of the user whose stone is shown, taken from the intent. Comparing it with
	 * App.myVcard's jid decides whether the owner-only controls and the remind dialog apply.
	 */
	String jid;
	String userId;
	/**
	 * Profile in use by the click handlers. While it is null, the friend-info, voice, plaza and
	 * propose actions do nothing.
	 */
	ProposeInfo profile;
	/**
	 * Set by stopHeartAnimations and cleared by startHeartAnimations. While it is true,
	 * animateLoop shows a heart but does not start its animation.
	 */
	boolean animating = false;
	/**
	 * Read from the "level" intent extra, defaulting to 0. setLevel maps 0 to no change.
	 */
	int level = 0;

	/**
	 * Reads the intent extras and looks up every view once. It must run after setContentView and
	 * before setupTitle and setClickListeners, which use these fields.
	 */
	private void bindViews() {
		this.level = getIntent().getIntExtra("level", 0);
		this.jid = getIntent().getStringExtra("jid");
		this.userId = getIntent().getStringExtra("id");
		backButton = (ImageButton) findViewById(R.id.btn_back);
		helpButton = (ImageButton) findViewById(R.id.btn_help);
		levelFrame = (FrameLayout) findViewById(R.id.level_frame);
		levelIcon = (ImageView) findViewById(R.id.level_image);
		levelText = (TextView) findViewById(R.id.level);
		itemCountView = (TextView) findViewById(R.id.item_count);
		nameView = (TextView) findViewById(R.id.item_name);
		infoView = (TextView) findViewById(R.id.item_desc);
		statViewOne = (TextView) findViewById(R.id.stat_first);
		statViewTwo = (TextView) findViewById(R.id.stat_second);
		statViewThree = (TextView) findViewById(R.id.stat_third);
		statViewFour = (TextView) findViewById(R.id.stat_fourth);
		neckButton = (LinearLayout) findViewById(R.id.one_button);
		kissButton = (LinearLayout) findViewById(R.id.two_button);
		audioButton = (LinearLayout) findViewById(R.id.three_button);
		postButton = (LinearLayout) findViewById(R.id.fourth_button);
		scoreView = (TextView) findViewById(R.id.item_gift_2);
		giftCountView = (TextView) findViewById(R.id.gift_count);
		giftNameView = (TextView) findViewById(R.id.gift_name);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.couple_image);
		descView = (TextView) findViewById(R.id.couple_desc);
		proposeView = (TextView) findViewById(R.id.propose);
		profileLayout = (FrameLayout) findViewById(R.id.chat_layout);
		giftButton = (Button) findViewById(R.id.holding_gift_btn);
		heartOne = (ImageView) findViewById(R.id.icon_1);
		heartTwo = (ImageView) findViewById(R.id.icon_2);
		heartThree = (ImageView) findViewById(R.id.icon_3);
		heartFour = (ImageView) findViewById(R.id.icon_4);
		heartFive = (ImageView) findViewById(R.id.icon_5);
		heartSix = (ImageView) findViewById(R.id.icon_6);
	}

	private void setupTitle() {
		helpButton.setImageResource(R.drawable.new_title_help_button);
		showView(helpButton);

		titleView = (TextView) findViewById(R.id.title);
		showText(titleView, getString(R.string.stone_name));
	}

	/**
	 * Levels 1 to 3 each set the icon, the bead background, the text color and the level name. Any
	 * other value leaves the views as they are.
	 */
	private void setLevel(int level) {
		switch (level) {
			case 1:
				levelIcon.setImageResource(R.drawable.strengthen_hunhuo);
				levelFrame.setBackgroundResource(R.drawable.orange_beads);
				levelText.setTextColor(getResources().getColor(R.color.gold));
				showText(levelText, getString(R.string.orange_level));
				break;
			case 2:
				levelIcon.setImageResource(R.drawable.double_soul);
				levelFrame.setBackgroundResource(R.drawable.red_beads);
				levelText.setTextColor(getResources().getColor(R.color.red));
				showText(levelText, getString(R.string.red_level));
				break;
			case 3:
				levelIcon.setImageResource(R.drawable.suprem_hunhuo);
				levelFrame.setBackgroundResource(R.drawable.white_beads);
				levelText.setTextColor(getResources().getColor(R.color.green));
				showText(levelText, getString(R.string.white_level));
				break;

			default:
				break;
		}
	}

	/**
	 * Makes the view visible before the animation starts so the first frame is drawn, and attaches
	 * an AnimationEndListener for this view.
	 */
	private void animateIn(View view, AnimationSet set) {
		view.setVisibility(View.VISIBLE);
		set.setAnimationListener(new AnimationEndListener(this, view));
		view.startAnimation(set);
	}

	/**
	 * Applies a loaded profile. Status 1 shows the remind dialog, but only when the stone belongs
	 * to someone other than the current user and the profile is not yet marked reminded. Status,
	 * description, counts and avatar follow; the avatar URL comes from App.getNetImgPath.
	 */
	void bindProfile(ProposeInfo info) {
		setLevel(info.getLevel());
		if (info.getStatus() == 1 && !App.myVcard.getJid().equals(jid) && !info.isReminded()) {
			showRemindDialog();
		}
		setLevel(info.getLevel());
		updateStatus(info.getStatus());
		bindDescription(info);
		bindStats(info);
		String avatarUrl = App.getNetImgPath(info.getAvatar());
		avatarView.loadImage(avatarUrl, false, 0, MadeSincerityStoneActivity.class.getSimpleName(), false);
	}

	/**
	 * Routes every interactive view to onClick, which switches on the view id.
	 */
	private void setClickListeners() {
		setViewOnclickListener(backButton, this);
		setViewOnclickListener(helpButton, this);
		setViewOnclickListener(proposeView, this);
		setViewOnclickListener(neckButton, this);
		setViewOnclickListener(kissButton, this);
		setViewOnclickListener(audioButton, this);
		setViewOnclickListener(postButton, this);
		setViewOnclickListener(profileLayout, this);
		setViewOnclickListener(giftButton, this);
	}

	/**
	 * Starts a LoadProfileTask only when App allows sending data, and shows progress first.
	 * Otherwise it does nothing and shows no message.
	 */
	final void loadProfile() {

		if (App.isSendDataEnable()) {
			showLoadingProgress();
			LoadProfileTask task = new LoadProfileTask(this);
			task.execute("");
		}

	}

	/**
	 * Same guard and progress display as loadProfile, but it runs a RequestTask. onClick uses it
	 * when the profile's status is 3.
	 */
	private void submitAction() {

		if (App.isSendDataEnable()) {
			showLoadingProgress();
			RequestTask task = new RequestTask(this);
			task.execute("");
		}

	}

	/**
	 * Listens for the three stone broadcasts registered below.
	 */
	private BroadcastReceiver receiver = new StoneActionReceiver(this);

	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.SINCERITY_STONE_INFO);
		filter.addAction(BroadcastActions.SINCERITY_STONE_UPDATE);
		filter.addAction(BroadcastActions.SINCERITY_STONE_ACTION);
		registerReceiver(receiver, filter);
	}

	/**
	 * unregisterReceiver throws when the receiver is not registered, for example when finish runs
	 * after onPauseCleanup. The catch only prints that exception, so closing goes on.
	 */
	private void unregisterActionReceiver() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the gift screen for the user shown here. It needs only jid, so it works before any
	 * profile exists.
	 */
	private void openGiftCategory() {
		User user = new User(this.jid);
		Intent intent = new Intent(this, GiftCategoryActivity.class);
		intent.putExtra("user", user);
		startMyActivity(intent);
	}

	private void openFriendInfo() {
		if (this.profile == null) {
			return;
		}
		Intent intent = new Intent(this, NewFriendInfo.class);
		intent.putExtra("user", new User(this.profile.getUserJid()));
		startMyActivity(intent);
	}

	/**
	 * Builds the voice-post intent and its price. VIP users get the normal voice price; other
	 * users need an organization, or they get a toast and nothing opens. For them the price comes
	 * from the organization list, "group" is "1", and a new Organization holding only the id and
	 * name is attached. The formatted price goes to both the builder and the "price" extra, and
	 * the target user carries jid and the profile's nick.
	 */
	private void openAudioRecord() {
		if (this.profile == null) {
			return;
		}
		AudioMessageBuilder builder = new AudioMessageBuilder();
		builder.setTitle(getString(R.string.brief_audio_ediable));
		String price = getString(R.string.app_cost);

		Intent i = new Intent(this, NewPlazaAudioRecordActivity.class);
		if (App.myVcard.isVip()) {

			price = String.format(price, TalreraService.instance.mPlazaPriceList.getVoice_nomal());

		} else {
			if (App.myVcard.getOrganization() == null) {
				ToastManager.getInstance().show(getString(R.string.plaza_no_group_error));
				return;
			} else {
				price = String.format(price, TalreraService.instance.mPlazaOrgPriceList.getVoice_nomal());
				i.putExtra("group", "1");
				Organization organization = new Organization();
				organization.setId(App.myVcard.getOrganization().getId());
				organization.setName(App.myVcard.getOrganization().getName());
				i.putExtra("org", organization
				);
			}

		}

		builder.setPrice(price);
		i.putExtra("price", price);
		User user = new User();
		user.setJid(jid);
		user.setNick(this.profile.getNick());
		i.putExtra("user", user);
		startMyActivity(i);
	}

	/**
	 * Passes the target's jid and nick to the plaza post screen with isShowMagic set to true.
	 */
	private void openPlazaSend() {
		if (this.profile == null) {
			return;
		}
		Intent intent = new Intent(this, PlazaSendActivity.class);
		intent.putExtra("jid", jid);
		intent.putExtra("nick", profile.getNick());
		intent.putExtra("isShowMagic", true);
		startMyActivity(intent);
	}

	/**
	 * The propose views and the gift button are hidden when the stone belongs to the current user
	 * and shown for anyone else. updateStatus calls this for each of statuses 1 to 3.
	 */
	private void updateOwnerControls() {
		if (App.myVcard.getJid().equals(jid)) {
			hideView(R.id.propose_view);
			hideView(R.id.propose);
			hideView(giftButton);
		} else {
			showView(R.id.propose_view);
			showView(R.id.propose);
			showView(giftButton);
		}
	}

	/**
	 * Both confirm dialogs are built the same way: not cancelable, with a left button label and a
	 * listener that receives the dialog. Only the strings and listener types differ.
	 */
	private void showRemindDialog() {
		final String contentMsg = getString(R.string.stone_finish_old);

		final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.propose_master_word), contentMsg);
		dialog.setLeftButtonText(getString(R.string.cancel_btn));
		dialog.setListener(new RemindDialogListener(this, dialog));
		dialog.setConfirmText("");
		dialog.show();
	}

	private void showMarriageDialog() {
		final String contentMsg = getString(R.string.norigin_propose_content);

		final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.secret_masterword), contentMsg);
		dialog.setLeftButtonText(getString(R.string.confirm_encrypt_btn));
		dialog.setListener(new MarriageDialogListener(this, dialog));
		dialog.setConfirmText("");
		dialog.show();
	}

	/**
	 * One-button notice used when the profile's propose type is neither 1 nor 2.
	 */
	private void showInfoDialog() {
		final String contentMsg = getString(R.string.no_origin_marriage_tip);

		AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(MadeSincerityStoneActivity.this, false);
		dialog.setTitle(getString(R.string.secret_masterword));
		dialog.setMessage(contentMsg);
		dialog.showDialog();
	}

	
	  /**
	   * Clears the animating flag first, because animateLoop starts nothing while it is set. Then
	   * the level icon pops in and the six hearts loop: three on the float path and three on the
	   * sway path, each with its own random delay.
	   */
	  final void startHeartAnimations() {
		  animating = false;
	  animateIn(this.levelIcon, createPopAnimation());
	  animateLoop(heartOne, createFloatAnimation());
	  animateLoop(heartTwo, createFloatAnimation());
	  animateLoop(heartThree, createFloatAnimation());
	  animateLoop(heartFour, createSwayAnimation());
	  animateLoop(heartFive, createSwayAnimation());
	  animateLoop(heartSix, createSwayAnimation());
	  
	  }
	 

	/**
	 * Shrinks the view from 2.5 times its size to normal around its own center over 500 ms.
	 */
	private AnimationSet createPopAnimation() {
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation s = new ScaleAnimation(2.5f, 1f, 2.5f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		s.setDuration(500);
		set.addAnimation(s);
		set.setInterpolator(new LinearInterpolator());
		return set;
	}

	/**
	 * nextInt(3) + 1 yields 1 to 3, so the delay is always 500, 750 or 1000 ms. The three moves
	 * are chained by their offsets: with a delay of 750 they start at 750, 1750 and 2950 ms, and
	 * the last ends at 3950 ms. The third offset, delay + 2000 + 200, equals the end of the second
	 * move (delay + 1000 + 1200), so there is no pause between them.
	 */
	private AnimationSet createFloatAnimation() {
		AnimationSet set = new AnimationSet(true);

		int delay = 0;
		int type = new Random().nextInt(3) + 1;
		switch (type) {
			case 1:
				delay = 500;
				break;
			case 2:
				delay = 750;
				break;
			case 3:
				delay = 1000;
				break;
			default:
				break;
		}

		TranslateAnimation animation1 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -0.2f,
				Animation.RELATIVE_TO_PARENT, 0.1f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -0.1f);
		animation1.setStartOffset(delay);
		animation1.setDuration(1000);
		set.addAnimation(animation1);

		TranslateAnimation animation2 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.2f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.1f);
		animation2.setStartOffset(delay + 1000);
		animation2.setDuration(1200);
		set.addAnimation(animation2);

		TranslateAnimation animation3 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.1f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -0.1f);
		animation3.setStartOffset(delay + 2000 + 200);
		animation3.setDuration(1000);
		set.addAnimation(animation3);

		set.setInterpolator(new LinearInterpolator());
		return set;
	}

	/**
	 * nextInt(4) yields 0 to 3, mapping to delays of 800, 500, 650 and 1000 ms. Offsets and
	 * durations match the float set, but all three moves here go left by 0.1 or 0.2 of the parent
	 * width, while the vertical movement alternates up, down, up.
	 */
	private AnimationSet createSwayAnimation() {
		AnimationSet set = new AnimationSet(true);

		int delay = 0;
		int type = new Random().nextInt(4);
		switch (type) {
			case 0:
				delay = 800;
				break;
			case 1:
				delay = 500;
				break;
			case 2:
				delay = 650;
				break;
			case 3:
				delay = 1000;
				break;
			default:
				break;
		}

		TranslateAnimation animation1 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				-0.2f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -0.1f);
		animation1.setStartOffset(delay);
		animation1.setDuration(1000);
		set.addAnimation(animation1);

		TranslateAnimation animation2 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				-0.2f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.1f);
		animation2.setStartOffset(delay + 1000);
		animation2.setDuration(1200);
		set.addAnimation(animation2);

		TranslateAnimation animation3 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				-0.1f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -0.1f);
		animation3.setStartOffset(delay + 2200);
		animation3.setDuration(1000);
		set.addAnimation(animation3);

		set.setInterpolator(new LinearInterpolator());
		return set;
	}

	/**
	 * Sets animating before clearing, so a heart that animateLoop shows afterwards is not started
	 * again. Each heart is cleared and hidden, and EffectUtil's effects are cleared too.
	 */
	private void stopHeartAnimations() {
		animating = true;
		heartOne.clearAnimation();
		heartTwo.clearAnimation();
		heartThree.clearAnimation();
		heartFour.clearAnimation();
		heartFive.clearAnimation();
		heartSix.clearAnimation();
		hideView(heartOne);
		hideView(heartTwo);
		hideView(heartThree);
		hideView(heartFour);
		hideView(heartFive);
		hideView(heartSix);
		EffectUtil.clear();
	}

	/**
	 * The view is made visible and given a LoopAnimationListener that holds the same set, whether
	 * or not the animation starts.
	 */
	private void animateLoop(View view, AnimationSet set) {
		view.setVisibility(View.VISIBLE);
		set.setAnimationListener(new LoopAnimationListener(this, view, set));
		
		if (!animating ) {
			view.startAnimation(set);
		}
	}

	/**
	 * Each count fills the same stone_stat format string. Only the neck and kiss counts are
	 * written, to the first two stat views.
	 */
	private void bindStats(ProposeInfo user) {
		String statOne = getString(R.string.stone_stat);
		String statTwo = getString(R.string.stone_stat);
		String statThree = getString(R.string.stone_stat);
		String statFour = getString(R.string.stone_stat);

		statOne = String.format(statOne, user.getNeckCount());
		showText(statViewOne, statOne);

		statTwo = String.format(statTwo, user.getKissCount());
		showText(statViewTwo, statTwo);
	}

	/**
	 * Status 2 fills marriage_user_info with the level name twice; status 3 fills propose_info
	 * with the nick. Any other status, or a status-2 level outside 1 to 3, leaves an empty string
	 * in descView.
	 */
	private void bindDescription(ProposeInfo user) {
		String desc = "";
		if (user.getStatus() == 2) {
			desc = getString(R.string.marriage_user_info);
			switch (user.getLevel()) {
				case 1:
					desc = String.format(desc,
							getString(R.string.orange_level),
							getString(R.string.orange_level));
					break;
				case 2:
					desc = String.format(desc, getString(R.string.red_level),
							getString(R.string.red_level));
					break;
				case 3:
					desc = String.format(desc, getString(R.string.white_level),
							getString(R.string.white_level));
					break;

				default:
					break;
			}
		} else if (user.getStatus() == 3) {
			desc = String.format(getString(R.string.propose_info),
					user.getNick());
		}
		showText(descView, desc);
	}

	/**
	 * Sends "neck" or "kiss" for the given jid in a SendActionTask when App allows sending data.
	 * No progress indicator is shown.
	 */
	private void sendAction(String jid, String action) {

		if (App.isSendDataEnable()) {
			SendActionTask task = new SendActionTask(this, jid, action);
			task.execute("");
		}

	}

	private void showToast(String message) {
		ToastManager.getInstance().show(message);
	}

	/**
	 * Status 1 shows the pending view. Statuses 2 and 3 show the completed view and relabel the
	 * propose button. Status 3 also swaps the level label and icon to the mutation state in white
	 * and stops the hearts. Every handled status then updates the owner controls.
	 */
	private void updateStatus(int type) {
		switch (type) {
			case 1:
				showView(R.id.to_be_hunhuo);
				hideView(R.id.already_hunhuo);
				updateOwnerControls();
				break;
			case 2:
				hideView(R.id.to_be_hunhuo);
				showView(R.id.already_hunhuo);
				showText(this.proposeView, getString(R.string.search_hunhuo));
				updateOwnerControls();

				break;
			case 3:
				hideView(R.id.to_be_hunhuo);
				showView(R.id.already_hunhuo);
				showText(this.proposeView, getString(R.string.stone_name));
				showText(this.levelText, getString(R.string.mutation));
				levelText.setTextColor(Color.parseColor("#ffffff"));
				levelIcon.setImageResource(R.drawable.mutation_soul);
				stopHeartAnimations();
				updateOwnerControls();

				break;
			default:
				break;
		}

	}

	/**
	 * Pauses the screen's activity without closing it: the receiver is unregistered, the hearts
	 * stop, and the activity leaves App's registry. onResume then reloads the profile and restarts
	 * the hearts.
	 */
	public void onPauseCleanup() {
		unregisterActionReceiver();
		stopHeartAnimations();
		App.unregisterActivity(this);
	}

	/**
	 * Cleanup runs before super.finish, in the same order as onPauseCleanup.
	 */
	@Override
	public void finish() {
		unregisterActionReceiver();
		stopHeartAnimations();
		App.unregisterActivity(this);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;

			case R.id.btn_help:
				showToast(getString(R.string.soul_stone_desc));
				break;

			case R.id.chat_layout:
				openFriendInfo();
				break;

			// Effects are cleared before sending, so the previous effect is not still running when
			// the action goes out.
			case R.id.one_button:
				EffectUtil.clear();
				sendAction(jid, "neck");
				break;

			case R.id.two_button:
				EffectUtil.clear();
				sendAction(jid, "kiss");
				break;

			case R.id.three_button:
				openAudioRecord();
				break;

			case R.id.fourth_button:
				openPlazaSend();
				break;

			case R.id.holding_gift_btn:
				openGiftCategory();
				break;

			// With status 3, the proposal is submitted directly. Propose type 1 opens
			// ProposeActivity. Type 2 first checks the current user's own relation: status 5 gives
			// a toast; otherwise canPropose decides between ProposeActivity and the marriage
			// dialog. Any other type shows the info dialog. Nothing happens while profile is null.
			case R.id.propose:
				if (this.profile != null) {
					if (profile.getStatus() == 3) {
						submitAction();
					} else if (profile.getProposeType() == 1) {
						Intent intent = new Intent(MadeSincerityStoneActivity.this,
								ProposeActivity.class);
						intent.putExtra("jid", App.myVcard.getJid());
						intent.putExtra("marJid", jid);
						intent.putExtra("avatar", profile.getAvatar());
						startMyActivity(intent);
					} else if (profile.getProposeType() == 2) {
						if (App.myVcard.getRelation().getStatus() == 5) {
							ToastManager.getInstance().show(getString(R.string.heriedty_hunhuo));
						} else if (profile.canPropose()) {
							Intent intent = new Intent(MadeSincerityStoneActivity.this,
									ProposeActivity.class);
							intent.putExtra("jid", App.myVcard.getJid());
							intent.putExtra("marJid", jid);
							intent.putExtra("avatar", profile.getAvatar());
							startMyActivity(intent);
						} else {
							showMarriageDialog();

						}

					} else {
						showInfoDialog();
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Registers with App before setContentView. bindViews comes first after setContentView,
	 * because setupTitle and setClickListeners use the fields it fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, MadeSincerityStoneActivity.class.getSimpleName());
		setContentView(R.layout.made_sincerity_stone_layout);

		bindViews();

		setupTitle();
		setClickListeners();
		registerActionReceiver();
	}

	/**
	 * The profile is reloaded and the hearts restarted on every resume, not just the first, so
	 * data changed on another screen is fetched again.
	 */
	@Override
	protected void onResume() {
		loadProfile();
		startHeartAnimations();
		super.onResume();
	}

}
