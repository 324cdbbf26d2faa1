/*
 * Shows the gift catalog and lets the user send a gift to the user passed in the "user" extra, or,
 * in throw-ball mode, return the chosen gift to the caller as a result. onCreate reads the intent
 * options, builds the header and list, and schedules a delayed load; it also registers a receiver
 * whose callbacks end in onDataLoaded, which fills categories and attaches the adapter to the
 * shared gifts list. The sort tabs and the category grid start order tasks with an order key, and
 * the query helpers turn that key into gift-store lookups. onSendGift checks the target and the
 * balance before it broadcasts the send; custom gifts first go through an editor, whose result
 * comes back through onActivityResult.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.SourceActivity;
import com.elvavan.cnmeach.anim.SimpleAnimationListener;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.adapter.GiftListAdapter;
import com.elvavan.cnmeach.newpack.lib.common.util.log.Logger;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.callback.HonorDataListener;
import com.elvavan.cnmeach.newpack.view.callback.MoneyChangeListener;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.ActionDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;
import net.dalrira.GiftCategory;
import net.dalrira.GiftInfo;
import net.dalrira.UserInfo;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class GiftCategoryActivity extends TitleBarActivity implements SourceActivity, HonorDataListener, MoneyChangeListener {
	/**
	 * Set in onCreate and cleared in finish; the send paths use it, after their own finish(), to
	 * close any instance it still points to.
	 */
	public static GiftCategoryActivity currentInstance = null;
	private View.OnClickListener clickListener = new GiftCategoryLeftClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new GiftItemClickListener(this);
	/**
	 * Read from the "close" extra; when true, a completed send or a blocked target also finishes
	 * NewFriendInfo.instance.
	 */
	private boolean closeAfterSend = false;
	private boolean showMenu = true;
	UserInfo targetUser;
	/**
	 * Read from the "isThrowBall" extra; only in this mode may targetUser be null, and onSendGift
	 * then hands the gift back through setResult instead of sending it.
	 */
	private boolean throwBallMode = false;
	/**
	 * Request code for the gift editor; a RESULT_OK that carries it is routed to
	 * handleImageResult.
	 */
	private final int editRequestCode = 100;
	String categoryId;
	/**
	 * Makes loadData post the delayed load at most once per instance.
	 */
	private boolean refreshScheduled = false;
	private TextView titleText7;
	View actionButton;
	private View backButton;
	private ImageView hintIcon;
	ListView listView;
	GiftListAdapter adapter;
	private GridView categoryGrid; 
	private CategoryGridAdapter categoryAdapter;
	View loadingView, emptyView;
	/**
	 * Written by onPanelShown and onPanelHidden, and read by togglePanel to choose between hiding
	 * and showing the container.
	 */
	private boolean isPanelOpen = false;
	private Animation slideOutAnimation, slideInAnimation, fadeInAnimation, fadeOutAnimation;
	private boolean directMode;
	private final int modeDefault = 0;
	private final int modeSell = 1;
	private final int modePriceUp = 2;
	private final int modePriceDown = 3;
	/**
	 * Tracks the last applied tab so applySortMode can skip repeat clicks; selectCategory sets it
	 * to modePriceDown, which no tab case handles.
	 */
	private int sortMode = modeDefault;
	/**
	 * Direction of the next price request; applySortMode flips it after each price click, and the
	 * default and sell modes reset it to true.
	 */
	boolean ascending = true;
	private final String normalColor = "#ffffff";
	private final String selectedColor = "#ff9a17";
	/**
	 * The list instance that onDataLoaded gives to GiftListAdapter; other methods refill it in
	 * place so the adapter keeps seeing the same object.
	 */
	private ArrayList gifts = new ArrayList();
	/**
	 * Gifts collected before categories arrive; onDataLoaded moves them into gifts and then sets
	 * this to null, so its size check expects a non-null list on that call.
	 */
	ArrayList pendingGifts = new ArrayList();
	private GiftInfo pendingGift;
	/**
	 * Refilled by onDataLoaded, after which initCategoryGrid puts an "all" entry at index 0.
	 */
	ArrayList categories = new ArrayList();// GiftCategory
	/**
	 * Passed as the step to showInsufficientDialog for virtual-currency gifts; any other step
	 * selects the real-currency message.
	 */
	private final int codeCredit = 602;
	private final int codeAlternate = 608;
	/**
	 * The initial -1 marks "not yet known"; updateCountLabels shows any value below 1 as 0, and
	 * initViews subtracts lowerBound from the price.
	 */
	long lowerBound = -1, upperBound = -1;
	/**
	 * Price of the gift last handled by onSendGift, kept as text so the dialog helpers can rebuild
	 * the shortfall from it.
	 */
	private String amountText = "0";
	ArrayList categoryGifts = new ArrayList();
	private float touchStartX = 0.0F;
	private float touchStartY = 0.0F;
	private SimpleAnimationListener slideInListener = new SlideInAnimationListener(this);
	private SimpleAnimationListener fadeOutListener = new FadeOutAnimationListener(this);
	/**
	 * The query helpers match only the empty, sell, price-up and price-down keys; orderByPrice or
	 * any other key matches none of them.
	 */
	private final String orderNone = "";
	private final String orderBySell = "ORDER_BY_SELL";
	private final String orderByPriceUp = "ORDER_BY_PRICE_UP";
	private final String orderByPriceDown = "ORDER_BY_PRICE_DOWN";
	private final String orderByPrice = "ORDER_BY_PRICE";
	String searchKeyword = "";

	/**
	 * Starts an order task for the chosen tab and restyles all three tabs. A repeat click on the
	 * same tab does nothing, except on the price tab. For example, the first price click with
	 * ascending true requests ORDER_BY_PRICE_UP, shows the up arrow and sets ascending to false,
	 * so the next click requests ORDER_BY_PRICE_DOWN. modePriceDown has no case, so for that mode
	 * only the stored mode and the scroll position change.
	 */
	private void applySortMode(int sortMode) {
		// the price tab may be clicked again to flip the price direction
		if (this.sortMode != sortMode || sortMode == modePriceUp) {
			switch (sortMode) {
			case modeDefault:
				ascending = true;
				new GiftOrderTask(this).start(orderNone);
				setTextColor(R.id.gift_center_tv_currency, selectedColor);
				setTextColor(R.id.gift_center_tv_hot, normalColor);
				setTextColor(R.id.gift_center_tv_price, normalColor);

				setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_white_up);
				setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_white_hot);
				setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_white_point);

				hideView(R.id.gift_center_iv_price_descrip);
				break;
			case modePriceUp:
				int resId;
				if (ascending) {
					resId = R.drawable.gift_center_title_yellow_driection_up;
					new GiftOrderTask(this).start(orderByPriceUp);
				} else {
					resId = R.drawable.gift_center_title_yellow_driection_down;
					new GiftOrderTask(this).start(orderByPriceDown);
				}

				adapter.setFilteredGifts((ArrayList) null);

				setImageResource(R.id.gift_center_iv_price_descrip, resId);
				showView(R.id.gift_center_iv_price_descrip);

				setTextColor(R.id.gift_center_tv_price, selectedColor);
				setTextColor(R.id.gift_center_tv_currency, normalColor);
				setTextColor(R.id.gift_center_tv_hot, normalColor);

				setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_gray_up);
				setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_white_hot);
				setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_yellow_point);

				// Flipped only after the request has been sent, so the arrow set above matches the
				// order just requested.
				ascending = !ascending;
				break;
			case modeSell:
				ascending = true;
				new GiftOrderTask(this).start(orderBySell);

				adapter.setFilteredGifts((ArrayList) null);

				setTextColor(R.id.gift_center_tv_hot, selectedColor);
				setTextColor(R.id.gift_center_tv_currency, normalColor);
				setTextColor(R.id.gift_center_tv_price, normalColor);

				setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_gray_up);
				setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_yellow_hot);
				setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_white_point);

				hideView(R.id.gift_center_iv_price_descrip);
				break;
			}

			this.sortMode = sortMode;
			// Scrolls back to the top so the start of the newly ordered list is visible.
			listView.setSelection(0);
		}
	}

	/**
	 * Replaces the contents of the adapter's own gifts list, rather than swapping in a new list,
	 * and then tells the adapter about the new category subset.
	 */
	private void updateGiftList(ArrayList orderedGifts, ArrayList currentCategoryGifts) {
		gifts.clear();
		gifts.addAll(orderedGifts);
		adapter.setCategoryGifts(currentCategoryGifts);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs only when the category id changes; while categoryId is empty, every pick runs,
	 * including a repeat pick. A category with an id starts a category order task with no order
	 * key. A category without an id clears categoryGifts, falls back to the default order over all
	 * gifts and shows the empty label.
	 */
	private void selectCategory(GiftCategory selectedCategory) {
		if (TextUtils.isEmpty(categoryId) || !categoryId.equals(selectedCategory.getId())) {
			categoryId = selectedCategory.getId();
			setTitleLabel(selectedCategory.getName());
			setText(titleText7, selectedCategory.getName());

			if (!TextUtils.isEmpty(categoryId)) {
				resetTabColors();
				setTextColor(R.id.gift_center_tv_currency, selectedColor);
				setTextColor(R.id.gift_center_tv_hot, normalColor);
				setTextColor(R.id.gift_center_tv_price, normalColor);
				searchKeyword = "";
				new CategoryGiftOrderTask(this).start(orderNone);
				// modePriceDown matches no tab, so the next tab click always passes
				// applySortMode's change check; for example, pressing the default tab right after
				// picking a category reorders again instead of being ignored.
				sortMode = modePriceDown;
			} else {
				categoryGifts.clear();
				// Turns an empty id into null, so later checks with TextUtils.isEmpty treat both
				// alike.
				categoryId = null;
				applySortMode(modeDefault);
				showView(R.id.empty_label_view);
			}
		}
	}

	/**
	 * lowerBound fills gift_rcount and upperBound fills gift_lcount, and any value below 1 shows
	 * as 0; for example, the initial -1 is displayed as "0".
	 */
	final void updateCountLabels() {
		setViewText(R.id.gift_rcount, new StringBuilder(String.valueOf(this.lowerBound < 1L ? 0L : this.lowerBound)).toString());
		setViewText(R.id.gift_lcount, new StringBuilder(String.valueOf(this.upperBound < 1L ? 0L : this.upperBound)).toString());
	}

	private void setupScrollListener() {
		this.listView.setOnScrollListener(new GiftListScrollListener(this));
	}

	/**
	 * Also looks up the loading and empty views, so it must run after setContentLayout; only the
	 * slide-in and fade-out animations get listeners.
	 */
	private void loadAnimations() {
		loadingView = findViewById(R.id.gift_category_loading);
		emptyView = findViewById(R.id.empty_label_view);
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		slideInAnimation.setAnimationListener(slideInListener);
		fadeOutAnimation.setAnimationListener(fadeOutListener);
	}

	/**
	 * Reads the launch extras; without a user outside throw-ball mode it throws
	 * IllegalArgumentException, which ends onCreate before the views and data are set up.
	 */
	private void applyConfig() {
		Intent netIntent = getIntent();
		targetUser = (UserInfo) netIntent.getSerializableExtra("user");
		closeAfterSend = netIntent.getBooleanExtra("close", false);
		showMenu = netIntent.getBooleanExtra("showMenu", true);
		throwBallMode = netIntent.getBooleanExtra("isThrowBall", false);
		directMode = netIntent.getBooleanExtra("direct", false);

		if (!throwBallMode && (targetUser == null)) {
			throw new IllegalArgumentException("user can't be empty");
		}
	}

	/**
	 * Hides the default title bar and adds an inflated header with its own back and catalog
	 * buttons, then wires the list's click, touch and scroll handlers and the click on the gift
	 * count layout.
	 */
	private void registerActions() {
		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);

		View v = App.layoutInflater.inflate(R.layout.act_gift_category_header, null);
		titleText7 = (TextView) v.findViewById(R.id.gift_center_tv_titel);
		actionButton = v.findViewById(R.id.gift_center_iv_catalog);
		backButton = v.findViewById(R.id.top_left);
		setClickListener(backButton, new HeaderBackClickListener(this));
		setClickListener(actionButton, new CatalogClickListener(this));
		addHeaderView(v);

		setTitleRes(R.string.beautygift_gift_gift_center);
		setActionDrawable(R.drawable.nav_setting_button_selector, 2);
		setLeftImageMode(false);
		setLeftImage(R.drawable.top_back);
		setLeftClickListener(clickListener);

		hintIcon = (ImageView) findViewById(R.id.ivFeedHint1);
		listView = (ListView) findViewById(R.id.gift_category_list);
		// A cache color hint of 0 makes the list draw its scroll cache transparently over the
		// background.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(itemClickListener);
		listView.setVisibility(View.VISIBLE);
		listView.setOnTouchListener(new GiftListTouchListener(this));
		setupScrollListener();
		bindBackButton();
		v.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this, v));
	}

	/**
	 * The first call posts DelayedLoadRunnable on a main-thread Handler after 500 ms; later calls
	 * skip posting but still register the receiver and attach the list.
	 */
	private void loadData() {
		if (!refreshScheduled) {
			refreshScheduled = true;
			new Handler().postDelayed(new DelayedLoadRunnable(this), 500);
		}
		registerGiftReceiver();
		attachListView(listView);
	}

	private void bindBackButton() {
		setViewClickListener(R.id.gift_count_layout, new GiftCountClickListener(this));
	}

	final void togglePanel() {
		if (isPanelOpen) {
			hideContainer();
		} else {
			showContainer();
		}
	}

	/**
	 * Builds a new category grid from the categories list and puts the localized "all" entry,
	 * which has only a name set, at index 0. onDataLoaded clears the list before calling this, so
	 * each load ends with a single "all" entry.
	 */
	private void initCategoryGrid() {
		View myView = LayoutInflater.from(this).inflate(R.layout.gift_cat_layout, null);
		categoryGrid = (GridView) myView.findViewById(R.id.gift_category_grid);
		GiftCategory c = new GiftCategory();
		c.setName(getString(R.string.beautygift_gift_all));
		categories.add(0, c);
		categoryAdapter = new CategoryGridAdapter(this, this, categories);
		categoryGrid.setAdapter(categoryAdapter);
		setBackEnabled(false);
		categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
		setAnimatedView(myView);
		bindTabClicks();
	}

	private void bindTabClicks() {
		setViewClickListener(R.id.gift_center_tl_currency, new CurrencyTabClickListener(this));
		setViewClickListener(R.id.gift_center_tl_hot, new HotTabClickListener(this));
		setViewClickListener(R.id.gift_center_tl_price, new PriceTabClickListener(this));
	}

	/**
	 * Puts all three tabs in their unselected style and hides the price direction arrow.
	 */
	private void resetTabColors() {
		setTextColor(R.id.gift_center_tv_currency, normalColor);
		setTextColor(R.id.gift_center_tv_hot, normalColor);
		setTextColor(R.id.gift_center_tv_price, normalColor);

		setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_white_up);
		setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_white_hot);
		setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_white_point);
		hideView(R.id.gift_center_iv_price_descrip);
	}

	/**
	 * Same as resetTabColors, except that the currency tab text is highlighted.
	 */
	private void highlightAllTab() {
		setTextColor(R.id.gift_center_tv_currency, selectedColor);
		setTextColor(R.id.gift_center_tv_hot, normalColor);
		setTextColor(R.id.gift_center_tv_price, normalColor);

		setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_white_up);
		setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_white_hot);
		setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_white_point);
		hideView(R.id.gift_center_iv_price_descrip);
	}

	private BroadcastReceiver giftReceiver = new GiftCategoryReceiver(this);

	/**
	 * Listens for the gift list, category, send result, balance and new message broadcasts; finish
	 * unregisters the receiver.
	 */
	private void registerGiftReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_GIFT_LIST);
		filter.addAction(BroadcastActions.ACTION_GIFT_CATEGORIES);
		filter.addAction(BroadcastActions.ACTION_SEND_GIFT_RESULT);
		filter.addAction(BroadcastActions.ACTION_MONEY_CHANGED);
		filter.addAction(BroadcastActions.ACTION_GOLD_CHANGED);
		filter.addAction(BroadcastActions.ACTION_NEW_MESSAGE_HINT);
		registerReceiver(giftReceiver, filter);
	}

	/**
	 * The amount in the message comes from initViews, which is the price minus lowerBound; for
	 * example, amountText "50" with lowerBound 20 formats 30. App.useNewDialog chooses between the
	 * older two-button ActionDialog and ConfirmDialog, which has only a confirm listener.
	 */
	final void showConfirmDialog() {
		String pattern = getResources().getString(R.string.beautygift_gift_need_more_token);
		int juba = initViews();
		String body = String.format(pattern, juba);
		if (!App.useNewDialog) {
			ActionDialog actionDialog = new ActionDialog(this, false, false, getResources().getString(R.string.beautygift_gift_title_charge), body, null);
			actionDialog.setButtonText(getString(R.string.beautygift_gift_tips1));
			actionDialog.setIcon(R.drawable.reward);
			actionDialog.setPositiveListener(new ChargeDialogPositiveListener(this, actionDialog));
			actionDialog.setNegativeListener(new ChargeDialogNegativeListener(this, actionDialog));
			actionDialog.show();
		} else {
			ConfirmDialog confirmDialog = ConfirmDialog.create(this, false);
			confirmDialog.setTitle(getString(R.string.beautygift_gift_title_charge));
			confirmDialog.setMessage(body);
			confirmDialog.setConfirmListener(new ChargeConfirmListener(this, confirmDialog));
			confirmDialog.show();
		}
	}

	/**
	 * Refills categories before building the grid, so the "all" entry is added to the fresh list.
	 * The adapter is created only here, and only when pending gifts exist. The grid adapter is
	 * notified and CategoryGridReadyRunnable is posted after the loading view is dismissed.
	 */
	private void onDataLoaded(ArrayList tmpArrayList) {
		categories.clear();

		if (tmpArrayList != null) {
			categories.addAll(tmpArrayList);
		}

		listView.setVisibility(View.VISIBLE);
		if (pendingGifts.size() > 0) {
			gifts.clear();
			gifts.addAll(pendingGifts);
			pendingGifts.clear();
			pendingGifts = null;
			adapter = new GiftListAdapter(gifts, this, this);
			adapter.setDirect(directMode);
			adapter.setSendListener(this);
			adapter.setThrowBall(throwBallMode);
			adapter.setSource("GiftCategoryActivity");
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			highlightAllTab();
		}

		dismissLoading();

		// init gift category grid view
		initCategoryGrid();
		setSourceActivity((SourceActivity) this);
		categoryAdapter.notifyDataSetChanged();
		postTask(new CategoryGridReadyRunnable(this));
	}

	/**
	 * Like updateGiftList, but leaves the adapter's category subset unchanged.
	 */
	private void refreshGifts(ArrayList gifts) {
		this.gifts.clear();
		this.gifts.addAll(gifts);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Maps an order key to a gift-store query; an empty key returns all gifts, and a key that
	 * matches nothing returns null.
	 */
	private ArrayList queryGiftsByOrder(String orderBy) {
		ArrayList gifts = null;
		if (TextUtils.isEmpty(orderBy)) {
			gifts = App.giftStore.getAllGifts();
		} else if (orderBy.equals(orderBySell)) {
			gifts = App.giftStore.getGiftsBySales();
		} else if (orderBy.equals(orderByPriceUp)) {
			gifts = App.giftStore.getGiftsByPrice(true);
		} else if (orderBy.equals(orderByPriceDown)) {
			gifts = App.giftStore.getGiftsByPrice(false);
		}

		return gifts;
	}

	/**
	 * setContentLayout has to come before loadAnimations and registerActions, because both look up
	 * views in that layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "GiftCategoryActivity");
		setContentLayout(R.layout.act_gift_category);
		currentInstance = this;
		applyConfig();
		loadAnimations();
		initTitleBar();
		registerActions();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the balance on every resume, so a balance that changed on another screen shows
		// here.
		sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_MONEY));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reports the screen as hidden but not destroyed; onDestroy reports it again with true.
		App.from((Context) this).getActivityMonitor().onActivityHidden(false, "GiftCategoryActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		App.from((Context) this).getActivityMonitor().onActivityHidden(true, "GiftCategoryActivity");
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * for example on a second finish call, so the exception is caught and logged.
	 */
	@Override
	public void finish() {
		super.finish();
		currentInstance = null;
		try {
			unregisterReceiver(giftReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the editor's result into a send broadcast with the file id, text and voice length. The
	 * jid comes from the gift, which onSendGift set to the target's jid before the editor was
	 * opened. Nothing is sent while offline.
	 */
	private void handleImageResult(Intent netIntent) {
		String fileId = netIntent.getStringExtra("fileid");
		String txt = netIntent.getStringExtra("txt");
		GiftInfo gift = (GiftInfo) netIntent.getSerializableExtra("gift");
		Logger.debug("fileid " + fileId);
		Logger.debug("txt " + txt);
		if (App.isConnected()) {
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_SEND_GIFT);
			intent.putExtra("id", gift.getId());
			intent.putExtra("jid", gift.getJid());
			intent.putExtra("notice", gift.isNotice());
			intent.putExtra("fileid", fileId);
			intent.putExtra("txt", txt);
			intent.putExtra("voclen", gift.getVoiceLength());
			sendBroadcast(intent);

			if (closeAfterSend) {
				finish();
				if (currentInstance != null) {
					currentInstance.finish();
				}
				if (NewFriendInfo.instance != null) {
					NewFriendInfo.instance.finish();
				}
			} else {
				reloadBalance();
			}
		}
	}

	/**
	 * Walks from the last character to the first and rejects anything outside ASCII '0'..'9'; an
	 * empty string returns true.
	 */
	private boolean isNumeric(String s) {
		for (int i = s.length(); --i >= 0;) {
			int chr = s.charAt(i);
			if (chr < 48 || chr > 57) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Sets the tab styles for an order key without starting a task or changing sortMode; the two
	 * price keys also leave ascending unchanged.
	 */
	private void applyOrder(String order) {
		resetTabColors();
		if (orderNone.equals(order)) {
			ascending = true;
			setTextColor(R.id.gift_center_tv_currency, selectedColor);
			setTextColor(R.id.gift_center_tv_hot, normalColor);
			setTextColor(R.id.gift_center_tv_price, normalColor);

			setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_white_up);
			setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_white_hot);
			setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_white_point);

			hideView(R.id.gift_center_iv_price_descrip);
		} else if (orderBySell.equals(order)) {
			ascending = true;
			setTextColor(R.id.gift_center_tv_hot, selectedColor);
			setTextColor(R.id.gift_center_tv_currency, normalColor);
			setTextColor(R.id.gift_center_tv_price, normalColor);

			setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_gray_up);
			setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_yellow_hot);
			setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_white_point);

			hideView(R.id.gift_center_iv_price_descrip);
		} else if (orderByPriceUp.equals(order)) {
			setImageResource(R.id.gift_center_iv_price_descrip, R.drawable.gift_center_title_yellow_driection_up);
			showView(R.id.gift_center_iv_price_descrip);

			setTextColor(R.id.gift_center_tv_price, selectedColor);
			setTextColor(R.id.gift_center_tv_currency, normalColor);
			setTextColor(R.id.gift_center_tv_hot, normalColor);

			setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_gray_up);
			setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_white_hot);
			setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_yellow_point);
		} else if (orderByPriceDown.equals(order)) {
			setImageResource(R.id.gift_center_iv_price_descrip, R.drawable.gift_center_title_yellow_driection_down);
			showView(R.id.gift_center_iv_price_descrip);

			setTextColor(R.id.gift_center_tv_price, selectedColor);
			setTextColor(R.id.gift_center_tv_currency, normalColor);
			setTextColor(R.id.gift_center_tv_hot, normalColor);

			setImageResource(R.id.gift_center_iv_currency, R.drawable.gift_center_title_gray_up);
			setImageResource(R.id.gift_center_iv_hot, R.drawable.gift_center_title_white_hot);
			setImageResource(R.id.gift_center_iv_price, R.drawable.gift_center_title_yellow_point);
		}
	}

	/**
	 * A codeCredit step uses the virtual-currency message and shortfall; any other step, such as
	 * 821 from onSendGift, uses the real-currency ones.
	 */
	private void showInsufficientDialog(int step) {
		String pattern = getResources().getString(R.string.beautygift_gift_need_more_token);
		boolean paying;
		if (step == codeCredit) {
			pattern = getResources().getString(R.string.beautygift_gift_dialog_message);
			paying = true;
		} else {
			paying = false;
		}
		String body = String.format(pattern, getRequiredAmount(paying));
		if (!App.useNewDialog) {
			ActionDialog actionDialog = new ActionDialog(this, false, false, getResources().getString(R.string.beautygift_gift_title_charge), body, null);
			actionDialog.setButtonText(getString(R.string.beautygift_gift_tips1));
			actionDialog.setIcon(R.drawable.reward);
			actionDialog.setPositiveListener(new ShortfallDialogPositiveListener(this, actionDialog));
			actionDialog.setNegativeListener(new ShortfallDialogNegativeListener(this, actionDialog));
			actionDialog.show();
		} else {
			ConfirmDialog confirmDialog = ConfirmDialog.create(this, false);
			confirmDialog.setMessage(body);
			confirmDialog.setTitle(getString(R.string.beautygift_gift_title_charge));
			confirmDialog.setConfirmListener(new ShortfallConfirmListener(this, confirmDialog));
			confirmDialog.show();
		}
	}

	/**
	 * Records analytics and, while online, checks the target: an expired or banned account gets a
	 * toast and stops here. Otherwise the price is checked against the balance for the gift's
	 * currency. Custom gifts go to the editor; other gifts are broadcast at once. With no target
	 * jid, throw-ball mode returns the gift to the caller; outside it, a failure toast is shown.
	 */
	@Override
	public void onSendGift(final GiftInfo gift, boolean free, boolean sharedInfo) {
		if (gift != null) {
			Analytics.onEvent(this, "SEND_GIFT", new String[] { "礼物ID", "是否免费", "是否全站通告" }, new String[] { gift.getId(), "free".equals(gift.getPayType()) ? "是" : "否", free ? "是" : "否" });
			if (App.isConnected()) {
				try {
					if ((targetUser != null) && !TextUtils.isEmpty(targetUser.getJid())) {
						if (targetUser != null) {
							if (targetUser.expired) {
								ToastManager.getInstance().showToast(getString(R.string.beautygift_gift_expired_account));
								if (closeAfterSend) {
									finish();
									if (currentInstance != null) {
										currentInstance.finish();
									}
									if (NewFriendInfo.instance != null) {
										NewFriendInfo.instance.finish();
									}
								}
								return;
							} else {
								if (targetUser.isBanned()) {
									ToastManager.getInstance().showToast(getString(R.string.beautygift_gift_beizengting_account));
									if (closeAfterSend) {
										finish();
										if (currentInstance != null) {
											currentInstance.finish();
										}
										if (NewFriendInfo.instance != null) {
											NewFriendInfo.instance.finish();
										}
									}
									return;
								}
							}
						}
						// Uses the price for App.priceKey when it parses and otherwise falls back
						// to the base price; if that also fails, the outer catch logs the
						// exception and nothing is sent.
						int needAmount = 0;
						try {
							needAmount = Integer.parseInt(gift.getPriceFor(App.priceKey));
						} catch (NumberFormatException e) {
							needAmount = Integer.parseInt(gift.getPrice());
						}
						amountText = new StringBuilder(String.valueOf(needAmount)).toString();
						// Starts as the real-currency step and becomes codeCredit for
						// virtual-currency gifts; it only decides which message
						// showInsufficientDialog shows.
						int limit = 821;
						boolean require = false;
						if (gift.getCurrencyType().equals(GiftInfo.VIRTUAL_CURRENCY)) {
							limit = codeCredit;
							require = BetValidator.hasEnoughVirtual(needAmount);
						} else {
							require = BetValidator.hasEnoughReal(needAmount);
						}

						if (require) {
							if (gift.isCustom()) {
								Intent editIntent = new Intent(GiftCategoryActivity.this, EditGiftAcitivty.class);
								// The free argument becomes the gift's notice flag, and the
								// target's jid is stored on the gift so that handleImageResult can
								// address the send later.
								gift.setNotice(free);
								gift.setJid(targetUser.getJid());
								gift.setNotice(free);
								editIntent.putExtra("gift", gift);
								launchForResult(editIntent, editRequestCode);
							} else {
								Intent intent = new Intent();
								intent.setAction(BroadcastActions.ACTION_SEND_GIFT);
								intent.putExtra("id", gift.getId());
								intent.putExtra("jid", targetUser.getJid());
								intent.putExtra("notice", free);
								sendBroadcast(intent);
								// Keeps the sent gift and requests a fresh balance, so the amount
								// shown reflects the deduction.
								this.pendingGift = gift;
								sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_MONEY));

								if (closeAfterSend) {
									finish();
									if (currentInstance != null) {
										currentInstance.finish();
									}
									if (NewFriendInfo.instance != null) {
										NewFriendInfo.instance.finish();
									}
								} else {
									reloadBalance();
								}
							}
						} else {
							showInsufficientDialog(limit);
						}
					} else if (!throwBallMode) {
						Toast.makeText(this, R.string.actdialog_gift_send_failure, 0).show();
					} else {
						if (gift.isCustom()) {
							ToastManager.getInstance().showWarning("不能抛出定制礼物");
						} else {
							Intent intent = new Intent();
							intent.putExtra("gift", gift);
							// The returned category carries only the gift's category id.
							GiftCategory category = new GiftCategory();
							category.setId(gift.getCategoryId());
							intent.putExtra("category", category);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Points categoryGifts at the list the store returns; the clear above empties the old list, so
	 * a key that matches nothing leaves it empty. Always returns "".
	 */
	private String queryCategoryGifts(String orderBy) {
		categoryGifts.clear();
		if (TextUtils.isEmpty(orderBy)) {
			categoryGifts = App.giftStore.getCategoryGifts(categoryId);
		} else if (orderBy.equals(orderBySell)) {
			categoryGifts = App.giftStore.getCategoryGiftsBySales(categoryId);
		} else if (orderBy.equals(orderByPriceUp)) {
			categoryGifts = App.giftStore.getCategoryGiftsByPrice(categoryId, true);
		} else if (orderBy.equals(orderByPriceDown)) {
			categoryGifts = App.giftStore.getCategoryGiftsByPrice(categoryId, false);
		}
		return "";
	}

	/**
	 * Returns the price in amountText minus lowerBound, or 0 when the text is empty or not all
	 * digits; for example, "120" with lowerBound 50 gives 70. Digits beyond the int range make
	 * parseInt throw NumberFormatException.
	 */
	public int initViews() {
		int i = 0;
		if (amountText != null && amountText.length() > 0 && amountText.matches("\\d*")) {
			i = Integer.parseInt(amountText);
			if (lowerBound != 0) {
				i -= lowerBound;
			}
		}
		return i;
	}

	/**
	 * Asks BetValidator for the shortfall in virtual (paying) or real currency and returns it as a
	 * positive number; text that is empty or not all digits gives 0.
	 */
	public long getRequiredAmount(boolean paying) {
		long result = 0;
		if (amountText != null && amountText.length() > 0 && amountText.matches("\\d*")) {
			int currency = Integer.parseInt(amountText);
			if (paying) {
				result = BetValidator.getVirtualShortfall(currency);
			} else {
				result = BetValidator.getRealShortfall(currency);
			}
		}
		return Math.abs(result);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The throw-ball request passes the picked gift on to this screen's own caller unchanged;
		// the editor request sends the edited gift.
		if (requestCode == NewThrowBallIndexActivity1.giftRequestCode) {
			if (resultCode == RESULT_OK) {
				GiftCategoryActivity.this.setResult(RESULT_OK, data);
				finish();
			}
		} else if (requestCode == editRequestCode) {
			if (resultCode == RESULT_OK) {
				handleImageResult(data);
			}
		}
	}

	@Override
	public void onDataChanged() {
	}

	@Override
	public void onPanelShown() {
		isPanelOpen = true;
	}

	@Override
	public void onPanelHidden() {
		// Restores the catalog button image once the panel has closed.
		isPanelOpen = false;
		setImageResource(R.id.gift_center_iv_catalog, R.drawable.gift_center_gift_classify_selcetor);
	}

	@Override
	public void onNetEvent(NetResponse response) {
		super.onNetEvent(response);
		// Only the new-message event is handled here; it shows the hint on the header icon.
		if (response.getType() == EventType.SHOW_NEW_MESSAGE_HINT) {
			NewMessageHint.show(this, hintIcon);
		}
	}
}
