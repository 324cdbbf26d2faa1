/*
 * Runs a screen with two ranking lists in a ViewPager (page 0 and page 1) and a panel that
 * describes the user's own car. Data requests go out as broadcast intents, and replies come back
 * through the overridden handle* callbacks. Those callbacks replace myCar, append rows to f1Cars
 * or speedPassionCars, and redraw through updateViewVisibility, updateCarViews and refreshCarInfo.
 * Pull-to-refresh and load-more gestures pass through messageHandler before any request is sent.
 * Two runnables on uiHandler share state with the views: timeTicker advances simulated driving
 * every 3 seconds, and refreshRunnable redraws the first list every second; onDestroy removes
 * both.
 */
package com.elvavan.cnmeach.module.car;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.ALAsycTask;
import com.elvavan.cnmeach.common.util.image.ALAsyncTaskCallback;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Car;
import net.dalrira.MyCar;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * 座驾排行页面,包含F1排位和速度激情两个列表
 */
public class CarRankActivity extends TitleBarActivity {

	private AutoBgButton backButton;
	private AutoBgButton mallButton;
	private ImageView playMeachButton;

	// 中间容器
	private ViewPager viewPager;
	/**
	 * Pages in ViewPager order: index 0 comes from createF1Page and index 1 from
	 * createSpeedPassionPage. onPageSelected and the tab click cases both rely on this order.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private RankAdapter rankAdapter;

	private ImageView f1TabIcon;
	private ImageView speedPassionTabIcon;

	// F1 页面
	private PullRefreshAndLoadMoreNewView f1RefreshView;
	private DuimianF1Adapter f1Adapter;
	/**
	 * Backing list handed to f1Adapter, which reads it in place, so every change here must be
	 * followed by f1Adapter.notifyDataSetChanged. The load-more checks keep it at 100 rows, and
	 * loadCarList pads it up to 100.
	 */
	private List<Car> f1Cars = new ArrayList<Car>();

	// 速度激情 页面
	private View headerView;
	private PullRefreshAndLoadMoreNewView speedPassionRefreshView;
	private SpeedPassionAdapter speedPassionAdapter;
	/**
	 * Backing list of speedPassionAdapter, read in place like f1Cars. Unlike f1Cars, no row cap is
	 * applied to it anywhere.
	 */
	private List<Car> speedPassionCars = new ArrayList<Car>();
	private ListView speedPassionListView;

	/**
	 * Replaced as a whole by each last-week response; only its first three entries are drawn, in
	 * the list header.
	 */
	private List<Car> lastWeekCars = new ArrayList<Car>();

	private NetworkedCacheableImageView topAvatarView1;
	private NetworkedCacheableImageView topAvatarView2;
	private NetworkedCacheableImageView topAvatarView3;
	private TextView topMileageText1;
	private TextView topMileageText2;
	private TextView topMileageText3;
	private RelativeLayout topRankItem1;
	private RelativeLayout topRankItem2;
	private RelativeLayout topRankItem3;

	/**
	 * Starts as an empty MyCar so clicks before the first reply have an object to read. Each
	 * successful list response replaces it with the event's data1; when that is null,
	 * updateViewVisibility shows the empty state.
	 */
	private MyCar myCar = new MyCar();

	private TextView noticeText;
	private TextView scoreText;
	private TextView rankText;
	private TextView rankTextSecond;
	private TextView carNameText;
	private TextView speedText;
	private TextView mileageText;
	private TextView timeText;
	private TextView gasTypeText;
	private ImageView carCoverView;
	private ImageView carBgView1;
	private ImageView carBgView2;
	private ImageView carBgView3;
	private ImageView carBgView4;
	private ImageView addOilButton;
	private LinearLayout f1ViewLayout;
	private LinearLayout speedPassionLayout;
	private LinearLayout footerLayout;
	private LinearLayout fuelLayout;
	private RelativeLayout carStatusLayout;
	private ProgressBar gasProgressBar;
	private TextView emptyText;
	private AutoBgButton upgradeButton;

	private String weekTimeline = "";

	/**
	 * Type string of the latest car-change notice; only the value timelimit triggers the daily
	 * time-limit toast check.
	 */
	private String noticeType = "";

	private Handler uiHandler = new Handler();

	/**
	 * True while page 0 is selected. It decides which list is reloaded after refuelling and which
	 * info layout refreshCarInfo shows.
	 */
	public boolean isShowF1View = true;

	/**
	 * Key under App.settings that holds the formatted date on which the time-limit toast last
	 * appeared. This lets the toast show at most once per value of DateUtils.getFormatTime.
	 */
	private String timeLimitDateKey = "my_date_key";

	/**
	 * Driving limit in seconds, raised in onCreate by the famous level. Once elapsedSeconds
	 * reaches it, the ticker stops and the time-limit checks start to apply.
	 */
	private int timeLimitSeconds = 3600;

	/**
	 * Driving seconds shown in timeText. refreshCarInfo resets it from myCar.getTimed, and each
	 * tick adds 3.
	 */
	private int elapsedSeconds = 0;

	/**
	 * Self-reposting ticker. refreshCarInfo posts it 3 seconds after a response while the car
	 * runs, and each run redraws and then posts itself again until the limit is reached. Every
	 * caller removes it before posting, so only one chain runs.
	 */
	private Runnable timeTicker = new Runnable() {
		int tickCount = 0;
		MyCar tickCar;

		// Redraws mileage, speed and time for one tick. Mileage adds cSpeed per hour over
		// tickCount seconds to the server value, truncated. At speed 120 and tickCount 30 that is
		// 120 / 3600 * 30 = 1, added to cMileage. tickCount belongs to this runnable and restarts
		// from 0 when a response replaces myCar.
		void updateTimeViews() {
			if (tickCar != myCar) {
				tickCar = myCar;
				tickCount = 0;
			}
			int cSpeed = NumericUtils.parseInt(myCar.getcSpeed(), 0);
			// 按行驶时间累计里程
			int currentMileage = (int) ((cSpeed / 3600.0) * tickCount)
					+ NumericUtils.parseInt(myCar.getcMileage(), 0);

			mileageText.setText(String.format(getString(2131628247),
					currentMileage));

			// Jitter for display only. Math.random()*7 truncates to 0..6, so a speed of 100 shows
			// anywhere from 97 to 103. The mileage above uses the unjittered value.
			cSpeed = cSpeed - 3 + (int) (Math.random() * 7);

			speedText.setText(String.format(getString(2131628048),
					cSpeed));

			timeText.setText(formatTime(elapsedSeconds));

		}

		@Override
		public void run() {
			updateTimeViews();
			// Draws first, then advances. With a limit of 3600 and timed starting at 0, the last
			// repost happens at elapsed 3597, which becomes 3600; the following run shows 3600 and
			// stops. The new value is written back into myCar so later getTimed checks see it.
			if (elapsedSeconds < timeLimitSeconds) {
				uiHandler.postDelayed(this, 3 * 1000);
				elapsedSeconds = elapsedSeconds + 3;
				tickCount = tickCount + 3;
				myCar.setTimed("" + elapsedSeconds);
			} else {
				uiHandler.removeCallbacks(this);
			}
		}
	};

