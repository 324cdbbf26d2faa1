package com.elvavan.cnmeach.voip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.calnovan.IQSender;

/**
 * Screen of a connected call, opened by VoipWaitingActivity once the peer accepts: the peer, the
 * running time and the hang-up control. VoipWaitingActivity, behind it, stores the call record;
 * this screen closes when the call ends (TelEnd) or the balance runs out (TelTimeout).
 */
public class VoipVoiceActivity extends TitleBarActivity {

	protected TelRequest request;
	protected TelReceive receive;

	public static void start(Context pContext, TelRequest request, TelReceive receive) {
		pContext.startActivity(intentFor(pContext, VoipVoiceActivity.class, request, receive));
	}

	static Intent intentFor(Context pContext, Class<?> screen, TelRequest request, TelReceive receive) {
		Intent mIntent = new Intent(pContext, screen);
		mIntent.putExtra("telRequest", request);
		mIntent.putExtra("channelId", receive.channelId);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = (TelRequest) getIntent().getSerializableExtra("telRequest");
		final String channelId = getIntent().getStringExtra("channelId");
		setTitleBarActivityContentView(R.layout.activity_voip_waiting);
		hideTitleBar();
		boolean meSender = request.isMeSender();
		((NetworkedCacheableImageView) findViewById(R.id.iv_head)).loadImage(meSender ? request.toAvatar : request.fromAvatar, false, 100, null);
		((TextView) findViewById(R.id.tv_name)).setText(meSender ? request.toNick : request.fromNick);
		findViewById(R.id.ll_agree).setVisibility(View.GONE);
		findViewById(R.id.ll_reject).setVisibility(View.GONE);
		findViewById(R.id.ll_close).setVisibility(View.GONE);
		findViewById(R.id.tv_state).setVisibility(View.GONE);
		View hangup = findViewById(R.id.ll_hangup);
		hangup.setVisibility(View.VISIBLE);
		hangup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IQSender.telEnd(channelId);
			}
		});
		Chronometer time = (Chronometer) findViewById(R.id.c_time);
		time.setVisibility(View.VISIBLE);
		time.setBase(SystemClock.elapsedRealtime());
		time.start();
	}

	@Override
	public void onBackPressed() {
		// The call is left through hang-up only, as on VoipWaitingActivity.
	}

	public void onEventMainThread(TelEnd telEnd) {
		finish();
	}

	public void onEventMainThread(TelTimeout telTimeout) {
		finish();
	}
}
