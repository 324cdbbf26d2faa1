/*
 * Runs an organization gift-box screen with two tabs. Each tab is backed by an info reply held in
 * mineData or othersData and shown as pages of four-column member grids, four member slots and a
 * remaining count. Tab clicks and onStart send an orgbox info request once per mode, with type
 * gold or jindou and orgId from the intent. handleOrgBoxInfo stores the reply by its isGold flag,
 * recomputes page counts, rebuilds the grids and calls showTab. Tapping the box opens a prompt
 * whose yes button sends an open request, with key use or notuse from isMineMode; handleOrgBoxOpen
 * then animates the box and lowers a count, or routes error codes to prompts and dialogs.
 * goldMode, isMineMode and the requested flags are shared by these paths, and onExit sends an exit
 * packet and resets them.
 */
package com.elvavan.cnmeach.branch.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.animation.shake.ShakeAnimator;
import com.elvavan.cnmeach.newpack.view.GamePropsViewPager;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.view.GamePropsPageControlView;
import com.elvavan.cnmeach.view.MyGridView;
import net.dalrira.OrgBoxData;
import net.dalrira.OrgMember2;
import net.calnovan.NetResponse;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;
import net.calnovan.RequestParam;

import java.util.ArrayList;

/**
 * Registers itself as the click listener for the tabs, box, back, yes, no and close buttons, so
 * every click goes through the single onClick switch.
 */
