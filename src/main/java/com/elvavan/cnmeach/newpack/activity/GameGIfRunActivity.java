/*
 * Plays a full-screen frame animation for a game of type "1" or "2" and picks a random outcome,
 * which also selects the last frame through ChatMsgUtil.getStickerResId. About 1.5 seconds after
 * onCreate, it broadcasts the result as a MedalInfo2 together with the isTop, group and org values
 * from the launching intent. A GameResultReceiver listens for ACTION_TWEET_GAME_SENT from the end
 * of onCreate until onDestroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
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
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.RunGigImageView;
import com.elvavan.cnmeach.newpack.view.gifplayer.GifMovieView;
import com.elvavan.cnmeach.util.ChatMsgUtil;
import net.dalrira.BroadcastActions;
import net.dalrira.MedalInfo2;

import java.util.Random;

public class GameGIfRunActivity extends BaseActivity {
	private final String logTag = "GameGIfRunActivity";

	private String 			type;
	private String 			resultIndex;
	private boolean			isTop;
	private String 			group = "1";
	private String 			org = null;
	RunGigImageView 	runView;
	
	private GifMovieView 	gifView;
	private ImageView 		imageView;
	/**
	 * Frames for type "1". frameIdsB serves type "2", and any other type sets no frames before
	 * runView starts.
	 */
	private int[]           frameIdsA = {
	        R.drawable.a_gif_tuisong_tugei,
            R.drawable.a_gif_tuisong_zhaxingtuoluo,
            R.drawable.a_gif_tuisong_ninjing,
            R.drawable.a_gif_tuisong_fengbozongchao,
	};

    private int[]           frameIdsB = {
            R.drawable.a_gif_youxi_caiquanainiu,
            R.drawable.a_gif_youxi_caiquanasidoupai,
            R.drawable.a_gif_youxi_caiquanayousha,
    };

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_TWEET_GAME_SENT);
        registerReceiver(resultReceiver, filter);
    }

    private BroadcastReceiver resultReceiver = new GameResultReceiver(this);
	
	/**
	 * type must hold a decimal integer or parseInt throws. org is added only when it is non-empty.
	 */
	private void sendGameResult(int resultId) {
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_SEND_TWEET_GAME);
		MedalInfo2 gamePojo = new MedalInfo2();
		gamePojo.setType(Integer.parseInt(type));
		gamePojo.setResult(resultId);
		intent.putExtra("mTweetGame", gamePojo);
		intent.putExtra("istop", isTop);
		intent.putExtra("group", group);
        if(!TextUtils.isEmpty(org)){
            intent.putExtra("org", org);
        }
		sendBroadcast(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme comes before setContentView so the inflated layout uses the full-screen style.
		setTheme(R.style.FullActivity);
		setContentView(R.layout.gif_run_layout);

		// The "type" extra is required: a null type fails at the equals checks below.
		type = getIntent().getStringExtra("type");
		isTop = getIntent().getBooleanExtra("isTop", false);
		// getStringExtra returns null when "group" is absent; the initial "1" is then kept.
		String groupExtra = getIntent().getStringExtra("group");
		if (groupExtra != null) {
			group = groupExtra;
		}
        org = getIntent().getStringExtra("org");

		gifView = (GifMovieView) findViewById(R.id.gif_view);
		imageView = (ImageView) findViewById(R.id.gif_cartoon_view);
		runView = (RunGigImageView) findViewById(R.id.gif_union);
        runView.setVisibility(View.VISIBLE);
		
		// Type "2" has 3 outcomes; "1" and any other type have 6.
		int max = 0;
		if (type.equals("1")) {
			max = 6;
		} else if (type.equals("2")) {
			max = 3;
		} else {
			max = 6;
		}

		Random random = new Random();
		
		// nextInt(max) returns 0 to max-1, so the outcome runs from 1 to max.
		int result = random.nextInt(max) + 1;
		resultIndex = String.valueOf(result);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The result id is base plus outcome minus one, with base 21 for type "2" and 11
				// otherwise. So type "2" with outcome 3 sends 23, and type "1" with outcome 6
				// sends 16.
				int count = 0;
				if (type.equals("1")) {
					count = 11;
				} else if (type.equals("2")) {
					count = 21;
				} else {
					count = 11;
				}
				
				if (resultIndex.equals("1")) {
					sendGameResult(count);
				} else if (resultIndex.equals("2")) {
					sendGameResult(count+1);
				} else if (resultIndex.equals("3")) {
					sendGameResult(count+2);
				} else if (resultIndex.equals("4")) {
					sendGameResult(count+3);
				} else if (resultIndex.equals("5")) {
					sendGameResult(count+4);
				} else if (resultIndex.equals("6")) {
					sendGameResult(count+5);
				}
			}
		}, 1500);
		
		int last = ChatMsgUtil.getStickerResId(type, resultIndex);

		if (type.equals("1")) {
            runView.setFrames(6000,200,frameIdsA,last);
		} else if (type.equals("2")) {
            runView.setFrames(6000, 200, frameIdsB,last);
		}
		runView.start();
		// Registered after the delayed send is posted. The Runnable runs on the main thread only
		// after onCreate returns, so the receiver is in place before the result is broadcast.
		registerResultReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made in onCreate.
		unregisterReceiver(resultReceiver);
	}

	public void runDownAnimation(final View view) {
        // A null view is ignored; otherwise gif_run_center runs with a FadeOutListener built for
        // this view.
        if(view != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.gif_run_center);
            animation.setAnimationListener(new FadeOutListener(this, view));
            view.startAnimation(animation);
        }
	}
}
