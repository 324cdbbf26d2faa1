/*
 * Shows one custom gift in detail, lets the user browse related gifts in a gallery and plays each
 * gift's voice clip. onCreate builds the views, reads the starting gift from the intent, registers
 * a receiver and broadcasts a request for the gift list. The reply refills galleryList, which the
 * adapter shares by reference, and picks the starting gift. Each choice, from the reply or from
 * the gallery, sets the gift field and calls refreshGift, which redraws text, image and background
 * and replaces the AudioPlayer. The player reports back through the AudioListener callbacks, which
 * switch the play button between its loading, playing and idle looks and update the price. A
 * missing background file is requested by broadcast and loaded when a matching broadcast comes
 * back.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.view.library.ALGallery;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask.ALHttpDownloadErrorCode;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.newpack.util.NumberFormatter;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.audio.player.AudioListener;
import com.elvavan.cnmeach.newpack.util.audio.player.AudioPlayer;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import net.dalrira.BroadcastActions;
import net.dalrira.Gifts;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Implements AudioListener so that the player built in initAudioPlayer reports load, play, price
 * and error events to this activity.
 */
public class ShowCustomGiftDetailActivity extends TitleBarActivity implements AudioListener {

	private String title;
	private NetworkedCacheableImageView giftImage;
	private ImageView loadingView;
	private AnimationDrawable loadingAnimation;
	private AudioPlayer audioPlayer;
	private Button playButton;
	private Button stopButton;
	private TextView nameView;
	/**
	 * The gift on screen. It starts as the intent's "gift" extra and is replaced by each list
	 * reply or gallery selection. sendGiftRequest dereferences it without a check, so the intent
	 * must carry that extra.
	 */
	Gifts gift;
	private BitmapDrawable backgroundDrawable;
	private View backgroundView3;
	private final String tag21 = "ShowCustomGiftDetailActivity";
	private boolean playing = false;
	private final String audioSuffix = ".amr";
	private final String defaultPath = App.AUDIO_PATH;
	private final int defaultDuration = 300000;
	private int duration = defaultDuration;
	private String currentPath = defaultPath;
	private ALGallery gallery;
	GiftGalleryAdapter galleryAdapter;

	/**
	 * Holds Gifts objects and is the same list the adapter was given. That is why it is refilled
	 * in place with clear and addAll rather than reassigned, after which notifyDataSetChanged
	 * redraws the gallery.
	 */
	ArrayList<Object> galleryList = new ArrayList<Object>();

	/**
	 * Registered in initData and unregistered by both finish and onDestroy.
	 */
	private BroadcastReceiver receiver = new GiftReceiver(this);

	private final int typeOne = 1;
	private final int typeTwo = 2;

	private AdapterView.OnItemSelectedListener itemSelectedListener = new GiftItemSelectedListener(this);

	/**
	 * Takes a time in seconds, with 0 meaning now, and multiplies by 1000 for the
	 * millisecond-based formatter; for example, 90 becomes 90000 ms before being formatted in the
	 * default time zone.
	 */
	private String formatTime(long time) {
		if (time == 0) time = System.currentTimeMillis() / 1000;
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(time * 1000);
	}

	private void stopLoading() {
		hideView(loadingView);
		loadingAnimation.stop();
	}

	/**
	 * Writes the gift's stored price into the price view, formatted by NumberFormatter. onPlayStop
	 * and onPlayPrepared call it to put back the stored value after onPriceChange wrote other
	 * prices into the same view.
	 */
	private void showSize() {
		String price = gift.getPrice();
		int money = NumericUtils.parseInt(price, 0);
		setViewText(R.id.show_gift_price, NumberFormatter.format(money));
	}

	private void showCount() {
		setViewText(R.id.show_gift_count, gift.getCount());
	}