public class OrgBoxActivity extends BaseActivity implements View.OnClickListener {
	FrameLayout mainLayout;
	/**
	 * Holds the latest info reply whose isGold flag is true. Its goldCount, goldPrice and members
	 * feed the silver-styled view shown when goldMode is true.
	 */
	private OrgBoxData mineData = new OrgBoxData();
	/**
	 * Holds the latest reply with isGold false. Its beanCount, beanPrice and members feed the
	 * gold-styled view shown when goldMode is false.
	 */
	private OrgBoxData othersData = new OrgBoxData();
	/**
	 * True until the gold info request has been sent. The others tab click and onStart clear it
	 * just before sending, and onExit sets it back.
	 */
	private boolean othersRequested = true;
	/**
	 * True until the jindou info request has been sent. The mine tab click and onStart clear it
	 * just before sending, and onExit sets it back.
	 */
	private boolean mineRequested = true;
	/**
	 * False while the mine tab is active and true after the others tab is chosen. It selects the
	 * request type, gold or jindou, and which data set showTab draws.
	 */
	private boolean goldMode = false;
	private String orgId;
	private final String logTag = "OrgBoxActivity";
	private GamePropsViewPager minePager;
	private GamePropsViewPager othersPager;
	private GamePropsPageControlView minePageControl;
	private GamePropsPageControlView othersPageControl;
	private OrgBoxPagerAdapter mineAdapter;
	private OrgBoxPagerAdapter othersAdapter;
	private ImageView boxIcon;
	private TextView boxText;
	private LinearLayout slotLayout1;
	private LinearLayout slotLayout2;
	private LinearLayout slotLayout3;
	private LinearLayout slotLayout4;
	private NetworkedCacheableImageView slotImage1;
	private NetworkedCacheableImageView slotImage2;
	private NetworkedCacheableImageView slotImage3;
	private NetworkedCacheableImageView slotImage4;
	private TextView slotName1;
	private TextView slotName2;
	private TextView slotName3;
	private TextView slotName4;
	private OrgBoxGridAdapter mineGridAdapter;
	private OrgBoxGridAdapter othersGridAdapter;
	private LinearLayout mineTab;
	private LinearLayout othersTab;
	private TextView mineTabText;
	private TextView othersTabText;
	private ImageView mineTabIcon;
	private ImageView othersTabIcon;
	OrgMember2 selectedMember = new OrgMember2();
	FrameLayout mainPanel;
	private TextView messageText;
	private TextView actionText;
	private ImageView yesButton;
	private ImageView noButton;
	FrameLayout confirmPanel;
	/**
	 * Set to true by showMineStatus and to false by showOthersStatus. The yes button turns it into
	 * the open request's key, use or notuse, and a successful open lowers a count only when it is
	 * true.
	 */
	private boolean isMineMode = true;
	/**
	 * Cleared before each info request and set when an open succeeds; onExit clears it too.
	 */
	boolean requestPending = false;
	private TextView infoText;
	private NetworkedCacheableImageView infoImage;
	private ImageView closeButton;
	/**
	 * Remaining counts parsed from the replies, with 0 as the fallback passed to
	 * ParseUtil.parseInt. hasMorePages reads them to choose between the two prompts.
	 */
	private int othersCount = 0;
	private int mineCount = 0;
	ImageView openButton;
	/**
	 * Reset to 0 whenever the box is closed through toggleBox.
	 */
	int clickCount = 0;
	private com.d.a.b.d_2 imageOptions = null;
	/**
	 * Page views for each pager. buildGrids clears and refills these same list objects, which
	 * setupPagers handed to the pager adapters.
	 */
	private ArrayList mineGrids = new ArrayList();
	private ArrayList othersGrids = new ArrayList();
	/**
	 * Pages needed at four members per page. They are left unchanged when a reply has no members,
	 * so an empty reply keeps the previous page count.
	 */
	private int minePageCount = 0;
	private int othersPageCount = 0;
	/**
	 * One listener instance, attached to both pagers when their info arrives.
	 */
	private OnPageChangeListener pageChangeHandler = new PageChangeHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Image options are built before the layout, so they exist before any view can request an
		// image.
		initImageOptions();
		showTitleView(false);
		initContentView(null);
		// orgId is read after the content is built but still within onCreate, so it is set before
		// onStart sends the first info request.
		initIntentData();
	}

	/**
	 * Looks up every view once and wires the tab, box, back, yes, no and close buttons to onClick.
	 * It must run after setContentView, as initContentView arranges.
	 */
	private void initViews() {
		mainLayout = (FrameLayout) findViewById(R.id.layContent);
		openButton = (ImageView) findViewById(R.id.im_box);

		boxIcon = (ImageView) findViewById(R.id.iv_icon);
		boxText = (TextView) findViewById(R.id.tv_count);

		slotLayout1 = (LinearLayout) findViewById(R.id.ll_slot_1);
		slotLayout2 = (LinearLayout) findViewById(R.id.ll_slot_2);
		slotLayout3 = (LinearLayout) findViewById(R.id.ll_slot_3);
		slotLayout4 = (LinearLayout) findViewById(R.id.ll_slot_4);

		slotImage1 = (NetworkedCacheableImageView) findViewById(R.id.iv_head_1);
		slotImage2 = (NetworkedCacheableImageView) findViewById(R.id.iv_head_2);
		slotImage3 = (NetworkedCacheableImageView) findViewById(R.id.iv_head_3);
		slotImage4 = (NetworkedCacheableImageView) findViewById(R.id.iv_head_4);

		slotName1 = (TextView) findViewById(R.id.tv_nick_1);
		slotName2 = (TextView) findViewById(R.id.tv_nick_2);
		slotName3 = (TextView) findViewById(R.id.tv_nick_3);
		slotName4 = (TextView) findViewById(R.id.tv_nick_4);

		mineTab = (LinearLayout) findViewById(R.id.tab_mine);
		othersTab = (LinearLayout) findViewById(R.id.tab_others);

		mineTabText = (TextView) findViewById(R.id.tv_tab_mine);
		othersTabText = (TextView) findViewById(R.id.tv_tab_others);
		mineTabIcon = (ImageView) findViewById(R.id.im_tab_mine);
		othersTabIcon = (ImageView) findViewById(R.id.im_tab_others);

		mineTab.setOnClickListener(this);
		othersTab.setOnClickListener(this);

		openButton.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);

		minePager = (GamePropsViewPager) findViewById(R.id.vp_mine);
		othersPager = (GamePropsViewPager) findViewById(R.id.vp_others);
		minePageControl = (GamePropsPageControlView) findViewById(R.id.pc_mine);
		othersPageControl = (GamePropsPageControlView) findViewById(R.id.pc_others);

		mainPanel = (FrameLayout) findViewById(R.id.lay_tip);

		messageText = (TextView) findViewById(R.id.tv_tip);
		actionText = (TextView) findViewById(R.id.tv_action);
		yesButton = (ImageView) findViewById(R.id.im_yes);
		noButton = (ImageView) findViewById(R.id.im_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

		confirmPanel = (FrameLayout) findViewById(R.id.lay_info);
		infoText = (TextView) findViewById(R.id.tv_info);
		closeButton = (ImageView) findViewById(R.id.im_close);
		closeButton.setOnClickListener(this);

		infoImage = (NetworkedCacheableImageView) findViewById(R.id.im_info);
	}

	/**
	 * Builds a fresh set on each call: a vertical move from 5% of the parent's height above to 5%
	 * below, over 500 ms at constant speed, leaving no offset when it ends. A new set is needed
	 * because playShake and playReverseShake attach their own listener to it.
	 */
	private AnimationSet createShakeAnimation() {
		// 创建一个AnimationSet对象，参数为Boolean型，
		// true表示子动画共用AnimationSet的interpolator
		AnimationSet mAnimationSet = new AnimationSet(true);

		TranslateAnimation translateAnimationRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -0.05f,
				Animation.RELATIVE_TO_PARENT, 0.05f);

		translateAnimationRight.setDuration(500);
		// 为AnimationSet添加动画
		mAnimationSet.addAnimation(translateAnimationRight);
		mAnimationSet.setInterpolator(new LinearInterpolator());

		// 在AnimationSet结束后，不保持动画状态
		mAnimationSet.setFillAfter(false);

		return mAnimationSet;
	}

	/**
	 * Attaches a ShakeEndListener that receives the view and this same set before starting, so the
	 * listener is in place for the animation's end.
	 */
	private void playShake( View view, AnimationSet mAnimationSet) {
		mAnimationSet.setAnimationListener(new ShakeEndListener(this, view,
				mAnimationSet));
		view.startAnimation(mAnimationSet);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Null if the launching intent has no orgid extra. It is sent as the orgid parameter of
		// every info request.
		orgId = getIntent().getStringExtra("orgid");
	}

	/**
	 * Builds the full image address by joining App.getImageBaseUrl(true) with the formatted id,
	 * then loads it into target with the shared imageOptions.
	 */
	private void loadImage(String id, NetworkedCacheableImageView target) {
		App.displayImage(App.getImageBaseUrl(true) + App.formatFileId(id), target, imageOptions);
	}

	/**
	 * Switches to the info layer: the main layout and prompt are hidden, confirmPanel is passed to
	 * shakeView, and the member's nickname is filled into the press-guide-again string with their
	 * avatar loaded beside it.
	 */
	private void showMemberInfo(OrgMember2 member) {
		hideView(mainLayout);
		hideView(mainPanel);
		shakeView(confirmPanel);
		infoText.setText(String.format(
				getString(R.string.label_press_guide_again), member.getNickname()));
		loadImage(App.formatFileId(member.avatar), infoImage);
	}

	/**
	 * Runs a ShakeAnimator on the box button and then attaches GuideShakeListener to it.
	 * handleOrgBoxOpen calls this right after a successful open.
	 */
	final void showGuide() {
		ShakeAnimator shakeAnimator = new ShakeAnimator(
				openButton);
		shakeAnimator.start();
		shakeAnimator.setAnimationListener(new GuideShakeListener(this));
	}

	private void initImageOptions() {
		// Built once here and passed to every App.displayImage call made by loadImage;
		// Bitmap.Config.RGB_565 is among its settings.
		imageOptions = new com.d.a.b.f_2()
				.b(false)
				.c(true)
				.a(new com.d.a.b.c.b_2(200, true, true, false))
				.a(Bitmap.Config.RGB_565).a();
	}

	@Override
	protected void initContentView(View titleView) {
		super.initContentView(titleView);
		App.registerActivity(this, getClass().getSimpleName());
		setContentView(R.layout.activity_organization_box);

		initViews();
		// Pagers get their adapters before buildGrids runs. Both page counts are 0 at this point,
		// so both grid lists stay empty until an info reply arrives.
		setupPagers();
		buildGrids(true);
		buildGrids(false);
	}

	/**
	 * Shown for open reply codes 825 and 826. The confirm button text leads back to the lobby, and
	 * both the confirm and cancel listeners receive this dialog.
	 */
	private void showErrorDialog() {
		String title = getResources().getString(R.string.org_box_error_title);

		ConfirmDialog dialog = ConfirmDialog.createConfirmDialog(this, false);
		dialog.setMessage(title);
		dialog.setConfirmText(getString(R.string.dialog_btn_back_to_lobby));
		dialog.setConfirmListener(new DialogConfirmListener(this, dialog));
		dialog.setCancelListener(new DialogCancelListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onRelease() {
		super.onRelease();
	}

	private void sendExitRequest() {
		// Sends a set packet with no parameters on the orgbox exit namespace.
		PacketSender.send(PacketSender.buildSetPacket(null,
				PacketFactory.getInstance().create("jabber:moblove:orgbox:exit"),
				"jabber:moblove:orgbox:exit"));
	}

	@Override
	public void onExit() {
		// Resets state so a later start behaves like a first one. goldMode becomes true, so the
		// next onStart sends the gold request rather than jindou.
		super.onExit();
		sendExitRequest();
		goldMode = true;
		othersRequested = true;
		mineRequested = true;
		isMineMode = true;
		requestPending = false;
		othersCount = 0;
		mineCount = 0;
	}

	/**
	 * Creates each adapter only on the first call, around the shared grid lists, and notifies the
	 * existing adapters on later calls. Both pagers are reset to their first page either way.
	 */
	private void setupPagers() {
		if (mineAdapter == null) {
			mineAdapter = new OrgBoxPagerAdapter(this, mineGrids);
			minePager.setAdapter(mineAdapter);
		} else {
			mineAdapter.notifyDataSetChanged();
		}
		minePager.setCurrentItem(0);

		if (othersAdapter == null) {
			othersAdapter = new OrgBoxPagerAdapter(this, othersGrids);
			othersPager.setAdapter(othersAdapter);
		} else {
			othersAdapter.notifyDataSetChanged();
		}

		othersPager.setCurrentItem(0);
	}

	/**
	 * Same as playShake but with a ReverseShakeEndListener; toggleBox uses it when the box closes.
	 */
	private void playReverseShake(View view, AnimationSet mAnimationSet) {
		mAnimationSet.setAnimationListener(new ReverseShakeEndListener(
				this, view, mAnimationSet));
		view.startAnimation(mAnimationSet);
	}

	/**
	 * A true _open plays the forward shake on the box button. A false _open resets clickCount
	 * first and plays the reverse shake. Each call builds a new animation set.
	 */
	private void toggleBox(boolean goldMode, boolean _open) {
		if (_open) {
			playShake(openButton, createShakeAnimation());
		} else {
			clickCount = 0;
			playReverseShake(openButton, createShakeAnimation());
		}
	}

	/**
	 * Builds a set packet with type gold or jindou from goldMode and key use or notuse from
	 * mineMode. For example, goldMode true with mineMode false sends type=gold, key=notuse.
	 * Nothing is sent when App.isConnected() is false.
	 */
	private void sendOpenRequest(boolean goldMode, boolean mineMode) {
		if (App.isConnected()) {
			ArrayList params = new ArrayList();

			RequestParam param1 = new RequestParam("type");
			if (goldMode) {
				param1.setValue("gold");
			} else {
				param1.setValue("jindou");
			}

			params.add(param1);

			RequestParam param2 = new RequestParam("key");
			if (mineMode) {
				param2.setValue("use");
			} else {
				param2.setValue("notuse");
			}

			params.add(param2);

			PacketSender.send(PacketSender.buildSetPacket(params,
					PacketFactory.getInstance().create("jabber:moblove:orgbox:open"),
					"jabber:moblove:orgbox:open"));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_no:
			// Declining restores the main layout and hides both overlay panels without sending
			// anything.
			shakeView(mainLayout);
			hideView(mainPanel);
			hideView(confirmPanel);
			break;
		case R.id.im_yes:
			// isMineMode was fixed by whichever prompt was shown. The panels are hidden straight
			// away, before any reply, and handleOrgBoxOpen updates the box later.
			if (isMineMode) {
				sendOpenRequest(goldMode, true);
			} else {
				sendOpenRequest(goldMode, false);
			}
			shakeView(mainLayout);
			hideView(mainPanel);
			hideView(confirmPanel);
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.im_close:
			hideView(confirmPanel);
			// Closing the info layer redraws the current tab rather than only restoring the main
			// layout.
			showTab(goldMode);
			break;
		case R.id.tab_mine:
			// The mine tab means goldMode false. The first click fetches jindou info, and its
			// reply redraws the tab through handleOrgBoxInfo; later clicks redraw from the stored
			// data.
			goldMode = false;
			if (mineRequested) {
				mineRequested = false;
				sendInfoRequest(goldMode);
			} else {
				showTab(goldMode);
			}
			break;
		case R.id.tab_others:
			// The others tab means goldMode true. It fetches gold info on the first click,
			// mirroring the mine tab.
			goldMode = true;
			if (othersRequested) {
				othersRequested = false;
				sendInfoRequest(goldMode);
			} else {
				showTab(goldMode);
			}
			break;
		case R.id.im_box:
			// With a positive count for the current mode, the prompt offers using an owned box;
			// otherwise it shows the priced prompt. For example, goldMode true with mineCount 0
			// leads to showOthersStatus.
			if (hasMorePages(goldMode)) {
				showMineStatus(goldMode);
			} else {
				showOthersStatus(goldMode);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the whole box area for the given mode. The defaults suit goldMode true: silver body
	 * and icon, count from mineCount, and mineData's pager and slots. goldMode false swaps the tab
	 * colors and icons and uses the gold body, othersCount, othersPager and othersData.
	 */
	private void showTab(boolean goldMode) {
		shakeView(mainLayout);

		cancelLoadingView(R.id.btnBack);

		// The box always goes through the forward shake when a tab is drawn.
		toggleBox(goldMode, true);

		int background = R.drawable.bg_gift_box_silver_body;
		int icon = R.drawable.ic_silver_box;
		String count = mineCount + "";

		othersTabText.setTextColor(Color.parseColor("#ffffff"));
		mineTabText.setTextColor(Color.parseColor("#b67535"));
		mineTabIcon.setBackgroundResource(R.drawable.im_tab_mine_green);
		othersTabIcon.setBackgroundResource(R.drawable.im_tab_others_orange);

		// Page controls use the page counts as of this call, so showTab must follow any page count
		// change.
		minePageControl.bindPager(minePager, minePageCount, true);
		othersPageControl.bindPager(othersPager, othersPageCount, true);

		if (!goldMode) {
			mineTabText.setTextColor(Color.parseColor("#ffffff"));
			othersTabText.setTextColor(Color.parseColor("#b67535"));
			mineTabIcon.setBackgroundResource(R.drawable.im_tab_mine);
			othersTabIcon.setBackgroundResource(R.drawable.im_tab_others_green);
			background = R.drawable.bg_gift_box_gold_body;
			icon = R.drawable.ic_golden_box;
			count = othersCount + "";

			hideView(minePager);
			hideView(minePageControl);
			shakeView(othersPager);
			shakeView(othersPageControl);

			// Slots are filled from the first members only. One to three members fill that many
			// slots and hide the rest, and four or more fill all four; for example, 6 members fill
			// four slots while the pager holds ceil(6/4)=2 pages. With no members, the slots keep
			// whatever they showed before.
			if (othersData.members != null && othersData.members.size() > 0) {
				switch (othersData.members.size()) {
				case 1:
					shakeView(slotLayout1);
					hideView(slotLayout2);
					hideView(slotLayout3);
					hideView(slotLayout4);

					slotName1.setText(othersData.members.get(0).getNickname());
					loadImage(App.formatFileId(othersData.members.get(0).avatar), slotImage1);
					break;
				case 2:
					shakeView(slotLayout1);
					shakeView(slotLayout2);
					hideView(slotLayout3);
					hideView(slotLayout4);

					slotName1.setText(othersData.members.get(0).getNickname());
					loadImage(App.formatFileId(othersData.members.get(0).avatar), slotImage1);

					slotName2.setText(othersData.members.get(1).getNickname());
					loadImage(App.formatFileId(othersData.members.get(1).avatar), slotImage2);
					break;

				case 3:
					shakeView(slotLayout1);
					shakeView(slotLayout2);
					shakeView(slotLayout3);
					hideView(slotLayout4);

					slotName1.setText(othersData.members.get(0).getNickname());
					loadImage(App.formatFileId(othersData.members.get(0).avatar), slotImage1);

					slotName2.setText(othersData.members.get(1).getNickname());
					loadImage(App.formatFileId(othersData.members.get(1).avatar), slotImage2);

					slotName3.setText(othersData.members.get(2).getNickname());
					loadImage(App.formatFileId(othersData.members.get(2).avatar), slotImage3);
					break;
				default:
					shakeView(slotLayout1);
					shakeView(slotLayout2);
					shakeView(slotLayout3);
					shakeView(slotLayout4);

					slotName1.setText(othersData.members.get(0).getNickname());
					loadImage(App.formatFileId(othersData.members.get(0).avatar), slotImage1);

					slotName2.setText(othersData.members.get(1).getNickname());
					loadImage(App.formatFileId(othersData.members.get(1).avatar), slotImage2);

					slotName3.setText(othersData.members.get(2).getNickname());
					loadImage(App.formatFileId(othersData.members.get(2).avatar), slotImage3);

					slotName4.setText(othersData.members.get(3).getNickname());
					loadImage(App.formatFileId(othersData.members.get(3).avatar), slotImage4);
					break;
				}
			}
		} else {
			shakeView(minePager);
			shakeView(minePageControl);
			hideView(othersPager);
			hideView(othersPageControl);

			// Same slot rule as the other branch, but from mineData's members.
			if (mineData.members != null && mineData.members.size() > 0) {
				switch (mineData.members.size()) {
				case 1:
					shakeView(slotLayout1);
					hideView(slotLayout2);
					hideView(slotLayout3);
					hideView(slotLayout4);

					slotName1.setText(mineData.members.get(0).getNickname());
					loadImage(App.formatFileId(mineData.members.get(0).avatar), slotImage1);
					break;
				case 2:
					shakeView(slotLayout1);
					shakeView(slotLayout2);
					hideView(slotLayout3);
					hideView(slotLayout4);

					slotName1.setText(mineData.members.get(0).getNickname());
					loadImage(App.formatFileId(mineData.members.get(0).avatar), slotImage1);

					slotName2.setText(mineData.members.get(1).getNickname());
					loadImage(App.formatFileId(mineData.members.get(1).avatar), slotImage2);
					break;

				case 3:
					shakeView(slotLayout1);
					shakeView(slotLayout2);
					shakeView(slotLayout3);
					hideView(slotLayout4);

					slotName1.setText(mineData.members.get(0).getNickname());
					loadImage(App.formatFileId(mineData.members.get(0).avatar), slotImage1);

					slotName2.setText(mineData.members.get(1).getNickname());
					loadImage(App.formatFileId(mineData.members.get(1).avatar), slotImage2);

					slotName3.setText(mineData.members.get(2).getNickname());
					loadImage(App.formatFileId(mineData.members.get(2).avatar), slotImage3);
					break;
				default:
					shakeView(slotLayout1);
					shakeView(slotLayout2);
					shakeView(slotLayout3);
					shakeView(slotLayout4);

					slotName1.setText(mineData.members.get(0).getNickname());
					loadImage(App.formatFileId(mineData.members.get(0).avatar), slotImage1);

					slotName2.setText(mineData.members.get(1).getNickname());
					loadImage(App.formatFileId(mineData.members.get(1).avatar), slotImage2);

					slotName3.setText(mineData.members.get(2).getNickname());
					loadImage(App.formatFileId(mineData.members.get(2).avatar), slotImage3);

					slotName4.setText(mineData.members.get(3).getNickname());
					loadImage(App.formatFileId(mineData.members.get(3).avatar), slotImage4);
					break;
				}
			}
		}

		// Applied after both branches, so the chosen background, icon and count cover either mode.
		openButton.setBackgroundResource(background);
		boxIcon.setBackgroundResource(icon);
		boxText.setText(count);
	}

	/**
	 * Prompt for using an owned box. It sets isMineMode true, hides the action text, and picks the
	 * jindou wording when goldMode is false.
	 */
	private void showMineStatus(boolean goldMode) {
		String dialogMessage;
		hideView(mainLayout);
		shakeView(mainPanel);
		hideView(confirmPanel);
		isMineMode = true;

		hideView(mainLayout);
		shakeView(mainPanel);
		hideView(actionText);

		dialogMessage = getString(R.string.dialog_message_use_for_mine);

		if (!goldMode) {
			dialogMessage = getString(R.string.dialog_message_use_for_mine_jindou);
		}

		messageText.setText(dialogMessage);
	}

	/**
	 * Priced prompt. It sets isMineMode false, shows the action text and formats the price into
	 * the message: mineData.goldPrice when goldMode is true, othersData.beanPrice otherwise.
	 * handleOrgBoxOpen also reaches it for reply codes 823 and 824.
	 */
	private void showOthersStatus(boolean goldMode) {
		String dialogMessage;
		hideView(mainLayout);
		shakeView(mainPanel);
		hideView(confirmPanel);
		isMineMode = false;
		hideView(mainLayout);
		shakeView(mainPanel);
		shakeView(actionText);

		dialogMessage = String.format(
				getString(R.string.dialog_message_use_for_others),
				mineData.goldPrice);

		if (!goldMode) {
			dialogMessage = String.format(
					getString(R.string.dialog_message_use_for_others_jindou),
					othersData.beanPrice);
		}

		messageText.setText(dialogMessage);
	}

	private boolean hasMorePages(boolean goldMode) {

		// Checks the count that showTab displays for the mode: mineCount when goldMode is true,
		// othersCount when false. A count of 0 returns false.
		return goldMode ? mineCount > 0 : othersCount > 0;
	}

	/**
	 * Hides the content, prompt and info layers and the back button before showing an alert. What
	 * happens on dismissal is left to DialogDismissListener.
	 */
	private void showMessageDialog(String message) {
		hideViewById(R.id.layContent);
		hideViewById(R.id.lay_tip);
		hideViewById(R.id.lay_info);
		hideViewById(R.id.btnBack);

		final ConfirmDialog dialog = ConfirmDialog.createAlertDialog(this, false);
		dialog.setMessage(message);
		dialog.setDismissListener(new DialogDismissListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}

	private void sendInfoRequest(boolean goldMode) {
		// The pending flag is cleared even when the device is offline and nothing is sent. The
		// caller has already cleared its requested flag, so later tab clicks just redraw.
		requestPending = false;

		if (App.isConnected()) {
			ArrayList params = new ArrayList();

			RequestParam param1 = new RequestParam("type");
			if (goldMode) {
				param1.setValue("gold");
			} else {
				param1.setValue("jindou");
			}
			params.add(param1);

			// orgId comes from the intent, and type is gold or jindou as in the open request. This
			// one is a get packet, unlike open and exit.
			RequestParam param2 = new RequestParam("orgid");
			param2.setValue(orgId);
			params.add(param2);

			PacketSender.send(PacketSender.buildGetPacket(params,
					PacketFactory.getInstance().create("jabber:moblove:orgbox:info"),
					"jabber:moblove:orgbox:info"));
		}
	}

	/**
	 * Rebuilds one four-column grid per page for the chosen side, and each OrgBoxGridAdapter gets
	 * the full member list plus its page index i. The adapter field ends up holding the last
	 * page's adapter. With a page count of 0, the list is just cleared.
	 */
	private void buildGrids(boolean goldMode) {
		if (goldMode) {
			mineGrids.clear();

			for (int i = 0; i < minePageCount; i++) {
				MyGridView grid = new MyGridView(this);
				mineGridAdapter = new OrgBoxGridAdapter(this, mineData.members, i,
						"OrgBoxActivity");
				grid.setAdapter(mineGridAdapter);
				grid.setGravity(Gravity.CENTER);
				grid.setClickable(false);
				grid.setFocusable(false);
				grid.setNumColumns(4);
				mineGrids.add(grid);
			}
		} else {
			othersGrids.clear();
			for (int i = 0; i < othersPageCount; i++) {
				MyGridView grid = new MyGridView(this);
				othersGridAdapter = new OrgBoxGridAdapter(this,
						othersData.members, i, "OrgBoxActivity");
				grid.setAdapter(othersGridAdapter);
				grid.setGravity(Gravity.CENTER);
				grid.setClickable(false);
				grid.setFocusable(false);
				grid.setNumColumns(4);
				othersGrids.add(grid);
			}
		}
	}

	@Override
	public void handleOrgBoxInfo(NetResponse packet) {
		super.handleOrgBoxInfo(packet);
		// Only code 0 with non-null data is applied. Other codes show the fetch-failed dialog, and
		// null data is ignored.
		if (packet.getCode() == 0) {
			OrgBoxData data = (OrgBoxData) packet.getData();
			if (data != null) {
				// The reply's isGold flag, not goldMode, picks which side it fills. The page count
				// is ceil(size/4.0f): 5 members give ceil(1.25)=2 pages, 8 give 2, and 9 give 3.
				if (data.isGold == true) {
					mineData = data;
					mineCount = ParseUtil.parseInt(mineData.goldCount, 0);
					if (mineData.members != null && mineData.members.size() > 0) {
						minePageCount = (int) Math
								.ceil(mineData.members.size() / 4.0f);
					}
					// Grids are rebuilt into the existing list and the adapter is notified, so the
					// pager shows the new pages without a new adapter.
					minePager.setOnPageChangeListener(pageChangeHandler);
					buildGrids(true);
					mineAdapter.notifyDataSetChanged();

				} else {
					othersData = data;
					othersCount = ParseUtil.parseInt(othersData.beanCount, 0);
					if (othersData.members != null && othersData.members.size() > 0) {
						othersPageCount = (int) Math.ceil(othersData.members.size()
								/ 4.0f);
					}
					othersPager.setOnPageChangeListener(pageChangeHandler);
					buildGrids(false);
					othersAdapter.notifyDataSetChanged();
				}
				// Redraws using the current goldMode rather than the reply's isGold.
				showTab(goldMode);
			}
		} else {
			showMessageDialog(getString(R.string.micro_get_failed));
		}
	}

	@Override
	public void handleOrgBoxOpen(NetResponse p) {
		super.handleOrgBoxOpen(p);
		int code = p.getCode();
		// Code 0 is success. 823 and 824 fall back to the priced prompt, 825 and 826 show the
		// error dialog, 827 shows a message dialog, and any other code is ignored.
		switch (code) {
		case 0:
			// Clears the running animation on the box before the reverse shake and the guide shake
			// start, then stores the returned member and sets requestPending.
			openButton.clearAnimation();
			selectedMember = (OrgMember2) p.getData();
			requestPending = true;
			toggleBox(goldMode, false);
			showGuide();
			// Only an open that used an owned box (isMineMode true) lowers the count for the mode:
			// mineCount when goldMode is true, othersCount otherwise. For example, a mineCount of
			// 2 becomes 1.
			if (goldMode) {
				if (isMineMode) {
					mineCount--;
				}
			} else {
				if (isMineMode) {
					othersCount--;
				}
			}
			break;
		case 823:
			showOthersStatus(goldMode);
			break;
		case 824:
			showOthersStatus(goldMode);
			break;
		case 825:
			showErrorDialog();
			break;
		case 826:
			showErrorDialog();
			break;
		case 827:
			showMessageDialog(getString(R.string.org_box_error_no_mine_msg));
			break;
		default:
			break;
		}
	}

	/**
	 * On the first start only, fetches box info for the current mode. With goldMode still false,
	 * that is the "jindou" request. The requested flag of that mode's side stays false afterwards,
	 * so later starts do not resend until onExit resets it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (goldMode ? othersRequested : mineRequested) {
			if (goldMode) {
				othersRequested = false;
			} else {
				mineRequested = false;
			}
			sendInfoRequest(goldMode);
		}
	}
}
