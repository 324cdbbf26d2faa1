/*
 * Inflates a banner with gold and silver balance texts, a help icon that opens a recharge help
 * dialog, and a ViewPager of ad images with a dot indicator. An ad list passed to the constructor
 * or to setupViewpager becomes one page view per ad, held by BannerAdapter, which loads each image
 * and tags the page with its ad so a tap opens the ad URL in a web view. With more than one ad, a
 * Handler-posted task advances the pager every 3000 ms and wraps at the dot count, while the page
 * listener keeps the active dot in step.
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

public class MyShowBannerView extends LinearLayout {

    public GamePropsViewPager ad_page_view;
    public PageIndicator page_indicator;
    private BannerAdapter adapter;
    private final String logTag = "MyShowBannerView";

    /**
     * Created during construction, so it posts the auto-scroll task to the Looper of the thread
     * that built the view.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * Index of the page the auto-scroll task will show on its next run, not necessarily the page
     * on screen; manual swipes do not change it.
     */
    private int currentPage = 0;
    private TextView goldText;
    private TextView silverText;
    private ImageView helpButton;

    public MyShowBannerView(Context context, AttributeSet attrs, ArrayList<AdInfo> adList) {
        super(context, attrs);
        initViews(context);
        this.context = context;
        // Stored before refreshBanner, which reads this field rather than a parameter.
        this.adList = adList;
        refreshBanner();
    }

    public MyShowBannerView(Context context) {
        super(context);
        initViews(context);
        this.context = context;
    }

    public MyShowBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    /**
     * res is a string resource id that is resolved through the stored context.
     */
    public void setGoldValue(int res) {
        if (goldText == null) {
            return;
        }

        goldText.setText(context.getString(res));
    }

    public void setGoldValue(String gold) {
        if (goldText == null) {
            return;
        }

        goldText.setText(gold);
    }

    public void setSilverValue(int res) {
        if (silverText == null) {
            return;
        }

        silverText.setText(context.getString(res));
    }

    public void setSilverValue(String silver) {
        if (silverText == null) {
            return;
        }

        silverText.setText(silver);
    }

    /**
     * Replaces the adapter and page views with fresh ones for adList; the indicator shows only for
     * two or more ads, and only then does auto-scroll run.
     */
    public void setupViewpager(ArrayList<AdInfo> adList) {

        adapter = new BannerAdapter(createPageViews(adList), adList);

        ad_page_view.setAdapter(adapter);

        page_indicator.setDotCount(adList.size());

        ad_page_view.setOnPageChangeListener(pageChangeListener);

        if (adList.size() <= 1) {
            page_indicator.setVisibility(View.GONE);
        } else {
            page_indicator.setVisibility(View.VISIBLE);
        }

        if (adList != null && adList.size() > 1) {
            startAutoChangeHotVoice();
        } else {
            stopAutoChangeHotVoice();
        }
    }

    /**
     * With 3 dots the task shows 0, 1, 2, then currentPage reaches 3, equals the dot count and
     * wraps to 0; it reposts itself every 3000 ms until removed.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            ad_page_view.setCurrentItem(currentPage, true);
            currentPage++;

            if (currentPage == page_indicator.getDotCount()) {
                currentPage = 0;
            }

            handler.postDelayed(this, 3000);
        }
    };

    public void startAutoChangeHotVoice() {
        // Removing first keeps a single chain of the task running, so repeated calls do not speed
        // up the rotation.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000);
        // The task's first run re-selects page 0, so the first visible move comes about 6000 ms
        // after this call.
        currentPage = 0;
        ad_page_view.setCurrentItem(0, true);
    }

    public void stopAutoChangeHotVoice() {
        handler.removeCallbacks(autoScrollTask);
    }

    private OnClickListener helpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showRechargeHelp();

        }
    };

    private void showRechargeHelp() {
        String content = getResources().getString(R.string.live_help_recharge);

        AlertDialogCreator dialog = AlertDialogCreator.createRechargeHelpDialog(
                ActivityManager.instance.getCurrentActivity(), false, false);

        dialog.setMessage(content);
        dialog.showDialog();
    }

    private void handleTouchAction(int action) {

    }

    private void initViews(Context context) {
        // Inflates into this layout, so the findViewById lookups below search the inflated
        // children; every setter depends on this having run.
        LayoutInflater.from(context).inflate(R.layout.my_show_banner_view, this);
        goldText = (TextView) findViewById(R.id.tv_balance);
        silverText = (TextView) findViewById(R.id.tv_silverCoin);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        ad_page_view = (GamePropsViewPager) findViewById(R.id.ad_page_view);
        page_indicator = (PageIndicator) findViewById(R.id.page_indicator);

        page_indicator.setDotDrawable(getResources().getDrawable(R.drawable.ui3_page_indicator_grey2));
        // Hidden until an ad list with two or more entries is bound.
        page_indicator.setVisibility(View.GONE);

        helpButton.setOnClickListener(helpClickListener);
        ad_page_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouchAction(event.getAction());
                // Returning false leaves the touch to the pager, so swiping still works.
                return false;
            }
        });

        // Must run before any adapter loads images, because instantiateItem passes displayOptions
        // to ImageLoader.
        initDisplayOptions();
    }

    /**
     * Builds the views in ad order, so page view i and ad i share a position.
     */
    private ArrayList<View> createPageViews(ArrayList<AdInfo> adList) {
        ArrayList<View> imageList = new ArrayList<View>();

        for (int i = 0; i < adList.size(); i++) {
            View pageView = App.layoutinflater.inflate(R.layout.item_game_props, null);
            imageList.add(pageView);
        }

        return imageList;
    }

    class BannerAdapter extends PagerAdapter {
        private List<View> pageViews;
        private ArrayList<AdInfo> ads;

        public BannerAdapter(List<View> pageViews, ArrayList<AdInfo> adList) {
            this.pageViews = pageViews;
            this.ads = adList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view kept for this position; that same object is added back when the
            // position is instantiated again.
            container.removeView(this.pageViews.get(position));
        }

        @Override
        public int getCount() {
            if (pageViews != null) {
                return pageViews.size();
            }

            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are never recreated here; each instantiation reloads the image and re-adds the
            // view stored for the position.
            View currentPage = pageViews.get(position);

            NetworkedCacheableImageView pageImageView = (NetworkedCacheableImageView) currentPage.findViewById(R.id.iv_game_props);

            AdInfo ad = ads.get(position);

            String mBareFileId = App.getBareFileId(ad.getImageId());
            String picUrl = App.getPicDownloadUrl(false) + mBareFileId;

            ImageLoader.getInstance().displayImage(picUrl, pageImageView, displayOptions);

            // The tag carries the ad to adClickListener, which reads it on tap.
            currentPage.setTag(ad);
            currentPage.setOnClickListener(adClickListener);

            container.addView(currentPage, 0);

            return currentPage;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // instantiateItem returns the page view itself as the key, so an identity match is
            // enough.
            return arg0 == arg1;
        }

    }

    private OnClickListener adClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the AdInfo set in instantiateItem, and its URL is opened with the current
            // activity.
            AdInfo ad = (AdInfo) v.getTag();
            BaseActivity activity = ActivityManager.getActivityManager().getCurrentActivity();
            WebViewManager.getInstance().gotoLeftMenuAdBannerWeb(activity, ad.getUrl());
        }
    };

    private ArrayList<AdInfo> adList;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the active dot on the selected page for both swipes and auto-scroll.
            page_indicator.setActiveDot(arg0);
        }
    };

    private void refreshBanner() {
        // Same binding as setupViewpager, but it reads the adList field, which must be non-null
        // here.
        adapter = new BannerAdapter(createPageViews(adList), adList);
        ad_page_view.setAdapter(adapter);
        page_indicator.setDotCount(adList.size());

        if (adList.size() <= 1) {
            page_indicator.setVisibility(View.GONE);
        } else {
            page_indicator.setVisibility(View.VISIBLE);
        }

        ad_page_view.setOnPageChangeListener(pageChangeListener);

        if (adList != null && adList.size() > 1) {
            startAutoChangeHotVoice();
        } else {
            stopAutoChangeHotVoice();
        }
    }

    /**
     * Field initializers run before the constructor body, so this null is overwritten by
     * initDisplayOptions in initViews and the built options are kept.
     */
    private DisplayImageOptions displayOptions = null;

    private void initDisplayOptions() {
        // RGB_565 stores each pixel in 2 bytes instead of 4, which halves bitmap memory, and the
        // fade-in lasts 200 ms.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(200, true, true, false)) // 淡入
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
