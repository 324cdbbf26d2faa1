/*
 * Drives a marriage-proposal screen with two modes: choosing and paying for proposal props, or
 * viewing an existing proposal. onCreate reads the intent extras and picks the mode. It broadcasts
 * a detail request when the productPro extra is set or the local marriage status is nonzero, and a
 * props-list request otherwise. Results come back through propsReceiver and through the overridden
 * handle methods. The tab methods copy one category list into displayList, the adapter's backing
 * list, and grid taps record a selected id per tab. Confirm totals the checked props, shows a pay
 * dialog, and its listener broadcasts the proposal with the selected ids.
 */
package com.elvavan.cnmeach.module.marry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.MoneyBannerView;
import com.elvavan.cnmeach.common.view.MyGridView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.newmarry.EditMarryOathActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.MarryInfo;
import net.dalrira.MarryProps;
import net.calnovan.ALXmppEvent;

public class ProposeActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private TextView confirmButton;
	private NetworkedCacheableImageView avatarView;
	private MyGridView propsGrid;
	private TextView robeTab;
	private TextView ringTab;
	private TextView backgroundTab;
	private RelativeLayout propsLayout;
	private TextView fuliButton;
	/**
	 * Bound to displayList in initViews, so any change to displayList shows only after
	 * notifyDataSetChanged.
	 */
	private MarryPropsAdapter propsAdapter;
	private TextView contentText;
	private NetworkedCacheableImageView ringImage, giftImage;
	private ImageView dressBgView;
	private TextView refuseButton;
	private TextView editOathButton;
	private TextView weddingCerButton;
	private TextView voiceButton;
	private TextView giftTab;
	private boolean isVoicePlaying;
	/**
	 * Set from the detail response's third payload and read there to choose the layout.
	 */
	private MarryInfo marryInfo;
	private AnimationDrawable voiceAnimation;
	private String avatarUrl;
	/**
	 * Comes from the "productPro" extra; when true, the screen uses detail mode whatever the local
	 * marriage status is.
	 */
	private boolean isProductPro;
	private String jid;
	private String marJid;
	private User proposerUser;
	private User receiverUser;
	/**
	 * Selected prop ids. propsReceiver presets them to the first item of each list, or the "602"
	 * gift, and setSelectedId overwrites them on grid taps. sendProposal sends them.
	 */
	private String styleId;
	private String robeId;
	private String ringId;
	private String backgroundId;
	private String giftId;
	private String privilege;
	/**
	 * Category lists keep their object identity because the set*List methods only clear and refill
	 * them. displayList holds references to the same MarryProps objects, so a checked flag set
	 * through the grid is also seen here by calculateTotal.
	 */
	private ArrayList<MarryProps> styleList = new ArrayList<MarryProps>();
	private ArrayList<MarryProps> robeList = new ArrayList<MarryProps>();
	private ArrayList<MarryProps> ringList = new ArrayList<MarryProps>();
	private ArrayList<MarryProps> backgroundList = new ArrayList<MarryProps>();
	private ArrayList<MarryProps> giftList = new ArrayList<MarryProps>();
	private ArrayList<MarryProps> displayList = new ArrayList<MarryProps>();
	private MoneyBannerView moneyBannerView;
	/**
	 * Recomputed from scratch by calculateTotal before every pay dialog.
	 */
	private long goldTotal = 0l;
	private long yuanbaoTotal = 0l;
	/**
	 * 0 means no tab is open; 1 to 5 mean style, robe, ring, background and gift. setSelectedId
	 * and the grid's preview switch both read it.
	 */
	private int tabType = 0;
	/**
	 * Open-tab flags. Each toggle method leaves at most one of them true, and resetTabs clears
	 * them all.
	 */
	private boolean isStyleTab = false;
	private boolean isRobeTab = false;
	private boolean isRingTab = false;
	private boolean isBackgroundTab = false;
	private boolean isGiftTab = false;

	/**
	 * Recycles mDrawable, the root background built by loadBitmapDrawable or setBackgroundByStyle.
	 */
	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
		RecycleBitmapUtils.recycleBitmap(mDrawable);
	}

	/**
	 * Unregisters before super.finish. onDestroy unregisters again, and that second call's
	 * exception is caught inside unregisterPropsReceiver.
	 */
	@Override
	public void finish() {
		unregisterPropsReceiver();
		App.unregisterActivity(this);

		super.finish();
	}

	/**
	 * Code 0 resets the local marriage status to 0 and closes the screen. Codes 101 to 107 and 999
	 * show a toast or a dialog, and any other code is ignored.
	 */
	@Override
	public void handleResponseQiuHun(final ALXmppEvent event) {
		super.handleResponseQiuHun(event);
		dismissLoadingProgress();
		int code = event.getIntData();
		switch (code) {
		case 0:
			App.myVcard.getRelation().setMarStatus(0);
			finish();
			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627790));
			break;
		case 102:
			showCancelDialog();
			break;
		case 103:
			showNoticeDialog();
			break;
		case 104:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627361));
			break;
		case 105:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131626747));
			break;
		case 106:
			showErrorDialog(getString(2131626978));
			break;
		case 107:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627360));
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
			break;
		default:
			break;
		}
	}

	/**
	 * On code 0 the local relation is marked as status 1 with the current user as applicant. The
	 * lover jid and marry id are filled in only when missing, and a marry id of "0" counts as
	 * missing. The local marryInfo shadows the field, so the field is not updated. A null payload
	 * returns without closing, after the spinner is already dismissed.
	 */
	@Override
	public void handleReuqestJiehun(final ALXmppEvent event) {
		super.handleReuqestJiehun(event);
		dismissLoadingProgress();
		int code = event.getIntData();

		switch (code) {
		case 0:
			MarryInfo marryInfo = (MarryInfo) event.getData();
			if (marryInfo == null) {
				return;
			}
			App.myVcard.getRelation().setMarStatus(1);
			App.myVcard.getRelation().setApplicant(App.myVcard.getJid());
			if (StringUtil.isEmpty(App.myVcard.getRelation().getLoverJid())) {
				App.myVcard.getRelation().setLoverJid(marryInfo.getLoverJid());
			}
			if (StringUtil.isEmpty(App.myVcard.getRelation().getMarryId())
					|| App.myVcard.getRelation().getMarryId().equals("0")) {
				App.myVcard.getRelation().setMarryId(marryInfo.getMarryId());
			}
			// A hard-coded success toast, shown just before the screen closes.
			MyToastUtil.getInstance().showToastOnCenter("求婚成功");
			finish();
			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627077));
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131626723));
			break;
		case 103:
			showCancelDialog();
			break;
		case 104:
			showNoticeDialog();
			break;
		case 105:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627352));
			break;
		case 106:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131626746));
			break;
		case 107:
			showTipDialog();
			break;
		case 108:
			showWalletDialog();
			break;
		case 109:
			showErrorDialog(getString(2131626981));
			break;
		case 110:
			showErrorDialog(getString(2131626983));
			break;
		case 111:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627806));
			break;
		case 112:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627598));
			break;
		case 113:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131628177));
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
			break;
		case 998:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627389));
			break;
		}
	}

	/**
	 * Code 0 carries three payloads: proposer, receiver and marryInfo. proposerUser and
	 * receiverUser are dereferenced without null checks once marryInfo is non-null.
	 */
	@Override
	public void handleReuqestWedDetailsInfo(final ALXmppEvent event) {
		super.handleReuqestWedDetailsInfo(event);
		dismissLoadingProgress();
		int code = event.getIntData();
		switch (code) {
		case 0:
			proposerUser = (User) event.getData();
			receiverUser = (User) event.getData1();
			marryInfo = (MarryInfo) event.getData2();

			if (marryInfo == null) {
				return;
			}

			goneView(R.id.wed_notHaveProposalInfoLayout);
			// State 1 gives the proposer a disabled certificate button and gives the receiver
			// refuse and edit-oath buttons. States 2 and 6 enable the certificate button, and
			// state 6 also stores status 6 locally. Other states keep the layout that
			// updateViewVisibility set.
			switch (marryInfo.getState()) {
			case 1:
				goneView(propsLayout);
				goneView(2131296603);
				showView(R.id.wed_haveProposalInfoLayout);
				if (proposerUser.getJid().equals(App.myVcard.getJid())) {
					showView(R.id.wed_weddingCerButton);
					goneView(R.id.wed_refuseMarryButton);
					goneView(R.id.wed_editOathButton);
					setBackgroundRes(weddingCerButton, 2131231162);
					showText(weddingCerButton, getString(2131626985));
					weddingCerButton.setTextColor(getResources().getColor(2131100156));
					weddingCerButton.setEnabled(false);
				} else {
					showView(R.id.wed_refuseMarryButton);
					showView(R.id.wed_editOathButton);
					goneView(R.id.wed_weddingCerButton);
				}
				break;
			case 2:
				goneView(propsLayout);
				goneView(2131296603);
				showView(R.id.wed_haveProposalInfoLayout);
				showView(R.id.wed_weddingCerButton);
				setBackgroundRes(weddingCerButton, 2131236157);
				showText(weddingCerButton, getString(2131628418));
				weddingCerButton.setTextColor(Color.parseColor("#ffffff"));
				weddingCerButton.setEnabled(true);
				break;
			case 6:
				goneView(propsLayout);
				goneView(2131296603);
				showView(R.id.wed_haveProposalInfoLayout);
				showView(R.id.wed_weddingCerButton);
				setBackgroundRes(weddingCerButton, 2131236157);
				showText(weddingCerButton, getString(2131628418));
				weddingCerButton.setTextColor(Color.parseColor("#ffffff"));
				weddingCerButton.setEnabled(true);
				App.myVcard.getRelation().setMarStatus(6);
				break;
			}
			// Each saved prop is previewed only if present. Robe and background ids are parsed
			// with 0 as the fallback argument.
			if (marryInfo.getRobe() != null)
				setDressBg(NumericUtils.parseInt(marryInfo.getRobe().getId(), 0));
			if (marryInfo.getRing() != null)
				ringImage.loadImage(marryInfo.getRing().getPic(), false, 10f, "", false, true);
			if (marryInfo.getBack() != null)
				setBackgroundByStyle(NumericUtils.parseInt(marryInfo.getBack().getId(), 0));
			if (marryInfo.getGift() != null)
				giftImage.loadImage(marryInfo.getGift().getPic(), false, 10f, "", false, true);

			// The avatar always shows the other party: the receiver when the current user
			// proposed, otherwise the proposer.
			if (App.myVcard.getJid().equals(proposerUser.getJid())) {
				avatarView.loadImage(
						App.getBareFileId(receiverUser.getmAvatar()), false,
						100f, "ProposeActivity");
			} else {
				avatarView.loadImage(
						App.getBareFileId(proposerUser.getmAvatar()), false,
						100f, "ProposeActivity");
			}
			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627600));
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131628188));
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
			break;
		}
	}

	@Override
	public void loadBitmapDrawable() {
		super.loadBitmapDrawable();
		mDrawable = BitmapUtil.createBitmapDrawable(2131233085);
	}

	@Override
	public void myNoTranstionFinish() {
		unregisterPropsReceiver();
		App.unregisterActivity(this);

		super.myNoTranstionFinish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.wed_refuseMarryButton:
			showRefuseDialog();
			break;
		case R.id.wed_editOathButton:
			openEditOath();
			break;
		// Status 6 or 4 makes this button do nothing, even though state 6 enables it visually.
		case R.id.wed_weddingCerButton:

			if (App.myVcard.getRelation().getMarStatus() != 6
					&& App.myVcard.getRelation().getMarStatus() != 4) {
				openWeddingCerArrange();
			}

			break;
		// calculateTotal must run first because showPayDialog formats goldTotal and yuanbaoTotal
		// into its message.
		case R.id.confirm:
			calculateTotal();
			showPayDialog();
			break;
		case R.id.tab_robe:
			switchTab(2);
			break;
		case R.id.tab_ring:
			switchTab(3);
			break;
		case R.id.tab_background:
			switchTab(4);
			break;
		case R.id.tab_gift:
			switchTab(5);
			break;
		// Alternates between hiding the icon while the animation runs and showing the icon while
		// it is stopped.
		case R.id.wed_voiceButton:

			if (isVoicePlaying) {
				goneView(R.id.wed_voiceIcon);
				if (voiceAnimation != null && !voiceAnimation.isRunning()) {
					voiceAnimation.start();
				}

				isVoicePlaying = false;
			} else {
				showView(R.id.wed_voiceIcon);

				if (voiceAnimation != null && voiceAnimation.isRunning()) {
					voiceAnimation.stop();
				}

				isVoicePlaying = true;
			}
			break;
		}
	}

	/**
	 * Reads the voice button's background at run time and casts it to AnimationDrawable. It is
	 * posted 625 ms after onCreate and removed in onDestroy.
	 */
	private Runnable blinkRunnable = new Runnable() {

		@Override
		public void run() {

			voiceAnimation = (AnimationDrawable) voiceButton.getBackground();
			if (voiceAnimation != null) {
				voiceAnimation.start();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		App.registerActivity(this, "ProposeActivity");
		// initViews must run before initTitle and setClickListeners, which use the view fields it
		// assigns.
		setContentRes(2131428170);
		loadBitmapDrawable();
		setBackground(R.id.wed_rootLayout, mDrawable);
		initViews();
		moneyBannerView = (MoneyBannerView) findViewById(R.id.MoneyBannerView);

		initTitle();
		setClickListeners();
		// The receiver is registered before requestPropsList, so the props-list reply cannot
		// arrive unheard.
		initReceiver();
		// The same condition is used in updateViewVisibility; the two must stay in step.
		if (isProductPro || App.myVcard.getRelation().getMarStatus() != 0) {
			requestProposeDetail();
		} else {
			requestPropsList();
			showView(confirmButton);
		}

		updateViewVisibility();
		startVoiceAnimation();

		// Tapping anywhere on the root closes the open props tab.
		findViewById(R.id.wed_rootLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTabs();
			}

		});
		enableSldFinish(false);

	}

	/**
	 * Does nothing, and shows no spinner, when App.isSendDataEnable is false.
	 */
	private void sendProposal() {

		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();

		// 发送消息请求提婚
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_PROPOSE);
				// The check keeps repeated sends from doubling the suffix: "123" becomes "123@mk",
				// and "123@mk" stays unchanged.
				if (!marJid.contains("@mk")) {
					marJid = marJid + "@mk";
				}
				intent.putExtra("jid", marJid);
				intent.putExtra("style", styleId);
				intent.putExtra("dress", robeId);
				intent.putExtra("ring", ringId);
				intent.putExtra("background", backgroundId);
				intent.putExtra("giftId", giftId);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	/**
	 * Only the props-list result arrives here; the other replies come through the overridden
	 * handle methods.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_MARRY_PROPS_LIST_RESULT);
		registerReceiver(propsReceiver, filter);
	}

	/**
	 * The spinner is dismissed for any non-null action, even before the action is matched.
	 */
	private BroadcastReceiver propsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			dismissLoadingProgress();

			if (action.equals(Events.NOTIFY_UI_GET_MARRY_PROPS_LIST_RESULT)) {
				// A missing "code" extra defaults to 0, so it is treated as success.
				int code = intent.getIntExtra("code", 0);
				switch (code) {
				case 0:// success
					ArrayList<MarryProps> sList = (ArrayList<MarryProps>) intent.getSerializableExtra("styleList");
					ArrayList<MarryProps> rList = (ArrayList<MarryProps>) intent.getSerializableExtra("robeList");
					ArrayList<MarryProps> rList2 = (ArrayList<MarryProps>) intent.getSerializableExtra("ringList");
					ArrayList<MarryProps> bList = (ArrayList<MarryProps>) intent.getSerializableExtra("backList");
					ArrayList<MarryProps> gList = (ArrayList<MarryProps>) intent.getSerializableExtra("giftList");
					// For each non-empty list, the contents are replaced, the first item is
					// checked and its id becomes the selection. An empty or absent list keeps the
					// earlier contents and id.
					if (sList != null && sList.size() > 0) {
						setStyleList(sList);
						styleList.get(0).setChecked(true);
						styleId = styleList.get(0).getId();
						privilege = styleList.get(0).getPrivilege();
					}

					if (rList != null && rList.size() > 0) {
						setRobeList(rList);
						robeList.get(0).setChecked(true);
						robeId = robeList.get(0).getId();
					}

					if (rList2 != null && rList2.size() > 0) {
						setRingList(rList2);
						ringList.get(0).setChecked(true);
						ringId = ringList.get(0).getId();
					}

					if (bList != null && bList.size() > 0) {
						setBackgroundList(bList);
						backgroundList.get(0).setChecked(true);
						backgroundId = backgroundList.get(0).getId();
					}

					// The gift with id "602" is preselected; findPropById falls back to the first
					// gift when no id matches.
					if (gList != null && gList.size() > 0) {
						setGiftList(gList);
						findPropById(giftList, "602").setChecked(true);
						giftId = findPropById(giftList, "602").getId();

					}
					// A null or unparsable robe or background id is parsed with 0 as the fallback.
					// For the background, any id other than 504 or 505 gives the default drawable.
					setDressBg(NumericUtils.parseInt(robeId, 0));
					setBackgroundByStyle(NumericUtils.parseInt(backgroundId, 0));
					// The ring and gift images are loaded only when their lists are non-empty,
					// because get(0) and findPropById would throw on an empty list.
					if (!ringList.isEmpty()) {
						ringImage.loadImage(ringList.get(0).getPic(), false, 10f, "", false, true);
					}
					if (!giftList.isEmpty()) {
						giftImage.loadImage(App.getBareFileId(findPropById(giftList, "602").getPic()), false, 10f, "", false, true);
					}

					// displayList is not refilled here, so new items appear when a tab is next
					// opened.
					propsAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	};

	/**
	 * Every toggle method follows the same pattern. Tapping the open tab again closes it through
	 * resetTabs. Otherwise the method selects only its own tab view, refills displayList with that
	 * category's references, shows the grid, and sets tabType and the flags.
	 */
	private void toggleGiftTab() {
		if (isGiftTab) {
			resetTabs();
		} else {
			robeTab.setSelected(false);
			ringTab.setSelected(false);
			backgroundTab.setSelected(false);
			giftTab.setSelected(true);
			displayList.clear();
			displayList.addAll(giftList);
			propsAdapter.notifyDataSetChanged();
			showView(propsLayout);
			showView(2131296603);
			tabType = 5;
			isStyleTab = false;
			isRobeTab = false;
			isRingTab = false;
			isBackgroundTab = false;
			isGiftTab = true;
		}
	}

	private void toggleBackgroundTab() {
		if (isBackgroundTab) {
			resetTabs();
		} else {
			robeTab.setSelected(false);
			ringTab.setSelected(false);
			backgroundTab.setSelected(true);
			giftTab.setSelected(false);
			displayList.clear();
			displayList.addAll(backgroundList);
			propsAdapter.notifyDataSetChanged();
			showView(propsLayout);
			showView(2131296603);
			tabType = 4;
			isStyleTab = false;
			isRobeTab = false;
			isRingTab = false;
			isBackgroundTab = true;
			isGiftTab = false;
		}
	}

	private void toggleRingTab() {
		if (isRingTab) {
			resetTabs();
		} else {
			robeTab.setSelected(false);
			ringTab.setSelected(true);
			backgroundTab.setSelected(false);
			giftTab.setSelected(false);
			displayList.clear();
			displayList.addAll(ringList);
			propsAdapter.notifyDataSetChanged();
			showView(propsLayout);
			showView(2131296603);
			tabType = 3;
			isStyleTab = false;
			isRobeTab = false;
			isRingTab = true;
			isBackgroundTab = false;
			isGiftTab = false;
		}
	}

	private void toggleRobeTab() {
		if (isRobeTab) {
			resetTabs();
		} else {
			robeTab.setSelected(true);
			ringTab.setSelected(false);
			backgroundTab.setSelected(false);
			giftTab.setSelected(false);
			displayList.clear();
			displayList.addAll(robeList);
			propsAdapter.notifyDataSetChanged();
			showView(propsLayout);
			showView(2131296603);
			tabType = 2;
			isRobeTab = true;
			isStyleTab = false;
			isRingTab = false;
			isBackgroundTab = false;
			isGiftTab = false;
		}
	}

	/**
	 * Style has no tab view, so opening it deselects every tab view.
	 */
	private void toggleStyleTab() {
		if (isStyleTab) {
			resetTabs();
		} else {
			robeTab.setSelected(false);
			ringTab.setSelected(false);
			backgroundTab.setSelected(false);
			giftTab.setSelected(false);
			displayList.clear();
			displayList.addAll(styleList);
			propsAdapter.notifyDataSetChanged();
			showView(propsLayout);
			showView(2131296603);
			tabType = 1;
			isStyleTab = true;
			isRobeTab = false;
			isRingTab = false;
			isBackgroundTab = false;
			isGiftTab = false;
		}
	}

	/**
	 * Unchecks only the displayed category, so the other categories each keep their own checked
	 * item. Because the objects are shared, the category list is cleared too.
	 */
	private void clearCheckedProps() {
		for (MarryProps p : displayList) {
			p.setChecked(false);
		}
	}

	/**
	 * The reply is handled by propsReceiver, which dismisses the spinner.
	 */
	private void requestPropsList() {
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();

		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_MARRY_PROPS_LIST);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	/**
	 * Both jids are checked before the spinner is shown, so a missing extra leaves no spinner up.
	 */
	private void requestProposeDetail() {
		if (!App.isSendDataEnable()) {
			return;
		}

		if (StringUtil.isEmpty(jid) || StringUtil.isEmpty(marJid)) {
			return;
		}
		showLoadingProgress();

		// 获取求婚详情
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_PROPOSE_DETAIL);
				intent.putExtra("jid", jid);
				intent.putExtra("marJid", marJid);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	/**
	 * Can run up to three times, from finish, myNoTranstionFinish and onDestroy. The failure from
	 * unregistering an already unregistered receiver is caught and printed.
	 */
	private void unregisterPropsReceiver() {
		try {
			unregisterReceiver(propsReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setDressBg(int id) {
		AppUtils.setWeddingDressBg(id, dressBgView);
	}

	/**
	 * Sets the starting layout only; handleReuqestWedDetailsInfo refines it once the detail reply
	 * arrives.
	 */
	private void updateViewVisibility() {
		if (isProductPro || App.myVcard.getRelation().getMarStatus() != 0) {
			goneView(propsLayout);
			goneView(2131296603);
			showView(R.id.wed_haveProposalInfoLayout);
		} else {
			showView(2131296603);
			goneView(R.id.wed_haveProposalInfoLayout);
		}
	}

	/**
	 * No key listener is attached here, unlike the pay and wallet dialogs.
	 */
	private void showCancelDialog() {
		String msg = getString(2131626984);
		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(getString(2131627782));
		creator.setMessage(msg);
		creator.showDialog();
	}

	private void showTipDialog() {
		String msg = getString(2131626987);
		AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		creator.setTitle(getString(2131626692));
		creator.setMessage(msg);
		creator.showDialog();
	}

	/**
	 * Format arguments go gold first, then yuanbao. With a 300-gold robe and a 50-yuanbao gift
	 * checked, the message receives 300 and 50. The left key sends the proposal.
	 */
	private void showPayDialog() {
		String msg = String.format(getString(2131627784), goldTotal, yuanbaoTotal);
		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(getString(2131627781));
		creator.setMessage(msg);
		creator.setLeftKeyListener(confirmListener);
		creator.showDialog();
	}

	/**
	 * The left key opens the wallet screen.
	 */
	private void showWalletDialog() {
		String msg = getString(2131627783);
		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(getString(2131627782));
		creator.setMessage(msg);
		creator.setLeftButtonName(getString(2131624426));
		creator.setLeftKeyListener(walletListener);
		creator.showDialog();
	}

	/**
	 * The inner listener captures the local dialog, so it must stay effectively final. The right
	 * button is given an empty name.
	 */
	private void showErrorDialog(String msg) {
		AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(2131627782), msg);
		dialog.setLeftButtonName(getString(2131624522));
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}

		});

		dialog.setRightButtonName("");
		dialog.showDialog();
	}

	private AlOnClickListener refuseListener = new AlOnClickListener() {
		@Override
		public void onClick() {
			sendRefuseProposal();
		}
	};

	private AlOnClickListener confirmListener = new AlOnClickListener() {
		@Override
		public void onClick() {
			sendProposal();
		}
	};

	private AlOnClickListener walletListener = new AlOnClickListener() {
		@Override
		public void onClick() {
			Intent intent = new Intent(ProposeActivity.this, MyWallet.class);
			startMyActivity(intent);
		}
	};

	/**
	 * Uses proposerUser, so it requires a successful detail response. The left key sends the
	 * refusal.
	 */
	private void showRefuseDialog() {
		String msg = String.format(getString(2131627741), proposerUser.getNick());
		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(getString(2131627760));
		creator.setMessage(msg);
		creator.setLeftButtonName("拒绝");
		creator.setRightButtonName("再想想");
		creator.setLeftKeyListener(refuseListener);
		creator.showDialog();
	}

	private void showNoticeDialog() {
		String msg = getString(2131626982);
		AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(2131627782), msg);
		dialog.setLeftButtonName(getString(2131624522));
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}

		});
		dialog.setRightButtonName("");
		dialog.showDialog();
	}

	/**
	 * Extras are read first because requestProposeDetail and sendProposal depend on jid and
	 * marJid. The gift tab's listener is set here, and the others are set in setClickListeners.
	 */
	private void initViews() {
		Intent intent = getIntent();
		jid = intent.getStringExtra("jid");
		isProductPro = intent.getBooleanExtra("productPro", false);
		marJid = intent.getStringExtra("marJid");
		avatarUrl = intent.getStringExtra("avatar");

		findViewById(R.id.tab_gift).setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		confirmButton = (TextView) findViewById(R.id.confirm);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar);
		propsGrid = (MyGridView) findViewById(R.id.propsGrid);
		robeTab = (TextView) findViewById(R.id.tab_robe);
		ringTab = (TextView) findViewById(R.id.tab_ring);
		giftTab = (TextView) findViewById(R.id.tab_gift);
		backgroundTab = (TextView) findViewById(R.id.tab_background);
		fuliButton = (TextView) findViewById(R.id.wed_leftButton);
		propsLayout = (RelativeLayout) findViewById(R.id.wed_propsLayout);
		ringImage = (NetworkedCacheableImageView) findViewById(R.id.ringImage);
		giftImage = (NetworkedCacheableImageView) findViewById(R.id.giftImage);
		dressBgView = (ImageView) findViewById(R.id.wed_dressBg);
		propsAdapter = new MarryPropsAdapter(displayList);
		propsAdapter.setRecyleTag("ProposeActivity");
		propsGrid.setAdapter(propsAdapter);
		propsAdapter.notifyDataSetChanged();

		refuseButton = (TextView) findViewById(R.id.wed_refuseMarryButton);
		editOathButton = (TextView) findViewById(R.id.wed_editOathButton);
		weddingCerButton = (TextView) findViewById(R.id.wed_weddingCerButton);
		voiceButton = (TextView) findViewById(R.id.wed_voiceButton);
		contentText = (TextView) findViewById(R.id.content);

		// This avatar from the extra may be replaced by the detail response's avatar.
		if (!StringUtil.isEmpty(avatarUrl)) {
			avatarView.loadImage(App.getBareFileId(avatarUrl), false, 100f,
					"ProposeActivity");
		}
	}

	private void setClickListeners() {

		setViewOnclickListener(backButton, this);
		setViewOnclickListener(confirmButton, this);
		setViewOnclickListener(robeTab, this);
		setViewOnclickListener(ringTab, this);
		setViewOnclickListener(backgroundTab, this);
		setViewOnclickListener(refuseButton, this);
		setViewOnclickListener(editOathButton, this);
		setViewOnclickListener(weddingCerButton, this);
		setViewOnclickListener(voiceButton, this);

		// The bounds check guards against taps on a stale position. Only one prop per category
		// stays checked, and the tapped id is recorded for the open tab.
		propsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {

				if (displayList == null || displayList.size() <= position) {
					return;
				}

				MarryProps prop = displayList.get(position);
				clearCheckedProps();
				prop.setChecked(true);
				propsAdapter.notifyDataSetChanged();
				setSelectedId(prop.getId());
				// Style (1) has no preview. The ring loads its pic as given, while the gift is
				// passed through App.getBareFileId, the same as in propsReceiver.
				switch (tabType) {
				case 1:
					break;
				case 2:
					setDressBg(NumericUtils.parseInt(prop.getId(), 0));
					break;
				case 3:
					ringImage.loadImage(prop.getPic(), false, 10f, "", false,
							true);
					break;
				case 4:
					setBackgroundByStyle(NumericUtils.parseInt(prop.getId(), 0));
					break;
				case 5:
					giftImage.loadImage(
							App.getBareFileId(prop.getPic()),
							false, 10f, "", false,
							true);
					break;
				}
			}

		});

		fuliButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFuliDialog();
			}

		});
	}

	/**
	 * tabType 0 or any unknown value records nothing.
	 */
	private void setSelectedId(String id) {
		switch (tabType) {
		case 1:
			styleId = id;
			break;
		case 2:
			robeId = id;
			break;
		case 3:
			ringId = id;
			break;
		case 4:
			backgroundId = id;
			break;
		case 5:
			giftId = id;
			break;
		}
	}

	public void setCenliImg(int result) {
		
	}

	/**
	 * Gravity is set after showDialog, and only if the message view exists.
	 */
	public void showFuliDialog() {
		String msg = getResources().getString(2131626716);
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				"婚礼福利", msg);
		dialog.setLeftButtonName("知道了");
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}

		});

		dialog.setRightButtonName(null);
		dialog.showDialog();

		if (dialog.getTvmsg() != null) {
			dialog.getTvmsg().setGravity(Gravity.LEFT);
		}
	}

	/**
	 * Needs both proposerUser and receiverUser from a successful detail response.
	 */
	private void openWeddingCerArrange() {
		Intent intent = new Intent(this, WeddingCerArrangeActivity.class);
		intent.putExtra("jid", proposerUser.getJid());
		intent.putExtra("otherJid", receiverUser.getJid());
		startMyActivity(intent);
	}

	/**
	 * Sends jid, not marJid, with the "refuse" answer.
	 */
	private void sendRefuseProposal() {
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();

		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_RESPONSE_PROPOSE);
				intent.putExtra("jid", jid);
				intent.putExtra("answer", "refuse");
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	/**
	 * Finishes this screen right after launching the oath editor.
	 */
	private void openEditOath() {
		Intent intent = new Intent(this, EditMarryOathActivity.class);
		intent.putExtra("u", proposerUser);
		intent.putExtra("isByMarry", true);
		startMyActivity(intent);
		finish();
	}

	/**
	 * Shows the layout that a successful detail response hides, then posts blinkRunnable after 625
	 * ms.
	 */
	private void startVoiceAnimation() {
		showView(R.id.wed_notHaveProposalInfoLayout);
		mHandler.postDelayed(blinkRunnable, 625);
	}

	/**
	 * For the background, robe, ring and gift lists, only the first checked item counts, because
	 * of the break. A discount of "0" uses getPrice, and anything else uses getCurprice. A
	 * moneyType of 0 adds to gold and any other value adds to yuanbao. Example: a robe priced
	 * "300" with discount "0" and type 0, plus a gift with curprice "50", discount "8" and type 1,
	 * gives gold 300 and yuanbao 50.
	 */
	private void calculateTotal() {
		goldTotal = 0;
		yuanbaoTotal = 0;

		for (MarryProps p : backgroundList) {
			if (p.isChecked()) {
				if (p.getDiscount().equals("0")) {
					if (p.getMoneyType() == 0) {
						goldTotal += NumericUtils.parseLong(p.getPrice(), 0);
					} else {
						yuanbaoTotal += NumericUtils.parseLong(p.getPrice(), 0);
					}
				} else {
					if (p.getMoneyType() == 0) {
						goldTotal += NumericUtils
								.parseLong(p.getCurprice(), 0);
					} else {
						yuanbaoTotal += NumericUtils.parseLong(p.getCurprice(),
								0);
					}
				}

				break;
			}
		}

		for (MarryProps p : robeList) {
			if (p.isChecked()) {
				if (p.getDiscount().equals("0")) {
					if (p.getMoneyType() == 0) {
						goldTotal += NumericUtils.parseLong(p.getPrice(), 0);
					} else {
						yuanbaoTotal += NumericUtils.parseLong(p.getPrice(), 0);
					}
				} else {
					if (p.getMoneyType() == 0) {
						goldTotal += NumericUtils
								.parseLong(p.getCurprice(), 0);
					} else {
						yuanbaoTotal += NumericUtils.parseLong(p.getCurprice(),
								0);
					}
				}

				break;
			}
		}

		for (MarryProps p : ringList) {
			if (p.isChecked()) {
				if (p.getDiscount().equals("0")) {
					if (p.getMoneyType() == 0) {
						goldTotal += NumericUtils.parseLong(p.getPrice(), 0);
					} else {
						yuanbaoTotal += NumericUtils.parseLong(p.getPrice(), 0);
					}
				} else {
					if (p.getMoneyType() == 0) {
						goldTotal += NumericUtils
								.parseLong(p.getCurprice(), 0);
					} else {
						yuanbaoTotal += NumericUtils.parseLong(p.getCurprice(),
								0);
					}
				}

				break;
			}
		}

		for (MarryProps p : giftList) {
			if (p.isChecked()) {
				if (p.getDiscount().equals("0")) {
					if (p.getMoneyType() == 0) {
						goldTotal += NumericUtils.parseLong(p.getPrice(), 0);
					} else {
						yuanbaoTotal += NumericUtils.parseLong(p.getPrice(), 0);
					}
				} else {
					if (p.getMoneyType() == 0) {
						goldTotal += NumericUtils
								.parseLong(p.getCurprice(), 0);
					} else {
						yuanbaoTotal += NumericUtils.parseLong(p.getCurprice(),
								0);
					}
				}

				break;
			}
		}

	}

	/**
	 * Ids 504 and 505 select their own drawables. Every other id, including 0 from a failed parse,
	 * uses the same drawable as loadBitmapDrawable.
	 */
	private void setBackgroundByStyle(int id) {
		switch (id) {
		case 504:
			mDrawable = BitmapUtil.createBitmapDrawable(2131233084);
			break;
		case 505:
			mDrawable = BitmapUtil.createBitmapDrawable(2131233083);
			break;
		default:
			mDrawable = BitmapUtil.createBitmapDrawable(2131233085);
			break;
		}
		setBackground(R.id.wed_rootLayout, mDrawable);
	}

	private void initTitle() {
		showText(titleView, getString(2131627595));
		setBackgroundRes(R.id.headerwraper, Color.parseColor("#33000000"));
	}

	/**
	 * Clearing and refilling keeps the same list object, so references to these fields stay valid.
	 */
	private void setStyleList(ArrayList<MarryProps> list) {
		styleList.clear();
		styleList.addAll(list);
	}

	private void setRobeList(ArrayList<MarryProps> list) {
		robeList.clear();
		robeList.addAll(list);
	}

	private void setRingList(ArrayList<MarryProps> list) {
		ringList.clear();
		ringList.addAll(list);
	}

	private void setBackgroundList(ArrayList<MarryProps> list) {
		backgroundList.clear();
		backgroundList.addAll(list);
	}

	private void setGiftList(ArrayList<MarryProps> list) {
		giftList.clear();
		giftList.addAll(list);
	}

	/**
	 * Hides the grid and sets tabType to 0, but leaves displayList and the selected ids unchanged.
	 */
	private void resetTabs() {
		robeTab.setSelected(false);
		ringTab.setSelected(false);
		backgroundTab.setSelected(false);
		giftTab.setSelected(false);
		isStyleTab = false;
		isRobeTab = false;
		isRingTab = false;
		isBackgroundTab = false;
		isGiftTab = false;
		tabType = 0;
		goneView(propsLayout);
	}

	/**
	 * Removing blinkRunnable keeps it from running against a destroyed activity after its 625 ms
	 * delay.
	 */
	@Override
	protected void onDestroy() {
		destroyBitmapDrawable();

		if (voiceAnimation != null) {
			voiceAnimation.stop();
			voiceAnimation = null;
		}

		mHandler.removeCallbacks(blinkRunnable);
		unregisterPropsReceiver();
		super.onDestroy();
	}

	/**
	 * Linear search by id that falls back to the first item. With ids "601" and "602", asking for
	 * "602" returns the second item; with "601" and "603", it returns the first. An empty list
	 * throws, so callers check size first.
	 */
	private MarryProps findPropById(ArrayList<MarryProps> list, String id) {
		for (MarryProps p : list) {
			if (p.getId().equals(id)) {
				return p;
			}
		}

		return list.get(0);
	}

	private void switchTab(int type) {
		switch (type) {
		case 1:
			toggleStyleTab();
			break;
		case 2:
			toggleRobeTab();
			break;
		case 3:
			toggleRingTab();
			break;
		case 4:
			toggleBackgroundTab();
			break;
		case 5:
			toggleGiftTab();
			break;
		}
		// The content text is visible only while the style tab is open after the toggle.
		if (isStyleTab) {
			contentText.setVisibility(View.VISIBLE);

		} else {

			contentText.setVisibility(View.GONE);
		}
	}
}
