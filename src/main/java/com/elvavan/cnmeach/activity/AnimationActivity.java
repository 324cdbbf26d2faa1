/*
 * Shows a short popup animation chosen by the "type" intent extra, for some types with a sound.
 * onCreate reads the extras and sets App.isAnimationShowing to true, and finish sets it back to
 * false, so the flag tracks the popup from creation until it finishes. Each onResume runs
 * playByType, which calls one play method. That method hides the views its type does not use,
 * starts an animation with its own listener class and, for types 1 and 2, plays a raw sound
 * through mediaPlayer. onDestroy releases the player and recycles the drawable held in background.
 */
package com.elvavan.cnmeach.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.config.AppSettings;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.util.DrawableUtil;
import net.dalrira.ChatInfo;
import net.dalrira.DialogInfo;
import net.dalrira.GiftInfo;

public class AnimationActivity extends BaseActivity {
	@Override
	public void finish() {
		super.finish();
		// Cleared here rather than in onDestroy, so the flag drops as soon as the popup starts
		// finishing.
		App.isAnimationShowing = false;
	}

	@Override
	public void onBackPressed() {
		// Calls finish() directly so the flag reset in finish() also runs on back presses.
		finish();
	}

	/**
	 * Stays -1 only until readIntentExtras runs. A missing "type" extra becomes 0, the text
	 * message case.
	 */
	private int type = -1;
	private String message = "";
	/**
	 * Holds the animation from the most recent play method, and each play replaces it.
	 */
	Animation animation = null;
	private TextView messageText;
	GiftInfo gift;
	private boolean exchangeGoldEnabled;
	DialogInfo dialog;
	/**
	 * Static handle to the live popup. It is set in onCreate and cleared at the end of onDestroy.
	 */
	public static AnimationActivity instance;
	MediaPlayer mediaPlayer;
	private boolean kickUser;
	private ChatInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_popout);
		instance = this;
		readIntentExtras();
		App.isAnimationShowing = true;
	}

	@Override
	protected void onResume() {
		// playByType runs after super.onResume(), so the animation replays on every resume, not
		// only the first.
		attachView(findViewById(R.id.message));
		super.onResume();
		playByType();
	}

	private void readIntentExtras() {
		type = getIntent().getIntExtra("type", 0);
		// Only type 0 fills in the message text. Every other type hides message_layout.
		if (type == 0) {
			message = getIntent().getStringExtra("msg");
			messageText = (TextView) findViewById(R.id.message);
			messageText.setText(message);
		} else {
			findViewById(R.id.message_layout).setVisibility(View.GONE);
		}
		exchangeGoldEnabled = getIntent().getBooleanExtra("isExchangeGold",
				true);
		// These Serializable extras are null when not supplied. Of them, only gift is null-checked
		// before use here.
		gift = (GiftInfo) getIntent().getSerializableExtra("gift");
		dialog = (DialogInfo) getIntent().getSerializableExtra("dialog");
		kickUser = getIntent().getBooleanExtra("isKickUser", false);
		user = (ChatInfo) getIntent().getSerializableExtra("user");
	}

	private void playByType() {
		// Types 3 and 4 play nothing and leave the layout as loaded. Any other value, including
		// negatives, falls to playDefault.
		switch (type) {
		case 0:
			playTypeZero();
			break;
		case 1:
			playTypeOne();
			break;
		case 2:
			playTypeTwo();
			break;

		case 3:
			break;

		case 4:
			break;

		default:
			playDefault();
			break;
		}
	}

	/**
	 * Type 1 shows a gift. It hides the other views, puts the gift icon image behind get_gift when
	 * one exists, scales it in, plays the gift sound and sends message 1 to handler after 200 ms.
	 */
	private void playTypeOne() {
		findViewById(R.id.get_gold).setVisibility(View.INVISIBLE);
		findViewById(R.id.default_animation).setVisibility(View.GONE);
		findViewById(2131165416).setVisibility(View.GONE);
		findViewById(2131165417).setVisibility(View.GONE);
		if (gift != null) {
			// An empty icon name skips image loading, and get_gift keeps its layout background.
			if (gift.getIcon().length() > 0) {
				String giftImage = App.getFilePath(App.giftImageDir, gift.getIcon());
				if (giftImage != null) {
					// The drawable is kept in background so releaseResources can recycle it on
					// destroy.
					background = DrawableUtil.loadDrawable(
							giftImage, false);
					findViewById(R.id.get_gift).setBackgroundDrawable(
							background);
				}
			}
		}
		animation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
		animation.setAnimationListener(new AnimationEndListener3(this));
		findViewById(R.id.get_gift).startAnimation(animation);

		// The earlier player is released first, so at most one MediaPlayer is held at a time.
		releasePlayer();
		// MediaPlayer.create returns null when creation fails. playSound checks for that before
		// starting.
		mediaPlayer = MediaPlayer.create(this, R.raw.gift);
		playSound();
		handler.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * Type 2 puts the tick image in get_gold, animates it with fale_anim and plays the tick sound.
	 */
	private void playTypeTwo() {
		findViewById(R.id.default_animation).setVisibility(View.GONE);
		findViewById(2131165416).setVisibility(View.GONE);
		findViewById(2131165417).setVisibility(View.GONE);
		findViewById(R.id.get_gift).setVisibility(View.GONE);

		findViewById(R.id.get_gold).setBackgroundResource(R.drawable.tick);
		animation = AnimationUtils.loadAnimation(this, R.anim.fale_anim);
		animation.setAnimationListener(new TypeTwoAnimationListener(this));
		findViewById(R.id.get_gold).startAnimation(animation);
		releasePlayer();
		mediaPlayer = MediaPlayer.create(this, R.raw.tick);
		playSound();
	}

	/**
	 * Type 0 hides every image view and fades in message_layout, which readIntentExtras filled
	 * with the text.
	 */
	private void playTypeZero() {
		findViewById(2131165416).setVisibility(View.GONE);
		findViewById(2131165417).setVisibility(View.GONE);
		findViewById(R.id.get_gift).setVisibility(View.GONE);
		findViewById(R.id.get_gold).setVisibility(View.GONE);
		findViewById(R.id.default_animation).setVisibility(View.GONE);

		animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		animation.setAnimationListener(new TypeZeroAnimationListener(this));
		findViewById(R.id.message_layout).startAnimation(animation);
	}

	/**
	 * The fallback for any unmatched type runs popout_anim on default_animation.
	 */
	private void playDefault() {
		findViewById(2131165416).setVisibility(View.GONE);
		findViewById(2131165417).setVisibility(View.GONE);
		findViewById(R.id.get_gift).setVisibility(View.GONE);
		findViewById(R.id.get_gold).setVisibility(View.GONE);

		animation = AnimationUtils.loadAnimation(this, R.anim.popout_anim);
		animation.setAnimationListener(new DefaultAnimationListener(this));
		findViewById(R.id.default_animation).startAnimation(animation);
	}

	Handler handler = new AnimationHandler(this);

	@Override
	protected void onDestroy() {
		// The player is released before super.onDestroy(). The static instance is cleared last.
		releasePlayer();
		releaseResources();
		super.onDestroy();
		instance = null;
	}

	@Override
	public void releaseResources() {
		BitmapRecycler.recycle("AnimationActivity",
				background);
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void playSound() {
		// Sound plays only when AppSettings has not disabled it, silent mode is off, sound is on
		// and a player exists. Otherwise the animation runs silently.
		if (!AppSettings.isSoundDisabled()
				&& !App.soundSettings.isSilentMode()
				&& App.soundSettings.isSoundOn() && mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
			mediaPlayer.setOnErrorListener(new SoundErrorListener(this));
			mediaPlayer.start();
		}
	}
}
