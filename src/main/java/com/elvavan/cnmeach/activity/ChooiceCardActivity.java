/*
 * Runs a card-picking screen with eight face-down cards, and exchanges broadcasts with other
 * components to choose, reveal and reset them. onCreate registers a receiver for four result and
 * state actions, inflates the layout and looks up every view. A tap on card N collects the seven
 * other cards' image, layout and text views into shared lists, locks all eight cards and
 * broadcasts the index "N" if the app is connected. Results come back through the registered
 * receiver, and the reset button replays a staggered slide-in of all cards. onResume asks for a
 * card refresh and a user-info update, and onDestroy broadcasts a reset.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.view.MarqueeListener;
import com.elvavan.cnmeach.view.MarqueeText;
import net.dalrira.BroadcastActions;
import net.dalrira.CardInfo;

import java.util.ArrayList;

/**
 * Card slots are numbered 1 to 8; the image, layout and text fields with the same number belong to
 * one slot. The TAG string doubles as the name passed to App.registerActivity.
 */
public class ChooiceCardActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = "ChooiceCardActivity";
	private FrameLayout card_bg;
	private Button leftButton;
	ImageView cardImage1;
	ImageView cardImage2;
	ImageView cardImage3;
	ImageView cardImage4;
	ImageView cardImage5;
	ImageView cardImage6;
	ImageView cardImage7;
	ImageView cardImage8;
	ImageView resetButton;
	TextView statusText;
	TextView cardText1;
	TextView cardText2;
	TextView cardText3;
	TextView cardText4;
	TextView cardText5;
	TextView cardText6;
	TextView cardText7;
	TextView cardText8;
	
	RelativeLayout cardLayout1;
	RelativeLayout cardLayout2;
	RelativeLayout cardLayout3;
	RelativeLayout cardLayout4;
	RelativeLayout cardLayout5;
	RelativeLayout cardLayout6;
	RelativeLayout cardLayout7;
	RelativeLayout cardLayout8;
	
	/**
	 * Raw list that updateMarqueeText casts to ArrayList<CardInfo>, so only CardInfo objects may
	 * be added to it.
	 */
	ArrayList selectedCards = new ArrayList();
	int pendingCount;
	private int selectedIndex = 0;
	TextView labelText;
	/**
	 * Starts non-null, which lets animateCardReveal run unless another component sets this field
	 * to null.
	 */
	CardInfo currentCard = new CardInfo();
	ArrayList cardList = new ArrayList();
	MarqueeText marqueeText;
	/**
	 * Created with this activity so it can report broadcast results back; onCreate registers it,
	 * and close or finish unregisters it.
	 */
	private BroadcastReceiver stateReceiver = new StateReceiver(this);
	
	/**
	 * These three lists are null until the first onClick and are rebuilt on every click. After a
	 * card tap they hold the seven slots that were not tapped, in slot order; after a back or
	 * reset tap they are empty.
	 */
	ArrayList otherImages = null;
	ArrayList otherLayouts = null;
	ArrayList otherTexts = null;
	
	/**
	 * resetCardLayout derives slide modes from these two constants: modeFirst gives modes 1 to 4
	 * and modeSecond * 3 gives modes 6 to 9.
	 */
	private final int modeFirst = 1;
	private final int modeSecond = 2;
	
	/**
	 * resetCardLayout and onDestroy cancel resetRunnable on this handler so that a pending reset
	 * does not run after the cards are reset or the screen is gone.
	 */
	Handler handler = new CardHandler(this);
	Runnable resetRunnable = new ResetRunnable(this);
	/**
	 * Set by updateMarqueeText when the marquee already shows text, holding a leading space plus
	 * the new names instead of overwriting the text that is scrolling.
	 */
	String marqueeSuffix = "";
	
	/**
	 * Attached in initViews and detached by close and finish, and detaching also stops the scroll.
	 */
	private MarqueeListener marqueeListener = new MarqueeCallback(this);
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		App.registerActivity(this, TAG);
		// The receiver is registered before the layout exists, so broadcast results arriving very
		// early still reach this activity.
		registerStateReceiver();
		setContentLayout(R.layout.choocecard);
		// initViews needs the content layout set first, because every findViewById call resolves
		// against it.
		initViews();
	}
	
	/**
	 * Covers card selection results, the card list, card updates and connection state changes; any
	 * other action does not reach stateReceiver.
	 */
	private void registerStateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.SELECT_CARD_RESULT);
		filter.addAction(BroadcastActions.CARD_LIST_RESULT);
		filter.addAction(BroadcastActions.CARD_UPDATE_RESULT);
		filter.addAction(BroadcastActions.CONNECTION_STATE);
		registerReceiver(stateReceiver, filter);
	}
	
	@Override
	public void initContent() {
		super.initContent();
	}
	
	@Override
	public void releaseResources() {
		super.releaseResources();
		// Recycles the bitmaps gathered in the recycleList inherited from the base activity once
		// the base class has released its own resources.
		BitmapRecycler.recycle(recycleList);
	}

	@Override
	public void close() {
		super.close();
		// Detaching the marquee listener stops its scrolling before the screen closes.
		setMarqueeListener(null);
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so when close and finish both run the second call is caught and logged
		// instead of crashing.
		try {
			unregisterReceiver(stateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Does the same teardown as close so the receiver and marquee are released whichever of
		// the two exit paths runs.
		setMarqueeListener(null);
		try {
			unregisterReceiver(stateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void refreshViews() {
		super.refreshViews();
	}
	
	/**
	 * Shows the label bar, then caches every view the rest of the activity uses; all later methods
	 * assume these fields are non-null.
	 */
	private void initViews() {
		findViewById(R.id.label_layout).setVisibility(View.VISIBLE);
		leftButton = (Button) findViewById(R.id.leftbutton);
		marqueeText = (MarqueeText)findViewById(R.id.tv_label_text);
		// marqueeText must be found before this call, otherwise setMarqueeListener skips the
		// attach because of its null check.
		setMarqueeListener(marqueeListener);
		cardImage1 = (ImageView) findViewById(R.id.cardImage1);
		cardImage2 = (ImageView) findViewById(R.id.cardImage2);
		cardImage3 = (ImageView) findViewById(R.id.cardImage3);
		cardImage4 = (ImageView) findViewById(R.id.cardImage4);
		cardImage5 = (ImageView) findViewById(R.id.cardImage5);
		cardImage6 = (ImageView) findViewById(R.id.cardImage6);
		cardImage7 = (ImageView) findViewById(R.id.cardImage7);
		cardImage8 = (ImageView) findViewById(R.id.cardImage8);
		resetButton = (ImageView) findViewById(R.id.resetButton);
		cardLayout1 = (RelativeLayout) findViewById(R.id.cardLayout1);
		cardLayout2 = (RelativeLayout) findViewById(R.id.cardLayout2);
		cardLayout3 = (RelativeLayout) findViewById(R.id.cardLayout3);
		cardLayout4 = (RelativeLayout) findViewById(R.id.cardLayout4);
		cardLayout5 = (RelativeLayout) findViewById(R.id.cardLayout5);
		cardLayout6 = (RelativeLayout) findViewById(R.id.cardLayout6);
		cardLayout7 = (RelativeLayout) findViewById(R.id.cardLayout7);
		cardLayout8 = (RelativeLayout) findViewById(R.id.cardLayout8);
		cardText1 = (TextView) findViewById(R.id.cardText1);
		cardText2 = (TextView) findViewById(R.id.cardText2);
		cardText3 = (TextView) findViewById(R.id.cardText3);
		cardText4 = (TextView) findViewById(R.id.cardText4);
		cardText5 = (TextView) findViewById(R.id.cardText5);
		cardText6 = (TextView) findViewById(R.id.cardText6);
		cardText7 = (TextView) findViewById(R.id.cardText7);
		cardText8 = (TextView) findViewById(R.id.cardText8);
		statusText = (TextView) findViewById(R.id.statusText);
		labelText = (TextView) findViewById(R.id.label_text);
		card_bg = (FrameLayout) findViewById(R.id.card_bg);
		// Starts the card background; see showCardBackground for its delayed second step.
		showCardBackground(card_bg);
	}

	/**
	 * 绑定点击事件
	 */
	final void bindClickListeners() {
		// Every card image, the back button and the reset button send their taps to onClick, which
		// tells them apart by view id.
		leftButton.setOnClickListener(this);
		cardImage1.setOnClickListener(this);
		cardImage2.setOnClickListener(this);
		cardImage3.setOnClickListener(this);
		cardImage4.setOnClickListener(this);
		cardImage5.setOnClickListener(this);
		cardImage6.setOnClickListener(this);
		cardImage7.setOnClickListener(this);
		cardImage8.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	/**
	 * Hides all eight revealed-card layouts and shows the eight card backs again, so each slot is
	 * back to its face-down state before the slide-in starts.
	 */
	private void resetCardLayout() {
		cardLayout1.setVisibility(View.GONE);
		cardLayout2.setVisibility(View.GONE);
		cardLayout3.setVisibility(View.GONE);
		cardLayout4.setVisibility(View.GONE);
		cardLayout5.setVisibility(View.GONE);
		cardLayout6.setVisibility(View.GONE);
		cardLayout7.setVisibility(View.GONE);
		cardLayout8.setVisibility(View.GONE);
		cardImage1.setVisibility(View.VISIBLE);
		cardImage2.setVisibility(View.VISIBLE);
		cardImage3.setVisibility(View.VISIBLE);
		cardImage4.setVisibility(View.VISIBLE);
		cardImage5.setVisibility(View.VISIBLE);
		cardImage6.setVisibility(View.VISIBLE);
		cardImage7.setVisibility(View.VISIBLE);
		cardImage8.setVisibility(View.VISIBLE);
		// Card 1 gets mode 1 (no delay, entering from the lower right). Cards 2 to 4 get modes 2
		// to 4, starting 100, 200 and 300 ms later.
		startCardAnimation(cardImage1, createSlideAnimation(modeFirst));
		startCardAnimation(cardImage2, createSlideAnimation(modeFirst + 1));
		startCardAnimation(cardImage3, createSlideAnimation(modeFirst + 2));
		startCardAnimation(cardImage4, createSlideAnimation(modeFirst + 3));
		// modeSecond * 3 is 2 * 3 = 6, so cards 5 to 8 use modes 6 to 9 and start at 400, 500, 600
		// and 700 ms. The last card therefore finishes at 700 + 300 = 1000 ms.
		startCardAnimation(cardImage5, createSlideAnimation(modeSecond * 3));
		startCardAnimation(cardImage6, createSlideAnimation(modeSecond * 3 + 1));
		startCardAnimation(cardImage7, createSlideAnimation(modeSecond * 3 + 2));
		startCardAnimation(cardImage8, createSlideAnimation(modeSecond * 3 + 3));
		
		// Cancels any reset already queued on handler, so a reset posted earlier does not fire
		// again on top of this fresh layout.
		if (resetRunnable != null) {
			handler.removeCallbacks(resetRunnable);
		}
	}
	
	/**
	 * Builds a 300 ms linear slide that ends at the view's laid-out position and starts from an
	 * offset that is a fraction of the parent's size. The mode picks that start offset and the
	 * start delay.
	 */
	private AnimationSet createSlideAnimation(final int mode) {
		final int duration = 300;
		
		final float phoneScreenWidth = 0.35f;
		final float speedScreenHeight = 0.3f;
		
		long startOffSet = 0;
		// Passing true makes the set's interpolator apply to its child, so the LinearInterpolator
		// set below governs the slide.
		AnimationSet slideSet = new AnimationSet(true);
		TranslateAnimation slideAnimatin = null;
		
		// The x start is +0.35, 0 or -0.35 of the parent width and the y start is +0.3, 0 or -0.3
		// of the parent height. For example, mode 9 starts 35% of the width to the left and 30% of
		// the height above, and begins 700 ms late.
		switch (mode) {
		case 1: 
			startOffSet = 0;
			slideAnimatin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, phoneScreenWidth, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, speedScreenHeight, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case 2: 
			startOffSet = 100;
			slideAnimatin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, speedScreenHeight, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case 3: 
			startOffSet = 200;
			slideAnimatin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -phoneScreenWidth, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, speedScreenHeight, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case 4: 
			startOffSet = 300;
			slideAnimatin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, phoneScreenWidth, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case 5: 
			break;
		case 6: 
			startOffSet = 400;
			slideAnimatin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -phoneScreenWidth, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case 7: 
			startOffSet = 500;
			slideAnimatin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, phoneScreenWidth, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, -speedScreenHeight, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case 8: 
			startOffSet = 600;
			slideAnimatin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, -speedScreenHeight, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case 9: 
			startOffSet = 700;
			slideAnimatin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -phoneScreenWidth, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, -speedScreenHeight, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
			default:
				break;
		}
		
		// The start offset staggers the cards. For example, mode 4 waits 300 ms and then slides
		// for 300 ms, so that card comes to rest at 600 ms.
		slideAnimatin.setStartOffset(startOffSet);
		slideAnimatin.setDuration(duration);
		slideSet.addAnimation(slideAnimatin);
		slideSet.setInterpolator(new LinearInterpolator());
		return slideSet;
	}
	
	/**
	 * The listener is given both this activity and the animated view, so that whatever it does
	 * when the animation ends applies to that one card.
	 */
	private void startCardAnimation(View v, AnimationSet set) {
		set.setAnimationListener(new AnimationEndListener(this, v));
		v.startAnimation(set);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Fresh lists on every tap mean the previous selection's leftovers never mix with the new
		// set of other cards.
		otherImages = new ArrayList();
		otherLayouts = new ArrayList();
		otherTexts = new ArrayList();
		// All cards are made clickable first; a card tap below then locks all eight until
		// sendCardSelection either goes out or re-enables them when offline.
		cardImage1.setClickable(true);
		cardImage2.setClickable(true);
		cardImage3.setClickable(true);
		cardImage4.setClickable(true);
		cardImage5.setClickable(true);
		cardImage6.setClickable(true);
		cardImage7.setClickable(true);
		cardImage8.setClickable(true);
		switch (viewId) {
		case R.id.leftbutton: {
			finish();
			break;
		}
		// The cases for cards 1 to 8 share one pattern: add the other seven slots' views in
		// ascending slot order, lock every card against double selection, then send the tapped
		// slot number as a string. The list order pairs index i of the image, layout and text
		// lists to the same slot.
		case R.id.cardImage1: {
			otherImages.add(cardImage2);
			otherImages.add(cardImage3);
			otherImages.add(cardImage4);
			otherImages.add(cardImage5);
			otherImages.add(cardImage6);
			otherImages.add(cardImage7);
			otherImages.add(cardImage8);
			otherLayouts.add(cardLayout2);
			otherLayouts.add(cardLayout3);
			otherLayouts.add(cardLayout4);
			otherLayouts.add(cardLayout5);
			otherLayouts.add(cardLayout6);
			otherLayouts.add(cardLayout7);
			otherLayouts.add(cardLayout8);
			otherTexts.add(cardText2);
			otherTexts.add(cardText3);
			otherTexts.add(cardText4);
			otherTexts.add(cardText5);
			otherTexts.add(cardText6);
			otherTexts.add(cardText7);
			otherTexts.add(cardText8);
			cardImage1.setClickable(false);
			cardImage2.setClickable(false);
			cardImage3.setClickable(false);
			cardImage4.setClickable(false);
			cardImage5.setClickable(false);
			cardImage6.setClickable(false);
			cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			// Sends "1", the one-based slot number, as the cardIndex extra of the selection
			// broadcast.
			sendCardSelection("1");
			break;
		}
		case R.id.cardImage2: {
			otherImages.add(cardImage1);
			otherImages.add(cardImage3);
			otherImages.add(cardImage4);
			otherImages.add(cardImage5);
			otherImages.add(cardImage6);
			otherImages.add(cardImage7);
			otherImages.add(cardImage8);
			otherLayouts.add(cardLayout1);
			otherLayouts.add(cardLayout3);
			otherLayouts.add(cardLayout4);
			otherLayouts.add(cardLayout5);
			otherLayouts.add(cardLayout6);
			otherLayouts.add(cardLayout7);
			otherLayouts.add(cardLayout8);
			otherTexts.add(cardText1);
			otherTexts.add(cardText3);
			otherTexts.add(cardText4);
			otherTexts.add(cardText5);
			otherTexts.add(cardText6);
			otherTexts.add(cardText7);
			otherTexts.add(cardText8);
			cardImage1.setClickable(false);
			cardImage2.setClickable(false);
			cardImage3.setClickable(false);
			cardImage4.setClickable(false);
			cardImage5.setClickable(false);
			cardImage6.setClickable(false);
			cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			sendCardSelection("2");
			break;
		}
		case R.id.cardImage3: {
			otherImages.add(cardImage1);
			otherImages.add(cardImage2);
			otherImages.add(cardImage4);
			otherImages.add(cardImage5);
			otherImages.add(cardImage6);
			otherImages.add(cardImage7);
			otherImages.add(cardImage8);
			otherLayouts.add(cardLayout1);
			otherLayouts.add(cardLayout2);
			otherLayouts.add(cardLayout4);
			otherLayouts.add(cardLayout5);
			otherLayouts.add(cardLayout6);
			otherLayouts.add(cardLayout7);
			otherLayouts.add(cardLayout8);
			otherTexts.add(cardText1);
			otherTexts.add(cardText2);
			otherTexts.add(cardText4);
			otherTexts.add(cardText5);
			otherTexts.add(cardText6);
			otherTexts.add(cardText7);
			otherTexts.add(cardText8);
			cardImage1.setClickable(false);
			cardImage2.setClickable(false);
			cardImage3.setClickable(false);
			cardImage4.setClickable(false);
			cardImage5.setClickable(false);
			cardImage6.setClickable(false);
			cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			sendCardSelection("3");
			break;
		}
		case R.id.cardImage4: {
			otherImages.add(cardImage1);
			otherImages.add(cardImage2);
			otherImages.add(cardImage3);
			otherImages.add(cardImage5);
			otherImages.add(cardImage6);
			otherImages.add(cardImage7);
			otherImages.add(cardImage8);
			otherLayouts.add(cardLayout1);
			otherLayouts.add(cardLayout2);
			otherLayouts.add(cardLayout3);
			otherLayouts.add(cardLayout5);
			otherLayouts.add(cardLayout6);
			otherLayouts.add(cardLayout7);
			otherLayouts.add(cardLayout8);
			otherTexts.add(cardText1);
			otherTexts.add(cardText2);
			otherTexts.add(cardText3);
			otherTexts.add(cardText5);
			otherTexts.add(cardText6);
			otherTexts.add(cardText7);
			otherTexts.add(cardText8);
			cardImage1.setClickable(false);
			cardImage2.setClickable(false);
			cardImage3.setClickable(false);
			cardImage4.setClickable(false);
			cardImage5.setClickable(false);
			cardImage6.setClickable(false);
			cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			sendCardSelection("4");
			break;
		}
		case R.id.cardImage5: {
			otherImages.add(cardImage1);
			otherImages.add(cardImage2);
			otherImages.add(cardImage3);
			otherImages.add(cardImage4);
			otherImages.add(cardImage6);
			otherImages.add(cardImage7);
			otherImages.add(cardImage8);
			otherLayouts.add(cardLayout1);
			otherLayouts.add(cardLayout2);
			otherLayouts.add(cardLayout3);
			otherLayouts.add(cardLayout4);
			otherLayouts.add(cardLayout6);
			otherLayouts.add(cardLayout7);
			otherLayouts.add(cardLayout8);
			otherTexts.add(cardText1);
			otherTexts.add(cardText2);
			otherTexts.add(cardText3);
			otherTexts.add(cardText4);
			otherTexts.add(cardText6);
			otherTexts.add(cardText7);
			otherTexts.add(cardText8);
			cardImage1.setClickable(false);
			cardImage2.setClickable(false);
			cardImage4.setClickable(false);
			cardImage3.setClickable(false);
			cardImage5.setClickable(false);
			cardImage6.setClickable(false);
			cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			sendCardSelection("5");
			break;
		}
		case R.id.cardImage6: {
			otherImages.add(cardImage1);
			otherImages.add(cardImage2);
			otherImages.add(cardImage3);
			otherImages.add(cardImage4);
			otherImages.add(cardImage5);
			otherImages.add(cardImage7);
			otherImages.add(cardImage8);
			otherLayouts.add(cardLayout1);
			otherLayouts.add(cardLayout2);
			otherLayouts.add(cardLayout3);
			otherLayouts.add(cardLayout4);
			otherLayouts.add(cardLayout5);
			otherLayouts.add(cardLayout7);
			otherLayouts.add(cardLayout8);
			otherTexts.add(cardText1);
			otherTexts.add(cardText2);
			otherTexts.add(cardText3);
			otherTexts.add(cardText4);
			otherTexts.add(cardText5);
			otherTexts.add(cardText7);
			otherTexts.add(cardText8);
			cardImage1.setClickable(false);
			cardImage2.setClickable(false);
			cardImage4.setClickable(false);
			cardImage5.setClickable(false);
			cardImage3.setClickable(false);
			cardImage6.setClickable(false);
			cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			
			sendCardSelection("6");
			break;
		}
		case R.id.cardImage7: {
			otherImages.add(cardImage1);
			otherImages.add(cardImage2);
			otherImages.add(cardImage3);
			otherImages.add(cardImage4);
			otherImages.add(cardImage5);
			otherImages.add(cardImage6);
			otherImages.add(cardImage8);
			otherLayouts.add(cardLayout1);
			otherLayouts.add(cardLayout2);
			otherLayouts.add(cardLayout3);
			otherLayouts.add(cardLayout4);
			otherLayouts.add(cardLayout5);
			otherLayouts.add(cardLayout6);
			otherLayouts.add(cardLayout8);
			otherTexts.add(cardText1);
			otherTexts.add(cardText2);
			otherTexts.add(cardText3);
			otherTexts.add(cardText4);
			otherTexts.add(cardText5);
			otherTexts.add(cardText6);
			otherTexts.add(cardText8);
			cardImage1.setClickable(false);
			cardImage2.setClickable(false);
			cardImage3.setClickable(false);
			cardImage4.setClickable(false);
			cardImage5.setClickable(false);
			cardImage6.setClickable(false);
			cardImage8.setClickable(false);
			cardImage7.setClickable(false);
			sendCardSelection("7");
			break;
		}
		case R.id.cardImage8: {
			otherImages.add(cardImage1);
			otherImages.add(cardImage2);
			otherImages.add(cardImage3);
			otherImages.add(cardImage4);
			otherImages.add(cardImage5);
			otherImages.add(cardImage6);
			otherImages.add(cardImage7);
			otherLayouts.add(cardLayout1);
			otherLayouts.add(cardLayout2);
			otherLayouts.add(cardLayout3);
			otherLayouts.add(cardLayout4);
			otherLayouts.add(cardLayout5);
			otherLayouts.add(cardLayout6);
			otherLayouts.add(cardLayout7);
			otherTexts.add(cardText1);
			otherTexts.add(cardText2);
			otherTexts.add(cardText3);
			otherTexts.add(cardText4);
			otherTexts.add(cardText5);
			otherTexts.add(cardText6);
			otherTexts.add(cardText7);
			cardImage1.setClickable(false);
			cardImage2.setClickable(false);
			cardImage3.setClickable(false);
			cardImage4.setClickable(false);
			cardImage5.setClickable(false);
			cardImage6.setClickable(false);
			cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			sendCardSelection("8");
			break;
		}
		case R.id.resetButton: {
			// The reset button is disabled before the slide-in starts, so repeated taps cannot
			// start overlapping reset animations.
			resetButton.setClickable(false);
			resetCardLayout();
			break;
		}
		}

	}

	/**
	 * Plays the scale_hide_in animation on the tapped card. The listener gets the target layout
	 * and label so the face can be swapped in when the animation ends.
	 */
	private void animateCardReveal(final View view, final RelativeLayout targetLayout, final TextView labelText) {
		if (currentCard != null) {
			Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_hide_in);
			hideAnimation.setAnimationListener(new RevealAnimationListener(this, view, targetLayout, labelText));
			view.startAnimation(hideAnimation);
			// The user-info update is broadcast as soon as the animation starts, without waiting
			// for it to end, and only when App reports a connection.
			sendUpdateBroadcast();
		}
	}

	private void sendUpdateBroadcast() {
		if (App.isConnected()) {
			Intent intent = new Intent(BroadcastActions.UPDATE_USER_INFO);
			sendBroadcast(intent);
		}
	}

	/**
	 * Joins the names of every selected card, each followed by a space. For example, cards "A" and
	 * "B" give "A B ".
	 */
	final void updateMarqueeText() {
		String marData = "";
		for (CardInfo card : (ArrayList<CardInfo>) selectedCards) {
			marData += card.getName() + " ";
		}
		
		// An empty marquee takes the joined names directly. Otherwise a scroll is already showing
		// text, so the names are stored in marqueeSuffix with a leading space, for example " A B
		// ".
		if (marqueeText.getText().toString().length() == 0) {
			marqueeText.setText(marData);
		} else {
			this.marqueeSuffix = " " + marData;
		}
		
		// Scrolling is started only when idle, so adding names during a scroll does not restart it
		// from the beginning.
		if (!marqueeText.isScrolling()) {
			marqueeText.startScroll();
		}
	}

	/**
	 * Asks for the card data to be refreshed; nothing is sent while App reports no connection.
	 */
	private void sendRefreshBroadcast() {
		if (App.isConnected()) {
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.REFRESH_CARDS);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Hides the seven cards that were not chosen. It needs all three lists and cardList to be
	 * non-empty, otherwise no animation runs.
	 */
	private void animateHiddenCards(ArrayList otherImages, final ArrayList otherLayouts, final ArrayList otherTexts) {
		if (otherImages.size() > 0 && otherImages != null && otherLayouts.size() > 0 && otherLayouts != null && otherTexts.size() > 0 && otherTexts != null
				&& cardList != null && cardList.size() > 0) {
			// One Animation object is started on every image in the loop, and a single listener
			// holds the layout, text and image lists for when it ends.
			Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_hide_in);
			hideAnimation.setAnimationListener(new HiddenCardsAnimationListener(this, otherLayouts, otherTexts, otherImages));
			for (int i = 0; i < otherImages.size(); i++) {
				ImageView image = (ImageView) otherImages.get(i);
				image.startAnimation(hideAnimation);
			}
		}
	}

	/**
	 * When connected, shows a loading dialog and broadcasts SELECT_CARD with the one-based slot
	 * string under the key "cardIndex"; the answer is expected as SELECT_CARD_RESULT on
	 * stateReceiver.
	 */
	private void sendCardSelection(String index) {
		if (App.isConnected()) {
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.SELECT_CARD);
			intent.putExtra("cardIndex", index);
			sendBroadcast(intent);
		} else {
			// When offline, nothing is sent, so the cards locked by onClick are unlocked here to
			// let the user tap again.
			cardImage1.setClickable(true);
			cardImage2.setClickable(true);
			cardImage3.setClickable(true);
			cardImage4.setClickable(true);
			cardImage5.setClickable(true);
			cardImage6.setClickable(true);
			cardImage7.setClickable(true);
			cardImage8.setClickable(true);	
		}
	}

	/**
	 * Broadcasts RESET_CARDS only when App reports a connection; onDestroy sends it as the screen
	 * goes away.
	 */
	private void sendResetBroadcast() {
		if (App.isConnected()) {
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.RESET_CARDS);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resources are released after the base onDestroy, and the activity recorder logs the
		// destruction with true, where onStop logs false.
		releaseResources();
		App.get(this).getActivityRecorder().record(true, "ChooiceCardActivity");
		if (resetRunnable != null) {
			// Removing resetRunnable here keeps handler from running it against an activity that
			// has already been destroyed.
			handler.removeCallbacks(resetRunnable);
		}
		sendResetBroadcast();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes to the front it asks for fresh card data and user info, then
		// redraws through refreshViews.
		sendRefreshBroadcast();
		sendUpdateBroadcast();
		refreshViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the record(true, ...) call in onDestroy; both use the class name as the key.
		App.get(this).getActivityRecorder().record(false, "ChooiceCardActivity");
	}

	/**
	 * Passing null stops the scroll before detaching, so a closing screen leaves no marquee
	 * running. marqueeText is null until initViews runs, and then nothing is done.
	 */
	private void setMarqueeListener(MarqueeListener listener) {
		if (marqueeText != null) {
			if (listener == null) {
				marqueeText.stopScroll();
			}
			marqueeText.setListener(listener);
		}
	}
	
	private void showCardBackground(final View view) {
		view.setBackgroundResource(R.drawable.huanka_background);
		// The second step runs 300 ms later on a new Handler of the calling thread. It is separate
		// from the handler field, so removeCallbacks on that field does not cancel it.
		new Handler().postDelayed(new BackgroundRunnable(this, view), 300);
	}
}
