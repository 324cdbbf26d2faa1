/*
 * Shows the ringing screen for a voice or video call, both outgoing and incoming, and turns server
 * call events into UI changes, local chat records and closing the screen. The static channelid is
 * shared across instances: it is set when the call is answered and reset to "" when it ends, and
 * start uses it to decide between opening a screen and ending the live call. Button taps only send
 * IQ requests through IQSender. The screen changes when a TelReceive, TelEnd, TelInfo,
 * RequestTimeout, TelTimeout or ImTimeout event comes back through EventBus. Each ending path
 * calls saveMessageToLocal and then finish().
 */
package com.elvavan.cnmeach.voip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.RingAndVibratorControllerUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import de.greenrobot.event.EventBus;

import java.util.Date;

import jaygoo.widget.wlv.WaveLineView;

import net.dalrira.DateRecords;
import net.dalrira.Message;
import net.calnovan.IQSender;

public class VoipWaitingActivity extends TitleBarActivity {
	Unbinder unbinder;
	@BindView(R.id.iv_head)
	NetworkedCacheableImageView ivHead;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_state)
	TextView tvState;
	@BindView(R.id.c_time)
	Chronometer cTime;
	@BindView(R.id.wlv_anim)
	WaveLineView wlvAnim;
	@BindView(R.id.ll_reject)
	LinearLayout llReject;
	@BindView(R.id.ll_close)
	LinearLayout llClose;
	@BindView(R.id.ll_hangup)
	LinearLayout llHangup;
	@BindView(R.id.iv_voip_type)
	ImageView ivVoipType;
	@BindView(R.id.ll_agree)
	LinearLayout llAgree;
	@BindView(R.id.network_state)
	TextView networkState;
	@BindView(R.id.network_time)
	TextView networkTime;
	@BindView(R.id.rl_network_state)
	RelativeLayout rlNetworkState;
	@BindView(R.id.rl_root)
	RelativeLayout rlRoot;

	/**
	 * Call being shown, read from the "telRequest" extra in init. Every handler reads it, so they
	 * assume init has already run.
	 */
	private TelRequest request;
	/**
	 * Non-null and non-empty only between an accepted TelReceive and the next TelEnd. While it is
	 * set, start ends that channel instead of opening another screen.
	 */
	public static String channelid;

	/**
	 * Opens the screen under the same "telRequest" key that init reads. If a channel is already
	 * live, for example channelid "abc", it only sends telEnd("abc") and starts nothing.
	 */
	public static void start(Context pContext, TelRequest request) {
		if (VoipWaitingActivity.channelid == null || VoipWaitingActivity.channelid.equalsIgnoreCase("")) {
			//首次呼叫
			Intent mIntent = new Intent(pContext, VoipWaitingActivity.class);
			mIntent.putExtra("telRequest", request);
			if (!(pContext instanceof android.app.Activity)) {
				// IMUtils rings from the application's context, which starts a screen only in a new task.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			pContext.startActivity(mIntent);
		} else {
			IQSender.telEnd(VoipWaitingActivity.channelid);
		}
	}

	/**
	 * Left empty so Back cannot leave a ringing call without the call being ended or rejected.
	 */
	@Override
	public void onBackPressed() {
		//阻断返回键
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupView binds the views and runs init, so the ring and the request are set up inside
		// onCreate.
		setupView(null);
		this.enableSlidFinish(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wlvAnim.release();
		// The ring may still be playing if the screen closes from a path that never stopped it,
		// such as reject or timeout.
		RingAndVibratorControllerUtil.getInstance(VoipWaitingActivity.this).stopPlayRing();
		// Unbinding nulls every bound field, so any view access after this would throw.
		unbinder.unbind();
	}

	/**
	 * 监听对方是否接听
	 */
	public void onEventMainThread(TelReceive receive) {
		try {
			// Only the exact string "true" counts as answered. Any other value, including "false"
			// from a reject, takes the cancel branch. A null receive field throws and lands in the
			// catch, which also ends the call.
			if (receive.receive.equals("true")) {
				//初始化频道
				channelid = receive.channelId;
				//打开voip界面
				handleReceive(receive);
				llReject.setVisibility(View.GONE);
				llAgree.setVisibility(View.GONE);
				llClose.setVisibility(View.GONE);
				llHangup.setVisibility(View.VISIBLE);
				tvState.setVisibility(View.GONE);
				cTime.setVisibility(View.VISIBLE);
				// Resets the chronometer to zero at the moment of answering. Its text is later
				// saved as the call duration in TelEnd and TelTimeout.
				cTime.setBase(SystemClock.elapsedRealtime());
				cTime.start();
				RingAndVibratorControllerUtil.getInstance(VoipWaitingActivity.this).stopPlayRing();
			} else {
				if (receive.isMeOperate()) {
					Toast.makeText(this, "你已取消通话", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "对方取消通话", Toast.LENGTH_SHORT).show();
				}
				// The first argument is 1 when the user who acted is the caller and 2 otherwise.
				// The peer is toUser when this side called and fromUser when it was called. The
				// type number depends on whether the call is voice or video.
				VoipNotification notification = new VoipNotification(receive.operateUser.equals(request.fromUser) ? 1 : 2, receive.isMeOperate(), request.isMeSender() ? request.toUser : request.fromUser, request.isVoice() ? 58 : 57);
				notification.toAvatar = request.isMeSender() ? request.toAvatar : request.fromAvatar;
				notification.toNick = request.isMeSender() ? request.toNick : request.fromNick;
				saveMessageToLocal(notification.toNick, notification.toAvatar, notification.toJid, notification.type, notification.isVoipSponsor, notification.voipState, notification.callDuration);
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "网络异常，通话结束", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wlvAnim.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		wlvAnim.onResume();
	}

	@Override
	protected void setupView(View cv) {
		super.setupView(cv);
		App.registerActivity(this, VoipWaitingActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.activity_voip_waiting);
		unbinder = ButterKnife.bind(this);
		hideTitleBar();
		init();
	}

	private void init() {
		wlvAnim.startAnim();
		request = (TelRequest) getIntent().getSerializableExtra("telRequest");
		// Outgoing calls only show the callee. Incoming calls also ask the server for channel
		// info, and the answer comes back as a TelInfo event.
		if (request.isMeSender()) {
			showOutgoing();
		} else {
			IQSender.getTelInfo(request.channelId);
			showIncoming();
		}
		RingAndVibratorControllerUtil.getInstance(VoipWaitingActivity.this).playRingAndVibrate(R.raw.voip_ring, true);
	}

	@OnClick({R.id.ll_reject, R.id.ll_agree, R.id.ll_close, R.id.ll_hangup})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_reject:
			case R.id.ll_close:
				//响铃阶段取消或拒绝
				IQSender.telReceive(request.channelId, "false");
				break;
			case R.id.ll_agree:
				//接听
				if (request.isVoice()) {
					IQSender.telReceive(request.channelId, "true");
				} else {
					RingAndVibratorControllerUtil.getInstance(this).stopPlayRing();
					this.finish();
				}
				break;
			case R.id.ll_hangup:
				//通话中取消
				IQSender.telEnd(request.channelId);
				break;
		}
	}

	/**
	 * 显示来电
	 */
	private void showIncoming() {
		ivHead.loadImage(request.fromAvatar, false, 100, null);
		tvName.setText(request.fromNick);
		llAgree.setVisibility(View.VISIBLE);
		llReject.setVisibility(View.VISIBLE);
		llClose.setVisibility(View.GONE);
		if (request.isVoice()) {
			tvState.setText("语音通话");
			ivVoipType.setImageResource(R.drawable.sendvoice);
		} else {
			tvState.setText("视频通话");
			ivVoipType.setImageResource(R.drawable.vedio);
		}
	}

	/**
	 * 显示发起
	 */
	private void showOutgoing() {
		ivHead.loadImage(request.toAvatar, false, 100, null);
		tvName.setText(request.toNick);
		tvState.setText("等待对方接听…");
		llAgree.setVisibility(View.GONE);
		llReject.setVisibility(View.GONE);
		llClose.setVisibility(View.VISIBLE);
	}

	private void handleReceive(TelReceive receive) {
		if (request.isVoice()) {
			VoipVoiceActivity.start(this, request, receive);
		} else {
			VoipVideoActivity.start(this, request, receive);
		}
	}

	/**
	 * fromUser carries the peer's id, whichever side called. isVoipSponsor picks the message
	 * direction: from this account to the peer when true, from the peer to this account when
	 * false. The message is saved to the database. A chat record is created from the request's
	 * nick and avatar if none exists yet, its last-message time is updated, and the record is
	 * reordered again before the message list is told to refresh.
	 */
	public void saveMessageToLocal(String fromNick, String fromAvatar, String fromUser, int type, boolean isVoipSponsor, int voipState, String callDuraction) {
		Message message = new Message();
		DateRecords lastDateRecord = App.getDatingRecordFromTaskList(StringUtils.addMk(fromUser));
		if (isVoipSponsor) {
			message.setJid(StringUtils.addMk(fromUser));
			message.setFrom(App.myVcard.getJid());
			message.setTo(StringUtils.addMk(fromUser));

			message.setFromNick(App.myVcard.getNick());
			message.setFromAvatar(App.myVcard.getSmall_avatar());
		} else {
			message.setJid(StringUtils.addMk(fromUser));
			message.setFrom(StringUtils.addMk(fromUser));
			message.setTo(App.myVcard.getJid());

			message.setFromNick(fromNick);
			message.setFromAvatar(fromAvatar);
		}
		message.callDuration = callDuraction;
		message.setType(type);
		message.isVoipSponsor = isVoipSponsor;
		message.faceTimeOrPhoneState = voipState;
		message.setDate(new Date(System.currentTimeMillis()));
		message.setDisplayed(true);

		App.reorderDatingTaskByLastMsg(App.getDatingRecordFromTaskList(StringUtils.addMk(fromUser)), message);
		App.dbUtil.saveDateRecordMessage(message);
		// With no earlier chat for this peer, a record is built and inserted, then looked up again
		// so the following lines work on the list's own entry.
		if (lastDateRecord == null) {
			DateRecords ima = new DateRecords();
			ima.setJid(StringUtils.addMk(fromUser));
			if (request.isMeSender()) {
				ima.setNick(request.toNick);
				ima.setImageFileId(request.toAvatar);
			} else {
				ima.setNick(request.fromNick);
				ima.setImageFileId(request.fromAvatar);
			}
			App.reorderDatingTaskByLastMsg(ima, message);
			lastDateRecord = App.getDatingRecordFromTaskList(StringUtils.addMk(fromUser));
		}
		lastDateRecord.setLastMsgTime(message.getTime().getTime());
		App.reorderDatingTaskByLastMsg(lastDateRecord, message);
		EventBus.getDefault().post(new EventType.UpdateMessageList());
	}

	/**
	 * IM连接状态的回调
	 */
	public void onEventMainThread(EventType.ImTimeout imTimeout) {
		if (imTimeout.isSucceed) {
			rlNetworkState.setVisibility(View.GONE);
			Toast.makeText(this, "连接成功", Toast.LENGTH_SHORT).show();
		} else {
			// time counts seconds of failed reconnection against a limit of 10. For example, time
			// 7 shows "3s" and time 10 shows "0s". Any value above 10 ends the call.
			if (imTimeout.time > 10) {
				// Uses the application context because the toast must outlive this screen, which
				// finishes on the next line.
				Toast.makeText(App.ctx, "网络异常，通话结束", Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				rlNetworkState.setVisibility(View.VISIBLE);
				networkState.setText("正在重连中,请稍等");
				networkTime.setText((10 - imTimeout.time) + "s");
			}
		}
	}

	/**
	 * 网络请求回馈，用这个判断对方是否有效
	 */
	public void onEventMainThread(TelInfo telInfo) {
		try {
			//过滤网络接口异常
			if (telInfo.channelid.equals(request.channelId) && telInfo.status.equals("0")) {
				this.finish();
			} else if (telInfo.status.equals("0")) {
				//如果没有频道回话，则直接结束、也可能接口异常，建议结束
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通话结束
	 */
	public void onEventMainThread(TelEnd telEnd) {
		try {
			//重置channelId
			channelid = "";
			RingAndVibratorControllerUtil.getInstance(VoipWaitingActivity.this).playRingAndVibrate(R.raw.voip_hangup);
			if (telEnd.isMeOperate()) {
				Toast.makeText(this, "你已取消通话", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "对方取消通话", Toast.LENGTH_SHORT).show();
			}
			VoipNotification notification = new VoipNotification(3, telEnd.isMeOperate(), request.isMeSender() ? request.toUser : request.fromUser, request.isVoice() ? 58 : 57);
			notification.toAvatar = request.isMeSender() ? request.toAvatar : request.fromAvatar;
			notification.toNick = request.isMeSender() ? request.toNick : request.fromNick;
			notification.callDuration = cTime.getText().toString();
			saveMessageToLocal(notification.toNick, notification.toAvatar, notification.toJid, notification.type, notification.isVoipSponsor, notification.voipState, notification.callDuration);
		} catch (Exception e) {
			Toast.makeText(this, "网络异常，通话结束", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// Runs even when building the record throws, so the screen always closes after an end
		// event.
		this.finish();
	}

	/**
	 * 呼叫超时，未接听
	 */
	public void onEventMainThread(RequestTimeout data) {
		Toast.makeText(this, "未接听", Toast.LENGTH_SHORT).show();
		// State 0 is saved with this side as sponsor exactly when this side placed the call. No
		// duration is set, since the chronometer never started.
		VoipNotification notification = new VoipNotification(0, request.isMeSender(), request.isMeSender() ? request.toUser : request.fromUser, request.isVoice() ? 58 : 57);
		notification.toAvatar = request.isMeSender() ? request.toAvatar : request.fromAvatar;
		notification.toNick = request.isMeSender() ? request.toNick : request.fromNick;
		saveMessageToLocal(notification.toNick, notification.toAvatar, notification.toJid, notification.type, notification.isVoipSponsor, notification.voipState, notification.callDuration);
		this.finish();
		// The channel id comes from the event, not from the request, and is reported after
		// finish() has been requested.
		IQSender.requestTimeOut(data.channelId);
	}

	/**
	 * 余量点扣完
	 */
	public void onEventMainThread(TelTimeout telTimeout) {
		Toast.makeText(this, "余额不足，通话结束", Toast.LENGTH_SHORT).show();
		// Saved with state 3, the same state used for a normal end, and with the chronometer text
		// as the duration.
		VoipNotification notification = new VoipNotification(3, request.isMeSender(), request.isMeSender() ? request.toUser : request.fromUser, request.isVoice() ? 58 : 57);
		notification.toAvatar = request.isMeSender() ? request.toAvatar : request.fromAvatar;
		notification.toNick = request.isMeSender() ? request.toNick : request.fromNick;
		notification.callDuration = cTime.getText().toString();
		saveMessageToLocal(notification.toNick, notification.toAvatar, notification.toJid, notification.type, notification.isVoipSponsor, notification.voipState, notification.callDuration);
		this.finish();
		IQSender.telTimeOut(telTimeout.channelId);
	}
}
