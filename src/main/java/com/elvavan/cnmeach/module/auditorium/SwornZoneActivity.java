/*
 * Shows the members of one sworn group and lets the user end the group, using broadcasts to
 * request data and receive results. onCreate registers eventReceiver for the details and
 * completion result actions before it broadcasts a details request for the id from the launching
 * intent. A successful details result stores the Intimate and its Fellow list, binds the member
 * views and fills two to five avatar slots. The options menu listener is attached only at that
 * point, so the completion request can be sent only after details have loaded. The receiver is
 * unregistered in onDestroy, and the bitmap cache is trimmed under this class's name in both
 * onStop and onDestroy.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.Intimate;

public class SwornZoneActivity extends TitleBarActivity implements
		View.OnClickListener {

	/**
	 * Read from the "intimateId" extra and sent as "swornId" in both the details request and the
	 * completion request.
	 */
	private String intimateId;
	private TextView titleText;
	/**
	 * Set only by a details result, before its error code is checked, so it holds the latest reply
	 * even when that reply reports a failure.
	 */
	private Intimate intimate;
	private ArrayList<Fellow> fellows;
	private TextView nameText;
	/**
	 * Slot n shows fellows.get(n - 1); slots three to five are shown or hidden to match the list
	 * size.
	 */
	private NetworkedCacheableImageView firstAvatarView, secondAvatarView,
			thirdAvatarView, fourthAvatarView, fifthAvatarView;
	private TextView firstSeniorityText, secondSeniorityText,
			thirdSeniorityText, fourthSeniorityText, fifthSeniorityText;

	private final String tag = SwornZoneActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		// The layout must be set before any findViewById call below can find its views.
		setTitleBarActivityContentView(R.layout.intimate_show_main);

		intimateId = getIntent().getStringExtra("intimateId");

		// This must run before setBackground, because loadBitmapDrawable is what assigns
		// mDrawable.
		loadBitmapDrawable();
		setBackground(R.id.layout_base_root, mDrawable);

		hideRightButton(true);
		hideTitleBar();
		View view = findViewById(R.id.left_image);
		super.setupView(view);

		findViewById(R.id.left_image).setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title_text_view);
		titleText.setText(R.string.Room_bond_tip);
		// The receiver is registered before the request is broadcast, so a reply that arrives
		// quickly is still delivered.
		registerEventReceiver();
		requestSwornDetails();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyBitmapDrawable();
		// This is the same trim as in onStop, but with true as the first argument.
		App.getApplication(this)
				.getBitmapCache()
				.trimMemory(true,
						com.elvavan.cnmeach.module.auditorium.SwornZoneActivity.class
								.getSimpleName());
		// This pairs with registerEventReceiver in onCreate, so no result reaches the activity
		// after it is destroyed.
		unregisterReceiver(eventReceiver);
	}

	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
		// The background bitmap is recycled after the base class has released its own drawable.
		RecycleBitmapUtils.recycleBitmap(mDrawable);
	}

	@Override
	public void loadBitmapDrawable() {
		super.loadBitmapDrawable();
		// This replaces whatever mDrawable the base class loaded with the R.drawable.bg bitmap.
		mDrawable = BitmapUtil.createBitmapDrawable(R.drawable.bg);
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this)
				.getBitmapCache()
				.trimMemory(false,
						com.elvavan.cnmeach.module.auditorium.SwornZoneActivity.class
								.getSimpleName());
	}

	private void setListeners() {
		// This is reached only from initViews, so the options menu does nothing until a details
		// result with code 0 has arrived.
		findViewById(R.id.optionsmenu).setOnClickListener(this);
	}

	private void initViews() {
		// The member layout is made visible only once data has arrived.
		showView(R.id.humiliate_show_layout);

		nameText = (TextView) findViewById(R.id.text_name);
		firstAvatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar1);
		secondAvatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar2);
		thirdAvatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar3);
		fourthAvatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar4);
		fifthAvatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar5);

		firstSeniorityText = (TextView) findViewById(R.id.seniority1);
		secondSeniorityText = (TextView) findViewById(R.id.seniority2);
		thirdSeniorityText = (TextView) findViewById(R.id.seniority3);
		fourthSeniorityText = (TextView) findViewById(R.id.seniority4);
		fifthSeniorityText = (TextView) findViewById(R.id.seniority5);

		setListeners();
	}

	private void registerEventReceiver() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
		intentFilter.addAction(Events.NOTIFY_UI_GET_SWORN_COMPLETE);
		registerReceiver(this.eventReceiver, intentFilter);
	}

	private void requestSwornComplete() {
		// When sending is disabled, no loading progress is shown and no request goes out. The same
		// holds for requestSwornDetails.
		if (App.isSendDataEnable()) {
			// The progress indicator is dismissed by eventReceiver when either result action
			// arrives.
			showLoadingProgress();
			final Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_GET_SWORN_COMPLETE);
			intent.putExtra("swornId", intimateId);
			sendBroadcast(intent);
		}
	}

	private void requestSwornDetails() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			final Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_SWORN_DETAILS);
			intent.putExtra("swornId", intimateId);
			sendBroadcast(intent);
		}
	}

	private void showFellows() {
		if (fellows == null) {
			return;
		}
		int fellowsSize = fellows.size();
		// Only two to five members are drawn. With 1 or 6 fellows the method returns here and the
		// slots keep their layout defaults.
		if (fellowsSize < 2 || fellowsSize > 5) {
			return;
		}
		for (int i = 0; i < fellows.size(); i++) {
		}

		// This relies on intimate, which is assigned together with fellows in the details branch
		// of eventReceiver.
		nameText.setText(intimate.getName());
		showView(R.id.avatar_img);
		showView(R.id.seniority_img);

		// The first two slots are always filled once the size check passes.
		firstAvatarView.loadImage(
				App.getBareFileId(fellows.get(0).getAvatar()),
				false,
				0.0F,
				"SwornZoneActivity");
		secondAvatarView.loadImage(
				App.getBareFileId(fellows.get(1).getAvatar()),
				false,
				0.0F,
				"SwornZoneActivity");

		firstSeniorityText.setText(fellows.get(0).getSeniority());
		secondSeniorityText.setText(fellows.get(1).getSeniority());

		// The first two slots are already filled, so each case handles only slots three to five.
		// For example, with 4 fellows, slots three and four load fellows 2 and 3 and become
		// visible, and slot five is hidden.
		switch (fellowsSize) {
			case 2:
				hideView(R.id.avatar_img3);
				hideView(R.id.avatar_img4);
				hideView(R.id.avatar_img5);
				break;
			case 3:
				thirdAvatarView.loadImage(
						App.getBareFileId(fellows.get(2).getAvatar()),
						false,
						0.0F,
						"SwornZoneActivity");
				thirdSeniorityText.setText(fellows.get(2).getSeniority());
				showView(R.id.avatar_img3);
				hideView(R.id.avatar_img4);
				hideView(R.id.avatar_img5);
				break;
			case 4:
				thirdAvatarView.loadImage(
						App.getBareFileId(fellows.get(2).getAvatar()),
						false,
						0.0F,
						"SwornZoneActivity");
				fourthAvatarView.loadImage(
						App.getBareFileId(fellows.get(3).getAvatar()),
						false,
						0.0F,
						"SwornZoneActivity");
				thirdSeniorityText.setText(fellows.get(2).getSeniority());
				fourthSeniorityText.setText(fellows.get(3).getSeniority());
				showView(R.id.avatar_img3);
				showView(R.id.avatar_img4);
				hideView(R.id.avatar_img5);
				break;
			case 5:
				thirdAvatarView.loadImage(
						App.getBareFileId(fellows.get(2).getAvatar()),
						false,
						0.0F,
						"SwornZoneActivity");
				fourthAvatarView.loadImage(
						App.getBareFileId(fellows.get(3).getAvatar()),
						false,
						0.0F,
						"SwornZoneActivity");
				fifthAvatarView.loadImage(
						App.getBareFileId(fellows.get(4).getAvatar()),
						false,
						0.0F,
						"SwornZoneActivity");
				thirdSeniorityText.setText(fellows.get(2).getSeniority());
				fourthSeniorityText.setText(fellows.get(3).getSeniority());
				fifthSeniorityText.setText(fellows.get(4).getSeniority());
				showView(R.id.avatar_img3);
				showView(R.id.avatar_img4);
				showView(R.id.avatar_img5);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			case R.id.optionsmenu:
				requestSwornComplete();
				break;
		}
	}

	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The progress indicator is dismissed before the action is checked, so either reply
			// ends the loading state.
			dismissLoadingProgress();
			if (Events.NOTIFY_UI_GET_SWORN_COMPLETE.equals(action)) {
				Bundle bundle = intent.getBundleExtra("data");
				Intimate intimateWrapper = (Intimate) bundle.getSerializable("intimate");
				// Code 0 means success, and 0 is also the default value passed to the parse.
				int errorCode = NumericUtils.parseInt(intimateWrapper.getErrorCode(), 0);
				switch (errorCode) {
					// On success the group has been ended, so the screen closes after the toast.
					case 0:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.sworn_completed_tip));
						finish();
						break;
					// Codes 101 and 103 only show a toast, and the screen stays open.
					case 101:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.INF_SERVER_EXCEPTION));
						break;
					// Codes 102, 898 and 899 show a toast and then also call timeOutManage. Any
					// other code does nothing.
					case 102:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.User_invalid));
						timeOutManage();
						break;
					case 898:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.sworn_not_exist));
						timeOutManage();
						break;
					case 899:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.sworn_not_one_to_end));
						timeOutManage();
						break;
					case 103:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.INF_ARGUMENTS_ERROR));
						break;
				}
			} else if (Events.NOTIFY_UI_SWORN_DETAILS_RESULT.equals(action)) {
				Bundle bundle = intent.getBundleExtra("data");
				intimate = (Intimate) bundle.getSerializable("intimate");
				// fellows can be null here, and showFellows returns early in that case.
				fellows = intimate.getFellows();
				int errorCode = NumericUtils.parseInt(intimate.getErrorCode(), 0);
				// This switch has no case for 103, so that code, like any other code not listed,
				// produces no toast.
				switch (errorCode) {
					case 0:
						// initViews must come first, because it binds the view fields that
						// showFellows writes to.
						initViews();
						showFellows();
						break;
					case 101:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.INF_SERVER_EXCEPTION));
						break;
					case 102:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.User_invalid));
						timeOutManage();
						break;
					case 899:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.sworn_not_one_to_end));
						timeOutManage();
						break;
					case 898:
						MyToastUtil.getInstance().showToastOnCenter(SwornZoneActivity.this.getString(R.string.sworn_not_exist));
						timeOutManage();
						break;
				}
			}
		}
	};

}
