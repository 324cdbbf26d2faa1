/*
 * Shows the current user's car panel beside two paged lists, a rank list and a second list topped
 * by a three-slot header of top cars, and runs the gas-buying flows for that car. Every request
 * leaves as a broadcast built from BroadcastActions, and replies come back through the overridden
 * handle* callbacks. Each reply replaces the shared carInfo, refills a backing list and redraws
 * the panel through updateButtons, updateInfoVisibility, updateCarInfoViews and applyCarBadge, in
 * that order. Two Handlers drive timing: handler runs refreshTask and the per-second
 * countdownTask, and uiHandler receives message 0, which reloads whichever tab rankTabSelected
 * marks.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.adapter.BallPagerAdapter;
import com.elvavan.cnmeach.adapter.CsCarPassionAdapter;
import com.elvavan.cnmeach.adapter.QRankAdapter;
import com.elvavan.cnmeach.branch.view.listview.PullNewLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.newpack.activity.AllMallMainActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.data.loader.DataListener;
import com.elvavan.cnmeach.newpack.data.loader.RequestTask;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.PromptDialog;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.TimeUtil;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.BroadcastActions;
import net.dalrira.CarInfo;
import net.dalrira.CarRankItem;
import net.dalrira.UserInfo;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

/**
 * 我的车，排行榜，购买
 */
public class CarRankActivity extends TitleBarActivity {
	private TextView carTypeText;
	/**
	 * Both list views keep their own startIndex, which is sent as the "start" extra of each page
	 * request and checked against 0 in the response handlers.
	 */
	PullRefreshAndLoadMoreNewView rankListView, passionListView;
	private ViewPager pager;
	private BallPagerAdapter pagerAdapter;
	/**
	 * The order of entries matters: index 0 is the rank page and index 1 the second list's page,
	 * matching the setCurrentItem(0) and setCurrentItem(1) calls in onClick.
	 */
	private List pageViews = new ArrayList();

	QRankAdapter rankAdapter;
	private CsCarPassionAdapter passionAdapter;
	/**
	 * Sent as the "count" extra of each page request; pageSize * 5 = 100 is also the cap at which
	 * the rank list stops loading more.
	 */
	private final int pageSize = 20;

	private TextView noticeText;

	/**
	 * Backing list shared with rankAdapter, so it is cleared and filled in place and never
	 * reassigned. A first-page response clears it, later pages append, and change notices edit
	 * entries in place.
	 */
	List<CarRankItem> rankCars = new ArrayList<CarRankItem>();
	/**
	 * Backing list for passionAdapter, handled the same way by handleSpeedPassionList.
	 */
	private List<CarRankItem> passionCars = new ArrayList<CarRankItem>();
	/**
	 * Reassigned as a whole to the response list in handleLastWeekMileageList; bindTopCars reads
	 * only its first three entries.
	 */
	private List<CarRankItem> topCars = new ArrayList<CarRankItem>();

	/**
	 * Starts as an empty CarInfo so clicks and redraws can read it before the first reply arrives.
	 * Each successful list response then replaces it with the response extra, which updateButtons
	 * treats as "no car" when it is null.
	 */
	CarInfo carInfo = new CarInfo();
	/**
	 * Sent as the "timeline" extra by registerActions.
	 */
	private String timeline = "";

	/**
	 * Content of the last car-change notice; only the value "timelimit" makes that handler
	 * consider the daily incentive toast.
	 */
	private String changeType = "";
	private TextView scoreText;
	private TextView totalMileageText;

	private ImageView shareButton;
	TextView timeLeftText, carNameText;
	private RelativeLayout topCarLayout1, topCarLayout2, topCarLayout3;
	private NetworkedCacheableImageView topCarImage1, topCarImage2, topCarImage3;
	private TextView topCarName1, topCarName2, topCarName3;

	ImageView tabIconLeft, tabIconRight;
	/**
	 * badgeImage carries the car drawable as its background; the four rankBadge views are overlay
	 * images that applyCarBadge clears before every redraw.
	 */
	private ImageView badgeImage, rankBadge1, rankBadge2, rankBadge3,
			rankBadge4, statusIcon;
	private ProgressBar progressBar;

	private LinearLayout tabLeftLayout, tabRightLayout;
	private LinearLayout infoLayout, noticeLayout;
	private TextView progressText, emptyText;
	private TextView mileageTextBottom;
	TextView countdownText;
	private RelativeLayout bottomLayout;

	private AutoBgButton buyButton, mallButton, backButton;

	/**
	 * Main-thread handler for refreshTask and countdownTask; onDestroy removes both so neither
	 * touches views after the screen is gone.
	 */
	Handler handler = new Handler();
	/**
	 * True while the first page is shown. It picks the list that message 0 and a successful
	 * add-oil reply reload, and the tab layout that updateCarInfoViews shows. Only the two tab
	 * icons change it.
	 */
	public boolean rankTabSelected = true;
	
	private ListView passionList;
	private View headerView;
	
	/**
	 * Preferences key holding the formatted date of the last incentive toast, so that toast
	 * appears at most once per formatted date.
	 */
	private String dateKey = "my_date_key";
	
	/**
	 * timeLimitSeconds starts at 3600 s, and onCreate adds 180 s per user level from 1 to 3, e.g.
	 * level 2 gives 3600 + 360 = 3960. remainingSeconds is loaded from the server's speeding
	 * seconds and then advanced locally by countdownTask.
	 */
	int timeLimitSeconds = 1 * 60 * 60, remainingSeconds = 0;

	/**
	 * Latch that makes countdownTask's threshold actions run once per crossing. updateCarInfoViews
	 * clears it only when a fresh server value lies below the limit.
	 */
	private boolean limitReached = false;

	/**
	 * Clearing the bitmap keeps an overlay from a previous redraw from lingering when the current
	 * car sets none.
	 */
	private void resetImages(ImageView... imageButtons) {
		for (ImageView imageButton : imageButtons) {
			imageButton.setImageBitmap(null);
		}
	}

