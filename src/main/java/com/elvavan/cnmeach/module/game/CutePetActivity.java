/*
 * Builds a screen that fetches a pet-game record, then shows it as an auto-scrolling banner, title
 * and description text, up to four tags, a row of tappable images and two buttons that open an
 * external game. onCreate wires the views and starts the request; parseSuccess stores the parsed
 * bean in petBean and posts message 1, so updateViews fills the page on the handler's thread.
 * scrollHandler and currentPage drive the banner: touching it stops the timer and lifting restarts
 * it. launchGame starts the game if its package is installed and opens the store page for it
 * otherwise.
 */
package com.elvavan.cnmeach.module.game;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.text.MyUtils;
import com.elvavan.cnmeach.common.view.PageIndicator;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.CutePetAdsBean;
import net.dalrira.CutePetBean;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.HttpJsonDataHelper;

public class CutePetActivity extends TitleBarActivity implements HttpJsonDataHelper.CutePetDataCallBack {
	private LayoutInflater inflater;

	private ViewPager viewPager;

	private ImageView petImage; // 萌宠照片

	private TextView titleText; // 标题

	private TextView titleDescText; // 标题描述

	private TextView descNameText; // 文章标题

	private TextView descContentText; // 文章内容

	private Button enterGameButton; // 开始游戏按钮

	private Button playButton; // 开始玩按钮

	private LinearLayout picContainer; // 大图区域

	private TextView tab1Text; // 标签

	private TextView tab2Text; // 标签

	private TextView tab3Text; // 标签

	private TextView tab4Text; // 标签

	private PageIndicator pageIndicator; // 轮播图小点

	/**
	 * Replaced wholesale by updateViews from the bean's banner JSON; instantiateItem reads it by
	 * the same index as pageViews, so the two lists must stay the same length.
	 */
	private List<CutePetAdsBean> adsList; // 轮播图条目列表

	private List<View> pageViews; // 轮播图条目视图列表

	private CutePetBean petBean; // 父级bean

	private AdsAdapter adsAdapter; // 轮播图适配器

	private Handler scrollHandler; // 滑动轮播图的handler

	/**
	 * Index of the next page autoScrollTask will show, wrapping to 0 at the dot count.
	 */
	private int currentPage = 0; // 当前轮播页

	/**
	 * The lists and scrollHandler are built here, before onCreate, so the banner code never meets
	 * them as null; the Handler binds to the constructing thread's Looper.
	 */
	public CutePetActivity() {
		adsList = new ArrayList<CutePetAdsBean>();
		pageViews = new ArrayList<View>();
		scrollHandler = new Handler();
	}

