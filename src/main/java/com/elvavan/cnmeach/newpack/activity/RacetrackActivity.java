/*
 * Drives a three-lane race betting screen: it asks TalreraService.client for match data, receives
 * match, bet, limit and list responses through overridden callbacks, and redraws one of three
 * tabs. On the betting tab, refreshMatchState copies the state from currentMatch, and
 * showBettingState then shows the betting panel, the race track or the result panel. While a match
 * is running, playRaceAnimation and startRace schedule lane animations and delayed tasks on
 * uiHandler, and resetRaceViews and stopRaceAnimations cancel them. A bet goes from a lane tap
 * through a dialog and submitBet to sendBet, and onBetResult folds the server's answer back into
 * currentMatch. The other two tabs load their lists twenty rows at a time and use the current list
 * size as the offset.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.ui.adapter.OddsAdapter;
import com.caltenor.ui.adapter.RecordAdapter;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.base.app.util.log.Logger;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.NumberFormatter;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.alutils.BaseOnClickListener;
import com.elvavan.cnmeach.newpack.util.ui.activity.ActivityNavigator;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.dalrira.BetLimits;
import net.dalrira.BetRecord;
import net.dalrira.MatchDetail;
import net.dalrira.MatchInfo;
import net.dalrira.OddsItem;
import net.dalrira.PhotoItem;
import net.dalrira.RaceState;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class RacetrackActivity extends BaseActivity{
    private View tabSecond;
    private View tabThird;
    private ViewStub headerStub;
    private ViewStub betListStub;
    private ViewStub rankingStub;
    private TextView leftNameText;
    private TextView rightNameText;
    private TextView countdownText;
    private TextView poolText;
    private NetworkedCacheableImageView avatarImage;
    private TextView nicknameText;
    private View resultBgThree;
    private ImageView resultIcon;
    private ImageView resultPickOne;
    private ImageView resultPickTwo;
    private ImageView resultPickThree;
    private ViewStub rankingListStub;
    private ListView oddsListView;
    private TextView emptyOddsText;
    private ProgressBar oddsProgress;
    RelativeLayout trackLayout;
    private ImageView startLightIcon;
    ImageView finishLightIcon;
    private ImageView lane1Icon;
    private ImageView lane2Icon;
    private ImageView lane3Icon;
    private ViewStub trackStub;
    private ImageView horseOne;
    private ImageView horseTwo;
    private ImageView horseThree;
    ImageView gunIcon;
    private FrameLayout laneOneFrame;
    private FrameLayout laneTwoFrame;
    private FrameLayout laneThreeFrame;
    private ViewStub recordStub;
    private ListView recordListView;
    private TextView emptyRecordText;
    private ViewStub raceStub;
    private View betOptionOne;
    private View betOptionTwo;
    private View betOptionThree;
    private TextView oddsOneText;
    private TextView oddsTwoText;
    private TextView oddsThreeText;
    private TextView betAmountOneText;
    private TextView betAmountThreeText;
    private TextView betAmountFourText;
    private ImageView racerOneIcon;
    private ImageView racerTwoIcon;
    private ImageView racerThreeIcon;
    private TextView playerOneText;
    private TextView playerTwoText;
    private TextView playerThreeText;
    private TextView raceTitleText;
    private ImageView resultOneBg;
    private ImageView resultTwoBg;
    private ImageView resultThreeBg;
    private ViewStub resultStub;
    private TextView resultLabelText;
    private TextView resultAmountText;
    private android.view.View closeButtonView;
    private android.view.View resultBgOne;
    private android.view.View resultBgTwo;
    private TextView footerTimeText;
    private View recordFooterView;
    private Button recordFooterButton;
    private RelativeLayout recordFooterLayout;
    private TextView recordFooterText;
    private String orgId;
    private String matchId;
    private MatchDetail detailInfo;
    MatchInfo currentMatch;
    private ArrayList recordList;
    private ArrayList oddsList;
    private ImageView runnerIcon;
    ImageView runnerIconAlt;
    private ProgressBar recordProgress;
    private TextView recordHintText;
    /**
     * Last state applied by refreshMatchState. It starts at betting and chooses which stubs
     * showBettingState makes visible.
     */
    private RaceState raceState;
    /**
     * Outcome shown by showCompletedState. It is only recomputed when a completed state arrives,
     * so until then it stays at GAME_NO_BET.
     */
    private RaceResult raceResult;
    private BetRecord emptyRaceInfo;
    private final int requestIntervalMs;
    private final int maxBetAmountBase;
    /**
     * Set by submitBet just before the bet request is sent, and cleared at the end of onBetResult.
     * While it is true, showBetInput will not open the amount dialog, so only one bet request is
     * pending at a time.
     */
    private boolean betPlaced;
    /**
     * Layout id of the lane icon for the option last tapped. onBetResult uses it to highlight that
     * lane once the bet succeeds.
     */
    private int selectedBetBg;
    private int betIconOne;
    private int betIconTwo;
    private int betIconThree;
    /**
     * Lane number sent with the bet: "1", "2" or "3", as set in onBetOptionSelected.
     */
    private String selectedBetOption;
    /**
     * Makes subscribeRaceId run only once per connection. onMatchInfo sets it, and
     * onConnectionLost clears it so the next match info subscribes again.
     */
    private boolean subscribed;
    /**
     * Maps lane numbers 1 to 3 to drawable ids. showCompletedState uses it to show the finishing
     * order and to match the user's lane against it.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap iconResMap;
    /**
     * Bet bounds used by the dialog hint and by submitBet. They start at 100 and 100000, and
     * onLimitsLoaded replaces them with the server's values.
     */
    private int minBetAmount;
    int maxBetAmount;
    private BaseOnClickListener clickListener;
    private final String refreshPageSize;

    /**
     * Sets every field's starting value, including the handler, runnables and delays declared
     * further down the class. The no-argument Handler binds to the looper of the thread that
     * constructs the activity, and each delayed task in this class is posted through it.
     */
    public RacetrackActivity() {
        raceState = RaceState.STATE_BETTING;
        raceResult = RaceResult.GAME_NO_BET;
        emptyRaceInfo = new BetRecord();
        requestIntervalMs = 1000;
        maxBetAmountBase = 500000;
        betPlaced = false;
        selectedBetBg = 0;
        betIconOne = R.id.bettingLaneOneIcon;
        betIconTwo = R.id.bettingLaneTwoIcon;
        betIconThree = R.id.bettingLaneThreeIcon;
        selectedBetOption = "";
        subscribed = false;
        iconResMap = new HashMap<Object, Object>();
        minBetAmount = 100;
        maxBetAmount = 100000;
        clickListener = new ClickHandler(this);
        refreshPageSize = "20";
        uiHandler = new Handler();
        running = false;
        raceStepRunnable = new OddsRefreshTask(this);
        raceStepDelay = 1000;
        raceStepCount = 0;
        gunRunnable = new GunTask(this);
        gunDelay = 2000;
        iconRunnable = new IconTask(this);
        refreshing = false;
        refreshOddsDelay = 10000;
        oddsRefreshRunnable = new OddsRefreshStep(this);
    }

    /**
     * Builds a single move across the full width of the parent (type 2 means relative to parent).
     * It lasts f seconds with accelerate-decelerate easing, so f = 2.5 gives a 2500 ms animation.
     */
    private AnimationSet createSlideSet(float f) {
        AnimationSet animationset = new AnimationSet(true);
        TranslateAnimation translateanimation = new TranslateAnimation(2, 0.0F, 2, 1.0F, 2, 0.0F, 2, 0.0F);
        translateanimation.setDuration((long)(1000F * f));
        animationset.addAnimation(translateanimation);
        animationset.setInterpolator(new AccelerateDecelerateInterpolator());
        return animationset;
    }

    /**
     * Runs two translations at once on a lane frame, each with its own timing because the set does
     * not share settings. The first is a small 0 to 0.1 width jiggle of 500 to 599 ms, played 8
     * times back and forth. The second is the full-width run of (int)raceTime seconds, starting
     * after initialDelay ms. The listener is attached only to the full run, so its end is what
     * RacerAnimationListener sees.
     */
    private AnimationSet animateRacer(View view, float raceTime, long initialDelay) {
        AnimationSet animationset;
        TranslateAnimation translateanimation;
        TranslateAnimation translateanimation1;
        animationset = new AnimationSet(false);
        Random random = new Random();
        translateanimation = new TranslateAnimation(2, 0.0F, 2, 0.1F, 2, 0.0F, 2, 0.0F);
        int hornAnimDuration = random.nextInt(100) + 500;
        Logger.debug((new StringBuilder()).append("往返时长").append(hornAnimDuration).toString());
        translateanimation.setDuration(hornAnimDuration);
        // Repeat count 7 plus the first play gives eight passes, and repeat mode 2 reverses every
        // other pass so the jiggle returns to where it started.
        translateanimation.setRepeatCount(7);
        translateanimation.setRepeatMode(2);
        translateanimation.setFillAfter(true);
        animationset.addAnimation(translateanimation);
        translateanimation1 = new TranslateAnimation(2, 0.0F, 2, 1.0F, 2, 0.0F, 2, 0.0F);
        // raceTime is truncated to whole seconds before being multiplied, so 6.9 becomes 6000 ms.
        translateanimation1.setDuration((int)raceTime * 1000);
        translateanimation1.setStartOffset(initialDelay);
        Logger.debug((new StringBuilder()).append("延迟多久开炮 ").append(initialDelay).append(" 速度如何 ").append((int)raceTime * 1000).append(" 重复多少次 ").append(5000 / hornAnimDuration).toString());
        animationset.addAnimation(translateanimation1);
        translateanimation1.setAnimationListener(new RacerAnimationListener(this, view));
        view.startAnimation(animationset);
        return animationset;
    }

    /**
     * Handles one of the three tab ids by marking exactly that tab selected and showing its panels
     * while hiding the others. The betting tab does not call hideAllStates, because
     * showBettingState decides its own stub visibility. An unknown id changes nothing.
     */
    private void selectTab(int tabId) {
        switch ( tabId ) {
            case R.id.bettingTab:
                tabFirst.setSelected(true);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                showBettingState();
                hideRankingState();
                hideRecordState();
                return;

            case R.id.rankingTab:
                tabFirst.setSelected(false);
                tabSecond.setSelected(true);
                tabThird.setSelected(false);
                hideAllStates();
                showRankingState();
                hideRecordState();
                return;

            case R.id.recordTab:
                tabFirst.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(true);
                hideAllStates();
                hideRankingState();
                showRecordState();
                return;

        }
    }

    /**
     * Starts the full-width slide of f seconds on a lane frame. ViewAnimationListener receives its
     * callbacks; this path is used for short races.
     */
    private void animateView(View view, float f) {
        AnimationSet slideSet = createSlideSet(f);
        slideSet.setAnimationListener(new ViewAnimationListener(this, view));
        view.startAnimation(slideSet);
    }

    /**
     * Posts FlashIconTask for the given icon on uiHandler after a fixed 200 ms.
     */
    private void flashIconDelayed(ImageView view, float f) {
        Handler handler = uiHandler;
        Runnable runnable = new FlashIconTask(this, view);
        handler.postDelayed(runnable, 200L);
    }

    /**
     * Colours the text after the first colon in yellow, so "Pool:5000" gets "5000" highlighted. If
     * there is no colon, indexOf returns -1 and the span starts at 0, so the whole text is
     * coloured.
     */
    private void highlightAmount(TextView textView) {
        String s = textView.getText().toString();
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
        spannablestringbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fffc00")), 1 + s.indexOf(":"), s.length(), 34);
        textView.setText(spannablestringbuilder);
    }

    /**
     * Sends the match id, lane number and raw amount text only when the user is logged in and the
     * client exists. The loading indicator shown here is dismissed in onBetResult.
     */
    private void sendBet(String s, String s1, String s2) {
        if (App.isLoggedIn() && TalreraService.client != null) {
            TalreraService.client.placeRaceBet(s, s1, s2);
            showLoading();
        }
    }

    /**
     * Plans the finish times of the three places from the whole remaining seconds, then starts
     * each lane according to the place getFirstLane, getSecondLane and getThirdLane assign it. A
     * lane value outside 1 to 3 leaves that place without an animation. runTimeMs is then used
     * both for RaceStartTask and, plus 800 ms, for raceStepRunnable.
     */
    final void startRace() {
        hideViewDelayed(horseOne);
        hideViewDelayed(horseTwo);
        hideViewDelayed(horseThree);
        // The remaining seconds are truncated to an int before widening, so 7.8 seconds becomes l
        // = 7.
        long l = (int)currentMatch.getRemainingSeconds();
        boolean flashStartLight = true;
        float firstTime;
        int runTimeMs;
        // Races of five seconds or less all start at once through animateView, with no jiggle and
        // no start-light flash.
        if (l <= 5L)
        {
            //比赛时间较短时三匹马同时起跑
            float f3 = l / 2L;
            // This is long division. For l = 4: f3 = 2, f4 = 8/3 = 2 and f5 = 4. The branch below
            // then makes f4 = 3 and f5 = 4.
            float f4 = l * 2L / 3L;
            float f5 = l;
            flashStartLight = false;
            // For non-negative l, l/2 never exceeds 2l/3, so this branch moves second place to one
            // second after f4 and third place one second after that, replacing the original f5 =
            // l.
            if (f3 <= f4)
            {
                f4 += 1.0F;
                f5 = f4 + 1.0F;
            }
            // When l is 0 or 1, f3 is 0, so first place gets 0.5 seconds instead of an instant
            // finish. For l = 1 the times become 0.5, 1 and 2.
            firstTime = Math.abs(f3 == 0.0F ? 0.5F : f3);
            float secondTime = Math.abs(f4);
            float thirdTime = Math.abs(f5);
            // The cast truncates before multiplying: firstTime 2 gives (int)1.5 * 1000 = 1000 ms,
            // and firstTime 0.5 gives 0 ms.
            runTimeMs = (int)(firstTime * 3.0F / 4.0F) * 1000;
            switch (currentMatch.getFirstLane())
            {
                case 1:
                    animateView(laneOneFrame, firstTime);
                    break;

                case 2:
                    animateView(laneTwoFrame, firstTime);
                    break;

                case 3:
                    animateView(laneThreeFrame, firstTime);
                    break;
            }
            switch (currentMatch.getSecondLane())
            {
                case 1:
                    animateView(laneOneFrame, secondTime);
                    break;

                case 2:
                    animateView(laneTwoFrame, secondTime);
                    break;

                case 3:
                    animateView(laneThreeFrame, secondTime);
                    break;
            }
            switch (currentMatch.getThirdLane())
            {
                case 1:
                    animateView(laneOneFrame, thirdTime);
                    break;

                case 2:
                    animateView(laneTwoFrame, thirdTime);
                    break;

                case 3:
                    animateView(laneThreeFrame, thirdTime);
                    break;
            }
        } else
        {
            //按名次依次延迟起跑
            firstTime = l / 2L;
            float secondTime = 2L * l / 3L;
            float thirdTime = l;
            // With firstTime 5 this is 5 * 3/5 * 1000 = 3000 ms, and runTimeMs becomes 5000.
            long firstDelay = (long)(firstTime * 3.0F / 5.0F * 1000.0F);
            runTimeMs = (int)firstTime * 1000;
            switch (currentMatch.getFirstLane())
            {
                case 1:
                    // First place runs one second longer than firstTime but starts one second
                    // earlier; for l = 10 that is 6 seconds after 2000 ms.
                    animateRacer(laneOneFrame, firstTime + 1.0F, firstDelay - 1000L);
                    break;

                case 2:
                    animateRacer(laneTwoFrame, firstTime + 1.0F, firstDelay - 1000L);
                    break;

                case 3:
                    animateRacer(laneThreeFrame, firstTime + 1.0F, firstDelay - 1000L);
                    break;
            }
            // Adds secondTime minus three quarters of firstTime to firstDelay. For l = 10 that is
            // 3000 + (6 - 3.75) = 3002.25, cast to 3002.
            long secondDelay = (long)(firstDelay + (secondTime - firstTime * 3.0F / 4.0F));
            switch (currentMatch.getSecondLane())
            {
                case 1:
                    animateRacer(laneOneFrame, secondTime, secondDelay);
                    break;

                case 2:
                    animateRacer(laneTwoFrame, secondTime, secondDelay);
                    break;

                case 3:
                    animateRacer(laneThreeFrame, secondTime, secondDelay);
                    break;
            }
            // Third place's delay is secondDelay plus thirdTime minus secondTime. For l = 10 that
            // is 3002 + 4 = 3006.
            long thirdDelay = (long)(thirdTime - secondTime + secondDelay);
            switch (currentMatch.getThirdLane())
            {
                case 1:
                    animateRacer(laneOneFrame, thirdTime, thirdDelay);
                    break;

                case 2:
                    animateRacer(laneTwoFrame, thirdTime, thirdDelay);
                    break;

                case 3:
                    animateRacer(laneThreeFrame, thirdTime, thirdDelay);
                    break;
            }
        }
        hideViewNow(finishLightIcon);
        // The start light only flashes in the longer branch; the short branch cleared this flag.
        if (flashStartLight)
        {
            flashIconDelayed(startLightIcon, firstTime * 3F / 4F * 1000F);
        }
        scheduleRaceStart(runTimeMs);
        // addRunnerIcon removes every child of trackLayout, including the static icon added by
        // playRaceAnimation, before it adds its own looping icon.
        addRunnerIcon();
        uiHandler.postDelayed(raceStepRunnable, runTimeMs + 800);
    }

    /**
     * Cancels the pending race step, resets every race view and stops odds polling. finish,
     * onRelease and refreshMatchState call it to end a race display.
     */
    private void stopRaceAnimations() {
        uiHandler.removeCallbacks(raceStepRunnable);
        resetRaceViews();
        stopOddsRefresh();
    }

    /**
     * Slides a view left by the full parent width every 500 ms with linear timing. Repeat count -1
     * loops forever and mode 1 restarts each pass, so it only stops when cleared.
     */
    final AnimationSet createLoopSlideSet() {
        AnimationSet slideSet = new AnimationSet(true);
        TranslateAnimation translateanimation = new TranslateAnimation(2, 0.0F, 2, -1F, 2, 0.0F, 2, 0.0F);
        translateanimation.setDuration(500L);
        translateanimation.setRepeatCount(-1);
        translateanimation.setRepeatMode(1);
        slideSet.addAnimation(translateanimation);
        slideSet.setInterpolator(new LinearInterpolator());
        return slideSet;
    }

    /**
     * Plays the same 500 ms leftward slide as createLoopSlideSet, but only once.
     */
    final AnimationSet createSingleSlideSet() {
        AnimationSet animationset = new AnimationSet(true);
        TranslateAnimation translateanimation = new TranslateAnimation(2, 0.0F, 2, -1F, 2, 0.0F, 2, 0.0F);
        translateanimation.setDuration(500L);
        animationset.addAnimation(translateanimation);
        animationset.setInterpolator(new LinearInterpolator());
        return animationset;
    }

    /**
     * Puts the track back to its idle look. It stops the frame animations on the horse
     * backgrounds, clears lane and light animations, removes the pending race-step and gun tasks,
     * zeroes raceStepCount and clears the runner icon. Each horse background must be an
     * AnimationDrawable or null, or the casts throw.
     */
    final void resetRaceViews() {
        AnimationDrawable background = (AnimationDrawable)horseOne.getBackground();
        if (background != null)
        {
            background.stop();
        }
        AnimationDrawable background1;
        background1 = (AnimationDrawable)horseTwo.getBackground();
        if (background1 != null)
        {
            background1.stop();
        }
        AnimationDrawable background2;
        background2 = (AnimationDrawable)horseThree.getBackground();
        if (background2 != null)
        {
            background2.stop();
        }
        laneOneFrame.clearAnimation();
        laneTwoFrame.clearAnimation();
        laneThreeFrame.clearAnimation();
        horseOne.setBackgroundResource(2130839416);
        horseTwo.setBackgroundResource(2130839426);
        horseThree.setBackgroundResource(2130839436);
        horseOne.setBackgroundResource(2130968717);
        horseTwo.setBackgroundResource(2130968718);
        horseThree.setBackgroundResource(2130968719);
        startLightIcon.clearAnimation();
        finishLightIcon.clearAnimation();
        uiHandler.removeCallbacks(raceStepRunnable);
        uiHandler.removeCallbacks(gunRunnable);
        raceStepCount = 0;
        clearRunnerIcon();
    }

    /**
     * Replaces whatever is on trackLayout with a fresh full-size runner image. The image is
     * created GONE and then made visible by showView together with the endless slide. iconRunnable
     * is queued for 2000 ms later.
     */
    private void addRunnerIcon() {
        if (runnerIcon != null) {
            runnerIcon.clearAnimation();
        }

        if (runnerIconAlt != null) {
            runnerIconAlt.clearAnimation();
        }
        if (trackLayout != null) {
            trackLayout.removeAllViews();
        }
        runnerIcon = new ImageView(this);
        // -1 for both sizes is MATCH_PARENT, so the image fills trackLayout.
        RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        runnerIcon.setBackgroundResource(2130839461);
        runnerIcon.setVisibility(View.GONE);
        runnerIcon.setLayoutParams(params);
        if (trackLayout != null) {
            trackLayout.addView(runnerIcon);
        }
        showView(runnerIcon, createLoopSlideSet());
        uiHandler.postDelayed(iconRunnable, 2000L);
    }


    /**
     * 移除跑道上的动画图标
     */
    private void clearRunnerIcon() {
        // Removing all children of trackLayout also drops the static icon from
        // addStaticRunnerIcon. Removing iconRunnable stops the task addRunnerIcon queued from
        // firing after a reset.
        if (runnerIcon != null) {
            runnerIcon.clearAnimation();
        }

        if (runnerIconAlt != null) {
            runnerIconAlt.clearAnimation();
        }
        if (trackLayout != null) {
            trackLayout.removeAllViews();
        }
        uiHandler.removeCallbacks(iconRunnable);
    }

    /**
     * Adds a non-animated runner image that fills trackLayout. It is built with App.context rather
     * than this activity, and is only added when the track has been inflated.
     */
    private void addStaticRunnerIcon() {
        ImageView imageview = new ImageView(App.context);
        RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        imageview.setBackgroundResource(2130839461);
        imageview.setLayoutParams(layoutparams);
        if (trackLayout != null)
        {
            trackLayout.addView(imageview);
        }
    }



    /**
     * Synchronized together with stopOddsRefresh, so the refreshing check and set cannot
     * interleave. A second call while polling is active only logs, which keeps more than one
     * oddsRefreshRunnable from being queued. The first run comes after refreshOddsDelay, which is
     * 10000 ms.
     */
    private synchronized void startOddsRefresh() {
        if ( isRefreshing() ) {
            Logger.debug("赔率刷新任务已经启动");
            return;
        } else {
            Logger.debug("开始刷新赔率任务");
            setRefreshing(true);
            uiHandler.postDelayed(oddsRefreshRunnable, refreshOddsDelay);
            return;
        }
    }

    /**
     * Clears the flag before removing the queued runnable, so a later startOddsRefresh can queue
     * it again.
     */
    final synchronized void stopOddsRefresh() {
        setRefreshing(false);
        uiHandler.removeCallbacks(oddsRefreshRunnable);
        Logger.debug("停止刷新赔率任务");
    }

    /**
     * Re-requests race info for the current match without a loading indicator. currentMatch must
     * be non-null, because its id is read directly.
     */
    final void subscribeMatch() {
        if ( TalreraService.client != null ) {
            TalreraService.client.requestRaceInfo(orgId, currentMatch.getMatchId());
        }
    }

    /**
     * Hides the three winner icons through HideViewTask, 100 ms after the call.
     */
    private void resetWinnerIcons() {
        hideViewDelayed(racerOneIcon);
        hideViewDelayed(racerTwoIcon);
        hideViewDelayed(racerThreeIcon);
    }

    /**
     * Stops the frame animations on the winner icons' backgrounds. As in resetRaceViews, each
     * background must be an AnimationDrawable or null.
     */
    private void stopWinnerIcons() {
        AnimationDrawable background = (AnimationDrawable)racerOneIcon.getBackground();
        if (background != null)
        {
            background.stop();
        }
        AnimationDrawable background1 = (AnimationDrawable)racerTwoIcon.getBackground();
        if (background1 != null)
        {
            background1.stop();
        }
        AnimationDrawable background2 = (AnimationDrawable)racerThreeIcon.getBackground();
        if (background2 != null)
        {
            background2.stop();
        }
    }

    /**
     * Fills iconResMap for lanes 1 to 3. onCreate calls it before any match data can reach
     * showCompletedState.
     */
    private void initBetIcons() {
        iconResMap.put(Integer.valueOf(1), Integer.valueOf(2130839416));
        iconResMap.put(Integer.valueOf(2), Integer.valueOf(2130839426));
        iconResMap.put(Integer.valueOf(3), Integer.valueOf(2130839436));
    }

    /**
     * The adapters keep the lists created by initLists, so initLists must run first. Later code
     * only adds to or clears these same list objects, and then calls notifyDataSetChanged.
     */
    private void initAdapters()
    {
        oddsAdapter = new OddsAdapter(getApplicationContext(), oddsList);
        recordAdapter = new RecordAdapter(getApplicationContext(), recordList);
    }

    /**
     * Caches the three tabs, routes their clicks to clickListener and turns off click sounds.
     * performClick then simulates a tap on the betting tab, so it is selected the same way as a
     * user tap.
     */
    private void initViews()
    {
        tabLayout = findViewById(R.id.racetrackTabs);
        tabFirst = tabLayout.findViewById(R.id.bettingTab);
        tabSecond = tabLayout.findViewById(R.id.rankingTab);
        tabThird = tabLayout.findViewById(R.id.recordTab);
        tabLayout.findViewById(R.id.bettingTab).setOnClickListener(clickListener);
        tabLayout.findViewById(R.id.rankingTab).setOnClickListener(clickListener);
        tabLayout.findViewById(R.id.recordTab).setOnClickListener(clickListener);
        tabFirst.setSoundEffectsEnabled(false);
        tabSecond.setSoundEffectsEnabled(false);
        tabThird.setSoundEffectsEnabled(false);
        tabFirst.performClick();
    }

    /**
     * Inflates each of the four betting-tab stubs the first time it is needed; a non-null stub
     * field means it has already been inflated and its views cached. It then shows the betting
     * panel, the track or the result panel according to raceState. The header is shown in every
     * state, and any other state leaves the three panels as they were.
     */
    private void showBettingState() {
        if (headerStub == null)
        {
            headerStub = (ViewStub)findViewById(R.id.headerViewStub);
            headerStub.inflate();
            leftNameText = (TextView)findViewById(R.id.leftNameText);
            rightNameText = (TextView)findViewById(R.id.rightNameText);
            countdownText = (TextView)findViewById(R.id.countdownText);
            poolText = (TextView)findViewById(R.id.poolText);
            // Header currencies start from the current user. onMatchInfo and onDataRefresh
            // overwrite them later through updateHeader.
            leftNameText.setText(App.currentUser.getPrimaryCurrency());
            rightNameText.setText(App.currentUser.getSecondaryCurrency());
        }
        if (raceStub == null)
        {
            raceStub = (ViewStub)findViewById(R.id.bettingViewStub);
            raceStub.inflate();
            betOptionOne = findViewById(R.id.bettingOptionOne);
            betOptionTwo = findViewById(R.id.bettingOptionTwo);
            betOptionThree = findViewById(R.id.bettingOptionThree);
            oddsOneText = (TextView)findViewById(R.id.bettingOddsOne);
            oddsTwoText = (TextView)findViewById(R.id.bettingOddsTwo);
            oddsThreeText = (TextView)findViewById(R.id.bettingOddsThree);
            betAmountOneText = (TextView)findViewById(R.id.bettingAmountOne);
            betAmountThreeText = (TextView)findViewById(R.id.bettingAmountTwo);
            betAmountFourText = (TextView)findViewById(R.id.bettingAmountThree);
            resultOneBg = (ImageView)findViewById(R.id.bettingLaneOneIcon);
            resultTwoBg = (ImageView)findViewById(R.id.bettingLaneTwoIcon);
            resultThreeBg = (ImageView)findViewById(R.id.bettingLaneThreeIcon);
            racerOneIcon = (ImageView)findViewById(R.id.bettingCharacterOne);
            racerTwoIcon = (ImageView)findViewById(R.id.bettingCharacterTwo);
            racerThreeIcon = (ImageView)findViewById(R.id.bettingCharacterThree);
            playerOneText = (TextView)findViewById(R.id.bettingPlayerOne);
            playerTwoText = (TextView)findViewById(R.id.bettingPlayerTwo);
            playerThreeText = (TextView)findViewById(R.id.bettingPlayerThree);
            raceTitleText = (TextView)findViewById(R.id.raceTitleText);
            setClickListenerOnView(betOptionOne, clickListener);
            setClickListenerOnView(betOptionTwo, clickListener);
            setClickListenerOnView(betOptionThree, clickListener);
        }
        if (resultStub == null)
        {
            resultStub = (ViewStub)findViewById(2131169467);
            resultStub.inflate();
            resultLabelText = (TextView)findViewById(2131169474);
            resultAmountText = (TextView)findViewById(2131169475);
            resultIcon = (ImageView)findViewById(2131169473);
            resultBgOne = findViewById(2131169478);
            resultBgTwo = findViewById(2131169476);
            resultBgThree = findViewById(2131169480);
            closeButtonView = findViewById(2131167212);
            resultPickOne = (ImageView)findViewById(2131169479);
            resultPickTwo = (ImageView)findViewById(2131169477);
            resultPickThree = (ImageView)findViewById(2131169481);
            closeButtonView.setOnClickListener(new CloseClickListener(this));
        }
        if (trackStub == null)
        {
            trackStub = (ViewStub)findViewById(2131169468);
            trackStub.inflate();
            trackLayout = (RelativeLayout)findViewById(2131168257);
            horseOne = (ImageView)findViewById(2131168262);
            horseTwo = (ImageView)findViewById(2131168265);
            horseThree = (ImageView)findViewById(2131168268);
            startLightIcon = (ImageView)findViewById(2131168258);
            finishLightIcon = (ImageView)findViewById(2131168259);
            lane1Icon = (ImageView)findViewById(2131168261);
            lane2Icon = (ImageView)findViewById(2131168264);
            lane3Icon = (ImageView)findViewById(2131168267);
            laneOneFrame = (FrameLayout)findViewById(2131168260);
            laneTwoFrame = (FrameLayout)findViewById(2131168263);
            laneThreeFrame = (FrameLayout)findViewById(2131168266);
            gunIcon = (ImageView)findViewById(2131168269);
        }
        switch (raceState)
        {
            default:
                break;

            // Running shows the track and starts playRaceAnimation, which returns early if the
            // race is already running. Completed shows the result panel filled by
            // showCompletedState.
            case STATE_BETTING:
                hideViewNow(resultStub);
                showViewNow(raceStub);
                hideViewNow(trackStub);
                resetWinnerIcons();
                break;

            case STATE_RUNNING:
                hideViewNow(raceStub);
                showViewNow(trackStub);
                hideViewNow(resultStub);
                showRunningState();
                stopWinnerIcons();
                break;

            case STATE_COMPLETED:
                showViewNow(resultStub);
                hideViewNow(raceStub);
                hideViewNow(trackStub);
                stopWinnerIcons();
                showCompletedState();
                break;
        }
        showViewNow(headerStub);
    }

    private void showRunningState()
    {
        playRaceAnimation();
    }

    /**
     * Picks the result icon and message from raceResult: a win or loss message uses the winnings
     * amount, and no bet uses the pool amount. It then shows the finishing order and highlights
     * the finishing slot that holds the user's lane. First, second and third lane must each be 1,
     * 2 or 3, because a missing map key would be unboxed as null.
     */
    private void showCompletedState()
    {
        String s = "";
        int i;
        switch (raceResult)
        {
            default:
                i = 0;
                break;

            case GAME_WIN:
                i = 2130839485;
                s = getString(2131299414, new Object[] {
                        currentMatch.getWinAmount()
                });
                break;

            case GAME_LOST:
                i = 2130839484;
                s = getString(2131299413, new Object[] {
                        currentMatch.getWinAmount()
                });
                break;

            case GAME_NO_BET:
                i = 2130839483;
                s = getString(2131299428, new Object[] {
                        currentMatch.getPoolAmount()
                });
                break;
        }
        resultIcon.setBackgroundResource(i);
        resultAmountText.setText(getString(2131299408, new Object[] {
                NumberFormatter.format(currentMatch.getMyBetAmount())
        }));
        resultLabelText.setText(s);
        resultBgOne.setBackgroundResource(2130839466);
        resultBgTwo.setBackgroundResource(2130839466);
        resultBgThree.setBackgroundResource(2130839466);
        // Clears the pick images before setting them again, so a redraw never shows a mix of old
        // and new order.
        resultPickOne.setImageResource(0);
        resultPickTwo.setImageResource(0);
        resultPickThree.setImageResource(0);
        int j = ((Integer)iconResMap.get(Integer.valueOf(currentMatch.getFirstLane()))).intValue();
        int k = ((Integer)iconResMap.get(Integer.valueOf(currentMatch.getSecondLane()))).intValue();
        int l = ((Integer)iconResMap.get(Integer.valueOf(currentMatch.getThirdLane()))).intValue();
        resultPickOne.setImageResource(j);
        resultPickTwo.setImageResource(k);
        resultPickThree.setImageResource(l);
        // A bet lane of -1 or any value outside 1 to 3 is not in the map, so nothing is
        // highlighted. The map's drawable ids are distinct, so at most one slot matches.
        if (iconResMap.get(Integer.valueOf(currentMatch.getMyBetLane())) != null)
        {
            int i1 = ((Integer)iconResMap.get(Integer.valueOf(currentMatch.getMyBetLane()))).intValue();
            if (i1 == j)
            {
                resultBgOne.setBackgroundResource(2130839465);
            } else
            if (i1 == k)
            {
                resultBgTwo.setBackgroundResource(2130839465);
            } else
            if (i1 == l)
            {
                resultBgThree.setBackgroundResource(2130839465);
                return;
            }
        }
    }

    /**
     * Hides every betting-tab stub. The other tabs call it before showing their own content.
     */
    private void hideAllStates()
    {
        hideViewNow(headerStub);
        hideViewNow(raceStub);
        hideViewNow(resultStub);
        hideViewNow(trackStub);
    }

    /**
     * 刷新比赛首页数据
     */
    final void refreshMatchState() {
        // Holds the third lane's odds while the odds loop runs. It starts at 0 so a missing third
        // entry never wins the highest-odds comparison.
        float f = 0.0F;
        // 如果比赛状态不是进行中，停止动画
        if (raceState != RaceState.STATE_RUNNING)
        {
            // This compares the previous state, before it is overwritten below. Any update that
            // arrives while no race was showing stops animations and polling; updates during a run
            // leave the animations going.
            stopRaceAnimations();
        }
        raceState = currentMatch.getState();
        long countdown = currentMatch.getCountdown();
        // -1 means there is no countdown, and it is shown as 0.
        if (countdown == -1L)
        {
            countdown = 0L;
        }
        countdownText.setText(getString(2131299402, new Object[] {
                Long.valueOf(countdown)
        }));
        //设置黄色
        highlightAmount(countdownText);
        switch (currentMatch.getState())
        {
            default:
                break;

            case STATE_BETTING:
                // Betting polls odds and clears the running flag, so the next running state can
                // start a new animation.
                startOddsRefresh();
                setRunning(false);
                // 赔率
                ArrayList odds = currentMatch.getOddsList();
                //设置标题
                raceTitleText.setText(getString(2131299432, new Object[] {
                        NumberFormatter.format(currentMatch.getMyBetAmount())
                }));
                resultOneBg.setBackgroundResource(2130839466);
                resultTwoBg.setBackgroundResource(2130839466);
                resultThreeBg.setBackgroundResource(2130839466);
                float oddOne = 0.0F;
                float oddTwo = 0.0F;
                // Only the first three entries are used, and slot i belongs to lane i + 1. With
                // fewer entries, the remaining slots keep their earlier text.
                for (int i = 0; i < odds.size(); i++)
                {
                    switch (i)
                    {
                        default:
                            break;

                        case 0:
                            oddOne = ((OddsItem)odds.get(i)).getOdds();
                            oddsOneText.setText(getString(2131299404, new Object[] {
                                    Float.valueOf(((OddsItem)odds.get(i)).getOdds())
                            }));
                            playerOneText.setText(getString(2131300147, new Object[] {
                                    Integer.valueOf(((OddsItem)odds.get(i)).getBettorCount())
                            }));
                            betAmountOneText.setText(getString(2131299427, new Object[] {
                                    Long.valueOf(((OddsItem)odds.get(i)).getBetTotal())
                            }));
                            if (currentMatch.getMyBetLane() == i + 1)
                            {
                                resultOneBg.setBackgroundResource(2130839465);
                                break;
                            }
                            resultOneBg.setBackgroundResource(2130839466);
                            break;

                        case 1:
                            oddTwo = ((OddsItem)odds.get(i)).getOdds();
                            oddsTwoText.setText(getString(2131299404, new Object[] {
                                    Float.valueOf(((OddsItem)odds.get(i)).getOdds())
                            }));
                            playerTwoText.setText(getString(2131300147, new Object[] {
                                    Integer.valueOf(((OddsItem)odds.get(i)).getBettorCount())
                            }));
                            betAmountThreeText.setText(getString(2131299427, new Object[] {
                                    Long.valueOf(((OddsItem)odds.get(i)).getBetTotal())
                            }));
                            if (currentMatch.getMyBetLane() == i + 1)
                            {
                                resultTwoBg.setBackgroundResource(2130839465);
                                break;
                            }
                            resultTwoBg.setBackgroundResource(2130839466);
                            break;

                        case 2:
                            f = ((OddsItem)odds.get(i)).getOdds();
                            oddsThreeText.setText(getString(2131299404, new Object[] {
                                    Float.valueOf(((OddsItem)odds.get(i)).getOdds())
                            }));
                            playerThreeText.setText(getString(2131300147, new Object[] {
                                    Integer.valueOf(((OddsItem)odds.get(i)).getBettorCount())
                            }));
                            betAmountFourText.setText(getString(2131299427, new Object[] {
                                    Long.valueOf(((OddsItem)odds.get(i)).getBetTotal())
                            }));
                            if (currentMatch.getMyBetLane() == i + 1)
                            {
                                resultThreeBg.setBackgroundResource(2130839465);
                                break;
                            }
                            resultThreeBg.setBackgroundResource(2130839466);
                            break;
                    }
                }

                //设置总金额
                poolText.setText(getString(2131299403, new Object[] {
                        currentMatch.getPoolAmount()
                }));
                //设置黄色
                highlightAmount(poolText);
                //设置默认值
                oddsOneText.setBackgroundResource(2130839475);
                oddsTwoText.setBackgroundResource(2130839475);
                oddsThreeText.setBackgroundResource(2130839475);
                // Only a strictly highest odds value gets the highlight background. With odds 1.5,
                // 2.5 and 2.5 no slot is highlighted, because neither 2.5 beats the other.
                if (oddOne > oddTwo && oddOne > f)
                {
                    oddsOneText.setBackgroundResource(2130839476);
                    break;
                }
                if (oddTwo > oddOne && oddTwo > f)
                {
                    oddsTwoText.setBackgroundResource(2130839476);
                    break;
                }
                if (f > oddOne && f > oddTwo)
                {
                    oddsThreeText.setBackgroundResource(2130839476);
                    break;
                }
                break;


            case STATE_RUNNING:
                stopOddsRefresh();
                break;

            // Completed polls nothing more and sets the outcome: a bet lane of -1 is no bet,
            // otherwise isWin chooses win or loss. refreshMyRecords then reloads the results list
            // so the finished race appears.
            case STATE_COMPLETED:
                setRunning(false);
                stopOddsRefresh();
                if (currentMatch.getMyBetLane() == -1)
                {
                    raceResult = RaceResult.GAME_NO_BET;
                } else
                if (currentMatch.isWin())
                {
                    raceResult = RaceResult.GAME_WIN;
                } else
                {
                    raceResult = RaceResult.GAME_LOST;
                }
                refreshMyRecords();
                poolText.setText(getString(2131299403, new Object[] {
                        currentMatch.getPoolAmount()
                }));
                highlightAmount(poolText);
                break;
        }
        // Redraws the stubs for the state just applied, whatever that state is.
        showBettingState();
    }

    /**
     * Builds a new dialog on every call and replaces betDialog. Feature 1 removes the title and
     * width -1 fills the screen. The hint shows the current min and max bet, so limits loaded
     * later appear the next time the dialog opens.
     */
    private void showBetDialog()
    {
        betDialog = new Dialog(this, 2131492897);
        betDialog.requestWindowFeature(1);
        betDialog.setContentView(2130903541);
        betDialog.getWindow().getAttributes().width = -1;
        amountInput = (EditText)betDialog.findViewById(R.id.amountInput);
        String s = String.format(getString(2131299584), new Object[] {
                Integer.valueOf(minBetAmount), Integer.valueOf(maxBetAmount)
        });
        amountInput.setHint(s);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        cancelButtonView = betDialog.findViewById(R.id.cancelButton);
        confirmButtonView = betDialog.findViewById(R.id.confirmButton);
        confirmButtonView.setOnClickListener(new ConfirmClickListener(this));
        cancelButtonView.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Checks the typed amount in order: empty or below the minimum, above the maximum, not enough
     * balance, then not logged in. The first failing check shows its message and returns with the
     * dialog still open. With limits 100 and 100000, "50" shows the minimum message and "200000"
     * the maximum message. If the user is not logged in, nothing happens at all.
     */
    final void submitBet()
    {
        String s = amountInput.getText().toString();
        // Passes 0 as the fallback, so text that does not parse is treated as 0 and fails the
        // minimum check.
        long amount = ParseUtil.parseLong(s, 0);
        String s1 = String.format(getString(2131299585), new Object[] {
                Integer.valueOf(minBetAmount)
        });
        String s2 = String.format(getString(2131299586), new Object[] {
                Integer.valueOf(maxBetAmount)
        });
        if (TextUtils.isEmpty(s))
        {
            ToastManager.getInstance().showToast(s1);
        } else
        if (amount < (long)minBetAmount)
        {
            ToastManager.getInstance().showToast(s1);
        } else
        if (amount > (long)maxBetAmount)
        {
            ToastManager.getInstance().showToast(s2);
        } else
        if (!BetValidator.hasEnoughBalance(amount))
        {
            ToastManager.getInstance().showToast(getString(2131299409));
        } else
        if (App.isLoggedIn())
        {
            // Clears all three lane highlights while the bet is pending. onBetResult highlights
            // the chosen lane again only when the code is 0.
            setBackgroundById(betIconOne, 2130839466);
            setBackgroundById(betIconTwo, 2130839466);
            setBackgroundById(betIconThree, 2130839466);
            betDialog.dismiss();
            ActivityNavigator.hideSoftKeyboard(this);
            betPlaced = true;
            // Sends the typed string unchanged, not the parsed number.
            sendBet(currentMatch.getMatchId(), selectedBetOption, s);
        }
    }

    /**
     * Opens the amount dialog only when no bet is pending. ShowInputTask is posted 100 ms after
     * focusing the input, on mainHandler.
     */
    private void showBetInput()
    {
        if (!betPlaced)
        {
            amountInput.setText("");
            betDialog.show();
            amountInput.requestFocus();
            mainHandler.postDelayed(new ShowInputTask(this), 100L);
            return;
        }
    }

    /**
     * Inflates the load-more footer for the odds list without a parent and keeps it hidden.
     * onOddsListLoaded shows it when the response says more rows exist.
     */
    private View createOddsFooter()
    {
        oddsFooterView = LayoutInflater.from(this).inflate(2130903625, null);
        footerButton = (Button)oddsFooterView.findViewById(R.id.loadMoreButton);
        footerLayout = (RelativeLayout)oddsFooterView.findViewById(R.id.footer);
        footerTimeText = (TextView)oddsFooterView.findViewById(R.id.footerTimeText);
        footerButton.setOnClickListener(new FooterClickListener(this));
        hideViewNow(oddsFooterView);
        return oddsFooterView;
    }

    /**
     * Inflates the ranking header and list once, then fills the nickname and avatar from the
     * current user. The avatar URL comes from the first photo when there is one; otherwise s stays
     * empty. The first page is requested only when the list holds nothing, so switching back to
     * this tab does not reload rows already shown.
     */
    private void showRankingState()
    {
        if (rankingStub == null)
        {
            rankingStub = (ViewStub)findViewById(R.id.rankingHeaderViewStub);
            rankingStub.inflate();
            nicknameText = (TextView)findViewById(R.id.nicknameText);
            avatarImage = (NetworkedCacheableImageView)findViewById(R.id.avatarImage);
        }
        if (rankingListStub == null)
        {
            rankingListStub = (ViewStub)findViewById(R.id.rankingViewStub);
            rankingListStub.inflate();
            oddsListView = (ListView)findViewById(R.id.oddsListView);
            emptyOddsText = (TextView)findViewById(R.id.emptyListText);
            emptyOddsText.setText(2131299430);
            oddsProgress = (ProgressBar)findViewById(R.id.loadMoreProgress);
            oddsListView.addFooterView(createOddsFooter());
            oddsListView.setAdapter(oddsAdapter);
        }
        hideViewNow(emptyOddsText);
        nicknameText.setText(App.currentUser.getNick());
        String s = "";
        if (App.currentUser.getPhotos().size() > 0)
        {
            PhotoItem photoitem = (PhotoItem)App.currentUser.getPhotos().get(0);
            if (photoitem != null)
            {
                s = App.getImageUrl(photoitem.getFileId());
            }
        }
        avatarImage.loadImage(s, false, 100F, getClass().getSimpleName());
        showViewNow(rankingStub);
        showViewNow(rankingListStub);
        if (oddsList.size() == 0)
        {
            if (App.isLoggedIn())
            {
                showViewNow(oddsProgress);
            }
            requestOddsList();
        }
    }

    private void hideRankingState()
    {
        hideViewNow(rankingStub);
        hideViewNow(rankingListStub);
    }

    /**
     * Same footer layout as the odds list, but here the button and text are hidden, not the whole
     * footer. onRecordListLoaded toggles the button.
     */
    private View createRecordFooter()
    {
        recordFooterView = LayoutInflater.from(this).inflate(2130903625, null);
        recordFooterButton = (Button)recordFooterView.findViewById(R.id.loadMoreButton);
        recordFooterLayout = (RelativeLayout)recordFooterView.findViewById(R.id.footer);
        recordFooterText = (TextView)recordFooterView.findViewById(R.id.footerTimeText);
        recordFooterButton.setOnClickListener(new RecordFooterClickListener(this));
        hideViewNow(recordFooterButton);
        hideViewNow(recordFooterText);
        return recordFooterView;
    }

    /**
     * Inflates the record header and list once, then shows them. The first page is requested only
     * when recordList is empty. The spinner is shown when logged in, even though requestRecordList
     * already shows it when the client exists.
     */
    private void showRecordState()
    {
        if (betListStub == null)
        {
            betListStub = (ViewStub)findViewById(R.id.myRacetrackHeaderViewStub);
            betListStub.inflate();
        }
        if (recordStub == null)
        {
            recordStub = (ViewStub)findViewById(R.id.myRacetrackViewStub);
            recordStub.inflate();
            recordListView = (ListView)findViewById(R.id.myRacetrackListView);
            emptyRecordText = (TextView)findViewById(2131168062);
            recordHintText = (TextView)findViewById(R.id.myRacetrackHintText);
            recordProgress = (ProgressBar)findViewById(2131168063);
            emptyRecordText.setText(2131299431);
            recordListView.addFooterView(createRecordFooter());
            recordListView.setAdapter(recordAdapter);
        }
        hideViewNow(emptyRecordText);
        showViewNow(betListStub);
        showViewNow(recordStub);
        if (recordList.size() == 0)
        {
            requestRecordList();
            if (App.isLoggedIn())
            {
                showViewNow(recordProgress);
            }
        }
    }

    private void hideRecordState()
    {
        hideViewNow(betListStub);
        hideViewNow(recordStub);
    }

    /**
     * Used at creation and after login. It asks for the match from the intent until a match has
     * been received, then for currentMatch. The loading indicator stays until onMatchInfo
     * dismisses it.
     */
    private void subscribeRace()
    {
        if (App.isLoggedIn() && TalreraService.client != null)
        {
            String id = matchId;
            if (currentMatch != null)
            {
                id = currentMatch.getMatchId();
            }
            TalreraService.client.requestRaceInfo(orgId, id);
            showLoading();
        }
    }

    private void unsubscribeRace()
    {
        if (TalreraService.client != null && currentMatch != null)
        {
            TalreraService.client.unsubscribeRace(currentMatch.getMatchId());
        }
    }

    /**
     * Pages using the current size as the offset and 20 as the page size, so with 40 rows loaded
     * the next call asks for offset "40". onRecordListLoaded appends the rows.
     */
    final void requestRecordList()
    {
        if (App.isLoggedIn() && TalreraService.client != null)
        {
            TalreraService.client.requestRaceRankList((new StringBuilder()).append(recordList.size()).toString(), "20");
            showViewNow(recordProgress);
        }
    }

    /**
     * Same paging as requestRecordList, but for oddsList through requestMyRaceResults.
     * onOddsListLoaded appends the page.
     */
    final void requestOddsList()
    {
        if (App.isLoggedIn() && TalreraService.client != null)
        {
            TalreraService.client.requestMyRaceResults((new StringBuilder()).append(oddsList.size()).toString(), "20");
            showViewNow(oddsProgress);
        }
    }

    /**
     * Empties the odds list and shows its empty state before requesting again. Right after clear()
     * the size is 0, so the request always starts from offset "0" and replaces the whole list
     * rather than adding to it.
     */
    private void refreshMyRecords()
    {
        if (App.isLoggedIn() && TalreraService.client != null)
        {
            oddsList.clear();
            oddsAdapter.notifyDataSetChanged();
            if (oddsList.size() == 0)
            {
                hideViewNow(oddsFooterView);
                showViewNow(emptyOddsText);
            } else
            {
                hideViewNow(emptyOddsText);
            }
            TalreraService.client.requestMyRaceResults((new StringBuilder()).append(oddsList.size()).toString(), "20");
            Logger.debug("重新请求我的战绩");
            return;
        }
    }

    private void initLists()
    {
        oddsList = new ArrayList();
        recordList = new ArrayList();
    }

    /**
     * running is guarded by the activity's monitor, the same one used by setRunning and by the
     * refreshing accessors.
     */
    private synchronized boolean isRunning()
    {
        return running;
    }

    /**
     * Starts the race display at most once per running phase. It needs a match, the running state
     * and running == false, and sets running before doing any work. Refresh updates in betting or
     * completed states set it back to false.
     */
    private void playRaceAnimation()
    {
        if ( isRunning() ) {
            Logger.debug("已经开始跑了");
            return;
        }
        if (currentMatch == null)
        {
            Logger.debug("还木有比赛信息");
            return;
        }
        if (currentMatch.getState() != RaceState.STATE_RUNNING)
        {
            Logger.debug((new StringBuilder()).append("比赛都没开始跑 ！当前状态为 ").append(currentMatch.getState()).toString());
            return;
        }
        setRunning(true);
        Logger.debug((new StringBuilder()).append(currentMatch.getRemainingSeconds()).append(" 后比赛结束").toString());
        lane1Icon.setBackgroundResource(2130839466);
        lane2Icon.setBackgroundResource(2130839466);
        lane3Icon.setBackgroundResource(2130839466);
        // Highlights the user's lane on the track. -1 means no bet and leaves all three lanes
        // plain.
        if (currentMatch.getMyBetLane() != -1)
        {
            switch (currentMatch.getMyBetLane())
            {
                case 1:
                    lane1Icon.setBackgroundResource(2130839465);
                    break;

                case 2:
                    lane2Icon.setBackgroundResource(2130839465);
                    break;

                case 3:
                    lane3Icon.setBackgroundResource(2130839465);
                    break;
            }
        }
        // A bet dialog left open from the betting phase is closed once the race starts.
        if (betDialog != null)
        {
            betDialog.dismiss();
        }
        resetRaceViews();
        hideViewNow(finishLightIcon);
        showViewNow(laneOneFrame);
        showViewNow(laneTwoFrame);
        showViewNow(laneThreeFrame);
        addStaticRunnerIcon();
        gunIcon.setBackgroundResource(2130839435);
        int remainingSeconds = (int)currentMatch.getRemainingSeconds();
        // 剩余时间足够时先播放发令枪动画
        boolean gunVisible = remainingSeconds >= 15;
        if (gunVisible)
            showViewNow(gunIcon);
        else
            hideViewNow(gunIcon);

        if (gunVisible)
        {
            showViewNow(startLightIcon);
        } else
        {
            hideViewNow(startLightIcon);
        }
        if (gunVisible)
        {
            uiHandler.postDelayed(gunRunnable, 1000L);
        } else
        {
            startRace();
        }
    }

    /**
     * Like showView, but it does not change visibility; ShowAnimationListener receives the
     * animation callbacks instead.
     */
    private void showAnimatedView(View view, AnimationSet animationset)
    {
        animationset.setAnimationListener(new ShowAnimationListener(this, view));
        view.startAnimation(animationset);
    }

    private void updateHeader(String s, String s1)
    {
        leftNameText.setText(s);
        rightNameText.setText(s1);
    }

    private void subscribeRaceId(String s)
    {
        if (TalreraService.client != null)
        {
            TalreraService.client.subscribeRace(s);
        }
    }

    /**
     * Defers hiding by 100 ms through HideViewTask on uiHandler, so startRace and resetWinnerIcons
     * can return before the views disappear.
     */
    private void hideViewDelayed(View view)
    {
        Handler handler = uiHandler;
        Runnable runnable = new HideViewTask(this, view);
        handler.postDelayed(runnable, 100L);
    }

    private synchronized void setRunning(boolean flag)
    {
        running = flag;
    }

    /**
     * Builds the dialog before checking login, then maps the tapped option id to lane "1", "2" or
     * "3" and the matching icon id to highlight later. An unknown id keeps the previous selection.
     * Without valid login info it shows a message and never opens the dialog.
     */
    private void onBetOptionSelected(int i)
    {
        showBetDialog();
        if (TalreraService.session.loginInfo != null && TalreraService.session.loginInfo.isValid())
        {
            switch (i)
            {
                default:
                    break;

                case R.id.bettingOptionOne:
                    selectedBetOption = "1";
                    selectedBetBg = R.id.bettingLaneOneIcon;
                    break;

                case R.id.bettingOptionTwo:
                    selectedBetOption = "2";
                    selectedBetBg = R.id.bettingLaneTwoIcon;
                    break;

                case R.id.bettingOptionThree:
                    selectedBetOption = "3";
                    selectedBetBg = R.id.bettingLaneThreeIcon;
                    break;
            }
            Logger.debug((new StringBuilder()).append("下注 ").append(selectedBetOption).toString());
            showBetInput();
            return;
        } else
        {
            ToastManager.getInstance().showToast(getString(2131299416));
            return;
        }
    }

    /**
     * Posts RaceStartTask after i ms, which is startRace's runTimeMs.
     */
    private void scheduleRaceStart(int i)
    {
        uiHandler.postDelayed(new RaceStartTask(this), i);
    }

    /**
     * After a login the match request is sent again, because subscribeRace does nothing while
     * logged out.
     */
    @Override
    public void onLoginSuccess()
    {
        super.onLoginSuccess();
        subscribeRace();
        Logger.debug("登陆成功，开始订阅比赛信息");
    }

    @Override
    public void onConnectionLost()
    {
        super.onConnectionLost();
        // The subscription is treated as gone, so the next successful onMatchInfo calls
        // subscribeRaceId again.
        subscribed = false;
        Logger.debug("连接丢失，取消订阅比赛信息");
    }

    @Override
    public void onDataRefresh()
    {
        super.onDataRefresh();
        updateHeader(App.currentUser.getPrimaryCurrency(), App.currentUser.getSecondaryCurrency());
    }

    private RecordAdapter recordAdapter;
    private OddsAdapter oddsAdapter;

    /**
     * Called from onCreate with a null view. It sets the layout and runs initViews, so the tab
     * views exist before any response arrives.
     */
    @Override
    protected void setupViews(View view)
    {
        super.setupViews(view);
        App.registerActivity(this, getClass().getSimpleName());
        setContentView(2130903544);
        setClickListenerById(R.id.tv_groupchat_header_title, clickListener);
        initViews();
    }

    /**
     * Makes the view visible before starting the animation, so views created GONE, such as the
     * runner icon, appear when the animation begins.
     */
    public void showView(View view, AnimationSet animationset)
    {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animationset);
    }

    /**
     * Code 0 replaces currentMatch with the response data, subscribes once per connection and
     * redraws through refreshMatchState. The header is updated only when both currencies are
     * non-empty. Any other code shows a message, with 102 getting its own text, and closes the
     * activity.
     */
    @Override
    public void onMatchInfo(NetResponse netresponse)
    {
        super.onMatchInfo(netresponse);
        dismissLoading();
        if (netresponse.getCode() == 0)
        {
            currentMatch = (MatchInfo)netresponse.getData();
            Logger.debug("下一场比赛的id " + currentMatch.getNextMatchId() + " 当前比赛id " + currentMatch.getMatchId() + " 当前状态 " + currentMatch.getState());
            if (!subscribed)
            {
                subscribed = true;
                Logger.debug("开始订阅比赛 " + currentMatch.getMatchId());
                subscribeRaceId(currentMatch.getMatchId());
            }
            refreshMatchState();
            if (TextUtils.isEmpty(currentMatch.getPrimaryCurrency()) || TextUtils.isEmpty(currentMatch.getSecondaryCurrency()))
            {
                return;
            }
            updateHeader(currentMatch.getPrimaryCurrency(), currentMatch.getSecondaryCurrency());
            return;
        } else
        {
            if (netresponse.getCode() == 102)
            {
                ToastManager.getInstance().showToast(getString(2131299854));
            } else
            {
                ToastManager.getInstance().showToast(getString(2131299435));
            }
            finish();
            return;
        }
    }

    /**
     * Stops race animations and winner icon frame animations, through the same calls finish makes.
     */
    @Override
    public void onRelease()
    {
        super.onRelease();
        stopRaceAnimations();
        stopWinnerIcons();
    }

    /**
     * On code 0, rows are appended to oddsList and the response's list is then cleared, so that
     * data cannot be used again after this call. The footer is shown and re-attached when more
     * rows exist, and detached otherwise; this check runs even when the code is not 0. An empty
     * list shows the empty text, and the spinner is always hidden.
     */
    @Override
    public void onOddsListLoaded(NetResponse netresponse)
    {
        super.onOddsListLoaded(netresponse);
        if (netresponse.getCode() == 0)
        {
            ArrayList arraylist = (ArrayList)netresponse.getData();
            if (arraylist != null && arraylist.size() > 0)
            {
                oddsList.addAll(arraylist);
                arraylist.clear();
                oddsAdapter.notifyDataSetChanged();
            }
        }
        if (netresponse.hasMore())
        {
            showViewNow(footerButton);
            hideViewNow(footerTimeText);
            showViewNow(oddsFooterView);
            if (oddsListView != null && oddsListView.getFooterViewsCount() == 0)
            {
                oddsListView.addFooterView(oddsFooterView);
            }
        } else
        {
            hideViewNow(oddsFooterView);
            if (oddsListView != null)
            {
                oddsListView.removeFooterView(oddsFooterView);
            }
        }
        if (oddsList.size() == 0)
        {
            hideViewNow(oddsFooterView);
            showViewNow(emptyOddsText);
        } else
        {
            hideViewNow(emptyOddsText);
        }
        hideViewNow(oddsProgress);
    }

    /**
     * Appends rows and shows the server hint only on code 0. The footer button appears only when
     * more rows exist, and an empty list shows the empty text instead. The spinner is always
     * hidden.
     */
    @Override
    public void onRecordListLoaded(NetResponse netresponse)
    {
        super.onRecordListLoaded(netresponse);
        if (netresponse.getCode() == 0)
        {
            ArrayList arraylist = (ArrayList)netresponse.getData();
            if (arraylist != null)
            {
                recordList.addAll(arraylist);
                arraylist.clear();
                recordAdapter.notifyDataSetChanged();
            }
            String s = netresponse.getHint();
            if (!TextUtils.isEmpty(s))
            {
                recordHintText.setText(s);
            }
        }
        if (netresponse.hasMore())
        {
            showViewNow(recordFooterButton);
            hideViewNow(recordFooterText);
        } else
        {
            hideViewNow(recordFooterButton);
            hideViewNow(recordFooterText);
        }
        if (recordList.size() == 0)
        {
            hideViewNow(recordFooterText);
            hideViewNow(recordFooterButton);
            showViewNow(emptyRecordText);
        } else
        {
            hideViewNow(emptyRecordText);
        }
        hideViewNow(recordProgress);
    }

    /**
     * Reads the organisation and match ids from the intent. The activity closes only when both are
     * empty, so either one alone is enough to request a race.
     */
    @Override
    protected void readIntentExtras()
    {
        super.readIntentExtras();
        orgId = getIntent().getStringExtra("orgid");
        matchId = getIntent().getStringExtra("matchid");
        if (TextUtils.isEmpty(orgId) && TextUtils.isEmpty(matchId))
        {
            finish();
        }
    }

    /**
     * Code 0 stores the bet detail, highlights the chosen lane and copies the bet lane, amount and
     * odds into currentMatch before redrawing. Codes 101 to 104 and all others show matching
     * messages. betPlaced is cleared on every path, so another bet can be entered.
     */
    @Override
    public void onBetResult(NetResponse netresponse)
    {
        super.onBetResult(netresponse);
        dismissLoading();
        switch (netresponse.getCode())
        {
            default:
                ToastManager.getInstance().showToast(getString(2131299426));
                break;

            case 0:
                detailInfo = (MatchDetail)netresponse.getData();
                setBackgroundById(selectedBetBg, 2130839465);
                if (currentMatch != null)
                {
                    subscribeMatch();
                    currentMatch.setMyBetLane(detailInfo.getBetLane());
                    currentMatch.setMyBetAmount(detailInfo.getBetAmount());
                    currentMatch.setOddsList(detailInfo.getOddsList());
                    refreshMatchState();
                }
                if (TextUtils.isEmpty(currentMatch.getPrimaryCurrency()) || TextUtils.isEmpty(currentMatch.getSecondaryCurrency()))
                {
                    break;
                }
                updateHeader(currentMatch.getPrimaryCurrency(), currentMatch.getSecondaryCurrency());
                break;

            case 101:
                ToastManager.getInstance().showToast(getString(2131299412));
                break;

            case 102:
                ToastManager.getInstance().showToast(getString(2131299409));
                break;

            case 103:
                ToastManager.getInstance().showToast(getString(2131299426));
                break;

            case 104:
                ToastManager.getInstance().showToast(getString(2131299416));
                break;
        }
        betPlaced = false;
    }



    /**
     * Posts every delayed task in this class, so removing callbacks here cancels them.
     */
    Handler uiHandler;
    private boolean running;
    private Runnable raceStepRunnable;
    private final int raceStepDelay;
    /**
     * Reset to 0 by resetRaceViews; RaceStartTask and the step runnable use it through package
     * access.
     */
    int raceStepCount;
    private Runnable gunRunnable;
    private final int gunDelay;
    private Runnable iconRunnable;



    private boolean refreshing;
    private final int refreshOddsDelay;
    Runnable oddsRefreshRunnable;

    /**
     * Synchronized so the check in startOddsRefresh and the clear in stopOddsRefresh see the same
     * value.
     */
    public synchronized boolean isRefreshing()
    {
        return refreshing;
    }


    /**
     * Replaces both bet bounds with the server's values. The response data must be a BetLimits;
     * the dialog hint picks them up the next time it is built.
     */
    @Override
    public void onLimitsLoaded(NetResponse netresponse)
    {
        super.onLimitsLoaded(netresponse);
        BetLimits betlimits = (BetLimits)netresponse.getData();
        minBetAmount = betlimits.minBet;
        maxBetAmount = betlimits.maxBet;
    }

    private View tabFirst;

    EditText amountInput;
    private View cancelButtonView;
    private View confirmButtonView;
    Dialog betDialog;
    private Button footerButton;
    private RelativeLayout footerLayout;
    private View tabLayout;
    private View oddsFooterView;

    public synchronized void setRefreshing(boolean flag)
    {
        refreshing = flag;
    }

    /**
     * Closes the activity, then unsubscribes from the current match and stops every animation and
     * scheduled race task.
     */
    @Override
    public void finish()
    {
        super.finish();
        unsubscribeRace();
        stopRaceAnimations();
        stopWinnerIcons();
    }

    /**
     * Order matters: the icon map and lists come before the views and adapters, and the intent
     * extras must be read before subscribeRace, which uses orgId and matchId.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        App.registerActivity(this, getClass().getSimpleName());
        initBetIcons();
        initLists();
        setupViews((View) null);
        initAdapters();
        readIntentExtras();
        subscribeRace();
    }
}