	protected void setupViews(View source) {
		setTitleBarActivityContentView(R.layout.newpack_show_gift_detail);
		hideLeftButton(true);
		hideTitleBar();
		loadingView = (ImageView) findViewById(R.id.show_detail_loading);
		// The spinner's background must be an AnimationDrawable or this cast throws; startLoading
		// and stopLoading run and halt it.
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		backgroundView3 = findViewById(R.id.show_rootlayout);
		playButton = (Button) findViewById(R.id.show_play_btn);
		stopButton = (Button) findViewById(R.id.show_stop_btn);
		giftImage = (NetworkedCacheableImageView) findViewById(R.id.show_gift_img);
		// Stays disabled until refreshGift has created a player, or until a load or audio error
		// re-enables it.
		playButton.setEnabled(false);
		bindClick(R.id.show_play_btn, this);
		bindClick(R.id.show_gift_img_frame, this);
		bindClick(R.id.show_stop_btn, this);
		bindClick(R.id.show_back_btn, this);
		bindClick(R.id.show_gift_title_layout, this);

		// The image's own id is not passed to bindClick, so this line is what routes image taps to
		// the openUserInfo case in onClick.
		giftImage.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.show_gift_name);
		gallery = (ALGallery) findViewById(R.id.show_custom_gift_galery);
		initGallery();

	}

	private void initGallery() {
		gallery = (ALGallery) findViewById(R.id.show_custom_gift_galery);
		galleryAdapter = new GiftGalleryAdapter(this, galleryList);
		gallery.setSoundEffectsEnabled(false);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(itemSelectedListener);

	}

	/**
	 * Unchecks every gift so that, after a gallery selection, only the chosen item is drawn opaque
	 * by the adapter.
	 */
	final void clearSelections() {
		for (Object o : galleryList) {
			Gifts giftInfo = (Gifts) o;
			giftInfo.setChecked(false);
		}
	}

	/**
	 * Only stops playback, keeping the player, so a later play tap can start it again; runs from
	 * onPause so audio stops when the screen leaves the foreground.
	 */
	private void registerActions() {
		final AudioPlayer player = audioPlayer;
		if (null != player) {
			player.stop();
		}
	}

	/**
	 * Runs from finish. onDestroy repeats the receiver and player release, so both helpers must
	 * tolerate a second call.
	 */
	private void exitGift() {
		App.unregisterActivity(this);
		unregisterReceivers();
		releaseAudioPlayer();
	}

	@Override
	public void onLoadStart() {
		startLoading();
	}

	@Override
	public void onLoadError(String error) {
		stopLoading();
		playButton.setEnabled(true);
	}

	@Override
	public void onBufferProgress(int percent) {

	}

	@Override
	public void finish() {
		super.finish();
		exitGift();
	}

	@Override
	public void onPlayProgress() {

	}

	/**
	 * Toggles playback: a playing player is stopped, an idle one is started, and before
	 * refreshGift has made a player the tap does nothing.
	 */
	private void onPlayClick() {
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
		} else if (audioPlayer == null) {
			return;
		} else {
			audioPlayer.play();
		}
	}

	@Override
	public void onPlayPrepared() {
		playButton.setBackgroundResource(R.drawable.gift_detail_play_bg);
		showSize();
	}

	@Override
	public void onPriceChange(final int price) {
		showPrice(price);
	}

	private void showPrice(int price) {
		setViewText(R.id.show_gift_price, NumberFormatter.format(price));
	}

	protected void initData() {
		title = getResources().getString(R.string.title_gift_detail);
		gift = (Gifts) getIntent().getSerializableExtra("gift");
		registerReceivers();
	}

	/**
	 * Each gift gets a new player for its voice clip, with App.AUDIO_PATH and this activity as
	 * listener. The old player is stopped first so two clips do not play at once, and auto start
	 * plays the clip without a tap.
	 */
	private void initAudioPlayer() {
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		audioPlayer = new AudioPlayer(this, gift.getGiftvoice(), App.AUDIO_PATH, this);
		audioPlayer.setAutoStart(true);
	}

	/**
	 * Stops the player, clears its listener, drops it and resets the button image; on a second
	 * call the null check skips the player part.
	 */
	private void releaseAudioPlayer() {
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.setListener(null);
			audioPlayer = null;
		}
		playButton.setBackgroundResource(R.drawable.gift_detail_play_bg);
	}

	/**
	 * Chooses the sent or received template from isSend, then sets the name with a 12dp self or
	 * received icon on its left.
	 */
	private void refreshGiftInfo() {
		if (gift != null) {
			boolean isSelf = gift.isSend();
			String template = App.ctx.getString(R.string.gift_receive_with_information);
			if (isSelf) {
				template = App.ctx.getString(R.string.gift_sended_with_information);
			}
			String.format(template, gift.getName(), gift.getCount(), gift.getGifttext());
			nameView.setText(gift.getName());
			setDrawableAt(isSelf ? R.drawable.gift_self_icon : R.drawable.gift_reveived_icon, nameView, 1);
		}
	}

	/**
	 * Requests the background file by broadcast; an empty backpic is only logged. The reply
	 * arrives as GIFT_PLAY_ACTION and goes to handleImageResult.
	 */
	private void sendBackgroundBroadcast() {
		if (TextUtils.isEmpty(gift.getBackpic())) {
			ALlog.e("没有背景");
		} else {
			Intent intent = new Intent(BroadcastActions.SEND_BACKGROUND_ACTION);
			intent.putExtra("fileid", App.getNetImgPath(gift.getBackpic()));
			intent.putExtra("viewid", App.getNetImgPath(gift.getBackpic()));
			intent.putExtra("path", App.GIFTS_PATH);
			sendBroadcast(intent);
		}
	}

	/**
	 * Uses the background only if backpic names a regular file under App.GIFTS_PATH. Otherwise it
	 * is requested, so a first visit shows no background until the broadcast reply runs this
	 * method again.
	 */
	private void loadBackground() {
		String backgroundId = gift.getBackpic();
		String backgroundPath = !TextUtils.isEmpty(backgroundId) && new File(App.GIFTS_PATH, backgroundId).isFile() ? new File(App.GIFTS_PATH, backgroundId).getPath() : null;
		if (backgroundPath != null) {
			showView(R.id.showgift_back_layout);
			backgroundDrawable = (BitmapDrawable) BitmapDrawable.createFromPath(backgroundPath);
			backgroundView3.setBackgroundDrawable(backgroundDrawable);
		} else {
			sendBackgroundBroadcast();
		}
	}

	protected void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.GIFT_PLAY_ACTION);
		intentFilter.addAction(Events.NOTIFY_UI_GET_CUSTOM_GIFT_LIST);
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
	 * registered, which happens on the second of the finish and onDestroy calls; the catch absorbs
	 * it.
	 */
	protected void unregisterReceivers() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the loading state and re-enables the play button so the user can tap again after a
	 * download failure.
	 */
	@Override
	public void onAudioError(ALHttpDownloadErrorCode e) {
		stopLoading();
		playButton.setBackgroundResource(R.drawable.gift_detail_play_bg);
		playButton.setEnabled(true);
		showErrorToast(e);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag21);
		setupViews(null);
		initData();
		// Must follow initData, which supplies the gift whose id and customizeid go into the
		// request. Without a login nothing is sent, and since refreshGift runs only from the reply
		// or a gallery selection, the gift details stay unfilled.
		sendGiftRequest();
	}

	private void sendGiftRequest() {
		if (App.isLogined()) {
			Intent intent = new Intent(Events.ACTION_REQUEST_CUSTOM_GIFT_LIST);
			intent.putExtra("id", gift.getId());
			intent.putExtra("customizeid", gift.getCustomizeid());
			sendBroadcast(intent);
			showLoadingProgress();
		}
	}

	/**
	 * Shows the spinner and disables the play button while the clip loads; onLoadError and
	 * onAudioError stop the spinner and re-enable the button.
	 */
	private void startLoading() {
		showView(loadingView);
		loadingAnimation.start();
		playButton.setBackgroundResource(R.drawable.time_stop);
		playButton.setEnabled(false);
	}

	@Override
	public void onPlayStart() {
		playButton.setBackgroundResource(R.drawable.time_play);
	}

	/**
	 * Redraws every part of the screen for the current gift and replaces the player; does nothing
	 * when gift is null.
	 */
	final void refreshGift() {
		if (gift != null) {
			refreshGiftInfo();
			loadBackground();
			initAudioPlayer();
			playButton.setEnabled(true);
			String description = gift.getGifttext();
			// Only the exact string "male" picks the male text; any other value, including null,
			// picks the female one.
			if ("male".equals(gift.getSex())) {
				((TextView) findViewById(R.id.show_gift_title)).setText(R.string.showgift_for_male_desc);
			} else {
				((TextView) findViewById(R.id.show_gift_title)).setText(R.string.showgift_for_male_desc_female);
			}
			setViewText(R.id.show_gift_description, description);
			setViewText(R.id.show_gift_nick, gift.getSendNick());
			setViewText(R.id.show_gift_time, formatTime(gift.getRecieveTime()));
			loadImage(gift.getFileId());
			showCount();
			showSize();
		}
	}

	@Override
	public void onPlayStop() {
		playButton.setBackgroundResource(R.drawable.gift_detail_play_bg);
		showSize();
	}

	private void openUserInfo() {
		Intent intent = new Intent(this, NewFriendInfo.class);
		User userInfo = new User();
		userInfo.setJid(this.gift.getJid());
		userInfo.setNick(this.gift.getSendNick());
		intent.putExtra("user", userInfo);
		startMyActivity(intent);
	}

	/**
	 * show_gift_img_frame and show_gift_title_layout are bound to this listener too but fall to
	 * default, so they reach only super.onClick.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.show_back_btn: {
			finish();
			break;
		}
		case R.id.show_gift_img: {
			openUserInfo();
			break;
		}
		// 播放/停止
		case R.id.show_play_btn: {
			onPlayClick();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands the background drawable to RecycleBitmapUtils, then repeats the releases from
		// finish, which tolerate having run already.
		RecycleBitmapUtils.recycleBitmap(backgroundDrawable);
		unregisterReceivers();
		releaseAudioPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		registerActions();
	}

	/**
	 * Position 1 puts the icon on the left, 2 on the right, and any other value changes nothing.
	 * setCompoundDrawables draws with the drawable's own bounds, hence the explicit 12dp square.
	 */
	private void setDrawableAt(int id, TextView targetView, int position) {
		Drawable icon = App.ctx.getResources().getDrawable(id);
		icon.setBounds(0, 0, App.dip2px(App.ctx, 12), App.dip2px(App.ctx, 12));
		if (position == 1) {
			targetView.setCompoundDrawables(icon, null, null, null);
		} else if (position == 2) {
			targetView.setCompoundDrawables(null, null, icon, null);
		}
	}

	/**
	 * Only the storage-out-of-range code has its own message; every other code shows the generic
	 * audio error.
	 */
	private void showErrorToast(ALHttpDownloadErrorCode e) {
		String message = null;
		switch (e) {
		case AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE: {
			message = getString(R.string.error_storage_out_of_range);
			break;
		}
		default: {
			message = getString(R.string.error_audio_playing);
			break;
		}
		}
		MyToastUtil.getInstance().showToastOnCenter(message);
	}

	/**
	 * Acts only when the broadcast's fileid equals the current gift's backpic, so replies for
	 * other files, or for a gift no longer shown, are ignored.
	 */
	private void handleImageResult(Intent data) {
		if (data != null) {
			String fileId = data.getStringExtra("fileid");
			if (fileId != null && fileId.equals(gift.getBackpic())) {
				loadBackground();
			}
		}
	}

	private void loadImage(String url) {
		url = App.getNetImgPath(url);
		showView(giftImage);
		giftImage.setImageResource(R.drawable.gift_default_icon);
		giftImage.loadImage(url, false, 0f, tag21);
	}

	private void handleDataResult(Intent data) {
		ArrayList list = (ArrayList) data.getSerializableExtra("list");
		if (list != null) {
			if (list.size() > 0) {
				galleryList.clear();
				galleryList.addAll(list);
				list.clear();
				int count = galleryList.size();
				// with more than two gifts, start from the middle one
				int position = 0;
				if (count > 2) {
					// Integer halving: 3 gifts give 1, 4 give 2, 5 give 2, and with one or two
					// gifts the position stays 0.
					position = count / 2;
				}
				Gifts tempGiftCanUse = (Gifts) galleryList.get(position);
				gift = tempGiftCanUse;
				gallery.setSelection(position);
				showPageIndex(position);
				refreshGift();
				// Marked before notifyDataSetChanged so the redraw shows the starting item opaque.
				tempGiftCanUse.setChecked(true);
				galleryAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Turns the 0-based position into 1-based text: position 2 of 5 shows "3/5".
	 */
	private void showPageIndex(int index) {
		setViewText(R.id.custom_gift_index, new StringBuilder().append(index + 1).append("/")
				.append(galleryList.size()).toString());
	}


	private void setViewText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private void bindClick(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}

	/** The custom gift list answers the request; a downloaded file may be the gift's background. */
	class GiftReceiver extends BroadcastReceiver {
		GiftReceiver(ShowCustomGiftDetailActivity activity) {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// As an inner class, the receiver reaches the activity's fields and methods through
			// its enclosing instance.
			if (Events.NOTIFY_UI_GET_CUSTOM_GIFT_LIST.equals(intent.getAction())) {
				dismissLoadingProgress();
				handleDataResult(intent);
			} else if (BroadcastActions.GIFT_PLAY_ACTION.equals(intent.getAction())) {
				handleImageResult(intent);
			}
		}
	}

	/** The gift picked in the gallery becomes the one shown. */
	class GiftItemSelectedListener implements AdapterView.OnItemSelectedListener {
		GiftItemSelectedListener(ShowCustomGiftDetailActivity activity) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Same sequence as handleDataResult, except that the old checks are cleared first.
			clearSelections();
			gift = (Gifts) galleryList.get(position);
			gift.setChecked(true);
			showPageIndex(position);
			refreshGift();
			galleryAdapter.notifyDataSetChanged();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** The gifts' pictures in the gallery, the selected one opaque. */
	static class GiftGalleryAdapter extends BaseAdapter {
		private final Context context;
		private final ArrayList<Object> gifts;

		GiftGalleryAdapter(Context context, ArrayList<Object> gifts) {
			this.context = context;
			this.gifts = gifts;
		}

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when given and resets it to the placeholder before loading, so a
			// recycled view does not keep the previous gift's picture. Checked gifts are fully
			// opaque, others half transparent.
			NetworkedCacheableImageView image = convertView == null ? new NetworkedCacheableImageView(context)
					: (NetworkedCacheableImageView) convertView;
			Gifts item = (Gifts) gifts.get(position);
			image.setImageResource(R.drawable.gift_default_icon);
			image.loadImage(App.getNetImgPath(item.getFileId()), false, 0f, "ShowCustomGiftDetailActivity");
			image.setAlpha(item.isChecked() ? 1f : 0.5f);
			return image;
		}
	}
}
