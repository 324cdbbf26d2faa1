/*
 * Runs an eight-card pick game screen: the player deals the cards with the shuffle image, taps
 * one, and a choose request goes out as a broadcast; the picked card's reward is then revealed
 * and, two seconds later, the rewards of the other seven. All exchange with the rest of the app
 * uses broadcasts: requests go out only when App.isSendDataEnable() is true, and one receiver
 * handles the choose result, the join result, the scrolling results feed and the gold and silver
 * balances. Card taps do nothing until a join result arrives, because that is when click listeners
 * are attached. The view lists built in onClick are paired by index with cardItems once the picked
 * card's item is removed.
 */
package com.elvavan.cnmeach.module.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.MarqueeText;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.ChooiceCardInfo;
import net.dalrira.ChooiceCardInfoItem;

/**
 * Serves as the click listener for the close button, all eight card images and the shuffle image,
 * and is wired up by setListeners only after the join result.
 */
public class ChooiceCardActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * What value of a Handler message that makes handleMessage append text to the marquee.
	 */
	private static final int EVENT_MARQUEE_TEXT = 1;
	/**
	 * What value of the message that carries the gold and silver balance strings from the receiver
	 * to handleMessage.
	 */
	private static final int UPDATE_CURRENCY = 2;
	/**
	 * Key passed to App.registerActivity and to both bitmap cache trims, so those calls all refer
	 * to this screen.
	 */
	private final String tag = "ChooiceCardActivity";
	private FrameLayout contentFrame;
	private MarqueeText marqueeText;
	/**
	 * Latest batch of feed entries from the dynamic result broadcast; it is cleared and refilled
	 * on each non-empty batch, never appended to.
	 */
	private ArrayList<ChooiceCardInfo> messageList = new ArrayList<ChooiceCardInfo>();
	private Button closeButton;
	private ImageView cardImage1,cardImage2,cardImage3,cardImage4,cardImage5,cardImage6,cardImage7,cardImage8,shuffleImage;
	private RelativeLayout cardLayout1,cardLayout2,cardLayout3,cardLayout4,cardLayout5,cardLayout6,cardLayout7,cardLayout8;
	private TextView cardRewardText1,cardRewardText2,cardRewardText3,cardRewardText4,cardRewardText5,cardRewardText6,cardRewardText7,cardRewardText8;
	private TextView goldText,silverText;
	/**
	 * Result of the most recent choose request; revealCard reads its selected reward when the fade
	 * ends, not when the reveal starts.
	 */
	private ChooiceCardInfo cardInfo = new ChooiceCardInfo();
	/**
	 * Reward items for the cards not picked, in the order revealRemainingCards gives them to the
	 * layouts; the receiver drops the picked card's item before any reveal.
	 */
	private ArrayList<ChooiceCardInfoItem> cardItems = new ArrayList<ChooiceCardInfoItem>();
	/**
	 * Cost value taken from the join result.
	 */
	private int spendAmount;
	
	@Override
	public void finish() {
		super.finish();
		setMarqueeListener(null);
		// The receiver may already be unregistered by another exit path (this, myNoTranstionFinish
		// or onDestroy), and Android throws IllegalArgumentException when a receiver that is not
		// registered is unregistered, so the exception is caught and only printed.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		setMarqueeListener(null);
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestJoin();
		requestRechargeList();
		requestActivityData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Trims the shared bitmap cache for this tag with the flag false, while onDestroy passes
		// true.
		App.getApplication(this).getBitmapCache().trimMemory(false, tag);
	}
	
	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the receiver is registered before the layout is set and the views are
		// bound, and bindViews needs the layout from setContentRes because it looks up every view
		// by id.
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		registerCardReceiver();
		setContentRes(R.layout.activity_chooice_card);
		bindViews();
	}

	@Override
	public void loadBitmapDrawable() {
		super.loadBitmapDrawable();
	}
	
	@Override
	public void destroyBitmapDrawable() {
		// Recycles the inherited mDrawable after the base class has released its drawables.
		super.destroyBitmapDrawable();
		RecycleBitmapUtils.recycleBitmap(mDrawable);
	}
	
	@Override
	protected void onDestroy() {
		// Besides the bitmap cleanup, removes any pending reveal of the remaining cards so it
		// cannot run against a destroyed screen, and tells the game side this player is leaving.
		super.onDestroy();
		destroyBitmapDrawable();
		App.getApplication(this).getBitmapCache().trimMemory(true, tag);
		if (revealRunnable != null) {
			handler.removeCallbacks(revealRunnable);
		}
		requestExit();
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
	}

	/**
	 * Called each time a join result arrives; until then taps on the cards and the shuffle image
	 * do nothing. Setting the same listener again has no extra effect.
	 */
	private void setListeners() {
		closeButton.setOnClickListener(this);
		cardImage1.setOnClickListener(this);
		cardImage2.setOnClickListener(this);
		cardImage3.setOnClickListener(this);
		cardImage4.setOnClickListener(this);
		cardImage5.setOnClickListener(this);
		cardImage6.setOnClickListener(this);
		cardImage7.setOnClickListener(this);
		cardImage8.setOnClickListener(this);
		shuffleImage.setOnClickListener(this);
	}

	/**
	 * Card images, back layouts and reward texts are held in numbered fields; the receiver's
	 * switch and the lists in onClick pair them by that shared digit, for example cardImage4 with
	 * cardLayout4 and cardRewardText4.
	 */
	private void bindViews() {
		// Shows the left second-column content, which the layout does not show by itself.
		findViewById(R.id.layout_left_second_col_content).setVisibility(View.VISIBLE);
		closeButton = (Button) findViewById(R.id.chooicecard_close);
		marqueeText = (MarqueeText) findViewById(R.id.chooice_card_marquee_text);
		setMarqueeListener(scrollListener);
		cardImage1 = (ImageView) findViewById(R.id.card_btn_left_up);
		cardImage2 = (ImageView) findViewById(R.id.card_btn_middle_down);
		cardImage3 = (ImageView) findViewById(R.id.card_btn_right_down);
		cardImage4 = (ImageView) findViewById(R.id.card_btn_left);
		cardImage5 = (ImageView) findViewById(R.id.card_btn_right_up);
		cardImage6 = (ImageView) findViewById(R.id.card_btn_right);
		cardImage7 = (ImageView) findViewById(R.id.card_btn_middle_up);
		cardImage8 = (ImageView) findViewById(R.id.card_btn_left_down);
		shuffleImage = (ImageView) findViewById(R.id.card_shuffle_image);
		cardLayout1 = (RelativeLayout) findViewById(R.id.card_middle_up_back);
		cardLayout2 = (RelativeLayout) findViewById(R.id.card_middle_down_back);
		cardLayout3 = (RelativeLayout) findViewById(R.id.card_right_back);
		cardLayout4 = (RelativeLayout) findViewById(R.id.card_left_back);
		cardLayout5 = (RelativeLayout) findViewById(R.id.card_right_up_back);
		cardLayout6 = (RelativeLayout) findViewById(R.id.card_right_down_back);
		cardLayout7 = (RelativeLayout) findViewById(R.id.card_left_up_back);
		cardLayout8 = (RelativeLayout) findViewById(R.id.card_left_down_back);
		cardRewardText1 = (TextView) findViewById(R.id.card_left_middle_up_text_content);
		cardRewardText2 = (TextView) findViewById(R.id.card_middle_down_text_content);
		cardRewardText3 = (TextView) findViewById(R.id.card_right_down_text_content);
		cardRewardText4 = (TextView) findViewById(R.id.card_left_middle_down_text_content);
		cardRewardText5 = (TextView) findViewById(R.id.card_right_middle_up_text_content);
		cardRewardText6 = (TextView) findViewById(R.id.card_right_middle_down_text_content);
		cardRewardText7 = (TextView) findViewById(R.id.card_left_up_text_content);
		cardRewardText8 = (TextView) findViewById(R.id.card_right_up_text_content);
		silverText = (TextView) findViewById(R.id.chooicecard_silver_text);
		goldText = (TextView) findViewById(R.id.chooicecard_gold_text);
		contentFrame = (FrameLayout) findViewById(R.id.chooice_card_content_layout);
		// Starts the background frame animation on the content frame once the views are bound.
		playBackgroundAnimation(contentFrame);
	}
	
	/**
	 * Deals a fresh round: all reward backs are hidden and all card faces shown again, then each
	 * card slides in with its own delay.
	 */
	private void showCards(){
		cardLayout1.setVisibility(View.GONE);cardLayout2.setVisibility(View.GONE);
		cardLayout3.setVisibility(View.GONE);cardLayout4.setVisibility(View.GONE);
		cardLayout5.setVisibility(View.GONE);cardLayout6.setVisibility(View.GONE);
		cardLayout7.setVisibility(View.GONE);cardLayout8.setVisibility(View.GONE);
		cardImage1.setVisibility(View.VISIBLE);cardImage2.setVisibility(View.VISIBLE);
		cardImage3.setVisibility(View.VISIBLE);cardImage4.setVisibility(View.VISIBLE);
		cardImage5.setVisibility(View.VISIBLE);cardImage6.setVisibility(View.VISIBLE);
		cardImage7.setVisibility(View.VISIBLE);cardImage8.setVisibility(View.VISIBLE);
		// The second argument is a grid position, not the card digit: positions run 1 to 4 and 6
		// to 9, skipping 5, so cardImage5 uses 6 and cardImage8 uses 9, the last and
		// longest-delayed slide.
		startCardAnimation(cardImage1, createCardAnimation(1));
		startCardAnimation(cardImage2, createCardAnimation(2));
		startCardAnimation(cardImage3, createCardAnimation(3));
		startCardAnimation(cardImage4, createCardAnimation(4));
		startCardAnimation(cardImage5, createCardAnimation(6));
		startCardAnimation(cardImage6, createCardAnimation(7));
		startCardAnimation(cardImage7, createCardAnimation(8));
		startCardAnimation(cardImage8, createCardAnimation(9));
		// Drops a reveal of the remaining cards still waiting from the last pick, so it cannot
		// hide the cards that were just dealt.
		if (revealRunnable != null) {
			handler.removeCallbacks(revealRunnable);
		}
	}
	
	/**
	 * Sent from onDestroy so the game side learns this player has left.
	 */
	private void requestExit(){
		if (App.isSendDataEnable()) {
			Intent intent = new Intent();
 			intent.setAction(Events.ACTION_REQUEST_TO_EXIT_CHOOICE_CARD);
 			this.sendBroadcast(intent);
		}
	}
	
	/**
	 * Asks for the current gold and silver balances; the reply comes back as
	 * NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST.
	 */
	private void requestRechargeList(){
		if (App.isSendDataEnable()) {
			Intent intent = new Intent();
 			intent.setAction(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST);
 			this.sendBroadcast(intent);
		}
	}
	
	/**
	 * Joins the card game; the reply, NOTIFY_UI_CHOOICE_CARD_JOIN_RESULT, is what turns on the
	 * click listeners.
	 */
	private void requestJoin(){
		if (App.isSendDataEnable()) {
			Intent intent = new Intent();
 			intent.setAction(Events.ACTION_REQUEST_TO_JOIN_CHOOICE_CARD);
 			this.sendBroadcast(intent);
		}
	}
	
	/**
	 * Joins every feed message with a trailing space, so messages "a" and "b" give "a b ". An
	 * empty marquee shows the text at once; otherwise it waits in pendingText (with a leading
	 * space) until the current scroll ends. An empty messageList yields an empty string.
	 */
	private void updateMarquee(){
		String SEGMENT_SPLIT = " ";
		String message = "";
		Iterator<ChooiceCardInfo> iterator = messageList.iterator();
		ChooiceCardInfo info = null;
		while (iterator.hasNext()) {
			info = iterator.next();
			message = message+info.getMessage()+SEGMENT_SPLIT;
		}
		if (marqueeText.getText().toString().length() == 0) {
			marqueeText.setText(message);
		}else {
			pendingText = SEGMENT_SPLIT+message;
		}
		
		// Scrolling that is already running is left alone; scrollListener will pick up pendingText
		// when that pass ends.
		if (marqueeText.isRunning()) {
			return;
		}
		marqueeText.startScroll();
	}
	
	/**
	 * One receiver covers all four replies; onReceive tells them apart by action.
	 */
	private void registerCardReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_CHOOICE_CARD_RESULT);
		filter.addAction(Events.NOTIFY_UI_CHOOICE_CARD_DYNAMIC_RESULT);
		filter.addAction(Events.NOTIFY_UI_CHOOICE_CARD_JOIN_RESULT);
		filter.addAction(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
        registerReceiver(receiver, filter);
    }
	
	/**
	 * The index is sent as a string extra from "1" to "8", matching the digit of the tapped card
	 * field. When sending is off, all cards are made clickable again, because onClick has just
	 * disabled them and no result will arrive to undo that.
	 */
	private void requestChooseCard(String num){
		if(App.isSendDataEnable()){
			// The loading indicator is dismissed at the top of onReceive, for whatever broadcast
			// comes next.
			showLoadingProgress();
			Intent intent = new Intent();
 			intent.setAction(Events.ACTION_REQUEST_TO_CHOOICE_CARD);
 			intent.putExtra("cardIndex", num);
 			sendBroadcast(intent);
		}else {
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

	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			dismissLoadingProgress();
			if (Events.NOTIFY_UI_CHOOICE_CARD_RESULT.equals(action)) {
				// A null result returns early, which leaves the cards as onClick set them.
				cardInfo = (ChooiceCardInfo) intent.getSerializableExtra("cardInfo");
				if (cardInfo == null) {
					return;
				}
				cardItems = cardInfo.getCardInfoItemList();
				// An empty error code means success.
				if (TextUtils.isEmpty(cardInfo.getErrorCode())) {
					if (cardItems != null) {
						if (cardItems.size() > 0) {
							// Removes the picked card's item, so the items left line up with the
							// seven views onClick queued; picking card 4 leaves the items for
							// cards 1, 2, 3, 5, 6, 7 and 8 to pair with those views in that order.
							int selectCard = cardInfo.getSelcard();
							for (int i = 0; i < cardItems.size(); i++) {
								int number = cardItems.get(i).getNumber();
								if (selectCard == number) {
									cardItems.remove(i);
								}
							}
							// The picked number selects the card field with the same digit;
							// numbers outside 1 to 8 reveal nothing.
							switch (selectCard) {
							case 1:
								revealCard(cardImage1, cardLayout1, cardRewardText1);
								break;
							case 2:
								revealCard(cardImage2, cardLayout2, cardRewardText2);
								break;
							case 3:
								revealCard(cardImage3, cardLayout3, cardRewardText3);
								break;
							case 4:
								revealCard(cardImage4, cardLayout4, cardRewardText4);
								break;
							case 5:
								revealCard(cardImage5, cardLayout5, cardRewardText5);
								break;
							case 6:
								revealCard(cardImage6, cardLayout6, cardRewardText6);
								break;
							case 7:
								revealCard(cardImage7, cardLayout7, cardRewardText7);
								break;
							case 8:
								revealCard(cardImage8, cardLayout8, cardRewardText8);
								break;
							default:
								break;
							}
						}
					}
				}else{
					// Codes 101 and 199 each show their own centred toast; any other error code
					// shows nothing, but every error makes all eight cards clickable again so the
					// player can pick anew.
					if ("101".equals(cardInfo.getErrorCode())) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.yuanbaobuzu));
					}
					if ("199".equals(cardInfo.getErrorCode())) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.ji_xu_tiao_zhan_kong_jian_bu_zu));
					}
					
					cardImage1.setClickable(true);
					cardImage2.setClickable(true);
					cardImage3.setClickable(true);
					cardImage4.setClickable(true);
					cardImage5.setClickable(true);
					cardImage6.setClickable(true);
					cardImage7.setClickable(true);
					cardImage8.setClickable(true);
				}
			}else if (Events.NOTIFY_UI_CHOOICE_CARD_DYNAMIC_RESULT.equals(action)) {
				// A missing or empty list keeps the previous feed unchanged.
				ArrayList<ChooiceCardInfo> temp = (ArrayList<ChooiceCardInfo>) intent.getSerializableExtra("list");
				if (temp == null) {
					return;
				}
				if (temp.size() == 0) {
					return;
				}
				
				messageList.clear();
				messageList.addAll(temp);
				
				Message message = new Message();
				message.what = EVENT_MARQUEE_TEXT;
				updateMarquee();
				
			}else if (Events.NOTIFY_UI_CHOOICE_CARD_JOIN_RESULT.equals(action)) {
				// Listeners are attached before the null check, so even a join reply without data
				// enables the cards and the shuffle image.
				setListeners();
				ChooiceCardInfo joinInfo = (ChooiceCardInfo) intent.getSerializableExtra("cardInfo");
				if (joinInfo == null) {
					return;
				}
				spendAmount = joinInfo.getSpend();
			}else if (Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST.equals(action)) {
				// The gold balance comes from "gold" and the silver one from "yuanbao"; a missing
				// or empty value shows as "0".
				String gold = intent.getStringExtra("gold");
				String silver = intent.getStringExtra("yuanbao");
				if (TextUtils.isEmpty(gold)) {
					gold = "0";
				}
				if (TextUtils.isEmpty(silver)) {
					silver = "0";
				}
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("gold", gold);
				bundle.putString("silver", silver);
				msg.setData(bundle);
				msg.what = UPDATE_CURRENCY;
				// The text update goes through the handler's queue and so runs after this
				// onReceive returns.
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * Filled by onClick with the seven card images not tapped, in ascending digit order; the
	 * layouts and texts lists below hold the matching fields in the same order, and revealRunnable
	 * reads all three.
	 */
	private ArrayList<ImageView> cardImageViews = null;
	private ArrayList<RelativeLayout> cardLayouts = null;
	private ArrayList<TextView> cardRewardTexts = null;
	/**
	 * Created with no looper argument while the activity is built, so it runs on the main thread's
	 * looper.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_MARQUEE_TEXT:
				// Reads "message" from the data bundle, joins it to the current marquee text with
				// a space when that text is not empty, appends the result and selects the view.
				String message = msg.getData().getString("message");
				String originString = marqueeText.getText().toString();
				if (originString.length() > 0) {
					originString = originString + " "+message;
				}else{
					originString = originString + message;
				}
				marqueeText.append(originString);
				marqueeText.setSelected(true);
				break;
			case UPDATE_CURRENCY:
				String gold = msg.getData().getString("gold");
				String silver = msg.getData().getString("silver");
				
				// Each balance is put into its own format string resource, gold into say_hi_gold
				// and silver into say_hi_coin.
				String format = getResources().getString(R.string.say_hi_gold);
				String result = String.format(format, gold);
				goldText.setText(result);
				
				format = getResources().getString(R.string.say_hi_coin);
				result = String.format(format, silver);
				silverText.setText(result);
				break;

			default:
				break;
			}
		}
		
	};
	/**
	 * Posted by revealCard 2000 ms after the picked card's fade ends; showCards and onDestroy
	 * remove it while it is still waiting.
	 */
	Runnable revealRunnable = new Runnable(){
		@Override
		public void run() {
			revealRemainingCards(cardImageViews, cardLayouts, cardRewardTexts);
		}
	};
	
	/**
	 * Feed text waiting for the current scroll to end; scrollListener swaps it in and clears it.
	 */
	private String pendingText = "";
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		cardImageViews = new ArrayList<ImageView>();
		cardLayouts = new ArrayList<RelativeLayout>();
		cardRewardTexts = new ArrayList<TextView>();
		cardImage1.setClickable(true);cardImage2.setClickable(true);cardImage3.setClickable(true);cardImage4.setClickable(true);
		cardImage5.setClickable(true);cardImage6.setClickable(true);cardImage7.setClickable(true);cardImage8.setClickable(true);
		
		switch (id) {
		case R.id.chooicecard_close:
			finish();
			break;
		case R.id.card_btn_middle_up:
			
			cardImageViews.add(cardImage1);cardImageViews.add(cardImage2);cardImageViews.add(cardImage3);
			cardImageViews.add(cardImage4);cardImageViews.add(cardImage5);cardImageViews.add(cardImage6);cardImageViews.add(cardImage8);
			
			cardLayouts.add(cardLayout1);cardLayouts.add(cardLayout2);cardLayouts.add(cardLayout3);
			cardLayouts.add(cardLayout4);cardLayouts.add(cardLayout5);cardLayouts.add(cardLayout6);cardLayouts.add(cardLayout8);
			
			cardRewardTexts.add(cardRewardText1);cardRewardTexts.add(cardRewardText2);cardRewardTexts.add(cardRewardText3);
			cardRewardTexts.add(cardRewardText4);cardRewardTexts.add(cardRewardText5);cardRewardTexts.add(cardRewardText6);cardRewardTexts.add(cardRewardText8);
			
			cardImage1.setClickable(false);cardImage2.setClickable(false);cardImage4.setClickable(false);
			cardImage5.setClickable(false);cardImage6.setClickable(false);cardImage7.setClickable(false);cardImage3.setClickable(false);
			cardImage8.setClickable(false);
			// The tapped card_btn_middle_up view is cardImage7, so index "7" is sent, and the
			// receiver's case 7 reveals the same view.
			requestChooseCard("7");
			break;
		case R.id.card_btn_left:
			
			cardImageViews.add(cardImage1);cardImageViews.add(cardImage2);cardImageViews.add(cardImage3);cardImageViews.add(cardImage5);
			cardImageViews.add(cardImage6);cardImageViews.add(cardImage7);cardImageViews.add(cardImage8);
			
			cardLayouts.add(cardLayout1);cardLayouts.add(cardLayout2);cardLayouts.add(cardLayout3);cardLayouts.add(cardLayout5);
			cardLayouts.add(cardLayout6);cardLayouts.add(cardLayout7);cardLayouts.add(cardLayout8);
			
			cardRewardTexts.add(cardRewardText1);cardRewardTexts.add(cardRewardText2);cardRewardTexts.add(cardRewardText3);
			cardRewardTexts.add(cardRewardText5);cardRewardTexts.add(cardRewardText6);cardRewardTexts.add(cardRewardText7);cardRewardTexts.add(cardRewardText8);
			
			cardImage1.setClickable(false);cardImage2.setClickable(false);cardImage3.setClickable(false);cardImage4.setClickable(false);
			cardImage5.setClickable(false);cardImage6.setClickable(false);cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			requestChooseCard("4");
			break;
		case R.id.card_btn_middle_down:
			
			cardImageViews.add(cardImage1);cardImageViews.add(cardImage3);cardImageViews.add(cardImage4);cardImageViews.add(cardImage5);
			cardImageViews.add(cardImage6);cardImageViews.add(cardImage7);cardImageViews.add(cardImage8);
			
			cardLayouts.add(cardLayout1);
			cardLayouts.add(cardLayout3);cardLayouts.add(cardLayout4);
			cardLayouts.add(cardLayout5);cardLayouts.add(cardLayout6);
			cardLayouts.add(cardLayout7);cardLayouts.add(cardLayout8);
			
			cardRewardTexts.add(cardRewardText1);cardRewardTexts.add(cardRewardText3);cardRewardTexts.add(cardRewardText4);
			cardRewardTexts.add(cardRewardText5);
			cardRewardTexts.add(cardRewardText6);cardRewardTexts.add(cardRewardText7);cardRewardTexts.add(cardRewardText8);
			
			cardImage1.setClickable(false);cardImage2.setClickable(false);cardImage3.setClickable(false);cardImage4.setClickable(false);
			cardImage5.setClickable(false);cardImage6.setClickable(false);cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			requestChooseCard("2");
			break;
		case R.id.card_btn_right_down:
			
			cardImageViews.add(cardImage1);cardImageViews.add(cardImage2);cardImageViews.add(cardImage4);cardImageViews.add(cardImage5);
			cardImageViews.add(cardImage6);cardImageViews.add(cardImage7);cardImageViews.add(cardImage8);
			
			cardLayouts.add(cardLayout1);cardLayouts.add(cardLayout2);
			cardLayouts.add(cardLayout4);cardLayouts.add(cardLayout5);
			cardLayouts.add(cardLayout6);cardLayouts.add(cardLayout7);
			cardLayouts.add(cardLayout8);
			
			cardRewardTexts.add(cardRewardText1);cardRewardTexts.add(cardRewardText2);cardRewardTexts.add(cardRewardText4);
			cardRewardTexts.add(cardRewardText5);cardRewardTexts.add(cardRewardText6);cardRewardTexts.add(cardRewardText7);cardRewardTexts.add(cardRewardText8);
			
			cardImage1.setClickable(false);cardImage2.setClickable(false);cardImage3.setClickable(false);cardImage4.setClickable(false);
			cardImage5.setClickable(false);cardImage6.setClickable(false);cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			requestChooseCard("3");
			break;
		case R.id.card_btn_right:
			
			cardImageViews.add(cardImage1);cardImageViews.add(cardImage2);cardImageViews.add(cardImage3);cardImageViews.add(cardImage4);
			cardImageViews.add(cardImage5);cardImageViews.add(cardImage7);cardImageViews.add(cardImage8);
			
			cardLayouts.add(cardLayout1);cardLayouts.add(cardLayout2);cardLayouts.add(cardLayout3);cardLayouts.add(cardLayout4);
			cardLayouts.add(cardLayout5);
			cardLayouts.add(cardLayout7);cardLayouts.add(cardLayout8);
			cardRewardTexts.add(cardRewardText1);cardRewardTexts.add(cardRewardText2);cardRewardTexts.add(cardRewardText3);cardRewardTexts.add(cardRewardText4);
			cardRewardTexts.add(cardRewardText5);cardRewardTexts.add(cardRewardText7);cardRewardTexts.add(cardRewardText8);
			
			cardImage1.setClickable(false);cardImage2.setClickable(false);cardImage4.setClickable(false);cardImage5.setClickable(false);
			cardImage3.setClickable(false);cardImage6.setClickable(false);cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			requestChooseCard("6");
			break;
		case R.id.card_btn_right_up:
			
			cardImageViews.add(cardImage1);cardImageViews.add(cardImage2);cardImageViews.add(cardImage3);cardImageViews.add(cardImage4);
			cardImageViews.add(cardImage6);cardImageViews.add(cardImage7);cardImageViews.add(cardImage8);
			
			cardLayouts.add(cardLayout1);cardLayouts.add(cardLayout2);cardLayouts.add(cardLayout3);cardLayouts.add(cardLayout4);
			cardLayouts.add(cardLayout6);cardLayouts.add(cardLayout7);cardLayouts.add(cardLayout8);
			
			cardRewardTexts.add(cardRewardText1);cardRewardTexts.add(cardRewardText2);cardRewardTexts.add(cardRewardText3);cardRewardTexts.add(cardRewardText4);
			cardRewardTexts.add(cardRewardText6);cardRewardTexts.add(cardRewardText7);cardRewardTexts.add(cardRewardText8);
			
			cardImage1.setClickable(false);cardImage2.setClickable(false);cardImage3.setClickable(false);cardImage4.setClickable(false);
			cardImage5.setClickable(false);cardImage6.setClickable(false);cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			requestChooseCard("5");
			break;
		case R.id.card_btn_left_down:
			
			cardImageViews.add(cardImage1);cardImageViews.add(cardImage2);cardImageViews.add(cardImage3);cardImageViews.add(cardImage4);
			cardImageViews.add(cardImage5);cardImageViews.add(cardImage6);cardImageViews.add(cardImage7);
			
			cardLayouts.add(cardLayout1);cardLayouts.add(cardLayout2);cardLayouts.add(cardLayout3);cardLayouts.add(cardLayout4);
			cardLayouts.add(cardLayout5);cardLayouts.add(cardLayout6);cardLayouts.add(cardLayout7);
			
			cardRewardTexts.add(cardRewardText1);cardRewardTexts.add(cardRewardText2);cardRewardTexts.add(cardRewardText3);cardRewardTexts.add(cardRewardText4);
			cardRewardTexts.add(cardRewardText5);cardRewardTexts.add(cardRewardText6);cardRewardTexts.add(cardRewardText7);
			
			cardImage1.setClickable(false);cardImage2.setClickable(false);cardImage4.setClickable(false);cardImage3.setClickable(false);
			cardImage5.setClickable(false);cardImage6.setClickable(false);cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			requestChooseCard("8");
			break;
		case R.id.card_btn_left_up:
			
			cardImageViews.add(cardImage2);cardImageViews.add(cardImage3);cardImageViews.add(cardImage4);cardImageViews.add(cardImage5);
			cardImageViews.add(cardImage6);cardImageViews.add(cardImage7);cardImageViews.add(cardImage8);
			
			cardLayouts.add(cardLayout2);cardLayouts.add(cardLayout3);cardLayouts.add(cardLayout4);cardLayouts.add(cardLayout5);
			cardLayouts.add(cardLayout6);cardLayouts.add(cardLayout7);cardLayouts.add(cardLayout8);
			cardRewardTexts.add(cardRewardText2);cardRewardTexts.add(cardRewardText3);cardRewardTexts.add(cardRewardText4);cardRewardTexts.add(cardRewardText5);
			cardRewardTexts.add(cardRewardText6);cardRewardTexts.add(cardRewardText7);cardRewardTexts.add(cardRewardText8);
			cardImage1.setClickable(false);cardImage2.setClickable(false);cardImage3.setClickable(false);cardImage4.setClickable(false);
			cardImage5.setClickable(false);cardImage6.setClickable(false);cardImage7.setClickable(false);
			cardImage8.setClickable(false);
			requestChooseCard("1");
			break;
		// Shuffle is disabled until the deal ends; startCardAnimation turns it back on when
		// cardImage8's slide ends.
		case R.id.card_shuffle_image:
			shuffleImage.setClickable(false);
			showCards();
			break;


		default:
			break;
		}
	}
	
	/**
	 * Fades out the seven cards not picked, then shows their backs with rewards taken from
	 * cardItems by the same index. At that point cardItems must hold at least as many entries as
	 * layouts, or get(i) throws.
	 */
	private void revealRemainingCards(final ArrayList<ImageView> list,final ArrayList<RelativeLayout> layouts,final ArrayList<TextView> texts){
		
		// Empty view lists or an empty cardItems mean nothing to reveal, so the method returns and
		// the cards stay as they are.
		if (list.size() <= 0) {
			return;
		}
		
		if(list == null || layouts == null || texts == null || layouts.size() <= 0 || texts.size() <= 0){
			return;
		}
		
		if (cardItems == null) {
			return;
		}
		
		if (cardItems.size() <= 0) {
			return;
		}
		
		// One fade animation is loaded and started on every card view in the list.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.avg_card_alpha_0_1);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				
				for (int i = 0; i < layouts.size(); i++) {
					RelativeLayout layout = layouts.get(i);
					layout.setVisibility(View.VISIBLE);
					String format = getResources().getString(R.string.say_hi_coin);
					// Index i pairs the i-th queued layout and text with the i-th remaining item;
					// these rewards use the say_hi_coin format.
					String result = String.format(format, cardItems.get(i).getReward());
					TextView text = texts.get(i);
					text.setText(result);
				}
				
				for (int j = 0; j < list.size(); j++) {
					list.get(j).setVisibility(View.GONE);
				}
			}
		});
		
		for (int i = 0; i < list.size(); i++) {
			list.get(i).startAnimation(animation);
		}
		
		
	}
	
	/**
	 * Sets an animation-list drawable as the background and starts it 300 ms later, because an
	 * AnimationDrawable started during onCreate, before the view is attached to a window, may not
	 * run.
	 */
	private void playBackgroundAnimation(final View view){
		view.setBackgroundResource(R.anim.avg_step_button_click);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The cast assumes the background resource is an animation list; a null background
				// is simply not started.
				AnimationDrawable anim = (AnimationDrawable) view.getBackground();
				if (anim != null) {
					anim.start();
				}
			}
		}, 300);
	}
	
	/**
	 * Fades the picked card, then swaps it for its back showing cardInfo's selected reward, and
	 * posts revealRunnable for 2000 ms later. A null cardInfo does nothing, not even the balance
	 * refresh.
	 */
	private void revealCard(final View view, final RelativeLayout layout, final TextView textView){
		if (cardInfo == null) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.avg_card_alpha_0_1);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				String reward = String.format(getResources().getString(R.string.say_hi_coin), cardInfo.getSelecard_reward());
				textView.setText(reward);
				handler.postDelayed(revealRunnable, 2000);
			}
		});
		view.startAnimation(animation);
		// Asks for fresh balances as soon as the fade starts, not after it ends.
		requestRechargeList();
		
	}
	
	/**
	 * Builds a 300 ms linear slide for one grid position of a 3x3 grid without its centre. Each
	 * card starts offset by 0.35 of the parent's width and 0.3 of its height toward the middle and
	 * moves to its own place. Each position waits 100 ms longer: position 1 starts at once,
	 * position 9 at 700 ms, so a full deal ends at 1000 ms.
	 */
	private AnimationSet createCardAnimation(final int cardPosition){
		
		AnimationSet animationSet = new AnimationSet(true);
		long mDelayed = 0;
		TranslateAnimation translate = null;
		switch (cardPosition) {
		case 1:
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.35f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.3f, Animation.RELATIVE_TO_PARENT, 0);
			mDelayed = 0;
			break;
		case 2:
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.3f, Animation.RELATIVE_TO_PARENT, 0);
			mDelayed = 100;
			break;
		case 3:
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.35f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.3f, Animation.RELATIVE_TO_PARENT, 0);
			mDelayed = 200;
			break;
		case 4:
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.35f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
			mDelayed = 300;
			break;
		case 6:
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.35f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
			mDelayed = 400;
			break;
		case 7:
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.35f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 0);
			mDelayed = 500;
			break;
		case 8:
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 0);
			mDelayed = 600;
			break;
		case 9:
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.35f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 0);
			mDelayed = 700;
			break;
		default:
			break;
		}
		
		// Position 5 has no case and no caller passes it; every caller uses a value that sets
		// translate.
		translate.setStartOffset(mDelayed);
		translate.setDuration(300);
		animationSet.addAnimation(translate);
		animationSet.setInterpolator(new LinearInterpolator());
		
		return animationSet;
	}
	
	/**
	 * Attaches the end listener and starts the slide; only the cardImage8 slide, which starts
	 * last, re-enables the shuffle image when it ends.
	 */
	private void startCardAnimation(final View view, AnimationSet anim){
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// the last card finished dealing, allow shuffling again
				if (view.getId() == cardImage8.getId()) {
					shuffleImage.setClickable(true);
				}
			}
		});
		
		view.startAnimation(anim);
	}
	
	/**
	 * Runs when a scroll pass ends. If pendingText holds text, that text replaces the current
	 * text, with the view hidden and shown around the swap, and pendingText is cleared. Scrolling
	 * then restarts, so the feed keeps looping.
	 */
	private MarqueeText.ScrollEndListener scrollListener = new MarqueeText.ScrollEndListener() {
		
		@Override
		public void scrollEnd() {
			// Returns when scrolling is still running, so no second scroll starts.
			if (marqueeText.isRunning()) {
				return;
			}
			
			if (pendingText.length() != 0) {
				marqueeText.setVisibility(View.GONE);
				String text = marqueeText.getText().toString();
				text = pendingText;
				marqueeText.setText("");
				marqueeText.setText(text);
				pendingText = "";
				marqueeText.setVisibility(View.VISIBLE);
				marqueeText.invalidate();
			}
			
			marqueeText.startScroll();
		}
	};
	
	/**
	 * A null listener also stops scrolling; this is how finish and myNoTranstionFinish shut the
	 * marquee down. Before bindViews has run there is no marquee, so nothing happens.
	 */
	private void setMarqueeListener(MarqueeText.ScrollEndListener listener){
		if (marqueeText != null) {
			if (listener == null) {
				marqueeText.stopScroll();
			}
			marqueeText.setListener(listener);
		}
	}
}
