/*
 * Shows a couple's love wall. onCreate registers a receiver for LOVE_WALL_RESULT and then
 * broadcasts LOVE_WALL_REQUEST for the first page of messages. loadContent reads the shared
 * loveInfo and fills the message list, its footer, the couple names, both avatars and the two info
 * lines; when there are no messages it shows an empty hint instead. The static needReload flag
 * lets onResume request the page again, and it is cleared on create, on pause cleanup and on
 * finish. The background bitmap is recycled on destroy, and the bitmap cache is trimmed on stop
 * and on destroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.LoveListAdapter;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.util.BitmapUtil;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.LoveInfo;

public class LoveHomeActivity extends BaseActivity implements View.OnClickListener {

	private final String tag = LoveHomeActivity.class.getSimpleName();

	private TextView titleView;
	private TextView coupleNameView;
	private NetworkedCacheableImageView leftAvatar;
	private NetworkedCacheableImageView rightAvatar;
	private TextView firstInfoView;
	private TextView secondInfoView;
	LoveListAdapter adapter;

	private TextView emptyHintView;
	private ImageView emptyIconView;
	private View footerView;
	private Button footerButton;
	RelativeLayout footerLayout;
	/**
	 * Paging window for requestLoveList: each request asks for pageSize items from startIndex, so
	 * the first request is start "0", count "30".
	 */
	int startIndex = 0;
	int pageSize = 30;
	/**
	 * Shared model that loadContent reads for messages, nicks, avatars, profile text, start time
	 * and hasMore.
	 */
	LoveInfo loveInfo = new LoveInfo();
	/**
	 * Set to false once content has been bound, and back to true when leaving for the editor, on
	 * pause cleanup and on finish.
	 */
	boolean loading = true;
	private ListView listView;
	ArrayList items = new ArrayList();

	private BitmapDrawable backgroundImage;

	/**
	 * Registered in onCreate for LOVE_WALL_RESULT only, and unregistered in both onPauseCleanup
	 * and finish.
	 */
	private BroadcastReceiver receiver = new LoveReceiver(this);
	/**
	 * Static, so another screen can set it and make this one re-request its list the next time it
	 * resumes.
	 */
	public static boolean needReload;

	private void registerLoveReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.LOVE_WALL_RESULT);
		registerReceiver(receiver, filter);
	}

	/**
	 * Binds every view from loveInfo in one pass and hides the loading indicator first. The views
	 * are looked up again on each call, so it can run more than once.
	 */
	final void loadContent() {
		loading = false;
		hideView(findViewById(R.id.loading));
		emptyHintView = (TextView) findViewById(R.id.empty_hint);
		listView = (ListView) findViewById(R.id.listview);
		// The footer is inflated and attached only on the first call; later calls reuse footerView
		// and footerLayout, so the list never gets a second footer.
		if (footerView == null) {
			listView.addFooterView(createFooter());
		}
		emptyIconView = (ImageView) findViewById(R.id.img_star);

		// The list takes the message list itself, so a null or empty result takes the else branch
		// and shows the empty hint in place of the list and the star icon.
		items = loveInfo.getMessages();
		if (items != null && items.size() > 0) {
			hideView(emptyHintView);
			showView(listView);
			showView(emptyIconView);
			adapter = new LoveListAdapter(this, items);
			listView.setAdapter(adapter);
			// The footer's button layout is visible only while loveInfo reports more pages.
			if (loveInfo.hasMore()) {
				showView(footerLayout);
			} else {
				hideView(footerLayout);
			}
		} else {
			showView(emptyHintView);
			hideView(listView);
			hideView(emptyIconView);
		}

		coupleNameView = (TextView) findViewById(R.id.couple_name);
		// Names longer than four characters are cut, so a nick of nine letters, "Alexander",
		// becomes "Alex...".
		setCoupleNames(loveInfo.getFirstNick(), loveInfo.getSecondNick(), 4);
		leftAvatar = (NetworkedCacheableImageView) findViewById(R.id.left_siderbar_icon);
		rightAvatar = (NetworkedCacheableImageView) findViewById(R.id.rigth_siderbar_icon);
		leftAvatar.loadImage(App.getNetImgPath(loveInfo.getFirstAvatar()), false, 0,
				LoveHomeActivity.class.getSimpleName());
		rightAvatar.loadImage(App.getNetImgPath(loveInfo.getSecondAvatar()), false, 0,
				LoveHomeActivity.class.getSimpleName());

		firstInfoView = (TextView) findViewById(R.id.first_info);
		// Each info line is built by formatting a string resource with one value from loveInfo:
		// the love profile here, the start time below.
		String firstInfo = String.format(getString(R.string.love_profile_key),
				loveInfo.getLoveProfile());
		firstInfoView.setText(firstInfo);
		secondInfoView = (TextView) findViewById(R.id.second_info);
		String secondInfo = String.format(
				getString(R.string.love_start_time_key), loveInfo.getStartTime());
		secondInfoView.setText(secondInfo);
	}

	/**
	 * Each name is compared with maxLength, cut to its first four characters and given "..." when
	 * longer. A four-letter name such as "Anna" is not longer than 4, so it stays whole. The two
	 * results fill the latest_posts format string. Both names must be non-null, because length()
	 * is called on them.
	 */
	private void setCoupleNames(String first, String second, int maxLength) {
		String firstName = first;
		String secondName = second;
		if (first.length() > maxLength) {
			firstName = first.substring(0, 4);
			firstName = firstName + "...";
		}
		if (second.length() > maxLength) {
			secondName = second.substring(0, 4);
			secondName = secondName + "...";
		}

		String text = String.format(getResources().getString(
				R.string.latest_posts), firstName, secondName);
		coupleNameView.setText(text);
	}

	/**
	 * Inflates the footer without a parent, keeps references to its button and button layout for
	 * loadContent, and sends clicks on the more button to a FooterClickListener bound to this
	 * activity.
	 */
	private View createFooter() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.love_letter_footer, null);
		footerButton = (Button) footerView.findViewById(R.id.more_button);
		footerLayout = (RelativeLayout) footerView
				.findViewById(R.id.button_layout);
		if (loveInfo.hasMore()) {
			hideView(footerLayout);
		} else {
			showView(footerLayout);
		}
		footerButton.setOnClickListener(new FooterClickListener(this));
		return footerView;
	}

	/**
	 * Sets loading back to true before opening the message editor.
	 */
	private void openEditMessage() {
		this.loading = true;
		Intent intent = new Intent(this, EditLoveMsgActivity.class);
		startMyActivity(intent);
	}

	/**
	 * Does nothing while the network is unavailable. Otherwise it shows the progress indicator and
	 * broadcasts the request with start and count as decimal strings, for example "0" and "30".
	 */
	void requestLoveList(int startIndex, int count) {
		if (App.isNetAviable()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.LOVE_WALL_REQUEST);
			intent.putExtra("start", startIndex + "");
			intent.putExtra("count", count + "");
			sendBroadcast(intent);
		}
	}

	/**
	 * Builds the background drawable that onCreate passes to setBackground and that
	 * releaseBackground later recycles.
	 */
	public void setupBackground() {
		backgroundImage = BitmapUtil.createBitmapDrawable(R.drawable.main_background);
	}

	public void releaseBackground() {
		RecycleBitmapUtils.recycleBitmap(backgroundImage);
	}

	/**
	 * Resets the same state as finish without closing the screen: unregisters the activity from
	 * App, sets loading, unregisters the receiver and clears needReload.
	 */
	public void onPauseCleanup() {
		App.unregisterActivity(this);
		loading = true;
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		needReload = false;
	}

	/**
	 * super.finish runs first; the same cleanup as onPauseCleanup follows.
	 */
	@Override
	public void finish() {
		super.finish();
		App.unregisterActivity(this);
		loading = true;
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		needReload = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.right_siderbtn:
				openEditMessage();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentView(R.layout.loveletter_wall_layout);

		// The receiver is registered before the first request is broadcast, so a reply sent right
		// away still reaches it.
		registerLoveReceiver();
		requestLoveList(startIndex, pageSize);

		setupBackground();
		setBackground(R.id.bg_main, backgroundImage);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.right_siderbtn).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		String title = getString(R.string.love_article_name);
		titleView.setText(title);

		// Cleared after setup, so an earlier value of the static flag does not trigger a second
		// request on the first resume.
		needReload = false;
	}

	/**
	 * Recycles the background bitmap and does a full trim of this tag's bitmap cache; onStop
	 * passes false for a lighter trim.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseBackground();
		App.getApplication(this).getBitmapCache().trimMemory(true, tag);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Reloads from the current startIndex only when needReload was set, then clears it so each
	 * flag causes one request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (needReload) {
			requestLoveList(startIndex, pageSize);
			needReload = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, tag);
	}

}
