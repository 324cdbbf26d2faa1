/*
 * Builds the app's slide-out left menu from the leftmenu layout and keeps it filled with the
 * signed-in user's profile (avatar, nickname, verified/VIP/star marks, currency, organization) and
 * badge counts. Service callbacks from TalreraService refresh one section each. Nearly all of them
 * first hop onto the UI thread with activity.runOnUiThread, then tell the optional
 * LeftMenuEventListener through onLeftMenuUpdate. Counts are read from App.dbUtil inside
 * AsyncTask.doInBackground and applied in onPostExecute. The static preY carries the scroll
 * offset: onClose saves it and scrollLeftMenu(int) restores it. Row clicks go through onClick,
 * which keeps a single highlighted row and forwards the clicked id to the listener.
 */
package com.elvavan.cnmeach.module.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.DragLayout.DragLayout;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.MyScrollView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;

import de.greenrobot.event.EventBus;

import net.dalrira.Organization;
import net.dalrira.Photo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.TalreraService;

public class LeftMenuView extends LinearLayout implements View.OnClickListener,
		ImageWorkerManager.ImageWorkerCallBack, TalreraService.LeftMenuCallBack, DragLayout.DragListener {
	/**
	 * Set to true only by NOTIFY_UI_LOVE_BALL_BOOM and never cleared in this class; being static,
	 * it is shared by every instance.
	 */
	public static boolean isLoveBallBoom;
	private ImageView honorLightIcon;
	/**
	 * Scroll offset saved by onClose and scrollLeftMenu(int); because it is static, a newly built
	 * menu can restore the last position.
	 */
	public static int preY = 0;
	private LeftMenuEventListener menuEventListener;
	private AnimationDrawable animationDrawable = null;
	private ImageView headVerifiedIcon;
	private ImageView vipIcon;
	private ImageView starIcon;
	private ImageView animatedIcon;
	private ImageView menuIcon;
	private TextView nickText;
	private TextView versionText;
	private NetworkedCacheableImageView avatarImage;
	private TextView apprenticeCountText;
	private MyScrollView scrollView;
	private TextView placeholderText;
	private TextView yuanbaoText;

	private TextView orgNameText;

	/**
	 * activity must be assigned before refreshAll, because showVersion calls activity.getString.
	 * initViews must run before refreshAll, because every refresh step writes into the views it
	 * looks up.
	 */
	public LeftMenuView(Activity activity) {
		super(activity);

		this.activity = activity;

		App.layoutinflater.inflate(R.layout.leftmenu, this);

		initViews();

		refreshAll();
	}

	/**
	 * Badge for new apprentice requests: 1 to 9 is shown as the digit, 10 or more as "N", and zero
	 * or less hides it. For example, 3 shows "3" and 12 shows "N".
	 */
	private void loadApprenticeCount() {
		new AsyncTask<String, String, Integer>() {

			@Override
			protected Integer doInBackground(String... params) {
				return App.dbUtil.loadNewCount("apprentice");
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (result > 0) {
					if (result < 10) {
						apprenticeCountText.setText(result + "");
					} else if (result >= 10) {
						apprenticeCountText.setText("N");
					}
					apprenticeCountText.setVisibility(View.VISIBLE);
				} else {
					apprenticeCountText.setVisibility(View.GONE);
				}
			}

		}.execute(new String[] { "" });
	}

	/**
	 * Restores the saved offset; a preY of 0 is skipped, since 0 is already the top.
	 */
	private Runnable scrollToSavedRunnable = new Runnable() {
		@Override
		public void run() {
			if (preY > 0) {
				scrollView.scrollTo(0, preY);
			}
		}
	};

	/**
	 * Bare file id of the avatar last handed to loadImage. updateAvatar compares against it to
	 * avoid reloading the same picture; while it is null, the first photo always loads.
	 */
	private String currentFileId = null;

	/**
	 * Hops to the UI thread because updateMyInfo writes into views.
	 */
	@Override
	public void ACTION_REQUEST_UPLOAD_MY_INFOMATION() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateMyInfo();
			}
		});
	}

	@Override
	public void notifyUiNewLightHonor() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The global App.newHonorLight flag alone decides whether the honor-light icon is
				// shown or gone.
				if (App.newHonorLight) {
					CommonViewManager.showView(honorLightIcon);
				} else {
					CommonViewManager.goneView(honorLightIcon);
				}
			}
		});
	}

	@Override
	public void ACTION_TAKEOFF_GOLD() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateYuanbao();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}

				// The Handler is created inside the runOnUiThread body, so it binds to the main
				// looper and the delayed scroll runs on the UI thread.
				new Handler().postDelayed(scrollToBottomRunnable, 50);
			}
		});
	}

	@Override
	public void NOTIFY_UI_LOGIN_SUCCESS() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadUnreadMessageCount();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});
	}

	@Override
	public void NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}

			}
		});
	}

	@Override
	public void NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadUnreadBallCount();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});

	}

	@Override
	public void NOTIFY_UI_RECEIVE_NEW_MESSAGE() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadUnreadMessageCount();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});
	}

	@Override
	public void NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadUnreadMessageCount();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});

	}

	@Override
	public void NOTIFY_UI_SHOW_LEFT_MENU_AD_BANNER() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	@Override
	public void NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadApprenticeCount();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});
	}

	@Override
	public void NOTIFY_UI_RECEIVE_LEAVE_MESSAGE() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				loadUnreadMessageCount();
				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});
	}

	@Override
	public void NOTIFY_UI_RECEIVE_HYDRANGEA_BALL() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadUnreadBallCount();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});
	}

	/**
	 * Fills every section once. Only the constructor calls it; later changes arrive through the
	 * individual callbacks.
	 */
	private void refreshAll() {
		updateMyInfo();

		updateYuanbao();

		loadUnreadMessageCount();

		loadApprenticeCount();

		loadUnreadBallCount();

		initExtras();

		showLoveBallBoom();

		showVersion();

		loadOrgRequestCount();
	}

	/**
	 * Pending join requests come from the service's organization info as a string. An empty value,
	 * as judged by StringUtil.isNull, counts as 0, and a non-numeric value makes parseInt throw
	 * inside doInBackground.
	 */
	private void loadOrgRequestCount() {
		new AsyncTask<String, String, Integer>() {

			@Override
			protected Integer doInBackground(String... params) {
				String reqcnt = TalreraService.instance.mOrganizationInfor
						.getReqcnt();
				if (!StringUtil.isNull(reqcnt)) {
					return Integer.parseInt(reqcnt);
				} else {
					return 0;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// The badge shows when there are pending requests, or when isOrgJoinSuccess is set
				// even with zero requests. For example, reqcnt "2" shows it, while an empty reqcnt
				// with the flag false hides it.
				if (result > 0) {
					orgBadgeIcon.setVisibility(View.VISIBLE);
				} else {
					if (TalreraService.instance.isOrgJoinSuccess) {
						orgBadgeIcon.setVisibility(View.VISIBLE);
					} else {
						orgBadgeIcon.setVisibility(View.GONE);
					}
				}
			}
		}.execute(new String[] { "" });
	}

	private void showLoveBallBoom() {

	}

	private void initExtras() {
	}

	/**
	 * Every row except the profile and camera rows shares this view as its click listener, and
	 * onClick routes them by view id.
	 */
	private void initViews() {
		scrollView = (MyScrollView) findViewById(R.id.leftMenuSrollView);
		headVerifiedIcon = (ImageView) findViewById(R.id.leftmenu_head_verified);
		vipIcon = (ImageView) findViewById(R.id.vip_icon_leftmenu);
		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.iv_user_head);
		starIcon = (ImageView) findViewById(R.id.famous_icon_leftmenu);
		nickText = (TextView) findViewById(R.id.leftmenu_txt_name);
		apprenticeCountText = (TextView) findViewById(R.id.tv_apprentice_count);
		menuIcon = (ImageView) findViewById(R.id.menu_icon);
		honorLightIcon = (ImageView) findViewById(R.id.iv_with_honor_light);
		orgBadgeIcon = (ImageView) findViewById(R.id.iv_org_hot_badge);

		animatedIcon = (ImageView) findViewById(R.id.ProgressImageView);
		versionText = (TextView) findViewById(R.id.tv_version);

		placeholderText = (TextView) findViewById(R.id.tv_placeholder);
		yuanbaoText = (TextView) findViewById(R.id.tv_yuanbao);
		// The profile row posts GOTO_MY_FRAGMENT on the EventBus instead of going through onClick,
		// so clicking it never changes selectedItemId.
		findViewById(com.elvavan.cnmeach.R.id.ll_user_profile)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ALXmppEvent event = new ALXmppEvent();
						event.setType(ALXmppEventType.GOTO_MY_FRAGMENT);
						EventBus.getDefault().post(event);

						ActivityManager.getActivityManager().getCurrentActivity();
					}
				});

		findViewById(com.elvavan.cnmeach.R.id.ll_setting_manager)
				.setOnClickListener(this);

		findViewById(com.elvavan.cnmeach.R.id.ll_toggle_shop)
				.setOnClickListener(this);

		findViewById(com.elvavan.cnmeach.R.id.ll_tag_org_browser)
				.setOnClickListener(this);

		findViewById(com.elvavan.cnmeach.R.id.ll_task_center)
				.setOnClickListener(this);

		findViewById(com.elvavan.cnmeach.R.id.ll_task_praise)
				.setOnClickListener(this);

		findViewById(com.elvavan.cnmeach.R.id.ll_task_hydrangeaball)
				.setOnClickListener(this);

		findViewById(2131300252)
				.setOnClickListener(this);

		findViewById(com.elvavan.cnmeach.R.id.ll_camera)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}

				});

		// The organization row is looked up here as a TextView, so in the layout that id must be a
		// TextView or the cast throws ClassCastException.
		orgNameText = (TextView) findViewById(com.elvavan.cnmeach.R.id.ll_tag_org_browser);

		// The profile row starts out as the selected item, so the first click on another row in
		// onClick clears its selected state.
		selectedItemId = R.id.ll_user_profile;
	}

	/**
	 * May be left null; every notification path checks for null before calling the listener.
	 */
	public void setLeftMenuClickListener(LeftMenuEventListener listener) {
		menuEventListener = listener;
	}

	private void showDefaultAvatar() {
		avatarImage.setImageResource(R.drawable.my_icon_defalt);
	}

	private Activity activity;

	/**
	 * Rebuilds the whole profile block from App.myVcard. Because setMemberOfFameTextViewColor runs
	 * after the VIP-based color choice, any color it sets wins.
	 */
	private void updateMyInfo() {
		if (App.isLogEnable()) {
			ALlog.d("我来左边更新头像啦");
		}

		updateAvatar();

		nickText.setText(App.myVcard.getNick());

		// A viplevel of 2 or more makes the nickname red; a viplevel of 0 or 1 keeps it white.
		if (App.myVcard.getViplevel() > 1) {
			nickText.setTextColor(Color.RED);
		} else {
			nickText.setTextColor(Color.parseColor("#ffffff"));
		}

		updateYuanbao();

		DataUtils.setHeadVerification(App.myVcard.getVauthed(),
				headVerifiedIcon);

		DataUtils.setVip(App.myVcard.getViplevel(), vipIcon, false);

		DataUtils.setStarBigImg(App.myVcard.getFamouslevel(), starIcon);

		updateOrganization();

		DataUtils.setMemberOfFameTextViewColor(App.myVcard, nickText);

	}

	/**
	 * A valid organization shows its trimmed name on the organization background. Otherwise the
	 * row shows the default name string on the select background. The row is made visible in both
	 * cases.
	 */
	private void updateOrganization() {
		Organization mOrganization = TalreraService.instance.myOrganization;
		if (mOrganization != null && mOrganization.isMyOrgAvalidate()) {
			orgNameText.setText(TalreraService.instance.myOrganization.getName()
					.trim());
			orgNameText.setBackgroundResource(R.drawable.bg_left_menu_org_bg);
		} else {
			orgNameText.setText(R.string.left_menu_org_default_name);
			orgNameText
					.setBackgroundResource(R.drawable.bg_left_menu_org_select_bg);
		}
		orgNameText.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the first photo is used. A null first entry leaves the current image unchanged, an
	 * unchanged bare file id skips the reload, and an empty photo list shows the default avatar.
	 */
	private void updateAvatar() {

		if (App.myVcard.getPhotos().size() > 0) {
			Photo tempItem = App.myVcard.getPhotos().get(0);

			if (tempItem == null) {
				return;
			}

			String fileid = App.getBareFileId(tempItem.getPicFileid());

			if (App.isLogEnable()) {
				ALlog.d("当前的fileid是  " + fileid);
				ALlog.d("当前的iconUrl是  " + currentFileId);
			}

			if (fileid.equals(currentFileId)) {
				return;
			}

			currentFileId = fileid;

			if (App.isLogEnable()) {
				ALlog.d("更新头像的fileid是：" + fileid);
			}

			avatarImage.loadImage(fileid, false, 1000,
					"LeftMenuActivity");
		} else {
			showDefaultAvatar();
		}
	}

	private void updateYuanbao() {
		CommonViewManager.showText(placeholderText, "dfafaf");
		CommonViewManager.showText(yuanbaoText, App.myVcard.getMyYuanbao());
	}

	/**
	 * Counts unread ball records and adds one while App.ball is non-null. For example, 3 records
	 * plus a pending ball gives 4.
	 */
	private void loadUnreadBallCount() {
		new AsyncTask<String, String, Integer>() {

			@Override
			protected Integer doInBackground(String... params) {
				int dcount = App.dbUtil.loadAllOfUnreadBallMessageRecord();
				if (App.ball != null) {
					dcount = App.dbUtil.loadAllOfUnreadBallMessageRecord() + 1;
				}

				return dcount;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

			}

		}.execute(new String[] { "" });

	}

	/**
	 * Sums eight unread sources: chats, system messages, praise, plaza, visit, organization
	 * messages, favorite history and secretary chat. For example, 2+1+0+3+0+0+1+0 gives 7.
	 */
	private void loadUnreadMessageCount() {
		new AsyncTask<String, String, Integer>() {

			@Override
			protected Integer doInBackground(String... params) {

				int dcount = App.dbUtil.getAllUnreadMessageCount()
						+ App.dbUtil.getCountOfUnreadSystemMsg()
						+ App.dbUtil.loadAllNumberOfUnreadMessageRecord("praise")
						+ App.dbUtil.loadAllNumberOfUnreadMessageRecord("plaza")
						+ App.dbUtil.loadAllNumberOfUnreadMessageRecord("visit")
						+ App.dbUtil.loadAllNumberOfUnreadMessageRecord("orgmsg")
						+ App.dbUtil.getFavotiteHistoryCount()
						+ App.dbUtil
								.getChatHistoryUnreadMessageCountForSecretary();

				return dcount;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

			}

		}.execute(new String[] { "" });

	}

	public void scrollLeftMenu() {
	}

	/**
	 * Stores the offset in the static preY, then posts the restore so it runs after work already
	 * queued on the calling thread's looper; the caller therefore needs a looper thread.
	 */
	public void scrollLeftMenu(int preY) {
		LeftMenuView.preY = preY;
		new Handler().post(scrollToSavedRunnable);
	}

	@Override
	public void ACTION_PAGE_OPENED(int position) {

	}

	/**
	 * Refreshes both the organization name and its request badge, since either may change with new
	 * organization info.
	 */
	@Override
	public void NOTIFY_UI_ORGANIZATION_INFOR() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateOrganization();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
				
				loadOrgRequestCount();
			}
		});
	}

	private void showVersion() {
		CommonViewManager.showText(versionText,
				activity.getString(R.string.version, App.curVersion));
	}

	@Override
	public void onOpen() {
	}

	/**
	 * Saves the current scroll offset so a later scrollLeftMenu(int) or scrollToSavedRunnable can
	 * return to it.
	 */
	@Override
	public void onClose() {
		preY = scrollView.getScrollY();
		stopAnimation();
	}

	@Override
	public void onDrag(float percentOpen) {
	}

	/**
	 * Id of the one highlighted row, or -1 for none; onClick clears the old row before marking a
	 * new one.
	 */
	private int selectedItemId = -1;

	/**
	 * Scrolls to a fixed offset of 1000 px rather than to a measured bottom.
	 */
	private Runnable scrollToBottomRunnable = new Runnable() {
		@Override
		public void run() {
			scrollView.scrollTo(0, 1000);
		}
	};

	private ImageView orgBadgeIcon;
	@Override
	public void iwCallback(ImageWorkerParams params) {
		
	}

	@Override
	public void NOTIFY_UI_REFUSH_ACTIVITY_INFO() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
	}

	/**
	 * The local activity shadows the field and is the current BaseActivity that starts the
	 * screens; this.activity is the menu's own activity, used as the intent context. Organization
	 * clicks open a screen directly and leave the highlighted row unchanged.
	 */
	@Override
	public void onClick(View v) {
		BaseActivity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		switch (v.getId()) {
		case R.id.iv_user_head:

			break;
		case R.id.ll_tag_org_browser:
			Organization myOrganization = TalreraService.instance.myOrganization;
			// A valid own organization opens its detail screen, keyed by its id under the "id"
			// extra; otherwise the organization list opens.
			if (myOrganization != null && myOrganization.isMyOrgAvalidate()) {
				Intent intentToOrgDetail = new Intent(activity,
						OrganizationDetailActivity.class);
				intentToOrgDetail.putExtra("id",
						TalreraService.instance.myOrganization.getId());
				activity.startMyActivity(intentToOrgDetail);
			} else {
				activity.startMyActivity(new Intent(this.activity,
						OrganizationActivity.class));
			}
			break;
		default:
			if (selectedItemId != -1) {
				// selectedItemId must be the id of a view inside this menu, or findViewById
				// returns null here.
				View tempSelectedView = findViewById(selectedItemId);
				tempSelectedView.setSelected(false);
			}

			View viewToSelected = findViewById(v.getId());
			selectedItemId = v.getId();
			viewToSelected.setSelected(true);

			if (menuEventListener != null) {
				menuEventListener.onLeftMenuItemClick(v.getId());
			}
			break;
		}
	}

	/**
	 * Always returns the superclass result, so the back key is not consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ActivityManager.getActivityManager().getCurrentActivity();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The stop call is wrapped so that a failure there still lets the icon's animation be cleared
	 * and its background reset.
	 */
	private void stopAnimation() {
		try {
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		animatedIcon.clearAnimation();
		animatedIcon.setBackgroundResource(R.drawable.bg_sex_female);
	}

	@Override
	public void NOTIFY_UI_GET_TASKCOMPLETE_RESULT() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}

			}
		});
	}

	/**
	 * Recursively clears ImageView bitmaps and detaches background callbacks, then empties each
	 * ViewGroup. AdapterView is skipped because its removeAllViews throws
	 * UnsupportedOperationException.
	 */
	public void unbindDrawables(View view) {
		if (view == null) {
			return;
		}

		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		}

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup && !(view instanceof AdapterView<?>)) {
			// Children are visited before removeAllViews, since they can no longer be reached
			// through the group once removed.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * The callbacks dereference activity, so call this only after the service will deliver no more
	 * callbacks to this view.
	 */
	public void unbindDrawables() {
		activity = null;
	}

	@Override
	public void NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadUnreadBallCount();
			}
		});
	}

	@Override
	public void NOTIFY_UI_GET_MY_INFOMATION() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateMyInfo();
			}
		});
	}

	/**
	 * Unlike the other callbacks, this one runs on the caller's thread. The listener is copied to
	 * a local, so the null check and the call use the same reference.
	 */
	@Override
	public void NOTIFY_UI_LOVE_BALL_BOOM() {
		isLoveBallBoom = true;

		showLoveBallBoom();

		LeftMenuEventListener listener = menuEventListener;
		if (listener != null) {
			listener.onLeftMenuUpdate();
		}
	}

	@Override
	public void NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadUnreadMessageCount();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});
	}

	@Override
	public void NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadUnreadMessageCount();

				if (menuEventListener != null) {
					menuEventListener.onLeftMenuUpdate();
				}
			}
		});
	}

}
