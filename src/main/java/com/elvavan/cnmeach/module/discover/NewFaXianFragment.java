/*
 * Runs a discovery screen: a header with an ad banner, six flipping avatar images and entry tiles
 * sits above a two-column grid of users that loads page by page. requestLookData sends a broadcast
 * carrying gender, start, end and newreg extras, and the reply comes back through updateXmppEvent
 * as a GET_LOOK_LIST event. That reply refills the banner, replaces or appends adapter data,
 * resamples the avatars and writes ads and the first page to the local database on a background
 * thread. At creation a posted task shows that cached data, but only while no users are loaded
 * yet. loadOffset, genderIndex and lookUsers are shared by the paging, refresh and gender paths,
 * and animationHandler drives the avatar animation loop until its messages are removed.
 */
package com.elvavan.cnmeach.module.discover;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.DialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.LayoutCache;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.view.LoadMoreListener;
import com.elvavan.cnmeach.common.view.MyRecycleView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.hotlist.NewRankingActivity;
import com.elvavan.cnmeach.module.look.NewLookActivity;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.SearchUserActivity;
import com.elvavan.cnmeach.module.throwball.Events;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.dalrira.AdInfo;
import net.dalrira.LookUser;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class NewFaXianFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Used only as message codes for animationHandler; the values only need to differ from each
     * other.
     */
    private static final int FLIP_1 = 11;
    private static final int FLIP_2 = 22;
    private static final int FLIP_3 = 44;
    private static final int FLIP_4 = 66;
    private static final int FLIP_5 = 333;
    /**
     * Static and replaced on each successful GET_LOOK_LIST reply; goToActivity reads its url, so
     * it needs such a reply to have arrived first.
     */
    public static Events activityEvents;
    @BindView(R.id.recyclerView)
    MyRecycleView recyclerView;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_selectSex)
    ImageView ivSelectSex;
    @BindView(R.id.iv_selectSex_title)
    ImageView ivSelectSex_title;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_search_title)
    ImageView ivSearch_title;

    /**
     * Start index of the next request, where 0 means the first page. The end sent is loadOffset +
     * pageSize, and the next page starts at pageSize + 1 past this, so pages cover 0..19, 20..39
     * and so on, 20 rows each.
     */
    int loadOffset = 0;
    int pageSize = 19;
    private NewFaXianAdapter faXianAdapter;
    private LoadMoreListener loadMoreListener;
    /**
     * Blocks load-more requests until the first successful reply clears it, so paging never starts
     * from cached data alone.
     */
    private boolean initialLoad = true;
    TextView unreadCountText;
    private View headerView;
    /**
     * Starts as the adapter's backing list and is later reassigned to faXianAdapter.getData(), so
     * item clicks and avatar sampling read whatever the adapter holds.
     */
    private List<LookUser> lookUsers = new ArrayList<>();
    ConvenientBanner banner;
    RoundedImageView avatarOne;
    RoundedImageView avatarTwo;
    RoundedImageView avatarThree;
    RoundedImageView avatarFour;
    RoundedImageView avatarFive;
    RoundedImageView avatarSix;
    ImageView promoImage;
    RelativeLayout organizationEntry;
    RelativeLayout extraEntry;
    RelativeLayout zoneEntry;
    RelativeLayout rankingEntry;
    RelativeLayout featureEntry;
    ImageView organizationTip;
    ImageView wawajiTip;
    ALIapJumpUtils iapJumpUtils;
    TextView titleText;
    TextView subtitleText;
    ImageView featureIcon;
    private ArrayList<AdInfo> adInfos = new ArrayList<>();
    private AnimatorSet flipAnimFirst;
    private AnimatorSet flipAnimSecond;
    private AnimatorSet flipAnimThird;
    private AnimatorSet flipAnimFourth;
    private AnimatorSet flipAnimFifth;
    private AnimatorSet flipAnimSixth;
    private Dialog rechargeDialog;
    private NetworkedCacheableImageView rechargeImage;
    /**
     * Read from the "lookGender" setting when the fragment is constructed, default 0;
     * requestLookData maps it to the gender and newreg extras.
     */
    private int genderIndex = App.settings.getInt("lookGender", 0);
    /**
     * Flips each round so successive rounds alternate which avatar of each pair gets which
     * animator.
     */
    private boolean avatarsFlipped = false;
    /**
     * Holds "true" or "false" for the newreg extra; requestLookData keeps the previous value for
     * an unknown genderIndex.
     */
    private String newRegFlag = "false";
    // Chains the avatar flips: 11/22 flip avatars three and four, 44/66 flip five and six, 333 starts the next round
    private Handler animationHandler = new Handler() {

        // Each case starts one pair of animators and queues the next step. A full round is FLIP_5,
        // then 500 ms to FLIP_1 or FLIP_2, then 500 ms to FLIP_3 or FLIP_4, then 3000 ms back to
        // FLIP_5, about 4 s in all. It repeats until the queue is cleared in onDestroy or
        // showRandomAvatars.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Message newMsg;
            switch (msg.what) {
                case FLIP_1:
                    flipAnimThird.setTarget(avatarThree);
                    flipAnimFourth.setTarget(avatarFour);
                    flipAnimThird.start();
                    flipAnimFourth.start();
                    newMsg = animationHandler.obtainMessage();
                    newMsg.what = FLIP_3;
                    animationHandler.sendMessageDelayed(newMsg, 500);
                    break;
                // Same pair as FLIP_1 with the two animators swapped between the views, giving the
                // reverse direction used on alternate rounds.
                case (int) FLIP_2:
                    flipAnimThird.setTarget(avatarFour);
                    flipAnimFourth.setTarget(avatarThree);
                    flipAnimThird.start();
                    flipAnimFourth.start();
                    newMsg = animationHandler.obtainMessage();
                    newMsg.what = FLIP_4;
                    animationHandler.sendMessageDelayed(newMsg, 500);
                    break;
                case (int) FLIP_3:
                    flipAnimFirst.setTarget(avatarFive);
                    flipAnimSecond.setTarget(avatarSix);
                    flipAnimFirst.start();
                    flipAnimSecond.start();
                    newMsg = animationHandler.obtainMessage();
                    newMsg.what = FLIP_5;
                    animationHandler.sendMessageDelayed(newMsg, 3000);
                    break;
                case (int) FLIP_4:
                    flipAnimFirst.setTarget(avatarSix);
                    flipAnimSecond.setTarget(avatarFive);
                    flipAnimFirst.start();
                    flipAnimSecond.start();
                    newMsg = animationHandler.obtainMessage();
                    newMsg.what = FLIP_5;
                    animationHandler.sendMessageDelayed(newMsg, 3000);
                    break;
                case FLIP_5:
                    flipAvatars();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Each branch first bumps a per-feature click counter in App.settings; the gender branch only
     * opens a dialog and leaves intent null.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_ranking:
                App.settings.edit().putInt("class_ranking", App.settings.getInt("class_ranking", 0) + 1).commit();
                intent = new Intent(getActivity(), NewRankingActivity.class);
                break;
            case R.id.iv_search:
            case R.id.iv_search_title:
                App.settings.edit().putInt("class_dm_search", App.settings.getInt("class_dm_search", 0) + 1).commit();
                intent = new Intent(mActivity, SearchUserActivity.class);
                break;
            case R.id.iv_selectSex:
            case R.id.iv_selectSex_title:
                App.settings.edit().putInt("class_sex_chooice", App.settings.getInt("class_sex_chooice", 0) + 1).commit();
                showGenderDialog();
                break;
            // Clears this user's organization tip flag so updateOrganizationTip hides the badge on
            // the next onResume.
            case R.id.rl_organization:
                App.settings.edit().putInt("class_org", App.settings.getInt("class_org", 0) + 1).commit();
                PreferenceUtils.saveBooleanVal(App.myAccount.getUsername()
                        + MyConstants.FIRST_REGISTER_USER_BANGHUI_TIP, false);
                intent = new Intent(getActivity(), OrganizationActivity.class);
                break;
        }

        // Only branches that built an intent start an activity.
        if (intent != null) {
            startMyActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses a pre-inflated root from LayoutCache when one exists and otherwise inflates a new
        // one.
        if (LayoutCache.getView(2131427710) != null) {
            rootView = LayoutCache.getView(2131427710);
        } else {
            rootView = inflater.inflate(2131427710, container, false);
        }

        // Paired with the unregister in onDestroy; onEventMainThread receives unread-message
        // events while registered.
        EventBus.getDefault().register(this);
        // Must run before initHeaderViews, which sets click listeners on the bound ivSearch and
        // ivSelectSex views.
        unbinder = ButterKnife.bind(this, rootView);
        iapJumpUtils = new ALIapJumpUtils((BaseActivity) getActivity());
        // Assumes the host activity is a TitleBarActivity and a MainActivity, since both casts use
        // the same activity.
        mActivity = (TitleBarActivity) getActivity();
        mainActivity = (MainActivity) getActivity();
        inflater = LayoutInflater.from(mActivity);
        mActivity.hideTitleBar();
        // Order matters: the header views must exist before initUI adds headerView to the adapter,
        // and loadAnimators must run before any flip message is handled.
        initHeaderViews();
        setGiftIcon();
        initUI();
        setListener();
        loadAnimators();

        // Posted so it runs after the current setup; loadCachedData does nothing if a network
        // reply has already filled lookUsers.
        rootView.post(() -> loadCachedData());

        // Starts the first page request at the current loadOffset; the reply is handled in
        // updateXmppEvent.
        requestLookData();

        if (TalreraService.adapter != null)
            TalreraService.adapter.xmppGameParkHotHint();

        return rootView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void onUpdateRequest() {

    }

    public void setGiftIcon() {
    }

    /**
     * Removes queued flip messages so no animation step runs on views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationHandler != null)
            animationHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called by EventBus on the main thread for each new unread-message event and refreshes the
     * badge count.
     */
    public void onEventMainThread(EventType.ReceiveNewMiYouMessageEvent event) {
        updateUnreadCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Pauses banner autoplay while hidden and resumes it with the same 3000 ms interval that
        // setupBanner uses.
        if (hidden) {
            if (banner != null) {
                banner.stopTurning();
                System.out.println("banner---->停止");
            }
        } else {
            if (banner != null) {
                banner.startTurning(3000);
                System.out.println("banner---->重新开启");
            }
        }
    }

    /**
     * Ignored until the first successful reply. After that it advances the offset by 20 rows, for
     * example from 0 to 20, and requests that page; a failed reply rolls the offset back.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!initialLoad) {
            Logger.d("---onLoadMoreRequested-------");
            loadOffset = loadOffset + pageSize + 1;
            requestLookData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateWawajiTip();
        updateOrganizationTip();
        updateUnreadCount();
    }

    @Override
    public void setListener() {

    }

    /**
     * Builds the dialog once and reuses it. The close icon and the image both dismiss it, and the
     * image also opens the wallet screen.
     */
    public void showRechargeDialog() {
        if (rechargeDialog == null) {
            View rechargeDialogView = LayoutInflater.from(mActivity).inflate(2131427657, null);
            rechargeDialog = DialogUtil.getDialog(mActivity, rechargeDialogView);
            rechargeImage = (NetworkedCacheableImageView) rechargeDialogView.findViewById(R.id.iv_image);
            rechargeDialogView.findViewById(R.id.iv_close).setOnClickListener(arg0 -> rechargeDialog.dismiss());
            rechargeImage.setOnClickListener(arg0 -> {
                rechargeDialog.dismiss();
                startActivity(new Intent(mActivity, MyWallet.class));
            });
        }

        // Integer math sizes the image from the screen width: width 1080 gives 1080*122/125 =
        // 1054, and the height becomes 1054*323/366 = 930.
        int paramWidth = App.screen_width * 122 / 125;
        int paramHeight = paramWidth * 323 / 366;
        ViewGroup.LayoutParams paramLayoutParams = rechargeImage.getLayoutParams();
        paramLayoutParams.width = paramWidth;
        paramLayoutParams.height = paramHeight;
        rechargeImage.setLayoutParams(paramLayoutParams);
        // The image URL from App.isChargeImageUrl gets a fixed query suffix before loading.
        rechargeImage.loadImageByFileId(App.isChargeImageUrl + "?imageView2/2/w/0/h/0", App.normalImageDisplayOptions,
                ImageView.ScaleType.FIT_CENTER);
        rechargeDialog.show();
    }

    /**
     * The loading progress is dismissed and the refresh spinner stopped for every event, before
     * the type is checked, so a failed reply also ends the spinner.
     */
    @Override
    public void updateXmppEvent(ALXmppEvent event) {
        super.updateXmppEvent(event);
        if (mainActivity != null)
            mActivity.dismissLoadingProgress();

        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);

        switch (event.getType()) {
            case GET_LOOK_LIST:

                //广告
                if (event.getResponseCode() == 0) {
                    ArrayList<AdInfo> ads = (ArrayList<AdInfo>) event.getData1();
                    // The ad list is replaced on every successful reply, including later pages,
                    // and setupBanner rebuilds the banner pages from it.
                    if (adInfos != null && !adInfos.isEmpty())
                        adInfos.clear();
                    adInfos.addAll(ads);
                    setupBanner();

                    //活动
                    activityEvents = (Events) event.getData3();

                    ArrayList<LookUser> list = (ArrayList<LookUser>) event.getData();
                    // Offset 0 means a first page, from refresh, a gender change or the initial
                    // load, so the grid is replaced and scrolled to the top; other offsets append.
                    if (loadOffset == 0) {
                        lookUsers.clear();
                        faXianAdapter.setNewData(list);
                        recyclerView.scrollToPosition(0);
                    } else {
                        faXianAdapter.addData(list);
                    }

                    // Re-aliases lookUsers to the adapter's list so later clicks and sampling see
                    // every appended page.
                    lookUsers = faXianAdapter.getData();
                    // Picks new avatars and restarts the flip loop on each reply.
                    showRandomAvatars();

                    /**
                     * 缓存发现页数据和广告
                     */
                    final boolean firstPage = loadOffset == 0;
                    final ArrayList<AdInfo> adsToCache = new ArrayList<>(adInfos);
                    final ArrayList<LookUser> usersToCache = list == null ? null : new ArrayList<>(list);
                    // The emitter never emits; subscribing on the computation scheduler just runs
                    // the database writes off the main thread, and any exception is printed and
                    // dropped.
                    Flowable.create(new FlowableOnSubscribe<Object>() {

                        @Override
                        public void subscribe(FlowableEmitter<Object> emitter) {
                            try {
                                App.dbUtil.deleteHomeADS();
                                App.dbUtil.saveHomeADS(adsToCache);
                                // Ads are cached on every reply, but users only for the first
                                // page, so the cache holds at most one page.
                                if (firstPage) {
                                    App.dbUtil.deleteFaxianLookUser();
                                    App.dbUtil.savaFaxianLookUser(usersToCache);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }, BackpressureStrategy.DROP)
                            .subscribeOn(Schedulers.computation())
                            .subscribe();

                    // A false flag means the server has no more pages; loadMoreEnd(true) ends
                    // paging and hides the footer, while loadMoreComplete allows further load-more
                    // calls.
                    if (!event.getBoolean()) {//没有更多数据
                        faXianAdapter.loadMoreEnd(true);
                    } else {
                        faXianAdapter.loadMoreComplete();
                    }
                    // From here on onLoadMoreRequested may advance the offset.
                    initialLoad = false;
                } else {
                    // On failure the offset is rolled back so a retry asks for the same page.
                    if (loadOffset > 0)
                        loadOffset = loadOffset - pageSize - 1;
                    // Puts the adapter's load-more footer into its failed state so the user can
                    // retry the same page.
                    faXianAdapter.loadMoreFail();
                }
                break;
        }
    }

    /**
     * Starts the round with avatars one and two and queues the next pair 500 ms later, alternating
     * between FLIP_1 and FLIP_2 through avatarsFlipped.
     */
    private void flipAvatars() {
        if (!avatarsFlipped) {
            flipAnimFifth.setTarget(avatarOne);
            flipAnimSixth.setTarget(avatarTwo);
            flipAnimFifth.start();
            flipAnimSixth.start();
            Message newMsg = animationHandler.obtainMessage();
            newMsg.what = FLIP_1;
            animationHandler.sendMessageDelayed(newMsg, 500);
            avatarsFlipped = true;
        } else {
            flipAnimFifth.setTarget(avatarTwo);
            flipAnimSixth.setTarget(avatarOne);
            flipAnimFifth.start();
            flipAnimSixth.start();
            Message newMsg = animationHandler.obtainMessage();
            newMsg.what = FLIP_2;
            animationHandler.sendMessageDelayed(newMsg, 500);
            avatarsFlipped = false;
        }
    }

    /**
     * Six separate AnimatorSets let two views animate at once in each step; each handler step
     * retargets its sets before starting them.
     */
    private void loadAnimators() {
        flipAnimFirst = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837509);
        flipAnimSecond = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837508);
        flipAnimThird = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837507);
        flipAnimFourth = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837506);
        flipAnimFifth = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837505);
        flipAnimSixth = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837504);
    }

    /**
     * Picks six random user indices. When there are more than 5 users, indices 1 to 3 differ from
     * each other and indices 4 to 6 differ from each other, but the two groups can share a user.
     * With 5 or fewer users repeats are allowed, for example size 1 gives index 0 everywhere, so
     * the uniqueness loops always have enough users to end.
     */
    private void showRandomAvatars() {
        int size = lookUsers.size();
        if (size > 0) {
            Random random = new Random();
            int randomUserIndex1 = random.nextInt(size);
            int randomUserIndex2 = random.nextInt(size);
            if (size > 5)
                while (randomUserIndex1 == randomUserIndex2) {
                    randomUserIndex2 = random.nextInt(size);
                }
            int randomUserIndex3 = random.nextInt(size);
            if (size > 5)
                while (randomUserIndex3 == randomUserIndex1 || randomUserIndex3 == randomUserIndex2) {
                    randomUserIndex3 = random.nextInt(size);
                }
            int randomUserIndex4 = random.nextInt(size);
            int randomUserIndex5 = random.nextInt(size);
            if (size > 5)
                while (randomUserIndex5 == randomUserIndex4) {
                    randomUserIndex5 = random.nextInt(size);
                }
            int randomUserIndex6 = random.nextInt(size);
            if (size > 5)
                while (randomUserIndex6 == randomUserIndex4 || randomUserIndex6 == randomUserIndex5) {
                    randomUserIndex6 = random.nextInt(size);
                }

            // Indices from the two groups are mixed across the pairs: three and four get 1 and 4,
            // five and six get 2 and 5, one and two get 3 and 6, so both sides of a pair can show
            // the same user.
            App.displayImage(App.getPicDownloadUrl(false) + lookUsers.get(randomUserIndex1).getAvatar(), avatarThree);
            App.displayImage(App.getPicDownloadUrl(false) + lookUsers.get(randomUserIndex2).getAvatar(), avatarFive);
            App.displayImage(App.getPicDownloadUrl(false) + lookUsers.get(randomUserIndex4).getAvatar(), avatarFour);
            App.displayImage(App.getPicDownloadUrl(false) + lookUsers.get(randomUserIndex5).getAvatar(), avatarSix);
            App.displayImage(App.getPicDownloadUrl(false) + lookUsers.get(randomUserIndex3).getAvatar(), avatarOne);
            App.displayImage(App.getPicDownloadUrl(false) + lookUsers.get(randomUserIndex6).getAvatar(), avatarTwo);

            // Clears queued flip steps before sending FLIP_5, so only one animation chain runs at
            // a time.
            if (animationHandler != null)
                animationHandler.removeCallbacksAndMessages(null);
            animationHandler.sendEmptyMessage(FLIP_5);
        }

    }

    /**
     * With no ads, adInfos is replaced by a new list holding one placeholder whose image id is
     * "default.jpg", so the banner is never empty.
     */
    private void setupBanner() {
        if (adInfos == null || adInfos.isEmpty() || adInfos.size() == 0) {
            adInfos = new ArrayList<AdInfo>();
            AdInfo adInfo = new AdInfo();
            adInfo.setImageId("default.jpg");
            adInfos.add(adInfo);
        }
        banner.setVisibility(View.VISIBLE);
        banner.setPages(new CBViewHolderCreator<NewAdInfoImageHolderView>() {
            @Override
            public NewAdInfoImageHolderView createHolder() {
                return new NewAdInfoImageHolderView();
            }
        }, adInfos)
                .setPointViewVisible(true)
                .setPageIndicator(new int[]{2131232863, 2131232864})
                .startTurning(3000)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int positon) {
                        // Ads without a URL do nothing. An inner flag of "1" opens the URL in
                        // WebViewActivity through a WebPageConfig, and any other value hands the
                        // URI to an ACTION_VIEW intent.
                        String url = adInfos.get(positon).getUrl();

                        if (TextUtils.isEmpty(url))
                            return;

                        if ("1".equals(adInfos.get(positon).getInner())) {
                            WebPageConfig config = new WebPageConfig();
                            config.setTitle(null);
                            config.setUrl(url);
                            Intent intent = new Intent();
                            intent.setClass(mActivity, WebViewActivity.class);
                            intent.putExtra("config", config);
                            startMyActivity(intent);
                        } else {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    }
                });

        // Looping is turned on only when there is more than one page to cycle through.
        if (adInfos.size() > 1) {
            banner.setCanLoop(true);
        } else {
            banner.setCanLoop(false);
        }
    }


    /**
     * The chosen item's position becomes genderIndex, which requestLookData maps through cases 0
     * to 4.
     */
    private void showGenderDialog() {
        final String[] items = getResources().getStringArray(2130903120);
        AlertDialogCreator creator = AlertDialogCreator.createNoButtonWithListItemDialog(mActivity, false, getString(2131625991), items);
        creator.setCentralButtonName(getString(2131625473));

        creator.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void OnClick(int index) {
                // The item whose text matches the central button label is ignored, as are taps
                // while App.isSendDataEnable() is false; neither changes the setting.
                if (getString(2131625473).equals(items[index]))
                    return;

                if (!App.isSendDataEnable())
                    return;

                genderIndex = index;
                App.settings.edit().putInt("lookGender", genderIndex).commit();
                // Resetting the offset makes the reply replace the grid instead of appending to
                // it.
                loadOffset = 0;
                requestLookData();
            }
        });
        creator.showDialog();
    }

    /**
     * The header is inflated on its own and later added to the adapter in initUI. All six avatars
     * show the same placeholder image until showRandomAvatars loads real ones.
     */
    private void initHeaderViews() {
        headerView = getActivity().getLayoutInflater().inflate(2131427890, null);
        banner = (ConvenientBanner) headerView.findViewById(R.id.banner);
        avatarOne = (RoundedImageView) headerView.findViewById(R.id.avatar_one);
        avatarThree = (RoundedImageView) headerView.findViewById(R.id.avatar_three);
        avatarFive = (RoundedImageView) headerView.findViewById(R.id.avatar_five);
        avatarTwo = (RoundedImageView) headerView.findViewById(R.id.avatar_two);
        avatarFour = (RoundedImageView) headerView.findViewById(R.id.avatar_four);
        avatarSix = (RoundedImageView) headerView.findViewById(R.id.avatar_six);
        avatarOne.setImageResource(2131236163);
        avatarThree.setImageResource(2131236163);
        avatarFive.setImageResource(2131236163);
        avatarTwo.setImageResource(2131236163);
        avatarFour.setImageResource(2131236163);
        avatarSix.setImageResource(2131236163);
        featureIcon = (ImageView) headerView.findViewById(R.id.iv_entry);
        promoImage = (ImageView) headerView.findViewById(R.id.image_promo);
        featureEntry = (RelativeLayout) headerView.findViewById(R.id.rl_feature_item);
        organizationEntry = (RelativeLayout) headerView.findViewById(R.id.rl_organization);
        extraEntry = (RelativeLayout) headerView.findViewById(R.id.rl_extra_item);
        rankingEntry = (RelativeLayout) headerView.findViewById(R.id.rl_ranking);
        zoneEntry = (RelativeLayout) headerView.findViewById(R.id.rl_zone);
        organizationTip = (ImageView) headerView.findViewById(R.id.image_organization_new_tip);
        wawajiTip = (ImageView) headerView.findViewById(R.id.image_wawa_new_tip);
        titleText = (TextView) headerView.findViewById(R.id.tv_title);
        subtitleText = (TextView) headerView.findViewById(R.id.tv_subtitle);
        unreadCountText = (TextView) headerView.findViewById(R.id.unread_mi_you_count);

        rankingEntry.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivSelectSex.setOnClickListener(this);
        ivSearch_title.setOnClickListener(this);
        ivSelectSex_title.setOnClickListener(this);
        zoneEntry.setOnClickListener(this);
        organizationEntry.setOnClickListener(this);
        // For these two App.downLoadUrl values the feature tile opens NewLookActivity with type
        // "near"; otherwise it opens the H5 page and clears the wawaji tip flag. updateWawajiTip
        // also checks the first of these values.
        if ("oppo.com".equals(App.downLoadUrl) || "huaweidevice.com".equals(App.downLoadUrl)) {
            titleText.setText("附近的人");
            subtitleText.setText("寻找附近的ta");
            featureIcon.setBackgroundResource(2131232001);
            featureEntry.setOnClickListener((v) -> {
                App.settings.edit().putInt("class_near", App.settings.getInt("class_near", 0) + 1).commit();
                Intent intent = new Intent(mActivity, NewLookActivity.class);
                intent.putExtra("type", "near");
                startActivity(intent);
            });
        } else {
            titleText.setText("娃娃机");
            subtitleText.setText("随时随地抓娃娃");
            featureIcon.setBackgroundResource(2131232010);
            featureEntry.setOnClickListener((v) -> {
                App.settings.edit().putInt("class_dm_wawaji", App.settings.getInt("class_dm_wawaji", 0) + 1).commit();
                PreferenceUtils.saveBooleanVal(App.myAccount.getUsername()
                        + MyConstants.FIRST_REGISTER_USER_WAWAJI_TIP, false);
                AppUtils.gotoH5wawaji(mActivity);
            });
        }
    }

    /**
     * Maps genderIndex to extras: 0 gives female/false, 1 male/false, 2 female/true, 3 male/true
     * and 4 all/false. Any other index sends an empty gender and keeps the previous newreg value.
     */
    private void requestLookData() {
        String gender = "male";
        switch (genderIndex) {
            case 0:
                newRegFlag = "false";
                gender = "female";
                break;
            case 1:
                newRegFlag = "false";
                break;
            case 2:
                newRegFlag = "true";
                gender = "female";
                break;
            case 3:
                newRegFlag = "true";
                break;
            case 4:
                newRegFlag = "false";
                gender = "all";
                break;
            default:
                gender = "";
                break;
        }

        Intent intent = new Intent(com.elvavan.cnmeach.common.entity.Events.ACTION_REQUEST_TO_GET_FAXIAN_LOOK_DATA);
        intent.putExtra("gender", gender);
        // Start and end are sent as strings; loadOffset 20 sends start "20" and end "39".
        intent.putExtra("start", "" + loadOffset);
        intent.putExtra("end", "" + (loadOffset + pageSize));
        intent.putExtra("newreg", newRegFlag);
        mActivity.sendBroadcast(intent);
    }

    /**
     * Runs only while no users are loaded. It appends the cached ads and users and resamples the
     * avatars when the cache has users; any exception is printed and the screen keeps its current
     * state.
     */
    private void loadCachedData() {
        try {
            if (lookUsers.size() == 0) {
                if (mainActivity != null) {
                    mActivity.dismissLoadingProgress();
                }
                adInfos.addAll(App.dbUtil.getHomeAds());
                setupBanner();
                faXianAdapter.addData(App.dbUtil.getFaxianLookUsers());

                lookUsers = faXianAdapter.getData();
                if (lookUsers != null && !lookUsers.isEmpty())
                    showRandomAvatars();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        // Two vertical columns of staggered items; the header view spans above them through the
        // adapter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        faXianAdapter = new NewFaXianAdapter(2131427806, lookUsers);
        recyclerView.setAdapter(faXianAdapter);
        faXianAdapter.addHeaderView(headerView);
        faXianAdapter.setOnItemClickListener((adapter, view, position) -> {
            openUserInfo(new User(lookUsers.get(position).getJid()));
        });

        // Makes the adapter request the next page while 10 items still remain below the visible
        // area, before the end is reached.
        faXianAdapter.setPreLoadNumber(10);

        // When sending is disabled the spinner is stopped at once; otherwise the first page is
        // requested and updateXmppEvent stops the spinner when the reply arrives.
        swipeRefresh.setOnRefreshListener(() -> {
            if (!App.isSendDataEnable()) {
                swipeRefresh.setRefreshing(false);
                return;
            }
            loadOffset = 0;
            requestLookData();
        });

        // Scrolling down shows the top title bar and hides the search and gender icons in the
        // header; reaching the top reverses this, so only one set of these controls is visible.
        loadMoreListener = new LoadMoreListener() {

            @Override
            public void onScrolledUp() {
            }

            @Override
            public void onScrolledToTop() {
                rl_title.setVisibility(View.GONE);
                ivSearch.setVisibility(View.VISIBLE);
                ivSelectSex.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolledToBottom() {
            }

            @Override
            public void onScrolledDown() {
                rl_title.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.GONE);
                ivSelectSex.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMore() {
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        // Registers this fragment's onLoadMoreRequested as the adapter's paging callback for this
        // recycler view.
        faXianAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * Reads the total unread count from the database; the badge is hidden for 0 and shows the
     * number otherwise.
     */
    private void updateUnreadCount() {
        int unreadCount = App.dbUtil.getMiYouUnReadAllCount();

        if (unreadCount > 0) {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setText("" + unreadCount);
        } else {
            unreadCountText.setVisibility(View.GONE);
        }
    }

    /**
     * The key joins the account username and a constant, so each account keeps its own flag. The
     * tip stays visible until the feature tile clears it, except under the one App.downLoadUrl
     * value checked here.
     */
    private void updateWawajiTip() {
        if (PreferenceUtils.getBooleanVal(App.myAccount.getUsername()
                + MyConstants.FIRST_REGISTER_USER_WAWAJI_TIP, true) && !"oppo.com".equals(App.downLoadUrl)) {
            wawajiTip.setVisibility(View.VISIBLE);
        } else {
            wawajiTip.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping your own entry does nothing; other users open NewFriendInfo with a new User that
     * carries only the jid.
     */
    private void openUserInfo(User u) {
        Intent intent = new Intent();
        if (!u.getJid().equals(App.myVcard.getJid())) {
            User user = new User();
            user.setJid(u.getJid());
            intent.setClass(getActivity(), NewFriendInfo.class);
            intent.putExtra("user", user);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Uses the same per-account key that the organization click clears, with true as the default,
     * so new accounts see the tip.
     */
    private void updateOrganizationTip() {
        if (PreferenceUtils.getBooleanVal(App.myAccount.getUsername()
                + MyConstants.FIRST_REGISTER_USER_BANGHUI_TIP, true)) {
            organizationTip.setVisibility(View.VISIBLE);
        } else {
            organizationTip.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the click, then hands activityEvents.url to InnerGotoManager with the IAP jump
     * handler, so it needs a prior successful reply to have set activityEvents.
     */
    public void goToActivity() {
        App.settings.edit().putInt("class_shouye_ad", App.settings.getInt("class_shouye_ad", 0) + 1).commit();
        InnerGotoManager.getInstance().gotoInner(getActivity(), iapJumpUtils.getJumpHandler(), activityEvents.url, "app", false);
    }
}
