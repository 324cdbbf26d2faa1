/*
 * Shows a user's gold and silver values, a help icon that opens a recharge tip dialog, and a
 * paging ad banner with a dot indicator. Ad data comes in through the three-argument constructor
 * or setupViewpager. Each builds one inflated page per AdInfo, hands the pages to BannerAdapter,
 * sizes the indicator and starts or stops automatic paging. Images load in the adapter as pages
 * are instantiated, and a tap on a page goes to the BannerOnClickListener if one is set, or else
 * opens the ad's URL in a web view. Automatic paging runs on a Handler that reposts one Runnable
 * every three seconds until stopped.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.AdInfo;

public class MyChargeBannerView extends LinearLayout {

    private final String logTag = "MyChargeBannerView";
    private TextView goldValueView;
    private TextView silverValueView;
    private ImageView rechargeHelpButton;
    private BannerAdapter bannerAdapter;
    public ViewPager ad_page_view;
    public PageIndicator page_indicator;
    /**
     * Posts autoScrollTask on the thread that created this view; start and stop remove any pending
     * post of that one Runnable first.
     */
    private Handler autoScrollHandler = new Handler();
    /**
     * Index of the page the auto-scroll task shows next; only the task itself advances it, so
     * manual swipes do not change it.
     */
    private int currentAdIndex = 0;
    private ArrayList<AdInfo> adInfos;
    private BannerOnClickListener bannerClickListener = null;

    public void setBannerClickListener(BannerOnClickListener listener) {
        bannerClickListener = listener;
    }

    private OnClickListener rechargeHelpClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showRechargeHelp();
        }
    };
    /**
     * Shows the current index, then advances and reposts itself; with three ads, start shows page
     * 0, and the task shows 0 at 3 s, 1 at 6 s, 2 at 9 s and 0 again at 12 s, so page 0 stays for
     * about six seconds on the first round.
     */
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            ad_page_view.setCurrentItem(currentAdIndex, true);
            currentAdIndex++;
            // The dot count equals the number of ads set by refreshAds or setupViewpager, so this
            // wraps the index back to the first page.
            if (currentAdIndex == page_indicator.getDotCount()) {
                currentAdIndex = 0;
            }
            autoScrollHandler.postDelayed(this, 3000);
        }

    };

    /**
     * Pages are the prebuilt views from createAdViews, matched by position to adInfos; both lists
     * must be the same length.
     */
    class BannerAdapter extends PagerAdapter {
        private List<View> views;
        private ArrayList<AdInfo> adInfos;

        public BannerAdapter(List<View> views, ArrayList<AdInfo> adInfos) {
            this.views = views;
            this.adInfos = adInfos;
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same view object is returned for a position each time, so it must have been
            // removed by destroyItem before it is added again.
            View adView = views.get(position);

            NetworkedCacheableImageView iv = (NetworkedCacheableImageView) adView.findViewById(R.id.iv);
            AdInfo info = adInfos.get(position);
            String adImageId = App.getBareFileId(info.getImageId());
            String imageUrl = App.getPicDownloadUrl(false) + adImageId;
            ImageLoader.getInstance().displayImage(imageUrl, iv, imageOptions);
            // Stores the ad on the page so adClickListener can read it back from the clicked view.
            adView.setTag(info);
            adView.setOnClickListener(adClickListener);
            container.addView(adView, 0);
            return adView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view for the position, which lets it be re-added when the pager
            // instantiates that position again.
            container.removeView(views.get(position));
        }

    }

    private OnClickListener adClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag was set in instantiateItem, so any page the adapter has shown carries its
            // AdInfo here.
            AdInfo adInfo = (AdInfo) v.getTag();
            if (bannerClickListener != null) {
                bannerClickListener.onClick(adInfo, v);
            } else {
                BaseActivity baseActivity = ActivityManager.getActivityManager().getCurrentActivity();
                WebViewManager.getInstance().gotoLeftMenuAdBannerWeb(baseActivity, adInfo.getUrl());

            }
        }
    };
    private Context context;

    public void setGoldValue(String count) {
        if (goldValueView == null) {
            return;
        }
        goldValueView.setText(count);
    }

    public void setSilverValue(String count) {
        if (silverValueView == null) {
            return;
        }
        silverValueView.setText(count);
    }

    public interface BannerOnClickListener {
        public void onClick(AdInfo adInfo, View v);
    }

    public MyChargeBannerView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public MyChargeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    /**
     * Passes the ad list straight to refreshAds, so the banner is filled and paging starts during
     * construction.
     */
    public MyChargeBannerView(Context context, AttributeSet attr, ArrayList<AdInfo> adInfos) {
        super(context, attr);
        initView(context);
        this.context = context;
        this.adInfos = adInfos;
        refreshAds();
    }

    private ArrayList<View> createAdViews(ArrayList<AdInfo> adInfos) {
        ArrayList<View> ads = new ArrayList<View>();
        for (int i = 0; i < adInfos.size(); i++) {
            // Inflated with no parent; the adapter attaches each page to the pager when it is
            // instantiated.
            View layout = App.layoutinflater.inflate(R.layout.front_page_ad_imageview_layout, null);
            ads.add(layout);
        }
        return ads;
    }

    /**
     * Rebuilds the banner from the adInfos field; adInfos must not be null, since its size is read
     * before any null check.
     */
    private void refreshAds() {
        BannerAdapter adapter;
        adapter = bannerAdapter = new BannerAdapter(createAdViews(adInfos), adInfos);
        ad_page_view.setAdapter(adapter);
        page_indicator.setDotCount(adInfos.size());
        // With zero or one ad there is nothing to page between, so the dots are hidden.
        if (adInfos.size() <= 1) {
            page_indicator.setVisibility(View.GONE);
        } else {
            page_indicator.setVisibility(View.VISIBLE);
        }
        ad_page_view.setOnPageChangeListener(pageChangeListener);
        if (adInfos != null && adInfos.size() > 1) {
            startAutoChangeHotVoice();
        } else {
            stopAutoChangeHotVoice();
        }
    }

    /**
     * Rebuilds the banner from the given list in the same way refreshAds does, but does not store
     * the list in the adInfos field.
     */
    public void setupViewpager(ArrayList<AdInfo> adInfos) {
        BannerAdapter adapter;
        adapter = bannerAdapter = new BannerAdapter(createAdViews(adInfos), adInfos);
        ad_page_view.setAdapter(adapter);
        page_indicator.setDotCount(adInfos.size());
        ad_page_view.setOnPageChangeListener(pageChangeListener);
        if (adInfos.size() <= 1) {
            page_indicator.setVisibility(View.GONE);
        } else {
            page_indicator.setVisibility(View.VISIBLE);
        }
        if (adInfos != null && adInfos.size() > 1) {
            startAutoChangeHotVoice();
        } else {
            stopAutoChangeHotVoice();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the highlighted dot in step with the page shown, whether the page changed by a
            // swipe or by the auto-scroll task.
            page_indicator.setActiveDot(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Resets to page 0 and schedules the first auto-scroll step three seconds later.
     */
    public void startAutoChangeHotVoice() {
        // Clears any earlier pending post so repeated starts never run two scroll loops at once.
        autoScrollHandler.removeCallbacks(autoScrollTask);
        autoScrollHandler.postDelayed(autoScrollTask, 3000);
        currentAdIndex = 0;
        ad_page_view.setCurrentItem(0, true);
    }

    public void stopAutoChangeHotVoice() {
        autoScrollHandler.removeCallbacks(autoScrollTask);
    }

    private void showRechargeHelp() {
        String content = getResources().getString(R.string.recharge_tip_content);
        AlertDialogCreator creator = AlertDialogCreator.createRechargeHelpDialog(ActivityManager.instance.getCurrentActivity(), false, false);
        creator.setMessage(content);
        creator.showDialog();
    }

    /**
     * Must run before any ad setup, since it finds the pager and indicator that refreshAds and
     * setupViewpager use.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.views_mychargebannerview, this);

        goldValueView = (TextView) findViewById(R.id.gold_value);
        silverValueView = (TextView) findViewById(R.id.silver_value);
        rechargeHelpButton = (ImageView) findViewById(R.id.charge_help_icon);
        ad_page_view = (ViewPager) findViewById(R.id.ad_page_view);
        page_indicator = (PageIndicator) findViewById(R.id.page_indicator);
        page_indicator.setDotDrawable(getResources().getDrawable(R.drawable.dot_bg));
        // Hidden until an ad list with more than one entry is supplied.
        page_indicator.setVisibility(View.GONE);
        rechargeHelpButton.setOnClickListener(rechargeHelpClickListener);
        ad_page_view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouchAction(event.getAction());
                // Returning false leaves the touch to the ViewPager, so swiping still works.
                return false;
            }
        });
        initImageOptions();
    }

    // Touch actions on the banner are currently not handled.
    private void handleTouchAction(int action) {
    }

    /**
     * Treats value as a string resource id and shows that string; this uses the context field,
     * which the constructors set after initView.
     */
    public void setGoldValue(int value) {
        if (goldValueView == null) {
            return;
        }
        String valueStr = context.getString(value);
        goldValueView.setText(valueStr);
    }

    public void setSilverValue(int value) {
        if (silverValueView == null) {
            return;
        }
        String valueStr = context.getString(value);
        silverValueView.setText(valueStr);
    }

    private DisplayImageOptions imageOptions = null;

    /**
     * Caches images in memory and on disk, decodes them as RGB_565 to save memory, and fades them
     * in over 200 ms when loaded from the network or disk but not from memory.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(200, true, true, false)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
