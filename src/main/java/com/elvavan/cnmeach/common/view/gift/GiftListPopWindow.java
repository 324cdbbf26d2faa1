/*
 * A LinearLayout that inflates a gift-ladder layout showing two users side by side (avatars,
 * nicknames, VIP and verification icons, three gift counts, gold) above up to five ranking avatars
 * taken from a MarryInfo list. Each constructor inflates the layout and calls initViews, which
 * binds the views and sets the adapters on the two ListViews. showContent then fills the user and
 * ranking views once per instance, while some parts are refreshed on every call. Ranking avatars
 * are placed by an AsyncTask callback, and onDismiss trims the shared bitmap cache under this
 * class's log tag.
 */
package com.elvavan.cnmeach.common.view.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.gift.GifeListAdapter;
import com.elvavan.cnmeach.module.personalinfo.GiftRankAdapter;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalrira.MarryInfo;

public class GiftListPopWindow extends LinearLayout implements PopupWindow.OnDismissListener {

	private Context context;

	private NetworkedCacheableImageView leftAvatar;
	private NetworkedCacheableImageView rightAvatar;
	private TextView leftNick;
	private TextView rightNick;
	private ImageView leftVipIcon;
	private ImageView rightVipIcon;

	private TextView titleView;
	private ImageView leftAuthIcon;
	private ImageView rightAuthIcon;
	private TextView leftGift3Text;
	private TextView rightGift3Text;
	private TextView leftGift2Text;
	private TextView rightGift2Text;
	private TextView leftGift1Text;
	private TextView rightGift1Text;
	private ListView gifeListView;
	private RelativeLayout toggleLayout;
	private ListView rankListView;
	private View parentView;
	private TextView goldText;

	private NetworkedCacheableImageView rankImage1;
	private NetworkedCacheableImageView rankImage2;
	private NetworkedCacheableImageView rankImage3;
	private NetworkedCacheableImageView rankImage4;
	private NetworkedCacheableImageView rankImage5;
	private GifeListAdapter gifeAdapter;
	private GiftRankAdapter rankAdapter;
	private FrameLayout giftSlotFrame1;
	private FrameLayout giftSlotFrame2;
	private FrameLayout giftSlotFrame3;
	private FrameLayout giftSlotFrame4;
	private FrameLayout giftSlotFrame5;

	private final String logTag = "GiftListPopWindow";
	private String imageCacheKey = "";
	private boolean contentLoaded = false;

	/**
	 * The adapters are stored before initViews runs because initViews hands them to the ListViews;
	 * calling initViews first would give both lists null adapters.
	 */
	public GiftListPopWindow(Context ctx, String imageCacheKey,
			GifeListAdapter gifeAdapter, GiftRankAdapter rankAdapter) {
		super(ctx);

		this.context = ctx;
		this.imageCacheKey = imageCacheKey;
		App.layoutinflater.inflate(R.layout.view_gift_ladder_inner, this);
		this.gifeAdapter = gifeAdapter;
		this.rankAdapter = rankAdapter;
		initViews();

		// The caller's key is replaced after setup, so loadAvatar caches under the same tag that
		// doRecycle later trims.
		this.imageCacheKey = logTag;
	}

	/**
	 * No adapters are given here, so initViews sets null adapters and imageCacheKey keeps its
	 * field initializer.
	 */
	public GiftListPopWindow(Context ctx) {
		super(ctx);

		this.context = ctx;
		App.layoutinflater.inflate(R.layout.view_gift_ladder_inner, this);
		initViews();
	}

	/**
	 * Releases the cached bitmaps registered under logTag; onDismiss calls it when the popup
	 * closes.
	 */
	public void doRecycle() {
		App.getApplication(App.ctx).getBitmapCache()
				.trimMemory(true, this.logTag);
	}

	@Override
	public void onDismiss() {
		doRecycle();
	}

	private void showView(View view) {
		if (view != null) {
			view.setVisibility(VISIBLE);
		}
	}