	/**
	 * Zero or less gives 00:00. Under an hour the result is 00: plus whole minutes with the
	 * seconds dropped, so 125 gives 00:02. From an hour on it is hours:minutes, so 3725 gives mm
	 * 62, hh 1, then 01:02. At 100 hours, that is 360000 seconds or more, it returns the fixed
	 * 99:59:59.
	 */
	public String formatTime(int seconds) {
		if (seconds <= 0) {
			return "00:00";
		}
		else if ((seconds / 60) < 60) {
			int ss = seconds % 60;
			int mm = seconds / 60;
			return "00:" + unitFormat(mm);
		} else {
			int mm = seconds / 60;
			int hh = mm / 60;
			if (hh > 99)
				return "99:59:59";
			mm = mm % 60;
			return unitFormat(hh) + ":" + unitFormat(mm);
		}
	}

	// 00:01
	public String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * onUpgradeClick refuses upgrades at MAX_GRADE or above. handleCarAddOil compares 101 to 103
	 * with the event's int data, and handleUpgradeCar compares the same values as literals.
	 */
	public static final int MAX_GRADE = 11;
	public static final int UPGRADE_ERROR_101 = 101;
	public static final int UPGRADE_ERROR_102 = 102;
	public static final int UPGRADE_ERROR_103 = 103;
	public static final int UPGRADE_ERROR_104 = 104;
	public static final int UPGRADE_ERROR_999 = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView(null);

		// Famous levels 1, 2 and 3 add 180 seconds each, so level 2 gives 3600 + 360 = 3960; any
		// other level keeps 3600. The field is per instance, so the bonus is added once per
		// creation.
		if (App.myVcard.getFamouslevel() == 1) {
			timeLimitSeconds += 180;
		} else if (App.myVcard.getFamouslevel() == 2) {
			timeLimitSeconds += 360;
		} else if (App.myVcard.getFamouslevel() == 3) {
			timeLimitSeconds += 540;
		}

