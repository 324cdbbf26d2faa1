/*
 * Runs the marriage proposal screen: four tabs of wedding items shown in one gallery, a status
 * area, and a main button whose label and target depend on the proposal's state. onCreate builds
 * the views, binds every click to onClick and registers a broadcast receiver. It then sends one of
 * two network requests, chosen by the "productPro" extra and the current user's marriage state.
 * Server replies arrive through three overridden result callbacks, which update the views and the
 * marriage data held in App.currentUser. A tab click refills displayedItems, the single list the
 * gallery adapter reads, and a gallery tap records the chosen item's id for that tab.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.library.MyLeftGallery;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ProposeGalleryAdapter;
import com.elvavan.cnmeach.branch.view.MoneyBannerView;
import com.elvavan.cnmeach.newpack.listener.DialogListener;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.CustomDialog;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;
import net.dalrira.MarryInfo;
import net.dalrira.UserInfo;
import net.dalrira.WeddingInfo;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class ProposeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the gallery. It is shown while a tab is selected and hidden on reset or whenever the
	 * screen shows a proposal already in progress.
	 */
	private LinearLayout listContainer;
	private TextView titleView;
	private ImageButton backButton;
	private ImageButton actionButton;
	private NetworkedCacheableImageView avatarImage;
	private MyLeftGallery galleryView;
	private TextView firstTab;
	private TextView secondTab;
	private TextView thirdTab;
	private TextView fourthTab;
	private ImageView ringIcon;
	private ImageView robeIcon;
	private ImageView robeExtraIcon;
	private TextView viewInfoButton;
	private TextView editOathButton;
	private TextView marryButton;
	private MoneyBannerView moneyBanner;
	/**
	 * Clicking this label toggles the banner message and the pulse animation in onClick.
	 */
	TextView statusLabel;
	private TextView messageText;

	/**
	 * Item lists for each tab, plus displayedItems, which is the list handed to the gallery
	 * adapter. Tab switches clear and refill displayedItems in place, so the adapter keeps reading
	 * the same list object. addAll copies references, so a selection flag set through
	 * displayedItems also shows in the tab's own list.
	 */
	ArrayList<WeddingInfo> firstTabItems = new ArrayList<WeddingInfo>();
	ArrayList<WeddingInfo> secondTabItems = new ArrayList<WeddingInfo>();
	ArrayList<WeddingInfo> thirdTabItems = new ArrayList<WeddingInfo>();
	ArrayList<WeddingInfo> fourthTabItems = new ArrayList<WeddingInfo>();
	ArrayList<WeddingInfo> displayedItems = new ArrayList<WeddingInfo>();
	ProposeGalleryAdapter galleryAdapter;

	private String avatarUrl;
	String targetJid;
	/**
	 * Id of the item last tapped in each tab, written by setSelectedTabValue according to
	 * selectedTab.
	 */
	String firstTabValue;
	String secondTabValue;
	String thirdTabValue;
	String fourthTabValue;
	/**
	 * requestMarriageInfo sends nothing unless both this and targetJid are non-empty.
	 */
	String marriageJid;

	private UserInfo proposerInfo;
	private UserInfo partnerInfo;
	private MarryInfo weddingInfo;

	/**
	 * Filled by computeTotals and read by showPaymentDialog; each holds a sum of parsed item
	 * prices.
	 */
	private long freeTotal = 0;
	private long paidTotal = 0;
	/**
	 * 0 means no tab is open; 1 to 4 name the open tab.
	 */
	int selectedTab = 0;

	/**
	 * One flag per tab, so a second click on the open tab collapses the list through
	 * resetTabSelection instead of reopening it.
	 */
	private boolean firstTabSelected = false;
	private boolean secondTabSelected = false;
	private boolean thirdTabSelected = false;
	private boolean fourthTabSelected = false;
	/**
	 * True while the banner message is visible and the pulse animation has been stopped; flipped
	 * on each click of statusLabel.
	 */
	private boolean animationPlaying = false;
	/**
	 * Read from the "productPro" extra, default false. When true, the marriage-info branch is
	 * taken even for a user whose marriage state is 0.
	 */
	private boolean productProposal = false;

	/**
	 * Posted by postDelayedUpdate and removed in onDestroy, so it cannot run on a destroyed
	 * activity.
	 */
	private Runnable delayedTask = new ProposeDelayedTask(this);

	/**
	 * May stay null; every use checks for null first.
	 */
	AnimationDrawable pulseAnimation;

	private Html.ImageGetter imageGetter = new ProposeImageGetter(this);

	/**
	 * Reads the four intent extras and looks up the views. It must run before bindClickListeners
	 * and the network requests, which use these fields. The adapter receives the displayedItems
	 * reference itself, so later in-place edits only need notifyDataSetChanged.
	 */
	private void initViews() {
		targetJid = getIntent().getStringExtra("jid");
		productProposal = getIntent().getBooleanExtra("productPro", false);
		marriageJid = getIntent().getStringExtra("marJid");
		avatarUrl = getIntent().getStringExtra("avatar");

		backButton = (ImageButton) findViewById(R.id.back_button);
		actionButton = (ImageButton) findViewById(R.id.right_button);
		titleView = (TextView) findViewById(R.id.title_textview);
		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatar);
		galleryView = (MyLeftGallery) findViewById(R.id.gallery);

		firstTab = (TextView) findViewById(R.id.tab1);
		secondTab = (TextView) findViewById(R.id.tab2);
		thirdTab = (TextView) findViewById(R.id.tab3);
		fourthTab = (TextView) findViewById(R.id.tab4);
		listContainer = (LinearLayout) findViewById(R.id.list_container);
		ringIcon = (ImageView) findViewById(R.id.marriage_ring_icon);
		robeIcon = (ImageView) findViewById(R.id.marriage_cloth_icon_team);
		robeExtraIcon = (ImageView) findViewById(R.id.marriage_cloth_icon_ext);

		galleryAdapter = new ProposeGalleryAdapter(displayedItems);
		galleryAdapter.setCacheTag("ProposeActivity");
		galleryView.setAdapter(galleryAdapter);

		galleryAdapter.notifyDataSetChanged();

		viewInfoButton = (TextView) findViewById(R.id.read_marry_info);
		editOathButton = (TextView) findViewById(R.id.change_oathes_btn);
		marryButton = (TextView) findViewById(R.id.propose_marriage_btn);
		statusLabel = (TextView) findViewById(R.id.title);
		messageText = (TextView) findViewById(R.id.message);

		// The avatar loads here only when the extra is present; otherwise it stays blank until
		// onProposalInfoResult loads the other party's picture.
		if (!StringUtils.isEmpty(avatarUrl)) {
			avatarImage.loadImage(App.getImageUrl(avatarUrl), false, 100.0F, "ProposeActivity");
		}
	}

	/**
	 * Shows the loading layout at once and runs delayedTask 625 ms later. The layout is hidden
	 * again only by the result callbacks, and only when they receive data.
	 */
	private void postDelayedUpdate() {
		showViewById(R.id.loadingLayout);
		handler.postDelayed(delayedTask, 625);
	}

	// Picks the page background for the given wedding background id.
	private void showCodePrompt(int kind) {
		// For example, 503 selects the red panel. Any other id except 502, including the 0 that
		// callers pass when the id does not parse, selects the full panel.
		switch (kind) {
		case 502:
			backgroundDrawable = DrawableUtil.loadDrawable(R.drawable.alert_panel_minmal_bak);
			setLayoutBackground(R.id.backgroundLayout, backgroundDrawable);
			break;
		case 503:
			backgroundDrawable = DrawableUtil.loadDrawable(R.drawable.alert_panel_minmal_red);
			setLayoutBackground(R.id.backgroundLayout, backgroundDrawable);
			break;
		default:
			backgroundDrawable = DrawableUtil.loadDrawable(R.drawable.alert_panel_minmal_bak_full);
			setLayoutBackground(R.id.backgroundLayout, backgroundDrawable);
			break;
		}
	}

	private void initHeader() {
		setViewText(titleView, getString(R.string.label_attach_propose));
		setButtonImage(actionButton, R.drawable.icon_mthink_change);
	}

	/**
	 * Every listener is this activity, so onClick dispatches on the view id. Gallery taps get
	 * their own handler.
	 */
	private void bindClickListeners() {
		setClickListener(backButton, this);
		setClickListener(actionButton, this);
		setClickListener(firstTab, this);
		setClickListener(secondTab, this);
		setClickListener(thirdTab, this);
		setClickListener(fourthTab, this);
		setClickListener(viewInfoButton, this);
		setClickListener(editOathButton, this);
		setClickListener(marryButton, this);
		setClickListener(statusLabel, this);

		galleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tap on the first visible item selects it. A tap elsewhere just scrolls
				// that item to the front, so selecting position 3 while position 1 leads takes two
				// taps: setSelection(3), then a tap on 3.
				if (galleryView.getFirstVisiblePosition() == position) {
					// The item comes from the view's tag; a view with no tag is ignored.
					WeddingInfo info = (WeddingInfo) view.getTag();
					if (info != null) {
						info.setSelected(!info.isSelected());
						// Unselecting every shown item and then reselecting this one leaves
						// exactly one selected item in the open tab, which is what computeTotals
						// expects.
						clearSelection();
						info.setSelected(true);
						displayedItems.set(position, info);
						// Stores the id for the open tab only; while selectedTab is 0 nothing is
						// stored.
						setSelectedTabValue(info.getId());
						galleryAdapter.notifyDataSetChanged();
					}
				} else {
					galleryView.setSelection(position);
				}
			}
		});
	}

	// Sums the price of the selected item of the first three tabs, split by currency type.
	private void computeTotals() {
		// The totals persist between clicks, so they must restart from zero on each computation.
		freeTotal = 0;
		paidTotal = 0;
			for (WeddingInfo wi : firstTabItems) {
				if (wi.isSelected()) {
					// Pay type 0 goes to freeTotal and any other value to paidTotal, with 0 passed
					// as the fallback for the price. Example: tab one selects "30" with type 0 and
					// tab two selects "50" with type 1, giving freeTotal 30 and paidTotal 50.
					if (wi.getPayType() == 0) {
						freeTotal += ParseUtil.parseLong(wi.getPrice(), 0);
					} else {
						paidTotal += ParseUtil.parseLong(wi.getPrice(), 0);
					}
					// Stops at the first selected item, so each tab adds at most one price.
					break;
				}
			}

			for (WeddingInfo wi : secondTabItems) {
				if (wi.isSelected()) {
					if (wi.getPayType() == 0) {
						freeTotal += ParseUtil.parseLong(wi.getPrice(), 0);
					} else {
						paidTotal += ParseUtil.parseLong(wi.getPrice(), 0);
					}
					break;
				}
			}

			for (WeddingInfo wi : thirdTabItems) {
				if (wi.isSelected()) {
					if (wi.getPayType() == 0) {
						freeTotal += ParseUtil.parseLong(wi.getPrice(), 0);
					} else {
						paidTotal += ParseUtil.parseLong(wi.getPrice(), 0);
					}
					break;
				}
			}
	}

	/**
	 * Uses the same condition as onCreate's choice of request. A user starting a new proposal sees
	 * the second status line; everyone else has the list hidden and sees the third line.
	 */
	private void updateStatusViews() {
		if (!productProposal && App.currentUser.getMarriage().getState() == 0) {
			showViewById(R.id.status_message_line2);
			hideViewById(R.id.status_message_line3);
		} else {
			hideView(listContainer);
			hideViewById(R.id.status_message_line2);
			showViewById(R.id.status_message_line3);
		}
	}

	/**
	 * Clears selection only in the shown list, but those are the same objects as in the open tab's
	 * list.
	 */
	final void clearSelection() {
			for (WeddingInfo wi : displayedItems) {
				wi.setSelected(false);
			}
	}

	/**
	 * Does nothing at all, not even the loading dialog, when App reports no connection.
	 */
	private void requestProposalInfo() {
		if (App.isConnected()) {
			showLoadingDialog();
			new ProposeItemsTask(this).execute("");
		}
	}

	/**
	 * Needs a connection and both jids from the intent; otherwise no request is made and the
	 * loading layout from postDelayedUpdate stays visible.
	 */
	private void requestMarriageInfo() {
		if (App.isConnected()) {
			if (!StringUtils.isEmpty(targetJid) && !StringUtils.isEmpty(marriageJid)) {
				showLoadingDialog();
				new MarriageInfoTask(this).execute("");
			}
		}
	}

	/**
	 * Shows the loading dialog before starting the task. Each result callback in this class starts
	 * by dismissing it.
	 */
	final void requestProposeCheck() {
		if (App.isConnected()) {
			showLoadingDialog();
			new ProposeRequestTask(this).execute("");
		}
	}

	final void requestWeddingCheck() {
		if (App.isConnected()) {
			showLoadingDialog();
			new WeddingRequestTask(this).execute("");
		}
	}

	/**
	 * Uses proposerInfo and partnerInfo, which are set only by a successful onProposalInfoResult.
	 * The button that leads here is shown by that callback.
	 */
	private void openCerArrangement() {
		Intent intent = new Intent(this, WeddingCerArrangeActivity.class);
		intent.putExtra("jid", proposerInfo.getJid());
		intent.putExtra("otherJid", partnerInfo.getJid());
		launchActivity(intent);
	}

	private void openMarry() {
		Intent intent = new Intent(this, MarryActivity.class);
		intent.putExtra("jid", proposerInfo.getJid());
		intent.putExtra("other", partnerInfo.getJid());
		launchActivity(intent);
	}

	/**
	 * Passes the proposer and the four wedding parts, then finishes, so leaving the editor does
	 * not come back to this screen.
	 */
	private void openOathEditor() {
		Intent intent = new Intent(this, EditWeddingOathActivity.class);
		intent.putExtra("u", proposerInfo);
		intent.putExtra("style", weddingInfo.getStyle());
		intent.putExtra("robe", weddingInfo.getRobe());
		intent.putExtra("ring", weddingInfo.getRing());
		intent.putExtra("background", weddingInfo.getBackground());
		launchActivity(intent);
		finish();
	}

	/**
	 * Returns every tab to its unselected look and sets selectedTab to 0, so gallery taps stop
	 * recording ids until a tab is opened again.
	 */
	private void resetTabSelection() {
		setViewBackgroundResource(firstTab, R.drawable.tab_bg_corner_normal);
		setViewBackgroundResource(secondTab, R.drawable.tab_bg_corner_normal);
		setViewBackgroundResource(thirdTab, R.drawable.tab_bg_corner_normal);
		setViewBackgroundResource(fourthTab, R.drawable.tab_bg_corner_normal);

		firstTab.setTextColor(getResources().getColor(R.color.title_label));
		secondTab.setTextColor(getResources().getColor(R.color.title_label));
		thirdTab.setTextColor(getResources().getColor(R.color.title_label));
		fourthTab.setTextColor(getResources().getColor(R.color.title_label));

		firstTabSelected = false;
		secondTabSelected = false;
		thirdTabSelected = false;
		fourthTabSelected = false;
		selectedTab = 0;

		listContainer.setFocusable(false);
		listContainer.setFocusableInTouchMode(false);
		hideView(listContainer);
	}

	/**
	 * Acts as a toggle. If the tab is already open it resets; otherwise it highlights this tab,
	 * loads its items into the gallery, shows the list and gives it focus.
	 */
	private void selectFirstTab() {
		if (firstTabSelected) {
			resetTabSelection();
		} else {
			setViewBackgroundResource(firstTab, R.drawable.tab_bg_corner_selected);
			setViewBackgroundResource(secondTab, R.drawable.tab_bg_corner_normal);
			setViewBackgroundResource(thirdTab, R.drawable.tab_bg_corner_normal);
			setViewBackgroundResource(fourthTab, R.drawable.tab_bg_corner_normal);

			firstTab.setTextColor(getResources().getColor(R.color.selected_data_label_color));
			secondTab.setTextColor(getResources().getColor(R.color.title_label));
			thirdTab.setTextColor(getResources().getColor(R.color.title_label));
			fourthTab.setTextColor(getResources().getColor(R.color.title_label));

			displayedItems.clear();
			displayedItems.addAll(firstTabItems);
			galleryAdapter.notifyDataSetChanged();

			showView(listContainer);
			showViewById(R.id.status_message_line2);

			selectedTab = 1;
			firstTabSelected = true;
			secondTabSelected = false;
			thirdTabSelected = false;
			fourthTabSelected = false;

			listContainer.setFocusable(true);
			listContainer.setFocusableInTouchMode(true);
			listContainer.requestFocus();
		}
	}

	/**
	 * Same toggle as selectFirstTab, applied to the second tab and its items.
	 */
	private void selectSecondTab() {
		if (secondTabSelected) {
			resetTabSelection();
		} else {
			setViewBackgroundResource(secondTab, R.drawable.tab_bg_corner_selected);
			setViewBackgroundResource(firstTab, R.drawable.tab_bg_corner_normal);
			setViewBackgroundResource(thirdTab, R.drawable.tab_bg_corner_normal);
			setViewBackgroundResource(fourthTab, R.drawable.tab_bg_corner_normal);

			secondTab.setTextColor(getResources().getColor(R.color.selected_data_label_color));
			firstTab.setTextColor(getResources().getColor(R.color.title_label));
			thirdTab.setTextColor(getResources().getColor(R.color.title_label));
			fourthTab.setTextColor(getResources().getColor(R.color.title_label));

			displayedItems.clear();
			displayedItems.addAll(secondTabItems);
			galleryAdapter.notifyDataSetChanged();

			showView(listContainer);
			showViewById(R.id.status_message_line2);

			selectedTab = 2;
			secondTabSelected = true;
			firstTabSelected = false;
			thirdTabSelected = false;
			fourthTabSelected = false;

			listContainer.setFocusable(true);
			listContainer.setFocusableInTouchMode(true);
			listContainer.requestFocus();
		}
	}

	/**
	 * Same toggle as selectFirstTab, applied to the third tab and its items.
	 */
	private void selectThirdTab() {
		if (thirdTabSelected) {
			resetTabSelection();
		} else {
			setViewBackgroundResource(thirdTab, R.drawable.tab_bg_corner_selected);
			setViewBackgroundResource(firstTab, R.drawable.tab_bg_corner_normal);
			setViewBackgroundResource(secondTab, R.drawable.tab_bg_corner_normal);
			setViewBackgroundResource(fourthTab, R.drawable.tab_bg_corner_normal);

			thirdTab.setTextColor(getResources().getColor(R.color.selected_data_label_color));
			firstTab.setTextColor(getResources().getColor(R.color.title_label));
			secondTab.setTextColor(getResources().getColor(R.color.title_label));
			fourthTab.setTextColor(getResources().getColor(R.color.title_label));

			displayedItems.clear();
			displayedItems.addAll(thirdTabItems);
			galleryAdapter.notifyDataSetChanged();

			showView(listContainer);
			showViewById(R.id.status_message_line2);

			selectedTab = 3;
			firstTabSelected = false;
			secondTabSelected = false;
			thirdTabSelected = true;
			fourthTabSelected = false;

			listContainer.setFocusable(true);
			listContainer.setFocusableInTouchMode(true);
			listContainer.requestFocus();
		}
	}

	/**
	 * Same toggle as selectFirstTab, applied to the fourth tab and its items.
	 */
	private void selectFourthTab() {
		if (fourthTabSelected) {
			resetTabSelection();
		} else {
			setViewBackgroundResource(fourthTab, R.drawable.tab_bg_corner_selected);
			setViewBackgroundResource(firstTab, R.drawable.tab_bg_corner_normal);
			setViewBackgroundResource(secondTab, R.drawable.tab_bg_corner_normal);
			setViewBackgroundResource(thirdTab, R.drawable.tab_bg_corner_normal);

			fourthTab.setTextColor(getResources().getColor(R.color.selected_data_label_color));
			firstTab.setTextColor(getResources().getColor(R.color.title_label));
			secondTab.setTextColor(getResources().getColor(R.color.title_label));
			thirdTab.setTextColor(getResources().getColor(R.color.title_label));

			displayedItems.clear();
			displayedItems.addAll(fourthTabItems);
			galleryAdapter.notifyDataSetChanged();

			showView(listContainer);
			showViewById(R.id.status_message_line2);

			selectedTab = 4;
			firstTabSelected = false;
			secondTabSelected = false;
			thirdTabSelected = false;
			fourthTabSelected = true;

			listContainer.setFocusable(true);
			listContainer.setFocusableInTouchMode(true);
			listContainer.requestFocus();
		}
	}

	/**
	 * Formats the two totals that onClick computes just before calling this method.
	 */
	private void showPaymentDialog() {
		String content = String.format(getString(R.string.money_change_tip), freeTotal, paidTotal);
		ConfirmDialog dialog = ConfirmDialog.create(this, false);
		dialog.setTitle(getString(2131299118));
		dialog.setMessage(content);
		dialog.setListener(paymentDialogListener);
		dialog.show();
	}

	/**
	 * Reads the proposer's nickname, so proposerInfo must already be set by onProposalInfoResult.
	 */
	private void showProposalDialog() {
		String content = String.format(getString(R.string.depose_butler_tips), proposerInfo.getNickname());
		ConfirmDialog dialog = ConfirmDialog.create(this, false);
		dialog.setTitle(getString(2131296975));
		dialog.setMessage(content);
		dialog.setListener(proposalDialogListener);
		dialog.show();
	}

	/**
	 * Confirm dialog whose button result is handled by refusalDialogListener.
	 */
	private void showRefusalDialog() {
		String content = getString(R.string.depose_butler_after_tips);
		ConfirmDialog dialog = ConfirmDialog.create(this, false);
		dialog.setTitle(getString(R.string.cancel));
		dialog.setMessage(content);
		dialog.setButtonText(getString(R.string.i_know));
		dialog.setListener(refusalDialogListener);
		dialog.show();
	}

	/**
	 * Alert-style dialog with no listener; shown after a successful onMarriageResult.
	 */
	private void showInfoDialog() {
		String content = getString(R.string.deposa_butler_i_know);
		ConfirmDialog dialog = ConfirmDialog.createAlert(this, false);
		dialog.setTitle(getString(2131299152));
		dialog.setMessage(content);
		dialog.show();
	}

	private void showWarningDialog() {
		String content = getString(R.string.deposa_butler_cancel_tips);
		ConfirmDialog dialog = ConfirmDialog.create(this, false);
		dialog.setTitle(getString(R.string.cancel));
		dialog.setMessage(content);
		dialog.show();
	}

	/**
	 * Dialog whose buttons are handled by a ProposeCancelListener that receives both this activity
	 * and the dialog.
	 */
	private void showCancelConfirm() {
		String content = getString(R.string.deposa_butler_refusal_tips);
		CustomDialog cDialog = new CustomDialog(this, false, false, getString(R.string.cancel), content);
		cDialog.setCancelButtonText(getString(R.string.do_not_continue));
		cDialog.setButtonListener(new ProposeCancelListener(this, cDialog));
		cDialog.setConfirmButtonText("");
		cDialog.show();
	}

	private void showNoticeDialog() {
		String content = getString(R.string.deposa_butler_article);
		ConfirmDialog dialog = ConfirmDialog.createAlert(this, false);
		dialog.setTitle(getString(R.string.wedding_tips));
		dialog.setMessage(content);
		dialog.show();
	}

	/**
	 * Paired with unregisterStatusReceiver, which both finish and onLeave call.
	 */
	private void registerStatusReceiver() {
		IntentFilter statusFilter = new IntentFilter();
		statusFilter.addAction(BroadcastActions.ACTION_PROPOSE_STATUS);

		registerReceiver(statusReceiver, statusFilter);
	}

	/**
	 * Both finish and onLeave call this method. Unregistering a receiver that is no longer
	 * registered throws on Android, and the catch absorbs that second call.
	 */
	private void unregisterStatusReceiver() {
		try {
			unregisterReceiver(statusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the object, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver statusReceiver = new ProposeStatusReceiver(this);

	/**
	 * Loads the default panel into backgroundDrawable; onCreate applies it, and showCodePrompt may
	 * replace it later.
	 */
	@Override
	public void onLoadBackground() {
		super.onLoadBackground();
		backgroundDrawable = DrawableUtil.loadDrawable(R.drawable.alert_panel_minmal_bak);
	}

	/**
	 * Recycles whichever drawable backgroundDrawable holds at that moment, which may be one chosen
	 * by showCodePrompt.
	 */
	@Override
	public void onReleaseBackground() {
		super.onReleaseBackground();
		BitmapRecycler.recycle(backgroundDrawable);
	}

	/**
	 * Code 0 closes the screen. Each known error code shows either a toast or a dialog, and
	 * unknown codes are ignored.
	 */
	@Override
	public void onCommandResult(NetResponse response) {
		super.onCommandResult(response);
		dismissLoadingDialog();
		switch (response.getCode()) {
		case 0:
			finish();
			break;
		case 101:
			ToastManager.getInstance().showToast(getString(R.string.propose_code19));
			break;
		case 102:
			showWarningDialog();
			break;
		case 103:
			showCancelConfirm();
			break;
		case 104:
			ToastManager.getInstance().showToast(getString(R.string.propose_code4));
			break;
		case 105:
			ToastManager.getInstance().showToast(getString(R.string.propose_code5));
			break;
		case 106:
			showMessageDialog(getString(R.string.propose_jid_disabled));
			break;
		case 107:
			ToastManager.getInstance().showToast(getString(R.string.propose_code9));
			break;
		case 999:
			ToastManager.getInstance().showToast(getString(R.string.server_return_error));
			break;
		default:
			break;
		}
	}

	@Override
	public void onProposalInfoResult(NetResponse response) {
		super.onProposalInfoResult(response);
		dismissLoadingDialog();
		switch (response.getCode()) {
		case 0:
			// A successful reply carries three objects: the proposer, the partner and the wedding
			// details.
			proposerInfo = (UserInfo) response.getData();
			partnerInfo = (UserInfo) response.getOtherData();
			weddingInfo = (MarryInfo) response.getExtraData();

			// When the wedding details are missing, nothing changes and the loading layout stays
			// visible.
			if (weddingInfo != null) {
				hideViewById(R.id.loadingLayout);

				// Status 1 disables the button for the proposer and shows the info and oath
				// buttons to the other party. Statuses 2 and 6 enable the button. Status 6 also
				// writes state 6 to App.currentUser, which onClick then uses to open
				// MarryActivity.
				switch (weddingInfo.getStatus()) {
				case 1:
					hideView(listContainer);
					hideViewById(R.id.status_message_line2);
					showViewById(R.id.status_message_line3);

					if (proposerInfo.getJid().equals(App.currentUser.getJid())) {
						showViewById(R.id.propose_marriage_btn);
						hideViewById(R.id.read_marry_info);
						hideViewById(R.id.change_oathes_btn);

						setViewBackgroundResource(marryButton, R.drawable.common_button_dark_shape);
						setViewText(marryButton, getString(2131299159));
						marryButton.setTextColor(getResources().getColor(R.color.title_label));
						marryButton.setEnabled(false);
					} else {
						showViewById(R.id.read_marry_info);
						showViewById(R.id.change_oathes_btn);
						hideViewById(R.id.propose_marriage_btn);
					}
					break;
				case 2:
					hideView(listContainer);
					hideViewById(R.id.status_message_line2);
					showViewById(R.id.status_message_line3);
					showViewById(R.id.propose_marriage_btn);

					setViewBackgroundResource(marryButton, R.drawable.common_pink_button_bg);
					setViewText(marryButton, getString(R.string.wedding_ensure_cer_nant));
					marryButton.setTextColor(Color.parseColor("#ffffff"));
					marryButton.setEnabled(true);
					break;
				case 6:
					hideView(listContainer);
					hideViewById(R.id.status_message_line2);
					showViewById(R.id.status_message_line3);
					showViewById(R.id.propose_marriage_btn);

					setViewBackgroundResource(marryButton, R.drawable.common_pink_button_bg);
					setViewText(marryButton, getString(R.string.wedding_ensure_cer_nant));
					marryButton.setTextColor(Color.parseColor("#ffffff"));
					marryButton.setEnabled(true);
					App.currentUser.getMarriage().setState(6);
					break;
				default:
					break;
				}

				// Each part id is parsed with 0 as the fallback. An id that matches no case leaves
				// the matching view unchanged, except the background, which falls back to the full
				// panel.
				if (weddingInfo.getStyle() != null) {
					showStatusMessage(ParseUtil.parseInt(weddingInfo.getStyle().getId(), 0), "");
				}
				if (weddingInfo.getRobe() != null) {
					setRobeImages(ParseUtil.parseInt(weddingInfo.getRobe().getId(), 0));
				}
				if (weddingInfo.getRing() != null) {
					setRingImage(ParseUtil.parseInt(weddingInfo.getRing().getId(), 0));
				}
				if (weddingInfo.getBackground() != null) {
					showCodePrompt(ParseUtil.parseInt(weddingInfo.getBackground().getId(), 0));
				}

				// Shows the other party's face: the partner's avatar when the current user
				// proposed, otherwise the proposer's.
				if (App.currentUser.getJid().equals(proposerInfo.getJid())) {
					avatarImage.loadImage(App.getImageUrl(partnerInfo.getAvatar()), false, 100.0F, "ProposeActivity");
				} else {
					avatarImage.loadImage(App.getImageUrl(proposerInfo.getAvatar()), false, 100.0F, "ProposeActivity");
				}
			}
			break;
		case 101:
			ToastManager.getInstance().showToast(getString(R.string.app_exception_broadcast_code101));
			break;
		case 102:
			ToastManager.getInstance().showToast(getString(R.string.app_exception_broadcast_code102));
			break;
		case 999:
			ToastManager.getInstance().showToast(getString(R.string.server_return_error));
			break;
		default:
			break;
		}
	}

	@Override
	public void onMarriageResult(NetResponse response) {
		super.onMarriageResult(response);
		dismissLoadingDialog();
		switch (response.getCode()) {
		case 0:
			// On success, the local marriage record moves to state 1 with the current user as
			// proposer. An existing marriage id is kept. An existing timestamp is kept unless it
			// is empty or "0", in which case the reply's value is used.
			MarryInfo marriageInfo = (MarryInfo) response.getData();
			if (marriageInfo != null) {
				App.currentUser.getMarriage().setState(1);
				App.currentUser.getMarriage().setProposerJid(App.currentUser.getJid());
				if (StringUtils.isEmpty(App.currentUser.getMarriage().getMarriageId())) {
					App.currentUser.getMarriage().setMarriageId(marriageInfo.getMarriageId());
				}
				if (StringUtils.isEmpty(App.currentUser.getMarriage().getTimestamp()) || App.currentUser.getMarriage().getTimestamp().equals("0")) {
					App.currentUser.getMarriage().setTimestamp(marriageInfo.getTimestamp());
				}
				showInfoDialog();

				// Switches to the waiting view: the list and the action button are hidden and the
				// main button is shown disabled.
				hideView(listContainer);
				hideViewById(R.id.status_message_line2);
				hideView(actionButton);
				showViewById(R.id.status_message_line3);

				showView(marryButton);
				setViewBackgroundResource(marryButton, R.drawable.common_button_dark_shape);
				setViewText(marryButton, getString(2131299159));
				marryButton.setTextColor(getResources().getColor(R.color.title_label));
				marryButton.setEnabled(false);

				hideViewById(R.id.loadingLayout);
			}
			break;
		case 101:
			ToastManager.getInstance().showToast(getString(2131299171));
			break;
		case 102:
			ToastManager.getInstance().showToast(getString(R.string.propose_code3));
			break;
		case 103:
			showWarningDialog();
			break;
		case 104:
			showCancelConfirm();
			break;
		case 105:
			ToastManager.getInstance().showToast(getString(R.string.code124));
			break;
		case 106:
			ToastManager.getInstance().showToast(getString(R.string.code125));
			break;
		case 107:
			showNoticeDialog();
			break;
		case 108:
			showRefusalDialog();
			break;
		case 109:
			showMessageDialog(getString(R.string.app_exception_broadcast_code130));
			break;
		case 110:
			showMessageDialog(getString(R.string.app_exception_broadcast_code7));
			break;
		case 111:
			ToastManager.getInstance().showToast(getString(R.string.richman_not_enough));
			break;
		case 112:
			ToastManager.getInstance().showToast(getString(R.string.propose_code13));
			break;
		case 113:
			ToastManager.getInstance().showToast(getString(R.string.propose_code20));
			break;
		case 998:
			ToastManager.getInstance().showToast(getString(R.string.nearby_content_error));
			break;
		case 999:
			ToastManager.getInstance().showToast(getString(R.string.server_return_error));
			break;
		default:
			break;
		}
	}

	/**
	 * Same cleanup as finish; unregisterStatusReceiver tolerates being called twice.
	 */
	@Override
	public void onLeave() {
		unregisterStatusReceiver();
		App.removeActivity(this);
		super.onLeave();
	}

	@Override
	public void finish() {
		unregisterStatusReceiver();
		App.removeActivity(this);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.right_button:
			computeTotals();
			showPaymentDialog();
			break;
		case R.id.propose_marriage_btn:
			// Marriage state 6 or 4 opens MarryActivity; any other state opens the certificate
			// arrangement screen.
			if (App.currentUser.getMarriage().getState() == 6 || App.currentUser.getMarriage().getState() == 4) {
				openMarry();
			} else {
				openCerArrangement();
			}
			break;
		case R.id.read_marry_info:
			showProposalDialog();
			break;
		case R.id.change_oathes_btn:
			openOathEditor();
			break;
		case R.id.tab1:
			selectTab(1);
			break;
		case R.id.tab2:
			selectTab(2);
			break;
		case R.id.tab3:
			selectTab(3);
			break;
		case R.id.tab4:
			selectTab(4);
			break;
		// First click: the banner is shown, any running animation stops, and the flag becomes
		// true. Next click: the banner is hidden, the animation restarts if stopped, and the flag
		// becomes false.
		case R.id.title:
			if (animationPlaying) {
				hideViewById(R.id.banner_message_content);
				if (pulseAnimation != null && !pulseAnimation.isRunning()) {
					pulseAnimation.start();
				}
				animationPlaying = false;
			} else {
				showViewById(R.id.banner_message_content);
				if (pulseAnimation != null && pulseAnimation.isRunning()) {
					pulseAnimation.stop();
				}
				animationPlaying = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These setters replace a tab's contents in place. The gallery shows the new items only after
	 * that tab is selected again, because displayedItems holds its own copy of the references.
	 */
	private void setFirstTabItems(ArrayList<WeddingInfo> items) {
		firstTabItems.clear();
		firstTabItems.addAll(items);
	}

	private void setSecondTabItems(ArrayList<WeddingInfo> items) {
		secondTabItems.clear();
		secondTabItems.addAll(items);
	}

	private void setThirdTabItems(ArrayList<WeddingInfo> items) {
		thirdTabItems.clear();
		thirdTabItems.addAll(items);
	}

	private void setFourthTabItems(ArrayList<WeddingInfo> items) {
		fourthTabItems.clear();
		fourthTabItems.addAll(items);
	}

	private void setSelectedTabValue(String value) {
		switch (selectedTab) {
		case 1:
			firstTabValue = value;
			break;
		case 2:
			secondTabValue = value;
			break;
		case 3:
			thirdTabValue = value;
			break;
		case 4:
			fourthTabValue = value;
			break;
		}
	}

	/**
	 * Same dialog shape as showCancelConfirm, but its buttons go to a ProposeMessageListener.
	 */
	private void showMessageDialog(String content) {

		CustomDialog cDialog = new CustomDialog(this, false, false, getString(R.string.cancel), content);
		cDialog.setCancelButtonText(getString(R.string.do_not_continue));
		cDialog.setButtonListener(new ProposeMessageListener(this, cDialog));
		cDialog.setConfirmButtonText("");
		cDialog.show();
	}

	/**
	 * Ids 101 to 103 choose the label text, and the second argument is rendered as HTML into
	 * messageText. Other ids leave both views unchanged.
	 */
	private void showStatusMessage(int kind, String whom) {
		switch (kind) {
		case 103:
			setViewText(statusLabel, NewMessageHint.parseText(getString(R.string.wedding_tips_ready_to_propose_v2)));
			messageText.setText(Html.fromHtml(whom));
			break;
		case 102:
			setViewText(statusLabel, NewMessageHint.parseText(getString(R.string.wedding_tips_propose)));
			messageText.setText(Html.fromHtml(whom));
			break;
		case 101:
			setViewText(statusLabel, NewMessageHint.parseText(getString(R.string.wedding_tips_proposed)));
			messageText.setText(Html.fromHtml(whom));
			break;
		default:
			break;
		}
	}

	/**
	 * Only 201 and 202 change the two robe images; any other id keeps the current images.
	 */
	private void setRobeImages(int type) {
		switch (type) {
		case 201:
			robeIcon.setImageResource(R.drawable.cell_marriage_clothes_ani_v2_1);
			robeExtraIcon.setImageResource(R.drawable.cell_marriage_clothes_etx_v2_1);
			break;
		case 202:
			robeIcon.setImageResource(R.drawable.cell_marriage_clothes_ani_v2_2);
			robeExtraIcon.setImageResource(R.drawable.cell_marriage_clothes_etx_v2_2);
			break;
		}
	}

	/**
	 * Ids 301 to 306 each select one ring image; anything else keeps the current one.
	 */
	private void setRingImage(int type) {
		switch (type) {
		case 301:
			ringIcon.setImageResource(R.drawable.cell_marriage_diamond_ring_v2_1);
			break;
		case 302:
			ringIcon.setImageResource(R.drawable.cell_marriage_diamond_ring_v2_2);
			break;
		case 303:
			ringIcon.setImageResource(R.drawable.cell_marriage_diamond_ring_v2_3);
			break;
		case 304:
			ringIcon.setImageResource(R.drawable.cell_marriage_diamond_ring_v2_4);
			break;
		case 305:
			ringIcon.setImageResource(R.drawable.cell_marriage_diamond_ring_v2_5);
			break;
		case 306:
			ringIcon.setImageResource(R.drawable.cell_marriage_diamond_ring_v2_6);
			break;
		}
	}

	/**
	 * Maps a 1-based tab number to its toggle method; other numbers do nothing.
	 */
	private void selectTab(int index) {
		switch (index) {
		case 1:
			selectFirstTab();
			break;
		case 2:
			selectSecondTab();
			break;
		case 3:
			selectThirdTab();
			break;
		case 4:
			selectFourthTab();
			break;
		}
	}

	/**
	 * Listeners built with this activity and handed to the confirm dialogs created above.
	 */
	private DialogListener proposalDialogListener = new ProposeConfirmListener(this);

	private DialogListener paymentDialogListener = new ProposePaymentListener(this);

	private DialogListener refusalDialogListener = new ProposeRefusalListener(this);

	/**
	 * The background is loaded before it is applied, and views are bound before listeners and
	 * requests use them. The receiver is registered before any request starts, so broadcasts sent
	 * while a request runs are received.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		App.addActivity(this, "ProposeActivity");
		setContentLayout(R.layout.propose_us);
		onLoadBackground();
		setLayoutBackground(R.id.backgroundLayout, backgroundDrawable);
		initViews();
		moneyBanner = (MoneyBannerView) findViewById(R.id.money_banner);
		initHeader();
		bindClickListeners();
		registerStatusReceiver();
		if (!productProposal && App.currentUser.getMarriage().getState() == 0) {
			requestProposalInfo();
			showView(actionButton);
		} else {
			requestMarriageInfo();
		}
		updateStatusViews();
		postDelayedUpdate();
		setSwipeBackEnabled(false);
	}

	/**
	 * Releases the background, stops the animation, and removes the pending delayedTask so it
	 * cannot run after destruction.
	 */
	@Override
	protected void onDestroy() {
		onReleaseBackground();
		if (pulseAnimation != null) {
			pulseAnimation.stop();
			pulseAnimation = null;
		}
		handler.removeCallbacks(delayedTask);
		super.onDestroy();
	}
}
