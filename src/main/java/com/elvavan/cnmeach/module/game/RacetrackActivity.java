/*
 * Drives a three-horse betting race screen from XMPP replies: requestMatchState asks for the
 * match, handleHorseMatchStateChanged stores the HorseMatchInfo, and refreshMatchUi and
 * updateMainView turn its state into the betting, racing or result panel. While betting, a
 * 10-second loop re-requests the state to refresh odds, and a horse tap opens a stake dialog that
 * requestStakeIn sends and handleHorseMatchTakeStakenResult answers. Once running, beginRace plays
 * a countdown and lane animations timed from the remaining seconds, and then finishRunnable marks
 * the match completed. Two more tabs page through the player's records and the ranking 20 rows at
 * a time, and a shared Handler carries the delayed steps.
 */
package com.elvavan.cnmeach.module.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.horse.adapter.HorseRankAdapter;
import com.caltenor.horse.adapter.MyHorseRecordAdapter;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PaoMaCountDownTimer;
import com.elvavan.cnmeach.common.util.alutils.AlViewClickManager;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.dalrira.Horse;
import net.dalrira.HorseMatchInfo;
import net.dalrira.HorseMatchStakeinResult;
import net.dalrira.HorseMatchState;
import net.dalrira.HorseRankDetail;
import net.dalrira.HorseStatus;
import net.dalrira.MyHorseMatchRecord;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.RaceResult;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;

@SuppressWarnings({"ResultOfMethodCallIgnored", "WeakerAccess", "FieldCanBeLocal"})
public class RacetrackActivity extends TitleBarActivity {
    {
        new RaceResult();
    }

    // The state the panels were last drawn for. refreshMatchUi checks the previous value against
    // STATE_RUNNING before copying matchInfo's state into it, and updateMainView picks the panel
    // from it.
    private HorseMatchState matchState = HorseMatchState.STATE_BETTING;
    // The outcome shown by updateResultView, set in refreshMatchUi's completed branch. It is no
    // bet when myhorse is -1, and otherwise win or lost according to isWined.
    private GameResult gameResult = GameResult.GAME_NO_BET;
    private RelativeLayout animationLayer;
    private ImageView horse1Anim;
    private ImageView horse2Anim;
    private TextView horse1Payout;
    private TextView horse2Payout;
    private TextView horse3Payout;
    private ImageView horse3Anim;
    private Button rankMoreButton;
    private RelativeLayout rankFooterLayout;
    private TextView rankFooterText;
    private View rankFooterView;
    private TextView rankTitle;
    private HorseRankAdapter rankAdapter;
    private MyHorseRecordAdapter recordAdapter;
    private Button recordMoreButton;
    private RelativeLayout recordFooterLayout;
    private TextView recordFooterText;
    private View recordFooterView;
    // The latest match snapshot. It is replaced whole on each successful state reply and patched
    // locally after a stake succeeds or rebet is tapped, and it stays null until the first
    // successful reply.
    private HorseMatchInfo matchInfo;
    // True from the moment a stake is sent until any stake reply arrives or the connection is
    // lost. While it is true,
    // showStakeDialog does nothing, so only one stake can be waiting at a time.
    private boolean stakeInProgress = false;
    private LinearLayout trackContainer;
    private ImageView trackImage;
    private ImageView horse1Lane;
    private ImageView horse2Lane;
    private ImageView horse3Lane;
    private FrameLayout horse1Track;
    private FrameLayout horse2Track;
    private FrameLayout horse3Track;
    private TextView stakeText;
    private TextView horse1Users;
    private TextView horse2Users;
    private TextView horse3Users;
    private ImageView horse1Marker;
    private ImageView horse2Marker;
    private ImageView horse3Marker;

    // The marker view id for the horse picked in chooseHorse. handleHorseMatchTakeStakenResult
    // highlights that view when the stake succeeds, and the value is zero until a horse is picked.
    private int pendingHorseId = 0;
    // These three values are the same ids updateMainView uses to find horse1Marker to
    // horse3Marker, so setBackgroundRes can reach the marker views by id alone.
    private int horse1MarkerId = 2131301678;
    private int horse2MarkerId = 2131301679;
    private int horse3MarkerId = 2131301680;
    private ImageView horse1Spin;
    private ImageView horse2Spin;
    private ImageView horse3Spin;
    private TextView horse1WinCount;
    private TextView horse2WinCount;
    private TextView horse3WinCount;
    private TextView nextMatchTime;
    private TextView yuanbaoText;
    private HorseMatchStakeinResult stakeResult;
    // The horse number as text, "1" to "3", sent with the stake. chooseHorse leaves it unchanged
    // for a button id it does not know.
    private String selectedHorseNo = "";
    private Dialog stakeDialog;
    private EditText stakeInput;
    private TextView resultText;
    private TextView resultTimeText;
    private ImageView resultBadge;
    private View horse1ResultBg;
    private View horse2ResultBg;
    private View horse3ResultBg;
    private View rebetView;
    // Set on the first successful state reply so the subscription is requested once.
    // handleXmppConnectionLost clears it so the next reply after a reconnect subscribes again.
    private boolean subscribed = false;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> horseIconResIds = new HashMap<>();
    // Stake limits used by the dialog hint, the input clamp and submitStake, and replaced by the
    // server's values in handleGetHorseMatchStatus. With the defaults, 99 is refused and 100000 is
    // the largest accepted stake.
    private int minStake = 100;
    private int maxStake = 100000;
    private ImageView resultHorse1Icon;
    private ImageView resultHorse2Icon;
    private ImageView resultHorse3Icon;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    // Rows per request for both the record list and the rank list. The offset sent with it is the
    // number of rows already loaded.
    private final String pageSize = "20";

