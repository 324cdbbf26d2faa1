/*
 * Plays the publishing animation for a game post, sends the publish request, and reacts to its
 * result. onCreate reads the type, isTop, group and org extras and picks a random index from 1..6
 * (or 1..3 for type "2"). It starts a frame animation built from that index, and after 1.5 s it
 * broadcasts ACTION_PLAZA_PUBLISH_REQ carrying a TweetGame with the type and index. resultReceiver
 * is registered in onCreate and unregistered in onDestroy, and it handles ACTION_PLAZA_PUBLISH. On
 * success it shows a toast and plays an exit animation that ends in finish(). On failure it shows
 * a toast chosen by error code and finishes.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatMsgUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.RunGigImageView;
import com.elvavan.cnmeach.common.view.gifplayer.GifMovieView;

import java.util.Random;

import net.dalrira.TweetGame;

/**
 * 发布时的动画效果
 *
 */
public class GameGIfRunActivity extends BaseActivity {
    private final String tag = "GameGIfRunActivity";
    private ImageView imageView;
    private GifMovieView gifView;
    private RunGigImageView runImageView;
    /**
     * The game type as a string, "1" or "2" in the branches below; sendPublishRequest parses it as
     * an int, so it must be numeric.
     */
    private String type;
    private boolean isTop;
    /**
     * The random index as a string, used to pick the large prop image.
     */
    private String randomIndex;
    /**
     * The "1" default is always overwritten in onCreate by the "group" extra, which is null if the
     * caller did not set it.
     */
    private String group = "1";
    /**
     * Optional; it is put into the request only when non-empty.
     */
    private String org = null;

    // animation frames for game type 1
    private int[] type1Frames = {2131231666, 2131231667,
            2131231668, 2131231669};

    // animation frames for game type 2
    private int[] type2Frames = {2131231680, 2131231681,
            2131231682};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(2131690053);
        setContentView(2131427730);
        // The caller must pass a "type" extra, because onCreate calls type.equals on it.
        type = getIntent().getStringExtra("type");
        isTop = getIntent().getBooleanExtra("isTop", false);
        group = getIntent().getStringExtra("group");
        org = getIntent().getStringExtra("org");
        gifView = (GifMovieView) findViewById(R.id.run);
        imageView = (ImageView) findViewById(R.id.icon);
        runImageView = (RunGigImageView) findViewById(R.id.moveView);
        runImageView.setVisibility(View.VISIBLE);
        // The count stays 6 for type "1" and any other type; type "2" lowers it to 3.
        int rotatetCount = 6;
        if (type.equals("1")) {

        } else if (type.equals("2")) {
            rotatetCount = 3;
        }
        Random mRandom = new Random();
        // Gives a value in 1..rotatetCount.
        final int index = mRandom.nextInt(rotatetCount) + 1;
        randomIndex = index + "";
        Handler mHandler = new Handler();
        // The request goes out 1500 ms later on the main thread and carries the same index used
        // for the image below, so the request and the animation agree.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPublishRequest(index);
            }
        }, 1500);

        int gamePropRId = ChatMsgUtil.getGamePropRidByIdAndValForLarge(type, randomIndex);

        // Only types "1" and "2" have frame arrays to pass to init.
        if (type.equals("1")) {
            runImageView.init(6000, 200, type1Frames, gamePropRId);
        } else if (type.equals("2")) {
            runImageView.init(6000, 200, type2Frames, gamePropRId);
        }
        runImageView.start();
        // Registered last and paired with the unregister in onDestroy.
        registerPublishReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(resultReceiver);
    }

    /**
     * When the animation ends, it hides the view and finishes the activity; a null view returns
     * before anything happens, so the activity is not finished.
     */
    public void runDownAnimation(final View view) {
        if(view == null) return;
        Animation mRunAnimation = AnimationUtils.loadAnimation(this, 2130772119);
        mRunAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mRunAnimation);
    }


    private void registerPublishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_PLAZA_PUBLISH);
        registerReceiver(resultReceiver, filter);
    }

    /**
     * Turns the publish result broadcast into a toast and closes the screen.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts without the plaza publish action, even though the filter already
            // limits it to that action.
            if (intent == null || !intent.getAction().equals(Events.ACTION_PLAZA_PUBLISH)) {
                return;
            }

            boolean isSuc = intent.getBooleanExtra("isSuc", false);
            if (isSuc) {
                String id = intent.getStringExtra("id");
                String cost = intent.getStringExtra("cost");
                String jindou = intent.getStringExtra("jindou");
                // On success the toast and exit animation happen only when an id is present;
                // otherwise the activity stays open.
                if (id != null) {
                    String text = getString(2131627531);
                    // When jindou is non-empty, cost "0" picks an alternate message. Any other
                    // cost inserts the formatted jindou string into the base message. For example,
                    // jindou "20" with cost "5" gives format(base, format(inner, "20")). cost must
                    // be non-null whenever jindou is present.
                    if (!StringUtil.isNull(jindou)) {
                        if (cost.equals("0")) {
                            text = getString(2131625979);
                        } else {
                            text = String.format(text, String.format(getString(2131627493), jindou));
                        }
                    }
                    MyToastUtil.getInstance().showToastOnCenter(text);
                    // The frames stop before the exit animation runs; finish() runs only when that
                    // animation ends.
                    runImageView.stop();
                    runDownAnimation(runImageView);
                }
            } else {
                String errorCode = intent.getStringExtra("code");
                String errorDesc = intent.getStringExtra("errorDesc");
                // Each known code maps to its own message, and 610 and 612 share one. Codes
                // 10001–10004 prefer the server's errorDesc when it is non-empty. Unknown or
                // missing codes fall back to a generic message.
                if (errorCode != null) {
                    if (errorCode.equals("601")) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627533));
                    } else if (errorCode.equals("605")) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627528));
                    } else if (errorCode.equals("610")) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131625978));
                    } else if (errorCode.equals("611")) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627309));
                    } else if (errorCode.equals("612")) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131625978));
                    } else if (errorCode.equals("615")) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627566));
                        finish();
                    } else if (errorCode.equals("10001")) {
                        if (TextUtils.isEmpty(errorDesc)) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624634));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        }
                    } else if (errorCode.equals("10002")) {
                        if (TextUtils.isEmpty(errorDesc)) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625158));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        }
                    } else if (errorCode.equals("10003")) {
                        if (TextUtils.isEmpty(errorDesc)) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625076));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        }
                    } else if (errorCode.equals("10004")) {
                        if (TextUtils.isEmpty(errorDesc)) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624299));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        }
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627494));
                    }
                } else {
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131627494));
                }
                // Every failure path ends the activity here.
                finish();
            }
        }
    };

    /**
     * Builds the request broadcast; Integer.parseInt throws NumberFormatException if type is not
     * numeric.
     */
    private void sendPublishRequest(int index) {
        Intent i = new Intent();
        i.setAction(Events.ACTION_PLAZA_PUBLISH_REQ);
        TweetGame mGame = new TweetGame();
        mGame.setType(Integer.parseInt(type));
        mGame.setArg1(index);
        i.putExtra("mTweetGame", mGame);
        i.putExtra("istop", isTop);

        i.putExtra("group", group);
        // Leaves org out entirely when it is null or empty, so the receiver sees no org extra.
        if (!TextUtils.isEmpty(org)) {
            i.putExtra("org", org);
        }
        sendBroadcast(i);
    }
}
