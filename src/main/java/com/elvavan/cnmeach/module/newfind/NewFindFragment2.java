/*
 * Builds the discovery screen, a grid of entry tiles for hall of fame, medals, video channels,
 * nearby search, encounters, karaoke clips, weddings, sworn brotherhood, mentorship, games,
 * activities and live pages. When the view is created it binds views, draws the last info bean
 * stored in ACache, then asks IQSender for fresh data. The reply arrives through EventBus in
 * onEventMainThread, which redraws the sections and stores the bean again. One Handler drives two
 * timed chains: a looping wedding-avatar crossfade that restarts on each redraw, and a staggered
 * game-icon animation that runs once. The karaoke rows share playingKge, selectedKgeIndex and
 * audioTask, which togglePlayback updates and the ALAudioPlayTask callbacks reset when playback
 * stops or fails.
 */
package com.elvavan.cnmeach.module.newfind;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.ACache;
import com.elvavan.cnmeach.common.util.ALGpsManager;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.NewTitleView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.newdialog.DialogUtils;
import com.elvavan.cnmeach.module.activecenter.ActiveCenterActivity;
import com.elvavan.cnmeach.module.auditorium.TaoYuanJieYiActivity;
import com.elvavan.cnmeach.module.browser.DmLiveWebViewActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.kgehome.KgeHomeActivity;
import com.elvavan.cnmeach.module.kgehome.KgeHot;
import com.elvavan.cnmeach.module.kgehome.KgeMainActivity;
import com.elvavan.cnmeach.module.look.NewLookActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;
import com.bun.miitmdid.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import net.dalrira.JieBaiInfoBean;
import net.dalrira.NewFindInfoBean;
import net.dalrira.TimeZoneBean;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.dalrira.WeddingUserBean;
import net.dalrira.event.GetNewFindInfoEvent;
import net.calnovan.IQSender;

/**
 * Acts as its own audio callback, so the progress, stop and error callbacks of whichever
 * ALAudioPlayTask togglePlayback starts come back to this fragment and update the karaoke rows.
 */