		enableSlidFinish(false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both runnables repost themselves, so they must be removed here or they keep touching
		// this activity's views after destroy. The notice subscription made in requestActivityData
		// is cancelled as well.
		uiHandler.removeCallbacks(timeTicker);
		uiHandler.removeCallbacks(refreshRunnable);
		requestUnsubscribeNotice();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first one, so coming back to the screen resubscribes
		// and reloads the first list from row 0.
		requestActivityData();
	}

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		requestSubscribeNotice();
		requestF1Data(true);
	}

	/**
	 * 初始化F1排位列表
	 */
	private View createF1Page() {
		// Load-more stays off until a response reports more rows, and item clicks are disabled.
		// The adapter wraps f1Cars itself, so later edits to that list appear after
		// notifyDataSetChanged.
		View view = View.inflate(CarRankActivity.this,
				2131427675, null);
		f1RefreshView = (PullRefreshAndLoadMoreNewView) view
				.findViewById(2131299766);
		f1RefreshView.updateLoadMoreState(false);
		f1RefreshView.disableItemClick();
		f1RefreshView.setLoadStateListener(f1LoadStateListener);
		f1Adapter = new DuimianF1Adapter(f1Cars, CarRankActivity.this);
		f1RefreshView.setAdapter(f1Adapter);
		return view;
	}

	/**
	 * 初始化速度激情排行榜列表
	 */
	private View createSpeedPassionPage() { // 加入头部,上周前三里程
		// The header holds three top slots. Each slot's click goes to onClick, which reads the jid
		// that showLastWeekTopThree stored as the slot's tag.
		headerView = LayoutInflater.from(CarRankActivity.this).inflate(
				2131428337, null);

		topRankItem1 = (RelativeLayout) headerView.findViewById(2131301424);
		topRankItem2 = (RelativeLayout) headerView.findViewById(2131301425);
		topRankItem3 = (RelativeLayout) headerView.findViewById(2131301426);

		topRankItem1.setOnClickListener(this);
		topRankItem2.setOnClickListener(this);
		topRankItem3.setOnClickListener(this);

		topAvatarView1 = (NetworkedCacheableImageView) headerView
				.findViewById(2131298754);
		topAvatarView2 = (NetworkedCacheableImageView) headerView
				.findViewById(2131298755);
		topAvatarView3 = (NetworkedCacheableImageView) headerView
				.findViewById(2131298756);

		topMileageText1 = (TextView) headerView.findViewById(2131302870);
		topMileageText2 = (TextView) headerView.findViewById(2131302871);
		topMileageText3 = (TextView) headerView.findViewById(2131302872);

		View view = View.inflate(CarRankActivity.this,
				2131427676, null);
		speedPassionRefreshView = (PullRefreshAndLoadMoreNewView) view
				.findViewById(2131299779);
		speedPassionRefreshView.updateLoadMoreState(false);

		speedPassionListView = speedPassionRefreshView.getListView();
		speedPassionListView.setDivider(getResources().getDrawable(
				2131232115));// 去掉上下分割线
		// The header is added before setAdapter, the order ListView requires on older Android
		// versions.
		speedPassionListView.addHeaderView(headerView);

		speedPassionRefreshView
				.setLoadStateListener(speedPassionLoadStateListener);
		speedPassionAdapter = new SpeedPassionAdapter(speedPassionCars,
				CarRankActivity.this);
		speedPassionRefreshView.setAdapter(speedPassionAdapter);

		return view;
	}

	@Override
	protected void setupView(View v) {
		super.setupView(v);
		// Called once from onCreate with null. Registration with App, the content layout and
		// bindViews all run here, so every view used by later callbacks exists before onStart
		// sends the first request.
		App.registerActivity(CarRankActivity.this,
				CarRankActivity.class.getSimpleName());
		setTitleBarActivityContentView(2131427518);
		hideTitleBar();

		bindViews();
	}

	private void bindViews() {
		backButton = (AutoBgButton) findViewById(2131296671);
		backButton.setOnClickListener(this);

		playMeachButton = (ImageView) findViewById(2131296664);
		playMeachButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(2131303353);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Adding order fixes the page indices: the first list is 0 and the second is 1.
		pageViews.add(createF1Page());
		pageViews.add(createSpeedPassionPage());
		rankAdapter = new RankAdapter(pageViews);
		viewPager.setAdapter(rankAdapter);

		f1TabIcon = (ImageView) findViewById(2131298690);
		f1TabIcon.setOnClickListener(this);

		speedPassionTabIcon = (ImageView) findViewById(2131299064);
		speedPassionTabIcon.setOnClickListener(this);

		upgradeButton = (AutoBgButton) findViewById(2131296784);
		upgradeButton.setOnClickListener(this);

		mallButton = (AutoBgButton) findViewById(2131296699);
		mallButton.setOnClickListener(this);

		noticeText = (TextView) findViewById(2131302984);
		scoreText = (TextView) findViewById(2131302901);
		rankText = (TextView) findViewById(2131302874);
		carNameText = (TextView) findViewById(2131302670);
		speedText = (TextView) findViewById(2131302948);
		mileageText = (TextView) findViewById(2131302712);
		timeText = (TextView) findViewById(2131302732);
		gasTypeText = (TextView) findViewById(2131302669);
		rankTextSecond = (TextView) findViewById(2131302735);

		f1ViewLayout = (LinearLayout) findViewById(2131299568);
		speedPassionLayout = (LinearLayout) findViewById(2131299569);

		footerLayout = (LinearLayout) findViewById(2131299466);
		fuelLayout = (LinearLayout) findViewById(2131299641);
		carStatusLayout = (RelativeLayout) findViewById(2131301422);

		carCoverView = (ImageView) findViewById(2131298641);
		carBgView1 = (ImageView) findViewById(2131300856);
		carBgView2 = (ImageView) findViewById(2131300859);
		carBgView3 = (ImageView) findViewById(2131300857);
		carBgView4 = (ImageView) findViewById(2131300860);

		addOilButton = (ImageView) findViewById(2131298797);
		addOilButton.setOnClickListener(this);

		gasProgressBar = (ProgressBar) findViewById(2131300741);

		emptyText = (TextView) findViewById(2131302777);

	}

	/**
	 * A non-null myCar shows the upgrade, footer and fuel views and leaves the details to
	 * updateCarViews. A null one, which a response without data1 can produce, hides both info
	 * layouts and shows the mall button with the empty text.
	 */
	private void updateViewVisibility() {
		if (myCar != null) {
			showView(upgradeButton);
			showView(footerLayout);
			showView(fuelLayout);
			goneView(mallButton);
			goneView(emptyText);
			updateCarViews();
		} else {
			showView(mallButton);
			showView(emptyText);
			goneView(upgradeButton);
			goneView(footerLayout);
			goneView(fuelLayout);
			goneView(f1ViewLayout);
			goneView(speedPassionLayout);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Swiping goes through the tab icons' click handling, so a swipe changes the tab styling
		 * and sends the same request as tapping that tab.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				f1TabIcon.performClick();
				break;
			case 1:
				speedPassionTabIcon.performClick();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Load-more stops at 100 rows, matching the cap in requestF1Data and the padding in
	 * loadCarList. Requests are posted as messages to messageHandler. When sending is disabled,
	 * the view is told loading finished so its spinner ends.
	 */
	private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener f1LoadStateListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {

		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if (f1Cars.size() >= 100) {
				f1RefreshView.onLoadCompleted();
			} else if (App.isSendDataEnable()) {
				Message message = messageHandler.obtainMessage();
				message.arg1 = 19;
				messageHandler.sendMessage(message);
			} else {
				f1RefreshView.onLoadCompleted();
			}
		}

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if (App.isSendDataEnable()) {
				Message message = messageHandler.obtainMessage();
				message.arg1 = 21;
				messageHandler.sendMessage(message);
			} else {
				f1RefreshView.onLoadCompleted();
			}
		}
	};

	/**
	 * Both gestures end in requestSpeedPassionList, which sends the view's current startIndex;
	 * this list has no row cap.
	 */
	private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener speedPassionLoadStateListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {

		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if (App.isSendDataEnable()) {
				Message message = Message.obtain();
				message.arg1 = 20;
				messageHandler.sendMessage(message);
			} else {
				speedPassionRefreshView.onLoadCompleted();
			}
		}

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if (App.isSendDataEnable()) {
				Message message = messageHandler.obtainMessage();
				message.arg1 = 22;
				messageHandler.sendMessage(message);
			} else {
				speedPassionRefreshView.onLoadCompleted();
			}
		}
	};

	// 19/21: F1 加载更多/刷新, 20/22: 速度激情 加载更多/刷新
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 19:
				if (!App.isSendDataEnable()) {
					return;
				}
				requestF1Data(false);
				break;
			case 20:
				if (!App.isSendDataEnable()) {
					return;
				}
				requestSpeedPassionList();
				break;
			case 21:
				if (!App.isSendDataEnable()) {
					return;
				}
				requestF1Data(true);
				break;
			case 22:
				if (!App.isSendDataEnable()) {
					return;
				}
				requestSpeedPassionList();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The spinner and pull state are closed before the type and code check, so they also end on
	 * failure. On success, myCar and the load-more flag come from the event. A first page
	 * (startIndex 0) clears f1Cars before appending; later pages only append.
	 */
	@Override
	public void handleGetDuimianF1Data(ALXmppEvent event) {
		super.handleGetDuimianF1Data(event);
		dismissLoadingProgress();
		f1RefreshView.onLoadCompleted();
		if (event.getType() == ALXmppEventType.GET_DUIMIAN_F1_DATA
				&& event.getResponseCode() == 0) {
			myCar = (MyCar) event.getData1();
			boolean hasMore = event.getBoolean();

			updateViewVisibility();

			f1RefreshView.updateLoadMoreState(hasMore);

			List<Car> list = (List<Car>) event.getData();

			if (f1RefreshView.getStartIndex() == 0) {
				f1Cars.clear();

				// The daily toast needs all of these: a named car, not running, timed at or above
				// timeLimitSeconds, and today's formatted date different from the stored one.
				// Storing today's date right after keeps this check, the same check in the second
				// list handler and the one in the notice handler to one toast per date value.
				if (!TextUtils.isEmpty(myCar.getcName())
						&& myCar.getcRunning() == 0
						&& NumericUtils.parseInt(myCar.getTimed(), 0) >= timeLimitSeconds
						&& !DateUtils
								.getFormatTime(System.currentTimeMillis())
								.equals(App.settings.getString(timeLimitDateKey,
										""))) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131625493));
					App.settings
							.edit()
							.putString(timeLimitDateKey,
									DateUtils.getFormatTime(System
											.currentTimeMillis())).commit();
				}
			}

			f1Cars.addAll(list);

			f1Adapter.notifyDataSetChanged();

			// With more rows still to fetch, or the 100-row cap already reached, only the
			// per-second redraw is needed. Otherwise the server has no more rows, and loadCarList
			// pads the list and schedules the redraw itself. Example: 37 rows with hasMore false
			// add 63 placeholders.
			if (hasMore || f1Cars.size() >= 100) {
				scheduleRefresh();
			} else {
				loadCarList();
			}
		}
	}

	@Override
	public void handleGetSpeedPassionList(ALXmppEvent event) {
		super.handleGetSpeedPassionList(event);
		dismissLoadingProgress();
		speedPassionRefreshView.onLoadCompleted();
		if (event.getType() == ALXmppEventType.GET_SPEED_PASSION_LIST
				&& event.getResponseCode() == 0) {
			// Follows the first list's handler, but without the 100-row padding and without the
			// redraw runnable.
			myCar = (MyCar) event.getData1();
			boolean hasMore = event.getBoolean();

			updateViewVisibility();

			speedPassionRefreshView.updateLoadMoreState(hasMore);

			List<Car> list = (List<Car>) event.getData();

			if (speedPassionRefreshView.startIndex == 0) {
				speedPassionCars.clear();
				if (!TextUtils.isEmpty(myCar.getcName())
						&& myCar.getcRunning() == 0
						&& NumericUtils.parseInt(myCar.getTimed(), 0) >= timeLimitSeconds
						&& !DateUtils
								.getFormatTime(System.currentTimeMillis())
								.equals(App.settings.getString(timeLimitDateKey,
										""))) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131625493));
					App.settings
							.edit()
							.putString(timeLimitDateKey,
									DateUtils.getFormatTime(System
											.currentTimeMillis())).commit();
				}
			}

			speedPassionCars.addAll(list);

			speedPassionAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void handleGetlastWeekTotalMileageList(ALXmppEvent event) {
		super.handleGetlastWeekTotalMileageList(event);
		if (event.getType() == ALXmppEventType.GET_LAST_WEEK_TOTAL_MILEAGE_LIST
				&& event.getResponseCode() == 0) {
			// The event's list replaces lastWeekCars. Header slots without a new entry keep what
			// they showed before.
			lastWeekCars = (List<Car>) event.getData();
			showLastWeekTopThree();
		}
	}

	@Override
	public void handleSetSubscribeCarNotice(ALXmppEvent event) {
		super.handleSetSubscribeCarNotice(event);

		if (event.getType() == ALXmppEventType.SET_SUBSCRIBE_CAR_NOTICE
				&& event.getResponseCode() == 0) {
			// The reply to the subscription from requestActivityData carries the banner text in
			// strData1.
			String notice = event.getStrData1();
			noticeText.setText(notice);
		}
	}

	@Override
	public void handleCarAddOil(ALXmppEvent event) {
		super.handleCarAddOil(event);
		// Failure detail is read from getIntData, not getResponseCode. Codes 101 to 103 each map
		// to a toast, and any other code shows nothing. On success the visible tab is reloaded,
		// and fuel is set to 100 locally so the bar is full before new data arrives.
		int responseCode = event.getIntData();
		if (event.getType() == ALXmppEventType.SET_CAR_ADD_OIL) {
			if (event.getResponseCode() == 0) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625256));
				if (isShowF1View) {
					requestF1Data(true);
				} else {
					requestSpeedPassionList();
				}
				myCar.setLeftgas("100");
				gasProgressBar.setProgress(100);
			} else {
				if (responseCode == UPGRADE_ERROR_101) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131627028));
				} else if (responseCode == UPGRADE_ERROR_102) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131627453));
				} else if (responseCode == UPGRADE_ERROR_103) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131627351));
				}
			}
		}
	}

	@Override
	public void handleUpgradeCar(ALXmppEvent event) {
		super.handleUpgradeCar(event);
		dismissLoadingProgress();
		// Success always reloads the first list from row 0, whichever tab is visible. Codes 101 to
		// 104 and 999 each show their own toast; other codes show nothing.
		if (event.getType() == ALXmppEventType.UPGRADE_CAR) {
			if (event.getResponseCode() == 0) {
				requestF1Data(true);
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625494));
			} else if (event.getResponseCode() == 101) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625647));
			} else if (event.getResponseCode() == 102) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627140));
			} else if (event.getResponseCode() == 103) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625496));
			} else if (event.getResponseCode() == 104) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131626687));
			} else if (event.getResponseCode() == 999) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627685));
			}
		}
	}

	@Override
	public void handleUserCarChangeNotice(ALXmppEvent event) {
		super.handleUserCarChangeNotice(event);

		if (event.getType() == ALXmppEventType.USER_CAR_CHANGE_NOTICE
				&& event.getResponseCode() == 0) {
			// Every row of f1Cars is compared with every changed car by jid, and name, level,
			// speed and running flag are copied over. When the jid is the user's own, myCar takes
			// level and running flag (parsed, falling back to 0), speed and light, and the panel
			// is redrawn. speedPassionCars is not updated here.
			noticeType = event.getStrData1();
			List<Car> list = (List<Car>) event.getData();

			for (int i = 0; i < f1Cars.size(); i++) {
				for (Car car : list) {
					if (f1Cars.get(i).getJid().equals(car.getJid())) {
						f1Cars.get(i).setcName(car.getcName());
						f1Cars.get(i).setcLevel(car.getcLevel());
						f1Cars.get(i).setcSpeed(car.getcSpeed());
						f1Cars.get(i).setcRunning(car.getcRunning());
						if (myCar != null && App.myVcard.getJid().equals(car.getJid())) {
							myCar.setcLevel(NumericUtils.parseInt(
									car.getcLevel(), 0));
							myCar.setcSpeed(car.getcSpeed());
							myCar.setcRunning(NumericUtils.parseInt(
									car.getcRunning(), 0));
							myCar.setcLight(car.getcLight());
							updateCarViews();
						}
					}
				}
			}

			f1Adapter.notifyDataSetChanged();
			// A new change-notice request is sent after each handled notice.
			requestUserCarChangeNotice();

			if ("timelimit".equals(noticeType)) {
				if (myCar != null && !TextUtils.isEmpty(myCar.getcName())
						&& myCar.getcRunning() == 0
						&& NumericUtils.parseInt(myCar.getTimed(), 0) >= timeLimitSeconds
						&& !DateUtils
								.getFormatTime(System.currentTimeMillis())
								.equals(App.settings.getString(timeLimitDateKey,
										""))) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131625493));
					App.settings
							.edit()
							.putString(timeLimitDateKey,
									DateUtils.getFormatTime(System
											.currentTimeMillis())).commit();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// One switch covers every clickable view bound in bindViews and createSpeedPassionPage;
		// the case labels are the same resource ids those methods pass to findViewById.
		int id = view.getId();
		switch (id) {
		case 2131296671:
			finish();
			break;
		// Each top-three slot opens the profile for the jid stored as its tag. Before any
		// last-week data arrives the tag is null, and openUserInfo shows a toast instead.
		case 2131301424:
			openUserInfo((String) topRankItem1.getTag());
			break;
		case 2131301425:
			openUserInfo((String) topRankItem2.getTag());
			break;
		case 2131301426:
			openUserInfo((String) topRankItem3.getTag());
			break;
		// Selecting page 0 sets the flag, shows the notice, and swaps tab images and backgrounds.
		// It gives two layouts weights 1 and 1.5, the reverse of the other tab, then reloads from
		// row 0.
		case 2131298690:
			viewPager.setCurrentItem(0);
			isShowF1View = true;
			showView(noticeText);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			f1TabIcon.setLayoutParams(params1);
			f1TabIcon.setImageResource(2131234794);
			speedPassionTabIcon
					.setImageResource(2131234792);
			findViewById(2131298691)
					.setBackgroundResource(2131235007);
			findViewById(2131299065)
					.setBackgroundResource(2131235006);
			findViewById(2131299486).setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			findViewById(2131299642).setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
			requestF1Data(true);

			break;
		case 2131299064:
			viewPager.setCurrentItem(1);
			isShowF1View = false;
			// Leaving page 0 stops the per-second redraw of the first list. It starts again
			// through scheduleRefresh when a first-list response arrives.
			uiHandler.removeCallbacks(refreshRunnable);
			goneView(noticeText);
			findViewById(2131298691)
					.setBackgroundResource(2131235006);
			findViewById(2131299065)
					.setBackgroundResource(2131235007);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			f1TabIcon.setLayoutParams(params);
			f1TabIcon.setImageResource(2131234793);
			speedPassionTabIcon
					.setImageResource(2131234795);
			findViewById(2131299486).setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
			findViewById(2131299642).setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			requestSpeedPassionList();
			break;
		case 2131296784:
			onUpgradeClick();
			break;
		case 2131298797:
			// A leftgas value that fails to parse also counts as 0 here.
			if (NumericUtils.parseInt(myCar.getLeftgas(), 0) == 0) { // 燃料为0,才弹加油框
				showAddOilDialog();
			}
			break;
		case 2131296699:
			Intent intent = new Intent(CarRankActivity.this,
					AllMallMainActivity.class);
			intent.putExtra("isFromUserCenter", true);
			startMyActivity(intent);
			break;
		case 2131296664:
			WebViewManager.getInstance().gotoPlayMeachActivity("zuojia");
			break;
		}
	}

	private void showAddOilDialog() {
		// A full tank stops with a toast before pricing. Price is per missing percent of fuel:
		// type 92 costs 100 each and 95 costs 120, so a 95 tank at 0 costs 100 * 120 = 12000. Any
		// other gas type is priced at 0.
		final int oil = NumericUtils.parseInt(myCar.getLeftgas(), 0);
		if (oil >= 100) {
			MyToastUtil.getInstance().showToastOnButtom(
					getString(2131627122));
			return;
		}
		int jindou = 0;
		if ("92".equals(myCar.getcGastye())) {
			jindou = (100 - oil) * 100;
		} else if ("95".equals(myCar.getcGastye())) {
			jindou = (100 - oil) * 120;
		}
		// With enough balance, the right button sends the refuel request. Otherwise the right
		// button opens MyWallet with FLAG_ACTIVITY_CLEAR_TOP. In both dialogs the left button only
		// dismisses.
		if (MyBalanceUtils.myJindouEnough(jindou)) {
			final AlertDialogUtil dialog = new AlertDialogUtil(
					CarRankActivity.this, false, false, getResources()
							.getString(2131624660), String.format(
							getString(2131625255), myCar.getcGastye() + "",
							jindou + ""), null);
			dialog.setRightButtonTextColor("#ffffff");
			dialog.setRightButtonName(getString(2131624510));
			dialog.setRightKeySelector(2131231949);
			dialog.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					sendAddOilRequest();
				}
			});
			dialog.setLeftButtonTextColor("#000000");
			dialog.setLeftButtonName(getString(2131624518));
			dialog.setLeftKeySelector(2131231946);
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();
		} else {
			final AlertDialogUtil dialog = new AlertDialogUtil(
					CarRankActivity.this, false, false, getResources()
							.getString(2131624660), getString(2131625769), null);
			dialog.setRightButtonTextColor("#ffffff");
			dialog.setRightButtonName(getString(2131624426));
			dialog.setRightKeySelector(2131231949);
			dialog.setRightKeyListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent intent = new Intent(CarRankActivity.this, MyWallet.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startMyActivity(intent);
				}
			});
			dialog.setLeftButtonTextColor("#000000");
			dialog.setLeftButtonName(getString(2131624518));
			dialog.setLeftKeySelector(2131231946);
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();
		}
	}

	private void sendAddOilRequest() {
		// The reply to this broadcast arrives in handleCarAddOil.
		Intent intent = new Intent(
				Events.ACTION_REQUEST_TO_SET_CAR_ADD_OIL);
		intent.putExtra("gastype", "" + myCar.getcGastye());
		sendBroadcast(intent);
	}

	/**
	 * Reposts itself every second with no stop condition, redrawing the first list. Only
	 * removeCallbacks in scheduleRefresh, the second tab click and onDestroy stop it.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (f1Adapter != null) {
				f1Adapter.notifyDataSetChanged();
			}
			uiHandler.postDelayed(refreshRunnable, 1000);
		}
	};

	/**
	 * newly resets the view's startIndex to 0 and asks for 20 rows. Otherwise the current
	 * startIndex is reused, and a request goes out only while fewer than 100 rows are held.
	 * Nothing is sent while sending is disabled.
	 */
	private void requestF1Data(boolean newly) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			if (newly) {
				Intent intent = new Intent(
						Events.ACTION_REQUEST_TO_GET_DUIMIAN_F1_DATA);
				f1RefreshView.startIndex = 0;
				intent.putExtra("start", "" + f1RefreshView.startIndex);
				intent.putExtra("count", "20");
				sendBroadcast(intent);
			} else if (f1Cars != null && f1Cars.size() < 100) {
				Intent intent = new Intent(
						Events.ACTION_REQUEST_TO_GET_DUIMIAN_F1_DATA);
				intent.putExtra("start", "" + f1RefreshView.startIndex);
				intent.putExtra("count", "20");
				sendBroadcast(intent);
			}

		}
	}

	/**
	 * Sent with every second-list request; its reply goes to handleGetlastWeekTotalMileageList.
	 */
	private void requestLastWeekMileage() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(
					Events.ACTION_REQUEST_TO_GET_LAST_WEEK_TOTAL_MILEAGE_LIST);
			intent.putExtra("timeline", weekTimeline);
			sendBroadcast(intent);
		}
	}

	private void requestSpeedPassionList() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(
					Events.ACTION_REQUEST_TO_GET_SPEED_PASSION_LIST);
			intent.putExtra("start", "" + speedPassionRefreshView.startIndex);
			intent.putExtra("count", "20");
			sendBroadcast(intent);
			requestLastWeekMileage();
		}
	}

	private void requestSubscribeNotice() {
		// Paired with requestUnsubscribeNotice in onDestroy. Unlike the data requests, neither
		// checks App.isSendDataEnable.
		Intent intent = new Intent(
				Events.ACTION_REQUEST_TO_SET_SUBSCRIBE_CAR_NOTICE);
		sendBroadcast(intent);
	}

	private void requestUnsubscribeNotice() {
		Intent intent = new Intent(
				Events.ACTION_REQUEST_TO_SET_UNSUBSCRIBE_CAR_NOTICE);
		sendBroadcast(intent);
	}

	private void requestUpgradeCar() {
		// Asks to raise car getcId to level getuNext. handleUpgradeCar dismisses the progress
		// shown here.
		showLoadingProgress();
		Intent intent = new Intent(Events.ACTION_REQUEST_TO_UPGRADE_CAR);
		intent.putExtra("sadid", myCar.getcId());
		intent.putExtra("level", myCar.getuNext() + "");
		sendBroadcast(intent);
	}

	private void requestUserCarChangeNotice() {
		Intent intent = new Intent(
				Events.ACTION_REQUEST_TO_USER_CAR_CHANGE_NOTICE);
		sendBroadcast(intent);
	}

	private void refreshCarInfo() {
		// A rank of -1 shows as 999+ in both rank views. Any other value, including one that does
		// not parse, is shown as sent.
		if (NumericUtils.parseInt(myCar.getRank(), 0) == -1) {
			rankText.setText("999+");
			rankTextSecond.setText("999+");
		} else {
			rankText.setText(myCar.getRank());
			rankTextSecond.setText(myCar.getRank());
		}

		if (TextUtils.isEmpty(myCar.getScore())) {
			scoreText.setText("0");
		} else {
			scoreText.setText(myCar.getScore());
		}

		if (isShowF1View) {
			showView(f1ViewLayout);
			goneView(speedPassionLayout);
		} else {
			showView(speedPassionLayout);
			goneView(f1ViewLayout);
		}

		updateCarBackground(carBgView1, carBgView2, carBgView3, carBgView4,
				carCoverView, myCar);

		// elapsedSeconds is reset from the server's timed value on every redraw, and timeTicker
		// resumes counting from there.
		elapsedSeconds = NumericUtils.parseInt(myCar.getTimed(), 0);
		timeText.setText(formatTime(elapsedSeconds));
		DataUtils.setCLogoAndCLevel(carNameText, myCar.getcName(), myCar.getcLevel() + "");
		mileageText.setText(String.format(
				getString(2131628247), myCar.getcMileage()));
		
		// The two PRESENCE names, _vice and an empty name leave the add-oil button as
		// updateCarViews set it. For other cars: status 0 hides it, 1 shows the first image, 2
		// shows the first image at zero fuel and the second otherwise, 3 and 4 show the second,
		// and other values change nothing.
		int status = myCar.getcStatus();
		if (myCar.getcName().equals("PRESENCE_FEIMA")
				|| myCar.getcName().equals("PRESENCE_SHENZHU")
				|| myCar.getcName().equals("_vice")
				|| TextUtils.isEmpty(myCar.getcName())) {

		} else {
			switch (status) {
			case 0:
				addOilButton.setVisibility(View.GONE);
				break;
			case 1:
				addOilButton.setVisibility(View.VISIBLE);
				addOilButton.setImageResource(2131234784);
				break;
			case 2:
				if (NumericUtils.parseInt(myCar.getLeftgas(), 0) == 0) {
					addOilButton.setVisibility(View.VISIBLE); // 没油
					addOilButton.setImageResource(2131234784);
				} else {
					addOilButton.setVisibility(View.VISIBLE);
					addOilButton.setImageResource(2131234791);
				}
				break;
			case 3:
				addOilButton.setVisibility(View.VISIBLE);
				addOilButton.setImageResource(2131234791);
				break;
			case 4:
				addOilButton.setVisibility(View.VISIBLE);
				addOilButton.setImageResource(2131234791);
				break;
			default:
				break;
			}
		}

		// A running car gets its ticker removed and posted again 3 seconds later, so repeated
		// responses keep a single chain. For a stopped car the ticker is removed, and once the
		// limit is reached the button is forced visible with the second image, overriding the
		// status choice above.
		if (myCar.getcRunning() == 1) {
			speedText.setText(String.format(
					getString(2131628048), myCar.getcSpeed()));
			uiHandler.removeCallbacks(timeTicker);
			uiHandler.postDelayed(timeTicker, 3 * 1000);
		} else {
			if (elapsedSeconds >= timeLimitSeconds) {
				addOilButton.setVisibility(View.VISIBLE);
				addOilButton.setImageResource(2131234791);
			}
			uiHandler.removeCallbacks(timeTicker);
			timeText.setText(formatTime(elapsedSeconds));
			speedText.setText(String.format(
					getString(2131628048), "0"));
		}
	}

	private void showLastWeekTopThree() {
		// Each slot needs its own index to exist and be non-null, so a two-entry list leaves slot
		// three unchanged. The tag set here is what onClick reads to open a profile.
		if (lastWeekCars.size() > 0 && lastWeekCars.get(0) != null) {
			topAvatarView1.loadImage(lastWeekCars.get(0).getAvatar(), false,
					100, "TitleBarActivity");
			topMileageText1.setText(String.format(
					getString(2131628247),
					lastWeekCars.get(0).getcMileage()));
			topRankItem1.setTag(lastWeekCars.get(0).getJid());
		}
		if (lastWeekCars.size() > 1 && lastWeekCars.get(1) != null) {
			topAvatarView2.loadImage(lastWeekCars.get(1).getAvatar(), false,
					100, "TitleBarActivity");
			topMileageText2.setText(String.format(
					getString(2131628247),
					lastWeekCars.get(1).getcMileage()));
			topRankItem2.setTag(lastWeekCars.get(1).getJid());
		}
		if (lastWeekCars.size() > 2 && lastWeekCars.get(2) != null) {
			topAvatarView3.loadImage(lastWeekCars.get(2).getAvatar(), false,
					100, "TitleBarActivity");
			topMileageText3.setText(String.format(
					getString(2131628247),
					lastWeekCars.get(2).getcMileage()));
			topRankItem3.setTag(lastWeekCars.get(2).getJid());
		}
	}

	private void updateCarViews() {
		// Always ends in refreshCarInfo. _vice hides the timer and then splits on whether getcId
		// parses above 0 and on the running flag. The two PRESENCE names hide fuel and add-oil.
		// Other names decide by whether the name is empty.
		if ("_vice".equals(myCar.getcName())) {
			goneView(timeText); // 副驾驶车的计时器隐藏
			// With a car id above 0 and the car stopped, the co-driver gets fuel, add-oil and
			// upgrade controls. Without one, a stopped car offers only the mall button.
			if(!TextUtils.isEmpty(myCar.getcId()) && NumericUtils.parseInt(myCar.getcId(), 0) > 0){ //有车有副驾驶
				if (myCar.getcRunning() == 1) {//行车中
					showView(speedText);
					goneView(addOilButton);
					goneView(gasTypeText);
					goneView(gasProgressBar);
					goneView(carNameText);
					showView(carStatusLayout);
					showView(footerLayout);
					goneView(mallButton);
					goneView(upgradeButton);
				}else{
					showView(speedText);
					showView(addOilButton);
					showView(gasTypeText);
					showView(gasProgressBar);
					showView(carNameText);
					showView(carStatusLayout);
					showView(footerLayout);
					goneView(mallButton);
					showView(upgradeButton);
				}
			}else{
				if (myCar.getcRunning() == 1) {//行车中
					showView(speedText);
					goneView(addOilButton);
					goneView(gasTypeText);
					goneView(gasProgressBar);
					goneView(carNameText);
					showView(carStatusLayout);
					showView(footerLayout);
					goneView(mallButton);
					goneView(upgradeButton);
				}else{
					showView(speedText);
					goneView(addOilButton);
					goneView(gasTypeText);
					goneView(gasProgressBar);
					goneView(carNameText);
					showView(carStatusLayout);
					showView(footerLayout);
					showView(mallButton);
					goneView(upgradeButton);
				}
			}	
		} else if (myCar.getcName().equals("PRESENCE_FEIMA")
				|| myCar.getcName().equals("PRESENCE_SHENZHU")) {
			showView(timeText);
			goneView(gasTypeText);
			goneView(gasProgressBar);
			goneView(carNameText);
			goneView(addOilButton);
			showView(carStatusLayout);
			showView(footerLayout);
		} else {
			// An empty name counts as having no car, so the mall button is offered instead of
			// upgrade.
			if (myCar.getcName()!=null && TextUtils.isEmpty(myCar.getcName())) {
				showView(speedText);
				goneView(addOilButton);
				goneView(gasTypeText);
				goneView(gasProgressBar);
				goneView(carNameText);
				showView(carStatusLayout);
				showView(footerLayout);
				showView(mallButton);
				goneView(upgradeButton);
			}else if(myCar != null && !TextUtils.isEmpty(myCar.getcName())){
				showView(speedText);
				showView(fuelLayout);
				showView(timeText);
				
				showView(addOilButton);
				showView(gasTypeText);
				showView(gasProgressBar);
				showView(carNameText);
				showView(carStatusLayout);
				showView(footerLayout);
				
				// The fuel bar takes leftgas as a percentage; a value that does not parse shows 0.
				gasProgressBar.setProgress(NumericUtils.parseInt(myCar.getLeftgas(), 0));
				gasTypeText.setText(myCar.getcGastye());
			}else{
				goneView(timeText);
				goneView(carStatusLayout);
				goneView(fuelLayout);
				goneView(footerLayout);
				showView(emptyText);
				showView(mallButton);
			}
		}
		refreshCarInfo();
	}

	/**
	 * Levels 1 to 9 map to array index level - 1, so level 3 reads hints[2]; any other level
	 * returns null. It reads the same array resource as onUpgradeClick.
	 */
	public String getUpgradeSuccessRateHint(int level) {
		String[] hints = getResources().getStringArray(2130903172);
		String hint;
		switch (level) {
		case 1:
			hint = hints[0];
			break;
		case 2:
			hint = hints[1];
			break;
		case 3:
			hint = hints[2];
			break;
		case 4:
			hint = hints[3];
			break;
		case 5:
			hint = hints[4];
			break;
		case 6:
			hint = hints[5];
			break;
		case 7:
			hint = hints[6];
			break;
		case 8:
			hint = hints[7];
			break;
		case 9:
			hint = hints[8];
			break;
		default:
			hint = null;
			break;
		}
		return hint;
	}

	private void onUpgradeClick() {
		// Does nothing without a car name. Levels 1 to 10 take index level - 1 from the array, and
		// other levels leave carName null for the dialog text.
		if (myCar != null && !TextUtils.isEmpty(myCar.getcName())) {
			String carName = null;
			String[] carNames = getResources().getStringArray(
					2130903172);
			switch (myCar.getcLevel()) {
			case 1:
				carName = carNames[0];
				break;
			case 2:
				carName = carNames[1];
				break;
			case 3:
				carName = carNames[2];
				break;
			case 4:
				carName = carNames[3];
				break;
			case 5:
				carName = carNames[4];
				break;
			case 6:
				carName = carNames[5];
				break;
			case 7:
				carName = carNames[6];
				break;
			case 8:
				carName = carNames[7];
				break;
			case 9:
				carName = carNames[8];
				break;
			case 10:
				carName = carNames[9];
				break;
			}
			// Level MAX_GRADE (11) or above stops with a toast. The two PRESENCE cars also stop at
			// level 5.
			if (myCar.getcLevel() >= MAX_GRADE) {
				MyToastUtil.getInstance().showCenterToastOnCenter(
						getString(2131626421));
				return;
			} else if (myCar.getcName().equals("PRESENCE_SHENZHU")
					|| myCar.getcName().equals("PRESENCE_FEIMA")) { // 神驻和飞马达到5级不能升级
				if (myCar.getcLevel() >= 5) {
					MyToastUtil.getInstance().showCenterToastOnCenter(
							getString(2131626742));
					return;
				}
			}
			// A currency type of gold goes to the gold dialog and any other value to the Jindou
			// dialog. Each dialog receives the count with a unit string appended.
			final String moneyCount = myCar.getuMoneyCount();
			if ("gold".equals(myCar.getuMoneyType())) {
				showGoldUpgradeDialog(carName, moneyCount
						+ getString(2131624633));
			} else {
				showJindouUpgradeDialog(carName, moneyCount
						+ getString(2131628553));
			}
		} else {
			return;
		}
	}

	private void loadCarList() {
		// Runs loadCarsCallback through ALAsycTask; the callback does not read the empty-string
		// argument.
		new ALAsycTask(loadCarsCallback).execute("");
	}

	private ALAsyncTaskCallback loadCarsCallback = new ALAsyncTaskCallback() {
		@Override
		public Object onTaskStart(Object data) {
			// Makes one placeholder Car for each missing row up to 100. If f1Cars already holds
			// 100 or more, remain is zero or negative and none are made.
			int remain = 100 - f1Cars.size();
			List<Car> list = new ArrayList<Car>();
			for (int i = 0; i < remain; i++) {
				Car car = new Car(getString(2131627113), true);
				list.add(car);
			}
			return list;
		}

		@Override
		public Object onTaskFinish(Object data) {
			List<Car> list = (List<Car>) data;
			// Placeholders are appended after the real rows, and then the per-second redraw is
			// scheduled.
			if (list != null) {
				f1Cars.addAll(list);
				if (f1Adapter != null) {
					f1Adapter.notifyDataSetChanged();
				}
				scheduleRefresh();
			}
			return null;
		}

		@Override
		public Object onTaskCancel() {
			return null;
		}
	};

	/**
	 * Removing before posting keeps a single redraw chain, even when responses arrive faster than
	 * once a second.
	 */
	private void scheduleRefresh() {
		uiHandler.removeCallbacks(refreshRunnable);
		uiHandler.postDelayed(refreshRunnable, 1000);
	}

	private void showGoldUpgradeDialog(final String carName,
			final String moneyCount) {
		// A non-negative result from myGoldDiference counts as enough gold. Only when sending is
		// enabled, a dialog shows the current level, next level, carName and count. Its left
		// button requests the upgrade when getcId is non-empty; its right button only closes.
		long ret = MyBalanceUtils.myGoldDiference(NumericUtils.parseLong(
				moneyCount, 0));
		if (ret >= 0) {
			if (App.isSendDataEnable()) {
				String tips = String.format(
						getResources().getString(2131628306),
						myCar.getcLevel(), myCar.getuNext(), carName,
						moneyCount);

				final AlertDialogUtil dialog = new AlertDialogUtil(CarRankActivity.this, false, false,
						getResources().getString(2131627764), tips, null);
				dialog.setRightButtonName(getString(2131624518));
				dialog.setRightKeySelector(2131231946);
				dialog.setRightKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
				dialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();

						if (!TextUtils.isEmpty(myCar.getcId())
								&& !TextUtils.isEmpty(myCar.getuNext() + "")) {
							requestUpgradeCar();
						} else {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(2131625496));
						}
					}
				});
				dialog.showDialog();
			}
		} else { // 金币不够
			// The difference itself is formatted into the message. App.isUseNewDialog picks
			// between AlertDialogUtil, with a wallet-opening left button and a closing right
			// button, and AlertDialogCreator, where only the left button gets a listener that
			// opens MyWallet.
			String tips = String.format(
					getResources().getString(2131625936),
					ret);
			if(!App.isUseNewDialog){
				final AlertDialogUtil dialog = new AlertDialogUtil(CarRankActivity.this, false, false, getResources()
						.getString(2131627764), tips, null);
				dialog.setRightButtonName(getString(2131624518));
				dialog.setRightKeySelector(2131231946);
				dialog.setRightKeyListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
				dialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						Intent intent = new Intent(CarRankActivity.this, MyWallet.class);
						startMyActivity(intent);
					}
				});
				dialog.showDialog();
			}else{
					final AlertDialogCreator creator =AlertDialogCreator.createTwoButtonNormalDialog(CarRankActivity.this, false);
					creator.setMessage(tips);
					creator.setTitle(getString(2131627764));
					creator.setLeftButtonName(getString(2131627704));
					creator.setLeftKeyListener(new AlOnClickListener() {
						@Override
						public void onClick() {
							creator.dismissDialog();
							Intent intent = new Intent(CarRankActivity.this, MyWallet.class);
							startMyActivity(intent);
							
						}
					});
					creator.showDialog();
			}

		}
	}

	private void showJindouUpgradeDialog(final String carName,
			final String moneyCount) {
		// Same flow as the gold dialog, but the balance check uses myJindouDiference and the
		// shortage message uses a different string.
		long ret = MyBalanceUtils.myJindouDiference(NumericUtils.parseLong(
				moneyCount, 0));
		if (ret >= 0) { // 金豆够
			if (App.isSendDataEnable()) {
				String tips = String.format(
						getResources().getString(2131628306),
						myCar.getcLevel(), myCar.getuNext(), carName,
						moneyCount);

				final AlertDialogUtil dialog = new AlertDialogUtil(CarRankActivity.this, false, false,
						getResources().getString(2131627764), tips, null);
				dialog.setRightButtonName(getString(2131624518));
				dialog.setRightKeySelector(2131231946);
				dialog.setRightKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
				dialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();

						if (!TextUtils.isEmpty(myCar.getcId())
								&& !TextUtils.isEmpty(myCar.getuNext() + "")) {
							requestUpgradeCar();
						} else {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(2131625496));
						}
					}
				});
				dialog.showDialog();
			}
		} else { // 金豆不够
			String tips = String.format(
					getResources().getString(2131625937),
					ret);
			if(!App.isUseNewDialog){
				final AlertDialogUtil dialog = new AlertDialogUtil(CarRankActivity.this, false, false, getResources()
						.getString(2131627764), tips, null);
				dialog.setRightButtonName(getString(2131624518));
				dialog.setRightKeySelector(2131231946);
				dialog.setRightKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
				dialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						Intent intent = new Intent(CarRankActivity.this, MyWallet.class);
						startMyActivity(intent);
					}
				});
				dialog.showDialog();
			}else{
				final AlertDialogCreator creator =AlertDialogCreator.createTwoButtonNormalDialog(CarRankActivity.this, false);
				creator.setMessage(tips);
				creator.setTitle(getString(2131627764));
				creator.setLeftButtonName(getString(2131627704));
				creator.setLeftKeyListener(new AlOnClickListener() {
					@Override
					public void onClick() {
						creator.dismissDialog();
						Intent intent = new Intent(CarRankActivity.this, MyWallet.class);
						startMyActivity(intent);
						
					}
				});
				creator.showDialog();
			}

		}
	}

	private void clearCarImages(ImageView carBgView1, ImageView carBgView2,
			ImageView carBgView3, ImageView carBgView4) {
		// Clears all four overlays so light images from an earlier state do not stay on screen
		// when updateCarBackground draws a car without lights.
		carBgView1.setImageBitmap(null);
		carBgView2.setImageBitmap(null);
		carBgView3.setImageBitmap(null);
		carBgView4.setImageBitmap(null);
	}

	private void openUserInfo(String jid) {
		// An empty or null jid, as on an unfilled top slot, shows a toast instead of opening
		// NewFriendInfo.
		if (!TextUtils.isEmpty(jid)) {
			Intent intent = new Intent(this, NewFriendInfo.class);
			User user = new User();
			user.setJid(jid);
			intent.putExtra("user", user);
			startMyActivity(intent);
		} else {
			MyToastUtil.getInstance().showToastOnButtom(
					getString(2131627685));
		}
	}

	private void updateCarBackground(ImageView carBgView1,
			ImageView carBgView2, ImageView carBgView3, ImageView carBgView4,
			ImageView carCoverView, MyCar myCar) {
		// For most named models, a running car gets one of three resources by speed band: 1 to 40,
		// 41 to 80, or above 80, so 65 picks the middle band. A running speed of 0 or less leaves
		// res at 0. Light 1 sets carBgView4 plus carBgView3 or carBgView1, depending on the model.
		// A stopped car gets one static resource per model.
		clearCarImages(carBgView1, carBgView2, carBgView3, carBgView4);
		String realspeed = myCar.getcSpeed();
		int res = 0;
		int speednum = NumericUtils.parseInt(realspeed, 0);
		if ("bydf0".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772020;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772022;
				} else if (speednum > 80) {
					res = 2130772021;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231331);
					carBgView3.setImageResource(2131231339);
				}
			} else {
				res = 2131231332;
			}
		} else if ("qr_qq".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772044;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772046;
				} else if (speednum > 80) {
					res = 2130772045;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231408);
					carBgView3.setImageResource(2131231416);
				}
			} else {
				res = 2131231409;
			}
		} else if ("xiali".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772053;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772055;
				} else if (speednum > 80) {
					res = 2130772054;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231437);
					carBgView3.setImageResource(2131231445);
				}
			} else {
				res = 2131231438;
			}
		} else if ("xmao".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772033;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772035;
				} else if (speednum > 80) {
					res = 2130772034;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231369);
					carBgView3.setImageResource(2131231377);
				}
			} else {
				res = 2131231370;
			}
		} else if ("benben".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772011;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772013;
				} else if (speednum > 80) {
					res = 2130772012;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231301);
					carBgView3.setImageResource(2131231309);
				}
			} else {
				res = 2131231302;
			}
		} else if ("enzo".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772027;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772029;
				} else if (speednum > 80) {
					res = 2130772028;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231349);
					carBgView1.setImageResource(2131231357);
				}
			} else {
				res = 2131231350;
			}
		} else if ("kone".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772037;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772039;
				} else if (speednum > 80) {
					res = 2130772038;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231384);
					carBgView1.setImageResource(2131231392);
				}
			} else {
				res = 2131231385;
			}
		} else if ("lp700-4".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772008;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772010;
				} else if (speednum > 80) {
					res = 2130772009;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231297);
					carBgView3.setImageResource(2131231299);
				}
			} else {
				res = 2131231290;
			}
		} else if ("bsj911".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772041;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772043;
				} else if (speednum > 80) {
					res = 2130772042;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231398);
					carBgView3.setImageResource(2131231406);
				}
			} else {
				res = 2131231399;
			}
		} else if ("weihang".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772014;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772016;
				} else if (speednum > 80) {
					res = 2130772015;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231311);
					carBgView1.setImageResource(2131231319);
				}
			} else {
				res = 2131231312;
			}
		} else if ("PRESENCE_SHENZHU".equalsIgnoreCase(myCar.getcName())) {
			if (1 == myCar.getcRunning() && speednum >= 1) {
				res = 2130772040;
			} else {
				res = 2131231394;
			}
		} else if ("PRESENCE_FEIMA".equalsIgnoreCase(myCar.getcName())) {
			if (1 == myCar.getcRunning() && speednum >= 1) {
				res = 2130772036;
			} else {
				res = 2131231379;
			}
		} else if ("regal_gs".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772017;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772019;
				} else if (speednum > 80) {
					res = 2130772018;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231321);
					carBgView3.setImageResource(2131231329);
				}
			} else {
				res = 2131231322;
			}
		} else if ("cc".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772050;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772052;
				} else if (speednum > 80) {
					res = 2130772051;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231427);
					carBgView3.setImageResource(2131231435);
				}
			} else {
				res = 2131231428;
			}
		} else if ("camry".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772047;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772049;
				} else if (speednum > 80) {
					res = 2130772048;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231418);
					carBgView3.setImageResource(2131231425);
				}
			} else {
				res = 2131231419;
			}
		} else if ("mondeo".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772030;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772032;
				} else if (speednum > 80) {
					res = 2130772031;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4.setImageResource(2131231359);
					carBgView3.setImageResource(2131231367);
				}
			} else {
				res = 2131231360;
			}
		} else if ("malibu".equals(myCar.getcName())) {
			if (1 == myCar.getcRunning()) {
				if (speednum >= 1 && speednum <= 40) {
					res = 2130772023;
				} else if (speednum > 40 && speednum <= 80) {
					res = 2130772025;
				} else if (speednum > 80) {
					res = 2130772024;
				}
				if ("1".equals(myCar.getcLight())) {
					carBgView4
							.setImageResource(2131231341);
					carBgView3
							.setImageResource(2131231347);
				}
			} else {
				res = 2131231342;
			}
		} else { // 副驾驶及其他车型使用默认图
			res = 2131234782;
		}
		carCoverView.setBackgroundResource(res);
		// The background starts as an animation only when speed exceeds 1, the car runs, and the
		// name is neither _vice nor empty. Speed 1 sets a running resource without starting it.
		if (speednum > 1 && 1 == myCar.getcRunning()
				&& !"_vice".equals(myCar.getcName())) {
			if (!TextUtils.isEmpty(myCar.getcName())) {
				AnimationDrawable animationDrawable = (AnimationDrawable) carCoverView
						.getBackground();
				if (animationDrawable != null) {
					animationDrawable.start();
				}
			}
		}
	}

}
