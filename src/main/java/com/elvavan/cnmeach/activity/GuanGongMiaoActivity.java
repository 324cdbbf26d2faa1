/*
 * Shows the user's sworn-group screen: it listens for sworn and intimate result broadcasts and
 * lays the screen out for one of five numeric states. Outgoing requests (status, intimate refresh,
 * name update, rank update) are sent as broadcasts, and each is sent with a loading dialog only
 * while App.isOnline() is true. Sworn data is shared with the rest of the app through static
 * fields on App (swornCacheValid, cachedSwornName, cachedFellowList, swornRequestSent), which this
 * screen reads, resets and clears. The view fields are filled by initViews, so it must run before
 * updateLayoutForState or showFellowAvatars touch them.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.dalrira.IntimateInfo;
import net.dalrira.SwornMember;

import java.util.ArrayList;

public class GuanGongMiaoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Used as the tag for activity registration, every avatar image load and both bitmap-cache
	 * clears, so all of them refer to the same owner name.
	 */
	private final String logTag = "GuanGongMiaoActivity";
	private TextView titleView, nameView;
	private NetworkedCacheableImageView avatarView1, avatarView2, avatarView3,
			avatarView4, avatarView5;
	private FrameLayout slotFrame1, slotFrame2, slotFrame3, slotFrame4,
			slotFrame5;
	/**
	 * intimateId comes from the launching intent's "intimateId" extra; swornId goes out with the
	 * update and rank requests, and swornName is rewritten in place by the uncached state 2/3
	 * branch.
	 */
	String intimateId, swornId, swornName;
	int fellowCount;
	/**
	 * Member list read by the uncached state 2/3 branch; its size picks the group-size word, so it
	 * must be non-null whenever a qualifying swornName is present.
	 */
	ArrayList fellowCache;
	boolean refreshPending = false;
	IntimateInfo intimate;
	@SuppressWarnings("rawtypes")
	ArrayList fellowList;
	/**
	 * Name sent with UPDATE_SWORN and handed to the details screens; onClick turns the placeholder
	 * "unname" into null before it is passed on.
	 */
	private String currentSwornName;
	private BroadcastReceiver swornReceiver = new RefreshReceiver(this);
	private final int requestCodeFirst = 11, requestCodeSecond = 12;
	Handler handler = new SwornHandler(this);

	/**
	 * Starting with an empty list means the size checks in sendFellowList and onClick work before
	 * any state has been applied.
	 */
	@SuppressWarnings("rawtypes")
	public GuanGongMiaoActivity() {
		fellowList = new ArrayList();
	}

	/**
	 * Subscribes the receiver to eight result and notification actions; onDestroy unregisters it,
	 * so this must run exactly once per instance, which onCreate does.
	 */
	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.SWORN_STATUS_RESULT);
		filter.addAction(BroadcastActions.INTIMATE_REFRESH_RESULT);
		filter.addAction(BroadcastActions.SWORN_RANK_RESULT);
		filter.addAction(BroadcastActions.SWORN_UPDATE_RESULT);
		filter.addAction(BroadcastActions.SWORN_INVITE_RESULT);
		filter.addAction(BroadcastActions.NOTIFY_INTIMATE_REFRESH);
		filter.addAction(BroadcastActions.DISSOLVE_SWORN);
		filter.addAction(BroadcastActions.BREAK_SWORN);
		registerReceiver(swornReceiver, filter);
	}

	/**
	 * When offline, nothing is sent and no dialog appears; otherwise it sends swornId and
	 * currentSwornName.
	 */
	private void sendSwornUpdate() {
		if (App.isOnline()) {
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.UPDATE_SWORN);
			intent.putExtra("swornId", swornId);
			intent.putExtra("swornName", currentSwornName);
			sendBroadcast(intent);
		}
	}

	/**
	 * States 0 and 1 show the greeting with the cancel button, 2 and 3 show the group title, name
	 * and avatars, and 4 shows the tell-world and confirm panels; any other value leaves the
	 * layout unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void updateLayoutForState(int state) {
		switch (state) {
		case 0:
		case 1:
			showViewById(R.id.greeting);
			showViewById(R.id.cancelButton);
			hideViewById(R.id.title_container);
			hideViewById(R.id.name_container);
			hideViewById(R.id.avatar_container);
			hideViewById(R.id.tell_world_container);
			hideViewById(R.id.intimate_confirm_parent);
			break;
		case 2:
		case 3:
			showViewById(R.id.title_container);
			showViewById(R.id.name_container);
			showViewById(R.id.avatar_container);
			showView(nameView);

			hideViewById(R.id.greeting);
			hideViewById(R.id.cancelButton);
			hideViewById(R.id.tell_world_container);
			hideViewById(R.id.intimate_confirm_parent);

			// The App cache takes priority over fellowCache and swornName; copying it into
			// fellowList and currentSwornName makes later clicks forward the cached data.
			if (App.swornCacheValid) {
				nameView.setText(App.cachedSwornName);
				showFellowAvatars(App.cachedFellowList);
				this.fellowList = App.cachedFellowList;
				currentSwornName = App.cachedSwornName;
			} else {
				// Only names of at least four characters, other than "unname", are rewritten: with
				// three members, "ABCDE" becomes "AB" + tri_substring + "DE"; a size outside 2 to
				// 5 leaves the word empty, so "ABCDE" becomes "ABDE".
				if (!TextUtils.isEmpty(swornName)
						&& !"unname".equals(swornName)
						&& swornName.length() >= 4) {

					String nicknameSubStr = "";
					switch (fellowCache.size()) {
					case 2:
						nicknameSubStr = getResources().getString(
								R.string.twi_substring);
						break;
					case 3:
						nicknameSubStr = getResources().getString(
								R.string.tri_substring);
						break;
					case 4:
						nicknameSubStr = getResources().getString(
								R.string.quad_substring);
						break;
					case 5:
						nicknameSubStr = getResources().getString(
								R.string.quin_substring);
						break;
					default:
						break;
					}

					// the third character is replaced by the group-size word
					swornName = swornName.substring(0, 2) + nicknameSubStr
							+ swornName.substring(3);
				}
				nameView.setText(swornName);
				showFellowAvatars(fellowCache);
				this.fellowList = fellowCache;
				currentSwornName = swornName;
				// The name view stays visible only for a real name; an empty name or "unname"
				// conceals it.
				if (!TextUtils.isEmpty(swornName)
						&& !swornName.equals("unname")) {
					showView(nameView);
				} else {
					concealView(nameView);
				}
			}
			break;

		case 4:

			// Clearing the App cache here makes a later state 2 or 3 fall back to fellowCache and
			// swornName instead of stale cached values.
			App.cachedSwornData = null;
			App.cachedSwornName = null;
			App.cachedFellowList = null;
			App.swornCacheValid = false;
			showViewById(R.id.tell_world_container);
			showViewById(R.id.intimate_confirm_parent);

			hideViewById(R.id.title_container);
			hideViewById(R.id.name_container);
			hideViewById(R.id.avatar_container);
			hideViewById(R.id.greeting);
			hideViewById(R.id.cancelButton);

			break;
		}
	}

	/**
	 * Assigns each member a rank title by position, list size and gender, then broadcasts
	 * UPDATE_SWORN_RANK with the list and swornId; nothing happens offline.
	 */
	@SuppressWarnings("unchecked")
	final void sendFellowList() {
		if (App.isOnline()) {
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.UPDATE_SWORN_RANK);
			if (fellowList.size() == 5) {
				for (int i = 0; i < fellowList.size(); i++) {
					switch (i) {
					case 0:
						// Any gender value other than exactly "male" receives the female title.
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_boss_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_boss_female));
						break;
					case 1:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_second_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_second_female));
						break;
					case 2:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_st_third_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_st_third_female));
						break;
					case 3:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_nd_third_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_nd_third_female));
						break;
					case 4:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_vassal_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_vassal_female));
						break;
					default:
						break;
					}
				}
			}
			// Position 2 gets st_third for sizes 4 and 5 but third for size 3, and position 3 gets
			// nd_third for size 5 but four for size 4, so the same index can carry different
			// titles.
			if (fellowList.size() == 4) {
				for (int i = 0; i < fellowList.size(); i++) {
					switch (i) {
					case 0:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_boss_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_boss_female));
						break;
					case 1:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_second_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_second_female));
						break;
					case 2:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_st_third_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_st_third_female));
						break;
					case 3:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_four_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_four_female));
						break;
					default:
						break;
					}
				}
			}
			if (fellowList.size() == 3) {
				for (int i = 0; i < fellowList.size(); i++) {
					switch (i) {
					case 0:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_boss_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_boss_female));
						break;
					case 1:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_second_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_second_female));
						break;
					case 2:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_third_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_third_female));
						break;
					default:
						break;
					}
				}
			}
			if (fellowList.size() == 2) {
				for (int i = 0; i < fellowList.size(); i++) {
					switch (i) {
					case 0:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_boss_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_boss_female));
						break;
					case 1:
						if (((SwornMember) fellowList.get(i)).getGender().equals("male")) {
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_other_male));
						} else
							((SwornMember) fellowList.get(i))
									.setRankTitle(getString(R.string.bazhu_other_female));
						break;
					default:
						break;
					}
				}
			}
			// Runs for every non-empty list, so a single member, or the first of more than five
			// members (who otherwise get no titles), still receives the boss title.
			if (fellowList.size() >= 1) {
				SwornMember aChirld1 = (SwornMember) fellowList.get(0);
				if (aChirld1.getGender().equals("male")) {
					aChirld1.setRankTitle(getString(R.string.bazhu_boss_male));
				}
				else
					aChirld1.setRankTitle(getString(R.string.bazhu_boss_female));
			}

			// The raw ArrayList is sent as a Serializable extra, so its SwornMember elements have
			// to be serializable to reach the receiver.
			intent.putExtra("fellowList", fellowList);
			intent.putExtra("swornId", swornId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Looks up the title, name, five avatar views and their frames by id, then attaches click
	 * handlers.
	 */
	final void initViews() {
		showViewById(R.id.elvavan_guanyguangmiao_title);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.intimate_title);
		nameView = (TextView) findViewById(R.id.your_sworn_name);
		avatarView1 = (NetworkedCacheableImageView) findViewById(R.id.your_sworn_avatar_1);
		avatarView2 = (NetworkedCacheableImageView) findViewById(R.id.your_sworn_avatar_2);
		avatarView3 = (NetworkedCacheableImageView) findViewById(R.id.your_sworn_avatar_3);
		avatarView4 = (NetworkedCacheableImageView) findViewById(R.id.your_sworn_avatar_4);
		avatarView5 = (NetworkedCacheableImageView) findViewById(R.id.your_sworn_avatar_5);
		slotFrame1 = (FrameLayout) findViewById(R.id.avatar1_parent);
		slotFrame2 = (FrameLayout) findViewById(R.id.avatar2_parent);
		slotFrame3 = (FrameLayout) findViewById(R.id.avatar3_parent);
		slotFrame4 = (FrameLayout) findViewById(R.id.avatar4_parent);
		slotFrame5 = (FrameLayout) findViewById(R.id.avatar5_parent);
		bindClickListeners();
	}

	/**
	 * home_btn is not bound here; onCreate binds it separately.
	 */
	private void bindClickListeners() {
		findViewById(R.id.cancelButton).setOnClickListener(this);
		findViewById(R.id.avatar_container).setOnClickListener(this);
		findViewById(R.id.tell_world_container).setOnClickListener(this);
		findViewById(R.id.title_container).setOnClickListener(this);
		findViewById(R.id.name_container).setOnClickListener(this);
	}

	/**
	 * The message format is filled with the fixed value 100000; confirming is handled by
	 * CancelIntimateListener.
	 */
	private void showConfirmDialog() {
		String cancelMessage = String.format(getResources().getString(
				R.string.cancel_intimate_message), "100000");
		ConfirmDialog dialog = ConfirmDialog.create(this, false, getResources()
				.getString(R.string.cancel_intimate_title), cancelMessage,
				R.drawable.batton_base);
		dialog.setOnConfirmListener(new CancelIntimateListener(this));
		dialog.show();
	}

	/**
	 * A null list or a size outside 2 to 5 returns without touching any slot; otherwise slots 1
	 * and 2 are always shown and loaded, and the remaining slots follow the size, e.g. size 3
	 * shows slots 1 to 3 and hides 4 and 5.
	 */
	@SuppressWarnings("unchecked")
	private void showFellowAvatars(ArrayList list) {
		if (list == null) {
			return;
		}
		int fellowSize = list.size();
		if (fellowSize < 2 || fellowSize > 5) {
			return;
		}

		showView(slotFrame1);
		showView(slotFrame2);
		showView(avatarView1);
		showView(avatarView2);

		avatarView1.loadImage(App.getImageUrl(((SwornMember) list.get(0)).getAvatar()),
				false, 0, logTag);
		avatarView2.loadImage(App.getImageUrl(((SwornMember) list.get(1)).getAvatar()),
				false, 0, logTag);
		switch (fellowSize) {
		case 2:
			hideView(slotFrame3);
			hideView(avatarView3);
			hideView(slotFrame4);
			hideView(avatarView4);
			hideView(slotFrame5);
			hideView(avatarView5);
			break;
		case 3:
			avatarView3.loadImage(App.getImageUrl(((SwornMember) list.get(2)).getAvatar()),
					false, 0, logTag);
			showView(slotFrame3);
			showView(avatarView3);
			hideView(slotFrame4);
			hideView(avatarView4);
			hideView(slotFrame5);
			hideView(avatarView5);
			break;
		case 4:
			avatarView3.loadImage(App.getImageUrl(((SwornMember) list.get(2)).getAvatar()),
					false, 0, logTag);
			avatarView4.loadImage(App.getImageUrl(((SwornMember) list.get(3)).getAvatar()),
					false, 0, logTag);
			showView(slotFrame3);
			showView(avatarView3);
			showView(slotFrame4);
			showView(avatarView4);
			hideView(slotFrame5);
			hideView(avatarView5);
			break;
		case 5:
			avatarView3.loadImage(App.getImageUrl(((SwornMember) list.get(2)).getAvatar()),
					false, 0, logTag);
			avatarView4.loadImage(App.getImageUrl(((SwornMember) list.get(3)).getAvatar()),
					false, 0, logTag);
			avatarView5.loadImage(App.getImageUrl(((SwornMember) list.get(4)).getAvatar()),
					false, 0, logTag);
			showView(slotFrame3);
			showView(avatarView3);
			showView(slotFrame4);
			showView(avatarView4);
			showView(slotFrame5);
			showView(avatarView5);
			break;
		}
	}

	private void requestSwornStatus(String swornId) {
		if (App.isOnline()) {
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.REQUEST_SWORN_STATUS);
			intent.putExtra("swornId", swornId);
			sendBroadcast(intent);
		}
	}

	/**
	 * The intimate id is sent under the key "swornId".
	 */
	private void requestIntimateRefresh(String intimateId) {
		if (App.isOnline()) {
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.REQUEST_INTIMATE_REFRESH);
			intent.putExtra("swornId", intimateId);
			sendBroadcast(intent);
		}
	}

	/**
	 * The background drawable loaded here is recycled in releaseResources; onCreate and onDestroy
	 * call the two as a pair.
	 */
	@Override
	public void loadResources() {
		super.loadResources();
		this.backgroundDrawable = DrawableUtil.loadDrawable(R.drawable.u_frame);
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		BitmapRecycler.recycle(this.backgroundDrawable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_btn:
			finish();
			// Leaving by the home button invalidates the shared sworn cache, so the next entry
			// rebuilds from fresh data.
			App.swornCacheValid = false;
			break;
		case R.id.title_container:
			Intent titleIntent = new Intent(this,
					GuanGongMiaoDetailsActivity.class);
			titleIntent.putExtra(getResources().getString(
					R.string.intent_key_type), "swornName");
			titleIntent.putExtra("intimate", intimate);
			// This nulls the field itself, so the placeholder is gone for any later use as well,
			// not just this launch.
			if ("unname".equals(currentSwornName)) {
				currentSwornName = null;
			}
			titleIntent.putExtra("currentSwornName", currentSwornName);
			titleIntent.putExtra("currentFellowList", fellowList);
			launchActivity(titleIntent);
			break;
		case R.id.name_container:
			Intent nameIntent = new Intent(this,
					GuanGongMiaoDetailsActivity.class);
			nameIntent.putExtra(
					getResources().getString(R.string.intent_key_type),
					"swornRank");
			nameIntent.putExtra("currentFellowList", fellowList);
			nameIntent.putExtra("intimate", intimate);
			if ("unname".equals(currentSwornName)) {
				currentSwornName = null;
			}
			nameIntent.putExtra("currentSwornName", currentSwornName);
			launchActivity(nameIntent);
			break;
		case R.id.cancelButton:
			showConfirmDialog();
			break;
		case R.id.avatar_container:
			// A sworn or pending intimate skips all checks and sends the update directly;
			// otherwise a name, a swornId, App.swornRequestSent and a list of 2 to 5 members are
			// all required, and the first failing check shows its toast and sends nothing.
			// intimate must be non-null here.
			if (intimate.isSworn() || intimate.isSwornPending()) {
			} else if (TextUtils.isEmpty(currentSwornName)) {
				ToastManager.getInstance().showToast(getString(R.string.intimate_error));
				break;
			} else if (TextUtils.isEmpty(swornId)) {
				ToastManager.getInstance().showToast(
						getString(R.string.intimate_already_dissolve_sworn));
				break;

			} else if (!App.swornRequestSent || fellowList == null || fellowList.size() < 2
					|| fellowList.size() > 5) {
				ToastManager.getInstance().showToast(getString(R.string.sworn_confirmation));
				break;
			}

			sendSwornUpdate();
			break;
		case R.id.tell_world_container:
			Intent wordIntent = new Intent(this,
					GuanGongMiaoDetailsActivity.class);
			wordIntent.putExtra(getResources().getString(
					R.string.intent_key_type), "tellWorld");
			wordIntent.putExtra("intimate", intimate);
			launchActivity(wordIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setContentLayout(R.layout.elvavan_guanyguangmiao_layout);

		// Registering the receiver before the refresh request means it is already listening when
		// the result arrives.
		intimateId = getIntent().getStringExtra("intimateId");
		registerActions();
		if (intimateId != null && !TextUtils.isEmpty(intimateId)) {
			requestIntimateRefresh(intimateId);
		}
		loadResources();
		setViewBackground(R.id.root_guanygguangmiao_layout, backgroundDrawable);
		registerView(findViewById(R.id.home_btn));
		findViewById(R.id.home_btn).setOnClickListener(this);
		// Resetting the flag here means the avatar check reports the confirmation toast until
		// something sets it again.
		App.swornRequestSent = false;
	}

	@Override
	protected void onDestroy() {
		// Releases the background, clears this screen's bitmap cache with true, then unregisters
		// the receiver added in onCreate.
		super.onDestroy();
		releaseResources();
		App.getInstance(this).getBitmapCache().clear(true, logTag);
		unregisterReceiver(swornReceiver);
	}

	/**
	 * Returning to this screen, for example from a details screen, requests fresh intimate data so
	 * the layout reflects any changes made there.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!TextUtils.isEmpty(intimateId))
			requestIntimateRefresh(intimateId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping clears the bitmap cache with false, a different mode from the true used in
		// onDestroy.
		App.getInstance(this).getBitmapCache().clear(false, logTag);
	}
}