    @Override
    public void finish() {
        super.finish();
        unsubscribeMatchState();
        cancelRace();
        stopResultAnimations();
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        cancelRace();
        stopResultAnimations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(RacetrackActivity.this, RacetrackActivity.class.getSimpleName());
        initHorseIcons();
        initLists();
        setupView(null);
        initAdapters();
        initLastIntentData();
        requestMatchState();  //开始从服务器请求比赛信息
    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message on handler drops pending countdown frames, the
        // finish step, the odds loop and delayed animation starts, so none of them touch views
        // after destruction.
        super.onDestroy();
        PaoMaCountDownTimer.stopTimer();
        cancelRace();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setupView(View view) {
        // Sets the layout, gives one view the shared click listener (clickListener maps that id to
        // finish) and builds the tabs. initTabs has to come after setContentView because it looks
        // up the tab bar by id.
        super.setupView(view);
        App.registerActivity(this, RacetrackActivity.class.getSimpleName());
        setContentView(2131428194);
        setViewOnclickListener(2131297076, clickListener);
        initTabs();
    }

    // Frame counter for the pre-race countdown. stopRaceAnimations resets it to 0, so each
    // countdown starts from the first frame.
    private int flashFrame;

    private Runnable flashFrameRunnable = new Runnable() {
        // Advances one frame per second. Calls 1 to 3 swap the countdown picture and schedule the
        // next tick, and the fourth call hides the countdown and starts the race. Because
        // beginRace first posts this with a 1000 ms delay, the horses start about 4 seconds after
        // beginRace.
        @Override
        public void run() {
            flashFrame++;
            switch (flashFrame) {
                case 0:
                    break;
                case 1:
                    countdownImage.setBackgroundResource(2131232977);
                    handler.postDelayed(this, 1000);
                    break;
                case 2:
                    countdownImage.setBackgroundResource(2131232967);
                    handler.postDelayed(this, 1000);
                    break;
                case 3:
                    countdownImage.setBackgroundResource(2131233020);
                    handler.postDelayed(this, 1000);
                    break;
                default:
                    countdownImage.setVisibility(View.GONE);
                    runRaceAnimation();
                    break;
            }
        }
    };

    private Runnable showFlashRunnable = new Runnable() {

        @Override
        public void run() {
            flashImage = new ImageView(App.ctx);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flashImage.setBackgroundResource(2131234677);
            flashImage.setVisibility(View.GONE);
            flashImage.setLayoutParams(params);
            if (animationLayer != null) {
                animationLayer.addView(flashImage);
            }
            startOneTimesAnimation(flashImage, createFlashAnimation());
        }
    };
    private ImageView countdownImage;
    private ImageView flashImage;

    // Called from updateMainView whenever the running panel is shown. The guards in beginRace make
    // repeated calls return early while racing is true.
    private void resumeRace() {
        beginRace();
    }

    // Adds a full-size static overlay image above the track. It stays until clearAnimationLayer or
    // resetAnimationLayer removes every child of the layer.
    private void addFlashView() {
        ImageView flashImage = new ImageView(App.ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flashImage.setBackgroundResource(2131234677);
        flashImage.setLayoutParams(params);
        if (animationLayer != null) {
            animationLayer.addView(flashImage);
        }
    }

    // Starts the running frames for all three horses, then schedules each lane's slide from the
    // server's remaining seconds, in the finishing order given by getFirstId, getSecondId and
    // getThirdId. A place id outside 1 to 3 starts no slide. Afterwards the track strip is hidden
    // and slid out at gunTime, the overlay is rebuilt, and finishRunnable is posted gunTime plus
    // 800 ms later to show the result.
    private void runRaceAnimation() {
        startBackgroundAnimation(horse1Anim);
        startBackgroundAnimation(horse2Anim);
        startBackgroundAnimation(horse3Anim);
        // The remaining seconds are truncated to a whole number. Because totalSec is a long,
        // totalSec / 2 and totalSec * 2 / 3 below are integer divisions done before widening to
        // float.
        long totalSec = (int) matchInfo.getLefttime();
        float rank1;
        float rank2;
        float rank3 = totalSec;
        int gunTime;
        // Short races use plain slides whose lengths are the finishing times. With 4 seconds left:
        // rank1 = 2 and rank2 = 8 / 3 = 2, which is not above rank1, so rank2 becomes 3 and rank3
        // becomes 4. The winner slides for 2 s and the others for 3 s and 4 s, and gunTime is
        // (int) (3 * 2 / 4) * 1000 = 1000 ms.
        if (totalSec <= 5) {
            rank1 = totalSec / 2;
            rank2 = totalSec * 2 / 3;
            if (rank1 <= rank2) {
                rank2 += 1.0f;
                rank3 = rank2 + 1.0f;
            }
            // A lefttime of 0 or 1 makes rank1 zero, which would give a zero-length slide, so 0.5
            // s is used instead.
            float time1 = Math.abs(rank1 == 0.0f ? 0.5f : rank1);
            float time2 = Math.abs(rank2);
            float time3 = Math.abs(rank3);
            // The cast applies before the multiply, so the time is truncated to whole seconds: 1.5
            // becomes 1 and then 1000 ms.
            gunTime = (int) (3.0f * time1 / 4.0f) * 1000;
            int firstId = matchInfo.getFirstId();
            switch (firstId) {
                case 1:
                    runHorseAnimation(horse1Track, time1);
                    break;
                case 2:
                    runHorseAnimation(horse2Track, time1);
                    break;
                case 3:
                    runHorseAnimation(horse3Track, time1);
                    break;
            }
            int secondId = matchInfo.getSecondId();
            switch (secondId) {
                case 1:
                    runHorseAnimation(horse1Track, time2);
                    break;
                case 2:
                    runHorseAnimation(horse2Track, time2);
                    break;
                case 3:
                    runHorseAnimation(horse3Track, time2);
                    break;
            }
            int thirdId = matchInfo.getThirdId();
            switch (thirdId) {
                case 1:
                    runHorseAnimation(horse1Track, time3);
                    break;
                case 2:
                    runHorseAnimation(horse2Track, time3);
                    break;
                case 3:
                    runHorseAnimation(horse3Track, time3);
                    break;
            }
        } else {
            // Longer races use the shaking start of createHorseRunAnimation. With 30 seconds left:
            // rank1 = 15, rank2 = 20, rank3 = 30 and startBase = 45, so time1 = 45 / 5 * 1000 =
            // 9000 ms and gunTime = 15000 ms. The winner's run then lasts 16 s and begins 8000 ms
            // into its animation.
            rank1 = totalSec / 2;
            rank2 = totalSec * 2 / 3;
            float startBase = 3.0f * rank1;
            long time1 = (long) (startBase / 5.0f * 1000.0f);
            gunTime = (int) rank1 * 1000;
            int firstId = matchInfo.getFirstId();
            switch (firstId) {
                case 1:
                    createHorseRunAnimation(horse1Track, rank1 + 1.0f, time1 - 1000);
                    break;
                case 2:
                    createHorseRunAnimation(horse2Track, rank1 + 1.0f, time1 - 1000);
                    break;
                case 3:
                    createHorseRunAnimation(horse3Track, rank1 + 1.0f, time1 - 1000);
                    break;
            }
            // Later places start from time1 plus the raw differences of the second values. With
            // the example above, delayTime2 = (long) (9000 + 20 - 11.25) = 9008 ms and delayTime3
            // = 9008 + 10 = 9018 ms.
            long delayTime2 = (long) (time1 + (rank2 - startBase / 4.0f));
            int secondId = matchInfo.getSecondId();
            switch (secondId) {
                case 1:
                    createHorseRunAnimation(horse1Track, rank2, delayTime2);
                    break;
                case 2:
                    createHorseRunAnimation(horse2Track, rank2, delayTime2);
                    break;
                case 3:
                    createHorseRunAnimation(horse3Track, rank2, delayTime2);
                    break;
            }
            long delayTime3 = (long) (delayTime2 + (rank3 - rank2));
            int thirdId = matchInfo.getThirdId();
            switch (thirdId) {
                case 1:
                    createHorseRunAnimation(horse1Track, rank3, delayTime3);
                    break;
                case 2:
                    createHorseRunAnimation(horse2Track, rank3, delayTime3);
                    break;
                case 3:
                    createHorseRunAnimation(horse3Track, rank3, delayTime3);
                    break;
            }
        }
        // The strip stays hidden until startTrackAnimationDelay shows it at gunTime and slides it
        // out of view over 500 ms.
        goneView(trackContainer);
        startTrackAnimationDelay(gunTime);
        resetAnimationLayer();
        // stopRaceAnimations and cancelRace remove this callback if the race is stopped before it
        // fires.
        handler.postDelayed(finishRunnable, gunTime + 800);
    }

    // Starts the race view only when no race is playing, a match is known and its state is
    // STATE_RUNNING; each failed guard logs and returns. It outlines every lane, marks the
    // player's lane when myhorse is 1 to 3, closes any open stake dialog, clears what is left of
    // an earlier race, and shows the three horses and an overlay. It then either plays the
    // countdown or runs the race at once.
    private void beginRace() {
        if (isRacing()) {
            ALlog.d("已经开始跑了");
            return;
        }
        if (matchInfo == null) {
            ALlog.d("还木有比赛信息");
            return;
        }
        if (matchInfo.getMatchState() != HorseMatchState.STATE_RUNNING) {
            ALlog.d("比赛都没开始跑 ！当前状态为 " + matchInfo.getMatchState());
            return;
        }
        // Set before any animation starts, so a second call through resumeRace returns early.
        // finishRunnable clears it.
        setRaceRunning(true);
        ALlog.d(matchInfo.getLefttime() + " 后比赛结束");
        horse1Lane.setBackgroundResource(2131233018);
        horse2Lane.setBackgroundResource(2131233018);
        horse3Lane.setBackgroundResource(2131233018);
        if (matchInfo.getMyhorse() != -1) {
            switch (matchInfo.getMyhorse()) {
                case 1:
                    horse1Lane.setBackgroundResource(2131233017);
                    break;
                case 2:
                    horse2Lane.setBackgroundResource(2131233017);
                    break;
                case 3:
                    horse3Lane.setBackgroundResource(2131233017);
                    break;
            }
        }
        if (stakeDialog != null) {
            stakeDialog.dismiss();
        }
        // stopRaceAnimations casts each horse background to AnimationDrawable and can throw, so a
        // failure here is logged and the start continues.
        try {
            stopRaceAnimations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        goneView(trackContainer);
        // 这里跑步动画
        showView(horse1Track);
        showView(horse2Track);
        showView(horse3Track);

        addFlashView();
        countdownImage.setBackgroundResource(2131232987);
        // 剩余时间不少于 15 秒时先播放倒计时
        boolean goSec = ((int) matchInfo.getLefttime()) >= 15;
        if (goSec) {
            showView(countdownImage);
            handler.postDelayed(flashFrameRunnable, 1000);
        } else {
            goneView(countdownImage);
            runRaceAnimation();
        }
    }

    private ListView rankListView;
    private ListView recordListView;

    private boolean refreshTaskStarted;
    // The odds loop. It stops itself once the match is missing or has left STATE_BETTING.
    // Otherwise it reposts itself 10 s ahead before asking the server for the current state, so
    // odds and user counts refresh every 10 seconds while betting.
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (matchInfo == null || matchInfo.getMatchState() != HorseMatchState.STATE_BETTING) {
                stopRefreshTask();
                return;
            }
            handler.postDelayed(refreshRunnable, 10000L);
            ALlog.d("开始刷新赔率");
            refreshOdds();
        }
    };

    // The flag is read and written under the activity monitor. startRefreshTask reads it so that
    // it does not queue a second loop.
    public synchronized boolean isRefreshTaskStarted() {
        return refreshTaskStarted;
    }

    public synchronized void setRefreshTaskStarted(boolean refreshTaskStarted) {
        this.refreshTaskStarted = refreshTaskStarted;
    }

    // A call while the flag is already set returns without posting anything. Otherwise the first
    // tick runs 10 s after the call.
    private synchronized void startRefreshTask() {
        if (isRefreshTaskStarted()) {
            ALlog.d("赔率刷新任务已经启动");
            return;
        }
        ALlog.d("开始刷新赔率任务");
        setRefreshTaskStarted(true);
        handler.postDelayed(refreshRunnable, 10000L);
    }

    // Clears every overlay child and adds a fresh full-size image that slides left one parent
    // width every 500 ms with no end. It keeps moving until clearAnimationLayer runs, which
    // happens through stopRaceAnimations when finishRunnable fires.
    private void resetAnimationLayer() {
        if (startAnimView != null) {
            startAnimView.clearAnimation();
        }
        if (flashImage != null) {
            flashImage.clearAnimation();
        }
        if (animationLayer != null) {
            animationLayer.removeAllViews();
        }

        startAnimView = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        startAnimView.setBackgroundResource(2131234677);
        startAnimView.setVisibility(View.GONE);
        startAnimView.setLayoutParams(params);

        if (animationLayer != null) {
            animationLayer.addView(startAnimView);
        }
        startOneTimesAnimation(startAnimView, createFlashAnimation());
    }

    // Returns the race view to its idle look. It stops the three frame animations, clears the lane
    // slides and the strip slide, resets the horse backgrounds, cancels the finish and countdown
    // callbacks, resets the frame counter and empties the overlay. The casts throw if a background
    // is not an AnimationDrawable, and these views are null before the racing panel is inflated,
    // so each caller wraps this call in try/catch.
    private void stopRaceAnimations() {
        AnimationDrawable horse1Animation = (AnimationDrawable) horse1Anim.getBackground();
        if (horse1Animation != null) {
            horse1Animation.stop();
        }
        AnimationDrawable horse2Animation = (AnimationDrawable) horse2Anim.getBackground();
        if (horse2Animation != null) {
            horse2Animation.stop();
        }
        AnimationDrawable horse3Animation = (AnimationDrawable) horse3Anim.getBackground();
        if (horse3Animation != null) {
            horse3Animation.stop();
        }
        horse1Track.clearAnimation();
        horse2Track.clearAnimation();
        horse3Track.clearAnimation();
        horse1Anim.setBackgroundResource(2131232968);
        horse2Anim.setBackgroundResource(2131232978);
        horse3Anim.setBackgroundResource(2131232988);
        horse1Anim.setBackgroundResource(2130772133);
        horse2Anim.setBackgroundResource(2130772134);
        horse3Anim.setBackgroundResource(2130772135);
        trackContainer.clearAnimation();
        handler.removeCallbacks(finishRunnable);
        handler.removeCallbacks(flashFrameRunnable);
        flashFrame = 0;
        clearAnimationLayer();
    }

    // Stops the spinning horse drawables on the betting panel. It is called when switching to the
    // race or result panel and when the screen finishes.
    private void stopResultAnimations() {
        AnimationDrawable horse1Animation = (AnimationDrawable) horse1Spin.getBackground();
        if (horse1Animation != null) {
            horse1Animation.stop();
        }
        AnimationDrawable horse2Animation = (AnimationDrawable) horse2Spin.getBackground();
        if (horse2Animation != null) {
            horse2Animation.stop();
        }
        AnimationDrawable horse3Animation = (AnimationDrawable) horse3Spin.getBackground();
        if (horse3Animation != null) {
            horse3Animation.stop();
        }
    }

    // The full race stop used on state changes and teardown. It drops the finish step, resets the
    // race views while tolerating failure, and ends the odds loop.
    private void cancelRace() {
        handler.removeCallbacks(finishRunnable);
        try {
            stopRaceAnimations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopRefreshTask();
    }

    // Clearing the flag lets the next startRefreshTask queue a new loop, and removeCallbacks drops
    // any pending tick.
    private synchronized void stopRefreshTask() {
        setRefreshTaskStarted(false);
        handler.removeCallbacks(refreshRunnable);
        ALlog.d("停止刷新赔率任务");
    }

    // Besides emptying the overlay, this also removes any pending showFlashRunnable.
    private void clearAnimationLayer() {
        if (startAnimView != null) {
            startAnimView.clearAnimation();
        }
        if (flashImage != null) {
            flashImage.clearAnimation();
        }
        if (animationLayer != null) {
            animationLayer.removeAllViews();
        }
        handler.removeCallbacks(showFlashRunnable);
    }

    // Runs once the race animation time is over. It forces the local state to STATE_COMPLETED even
    // if the server has not yet reported it, resets the race views, clears the racing flag and
    // redraws. refreshMatchUi therefore takes the completed branch, and updateMainView shows the
    // result panel.
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            ALlog.d("比赛跑完啦，更新界面!当前状态为  " + matchInfo.getMatchState());
            if (matchInfo.getMatchState() != HorseMatchState.STATE_COMPLETED) {
                matchInfo.setMatchState(HorseMatchState.STATE_COMPLETED);
            }
            try {
                stopRaceAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setRaceRunning(false);
            refreshMatchUi();   //立即显示比赛结果
        }
    };
    private TextView highScoreText;
    private TextView goldText;
    // Shared Handler for the delayed steps of this screen. onDestroy removes all of its callbacks
    // at once.
    private Handler handler = new Handler();
    private ImageView startAnimView;
    // True while race animations play. It is read and written under the activity monitor through
    // isRacing and setRaceRunning.
    private boolean racing = false;

    // Applies matchInfo to the screen, so matchInfo must be set before this is called. The
    // previously drawn state decides the cleanup: unless it was running, race leftovers and the
    // odds loop are stopped first, so a repeated running reply does not cut off a race in
    // progress. Then the stake label and the branch for the new state are filled in, and
    // updateMainView switches panels.
    private void refreshMatchUi() {
        if (matchState != HorseMatchState.STATE_RUNNING) {
            cancelRace();
        }
        matchState = matchInfo.getMatchState();
        long stake = matchInfo.getStake();
        // A stake of -1 means no stake and is shown as 0.
        if (stake == -1) {
            stake = 0;
        }
        stakeText.setText(getString(2131624086, stake));
        highlightAmount(stakeText);
        switch (matchInfo.getMatchState()) {
            // Betting restarts the odds loop (no effect if it is already running) and starts the
            // countdown from lefttime seconds. It fills payout, win count, users and the player's
            // marker for up to three horses by list position; entries past the third are ignored.
            case STATE_BETTING:
                startRefreshTask();
                setRaceRunning(false);
                ArrayList<Horse> horseDetail = matchInfo.getHorseDetail();
                nextMatchTime.setText(getString(2131624097,
                        ALTimeUtils.formatTimeWithHour(matchInfo.getNexttime())));
                lastLeftTime = (int) matchInfo.getLefttime();
                // The countdown timer starts only for a positive remaining time. Its ticks arrive
                // in onEventMainThread.
                if (lastLeftTime > 0) {
                    try {
                        PaoMaCountDownTimer.startTimer(lastLeftTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (int i = 0; i < horseDetail.size(); i++) {
                    switch (i) {
                        case 0:
                            horseDetail.get(i).getPayval();
                            horse1Payout.setText(getString(2131624108,
                                    (horseDetail.get(i).getPayval())));
                            horse1WinCount.setText(getString(2131628496, horseDetail.get(i).getWincnt
                                    ()));
                            horse1Users.setText(
                                    getString(2131624094, horseDetail.get(i).getUsers()));
                            // myhorse is 1-based, so list index 0 matches horse 1.
                            if (matchInfo.getMyhorse() == i + 1) {
                                horse1Marker.setBackgroundResource(2131231831);
                            } else {
                                horse1Marker.setBackgroundResource(0);
                            }
                            break;
                        case 1:
                            horseDetail.get(i).getPayval();
                            horse2Payout.setText(getString(2131624108,
                                    horseDetail.get(i).getPayval()));
                            horse2WinCount.setText(getString(2131628496, horseDetail.get(i).getWincnt
                                    ()));
                            horse2Users.setText(
                                    getString(2131624094, horseDetail.get(i).getUsers()));
                            if (matchInfo.getMyhorse() == i + 1) {
                                horse2Marker.setBackgroundResource(2131231833);
                            } else {
                                horse2Marker.setBackgroundResource(0);
                            }
                            break;
                        case 2:
                            horseDetail.get(i).getPayval();
                            horse3Payout.setText(getString(2131624108,
                                    horseDetail.get(i).getPayval()));
                            horse3WinCount.setText(getString(2131628496, horseDetail.get(i).getWincnt
                                    ()));
                            horse3Users.setText(
                                    getString(2131624094, horseDetail.get(i).getUsers()));
                            if (matchInfo.getMyhorse() == i + 1) {
                                horse3Marker.setBackgroundResource(2131231829);
                            } else {
                                horse3Marker.setBackgroundResource(0);
                            }
                            break;
                    }
                }
                highScoreText.setText(getString(2131624085,
                        matchInfo.getHighScore()));
                highlightAmount(highScoreText);

                break;
            // Running needs no data here, because updateMainView calls resumeRace, which starts
            // the animation.
            case STATE_RUNNING:
                stopRefreshTask();
                break;
            // Completed works out the win, loss or no-bet result, reloads the record list from its
            // first page and shows the high score.
            case STATE_COMPLETED:
                setRaceRunning(false);
                stopRefreshTask();
                if (matchInfo.getMyhorse() == -1) {
                    gameResult = GameResult.GAME_NO_BET;
                } else if (matchInfo.isWined()) {
                    gameResult = GameResult.GAME_WIN;
                } else {
                    gameResult = GameResult.GAME_LOST;
                }
                reloadMyRecords();
                highScoreText.setText(getString(2131624085,
                        matchInfo.getHighScore()));
                highlightAmount(highScoreText);
                break;
        }
        updateMainView();
    }


    // Body of the record tab. The profile and record stubs are inflated once, the record stub
    // together with its list, footer and adapter; later calls only refresh the nickname and
    // avatar. The avatar uses the first photo's thumbnail id, or an empty url when there are no
    // photos. The first page is requested only while the list is empty, so switching tabs keeps
    // rows already loaded.
    private void showProfilePanel() {
        if (profileStub == null) {
            profileStub = (ViewStub) findViewById(2131297268);
            profileStub.inflate();
            nickText = (TextView) findViewById(2131300351);
            avatarImage = (NetworkedCacheableImageView) findViewById(R.id.icon);
        }
        if (recordStub == null) {
            recordStub = (ViewStub) findViewById(2131300216);
            recordStub.inflate();
            recordListView = (ListView) findViewById(2131299433);
            recordEmptyText = (TextView) findViewById(2131300395);
            recordEmptyText.setText(2131624106);
            recordProgress = (ProgressBar) findViewById(2131300888);
            recordListView.addFooterView(createRecordFooter());
            recordListView.setAdapter(recordAdapter);
        }
        goneView(recordEmptyText);
        nickText.setText(App.myVcard.getNick());
        Photo photo;
        String url = "";
        if (App.myVcard.getPhotos().size() > 0) {
            photo = (Photo) App.myVcard.getPhotos().get(0);
            if (photo != null) {
                url = App.getBareFileId(photo.getThumbnailFileid());
            }
        }
        avatarImage.loadImage(url, false, 100.0f, RacetrackActivity.class.getSimpleName());
        showView(profileStub);
        showView(recordStub);
        if (myRecords.size() == 0) {
            if (App.isSendDataEnable()) {
                showView(recordProgress);
            }
            requestMyRecordPage();
        }
    }

    // Fills the result panel: the badge and message from gameResult, the next match time, and the
    // three finishing icons in order. The player's horse is found by comparing its icon with the
    // icon at each place, and that place's background is marked. A place id missing from the map
    // unboxes null and throws, and the empty catch then leaves all three icons cleared, since the
    // assignments come after all three lookups.
    private void updateResultView() {
        String result = "";
        int gameResultImgRes = 0;
        switch (gameResult) {
            case GAME_WIN:
                gameResultImgRes = 2131233037;
                result = getString(2131624095, matchInfo.getWinJindou());
                break;
            case GAME_LOST:
                gameResultImgRes = 2131233036;
                result = getString(2131624093, matchInfo.getWinJindou());
                break;
            case GAME_NO_BET:
                gameResultImgRes = 2131233035;
                result = getString(2131624101, matchInfo.getHighScore());
                break;
        }
        resultBadge.setBackgroundResource(gameResultImgRes);
        resultTimeText.setText(
                getString(2131624105, ALTimeUtils.formatTimeWithHour(matchInfo.getNexttime())));
        resultText.setText(result);
        horse1ResultBg.setBackgroundResource(2131233018);
        horse2ResultBg.setBackgroundResource(2131233018);
        horse3ResultBg.setBackgroundResource(2131233018);
        // The icons are cleared before the lookups, so a failed lookup leaves empty slots rather
        // than the previous match's horses.
        resultHorse1Icon.setImageResource(0);
        resultHorse2Icon.setImageResource(0);
        resultHorse3Icon.setImageResource(0);
        try {
            int rank1 = horseIconResIds.get(matchInfo.getFirstId());
            int rank2 = horseIconResIds.get(matchInfo.getSecondId());
            int rank3 = horseIconResIds.get(matchInfo.getThirdId());
            resultHorse1Icon.setImageResource(rank1);
            resultHorse2Icon.setImageResource(rank2);
            resultHorse3Icon.setImageResource(rank3);
            // get returns null when myhorse is -1 (no bet), which skips the highlight.
            if (horseIconResIds.get(matchInfo.getMyhorse()) != null) {
                int myHorse = horseIconResIds.get(matchInfo.getMyhorse());
                if (myHorse == rank1) {
                    horse1ResultBg.setBackgroundResource(2131233017);
                } else
                    if (myHorse == rank2) {
                        horse2ResultBg.setBackgroundResource(2131233017);
                    } else
                        if (myHorse == rank3) {
                            horse3ResultBg.setBackgroundResource(2131233017);
                        }
            }
        } catch (Exception e) {
        }
    }

    // Inflates each of the four home-tab stubs on first use, detected by the stub field being
    // null, and caches their views. It then shows the panel for matchState: betting starts the
    // spinning horses, running resumes the race and stops the spinners, and completed stops the
    // spinners and fills in the result. The info bar is shown in every case. It is called on every
    // state refresh and whenever the home tab is selected.
    private void updateMainView() {
        if (infoStub == null) {
            infoStub = (ViewStub) findViewById(2131296558);
            infoStub.inflate();
            goldText = (TextView) findViewById(2131300175);
            yuanbaoText = (TextView) findViewById(2131300254);
            stakeText = (TextView) findViewById(2131296555);
            highScoreText = (TextView) findViewById(2131303414);
            // The balances come from the local vcard only at inflation time; later changes arrive
            // through setGoldAndYuanbao.
            goldText.setText(App.myVcard.getMyGold());
            yuanbaoText.setText(App.myVcard.getMyYuanbao());
        }
        if (bettingStub == null) {

            bettingStub = (ViewStub) findViewById(2131296557);
            bettingStub.inflate();
            horse1Button = findViewById(2131296547);
            horse2Button = findViewById(2131296548);
            horse3Button = findViewById(2131296549);
            horse1Payout = (TextView) findViewById(2131298189);
            horse2Payout = (TextView) findViewById(2131298187);
            horse3Payout = (TextView) findViewById(2131298188);
            horse1Users = (TextView) findViewById(2131296550);
            horse2Users = (TextView) findViewById(2131296551);
            horse3Users = (TextView) findViewById(2131296552);
            horse1Marker = (ImageView) findViewById(2131301678);
            horse2Marker = (ImageView) findViewById(2131301679);
            horse3Marker = (ImageView) findViewById(2131301680);

            horse1Spin = (ImageView) findViewById(2131298192);
            horse2Spin = (ImageView) findViewById(2131298193);
            horse3Spin = (ImageView) findViewById(2131298194);
            horse1WinCount = (TextView) findViewById(2131298204);
            horse2WinCount = (TextView) findViewById(2131298205);
            horse3WinCount = (TextView) findViewById(2131298206);
            nextMatchTime = (TextView) findViewById(2131297723);
            // 倒计时
            countdownLayout = (LinearLayout) findViewById(2131299630);
            countdownText = (TextView) findViewById(2131302904);
            setViewOnclickListener(horse1Button, clickListener);
            setViewOnclickListener(horse2Button, clickListener);
            setViewOnclickListener(horse3Button, clickListener);
        }
        if (resultStub == null) {
            resultStub = (ViewStub) findViewById(2131296553);
            resultStub.inflate();
            resultText = (TextView) findViewById(2131301220);
            resultTimeText = (TextView) findViewById(2131300350);
            resultBadge = (ImageView) findViewById(2131301217);
            horse1ResultBg = findViewById(2131301529);
            horse2ResultBg = findViewById(2131301530);
            horse3ResultBg = findViewById(2131301531);
            rebetView = findViewById(2131300345);
            resultHorse1Icon = (ImageView) findViewById(2131296917);
            resultHorse2Icon = (ImageView) findViewById(2131301602);
            resultHorse3Icon = (ImageView) findViewById(2131302263);
            rebetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebet switches locally to a fresh betting round without waiting for the
                    // server. It zeroes the user counts, clears the player's horse, asks for the
                    // current state and redraws at once, and the reply then replaces matchInfo
                    // along with these local edits.
                    if (matchInfo == null) return;
                    matchInfo.setMatchState(HorseMatchState.STATE_BETTING);
                    for (int i = 0; i < matchInfo.getHorseDetail().size(); i++) {
                        matchInfo.getHorseDetail().get(i).setUsers(0L);
                    }
                    matchInfo.setMyhorse(-1);
                    refreshOdds();
                    refreshMatchUi();
                }
            });
        }
        if (racingStub == null) {
            racingStub = (ViewStub) findViewById(2131296554);
            racingStub.inflate();
            animationLayer = (RelativeLayout) findViewById(2131302375);
            horse1Anim = (ImageView) findViewById(2131298186);
            horse2Anim = (ImageView) findViewById(2131298190);
            horse3Anim = (ImageView) findViewById(2131298191);
            trackImage = (ImageView) findViewById(2131297354);
            trackContainer = (LinearLayout) findViewById(2131299488);
            horse1Lane = (ImageView) findViewById(2131298245);
            horse2Lane = (ImageView) findViewById(2131298246);
            horse3Lane = (ImageView) findViewById(2131298247);

            horse1Track = (FrameLayout) findViewById(2131298198);
            horse2Track = (FrameLayout) findViewById(2131298199);
            horse3Track = (FrameLayout) findViewById(2131298200);
            countdownImage = (ImageView) findViewById(2131297839);
        }
        // matchState is the value refreshMatchUi just copied, or the initial STATE_BETTING when
        // the home tab opens before any reply.
        switch (matchState) {
            case STATE_BETTING:
                goneView(resultStub);
                showView(bettingStub);
                goneView(racingStub);
                startBettingAnimations();
                break;
            case STATE_RUNNING:
                goneView(bettingStub);
                showView(racingStub);
                goneView(resultStub);
                resumeRace();
                stopResultAnimations();
                break;
            case STATE_COMPLETED:
                showView(resultStub);
                goneView(bettingStub);
                goneView(racingStub);
                stopResultAnimations();
                updateResultView();
                break;
        }
        showView(infoStub);
    }

    private TextView nickText;
    private NetworkedCacheableImageView avatarImage;
    private ViewStub profileStub;
    private ViewStub infoStub;
    private ViewStub bettingStub;
    private ViewStub racingStub;
    private ViewStub resultStub;
    private ViewStub recordStub;
    private ViewStub rankStub;
    private View tabBar;
    private TextView homeTab;
    private TextView recordTab;
    private TextView rankTab;
    private LinearLayout homeIndicator;
    private TextView recordEmptyText;
    private ProgressBar recordProgress;
    private ViewStub rankListStub;
    private TextView rankEmptyText;
    private ProgressBar rankProgress;
    private View horse1Button;
    private View horse2Button;
    private View horse3Button;
    private LinearLayout recordIndicator;

    // Body of the rank tab, built like the record panel: the stubs are inflated once, the list
    // gets its footer and adapter, and the first page is requested only while no rows are loaded.
    // The spinner shows only when sending is enabled.
    private void showRankPanel() {
        if (rankStub == null) {
            rankStub = (ViewStub) findViewById(2131301082);
            rankStub.inflate();
        }
        if (rankListStub == null) {
            rankListStub = (ViewStub) findViewById(2131301064);
            rankListStub.inflate();
            rankListView = (ListView) findViewById(2131299434);
            rankEmptyText = (TextView) findViewById(2131300396);
            rankTitle = (TextView) findViewById(2131297089);
            rankProgress = (ProgressBar) findViewById(2131300889);
            rankEmptyText.setText(2131624107);
            rankListView.addFooterView(createRankFooter());
            rankListView.setAdapter(rankAdapter);
        }
        goneView(rankEmptyText);
        showView(rankStub);
        showView(rankListStub);
        if (rankDetails.size() == 0) {
            requestRankPage();
            if (App.isSendDataEnable()) {
                showView(rankProgress);
            }
        }
    }

    private void hideRankPanel() {
        goneView(rankStub);
        goneView(rankListStub);
    }

    // The adapters hold the same list objects the XMPP handlers append to, so notifyDataSetChanged
    // is enough to redraw them. initLists must run before this.
    private void initAdapters() {
        recordAdapter = new MyHorseRecordAdapter(this, myRecords);
        rankAdapter = new HorseRankAdapter(this, rankDetails);
    }

    // Builds a new full-width stake dialog each time a horse is chosen, so the hint uses the
    // current minStake and maxStake. The text watcher clamps typed values: with a maximum of
    // 100000, typing 150000 replaces the text with 100000 and moves the cursor to the end. The
    // setText call runs the watcher again, which then finds nothing to clamp and stops.
    private void initStakeDialog() {
        stakeDialog = new Dialog(this, 2131690018);
        stakeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stakeDialog.setContentView(2131428191);
        stakeDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        stakeInput = (EditText) stakeDialog.findViewById(2131298504);
        String stakeTip = String.format(getString(2131626471), minStake, maxStake);
        stakeInput.setHint(stakeTip);
        stakeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unparseable text counts as 0, so only an overly large number triggers the clamp;
                // values that are too small are left for submitStake to refuse.
                long stake = NumericUtils.parseLong(stakeInput.getText().toString(), 0);
                if (stake > maxStake) {
                    stakeInput.setText("" + maxStake);
                    stakeInput.setSelection(stakeInput.getText().length());
                }
            }
        });
        confirmButton = stakeDialog.findViewById(2131299350);
        cancelButton = stakeDialog.findViewById(2131301241);
        cancelButton.setOnClickListener(new AlViewClickManager() {
            @Override
            public void onALViewClick(View view) {
                stakeDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new AlViewClickManager() {
            @Override
            public void onALViewClick(View view) {
                submitStake();
            }
        });
    }

    private ArrayList<MyHorseMatchRecord> myRecords;
    private ArrayList<HorseRankDetail> rankDetails;

    private void initLists() {
        myRecords = new ArrayList<MyHorseMatchRecord>();
        rankDetails = new ArrayList<HorseRankDetail>();
    }

    private void initHorseIcons() {
        horseIconResIds.put(1, 2131231801);
        horseIconResIds.put(2, 2131231805);
        horseIconResIds.put(3, 2131231797);
    }

    private View confirmButton;
    private View cancelButton;

    // Footer with a load-more button that requests the next rank page. The button and text start
    // hidden until handleHorseMatchGetRank learns whether more rows exist.
    private View createRankFooter() {
        rankFooterView = LayoutInflater.from(this).inflate(2131428288, null);
        rankMoreButton = (Button) rankFooterView.findViewById(2131297728);
        rankFooterLayout = (RelativeLayout) rankFooterView.findViewById(2131300130);
        rankFooterText = (TextView) rankFooterView.findViewById(2131300426);
        rankMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRankPage();
            }
        });
        goneView(rankMoreButton);
        goneView(rankFooterText);
        return rankFooterView;
    }

    // The same footer layout for the record list, except that the whole footer starts hidden.
    // handleHorseMatchGetMyRecord shows it and adds it back to the list if it was removed.
    private View createRecordFooter() {
        recordFooterView = LayoutInflater.from(this).inflate(2131428288, null);
        recordMoreButton = (Button) recordFooterView.findViewById(2131297728);
        recordFooterLayout = (RelativeLayout) recordFooterView.findViewById(2131300130);
        recordFooterText = (TextView) recordFooterView.findViewById(2131300426);
        recordMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMyRecordPage();
            }
        });
        goneView(recordFooterView);
        return recordFooterView;
    }

    // One listener for the horse buttons, the view wired in setupView (which closes the screen)
    // and the three tabs. Exceptions from tab switching are swallowed.
    private AlViewClickManager clickListener = new AlViewClickManager() {
        @Override
        public void onALViewClick(View v) {
            switch (v.getId()) {
                case 2131296547:
                case 2131296548:
                case 2131296549:
                    chooseHorse(v.getId());
                    break;
                case 2131297076:
                    finish();
                    break;
                case 2131297266:
                case R.id.home:
                case 2131301070:
                    try {
                        selectTab(v.getId());
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    // Wires the three tabs and fires a click on the home tab, so its panels are built at start. It
    // then applies the selected look to the home tab, the same styling selectTab uses in the home
    // case.
    private void initTabs() {
        tabBar = findViewById(2131302167);
        homeTab = (TextView) tabBar.findViewById(R.id.home);
        recordTab = (TextView) tabBar.findViewById(2131297266);
        rankTab = (TextView) tabBar.findViewById(2131301070);

        homeIndicator = (LinearLayout) tabBar.findViewById(2131299543);
        recordIndicator = (LinearLayout) tabBar.findViewById(2131299544);

        tabBar.findViewById(R.id.home).setOnClickListener(clickListener);
        tabBar.findViewById(2131297266).setOnClickListener(clickListener);
        tabBar.findViewById(2131301070).setOnClickListener(clickListener);
        homeTab.setSoundEffectsEnabled(false);
        recordTab.setSoundEffectsEnabled(false);
        rankTab.setSoundEffectsEnabled(false);
        homeTab.performClick();
        // 首页
        homeTab.setBackgroundResource(2131235143);
        homeTab.setTextColor((getResources().getColor(2131099825)));
        // 积分记录
        recordTab.setBackgroundColor((getResources().getColor(2131099725)));
        recordTab.setTextColor((getResources().getColor(com.luck.picture.lib.R.color.white)));
        // 排行
        rankTab.setBackgroundResource(2131235105);
        rankTab.setTextColor((getResources().getColor(com.luck.picture.lib.R.color.white)));
        homeIndicator.setVisibility(View.GONE);
        recordIndicator.setVisibility(View.GONE);
    }


    // Checks the typed stake in order. Empty text and anything below minStake show the minimum
    // tip, anything above maxStake shows the maximum tip, and a balance too small for the stake
    // shows its own message. With sending disabled it returns and leaves the dialog open.
    // Otherwise it resets the three markers, closes the dialog and keyboard, and sends the typed
    // text as the stake. With limits of 100 to 100000, 50 is refused and 500 is sent as "500".
    private void submitStake() {
        String stakeText = stakeInput.getText().toString();
        // Unparseable text becomes 0 and is then refused as below the minimum.
        long stakeVal = NumericUtils.parseLong(stakeText, 0);
        String minTip = String.format(this.getString(2131626474), minStake);
        String maxTip = String.format(this.getString(2131626473), maxStake);
        if (TextUtils.isEmpty(stakeText)) {
            MyToastUtil.getInstance().showCenterToastOnCenter(minTip);
            return;
        }
        if (stakeVal < minStake) {
            MyToastUtil.getInstance().showCenterToastOnCenter(minTip);
            return;
        }
        if (stakeVal > maxStake) {
            MyToastUtil.getInstance().showCenterToastOnCenter(maxTip);
            return;
        }
        if (!MyBalanceUtils.myJindouEnough(stakeVal)) {
            MyToastUtil.getInstance().showCenterToastOnCenter(
                    this.getString(2131624091));
            return;
        }
        if (!App.isSendDataEnable()) {
            return;
        }
        setBackgroundRes(horse1MarkerId, 2131233018);
        setBackgroundRes(horse2MarkerId, 2131233018);
        setBackgroundRes(horse3MarkerId, 2131233018);
        stakeDialog.dismiss();
        ALKeyBoardManager.dismissKeyBoard(this);
        if (matchInfo != null) {
            requestStakeIn(matchInfo.getMatchid(), selectedHorseNo, stakeText);
        }
    }

    // Asks for the next page, using the current row count as the offset: after 40 rows it sends
    // offset "40" with size "20". handleHorseMatchGetRank appends the reply.
    private void requestRankPage() {
        if (App.isSendDataEnable()) {
            XmppAdapter adapter = TalreraService.adapter;
            if (adapter != null) {
                adapter.xmppRequestHorseMatchRank("" + rankDetails.size(), pageSize);
                showView(rankProgress);
            }
        }
    }

    // Record paging works the same way, and handleHorseMatchGetMyRecord appends the reply.
    private void requestMyRecordPage() {
        if (App.isSendDataEnable()) {
            XmppAdapter adapter = TalreraService.adapter;
            if (adapter != null) {
                adapter.xmppRequestHorseMatchMyRecord("" + myRecords.size(), pageSize);
                showView(recordProgress);
            }
        }
    }

    // Restarts the record list after a match completes: the loaded rows are dropped, the empty
    // text is shown, and page one is requested from offset 0. Nothing is cleared when sending is
    // disabled or there is no adapter.
    private void reloadMyRecords() {
        if (App.isSendDataEnable()) {
            XmppAdapter adapter = TalreraService.adapter;
            if (adapter != null) {
                myRecords.clear();
                recordAdapter.notifyDataSetChanged();
                if (myRecords.size() == 0) {
                    goneView(recordFooterView);
                    showView(recordEmptyText);
                } else {
                    goneView(recordEmptyText);
                }
                adapter.xmppRequestHorseMatchMyRecord("" + myRecords.size(), pageSize);
                ALlog.d("重新请求我的战绩");
            }
        }
    }

    // Sends the state request with the organization id and a match id, preferring the id from the
    // last reply over the one from the intent. It shows the loading spinner, which
    // handleHorseMatchStateChanged dismisses. It runs at creation and after every reconnect.
    private void requestMatchState() {
        if (App.isSendDataEnable()) {
            XmppAdapter adapter = TalreraService.adapter;
            if (adapter != null) {
                String intentMatchId = matchId;
                if (matchInfo != null) {
                    intentMatchId = matchInfo.getMatchid();
                }
                adapter.xmppRequestHorseMatchState(orgId, intentMatchId);
                showLoadingProgress();
            }
        }
    }

    // Only possible after a state reply, because the id comes from matchInfo.
    private void unsubscribeMatchState() {
        XmppAdapter adapter = TalreraService.adapter;
        if (adapter != null && matchInfo != null) {
            adapter.xmppRequestUnSubHorseMatchState(matchInfo.getMatchid());
        }
    }

    private synchronized boolean isRacing() {
        return racing;
    }

    // Re-requests the match state without a spinner, and the reply goes through
    // handleHorseMatchStateChanged like any other. It reads matchInfo's id without checking for
    // null; the callers in this class each check matchInfo for null first.
    private void refreshOdds() {
        XmppAdapter adapter = TalreraService.adapter;
        if (adapter != null) {
            adapter.xmppRequestHorseMatchState(orgId, matchInfo.getMatchid());
        }
    }

    // Returns without showing anything while a stake is waiting for its reply. Otherwise it clears
    // the input, shows the dialog, focuses the field and opens the keyboard 100 ms later.
    private void showStakeDialog() {
        if (stakeInProgress) return;
        stakeInput.setText("");
        stakeDialog.show();
        // 计时器，弹出键盘
        stakeInput.requestFocus();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                ALKeyBoardManager.showKeyBoard(RacetrackActivity.this);
            }
        }, 100L);
    }

    // Each spinner starts 100 ms later through startBackgroundAnimation.
    private void startBettingAnimations() {
        startBackgroundAnimation(horse1Spin);
        startBackgroundAnimation(horse2Spin);
        startBackgroundAnimation(horse3Spin);
    }

    private void hideRecordPanels() {
        goneView(profileStub);
        goneView(recordStub);
    }

    private void hideResultPanels() {
        goneView(infoStub);
        goneView(bettingStub);
        goneView(resultStub);
        goneView(racingStub);
    }

    // Switches between the home, record and rank tabs. The chosen tab's panels are shown and the
    // others hidden, then each tab is given its selected or idle background and text colour. Only
    // the rank case shows homeIndicator, and recordIndicator stays hidden in all three cases.
    private void selectTab(int tabId) {
        switch (tabId) {
            case R.id.home:
                homeTab.setSelected(true);
                recordTab.setSelected(false);
                rankTab.setSelected(false);
                // updateMainView redraws the home panels for the current matchState, which can
                // restart the race or the spinners.
                updateMainView();
                hideRecordPanels();
                hideRankPanel();
                // 首页
                homeTab.setBackgroundResource(2131235143);
                homeTab.setTextColor((getResources().getColor(2131099825)));
                // 积分记录
                recordTab.setBackgroundColor((getResources().getColor(2131099725)));
                recordTab.setTextColor((getResources().getColor(com.luck.picture.lib.R.color.white)));
                // 排行
                rankTab.setBackgroundResource(2131235105);
                rankTab.setTextColor((getResources().getColor(com.luck.picture.lib.R.color.white)));
                homeIndicator.setVisibility(View.GONE);
                recordIndicator.setVisibility(View.GONE);
                break;
            case 2131297266:
                homeTab.setSelected(false);
                recordTab.setSelected(true);
                rankTab.setSelected(false);
                hideResultPanels();
                showProfilePanel();
                hideRankPanel();
                // 首页
                homeTab.setBackgroundResource(2131235104);
                homeTab.setTextColor((getResources().getColor(com.luck.picture.lib.R.color.white)));
                // 积分记录
                recordTab.setBackgroundColor((getResources().getColor(2131099830)));
                recordTab.setTextColor((getResources().getColor(2131099825)));
                // 排行
                rankTab.setBackgroundResource(2131235105);
                rankTab.setTextColor((getResources().getColor(com.luck.picture.lib.R.color.white)));
                homeIndicator.setVisibility(View.GONE);
                recordIndicator.setVisibility(View.GONE);
                break;
            case 2131301070:
                homeTab.setSelected(false);
                recordTab.setSelected(false);
                rankTab.setSelected(true);
                hideResultPanels();
                hideRecordPanels();
                showRankPanel();
                // 首页
                homeTab.setBackgroundResource(2131235104);
                homeTab.setTextColor((getResources().getColor(com.luck.picture.lib.R.color.white)));
                // 积分记录
                recordTab.setBackgroundColor((getResources().getColor(2131099725)));
                recordTab.setTextColor((getResources().getColor(com.luck.picture.lib.R.color.white)));
                // 排行
                rankTab.setBackgroundResource(2131235144);
                rankTab.setTextColor((getResources().getColor(2131099825)));
                homeIndicator.setVisibility(View.VISIBLE);
                recordIndicator.setVisibility(View.GONE);
                break;
        }
    }

    // After duration ms, shows the track strip and slides it one parent width to the left over 500
    // ms.
    private void startTrackAnimationDelay(int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showView(trackContainer);
                AnimationSet trackAnim = createSlideOutAnimation();
                trackAnim.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        goneView(trackContainer);
                    }
                });
                playAnimationThenHide(trackContainer, trackAnim);
            }
        }, duration);
    }

    // Starts the view's frame animation 100 ms later; a null background is skipped.
    private void startBackgroundAnimation(final View view) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
        }, 100L);
    }

    // A single 500 ms linear slide from the view's own place to one parent width left.
    private AnimationSet createSlideOutAnimation() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(500);
        set.addAnimation(translateAnimation);
        set.setInterpolator(new LinearInterpolator());
        return set;
    }

    // The same slide, restarted endlessly, used for the moving overlay. It stops only when the
    // view's animation is cleared.
    private AnimationSet createFlashAnimation() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        set.addAnimation(translateAnimation);
        set.setInterpolator(new LinearInterpolator());
        return set;
    }

    // An Animation holds one listener, so setting this one replaces any listener the caller
    // attached before. When the animation ends the view is made INVISIBLE.
    private void playAnimationThenHide(final View view, AnimationSet animationSet) {
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    // A slide one parent width to the right lasting deltaTime seconds and eased at both ends; for
    // example, 2.5 gives 2500 ms.
    private AnimationSet createTrackAnimation(float deltaTime) {
        AnimationSet set = new AnimationSet(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration((long) (deltaTime * 1000));
        set.addAnimation(translateAnimation);

        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    // Used for short races: the lane slides once and is hidden when the slide ends.
    private void runHorseAnimation(final View view, float runTime) {
        AnimationSet set = createTrackAnimation(runTime);
        set.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                goneView(view);
            }
        });
        view.startAnimation(set);
    }

    // The long-race lane animation, with two parts starting together. The shake moves a tenth of
    // the parent width, takes 500 to 599 ms each way and repeats 7 times in reverse, making 8
    // passes of up to about 4.8 s in total. The run across the track begins startOffset ms in and
    // lasts runTime seconds truncated to whole seconds. The lane is hidden when the run ends, and
    // the set does not share an interpolator, so each part keeps its own.
    private AnimationSet createHorseRunAnimation(final View view, float runTime, long startOffset) {
        AnimationSet set = new AnimationSet(false);
        Random random = new Random();
        // 起跑前在原地来回晃动
        TranslateAnimation shakeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.1f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        int shakeDuration = random.nextInt(100) + 500;
        ALlog.d("往返时长" + shakeDuration);
        shakeAnimation.setDuration(shakeDuration);
        shakeAnimation.setRepeatCount(7);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setFillAfter(true);
        set.addAnimation(shakeAnimation);
        TranslateAnimation runAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        // The cast binds to runTime before the multiply, so 16.0 gives 16000 ms and 2.7 gives 2000
        // ms.
        int runDuration = (int) runTime * 1000;
        runAnimation.setDuration(runDuration);
        runAnimation.setStartOffset(startOffset);
        ALlog.d("延迟多久开炮 " + startOffset + " 速度如何 " + runDuration
                + " 重复多少次 " + 5000 / shakeDuration);
        set.addAnimation(runAnimation);
        runAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                goneView(view);
            }
        });
        view.startAnimation(set);
        return set;
    }

    // The view is made visible before the animation starts, because the overlays are created GONE.
    public void startOneTimesAnimation(View mView, AnimationSet anim) {
        mView.setVisibility(View.VISIBLE);
        mView.startAnimation(anim);
    }

    // Shows the countdown timer's remaining seconds followed by a double quote, such as 45 with a
    // trailing quote. The countdown row appears only below 60 seconds, and failures such as views
    // not yet inflated are logged.
    public void onEventMainThread(EventType.TimerOnTick ev) {
        try {
            int countTime = ev.curCountTime;
            showText(countdownText, countTime + "\"");
            if (countTime < 60) {
                countdownLayout.setVisibility(View.VISIBLE);
            } else {
                countdownLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Hides the countdown row when the timer ends.
    public void onEventMainThread(EventType.TimerOnFinish ev) {
        try {
            Logger.i(".....时间>TimerOnFinish>>");
            countdownLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles a tap on a horse button. It builds a fresh stake dialog, refuses with a message when
    // the player's organization is missing or not valid, records the horse number and its marker
    // id, and opens the dialog. The dialog is built before the organization check, so a refused
    // tap still replaces stakeDialog.
    private void chooseHorse(int horseId) {
        initStakeDialog();
        Organization org = TalreraService.instance.myOrganization;
        if (org == null || !org.isMyOrgAvalidate()) {
            MyToastUtil.getInstance().showCenterToastOnCenter(this.getString(2131624084));
            return;
        }
        switch (horseId) {
            case 2131296547:
                selectedHorseNo = "1";
                pendingHorseId = horse1MarkerId;
                break;
            case 2131296548:
                selectedHorseNo = "2";
                pendingHorseId = horse2MarkerId;
                break;
            case 2131296549:
                selectedHorseNo = "3";
                pendingHorseId = horse3MarkerId;
                break;
            default:
                break;
        }
        ALlog.d("下注 " + selectedHorseNo);
        showStakeDialog();
    }

    // Marks the stake as in progress only when it was actually sent, so a send that does not
    // happen does not block later dialogs. handleHorseMatchTakeStakenResult and
    // handleXmppConnectionLost clear the flag.
    private void requestStakeIn(String matchId, String horseNo, String stake) {
        if (App.isSendDataEnable()) {
            XmppAdapter adapter = TalreraService.adapter;
            if (adapter != null) {
                adapter.xmppRequestHorseMatchTakeStakein(matchId, horseNo, stake);
                stakeInProgress = true;
                showLoadingProgress();
            }
        }
    }

    // Colours the text after the first colon yellow; for "Stake:500" the span runs from index 6 to
    // the end. Without a colon, indexOf gives -1, so the whole text is coloured. This must run
    // after the label's text is set, because it reads the current text.
    private void highlightAmount(TextView textView) {
        String content = textView.getText().toString();
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#fffc00")),
                content.indexOf(":") + 1, content.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(text);
    }
    // Needs updateMainView to have inflated the info panel first, since that creates both labels.
    private void setGoldAndYuanbao(String goldMoney, String yuanbaoMoney) {

        goldText.setText(goldMoney);
        yuanbaoText.setText(yuanbaoMoney);


    }

    // The player's outcome for the last completed match, chosen in refreshMatchUi and drawn by
    // updateResultView.
    public enum GameResult {
        GAME_WIN,
        GAME_LOST,
        GAME_NO_BET
    }

    public enum GameState {
        GAME_BETTING,
        GAME_RACEING,
        GAME_SHOW_RESULT
    }

    // Writes racing under the activity monitor, pairing with isRacing.
    private void setRaceRunning(boolean isRunning) {
        synchronized (this) {
            this.racing = isRunning;
        }
    }

    // Remaining seconds of the betting phase, taken from the last betting reply and passed to the
    // countdown timer.
    private long lastLeftTime;

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
        orgId = getIntent().getStringExtra("orgid");
        matchId = getIntent().getStringExtra("matchid");
        if (TextUtils.isEmpty(orgId) && TextUtils.isEmpty(matchId)) {
            finish();
        }
    }

    private String orgId;
    private String matchId;

    // Asks the server to send later state changes for this match. handleHorseMatchStateChanged
    // calls it once per connection.
    private void subscribeMatchState(String matchId) {
        XmppAdapter adapter = TalreraService.adapter;
        if (adapter != null) {
            adapter.xmppRequestSubHorseMatchState(matchId);
        }
    }

    @Override
    public void handleXmppConnectionEstablished() {
        super.handleXmppConnectionEstablished();
        requestMatchState();
        ALlog.d("登陆成功，开始订阅比赛信息");
    }

    @Override
    public void handleXmppConnectionLost() {
        super.handleXmppConnectionLost();
        subscribed = false;
        stakeInProgress = false;
        ALlog.d("连接丢失，取消订阅比赛信息");
    }

    @Override
    public void handleHorseMatchGetMyRecord(ALXmppEvent event) {
        super.handleHorseMatchGetMyRecord(event);
        if (event.getResponseCode() == 0) {
            ArrayList<MyHorseMatchRecord> myRecordList = (ArrayList<MyHorseMatchRecord>) event.getData();
            if (myRecordList != null && myRecordList.size() > 0) {
                myRecords.addAll(myRecordList);
                myRecordList.clear();
                recordAdapter.notifyDataSetChanged();
            }
        }
        if (event.getBoolean()) {
            showView(recordMoreButton);
            goneView(recordFooterText);
            showView(recordFooterView);
            if (recordListView != null && recordListView.getFooterViewsCount() == 0) {
                recordListView.addFooterView(recordFooterView);
            }
        } else {
            goneView(recordFooterView);
            if (recordListView != null) {
                recordListView.removeFooterView(recordFooterView);
            }
        }
        if (myRecords.size() == 0) {
            goneView(recordFooterView);
            showView(recordEmptyText);
        } else {
            goneView(recordEmptyText);
        }
        goneView(recordProgress);
    }

    @Override
    public void handleHorseMatchGetRank(ALXmppEvent event) {
        super.handleHorseMatchGetRank(event);
        if (event.getResponseCode() == 0) {
            ArrayList<HorseRankDetail> rankList = (ArrayList<HorseRankDetail>) event.getData();
            if (rankList != null) {
                rankDetails.addAll(rankList);
                rankList.clear();
                rankAdapter.notifyDataSetChanged();
            }
            String rankTitleStr = event.getStrData1();
            if (!TextUtils.isEmpty(rankTitleStr)) {
                rankTitle.setText(rankTitleStr);
            }
        }
        if (event.getBoolean()) {
            showView(rankMoreButton);
            goneView(rankFooterText);
        } else {
            goneView(rankMoreButton);
            goneView(rankFooterText);
        }
        if (rankDetails.size() == 0) {
            goneView(rankFooterText);
            goneView(rankMoreButton);
            showView(rankEmptyText);
        } else {
            goneView(rankEmptyText);
        }
        goneView(rankProgress);
    }

    @Override
    public void handleHorseMatchStateChanged(ALXmppEvent event) {
        super.handleHorseMatchStateChanged(event);
        dismissLoadingProgress();
        if (event.getResponseCode() == 0) {
            matchInfo = (HorseMatchInfo) event.getData();
            ALlog.d("下一场比赛的id " + matchInfo.getNextmatchid() + " 当前比赛id " + matchInfo.getMatchid() + " 当前状态 " +
                    matchInfo.getMatchState());
            if (!subscribed) {
                subscribed = true;
                ALlog.d("开始订阅比赛 " + matchInfo.getMatchid());
                subscribeMatchState(matchInfo.getMatchid());
            }
            refreshMatchUi();
            if(!TextUtils.isEmpty(matchInfo.getGold()) && !TextUtils.isEmpty(matchInfo.getJindou())) {
                setGoldAndYuanbao(matchInfo.getGold(), matchInfo.getJindou());
            }
        } else {
            if (event.getResponseCode() == 102) {
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131624026));
            } else {
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131624096));
            }
            finish();
        }
    }

    @Override
    public void handleHorseMatchTakeStakenResult(ALXmppEvent event) {
        super.handleHorseMatchTakeStakenResult(event);
        dismissLoadingProgress();
        String errorMessage = event.getStrData1();
        switch (event.getResponseCode()) {
            case 0:
                MyToastUtil.getInstance().showCenterToastOnCenter("助威成功");
                stakeResult = (HorseMatchStakeinResult) event.getData();
                setBackgroundRes(pendingHorseId, 2131233017);
                if (matchInfo != null) {
                    refreshOdds();
                    matchInfo.setMyhorse(stakeResult.getMyhorse());
                    matchInfo.setStake(stakeResult.getStake());
                    matchInfo.setHorseDetail(stakeResult.getHorseDetail());
                    refreshMatchUi();
                }
                if(!TextUtils.isEmpty(matchInfo.getGold()) && !TextUtils.isEmpty(matchInfo.getJindou())) {
                    setGoldAndYuanbao(matchInfo.getGold(), matchInfo.getJindou());
                }
                break;
            case 101:
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131624089));
                break;
            case 102:
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131624091));
                break;
            case 103:
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131624087));
                break;
            case 104:
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131624084));
                break;
            case 10001:
                if (TextUtils.isEmpty(errorMessage)) {
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624634));
                } else {
                    MyToastUtil.getInstance().showToastOnCenter(errorMessage);
                }
                break;
            case 10002:
                if (TextUtils.isEmpty(errorMessage)) {
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625158));
                } else {
                    MyToastUtil.getInstance().showToastOnCenter(errorMessage);
                }
                break;
            case 10003:
                if (TextUtils.isEmpty(errorMessage)) {
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625076));
                } else {
                    MyToastUtil.getInstance().showToastOnCenter(errorMessage);
                }
                break;
            case 10004:
                if (TextUtils.isEmpty(errorMessage)) {
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624299));
                } else {
                    MyToastUtil.getInstance().showToastOnCenter(errorMessage);
                }
                break;
            default:
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131624087));
        }
        stakeInProgress = false;
    }

    @Override
    public void handleGetHorseMatchStatus(ALXmppEvent event) {
        super.handleGetHorseMatchStatus(event);
        HorseStatus status = (HorseStatus) event.getData();
        // The server's limits replace the defaults. submitStake reads them directly, and they
        // reach the dialog hint on the next chooseHorse, which rebuilds the dialog.
        minStake = status.minMoney;
        maxStake = status.maxMoney;
    }

    @Override
    public void handleUpdateLocalMoneyEvent() {
        super.handleUpdateLocalMoneyEvent();
        setGoldAndYuanbao(App.myVcard.getMyGold(), App.myVcard.getMyYuanbao());
    }
}
