/*
 * Shows a spinning wheel whose stop place is picked at random in onCreate, and reports the
 * matching result by broadcast. onCreate builds a LuckyWheelView as wide as the display and 300 dp
 * high, chooses the stop place and its result number, and schedules the pointer to appear after
 * 300 ms. The first onStart schedules startTask, which rotates the wheel to the chosen place one
 * second later. When the wheel stops, the listener broadcasts the result together with orgId, and
 * a broadcast of ACTION_TWEET_GAME_SENT finishes the activity.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.OnWheelStopListener;
import com.elvavan.cnmeach.newpack.view.LuckyWheelView;

import java.util.Random;

import net.dalrira.BroadcastActions;
import net.dalrira.MedalInfo2;

public class OrgMaoXianActivity extends BaseActivity {
    LuckyWheelView wheelView;
    boolean spinning;
    String prizeTextOne;
    String prizeTextTwo;
    String prizeTextThree;
    String prizeTextFour;
    ImageView pointerView;
    String orgId;
    /**
     * Result number sent in the broadcast; it is set once in onCreate from the random stop place.
     */
    private int prizePlace = 1;
    private Runnable startTask = new Runnable() {
        @Override
        public void run() {
            // Reads the stop place set in onCreate, so it must not run before setStopPlace; it is
            // posted from onStart, which follows onCreate.
            OrgMaoXianActivity.this.wheelView.rotateTo(OrgMaoXianActivity.this.wheelView.getStopPlace());
        }
    };
    private boolean started = false;
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OrgMaoXianActivity.this.finish();
        }
    };
    private Runnable showPointerTask = new Runnable() {
        @Override
        public void run() {
            OrgMaoXianActivity.this.pointerView.setVisibility(View.VISIBLE);
        }
    };

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_TWEET_GAME_SENT);
        registerReceiver(this.resultReceiver, filter);
    }

    private void postShowPointer() {
        this.mainHandler.postDelayed(this.showPointerTask, 300L);
    }

    /**
     * Game type 4 and prizePlace go into a MedalInfo2 extra; the org extra is added only when
     * prize is non-empty, so when the intent carries no orgid, no org value is sent.
     */
    private void broadcastResult(String prize) {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_SEND_TWEET_GAME);
        MedalInfo2 medal = new MedalInfo2();
        medal.setGameType(4);
        medal.setGameResult(this.prizePlace);
        intent.putExtra("mTweetGame", medal);
        intent.putExtra("istop", false);
        intent.putExtra("group", "1");
        if (!TextUtils.isEmpty(prize)) {
            intent.putExtra("org", prize);
        }
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, getClass().getSimpleName());
        this.orgId = getIntent().getStringExtra("orgid");
        setContentView(2130903443);
        registerResultReceiver();
        FrameLayout wheelLayout = (FrameLayout) findViewById(2131168639);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        Random r = new Random();
        OnWheelStopListener listener = new OnWheelStopListener() {
            @Override
            public void onStop(int place) {
                // The stop place passed in is not read; the result sent is prizePlace, fixed when
                // the stop place was chosen.
                OrgMaoXianActivity.this.broadcastResult(OrgMaoXianActivity.this.orgId);
            }
        };
        this.wheelView = new LuckyWheelView(this, width, listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, App.dipToPx(this, 300.0f));
        wheelLayout.addView(this.wheelView, params);
        this.wheelView.setRotateDegree(0.0f);
        // nextInt(8) gives 0 to 7. The switch maps each stop place to the result number that is
        // broadcast; for example, stop place 0 gives result 7 and stop place 3 gives result 1.
        int stopPlace = r.nextInt(8);
        // The wheel must hold its stop place before startTask asks for it.
        this.wheelView.setStopPlace(stopPlace);
        switch (stopPlace) {
            case 0:
                this.prizePlace = 7;
                break;
            case 1:
                this.prizePlace = 8;
                break;
            case 2:
                this.prizePlace = 6;
                break;
            case 3:
                this.prizePlace = 1;
                break;
            case 4:
                this.prizePlace = 4;
                break;
            case 5:
                this.prizePlace = 3;
                break;
            case 6:
                this.prizePlace = 2;
                break;
            case 7:
                this.prizePlace = 5;
                break;
        }
        this.pointerView = (ImageView) findViewById(2131168638);
        postShowPointer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible again; the flag keeps the spin from
        // being scheduled more than once, and releaseResources clears it.
        if (!this.started) {
            this.started = true;
            this.mainHandler.postDelayed(this.startTask, 1000L);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        this.mainHandler.removeCallbacks(this.showPointerTask);
        // The wheel is stopped and dropped before startTask is removed; that removal keeps a
        // pending startTask from reaching the now null wheelView.
        this.wheelView.stopRotate();
        this.wheelView.clearAnimation();
        this.wheelView = null;
        this.mainHandler.removeCallbacks(this.startTask);
        if (this.resultReceiver != null) {
            unregisterReceiver(this.resultReceiver);
        }
        this.started = false;
    }
}