	/**
	 * Stores a "clicked" flag in the app settings and announces it with a broadcast, once per
	 * creation of the screen.
	 */
	private void init() {
		App.settings.edit().putBoolean("isclickgame", true).commit();
		Intent broadcast_intent = new Intent("com.elvavan.cnmeach.CLICK_CUTEPET_ACTION");
		sendBroadcast(broadcast_intent);
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.adswrapper);
		petImage = (ImageView) findViewById(R.id.iv_pet);
		titleText = (TextView) findViewById(R.id.cp_title);
		titleDescText = (TextView) findViewById(R.id.tv_desc);
		descNameText = (TextView) findViewById(R.id.tv_name);
		descContentText = (TextView) findViewById(R.id.tv_desc_content);
		enterGameButton = (Button) findViewById(R.id.btn_begin);
		playButton = (Button) findViewById(R.id.btn_play);
		picContainer = (LinearLayout) findViewById(R.id.ll_cute_pet_pic_container);
		tab1Text = (TextView) findViewById(R.id.cp_tab1);
		tab2Text = (TextView) findViewById(R.id.cp_tab2);
		tab3Text = (TextView) findViewById(R.id.cp_tab3);
		tab4Text = (TextView) findViewById(R.id.cp_tab4);
		pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
		pageIndicator
				.setDotDrawable(getResources().getDrawable(R.drawable.dot));
	}

	/**
	 * Both buttons share one action; any other id is left to the title bar handling in super.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_begin:
			launchGame();
			break;
		case R.id.btn_play:
			launchGame();
			break;
		default:
			break;
		}
	}

	/**
	 * initView must run before bindListeners, which sets listeners on the views it looks up; the
	 * request is sent only when the app allows data sending, so otherwise the page stays unfilled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, CutePetActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.cute_pet_activity_layout);
		setCenterTextViewMessage(R.string.title_activity_cute_pet);
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(this);
		init();
		initView();
		bindListeners();
		enableSlidFinish(false);
		// 发起请求
		if (App.isSendDataEnable())
			requestData();
	}

	@Override
	public void parseSuccess(String api) {
		if (!TextUtils.isEmpty(api)) {
			petBean = JSON.parseObject(api, CutePetBean.class);
			// An empty response is ignored and leaves petBean as it was.
			messageHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Message 1 is the only case handled; it moves the view update off the callback and onto this
	 * handler's thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				updateViews();
				break;
			default:
				break;
			}
		}

	};

	public void startAutoChangeHotVoice() {
		scrollHandler.removeCallbacks(autoScrollTask);
		scrollHandler.postDelayed(autoScrollTask, 3000);
		// The reset comes after posting, so the first run, 3000 ms later, shows page 0.
		currentPage = 0;
	}

	public void stopAutoChangeHotVoice() {
		scrollHandler.removeCallbacks(autoScrollTask);
	}

	/**
	 * Removing the pending task stops it from reposting itself after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		stopAutoChangeHotVoice();
		super.onDestroy();
	}

	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			viewPager.setCurrentItem(currentPage, true);
			
			currentPage++;
			// With 3 dots the pages shown run 0, 1, 2, 0, 1, ... one every 3000 ms.
			if (currentPage == pageIndicator.getDotCount()) {
				currentPage = 0;
			}
			scrollHandler.postDelayed(this, 3000);
		}
	};

	/**
	 * The deprecated setter replaces any single listener set earlier, so only the latest one
	 * receives page events.
	 */
	@SuppressWarnings("deprecation")
	private void setPageChangeListener() {
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void updateViews() {
		if (petBean == null) {
			return;
		}
		// 条目内容
		adsList = JSON.parseArray(petBean.getBanner(), CutePetAdsBean.class);
		// Returns early on a null or empty banner list, leaving the pager untouched.
		setupAdapter();

		titleText.setText(petBean.getTitle());
		titleDescText.setText(petBean.getTitle_desc());
		descNameText.setText(petBean.getDesc_name());
		descContentText.setText(petBean.getDesc_content());

		String tabString = petBean.getTab();
		// For "a,b" only tab1 and tab2 are shown; entries past the fourth are ignored and unused
		// tabs keep their layout visibility.
		if (tabString.contains(",")) {
			String[] titles = tabString.split(",");
			for (int i = 0; i < titles.length; i++) {
				if (i == 0) {
					tab1Text.setVisibility(View.VISIBLE);
					tab1Text.setText(titles[i]);
				}
				if (i == 1) {
					tab2Text.setVisibility(View.VISIBLE);
					tab2Text.setText(titles[i]);
				}
				if (i == 2) {
					tab3Text.setVisibility(View.VISIBLE);
					tab3Text.setText(titles[i]);
				}
				if (i == 3) {
					tab4Text.setVisibility(View.VISIBLE);
					tab4Text.setText(titles[i]);
				}
			}
		} else {
			tab1Text.setVisibility(View.VISIBLE);
			tab1Text.setText(tabString);
		}

		// Each array element becomes one image view appended to picContainer, with its URL kept
		// for the click handler.
		JSONArray picArray = JSON.parseArray(petBean.getPic_list());
		for (int i = 0; i < picArray.size(); i++) {
			// 加载每个大图
			final String imageUrl = picArray.get(i).toString();
			final NetworkedCacheableImageView view = new NetworkedCacheableImageView(
					this);
			view.loadImage(imageUrl, false, 1f, "");

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every image gets a 20 left margin; only the last also gets 20 on the right, so the
			// row has equal gaps and padding on both ends.
			if (i == picArray.size() - 1) {
				lp.setMargins(20, 0, 20,
						0);
			}else{
				lp.setMargins(20, 0, 0, 0);
			}
			view.setLayoutParams(lp);
			picContainer.addView(view);
			// item点击事件
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Opens the full-size viewer with the tapped image's URL.
					Intent intent = new Intent();
					intent.putExtra("image_url", imageUrl);
					intent.setClass(getBaseContext(), ImageShoweActivity.class);
					startActivity(intent);
				}
			});
		}

	}

	private void bindListeners() {
		enterGameButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleTouchAction(event.getAction());
				// Returning false lets the ViewPager still handle the swipe; the listener only
				// pauses and resumes auto-scroll.
				return false;
			}
		});
	}

	private void setupAdapter() {
		if (adsList == null || adsList.isEmpty()) {
			return;
		}
		// One inflated page per banner entry; the page views are rebuilt on each call.
		pageViews.clear();
		for (int i = 0; i < adsList.size(); i++) {
			View view = inflater.inflate(
					R.layout.page_cute_pet_home_ads_layout, null);
			pageViews.add(view);
		}

		// The adapter keeps a reference to pageViews, so it is created once and sees the refilled
		// list on later calls.
		if (adsAdapter == null) {
			adsAdapter = new AdsAdapter(pageViews);
		}
		viewPager.setAdapter(adsAdapter);
		// The dot count also bounds autoScrollTask's wrap-around.
		pageIndicator.setDotCount(pageViews.size());
		viewPager.setOnPageChangeListener(pageChangeListener);

		// The list always holds at least one view here, because of the early return above, so
		// auto-scroll starts.
		if (pageViews != null && pageViews.size() > 0) {
			startAutoChangeHotVoice();
		} else {
			stopAutoChangeHotVoice();
		}
		setPageChangeListener();

	}

	/**
	 * Pages come from the shared view list; each is bound to its banner entry only when the pager
	 * asks for it.
	 */
	class AdsAdapter extends PagerAdapter {
		private List<View> views;

		public AdsAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the cached view; it is added back by instantiateItem if the page returns.
			container.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		/**
		 * Reads the outer pageViews and adsList by position rather than the adapter's own field,
		 * loading the banner image from the entry's file id.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews.get(position);
			final NetworkedCacheableImageView iconView = (NetworkedCacheableImageView) view
					.findViewById(R.id.image);
			// The entry is stored as the view's tag so it travels with the page.
			CutePetAdsBean bean = adsList.get(position);
			iconView.loadImage(App.getBareFileId(bean.getFileid()), false,
					1.0f, "TitleBarActivity");
			view.setTag(bean);
			// Pager pages are identified by the view itself, which isViewFromObject compares by
			// identity.
			container.addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Keeps the indicator's active dot in step with the selected page.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			pageIndicator.setActiveDot(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Down or move pauses the timer; up or cancel restarts it, which also resets currentPage so
	 * the next automatic step, 3000 ms later, goes to page 0.
	 */
	private void handleTouchAction(int eventType) {
		switch (eventType) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 触摸时停止自动轮播
			stopAutoChangeHotVoice();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startAutoChangeHotVoice();
			break;
		}
	}

	// 请求数据
	private void requestData() {
		// The result comes back through parseSuccess on this activity.
		HttpDataAsynHelper.requestCutePetData(CutePetActivity.this,
				App.myVcard.getJid());
	}

	/**
	 * Besides moving the dot, records in the App-wide flag whether page 0 is the one selected.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			viewPager.setCurrentItem(arg0);
			pageIndicator.setActiveDot(arg0);
			if (arg0 == 0) {
				App.isFirstVPager = true;
			} else {
				App.isFirstVPager = false;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * The installed check decides between launching the game's main activity directly and opening
	 * its store listing.
	 */
	private void launchGame() {
		if (MyUtils.isAppInstalled(this, "com.qiyun.game.app")) {
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setComponent(new ComponentName("com.qiyun.game.app",
					"com.qiyun.game.app.MainActivityGame"));
			// If the data has not arrived yet the extra is put as null.
			launchIntent.putExtra("openid", petBean != null ? petBean.getOpenid() : null);
			startActivity(launchIntent);
		} else {
			Uri uri = Uri.parse("market://details?id=com.qiyun.game.app");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