public class NewFindFragment2 extends BaseFragment implements ALAudioPlayTask.ALAudioPlayTaskCallback {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.view_title)
    NewTitleView viewTitle;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. Unbinding clears
     * the bound view fields, which is why the handler queue is emptied before it.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_game)
    RelativeLayout rlGame;
    @BindView(R.id.rl_activity_layout)
    RelativeLayout rlActivityLayout;
    @BindView(R.id.ll_h5_live)
    LinearLayout ll_h5_live;
    /**
     * Tapping a karaoke row's head area plays or pauses that row's clip, while tapping the row
     * itself (rlKge1 to rlKge3) opens the singer's karaoke page. Both listeners are attached in
     * bindKgeHotList.
     */
    @BindView(R.id.rl_kgHead_1)
    RelativeLayout rlKgHead1;
    @BindView(R.id.rl_kgHead_2)
    RelativeLayout rlKgHead2;
    @BindView(R.id.rl_kgHead_3)
    RelativeLayout rlKgHead3;
    @BindView(R.id.ll_kg_layout)
    LinearLayout llKgLayout;
    @BindView(R.id.rl_kge_1)
    RelativeLayout rlKge1;
    @BindView(R.id.rl_kge_2)
    RelativeLayout rlKge2;
    @BindView(R.id.rl_kge_3)
    RelativeLayout rlKge3;
    @BindView(R.id.rl_nearby_layout)
    RelativeLayout rlNearbyLayout;
    @BindView(R.id.rl_marry_layout)
    RelativeLayout rlMarryLayout;
    @BindView(R.id.rl_jieyi_layout)
    RelativeLayout rlJieyiLayout;
    @BindView(R.id.ll_xiehou_layout)
    LinearLayout llXiehouLayout;
    @BindView(R.id.rl_master_layout)
    RelativeLayout rlMasterLayout;
    @BindView(R.id.rl_marry_head)
    RelativeLayout rlMarryHead;
    @BindView(R.id.rl_jieyi_head)
    RelativeLayout rlJieyiHead;
    @BindView(R.id.rl_master_head)
    RelativeLayout rlMasterHead;
    @BindView(R.id.iv_king_head)
    NetworkedCacheableImageView ivKingHead;
    @BindView(R.id.tv_king_nick)
    TextView tvKingNick;
    @BindView(R.id.ll_mingrentang)
    LinearLayout llMingrentang;
    @BindView(R.id.iv_queen_head)
    NetworkedCacheableImageView ivQueenHead;
    @BindView(R.id.iv_queen_border)
    ImageView ivQueenBorder;
    @BindView(R.id.tv_queen_nick)
    TextView tvQueenNick;
    @BindView(R.id.ll_medal)
    LinearLayout llMedal;
    @BindView(R.id.tv_medal_differ_num)
    TextView tvMedalDifferNum;
    /**
     * Each video tile gets its click listener in showNewFindInfo, and only when the time-zone list
     * has an entry at that position.
     */
    @BindView(R.id.rl_sgq_1)
    RelativeLayout rl_sgq_1;
    @BindView(R.id.iv_shiguanquan_1)
    NetworkedCacheableImageView ivShiguanquan1;
    @BindView(R.id.tv_sgq_title_1)
    TextView tvSgqTitle1;
    @BindView(R.id.tv_sgq_nick_1)
    TextView tvSgqNick1;
    @BindView(R.id.tv_sgq_watch_1)
    TextView tvSgqWatch1;
    @BindView(R.id.iv_sgq_head_1)
    NetworkedCacheableImageView ivSgqHead1;
    @BindView(R.id.rl_sgq_2)
    RelativeLayout rl_sgq_2;
    @BindView(R.id.iv_shiguanquan_2)
    NetworkedCacheableImageView ivShiguanquan2;
    @BindView(R.id.tv_sgq_title_2)
    TextView tvSgqTitle2;
    @BindView(R.id.tv_sgq_nick_2)
    TextView tvSgqNick2;
    @BindView(R.id.tv_sgq_watch_2)
    TextView tvSgqWatch2;
    @BindView(R.id.iv_sgq_head_2)
    NetworkedCacheableImageView ivSgqHead2;
    @BindView(R.id.iv_nearby_head)
    NetworkedCacheableImageView ivNearbyHead;
    @BindView(R.id.iv_xiehou_head)
    NetworkedCacheableImageView ivXiehouHead;
    /**
     * The wedding tile holds two couples: head1 and head2 show the first couple and the two bottom
     * heads show the second. The swap and head animators crossfade between these pairs.
     */
    @BindView(R.id.iv_marry_userHead_1)
    RoundedImageView ivMarryUserHead1;
    @BindView(R.id.fl_marry_1)
    FrameLayout flMarry1;
    @BindView(R.id.tv_marry_goingNum)
    TextView tvMarryGoingNum;
    @BindView(R.id.fl_marry_head_2)
    FrameLayout flMarryHead2;
    @BindView(R.id.iv_marry_userHead_2)
    RoundedImageView ivMarryUserHead2;
    @BindView(R.id.iv_marry_userHead_bottom_1)
    RoundedImageView ivMarryUserHeadBottom1;
    @BindView(R.id.iv_marry_userHead_bottom_2)
    RoundedImageView ivMarryUserHeadBottom2;
    @BindView(R.id.iv_marry_right)
    ImageView ivMarryRight;
    @BindView(R.id.fl_jieyi_1)
    FrameLayout flJieyi1;
    @BindView(R.id.tv_jieyi_goingNum)
    TextView tvJieyiGoingNum;
    @BindView(R.id.fl_jieyi_head_2)
    FrameLayout flJieyiHead2;
    @BindView(R.id.iv_jieyi_userHead_1)
    RoundedImageView ivJieyiUserHead1;
    @BindView(R.id.iv_jieyi_userHead_2)
    RoundedImageView ivJieyiUserHead2;
    @BindView(R.id.iv_jieyi_right)
    ImageView ivJieyiRight;
    @BindView(R.id.tv_xiehou_num)
    BabushkaText tvXiehouNum;
    @BindView(R.id.fl_master_1)
    FrameLayout flMaster1;
    @BindView(R.id.tv_master_goingNum)
    TextView tvMasterGoingNum;
    @BindView(R.id.fl_master_head_2)
    FrameLayout flMasterHead2;
    @BindView(R.id.iv_master_userHead_1)
    RoundedImageView ivMasterUserHead1;
    @BindView(R.id.iv_master_userHead_2)
    RoundedImageView ivMasterUserHead2;
    @BindView(R.id.iv_master_right)
    ImageView ivMasterRight;
    @BindView(R.id.ll_kge_sex_age_1)
    LinearLayout llKgeSexAge1;
    @BindView(R.id.iv_kge_sex_1)
    ImageView ivKgeSex1;
    @BindView(R.id.tv_kge_name_1)
    TextView tvKgeName1;
    @BindView(R.id.iv_kge_right_1)
    ImageView ivKgeRight1;
    @BindView(R.id.tv_kge_time_1)
    TextView tvKgeTime1;
    @BindView(R.id.iv_kge_userHead_1)
    RoundedImageView ivKgeUserHead1;
    @BindView(R.id.iv_play_state_1)
    ImageView ivPlayState1;
    @BindView(R.id.ll_kge_sex_age_2)
    LinearLayout llKgeSexAge2;
    @BindView(R.id.iv_kge_sex_2)
    ImageView ivKgeSex2;
    @BindView(R.id.tv_kge_name_2)
    TextView tvKgeName2;
    @BindView(R.id.iv_kge_right_2)
    ImageView ivKgeRight2;
    @BindView(R.id.tv_kge_time_2)
    TextView tvKgeTime2;
    @BindView(R.id.iv_kge_userHead_2)
    RoundedImageView ivKgeUserHead2;
    @BindView(R.id.iv_play_state_2)
    ImageView ivPlayState2;
    @BindView(R.id.ll_kge_sex_age_3)
    LinearLayout llKgeSexAge3;
    @BindView(R.id.iv_kge_sex_3)
    ImageView ivKgeSex3;
    @BindView(R.id.tv_kge_name_3)
    TextView tvKgeName3;
    @BindView(R.id.iv_kge_right_3)
    ImageView ivKgeRight3;
    @BindView(R.id.tv_kge_time_3)
    TextView tvKgeTime3;
    @BindView(R.id.iv_kge_userHead_3)
    RoundedImageView ivKgeUserHead3;
    @BindView(R.id.iv_play_state_3)
    ImageView ivPlayState3;
    @BindView(R.id.iv_game_1)
    ImageView ivGame1;
    @BindView(R.id.iv_game_2)
    ImageView ivGame2;
    @BindView(R.id.iv_game_3)
    ImageView ivGame3;
    /**
     * Inflated in onCreateView with a null parent and returned as the fragment's view.
     */
    private View rootView4;

    /**
     * Message codes for the wedding loop. SWAP_WEDDING_HEAD runs the first fade, FRONT or BACK
     * follows 500 ms later, and SWAP_WEDDING_HEAD is queued again 2000 ms after that. Each half of
     * the crossfade therefore takes 2500 ms, and a full return to the first couple takes 5000 ms.
     */
    private static final int HANDLER_WHAT_SWAP_WEDDING_HEADS_FRONT = 11;
    private static final int HANDLER_WHAT_SWAP_WEDDING_HEADS_BACK = 22;
    private static final int HANDLER_WHAT_SWAP_WEDDING_HEAD = 333;


    /**
     * The game chain runs once for each initAnimations call. Icon 1 starts at once, icon 2 at 1300
     * ms through code 44, and icon 3 at 2600 ms through code 55.
     */
    private static final int HANDLER_WHAT_START_GAME_ANIMATION_1 = 44;
    private static final int HANDLER_WHAT_START_GAME_ANIMATION_2 = 55;

    @BindView(R.id.iv_king_border)
    ImageView ivKingBorder;
    /**
     * The bean drawn most recently, from cache or from the network. The audio stop and error
     * callbacks rebind the karaoke rows from it to restore each row's clip length.
     */
    private NewFindInfoBean newFindInfo;

    /**
     * usage: 婚礼大厅头像图片切换
     */
    private boolean headsSwapped = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Every message it handles touches views, so that thread must be the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Second half of the forward swap: runs headAnimatorA on head2 and headAnimatorB
                // on bottom2, then queues the next swap step so the loop continues.
                case HANDLER_WHAT_SWAP_WEDDING_HEADS_FRONT:
                    headAnimatorA.setTarget(ivMarryUserHead2);
                    headAnimatorB.setTarget(ivMarryUserHeadBottom2);
                    headAnimatorA.start();
                    headAnimatorB.start();
                    Message message333 = messageHandler.obtainMessage();
                    message333.what = HANDLER_WHAT_SWAP_WEDDING_HEAD;
                    messageHandler.sendMessageDelayed(message333, 2000);
                    break;
                // Mirror of the FRONT case with the targets reversed, used when headsSwapped had
                // been true.
                case HANDLER_WHAT_SWAP_WEDDING_HEADS_BACK:
                    headAnimatorA.setTarget(ivMarryUserHeadBottom2);
                    headAnimatorB.setTarget(ivMarryUserHead2);
                    headAnimatorA.start();
                    headAnimatorB.start();
                    Message message333_2 = messageHandler.obtainMessage();
                    message333_2.what = HANDLER_WHAT_SWAP_WEDDING_HEAD;
                    messageHandler.sendMessageDelayed(message333_2, 2000);
                    break;
                // swapWeddingHeads reads headsSwapped to pick a direction and then queues FRONT or
                // BACK, which closes the loop.
                case HANDLER_WHAT_SWAP_WEDDING_HEAD:
                    swapWeddingHeads();
                    break;
                // ivGame1 was started directly from initAnimations. This step starts the second
                // icon and queues the third 1300 ms later.
                case HANDLER_WHAT_START_GAME_ANIMATION_1:
                    ivGame2.startAnimation(gameAnimation2);
                    Message message55 = messageHandler.obtainMessage();
                    message55.what = HANDLER_WHAT_START_GAME_ANIMATION_2;
                    messageHandler.sendMessageDelayed(message55, 1300);
                    break;
                case HANDLER_WHAT_START_GAME_ANIMATION_2:
                    ivGame3.startAnimation(gameAnimation3);
                    break;

            }
        }
    };

    /**
     * Loaded once in initAnimations. setTarget is called before every start, so each AnimatorSet
     * instance is reused across both views of a pair.
     */
    private AnimatorSet headAnimatorA;
    private AnimatorSet headAnimatorB;
    private AnimatorSet swapAnimatorA;
    private AnimatorSet swapAnimatorB;
    private Animation gameAnimation1;
    private Animation gameAnimation2;
    private Animation gameAnimation3;
    /**
     * The clip toggled most recently. togglePlayback compares voicefile strings, not object
     * identity, to decide whether a tap is on the same clip, so an equal clip from a refreshed
     * bean counts as the same.
     */
    private KgeHot playingKge;
    /**
     * Player for the current clip. playAudio replaces it and onPause stops it.
     */
    private ALAudioPlayTask audioTask;
    /**
     * Set in togglePlayback when the tapped clip ends in state 2, meaning a new playback has to be
     * started.
     */
    private boolean playStarted;
    /**
     * The row (0 to 2) tapped last, or -1 for none. It decides which time label receives progress
     * text and which row shows the stop icon. showNewFindInfo resets it to -1.
     */
    private int selectedKgeIndex = -1;
    /**
     * The latest formatted progress text. It is cleared when a clip starts.
     */
    private String currentTimeText;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDownloadFinish(String s) {
        com.orhanobut.logger.Logger.d("---22--onDownloadFinish-------");
    }

    /**
     * EventBus calls this on the main thread because of the method name. The spinner is hidden
     * first so it stops on both success and failure.
     */
    public void onEventMainThread(GetNewFindInfoEvent event) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Code 0 counts as success. The bean is drawn as network data and then cached.
        if (event.code == 0) {
            showNewFindInfo(event.newFindInfoBean, true);

            // Serialized with fastjson under the same key that loadCachedInfo reads. The next view
            // creation can then draw this bean before its own request returns.
            ACache.get(App.ctx).put("save_new_find_2_info_data", JSON.toJSONString(event.newFindInfoBean));
        } else {
            // On any nonzero code the previous content stays on screen and only the server's
            // errorDesc is shown as a toast.
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    /**
     * Error and stop share the same reset. bindKgeHotList rewrites the three time labels with each
     * clip's full length, replacing the progress text. The current clip then returns to state 0
     * and all rows show the play icon.
     */
    @Override
    public void onMusicError() {
        com.orhanobut.logger.Logger.d("---22--onMusicError-------");
        bindKgeHotList(newFindInfo);
        setKgeAudioState(0);
        updatePlayIcons(0);
    }

    @Override
    public void onMusicPause() {
        com.orhanobut.logger.Logger.d("---22--onMusicPause-------");
    }

    @Override
    public void onMusicPlay() {
        com.orhanobut.logger.Logger.d("---22--onMusicPlay-------");
    }

    /**
     * Formats the reported time with ALTimeUtils and writes it only to the row in
     * selectedKgeIndex. With -1 (no row tapped since the last redraw), the text is kept in
     * currentTimeText but no label changes.
     */
    @Override
    public void onMusicProgressChanged(int miSecond) {
        com.orhanobut.logger.Logger.d("---22--onMusicProgressChanged-------" + miSecond);
        String formatNewFindAudioTime = ALTimeUtils.formatNewFindAudioTime(miSecond);
        currentTimeText = formatNewFindAudioTime;
        if (selectedKgeIndex == 0) {
            tvKgeTime1.setText(currentTimeText);
        } else if (selectedKgeIndex == 1) {
            tvKgeTime2.setText(currentTimeText);
        } else if (selectedKgeIndex == 2) {
            tvKgeTime3.setText(currentTimeText);
        }


    }

    /**
     * Same reset as onMusicError, so a clip that finishes leaves every row idle with its full
     * length shown.
     */
    @Override
    public void onMusicStop() {
        com.orhanobut.logger.Logger.d("---22--onMusicStop-------");
        bindKgeHotList(newFindInfo);
        setKgeAudioState(0);
        updatePlayIcons(0);
    }

    /**
     * Stops playback when the fragment leaves the foreground, so a clip does not keep playing
     * behind another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (audioTask != null) {
            audioTask.stop();
        }
    }

    @Override
    public void onPreDownload() {
        com.orhanobut.logger.Logger.d("---22--onPreDownload-------");
    }

    @Override
    public void onUpdateProcess(int i) {
        com.orhanobut.logger.Logger.d("---22--onUpdateProcess-------");
    }

    @Override
    public void onUpdateRequest() {

    }

    @Override
    public void setListener() {
    }

    /**
     * Must run after ButterKnife.bind, because it uses swipeRefreshLayout directly and the game
     * icons through initAnimations.
     */
    @Override
    public void init() {
        initAnimations();
        // When App.isSendDataEnable() is false, no request goes out and no event would arrive to
        // stop the spinner, so it is stopped here. Otherwise onEventMainThread stops it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!App.isSendDataEnable()) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            IQSender.getNewFindInfo();
        });
    }


    /**
     * Hides the host activity's title bar and uses this fragment's own title view, without a back
     * button.
     */
    @Override
    public void initUI() {
        mActivity.hideTitleBar();
        viewTitle.setTitleText("发现");
        viewTitle.setBackIsVisible(false);
        // When App.downLoadUrl equals this fixed marker string, the game tile is hidden. Any other
        // value, including null, shows it.
        if (TextUtils.equals("huaweidevice.com", App.downLoadUrl)) {
            rlGame.setVisibility(View.GONE);
        } else {
            rlGame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. Views bind before initUI and init use them. EventBus registers before
        // the request so the reply is not missed. Cached data is drawn before the network request
        // goes out.
        rootView4 = inflater.inflate(R.layout.fragment_new_find_2, null);
        // The host activity must be both a TitleBarActivity and a MainActivity, or these casts
        // throw ClassCastException.
        mActivity = (TitleBarActivity) getActivity();
        mainActivity = (MainActivity) getActivity();
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView4);
        initUI();
        init();
        loadCachedInfo();
        IQSender.getNewFindInfo();
        return rootView4;
    }

    /**
     * Passing null as the token drops every queued message and runnable of this handler, so no
     * animation step runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Queued animation steps are dropped before unbind, because they call setTarget and
     * startAnimation on bound views. Unregistering here pairs with the register in onCreateView,
     * so no event reaches a fragment without a view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messageHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Reads the JSON that onEventMainThread stored. An empty or missing entry draws nothing and
     * leaves the views at their layout defaults.
     */
    private void loadCachedInfo() {
        String string = ACache.get(App.ctx).getAsString("save_new_find_2_info_data");
        if (!TextUtils.isEmpty(string)) {
            NewFindInfoBean newFindInfoBean = JSON.parseObject(string, NewFindInfoBean.class);
            showNewFindInfo(newFindInfoBean, false);
        }
    }

    /**
     * The three game animations come from the same resource but are separate instances, so each
     * icon has its own Animation object and start time.
     */
    private void initAnimations() {
        headAnimatorA = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.new_find_heart_fade_out);
        headAnimatorB = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.new_find_heart_fade_in);
        swapAnimatorA = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.new_find_swap_heads_fade_out);
        swapAnimatorB = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.new_find_swap_heads_fade_in);
        gameAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.new_find_anim_top_right);
        gameAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.new_find_anim_top_right);
        gameAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.new_find_anim_top_right);
        // Posting, rather than calling directly, starts the first icon on a later pass of the main
        // loop, after view setup has finished.
        messageHandler.post(() -> {
            ivGame1.startAnimation(gameAnimation1);
            Message message44 = messageHandler.obtainMessage();
            message44.what = HANDLER_WHAT_START_GAME_ANIMATION_1;
            messageHandler.sendMessageDelayed(message44, 1300);
        });

    }

    /**
     * Does nothing before any clip has been tapped, since playingKge is still null.
     */
    private void setKgeAudioState(int audioState) {
        if (playingKge == null) {
            return;
        }
        playingKge.setAudioState(audioState);
    }

    /**
     * usage: 根据传入的 jid 打开个人K歌中心。先转换jid
     *
     * @param jid 传入的jid
     */
    private void openKgeHome(String jid) {
        Intent intent = new Intent(getActivity(), KgeHomeActivity.class);
        intent.putExtra("jid", StringUtils.addMk(jid));
        ((BaseActivity) getActivity()).startMyActivity(intent);
    }

    /**
     * usage: 显示后台发送的数据
     *
     * @param data     接口返回的数据
     * @param isFromNW 是否来自网络加载
     */
    private void showNewFindInfo(NewFindInfoBean data, boolean isFromNW) {
        // A null bean, for example cached JSON that parsed to null, leaves the screen unchanged.
        if (data == null) {
            return;
        }
        newFindInfo = data;
        // Reset because the row listeners are rebuilt below. Progress text then goes to no row
        // until one is tapped again.
        selectedKgeIndex = -1;
        /****************************名人堂****************************/
        ivKingHead.loadImage(data.getKingAvatar(), false, 100, NewFindFragment2.class.getSimpleName());
        ivQueenHead.loadImage(data.getQueenAvatar(), false, 100, NewFindFragment2.class.getSimpleName());
        tvKingNick.setText(data.getKingNick());
        tvQueenNick.setText(data.getQueenNick());
        // The medal hint is filled from getGap and getNextfam through a format string resource.
        tvMedalDifferNum.setText(getString(R.string.entertianment_message_new_find_fragment_tv_medal_differ_num, data.getGap(), data.getNextfam()));

        /***************************视频推荐*****************************/

        if (data.getTimeZoneList() != null) {
            // Each video tile is filled only when the list has an entry for it. With a single
            // entry, the second tile keeps whatever it showed before.
            if (data.getTimeZoneList().size() > 0) {
                TimeZoneBean timeZone1 = data.getTimeZoneList().get(0);
                ivShiguanquan1.loadImage(timeZone1.getPic(), false, -1, NewFindFragment2.class.getSimpleName());
                tvSgqTitle1.setText(timeZone1.getContent());
                tvSgqNick1.setText(timeZone1.getNick());
                tvSgqWatch1.setText(getString(R.string.entertianment_message_new_find_fragment_tv_sgq_watch_1, timeZone1.getView()));
                ivSgqHead1.loadImage(timeZone1.getAvatar(), false, 100, NewFindFragment2.class.getSimpleName());
                // The lambda captures the entry bound in this call, so a click opens that entry's
                // id through openChannelDetail.
                rl_sgq_1.setOnClickListener((v) -> {
                    openChannelDetail(timeZone1.getId());
                });
            }
            if (data.getTimeZoneList().size() > 1) {
                TimeZoneBean timeZone2 = data.getTimeZoneList().get(1);
                ivShiguanquan2.loadImage(timeZone2.getPic(), false, -1, NewFindFragment2.class.getSimpleName());
                tvSgqTitle2.setText(timeZone2.getContent());
                tvSgqNick2.setText(timeZone2.getNick());
                tvSgqWatch2.setText(getString(R.string.entertianment_message_new_find_fragment_tv_sgq_watch_1, timeZone2.getView()));
                ivSgqHead2.loadImage(timeZone2.getAvatar(), false, 100, NewFindFragment2.class.getSimpleName());
                rl_sgq_2.setOnClickListener((v) -> {
                    openChannelDetail(timeZone2.getId());
                });
            }
        }

        /***************************搜同屏***************************/

        ivNearbyHead.loadImage(data.getNearByAvatar(), false, -1, NewFindFragment2.class.getSimpleName());

        /***************************邂逅***************************/
        ivXiehouHead.loadImage(data.getMeetAvatar(), false, -1, NewFindFragment2.class.getSimpleName());
        // reset clears earlier pieces, so drawing the cached bean and then the network bean does
        // not append the text twice. With a count of 5 the label reads 有5人在邂逅, with the number in
        // the orange colour.
        tvXiehouNum.reset();
        tvXiehouNum.addPiece(new BabushkaText.Piece.Builder("有")
                .textColor(getResources().getColor(R.color.color_text_common)).build());
        tvXiehouNum.addPiece(new BabushkaText.Piece.Builder(data.getMeetCount())
                .textColor(getResources().getColor(R.color.main_orange)).build());
        tvXiehouNum.addPiece(new BabushkaText.Piece.Builder("人在邂逅")
                .textColor(getResources().getColor(R.color.color_text_common)).build());
        tvXiehouNum.display();


        /***************************K歌***************************/
        bindKgeHotList(data);
        /***************************婚礼***************************/
        if (data.getWeddingUserList() != null) {
            // Avatar paths from the bean are appended to App.getPicDownloadUrl(false) to form
            // image URLs. The first couple fills the front heads and the second couple fills the
            // bottom heads used by the crossfade.
            if (data.getWeddingUserList().size() > 0) {
                WeddingUserBean weddingUser1 = data.getWeddingUserList().get(0);
                App.displayImage(App.getPicDownloadUrl(false) + weddingUser1.getHusband(), ivMarryUserHead1);
                App.displayImage(App.getPicDownloadUrl(false) + weddingUser1.getWife(), ivMarryUserHead2);
            }
            if (data.getWeddingUserList().size() > 1) {
                WeddingUserBean weddingUser2 = data.getWeddingUserList().get(1);
                App.displayImage(App.getPicDownloadUrl(false) + weddingUser2.getHusband(), ivMarryUserHeadBottom1);
                App.displayImage(App.getPicDownloadUrl(false) + weddingUser2.getWife(), ivMarryUserHeadBottom2);
            }
        }
        // The going-count label is hidden for an empty or "0" value. A value such as "3" shows the
        // label with 3 inserted through the format resource.
        if (!(TextUtils.isEmpty(data.getWeddingNum()) || TextUtils.equals("0", data.getWeddingNum()))) {
            tvMarryGoingNum.setVisibility(View.VISIBLE);
            tvMarryGoingNum.setText(getString(R.string.entertianment_message_new_find_fragment_tv_marry_going_num, data.getWeddingNum()));
        } else {
            tvMarryGoingNum.setVisibility(View.GONE);
        }
        /***************************结义***************************/
        if (data.getJieBaiInfoList() != null) {
            if (data.getJieBaiInfoList().size() > 0) {
                JieBaiInfoBean jieBaiInfo1 = data.getJieBaiInfoList().get(0);
                App.displayImage(App.getPicDownloadUrl(false) + jieBaiInfo1.getAvatar(), ivJieyiUserHead1);
            }
            if (data.getJieBaiInfoList().size() > 1) {
                JieBaiInfoBean jieBaiInfo2 = data.getJieBaiInfoList().get(1);
                App.displayImage(App.getPicDownloadUrl(false) + jieBaiInfo2.getAvatar(), ivJieyiUserHead2);
            }
        }
        // Same rule as the wedding count: empty or "0" hides the label, and any other string is
        // shown through its format resource.
        if (!(TextUtils.isEmpty(data.getJiebaiNum()) || TextUtils.equals("0", data.getJiebaiNum()))) {
            tvJieyiGoingNum.setVisibility(View.VISIBLE);
            tvJieyiGoingNum.setText(getString(R.string.entertianment_message_new_find_fragment_tv_jieyi_going_num, data.getJiebaiNum()));
        } else {
            tvJieyiGoingNum.setVisibility(View.GONE);
        }


        /***************************师门***************************/

        App.displayImage(App.getPicDownloadUrl(false) + App.myVcard.getSmall_avatar(), ivMasterUserHead1);
        // The left master head always shows the current user's own small avatar from App.myVcard.
        // Only this right head comes from the bean.
        App.displayImage(App.getPicDownloadUrl(false) + data.getMasterAvatar(), ivMasterUserHead2);


        // Pending swap messages are removed before one fresh SWAP_WEDDING_HEAD is sent. Redrawing
        // twice, once from cache and once from the network, therefore keeps a single loop running
        // instead of two interleaved ones. headsSwapped is not reset, so the loop continues in its
        // current direction.
        if (messageHandler != null) {
            messageHandler.removeMessages(HANDLER_WHAT_SWAP_WEDDING_HEADS_FRONT);
            messageHandler.removeMessages(HANDLER_WHAT_SWAP_WEDDING_HEADS_BACK);
            messageHandler.removeMessages(HANDLER_WHAT_SWAP_WEDDING_HEAD);
        }
        messageHandler.sendEmptyMessage(HANDLER_WHAT_SWAP_WEDDING_HEAD);

    }

    /**
     * Alternates direction using headsSwapped. When false, it runs the swap animators on head1 and
     * bottom1 and queues FRONT. When true, it runs them with the targets reversed and queues BACK.
     * Each branch flips the flag, so successive calls alternate.
     */
    private void swapWeddingHeads() {
        if (!headsSwapped) {
            swapAnimatorA.setTarget(ivMarryUserHead1);
            swapAnimatorB.setTarget(ivMarryUserHeadBottom1);
            swapAnimatorA.start();
            swapAnimatorB.start();

            Message message = messageHandler.obtainMessage();
            message.what = HANDLER_WHAT_SWAP_WEDDING_HEADS_FRONT;
            messageHandler.sendMessageDelayed(message, 500);

            headsSwapped = true;
        } else {
            swapAnimatorA.setTarget(ivMarryUserHeadBottom1);
            swapAnimatorB.setTarget(ivMarryUserHead1);
            swapAnimatorA.start();
            swapAnimatorB.start();

            Message message = messageHandler.obtainMessage();
            message.what = HANDLER_WHAT_SWAP_WEDDING_HEADS_BACK;
            messageHandler.sendMessageDelayed(message, 500);

            headsSwapped = false;
        }
    }

    /**
     * An empty URL changes nothing. Otherwise, a task that is playing is stopped before being
     * replaced, and the new task gets the bare file id and App.AUDIO_PATH. togglePlayback sets the
     * callback and calls Play afterwards.
     */
    private void playAudio(String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            if (audioTask != null && audioTask.isPlaying()) {
                audioTask.stop();
                audioTask = null;
            }
            audioTask = new ALAudioPlayTask(getActivity(), App.getBareFileId(fileUrl), App.AUDIO_PATH, this);
            audioTask.setCountDownRequest(true);
        }
    }

    /**
     * Each case that counts a visit reads the int stored under its own key in App.settings, adds
     * one and commits synchronously before navigating. Cases that set intent have it started at
     * the end. The wedding case starts its screen itself, and the nearby case can return early, so
     * neither starts anything below.
     */
    @OnClick({R.id.ll_mingrentang, R.id.ll_medal, R.id.rl_game, 2131299638, R.id.ll_kg_layout, R.id.rl_nearby_layout, R.id.ll_xiehou_layout,
            R.id.rl_marry_layout, R.id.rl_jieyi_layout, R.id.rl_master_layout, R.id.rl_activity_layout, R.id.ll_h5_live})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            /****************************名人堂****************************/
            case R.id.ll_mingrentang:
                App.settings.edit().putInt("class_fame_hall", App.settings.getInt("class_fame_hall", 0) + 1).commit();
                intent = new Intent(getActivity(), HallOfFameActivity.class);
                intent.putExtra("isGotoMingWang", true);
                break;
            case R.id.ll_medal:
                App.settings.edit().putInt("class_honors_hall", App.settings.getInt("class_honors_hall", 0) + 1).commit();
                intent = new Intent(getActivity(), MedalActivity.class);
                intent.putExtra("user", App.myVcard);
                break;
            case R.id.rl_game: {
                // An empty mobile domain from App.serverInfo falls back to
                // VersionConfig.DEFAULT_MOBILE_DOMAIN, and the game page path is appended to it.
                String mobiledomain = App.serverInfo.getMobiledomain();
                if (TextUtils.isEmpty(mobiledomain)) {
                    mobiledomain = VersionConfig.DEFAULT_MOBILE_DOMAIN;
                }
                WebPageConfig configNewFind = new WebPageConfig();
                configNewFind.setTitle(null);
                configNewFind.setUrl(mobiledomain + VersionConfig.GOTO_NEW_FIND_GAME);
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("config", configNewFind);
                break;
            }
            case R.id.unlabeled_click:
                // If anything throws before the intent is created, intent stays null and the click
                // opens nothing.
                try {
                    String mobiledomain = App.serverInfo.getMobiledomain();
                    if (TextUtils.isEmpty(mobiledomain)) {
                        mobiledomain = VersionConfig.DEFAULT_MOBILE_DOMAIN;
                    }
                    App.settings.edit().putInt("class_heart_channel", App.settings.getInt("class_heart_channel", 0) + 1).commit();
                    WebPageConfig configChannel = new WebPageConfig();
                    configChannel.setTitle(null);
                    configChannel.setUrl(mobiledomain + VersionConfig.GOTO_HEART_CHANNEL_URL_POSTFIX);
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("config", configChannel);
                    intent.putExtra("FromShowChannel", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            /***************************K歌***************************/
            case R.id.ll_kg_layout:
                App.settings.edit().putInt("class_dm_kge", App.settings.getInt("class_dm_kge", 0) + 1).commit();
                intent = new Intent(getActivity(), KgeMainActivity.class);
                break;
            /***************************搜同屏***************************/
            case R.id.rl_nearby_layout:
                // Two checks apply: the GPS module must be on and the show-distance setting must
                // be enabled. If either check fails, a dialog asks the user to change it and the
                // click returns without counting or opening anything.
                if (!ALGpsManager.getInstance((BaseActivity) getActivity()).isGPSModuleEnable()) {
                    DialogUtils.newInstance().showEnableSystemGpsModuleDialog((BaseActivity) getActivity());
                    return;
                }
                if (App.sysSettings.isShowDistance()) {
                    App.settings.edit().putInt("class_near", App.settings.getInt("class_near", 0) + 1).commit();
                    intent = new Intent(mActivity, NewLookActivity.class);
                    intent.putExtra("type", "near");
                } else {
                    DialogUtils.newInstance().showEnableShowDistance((BaseActivity) getActivity());
                    return;
                }
                break;
            /***************************邂逅***************************/
            case R.id.ll_xiehou_layout:
                App.settings.edit().putInt("class_meet", App.settings.getInt("class_meet", 0) + 1).commit();
                intent = new Intent(getActivity(), XieHouActivity.class);
                break;
            /***************************婚礼***************************/
            case R.id.rl_marry_layout:
                App.settings.edit().putInt("class_arriage_hall", App.settings.getInt("class_arriage_hall", 0) + 1).commit();
                // Uses the activity's own start helper, so intent stays null and nothing more is
                // started at the end.
                NewWeddingHallActivity.start(getActivity());
                break;
            /***************************结义***************************/
            case R.id.rl_jieyi_layout:
                App.settings.edit().putInt("class_sworn", App.settings.getInt("class_sworn", 0) + 1).commit();
                intent = new Intent(getActivity(), TaoYuanJieYiActivity.class);
                break;
            /***************************师门***************************/
            case R.id.rl_master_layout:
                App.settings.edit().putInt("class_dm_shimen", App.settings.getInt("class_dm_shimen", 0) + 1).commit();
                intent = new Intent(getActivity(), MasterAndApprenticeActivity.class);
                break;
            case R.id.rl_activity_layout:
                App.settings.edit().putInt("class_actcenter", App.settings.getInt("class_actcenter", 0) + 1).commit();
                intent = new Intent(getActivity(), ActiveCenterActivity.class);
                break;
            case R.id.ll_h5_live:
                intent = new Intent(getActivity(), DmLiveWebViewActivity.class);
                intent.putExtra("FromShowDmLive", true);
                break;
        }
        if (intent != null) {
            startMyActivity(intent);
        }
    }

    /**
     * Only state 2 with a selected row from 0 to 2 shows the stop image, and only on that row.
     * States 0, 1 and 3, or state 2 with no selected row, show the play image on all three rows.
     * Any other state value leaves the icons unchanged.
     */
    private void updatePlayIcons(int audioState) {
        switch (audioState) {
            case 0:
                ivPlayState1.setImageResource(R.drawable.new_find_mssg_but);
                ivPlayState2.setImageResource(R.drawable.new_find_mssg_but);
                ivPlayState3.setImageResource(R.drawable.new_find_mssg_but);
                break;
            case 1:
                ivPlayState1.setImageResource(R.drawable.new_find_mssg_but);
                ivPlayState2.setImageResource(R.drawable.new_find_mssg_but);
                ivPlayState3.setImageResource(R.drawable.new_find_mssg_but);
                break;
            case 2:
                // only the selected song shows the stop icon while playing
                if (selectedKgeIndex == 0) {
                    ivPlayState1.setImageResource(R.drawable.new_find_mssg_stop);
                    ivPlayState2.setImageResource(R.drawable.new_find_mssg_but);
                    ivPlayState3.setImageResource(R.drawable.new_find_mssg_but);
                } else if (selectedKgeIndex == 1) {
                    ivPlayState1.setImageResource(R.drawable.new_find_mssg_but);
                    ivPlayState2.setImageResource(R.drawable.new_find_mssg_stop);
                    ivPlayState3.setImageResource(R.drawable.new_find_mssg_but);
                } else if (selectedKgeIndex == 2) {
                    ivPlayState1.setImageResource(R.drawable.new_find_mssg_but);
                    ivPlayState2.setImageResource(R.drawable.new_find_mssg_but);
                    ivPlayState3.setImageResource(R.drawable.new_find_mssg_stop);
                } else {
                    ivPlayState1.setImageResource(R.drawable.new_find_mssg_but);
                    ivPlayState2.setImageResource(R.drawable.new_find_mssg_but);
                    ivPlayState3.setImageResource(R.drawable.new_find_mssg_but);
                }
                break;
            case 3:
                ivPlayState1.setImageResource(R.drawable.new_find_mssg_but);
                ivPlayState2.setImageResource(R.drawable.new_find_mssg_but);
                ivPlayState3.setImageResource(R.drawable.new_find_mssg_but);

                break;
        }
    }

    /**
     * The entry id is appended directly to the detail path, forming domain + postfix + id. Unlike
     * onViewClicked, this calls startActivity rather than startMyActivity and counts no visit.
     */
    private void openChannelDetail(String id) {
        String mobiledomain = App.serverInfo.getMobiledomain();
        if (TextUtils.isEmpty(mobiledomain)) {
            mobiledomain = VersionConfig.DEFAULT_MOBILE_DOMAIN;
        }
        WebPageConfig configChannel = new WebPageConfig();
        configChannel.setTitle(null);
        configChannel.setUrl(mobiledomain + VersionConfig.GOTO_HEART_CHANNEL_DETAIL_URL_POSTFIX + id);
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("config", configChannel);
        intent.putExtra("FromShowChannel", true);
        startActivity(intent);
    }

    @Override
    public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {

    }

    /**
     * Fills up to three rows from the first three list entries, and rows without an entry keep
     * their earlier content. The time labels show each clip's full length from voicelen, with 0
     * passed to NumericUtils.parseLong as the fallback. Any sex other than "female", including
     * null, gets the male icon and background.
     */
    private void bindKgeHotList(NewFindInfoBean data) {
        if (data.getKgeHotList() != null) {
            if (data.getKgeHotList().size() > 0) {
                KgeHot hot1 = data.getKgeHotList().get(0);
                tvKgeName1.setText(hot1.nick);
                if ("female".equals(hot1.sex)) {
                    ivKgeSex1.setImageResource(R.drawable.tab_icon_lady);
                    llKgeSexAge1.setBackgroundResource(R.drawable.bg_new_find_main_lady_age);
                } else {
                    ivKgeSex1.setImageResource(R.drawable.tab_icon_man);
                    llKgeSexAge1.setBackgroundResource(R.drawable.bg_new_find_main_man_age);
                }
                App.displayImage(App.getPicDownloadUrl(false) + hot1.avatar, ivKgeUserHead1);
                tvKgeTime1.setText(ALTimeUtils.formatNewFindAudioTime(NumericUtils.parseLong(hot1.voicelen, 0)));
                // The head tap sets selectedKgeIndex before togglePlayback, so progress text and
                // the stop icon go to this row.
                rlKgHead1.setOnClickListener((v) -> {
                    selectedKgeIndex = 0;
                    togglePlayback(hot1);
                });
                rlKge1.setOnClickListener((v) -> {
                    openKgeHome(hot1.username);
                });
            }
            if (data.getKgeHotList().size() > 1) {
                KgeHot hot2 = data.getKgeHotList().get(1);
                tvKgeName2.setText(hot2.nick);
                if ("female".equals(hot2.sex)) {
                    ivKgeSex2.setImageResource(R.drawable.tab_icon_lady);
                    llKgeSexAge2.setBackgroundResource(R.drawable.bg_new_find_main_lady_age);
                } else {
                    ivKgeSex2.setImageResource(R.drawable.tab_icon_man);
                    llKgeSexAge2.setBackgroundResource(R.drawable.bg_new_find_main_man_age);
                }
                App.displayImage(App.getPicDownloadUrl(false) + hot2.avatar, ivKgeUserHead2);
                tvKgeTime2.setText(ALTimeUtils.formatNewFindAudioTime(NumericUtils.parseLong(hot2.voicelen, 0)));
                rlKgHead2.setOnClickListener((v) -> {
                    selectedKgeIndex = 1;
                    togglePlayback(hot2);
                });
                rlKge2.setOnClickListener((v) -> {
                    openKgeHome(hot2.username);
                });
            }
            if (data.getKgeHotList().size() > 2) {
                KgeHot hot3 = data.getKgeHotList().get(2);
                tvKgeName3.setText(hot3.nick);
                if ("female".equals(hot3.sex)) {
                    ivKgeSex3.setImageResource(R.drawable.tab_icon_lady);
                    llKgeSexAge3.setBackgroundResource(R.drawable.bg_new_find_main_lady_age);
                } else {
                    ivKgeSex3.setImageResource(R.drawable.tab_icon_man);
                    llKgeSexAge3.setBackgroundResource(R.drawable.bg_new_find_main_man_age);
                }
                App.displayImage(App.getPicDownloadUrl(false) + hot3.avatar, ivKgeUserHead3);
                tvKgeTime3.setText(ALTimeUtils.formatNewFindAudioTime(NumericUtils.parseLong(hot3.voicelen, 0)));
                rlKgHead3.setOnClickListener((v) -> {
                    selectedKgeIndex = 2;
                    togglePlayback(hot3);
                });
                rlKge3.setOnClickListener((v) -> {
                    openKgeHome(hot3.username);
                });
            }
        }
    }

    /**
     * For the same clip (equal voicefile): state 0 goes to 2 and playback starts, state 1 stops
     * and goes to 0, state 2 pauses and goes to 3, and state 3 resumes and goes to 2. The pause
     * and resume cases return early without creating a new task. A different clip stops the
     * current task, resets the old clip to 0 and starts the new one. With no previous clip, the
     * tapped one starts.
     */
    private void togglePlayback(KgeHot hot) {
        if (hot == null) return;
        if (playingKge != null) {
            if (hot.voicefile.equals(playingKge.voicefile)) {
                int state = playingKge.getAudioState();
                switch (state) {
                    case 0:
                        hot.setAudioState(2);
                        break;
                    case 1:
                        if (audioTask != null) {
                            audioTask.stop();
                        }
                        hot.setAudioState(0);
                        break;
                    case 2:
                        if (audioTask != null) {
                            audioTask.pause();
                        }
                        hot.setAudioState(3);
                        playingKge = hot;
                        updatePlayIcons(hot.getAudioState());
                        return;
                    case 3:
                        if (audioTask != null) {
                            audioTask.resume();
                        }
                        hot.setAudioState(2);
                        playingKge = hot;
                        updatePlayIcons(hot.getAudioState());
                        return;
                }
            } else {
                if (audioTask != null) {
                    audioTask.stop();
                }
                playingKge.setAudioState(0);
                hot.setAudioState(2);
            }
        } else {
            // setPlaying flips a separate flag on the clip. The logic in this file reads only
            // getAudioState.
            hot.setPlaying(!hot.isPlaying());
            hot.setAudioState(2);
        }
        // Example: a first tap on row 0 sets state 2, shows the stop icon on row 0 and starts
        // playback. A second tap pauses it (state 3, play icons everywhere), and a third tap
        // resumes it (state 2 again).
        playStarted = false;
        if (hot.getAudioState() == 2) {
            currentTimeText = "";
            playStarted = true;
        }
        updatePlayIcons(hot.getAudioState());
        // Recorded before playback starts, so the stop and error callbacks reset this clip.
        playingKge = hot;
        if (playStarted && TextUtils.isEmpty(hot.voicefile)) {
            // A clip without a voice file has nothing to play, so it returns to idle.
            hot.setAudioState(0);
            updatePlayIcons(hot.getAudioState());
        } else if (playStarted) {
            // playAudio replaces audioTask, then this fragment is set as its callback and Play
            // starts the clip.
            playAudio(hot.voicefile);
            audioTask.setAudioPlayCallback(this);
            audioTask.Play();
            // When App.isRingModeEnable is false, a toast shows the dlg_no_voice string, but
            // playback still goes ahead.
            if (!App.isRingModeEnable) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.dlg_no_voice));
            }
        }
    }
}