	/**
	 * The badge image is chosen from car type, drive state and parsed speed. For the ordinary
	 * types, driving with speed 1 to 40 picks the l animation, 41 to 80 the m animation and above
	 * 80 the h animation, while not driving picks level_1. For example, a driving "camry" at speed
	 * "55" gets camry_m_animation. A driving car at speed 0 or below, including text that fails to
	 * parse, leaves drawbleId at 0, and setBackgroundResource(0) then clears the background.
	 */
	private void applyCarBadge(ImageView rankBadge1, ImageView rankBadge2,
			ImageView rankBadge3, ImageView rankBadge4, ImageView badgeImage,
			CarInfo rankCar) {
		// Only the angel-flag branches set overlays again, so a car without the flag ends with all
		// four cleared. rankBadge2 is never given an image by this method.
		resetImages(rankBadge1, rankBadge2, rankBadge3, rankBadge4);
		int drawbleId = 0;
		// Speed arrives as text; the fallback 0 makes an unparsable value fall into the same case
		// as zero.
		int value = ParseUtil.parseInt(rankCar.getSpeed(), 0);
		if ("bydf0".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.bydf0_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.bydf0_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.bydf0_h_animation;
				}
				// An angel flag of exactly "1" fills rankBadge4 and rankBadge3. The enzo, kone and
				// weihang branches use rankBadge1 instead of rankBadge3.
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.bydf0_angel_1);
					rankBadge3.setImageResource(R.drawable.bydf0_angel_2);
				}
			} else {
				drawbleId = R.drawable.bydf0_level_1;
			}
		} else if ("qr_qq".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.qr_qq_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.qr_qq_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.qr_qq_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.qr_qq_angel_1);
					rankBadge3.setImageResource(R.drawable.qr_qq_angel_2);
				}
			} else {
				drawbleId = R.drawable.qr_qq_level_1;
			}
		} else if ("xiali".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.xiali_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.xiali_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.xiali_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.xiali_angel_1);
					rankBadge3.setImageResource(R.drawable.xiali_angel_2);
				}
			} else {
				drawbleId = R.drawable.xiali_level_1;
			}
		} else if ("xmao".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.xmao_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.xmao_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.xmao_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.xmao_angel_1);
					rankBadge3.setImageResource(R.drawable.xmao_angel_2);
				}
			} else {
				drawbleId = R.drawable.xmao_level_1;
			}
		} else if ("benben".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.benben_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.benben_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.benben_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.benben_angel_1);
					rankBadge3.setImageResource(R.drawable.benben_angel_2);
				}
			} else {
				drawbleId = R.drawable.benben_level_1;
			}
		} else if ("enzo".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.enzo_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.enzo_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.enzo_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.enzo_angel_1);
					rankBadge1.setImageResource(R.drawable.enzo_angel_2);
				}
			} else {
				drawbleId = R.drawable.enzo_level_1;
			}
		} else if ("kone".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.kone_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.kone_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.kone_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.kone_angel_1);
					rankBadge1.setImageResource(R.drawable.kone_angel_2);
				}
			} else {
				drawbleId = R.drawable.kone_level_1;
			}
		} else if ("lp700-4".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.lp700_4_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.lp700_4_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.lp700_4_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.lp700_4_angel_1);
					rankBadge3.setImageResource(R.drawable.lp700_4_angel_2);
				}
			} else {
				drawbleId = R.drawable.lp700_4_level_1;
			}
		} else if ("bsj911".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.bsj911_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.bsj911_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.bsj911_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.bsj911_angel_1);
					rankBadge3.setImageResource(R.drawable.bsj911_angel_2);
				}
			} else {
				drawbleId = R.drawable.bsj911_level_1;
			}
		} else if ("weihang".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.weihang_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.weihang_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.weihang_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.weihang_angel_1);
					rankBadge1.setImageResource(R.drawable.weihang_angel_2);
				}
			} else {
				drawbleId = R.drawable.weihang_level_1;
			}
		} else if ("PRESENCE_SHENZHU".equalsIgnoreCase(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1) {
					drawbleId = R.drawable.ic_shenzhu_l_animation;
				} else {
					drawbleId = R.drawable.ic_shenzhu_level_1;
				}
			} else {
				drawbleId = R.drawable.ic_shenzhu_level_1;
			}
		} else if ("PRESENCE_FEIMA".equalsIgnoreCase(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1) {
					drawbleId = R.drawable.ic_feima_l_animation;
				} else {
					drawbleId = R.drawable.ic_feima_level_1;
				}
			} else {
				drawbleId = R.drawable.ic_feima_level_1;
			}
		} else if ("regal_gs".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.regal_gs_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.regal_gs_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.regal_gs_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.regal_gs_angel_1);
					rankBadge3.setImageResource(R.drawable.regal_gs_angel_2);
				}
			} else {
				drawbleId = R.drawable.regal_gs_level_1;
			}
		} else if ("cc".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.cc_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.cc_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.cc_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.cc_angel_1);
					rankBadge3.setImageResource(R.drawable.cc_angel_2);
				}
			} else {
				drawbleId = R.drawable.cc_level_1;
			}
		} else if ("camry".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.camry_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.camry_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.camry_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.camry_angel_1);
					rankBadge3.setImageResource(R.drawable.camry_angel_2);
				}
			} else {
				drawbleId = R.drawable.camry_level_1;
			}
		} else if ("mondeo".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.mondeo_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.mondeo_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.mondeo_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.mondeo_angel_1);
					rankBadge3.setImageResource(R.drawable.mondeo_angel_2);
				}
			} else {
				drawbleId = R.drawable.mondeo_level_1;
			}
		} else if ("malibu".equals(rankCar.getCarType())) {
			if (1 == rankCar.getDriveState()) {
				if (value >= 1 && value <= 40) {
					drawbleId = R.drawable.malibu_l_animation;
				} else if (value > 40 && value <= 80) {
					drawbleId = R.drawable.malibu_m_animation;
				} else if (value > 80) {
					drawbleId = R.drawable.malibu_h_animation;
				}
				if ("1".equals(rankCar.getAngelFlag())) {
					rankBadge4.setImageResource(R.drawable.malibu_angel_1);
					rankBadge3.setImageResource(R.drawable.malibu_angel_2);
				}
			} else {
				drawbleId = R.drawable.malibu_level_1;
			}
		} else if ("_vice".equals(rankCar.getCarType())) {
			drawbleId = R.drawable.ic_super_l_animation;
		} else {
			drawbleId = R.drawable.ic_super_l_animation;
		}
		badgeImage.setBackgroundResource(drawbleId);
		// The animation only starts for speed above 1, drive state 1 and a non-empty type other
		// than "_vice". In each of those cases the chosen resource is one of the *_animation
		// drawables, which the cast to AnimationDrawable relies on. A speed of exactly 1 sets the
		// animation but does not start it.
		if (value > 1 && 1 == rankCar.getDriveState() && !"_vice".equals(rankCar.getCarType()) && !TextUtils.isEmpty(rankCar.getCarType())) {
			AnimationDrawable animationDrawable = (AnimationDrawable) badgeImage.getBackground();
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		}
	}

	/**
	 * Chooses which panel views are visible for the current car type, then refreshes their values.
	 * "_vice" cars are split by whether the car id parses to a positive number and by drive state.
	 * The presence types show the time-left text, an empty type shows the mall button, and any
	 * other non-empty type shows the full gas panel.
	 */
	private void updateInfoVisibility() {
		if ("_vice".equals(carInfo.getCarType())) {
			hideView(timeLeftText);
			// The id counts as valid only if it parses to a number above 0; text that fails to
			// parse becomes 0 and is treated as missing.
			if (!TextUtils.isEmpty(carInfo.getCarId()) && ParseUtil.parseInt(carInfo.getCarId(), 0) > 0) {
				// While driving, the gas, status and type views and both purchase buttons are
				// hidden, leaving only the countdown and info rows.
				if (carInfo.getDriveState() == 1) {
					showView((View) countdownText);
					hideView(statusIcon);
					hideView(progressText);
					hideView(progressBar);
					hideView(carTypeText);
					showView(bottomLayout);
					showView(infoLayout);
					hideView(mallButton);
					hideView(buyButton);
				} else {
					showView((View) countdownText);
					showView(statusIcon);
					showView((View) progressText);
					showView(progressBar);
					showView((View) carTypeText);
					showView(bottomLayout);
					showView(infoLayout);
					hideView(mallButton);
					showView((View) buyButton);
				}
			} else {
				// Without a valid id, the mall button appears only when the car is not driving;
				// the buy button stays hidden in both cases.
				if (carInfo.getDriveState() == 1) {
					showView((View) countdownText);
					hideView(statusIcon);
					hideView(progressText);
					hideView(progressBar);
					hideView(carTypeText);
					showView(bottomLayout);
					showView(infoLayout);
					hideView(mallButton);
					hideView(buyButton);
				} else {
					showView((View) countdownText);
					hideView(statusIcon);
					hideView(progressText);
					hideView(progressBar);
					hideView(carTypeText);
					showView(bottomLayout);
					showView(infoLayout);
					showView((View) mallButton);
					hideView(buyButton);
				}
			}
			
		} else if (carInfo.getCarType().equals("PRESENCE_FEIMA") || carInfo.getCarType().equals("PRESENCE_SHENZHU")) {
			showView((View) timeLeftText);
			hideView(progressText);
			hideView(progressBar);
			hideView(carTypeText);
			hideView(statusIcon);
			showView(bottomLayout);
			showView(infoLayout);
		} else if (carInfo.getCarType() != null && TextUtils.isEmpty(carInfo.getCarType())) {
			showView((View) countdownText);
			hideView(statusIcon);
			hideView(progressText);
			hideView(progressBar);
			hideView(carTypeText);
			showView(bottomLayout);
			showView(infoLayout);
			showView((View) mallButton);
			hideView(buyButton);
		} else if (carInfo != null && !TextUtils.isEmpty(carInfo.getCarType())){
			showView((View) countdownText);
			showView(noticeLayout);
			showView((View) timeLeftText);
			showView(statusIcon);
			showView((View) progressText);
			showView(progressBar);
			showView((View) carTypeText);
			showView(bottomLayout);
			showView(infoLayout);
			// Gas percent is text parsed with fallback 0, so a missing value shows an empty bar;
			// progressText shows the gas type rather than the percent.
			progressBar.setProgress(ParseUtil.parseInt(carInfo.getGasPercent(), 0));
			progressText.setText(carInfo.getGasType());
		} else {
			hideView(timeLeftText);
			hideView(bottomLayout);
			hideView(noticeLayout);
			hideView(infoLayout);
			showView((View) emptyText);
			showView((View) mallButton);
		}
		// Every branch ends here, so a visibility change is always followed by fresh rank, score,
		// badge and timer values.
		updateCarInfoViews();
	}

	/**
	 * Fills up to three header slots, each guarded by the list size and a null check. Entries past
	 * the third are ignored, and a slot with no entry keeps whatever it showed before. Each
	 * layout's tag receives the user id that onClick later passes to fileNameOf.
	 */
	private void bindTopCars() {
		if (topCars.size() > 0) {
			if (topCars.get(0) != null) {
				topCarImage1.loadImage(topCars.get(0).getAvatarUrl(), false, 100f, "TitleBarActivity");
				topCarName1.setText(String.format(getString(R.string.column_recent_7day_cars), topCars.get(0).getWeekMileage()));
				topCarLayout1.setTag(topCars.get(0).getUserId());
			}
		}
		
		if (topCars.size() > 1) {
			if (topCars.get(1) != null) {
				topCarImage2.loadImage(topCars.get(1).getAvatarUrl(), false, 100f, "TitleBarActivity");
				topCarName2.setText(String.format(getString(R.string.column_recent_7day_cars), topCars.get(1).getWeekMileage()));
				topCarLayout2.setTag(topCars.get(1).getUserId());
			}
		}
		
		if (topCars.size() > 2) {
			if (topCars.get(2) != null) {
				topCarImage3.loadImage(topCars.get(2).getAvatarUrl(), false, 100f, "TitleBarActivity");
				topCarName3.setText(String.format(getString(R.string.column_recent_7day_cars), topCars.get(2).getWeekMileage()));
				topCarLayout3.setTag(topCars.get(2).getUserId());
			}
		}
		
	}

	/**
	 * 显示加油对话框
	 */
	private void showAddOilDialog() {
		// Nothing happens for a missing car or an empty type. Categories 1 to 10 map to
		// gas_type_names index category - 1, e.g. category 3 gives gasTypeNames[2]; a category of
		// 0 or below leaves the name null.
		if (carInfo != null && !TextUtils.isEmpty(carInfo.getCarType())) {
			String gasTypeName = null;
			String[] gasTypeNames = getResources().getStringArray(R.array.gas_type_names);
			switch (carInfo.getCategory()) {
			case 1:
				gasTypeName = gasTypeNames[0];
				break;
			case 2:
				gasTypeName = gasTypeNames[1];
				break;
			case 3:
				gasTypeName = gasTypeNames[2];
				break;
			case 4:
				gasTypeName = gasTypeNames[3];
				break;
			case 5:
				gasTypeName = gasTypeNames[4];
				break;
			case 6:
				gasTypeName = gasTypeNames[5];
				break;
			case 7:
				gasTypeName = gasTypeNames[6];
				break;
			case 8:
				gasTypeName = gasTypeNames[7];
				break;
			case 9:
				gasTypeName = gasTypeNames[8];
				break;
			case 10:
				gasTypeName = gasTypeNames[9];
				break;
			}

			// Category 11 and above is refused with a toast before any price is read.
			if (carInfo.getCategory() >= 11) {
				ToastManager.getInstance().showNoticeToast(getString(R.string.gas_type_not_add));
			} else {
				// The presence types are also refused from category 5 upward; for example,
				// PRESENCE_FEIMA at category 6 only gets the feima_and_shenzhu toast.
				if ((carInfo.getCarType().equals("PRESENCE_SHENZHU") || carInfo.getCarType().equals("PRESENCE_FEIMA")) && carInfo.getCategory() >= 5) {
					ToastManager.getInstance().showNoticeToast(getString(R.string.feima_and_shenzhu));
				} else {
					String price = carInfo.getPrice();
					// A pay type of "gold" goes through the gold balance check; every other value,
					// null included, goes through the cash check. Both receive the price text with
					// a currency label appended.
					if ("gold".equals(carInfo.getPayType())) {
						confirmGoldPurchase(gasTypeName, price + getString(R.string.gold_ball));
					} else {
						confirmCashPurchase(gasTypeName, price + getString(R.string.dialog_cash));
					}
				}
				
			}
		}
	}

	/**
	 * With no car type, it starts requestNextPage. With a car whose gas is below 100, it posts
	 * message 0 after 30 s, which reloads the current tab; a rank response then calls
	 * scheduleRefresh again. The result is a poll of about 31 s that ends once gas reaches 100 or
	 * the other tab is chosen.
	 */
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			if (carInfo == null || TextUtils.isEmpty(carInfo.getCarType())) {
				requestNextPage();
			} else {
				if (ParseUtil.parseInt(carInfo.getGasPercent(), 0) < 100) {
					uiHandler.sendEmptyMessageDelayed(0, 30000);
				}
			}
		}
	};

	/**
	 * Only message 0 is handled. It is checked when it fires, so a message posted while the rank
	 * tab was shown loads the second list if the user switched tabs in the meantime.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (rankTabSelected) {
					loadRankList(true);
				} else {
					applyConfig();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 定时更新
	 */
	final void scheduleRefresh() {
		// Removing first keeps at most one pending run, so repeated responses do not stack several
		// polls.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 1000);
	}

	/**
	 * Sends only the rank-init broadcast; no views are touched here.
	 */
	private void initViews() {
		Intent intent = new Intent(BroadcastActions.ACTION_CAR_RANK_INIT);
		sendBroadcast(intent);
	}

	/**
	 * 获取激情榜
	 */
	final void applyConfig() {
		// 发送协议
		if (App.isConnected()) {
			// When offline, nothing is sent and no loading dialog appears. The page offset comes
			// from passionListView.startIndex, which this method never resets, unlike
			// loadRankList(true). The subscribe request follows each page request.
			showLoadingDialog();
			Intent intent = new Intent(BroadcastActions.ACTION_GET_PASSION_LIST);
			intent.putExtra("start", passionListView.startIndex + "");
			intent.putExtra("count", pageSize + "");
			sendBroadcast(intent);
			// 注册协议
			registerActions();
		}
	}

	/**
	 * 注册协议
	 */
	private void registerActions() {
		// Shows the loading dialog again and subscribes to car-change notices, which arrive in
		// handleUserCarChangeNotice.
		if (App.isConnected()) {
			showLoadingDialog();
			Intent intent = new Intent(BroadcastActions.ACTION_SUBSCRIBE_CAR_CHANGE);
			intent.putExtra("timeline", timeline);
			sendBroadcast(intent);
		}
	}

	/**
	 * Sent from onDestroy when the screen closes.
	 */
	private void sendCarStopNotice() {
		sendBroadcast(new Intent(BroadcastActions.ACTION_CAR_STOP_NOTICE));
	}

	/**
	 * Sent when countdownTask crosses the limit and after every successful car-change notice.
	 */
	private void sendCarWatchStop() {
		sendBroadcast(new Intent(BroadcastActions.ACTION_CAR_WATCH_STOP));
	}

	/**
	 * Sends the car's gas type as the "gastype" extra; it is triggered only by the confirm button
	 * of the affordable buy-gas dialog.
	 */
	final void requestGasTypeUpdate() {
		Intent intent = new Intent(BroadcastActions.ACTION_BUY_GAS);
		intent.putExtra("gastype", String.valueOf(carInfo.getGasType()));
		sendBroadcast(intent);
	}

	/**
	 * 发送加油协议
	 */
	final void requestAddOil() {
		// The car id goes out under the "sadid" key together with the level; the reply is handled
		// in handleAddOilResult.
		showLoadingDialog();
		Intent intent = new Intent(BroadcastActions.ACTION_ADD_OIL);
		intent.putExtra("sadid", carInfo.getCarId());
		intent.putExtra("level", String.valueOf(carInfo.getLevel()));
		sendBroadcast(intent);
	}

	/**
	 * Must run after setupContentView has set the layout, since every findViewById here depends on
	 * it. Clickable views all route to onClick.
	 */
	private void bindViews() {
		backButton = (AutoBgButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.btn_sharing);
		shareButton.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		// All three callbacks are empty, so swiping pages leaves rankTabSelected and the tab
		// images unchanged; only the tab icon clicks update them.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The pages are created before the adapter, and each creator also assigns its list view
		// field, which later code dereferences.
		pageViews.add(createRankPage());
		pageViews.add(createPassionPage());
		pagerAdapter = new BallPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		tabIconLeft = (ImageView) findViewById(R.id.tab_icon_left);
		tabIconLeft.setOnClickListener(this);
		tabIconRight = (ImageView) findViewById(R.id.tab_icon_right);
		tabIconRight.setOnClickListener(this);
		buyButton = (AutoBgButton) findViewById(R.id.btn_gas);
		buyButton.setOnClickListener(this);
		mallButton = (AutoBgButton) findViewById(R.id.btn_mall);
		mallButton.setOnClickListener(this);
		noticeText = (TextView) findViewById(R.id.txt_notice);
		scoreText = (TextView) findViewById(R.id.txt_score);
		totalMileageText = (TextView) findViewById(R.id.txt_total_mileage);
		carTypeText = (TextView) findViewById(R.id.txt_car_type);
		countdownText = (TextView) findViewById(R.id.txt_countdown);
		carNameText = (TextView) findViewById(R.id.txt_car_name);
		timeLeftText = (TextView) findViewById(R.id.txt_time_left);
		progressText = (TextView) findViewById(R.id.txt_remaining_gas);
		mileageTextBottom = (TextView) findViewById(R.id.txt_total_mileage_bottom);
		tabLeftLayout = (LinearLayout) findViewById(R.id.ll_tab_icon_left);
		tabRightLayout = (LinearLayout) findViewById(R.id.ll_tab_icon_right);
		infoLayout = (LinearLayout) findViewById(R.id.ll_info);
		noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		badgeImage = (ImageView) findViewById(R.id.iv_rank_badge_l);
		rankBadge1 = (ImageView) findViewById(R.id.iv_rank_badge_1);
		rankBadge2 = (ImageView) findViewById(R.id.iv_rank_badge_2);
		rankBadge3 = (ImageView) findViewById(R.id.iv_rank_badge_3);
		rankBadge4 = (ImageView) findViewById(R.id.iv_rank_badge_4);
		statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
		statusIcon.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pb_remaining_gas);
		emptyText = (TextView) findViewById(R.id.txt_empty);
	}

	/**
	 * Load-more starts disabled; handleCarRankData enables it only when a response reports more
	 * pages. Both pull and load events go to rankLoadListener.
	 */
	private View createRankPage() {
		View view = View.inflate(this, R.layout.ba_rank, null);
		rankListView = (PullRefreshAndLoadMoreNewView) view.findViewById(R.id.list_rank_new);
		rankListView.setScrollListenerEnabled(false);
		rankListView.clearItemClickListener();
		rankListView.setLoadStateListener(rankLoadListener);
		rankAdapter = new QRankAdapter(rankCars, this);
		rankListView.setAdapter(rankAdapter);
		return view;
	}

	/**
	 * Both callbacks map LoadMore to loadRankList(false) and PullRefresh to loadRankList(true);
	 * Normal and other states do nothing.
	 */
	private PullNewLoadStateListener rankLoadListener = new PullNewLoadStateListener() {
		@Override
		public void onPullRefreshState(ResultType resultType, int extra) {
			switch (resultType) {
			case LoadMore:
				loadRankList(false);
				break;
			case Normal:
				break;
			case PullRefresh:
				loadRankList(true);
				break;

			default:
				break;
			}
		}

		@Override
		public void onLoadMoreState(ResultType resultType, int extra) {
			switch (resultType) {
			case LoadMore:
				loadRankList(false);
				break;
			case Normal:
				break;
			case PullRefresh:
				loadRankList(true);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The top-car header is inflated first, and its three slot fields are kept for bindTopCars and
	 * the click handler.
	 */
	private View createPassionPage() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.top_cars, null);
		topCarLayout1 = (RelativeLayout) headerView
				.findViewById(R.id.topcar_layout1);
		topCarLayout2 = (RelativeLayout) headerView
				.findViewById(R.id.topcar_layout2);
		topCarLayout3 = (RelativeLayout) headerView
				.findViewById(R.id.topcar_layout3);
		topCarLayout1.setOnClickListener(this);
		topCarLayout2.setOnClickListener(this);
		topCarLayout3.setOnClickListener(this);

		topCarImage1 = (NetworkedCacheableImageView) headerView
				.findViewById(R.id.topcar_image1);
		topCarImage2 = (NetworkedCacheableImageView) headerView
				.findViewById(R.id.topcar_image2);
		topCarImage3 = (NetworkedCacheableImageView) headerView
				.findViewById(R.id.topcar_image3);
		topCarName1 = (TextView) headerView.findViewById(R.id.topcar_nickname1);
		topCarName2 = (TextView) headerView.findViewById(R.id.topcar_nickname2);
		topCarName3 = (TextView) headerView.findViewById(R.id.topcar_nickname3);

		View view = View.inflate(this, R.layout.ba_passion, null);
		passionListView = (PullRefreshAndLoadMoreNewView) view.findViewById(R.id.list_passion_new);
		passionListView.setScrollListenerEnabled(false);
		passionList = passionListView.getListView();
		passionList.setDivider(getResources().getDrawable(R.drawable.fg_car_list_line));
		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter is set.
		passionList.addHeaderView(headerView);
		
		passionListView.setLoadStateListener(passionLoadListener);
		passionAdapter = new CsCarPassionAdapter(passionCars, this);
		passionListView.setAdapter(passionAdapter);
		return view;
	}

	/**
	 * Every pull or load event on the second list goes to applyConfig, which requests from the
	 * list's current startIndex.
	 */
	private PullNewLoadStateListener passionLoadListener = new PullNewLoadStateListener() {
		@Override
		public void onPullRefreshState(ResultType resultType, int extra) {
			switch (resultType) {
			case LoadMore:
				applyConfig();
				break;
			case Normal:
				break;
			case PullRefresh:
				applyConfig();
				break;

			default:
				break;
			}
		}

		@Override
		public void onLoadMoreState(ResultType resultType, int extra) {
			switch (resultType) {
			case LoadMore:
				applyConfig();
				break;
			case Normal:
				break;
			case PullRefresh:
				applyConfig();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The cost is (100 - gas percent) times a rate of 100 for gas type "92" and 120 for "95", and
	 * 0 for any other type. For example, 30% on "95" gives 70 * 120 = 8400. At 100% or above, only
	 * an error toast is shown.
	 */
	private void showBuyGasDialog() {
		int currentValue = ParseUtil.parseInt(carInfo.getGasPercent(), 0);
		if (currentValue >= 100) {
			ToastManager.getInstance().showErrorToast(getString(R.string.gas_full));
		} else {
			int needPrice = 0;
			if ("92".equals(carInfo.getGasType())) {
				needPrice = (100 - currentValue) * 100;
			} else if ("95".equals(carInfo.getGasType())) {
				needPrice = (100 - currentValue) * 120;
			} else {
				needPrice = 0;
			}
			// Only the affordable branch's confirm button sends a request; in the other branch
			// both buttons just close the dialog.
			if (BetValidator.canAfford(needPrice)) {
				final ConfirmDialog dialog = new ConfirmDialog(this, false, false, getResources().getString(R.string.show_buy_one), String.format(getString(R.string.buy_gas_cost), carInfo.getGasType() + "",
						needPrice + ""), null);
				dialog.setLeftTextColor("#ffffff");
				dialog.setLeftText(getString(R.string.cancel));
				dialog.setLeftBackground(R.drawable.btn_cancel_common_bg);
				dialog.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.setRightTextColor("#000000");
				dialog.setRightText(getString(R.string.try_buy));
				dialog.setRightBackground(R.drawable.ad_dialog_btn_green);
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						requestGasTypeUpdate();
					}
				});
				dialog.show();

			} else {
				final ConfirmDialog dialog = new ConfirmDialog(this, false, false, getResources().getString(R.string.show_buy_one), getString(R.string.gas_too_old), null);
				dialog.setLeftTextColor("#ffffff");
				dialog.setLeftText(getString(R.string.recharge));
				dialog.setLeftBackground(R.drawable.btn_cancel_common_bg);
				dialog.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.setRightTextColor("#000000");
				dialog.setRightText(getString(R.string.try_buy));
				dialog.setRightBackground(R.drawable.ad_dialog_btn_green);
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * The task runs with an empty string argument. Its listener only dismisses the loading dialog
	 * on a result, and errors are ignored.
	 */
	private void requestNextPage() {
		new RequestTask(loadListener).start("");
	}

	/**
	 * With a car, it shows the purchase panel and then lets updateInfoVisibility override each
	 * view by type. With a null car, it shows the mall button and the empty text and hides both
	 * tab layouts.
	 */
	private void updateButtons() {
		if (carInfo != null) {
			showView((View) buyButton);
			showView(infoLayout);
			showView(noticeLayout);
			hideView(mallButton);
			hideView(emptyText);
			updateInfoVisibility();
		} else {
			showView((View) mallButton);
			showView((View) emptyText);
			hideView(buyButton);
			hideView(infoLayout);
			hideView(noticeLayout);
			hideView(tabLeftLayout);
			hideView(tabRightLayout);
		}
	}

	private void updateCarInfoViews() {
		// A rank of -1 is shown as "999+". Both the totalMileageText and mileageTextBottom views
		// receive the rank, not a mileage.
		if (ParseUtil.parseInt(carInfo.getRank(), 0) == -1) {
			totalMileageText.setText("999+");
			mileageTextBottom.setText("999+");
		} else {
			totalMileageText.setText(carInfo.getRank());
			mileageTextBottom.setText(carInfo.getRank());
		}
		if (TextUtils.isEmpty(carInfo.getScore())) {
			scoreText.setText("0");
		} else {
			scoreText.setText(carInfo.getScore());
		}
		// Only the tab layout that matches the selected page stays visible.
		if (rankTabSelected) {
			showView(tabLeftLayout);
			hideView(tabRightLayout);
		} else {
			showView(tabRightLayout);
			hideView(tabLeftLayout);
		}
		applyCarBadge(rankBadge1, rankBadge2, rankBadge3, rankBadge4, badgeImage, carInfo);
		// Each redraw reloads the counter from the server value. The latch is cleared only when
		// that value is below the limit, so a value already at or over it keeps the earlier latch
		// state.
		remainingSeconds = ParseUtil.parseInt(carInfo.getSpeedingSeconds(), 0);
		if (remainingSeconds < timeLimitSeconds) {
			limitReached = false;
		}
		timeLeftText.setText(formatTime(remainingSeconds));
		NewMessageHint.showCarType(carTypeText, carInfo.getCarType(), carInfo.getCategory() + "");
		carNameText.setText(String.format(getString(R.string.column_recent_7day_cars), carInfo.getWeekMileage()));
		int status = carInfo.getStatus();

		// The status icon is driven by the status code only for ordinary non-empty types: 0 hides
		// it, 1 shows a warning, 2 shows a warning at 0% gas and the buy-gas icon otherwise, and 3
		// or 4 show the buy-gas icon. Other codes leave it unchanged.
		if (!carInfo.getCarType().equals("PRESENCE_FEIMA") && !carInfo.getCarType().equals("PRESENCE_SHENZHU") && !carInfo.getCarType().equals("_vice") && !TextUtils.isEmpty(carInfo.getCarType())) {
			switch (status) {
			case 0:
				statusIcon.setVisibility(View.GONE);
				break;
			case 1:
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.ic_warning);
				break;
			case 2:
				if (ParseUtil.parseInt(carInfo.getGasPercent(), 0) == 0) {
					statusIcon.setVisibility(View.VISIBLE);
					statusIcon.setImageResource(R.drawable.ic_warning);
				} else {
					statusIcon.setVisibility(View.VISIBLE);
					statusIcon.setImageResource(R.drawable.ic_icon_buy_gas);
				}
				break;
			case 3:
			case 4:
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.ic_icon_buy_gas);
				break;
			}
		}
		
		// While driving, the countdown text shows the speed and the per-second ticker restarts 3 s
		// later. Removing it first keeps two tickers from running at once. When the car stops, the
		// ticker is halted and the buy-gas icon appears if the counter already reached the limit.
		if (carInfo.getDriveState() == 1) {
			countdownText.setText(String.format(getString(R.string.time_since_upgrade), carInfo.getSpeed()));
			handler.removeCallbacks(countdownTask);
			handler.postDelayed(countdownTask, 3 * 1000);
		} else {
			if (remainingSeconds >= timeLimitSeconds) {
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.ic_icon_buy_gas);
			}
			handler.removeCallbacks(countdownTask);
			timeLeftText.setText(formatTime(remainingSeconds));
			countdownText.setText(String.format(getString(R.string.time_since_upgrade), "0"));
		}
	}

	/**
	 * Opens the friend screen with a UserInfo that carries only the id. A slot that bindTopCars
	 * never filled has a null tag and ends in the error toast.
	 */
	private void fileNameOf(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(this, NewFriendInfo.class);
			UserInfo userInfo = new UserInfo();
			userInfo.setUserId(userId);
			intent.putExtra("user", userInfo);
			startMyActivity(intent);
		} else {
			ToastManager.getInstance().showErrorToast(getString(R.string.str_tag_error));
		}
	}

	/**
	 * Parses the price text with fallback 0 and asks the gold balance check what would remain.
	 * With enough balance and a connection, the right button sends the add-oil request and the
	 * left one only closes the dialog; offline, nothing is shown. With a negative remainder, the
	 * content is formatted with that remainder, and App.useNewDialogStyle picks the dialog type;
	 * neither path sends a request.
	 */
	private void confirmGoldPurchase(String typeName, String price) {
		long result = BetValidator.remainingGoldAfter(ParseUtil.parseLong(price, 0));
		if (result >= 0) {
			if (App.isConnected()) {
				String content = String.format(getResources().getString(R.string.add_gas_tip), carInfo.getCategory(), carInfo.getLevel(),
				typeName, price);
				final ConfirmDialog dialog = new ConfirmDialog(this, false, false, getResources().getString(2131297522), content, null);
				dialog.setLeftText(getString(R.string.try_buy));
				dialog.setLeftBackground(R.drawable.ad_dialog_btn_green);
				dialog.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						requestAddOil();
					}
				});
				dialog.show();
			}
		} else {
			String content = String.format(getResources().getString(R.string.not_enough_money_refetch), result);
			if (!App.useNewDialogStyle) {
				final ConfirmDialog dialog = new ConfirmDialog(this, false, false, getResources().getString(2131297522), content, null);
				dialog.setLeftText(getString(R.string.try_buy));
				dialog.setLeftBackground(R.drawable.ad_dialog_btn_green);
				dialog.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
			} else {
				final PromptDialog dialog = PromptDialog.create(this, false);
				dialog.setMessage(content);
				dialog.setTitle(getString(2131297522));
				dialog.setButtonText(getString(R.string.go_to_recharge));
				dialog.setButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * A pull refresh sets startIndex to 0 before sending, which later tells handleCarRankData to
	 * clear rankCars. A load-more sends the list's current startIndex unchanged. Offline, nothing
	 * happens and no dialog is shown.
	 */
	private void loadRankList(boolean pullRefresh) {
		// 发送协议
		if (App.isConnected()) {
			showLoadingDialog();

			if (pullRefresh) {
				Intent intent = new Intent(BroadcastActions.ACTION_GET_CAR_RANK);
				rankListView.startIndex = 0;
				intent.putExtra("start", rankListView.startIndex + "");
				intent.putExtra("count", pageSize + "");
				sendBroadcast(intent);
			} else {
				// Load-more stops once 100 entries (5 pages of 20) are held. Beyond that no
				// request is sent and the loading dialog is closed again.
				if (rankCars != null && rankCars.size() < pageSize * 5) {
					Intent intent = new Intent(BroadcastActions.ACTION_GET_CAR_RANK);
					intent.putExtra("start", rankListView.startIndex + "");
					intent.putExtra("count", pageSize + "");
					sendBroadcast(intent);
				} else {
					dismissLoadingDialog();
				}
			}

		}
	}

	/**
	 * Listener for requestNextPage's task: a result only closes the loading dialog, and before and
	 * error do nothing.
	 */
	private DataListener loadListener = new DataListener() {
		@Override
		public void before() {
		}

		@Override
		public void onResult(Object... params) {
			dismissLoadingDialog();
		}

		@Override
		public void onError(Throwable error) {
		}
	};

	/**
	 * Mirrors confirmGoldPurchase with the cash balance and the not_enough_money text. Only the
	 * confirm button of the affordable dialog sends requestAddOil.
	 */
	private void confirmCashPurchase(String typeName, String price) {
		long result = BetValidator.remainingCashAfter(ParseUtil.parseLong(price, 0));
		if (result >= 0) {
			if (App.isConnected()) {
				String content = String.format(getResources().getString(R.string.add_gas_tip), carInfo.getCategory(), carInfo.getLevel(),
				typeName, price);
				final ConfirmDialog dialog = new ConfirmDialog(this, false, false, getResources().getString(2131297522), content, null);
				dialog.setLeftText(getString(R.string.try_buy));
				dialog.setLeftBackground(R.drawable.ad_dialog_btn_green);
				dialog.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						requestAddOil();
					}
				});
				dialog.show();
			}
		} else {
			String content = String.format(getResources().getString(R.string.not_enough_money), result);
			if (!App.useNewDialogStyle) {
				final ConfirmDialog dialog = new ConfirmDialog(this, false, false, getResources().getString(2131297522), content, null);
				dialog.setLeftText(getString(R.string.try_buy));
				dialog.setLeftBackground(R.drawable.ad_dialog_btn_green);
				dialog.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
			} else {
				final PromptDialog dialog = PromptDialog.create(this, false);
				dialog.setMessage(content);
				dialog.setTitle(getString(2131297522));
				dialog.setButtonText(getString(R.string.go_to_recharge));
				dialog.setButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// This compares against the level-adjusted timeLimitSeconds and fires once when the
			// counter is at or above it, including a counter that starts above the limit.
			if (!limitReached && remainingSeconds >= timeLimitSeconds) {
				limitReached = true;
				sendCarWatchStop();
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.ic_icon_buy_gas);
				applyCarBadge(rankBadge1, rankBadge2, rankBadge3, rankBadge4, badgeImage, carInfo);
			}
			// The counter increments after the check. With a level 1 limit of 3780 and a server
			// value of 3779, the first tick, 3 s after the redraw, does nothing and sets 3780, and
			// the next tick fires the threshold actions.
			remainingSeconds++;
			timeLeftText.setText(formatTime(remainingSeconds));
			// The task reposts itself every second. It stops only when updateCarInfoViews or
			// onDestroy removes it.
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * The base handler runs first, then the dialog is dismissed and the list view reset on every
	 * call. Data is applied only for the rank event with result code 0, and carInfo is replaced
	 * before updateButtons redraws the panel.
	 */
	@Override
	public void handleCarRankData(NetResponse resp) {
		super.handleCarRankData(resp);
		dismissLoadingDialog();
		rankListView.reset();
		if (resp.getEventType() == EventType.GET_DUIMIAN_F1_DATA) {
			if (resp.getResultCode() == 0) {
				carInfo = (CarInfo) resp.getExtra();
				boolean hasNextPage = resp.hasMore();
				updateButtons();
				rankListView.setScrollListenerEnabled(hasNextPage);
				List<CarRankItem> cars = (List<CarRankItem>) resp.getData();
				// A start index of 0 marks a fresh first page, so old rows are dropped. Only then
				// is the daily incentive toast considered: non-empty type, not driving, speeding
				// seconds at or over the limit, and a stored date that differs from today's. The
				// date is then stored so the toast does not return that day.
				if (rankListView.getStartIndex() == 0) {
					rankCars.clear();
					if (carInfo != null && !TextUtils.isEmpty(carInfo.getCarType()) && carInfo.getDriveState() == 0 && ParseUtil.parseInt(carInfo.getSpeedingSeconds(), 0) >= timeLimitSeconds && !TimeUtil.formatDate(System.currentTimeMillis()).equals(App.preferences.getString(dateKey, ""))) {
						ToastManager.getInstance().showToast(getString(R.string.grant_incentive_tip));
						App.preferences.edit().putString(dateKey, TimeUtil.formatDate(System.currentTimeMillis())).commit();
					}
				}
				rankCars.addAll(cars);
				rankAdapter.notifyDataSetChanged();
				// With more pages pending, or with the 100-row cap reached, the refresh poll is
				// scheduled; otherwise requestNextPage runs instead.
				if (hasNextPage || rankCars.size() >= pageSize * 5) {
					scheduleRefresh();
				} else {
					requestNextPage();
				}
			}
		}
	}

	/**
	 * Follows the rank handler's steps for the second list, but schedules no refresh afterwards.
	 */
	@Override
	public void handleSpeedPassionList(NetResponse resp) {
		super.handleSpeedPassionList(resp);
		dismissLoadingDialog();
		passionListView.reset();
		if (EventType.GET_SPEED_PASSION_LIST == resp.getEventType()) {
			if (resp.getResultCode() == 0) {
				carInfo = (CarInfo) resp.getExtra();
				boolean hasNextPage = resp.hasMore();
				updateButtons();
				passionListView.setScrollListenerEnabled(hasNextPage);
				List<CarRankItem> cars = (List<CarRankItem>) resp.getData();
				if (passionListView.startIndex == 0) {
					passionCars.clear();
					if (carInfo != null && !TextUtils.isEmpty(carInfo.getCarType()) && carInfo.getDriveState() == 0 && ParseUtil.parseInt(carInfo.getSpeedingSeconds(), 0) >= timeLimitSeconds && !TimeUtil.formatDate(System.currentTimeMillis()).equals(App.preferences.getString(dateKey, ""))) {
						ToastManager.getInstance().showToast(getString(R.string.grant_incentive_tip));
						App.preferences.edit().putString(dateKey, TimeUtil.formatDate(System.currentTimeMillis())).commit();
					}
				}
				passionCars.addAll(cars);
				passionAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Replaces topCars with the response list and redraws the header; no loading dialog is
	 * dismissed here.
	 */
	@Override
	public void handleLastWeekMileageList(NetResponse resp) {
		super.handleLastWeekMileageList(resp);
		if (EventType.GET_LAST_WEEK_TOTAL_MILEAGE_LIST == resp.getEventType()) {
			if (resp.getResultCode() == 0) {
				topCars = (List<CarRankItem>) resp.getData();
				bindTopCars();
			}
		}
	}

	/**
	 * Code 0 reloads the rank list from the start and confirms with a toast. Codes 101 to 104 and
	 * 999 each show their own toast, and any other code is silent.
	 */
	@Override
	public void handleUpgradeCar(NetResponse resp) {
		super.handleUpgradeCar(resp);
		dismissLoadingDialog();
		if (EventType.UPGRADE_CAR == resp.getEventType()) {
			if (resp.getResultCode() == 0) {
				loadRankList(true);
				ToastManager.getInstance().showToast(getString(R.string.grant_success_tip));
			} else if (resp.getResultCode() == 101) {
				ToastManager.getInstance().showToast(getString(R.string.time_not_enough));
			} else if (resp.getResultCode() == 102) {
				ToastManager.getInstance().showToast(getString(R.string.not_ideal));
			} else if (resp.getResultCode() == 103) {
				ToastManager.getInstance().showToast(getString(R.string.already_max));
			} else if (resp.getResultCode() == 104) {
				ToastManager.getInstance().showToast(getString(R.string.level_6_not_support));
			} else if (resp.getResultCode() == 999) {
				ToastManager.getInstance().showToast(getString(R.string.str_tag_error));
			}
		}
	}

	/**
	 * A successful notice replaces the notice text with the response content.
	 */
	@Override
	public void handleSubscribeCarNotice(NetResponse resp) {
		super.handleSubscribeCarNotice(resp);
		if (EventType.SET_SUBSCRIBE_CAR_NOTICE == resp.getEventType()) {
			if (resp.getResultCode() == 0) {
				String content = resp.getContent();
				noticeText.setText(content);
			}
		}
	}

	/**
	 * Each held rank row is compared with every row in the notice by user id, and the score, rank,
	 * speed and run state are copied over. A match for the current user also updates carInfo,
	 * parsing rank and run state with fallback 0, and redraws the panel once per such match.
	 */
	@Override
	public void handleUserCarChangeNotice(NetResponse resp) {
		super.handleUserCarChangeNotice(resp);
		if (EventType.USER_CAR_CHANGE_NOTICE == resp.getEventType()) {
			if (resp.getResultCode() == 0) {
				changeType = resp.getContent();
				List<CarRankItem> cars = (List<CarRankItem>) resp.getData();
				for (int i = 0; i < rankCars.size(); i++) {
					for (CarRankItem car : cars) {
						if (rankCars.get(i).getUserId().equals(car.getUserId())) {
							rankCars.get(i).setScore(car.getScore());
							rankCars.get(i).setRank(car.getRank());
							rankCars.get(i).setSpeed(car.getSpeed());
							rankCars.get(i).setRunState(car.getRunState());

							if (carInfo != null && App.currentUser.getUserId().equals(car.getUserId())) {
								carInfo.setRank(ParseUtil.parseInt(car.getRank(), 0));
								carInfo.setSpeed(car.getSpeed());
								carInfo.setRunState(ParseUtil.parseInt(car.getRunState(), 0));
								carInfo.setMileage(car.getMileage());
								updateInfoVisibility();
							}
						}
					}
				}
				rankAdapter.notifyDataSetChanged();
				// Sent after every successful notice, whatever its content.
				sendCarWatchStop();
				// The same once-per-day incentive check as in the list handlers, but only for a
				// "timelimit" notice.
				if ("timelimit".equals(changeType) && carInfo != null && !TextUtils.isEmpty(carInfo.getCarType()) && carInfo.getDriveState() == 0 && ParseUtil.parseInt(carInfo.getSpeedingSeconds(), 0) >= timeLimitSeconds && !TimeUtil.formatDate(System.currentTimeMillis()).equals(App.preferences.getString(dateKey, ""))) {
					ToastManager.getInstance().showToast(getString(R.string.grant_incentive_tip));
					App.preferences.edit().putString(dateKey, TimeUtil.formatDate(System.currentTimeMillis())).commit();
				}
			}
		}
	}

	/**
	 * Success is read from the result code while the failure branches read the error code. On
	 * success, the current tab reloads and gas is set to 100 locally so the bar fills before the
	 * reload returns.
	 */
	@Override
	public void handleAddOilResult(NetResponse resp) {
		super.handleAddOilResult(resp);
		int errno = resp.getErrorCode();
		if (EventType.SET_CAR_ADD_OIL == resp.getEventType()) {
			if (resp.getResultCode() == 0) {
				ToastManager.getInstance().showToast(getString(R.string.add_gas_success));

				if (rankTabSelected) {
					loadRankList(true);
				} else {
					applyConfig();
				}
				carInfo.setGasPercent("100");
				progressBar.setProgress(100);
			} else if (errno == 101) {
				ToastManager.getInstance().showToast(getString(2131296535));
			} else if (errno == 102) {
				ToastManager.getInstance().showToast(getString(R.string.str_level_error));
			} else if (errno == 103) {
				ToastManager.getInstance().showToast(getString(R.string.str_gas_already_max));
			}
		}
	}

	/**
	 * The layout must be set before bindViews, whose lookups need it. The activity is registered
	 * under its simple class name.
	 */
	@Override
	protected void setupContentView(View view) {
		super.setupContentView(view);
		App.registerActivity(this, getClass().getSimpleName());
		setContentLayout(2130903098);
		initTitleBar();
		bindViews();
	}

	/**
	 * Runs on every onStart, so each return to this screen reloads the rank list from its first
	 * page.
	 */
	@Override
	protected void loadData() {
		super.loadData();
		initViews();
		loadRankList(true);
	}

	/**
	 * 返回String类型的时间，String是两位数的类型
	 */
	public String padTwoDigits(int timeNumber) {

		// Values from 0 to 9 get a leading "0", e.g. 7 gives "07". Negative values and values of
		// 10 and up are returned unchanged.
		String temp = "";
		if (timeNumber >= 0 && timeNumber < 10) {
			temp = "0" + Integer.toString(timeNumber);

		} else {

			temp = timeNumber + "";
		}

		return temp;
	}

	/**
	 * Zero or below gives "00:00". Under 3600 s the result is "00:MM", e.g. 125 s gives "00:02".
	 * From 3600 s on, the result is "HH:MM", e.g. 3725 s gives 62 minutes, which splits into 1
	 * hour and 2 minutes, "01:02". More than 99 hours gives "99:59:59". Remaining seconds are
	 * computed but never shown.
	 */
	public String formatTime(int timeDiff) {
		if (timeDiff <= 0) {
			return "00:00";
		}

		String timeString = "";
		int minutes = 0;
		int seconds = 0;
		// ---- 此时先得到秒数
		seconds = timeDiff;

		if (seconds / 60 < 60) {
			// ---- 求分钟
			minutes = seconds / 60;
			// ---- 求余数秒
			seconds = seconds % 60;
			timeString = "00" + ":" + padTwoDigits(minutes);
		} else {

			int hours = seconds / 60 / 60;
			if (hours > 99) {
				timeString = "99:59:59";
				return timeString;
			}
			// --- 减去小时的时间
			minutes = seconds / 60 - hours * 60;
			// ---- 求余数秒
			seconds = seconds - hours * 60 * 60 - minutes * 60;
			timeString = padTwoDigits(hours) + ":" + padTwoDigits(minutes);
		}

		return timeString;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sharing:
			BlogLauncher.getInstance().launch("zuojia");
			break;
			
		// Selects page 0, shows the notice text, weights the "deno" and "molecule" views 1.0 and
		// 1.5, and reloads the rank list from the start.
		case R.id.tab_icon_left:
			pager.setCurrentItem(0);
			rankTabSelected = true;
			showView((View) noticeText);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tabIconLeft.setLayoutParams(layoutParams);
			tabIconLeft.setImageResource(R.drawable.ic_tab_mileage_on);
			tabIconRight.setImageResource(R.drawable.ic_tab_passion_off);
			findViewById(R.id.ll_tab_icon_left_bg).setBackgroundResource(R.drawable.rounded_corners_rectangle_red);
			findViewById(R.id.ll_tab_icon_right_bg).setBackgroundResource(R.drawable.rounded_corners_rectangle_yellow_4);
			LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			findViewById(R.id.deno).setLayoutParams(leftParams);
			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.5f);
			findViewById(R.id.molecule).setLayoutParams(rightParams);
			loadRankList(true);
			break;
		// Selects page 1 and removes refreshTask, which ends the rank polling. A message 0 already
		// queued still fires and, with the flag now false, calls applyConfig. The layout weights
		// are swapped to 1.5 and 1.0.
		case R.id.tab_icon_right:
			pager.setCurrentItem(1);
			rankTabSelected = false;
			handler.removeCallbacks(refreshTask);
			hideView(noticeText);
			findViewById(R.id.ll_tab_icon_left_bg).setBackgroundResource(R.drawable.rounded_corners_rectangle_yellow_4);
			findViewById(R.id.ll_tab_icon_right_bg).setBackgroundResource(R.drawable.rounded_corners_rectangle_red);
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			tabIconLeft.setLayoutParams(layoutParams);
			tabIconLeft.setImageResource(R.drawable.ic_tab_mileage_on1);
			tabIconRight.setImageResource(R.drawable.ic_tab_passion_off1);
			leftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.5f);
			findViewById(R.id.deno).setLayoutParams(leftParams);
			rightParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			findViewById(R.id.molecule).setLayoutParams(rightParams);
			applyConfig();
			break;
			
		case R.id.btn_gas:
			showAddOilDialog();
			break;
		case R.id.btn_mall:
			Intent intent = new Intent(this, AllMallMainActivity.class);
			intent.putExtra("isFromUserCenter", true);
			startMyActivity(intent);
			break;
		case R.id.topcar_layout1:
			fileNameOf((String) topCarLayout1.getTag());
			break;
		case R.id.topcar_layout2:
			fileNameOf((String) topCarLayout2.getTag());
			break;
		case R.id.topcar_layout3:
			fileNameOf((String) topCarLayout3.getTag());
			break;
		// The buy-gas dialog opens only when gas percent parses to 0; every other value ignores
		// the click.
		case R.id.iv_status_icon:
			if (ParseUtil.parseInt(carInfo.getGasPercent(), 0) == 0) {
				showBuyGasDialog();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The layout is built first, and the time limit is then raised by user level; levels outside 1
	 * to 3 keep 3600 s. Nothing compares against the limit before onStart's loadData, so it is in
	 * place before the first comparison.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentView((View) null);
		if (App.currentUser.getLevel() == 1) {
			timeLimitSeconds = (timeLimitSeconds + 3 * 60);
		} else if (App.currentUser.getLevel() == 2) {
			timeLimitSeconds = (timeLimitSeconds + 3 * 60 * 2);
		} else if (App.currentUser.getLevel() == 3) {
			timeLimitSeconds = (timeLimitSeconds + 3 * 60 * 3);
		}
		setSlidable(false);
	}

	/**
	 * Removes both runnables and any pending message 0 so no delayed work touches views after
	 * destruction, then broadcasts the stop notice.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(countdownTask);
		handler.removeCallbacks(refreshTask);
		uiHandler.removeMessages(0);
		sendCarStopNotice();
	}

	/**
	 * Reloads the rank list from its first page each time the activity becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		loadData();
	}
}