	/**
	 * Fills both user panels and the ranking slots, then rebuilds the avatar click handlers so
	 * they use the users from the latest call.
	 */
	public void showContent(final User leftUser, final User rightUser,
			ArrayList<MarryInfo> rankInfos) {

		// contentLoaded becomes true only when a left user was given, so a call with a null left
		// user lets the next call fill the views again.
		if (!contentLoaded) {

			// All five slots are made visible with a default head first, so a slot with no ranking
			// entry still shows a placeholder.
			resetRankImages();

			loadAvatar(leftAvatar, leftUser);
			loadAvatar(rightAvatar, rightUser);

			setUserNick(leftNick, leftUser);
			setUserNick(rightNick, rightUser);

			if (leftUser != null) {
				setRankBackground(leftUser.getVauthed(), leftAuthIcon);
				goldText.setText(leftUser.getMyGold());
			}
			if (rightUser != null) {
				setRankBackground(rightUser.getVauthed(), rightAuthIcon);
			}

			if (leftUser != null)
				DataUtils.setVip(leftUser.getViplevel(), leftVipIcon, false);
			if (rightUser != null)
				DataUtils.setVip(rightUser.getViplevel(), rightVipIcon, false);

			if (leftUser != null) {
				setTextSafe(leftGift3Text, String.valueOf(leftUser.getGift3()));
				setTextSafe(leftGift2Text, String.valueOf(leftUser.getGift2()));
				setTextSafe(leftGift1Text, String.valueOf(leftUser.getGift1()));
			}

			if (rightUser != null) {
				setTextSafe(rightGift3Text,
						String.valueOf(rightUser.getGift3()));
				setTextSafe(rightGift2Text,
						String.valueOf(rightUser.getGift2()));
				setTextSafe(rightGift1Text,
						String.valueOf(rightUser.getGift1()));
			}
			loadRankImages(rankInfos);

			if (leftUser == null) {
				contentLoaded = false;
			} else {
				contentLoaded = true;
			}

		}

		// This sits outside the guard, so the left verification badge and gold text update on
		// every call, even after the rest is loaded.
		if (leftUser != null) {
			setRankBackground(leftUser.getVauthed(), leftAuthIcon);
			goldText.setText(leftUser.getMyGold());
		}

		if (gifeAdapter != null) {
			gifeAdapter.notifyDataSetChanged();
		}

		// Tapping an avatar does nothing for a null user or for the signed-in user's own jid;
		// otherwise it opens NewFriendInfo with a new User that carries only the jid.
		leftAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(leftUser == null){
					return;
				}
				if(App.myVcard.getJid().equals(leftUser.getJid())){
					return;
				}
				Intent intent = new Intent();
				User user = new User();
				user.setJid(leftUser.getJid());
				intent.putExtra("user", user);
				intent.putExtra("isComeWed", true);
				intent.setClass(context, NewFriendInfo.class);
				context.startActivity(intent);
			}
		});
		rightAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(rightUser == null){
					return;
				}
				if(App.myVcard.getJid().equals(rightUser.getJid())){
					return;
				}
				Intent intent = new Intent();
				User user = new User();
				user.setJid(rightUser.getJid());
				intent.putExtra("user", user);
				intent.putExtra("isComeWed", true);
				intent.setClass(context, NewFriendInfo.class);
				context.startActivity(intent);
				// Only the right avatar's handler sets this flag; the left handler leaves it
				// unchanged.
				App.weddingAnimationIsShow = true;
			}
		});
	}

	private void resetRankImages() {
		showView(rankImage1);
		showView(rankImage2);
		showView(rankImage3);
		showView(rankImage4);
		showView(rankImage5);

		rankImage1.setImageResource(R.drawable.head_default_3);
		rankImage2.setImageResource(R.drawable.head_default_3);
		rankImage3.setImageResource(R.drawable.head_default_3);
		rankImage4.setImageResource(R.drawable.head_default_3);
		rankImage5.setImageResource(R.drawable.head_default_3);

	}

	/**
	 * Wraps setText so an exception, such as a null view, is printed instead of stopping
	 * showContent partway through.
	 */
	private void setTextSafe(TextView textview, String text) {
		try {
			textview.setText(text);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(App.ctx.getString(R.string.lt_binghuntuo));

		leftAvatar = (NetworkedCacheableImageView) findViewById(R.id.left_avatar);// 左侧的头像
		rightAvatar = (NetworkedCacheableImageView) findViewById(R.id.right_avatar);// 右侧的头像

		rankImage1 = (NetworkedCacheableImageView) findViewById(R.id.friend_list_item_background);// 排行榜第一
		rankImage2 = (NetworkedCacheableImageView) findViewById(R.id.friend_list_item_background2);
		rankImage3 = (NetworkedCacheableImageView) findViewById(R.id.friend_list_item_background3);
		rankImage4 = (NetworkedCacheableImageView) findViewById(R.id.friend_list_item_background4);
		rankImage5 = (NetworkedCacheableImageView) findViewById(R.id.friend_list_item_background5);

		giftSlotFrame1 = (FrameLayout) findViewById(R.id.ladder2menu_picture);
		giftSlotFrame2 = (FrameLayout) findViewById(R.id.ladder2menu_picture2);
		giftSlotFrame3 = (FrameLayout) findViewById(R.id.ladder2menu_picture3);
		giftSlotFrame4 = (FrameLayout) findViewById(R.id.ladder2menu_picture4);
		giftSlotFrame5 = (FrameLayout) findViewById(R.id.ladder2menu_picture5);

		leftNick = (TextView) findViewById(R.id.left_name);
		rightNick = (TextView) findViewById(R.id.right_name);

		// The field numbers lag the ids by one: getGift3 goes to the gift4 view, getGift2 to gift3
		// and getGift1 to gift2.
		leftGift3Text = (TextView) findViewById(R.id.left_gift4_count);
		rightGift3Text = (TextView) findViewById(R.id.right_gift4_count);
		leftGift2Text = (TextView) findViewById(R.id.left_gift3_count);
		rightGift2Text = (TextView) findViewById(R.id.right_gift3_count);
		leftGift1Text = (TextView) findViewById(R.id.left_gift2_count);
		rightGift1Text = (TextView) findViewById(R.id.right_gift2_count);

		leftVipIcon = (ImageView) findViewById(R.id.left_vip_icon);
		rightVipIcon = (ImageView) findViewById(R.id.right_vip_icon);

		leftAuthIcon = (ImageView) findViewById(R.id.left_verfied_tag);
		rightAuthIcon = (ImageView) findViewById(R.id.right_verfied_tag);

		toggleLayout = (RelativeLayout) findViewById(R.id.receive_list_option);

		gifeListView = (ListView) findViewById(R.id.gift_list_view);
		rankListView = (ListView) findViewById(R.id.ranking_list);

		gifeListView.setAdapter(gifeAdapter);
		rankListView.setAdapter(rankAdapter);

		// The parent view is looked up by the constraint-layout library's parent id rather than an
		// app id.
		parentView = findViewById(android.support.constraint.R.id.parent);
		goldText = (TextView) findViewById(R.id.single_move_layout_gift_adapter_gold);

		toggleLayout.setOnClickListener(titleClickListener);

		// The option row stays disabled until loadRankImages receives a non-empty ranking list.
		toggleLayout.setEnabled(false);
	}

	/**
	 * Switches the popup to the ranking view by hiding the parent view and the gift_list_ranking
	 * view, showing the ranking list and changing the title.
	 */
	private OnClickListener titleClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			parentView.setVisibility(GONE);
			rankListView.setVisibility(VISIBLE);
			titleView.setText(App.ctx.getString(R.string.lt_longfengnanjiabang));
			findViewById(R.id.gift_list_ranking).setVisibility(GONE);
		}
	};

	/**
	 * The welcome logo is set first, so it stays as the placeholder when the user is null or has
	 * an empty avatar; otherwise the bare file id is loaded under imageCacheKey.
	 */
	private void loadAvatar(NetworkedCacheableImageView targetImageView,
			User user) {
		targetImageView.setImageResource(R.drawable.welcome_logo);
		if (null != user && !StringUtil.isEmpty(user.getmAvatar())) {
			targetImageView.loadImage(App.getBareFileId(user.getmAvatar()),
					false, 0.0f, imageCacheKey);
		}
	}

	private void setUserNick(TextView nick, User user) {
		if (user != null && user.getNick() != null) {
			nick.setText(user.getNick());
		}
		// Only VIP levels above 1 turn the nickname red, e.g. level 2 turns red while level 1
		// keeps the layout's colour; nothing here resets the colour.
		if (user != null && user.getViplevel() > 1) {
			nick.setTextColor(Color.RED);
		}
	}

	/**
	 * Only an auth level of exactly 1 sets the badge background; any other value, e.g. 0, leaves
	 * the current background in place.
	 */
	private void setRankBackground(int authlevel, ImageView view) {
		if (authlevel == 1) {
			view.setBackgroundResource(R.drawable.med_rank_s);
		}
	}

	private void loadRankImages(
			final ArrayList<MarryInfo> marryInfos) {
		// A null or empty list returns early, so the toggle stays disabled and all five slots keep
		// their default heads.
		if (marryInfos == null || marryInfos.size() <= 0)
			return;
		toggleLayout.setEnabled(true);

		AsyncTask task = new AsyncTask<String, String, ArrayList<MarryInfo>>() {

			@Override
			protected ArrayList<MarryInfo> doInBackground(String... arg0) {
				ArrayList<MarryInfo> returnInfos = new ArrayList<MarryInfo>();
				for (int i = 0; i < marryInfos.size(); i++) {
					returnInfos.add(marryInfos.get(i));
				}
				return returnInfos;
			}

			@Override
			protected void onPostExecute(ArrayList<MarryInfo> infos) {
				super.onPostExecute(infos);
				NetworkedCacheableImageView view = null;
				// Index 0 to 4 maps to rankImage1 to rankImage5; index 5 reaches the default case
				// and returns, so with 7 entries five slots are filled and the last two entries
				// are ignored.
				for (int i = 0; i < infos.size(); i++) {
					switch (i) {
					case 0:
						view = rankImage1;
						break;
					case 1:
						view = rankImage2;
						break;
					case 2:
						view = rankImage3;
						break;
					case 3:
						view = rankImage4;
						break;
					case 4:
						view = rankImage5;
						break;
					default:
						return;
					}
					loadRankImage(i, infos.get(i), view);
				}
			}
		};
		task.execute("");
	}

	/**
	 * The room placeholder replaces the default head set by resetRankImages, and only the
	 * husband's avatar is used for the slot.
	 */
	private void loadRankImage(final int i, MarryInfo info,
			NetworkedCacheableImageView iv) {
		iv.setImageResource(R.drawable.defalut_room_pic_3);
		String iconUrl = info.getHusbandAvatar();

		// With no avatar the slot keeps the room placeholder and is left as it is.
		if (StringUtil.isNull(iconUrl)) {
			return;
		}

		iv.setVisibility(View.VISIBLE);
		String mNickName = App.getBareFileId(iconUrl);
		StringBuilder sb = new StringBuilder();
		// The request URL is the download base followed by the bare file id, displayed through
		// Universal Image Loader with the shared display options.
		sb.append(App.getPicDownloadUrl(false));
		sb.append(mNickName);

		ImageLoader.getInstance().displayImage(sb.toString(), iv,
				App.commonImageWithoutCacheMemoryDisplayOpt);

	}
}
