/*
 * Renders one PlazaItem from the plaza feed into a reusable row view and wires up its clicks. The
 * constructors inflate a fixed layout and cache every child view in fields. bind or
 * bindWithPosition then resets the row and fills in the title, avatar, name, tags, time, HTML
 * content, emoticon, privilege content and voice/gift section, attaching listener objects that
 * each receive this row. Voice playback state is shared through static members of AppSettings
 * (currentItemView, playingItem, playTime and its state checks), so a recycled row picks up the
 * playing item again when its voice URL matches. Events go out through the injected Handler via
 * dispatchMessage, so setHandler and setNight should be called before bind.
 */
package com.elvavan.cnmeach.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.PlazaGiftAdapter;
import com.elvavan.cnmeach.branch.plaza.AppSettings;
import com.elvavan.cnmeach.branch.resource.IconUrlResolver;
import com.elvavan.cnmeach.newpack.entity.PlazaItem;
import com.elvavan.cnmeach.newpack.util.GiftPopupManager;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.NumberFormatter;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.ChatMsgUtil;
import com.elvavan.cnmeach.util.ImageUtils;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.TimeUtil;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo2;
import net.dalrira.ListEntry;
import net.dalrira.MedalInfo2;
import net.dalrira.SenderInfo;
import net.calnovan.TalreraService;

/**
 * A LinearLayout whose children all come from one inflated layout; the view fields are public so
 * adapters and the listener classes built in bind can reach them directly.
 */
public class PlazaSweetListItem extends LinearLayout implements NetworkCallback {
	/**
	 * The PlazaItem last bound. bind and bindWithPosition set it, and the voice methods, hashCode,
	 * incrementCount and sendBroadcastIntent read it, so they assume a bind has already happened.
	 */
	public PlazaItem item;
	/**
	 * Receives message 22 (from showPopupMenu), message 23 (from sendMessageBroadcast) and
	 * MSG_UPDATE through dispatchMessage. dispatchMessage runs the handler on the calling thread
	 * instead of queuing, and the handler must be set via setHandler before any of these paths
	 * run.
	 */
	public Handler handler;
	/**
	 * Row index. bindWithPosition writes it only when the bound item has a voice clip.
	 */
	public int position;
	/**
	 * Last gift popup opened by showPopupMenu; the same object is handed to the handler as the obj
	 * of message 22.
	 */
	PopupWindow popup;
	/**
	 * Chooses between the night and day colour rules for the name and content text. bind reads it,
	 * so setNight must come before bind for a change to show.
	 */
	private boolean nightMode;
	/**
	 * These three defaults are overwritten in both constructors with pixel sizes read from
	 * dimension resources.
	 */
	int avatarSize = 70;
	int smallAvatarSize = 20;
	int largeAvatarSize = 40;

	private final String TAG = "PlazaSweetListItem";

	/**
	 * Read when a row is rebound while its item is playing: the animation icon is made visible
	 * only if this flag is true.
	 */
	boolean playing = false;

	public RelativeLayout contentLayout;
	public LinearLayout bubbleLayout;
	public NetworkedCacheableImageView avatarImage;
	public NetworkedCacheableImageView bigImage;
	public AnimOgle animView;
	public TextView nameText;
	public ImageView genderIcon;
	public ImageView levelIcon;
	public TextView timeText;
	public TextView dateText;
	public TextView contentText;
	public TextView tagText;
	public TextView actionText;
	public LinearLayout actionLayout;
	public ImageView rankIcon;
	public LinearLayout actionBar;
	public ImageView statusIcon;
	public LinearLayout voiceLayout;
	public TextView voiceDurationText;
	public ImageButton voiceButton;
	public ImageView voiceAnimIcon;
	/**
	 * The AnimationDrawable currently used as voiceAnimIcon's background. It is read again each
	 * time that background resource is replaced, because the old object no longer drives the
	 * visible icon.
	 */
	AnimationDrawable voiceAnim;
	public TextView titleText;
	private ImageView redDot;

	public RelativeLayout giftLayout;
	private TextView giftCountText;
	private ImageView vipIcon;

	public RelativeLayout replyLayout;
	private TextView replyText;
	
	private TextView countText;
	
	private ImageView replyIcon;
	private TextView extraText1;
	private TextView extraText2;
	private ImageView stateIcon;
	private TextView secondContentText;
	public LayoutInflater inflater;
	/**
	 * Supplies drawables for image tags when setHtmlText parses content; it is built with this
	 * row.
	 */
	private Html.ImageGetter imageGetter = new WedPageAdapter(this);
	Context context;
	private ImageView moodIcon;
	private ImageView badgeBg;
	private TextView badgeText;
	private ImageView tagIcon;
	/**
	 * A UrlClickSpan with an empty URL, created in both constructors.
	 */
	private UrlClickSpan defaultLinkSpan;

	/**
	 * Constructor used when the row comes from XML. It inflates the row layout into this
	 * LinearLayout, caches three avatar pixel sizes, then looks up every child by id. The cast of
	 * voiceAnimIcon's background requires that view's background in the layout to be an
	 * AnimationDrawable; otherwise a ClassCastException is thrown here.
	 */
	public PlazaSweetListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The inflater comes from the context's system service; the second constructor takes one
		// from the caller instead.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's views as children of this row, which is
		// what lets the findViewById calls below find them.
		inflater.inflate(2130903512, this);
		defaultLinkSpan = new UrlClickSpan(this, "");
		avatarSize = context.getResources().getDimensionPixelSize(
				2131230762);
		smallAvatarSize = context.getResources().getDimensionPixelSize(
				2131230763);
		largeAvatarSize = context.getResources().getDimensionPixelSize(
				2131230764);
		contentLayout = (RelativeLayout) findViewById(R.id.chat_content);
		bubbleLayout = (LinearLayout) findViewById(R.id.plaza_container);

		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.chat_bubble_icon);
		bigImage = (NetworkedCacheableImageView) findViewById(R.id.big_image);
		animView = (AnimOgle) findViewById(R.id.anim_view);
		nameText = (TextView) findViewById(R.id.chat_bubble_item_title);
		genderIcon = (ImageView) findViewById(R.id.chat_bubble_gender_icon);
		levelIcon = (ImageView) findViewById(R.id.chat_bubble_level_icon);
		timeText = (TextView) findViewById(R.id.chat_bubble_item_time);

		dateText = (TextView) findViewById(R.id.date);
		contentText = (TextView) findViewById(R.id.chat_bubble_content);
		tagText = (TextView) findViewById(R.id.chat_bubble_tag);

		actionText = (TextView) findViewById(R.id.action_text);
		actionLayout = (LinearLayout) findViewById(R.id.action);

		rankIcon = (ImageView) findViewById(R.id.rank_icon);
		actionBar = (LinearLayout) findViewById(R.id.btn_layout);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		
		voiceLayout = (LinearLayout) findViewById(R.id.voice_body);
		voiceDurationText = (TextView) findViewById(R.id.chat_voice_btn_time);
		voiceButton = (ImageButton) findViewById(R.id.chat_voice_play_btn);
		voiceAnimIcon = (ImageView) findViewById(R.id.chat_voice_play_image);
		// Must follow the lookup of voiceAnimIcon; this is the animation that startVoiceAnim later
		// starts.
		voiceAnim = (AnimationDrawable) voiceAnimIcon.getBackground();

		titleText = (TextView) findViewById(R.id.title);
		redDot = (ImageView) findViewById(R.id.red_dot);

		giftLayout = (RelativeLayout) findViewById(R.id.gift_body);
		giftCountText = (TextView) findViewById(R.id.gift_count);

		vipIcon = (ImageView) findViewById(R.id.vip_icon);

		replyLayout = (RelativeLayout) findViewById(R.id.reply_body);
		replyText = (TextView) findViewById(R.id.reply_count);
		
		countText = (TextView) findViewById(R.id.count);
		
		replyIcon = (ImageView) findViewById(R.id.reply_icon);
		extraText1 = (TextView) findViewById(R.id.extra_text1);
		extraText2 = (TextView) findViewById(R.id.extra_text2);
		stateIcon = (ImageView) findViewById(R.id.chat_state_icon);
		secondContentText = (TextView) findViewById(R.id.secondary_content);
		moodIcon = (ImageView) findViewById(R.id.chat_bubble_icon_tip);
		badgeBg = (ImageView) findViewById(R.id.chat_bubble_medal_1);
		badgeText = (TextView) findViewById(R.id.chat_bubble_medal_text_1);
		tagIcon = (ImageView) findViewById(R.id.tag_icon);

	}

	/**
	 * Programmatic constructor that uses a caller-supplied inflater. It does the same inflation,
	 * dimension reads and view lookups as the XML constructor, with defaultLinkSpan created last
	 * instead of first.
	 */
	public PlazaSweetListItem(Context context, LayoutInflater inflater) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.inflater.inflate(2130903512, this);
		avatarSize = context.getResources().getDimensionPixelSize(
				2131230762);
		smallAvatarSize = context.getResources().getDimensionPixelSize(
				2131230763);
		largeAvatarSize = context.getResources().getDimensionPixelSize(
				2131230764);
		contentLayout = (RelativeLayout) findViewById(R.id.chat_content);
		bubbleLayout = (LinearLayout) findViewById(R.id.plaza_container);

		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.chat_bubble_icon);
		bigImage = (NetworkedCacheableImageView) findViewById(R.id.big_image);
		animView = (AnimOgle) findViewById(R.id.anim_view);
		nameText = (TextView) findViewById(R.id.chat_bubble_item_title);
		genderIcon = (ImageView) findViewById(R.id.chat_bubble_gender_icon);
		levelIcon = (ImageView) findViewById(R.id.chat_bubble_level_icon);
		timeText = (TextView) findViewById(R.id.chat_bubble_item_time);

		dateText = (TextView) findViewById(R.id.date);
		contentText = (TextView) findViewById(R.id.chat_bubble_content);
		tagText = (TextView) findViewById(R.id.chat_bubble_tag);

		actionText = (TextView) findViewById(R.id.action_text);
		actionLayout = (LinearLayout) findViewById(R.id.action);

		rankIcon = (ImageView) findViewById(R.id.rank_icon);
		actionBar = (LinearLayout) findViewById(R.id.btn_layout);
		statusIcon = (ImageView) findViewById(R.id.status_icon);

		redDot = (ImageView) findViewById(R.id.red_dot);

		voiceLayout = (LinearLayout) findViewById(R.id.voice_body);
		voiceDurationText = (TextView) findViewById(R.id.chat_voice_btn_time);
		voiceButton = (ImageButton) findViewById(R.id.chat_voice_play_btn);
		voiceAnimIcon = (ImageView) findViewById(R.id.chat_voice_play_image);

		titleText = (TextView) findViewById(R.id.title);
		// Reads the background only after voiceAnimIcon has been assigned a few lines above, so
		// the lookup order matters.
		voiceAnim = (AnimationDrawable) voiceAnimIcon.getBackground();

		giftLayout = (RelativeLayout) findViewById(R.id.gift_body);
		giftCountText = (TextView) findViewById(R.id.gift_count);
		vipIcon = (ImageView) findViewById(R.id.vip_icon);

		replyLayout = (RelativeLayout) findViewById(R.id.reply_body);
		replyText = (TextView) findViewById(R.id.reply_count);
		
		countText = (TextView) findViewById(R.id.count);
		
		replyIcon = (ImageView) findViewById(R.id.reply_icon);
		extraText1 = (TextView) findViewById(R.id.extra_text1);
		extraText2 = (TextView) findViewById(R.id.extra_text2);
		stateIcon = (ImageView) findViewById(R.id.chat_state_icon);
		secondContentText = (TextView) findViewById(R.id.secondary_content);
		moodIcon = (ImageView) findViewById(R.id.chat_bubble_icon_tip);

		badgeBg = (ImageView) findViewById(R.id.chat_bubble_medal_1);
		badgeText = (TextView) findViewById(R.id.chat_bubble_medal_text_1);
		tagIcon = (ImageView) findViewById(R.id.tag_icon);
		defaultLinkSpan = new UrlClickSpan(this, "");
	}

	/**
	 * Every change to the play button's look goes through here: bind and showVoiceIdle set one
	 * drawable, showStatusIcon sets another.
	 */
	private void setButtonBackground(int resId) {
		voiceButton.setBackgroundResource(resId);
	}


	/**
	 * Builds a confirmation dialog for sending a gift on behalf of chainUser. It shows the gift
	 * name and a price line filled from a string template, then attaches a cancel listener and a
	 * send listener that gets this row, the gift, the context and the item. The dialog is kept in
	 * the dialog field, which outlives this call.
	 */
	private void showGiftDialog(final Context context, final GiftInfo2 gift,
			final PlazaItem chainUser) {
		dialog = new AlertDialog.Builder(context).create();
		LayoutInflater inflater = App.layoutInflater;
		View view = inflater.inflate(2130903722, null);
		TextView tname = (TextView) view.findViewById(R.id.decorate_gift_name);
		TextView tmoney = (TextView) view.findViewById(R.id.decorate_money);
		final AutoBgButton cancel = (AutoBgButton) view
				.findViewById(R.id.dialog3_btn_1);
		final AutoBgButton send = (AutoBgButton) view
				.findViewById(R.id.dialog3_btn_2);

		tname.setText(gift.getName());
		String moneyName = null;
		// Currency type "jindou" selects one currency label resource; any other value, null
		// included, selects the other one.
		if ("jindou".equals(gift.getCurrencyType())) {
			moneyName = context.getResources().getString(
					2131298222);
		} else {
			moneyName = context.getResources().getString(
					2131296335);
		}
		String str = context.getString(2131300273);
		// Example: for a price of 50, the template's first argument is 50 and its second is the
		// currency label chosen above.
		tmoney.setText(String.format(str, Integer.valueOf(gift.getPrice()), moneyName));
		cancel.setOnClickListener(new GiftDialogCancelListener(this));
		send.setOnClickListener(new GiftDialogSendListener(this, gift, context, chainUser));
		// setContentView is called after show() because AlertDialog builds its own content while
		// it is being shown, and that would replace a view installed earlier.
		dialog.show();
		dialog.getWindow().setContentView(view);
	}

	/**
	 * Holds the gift dialog from showGiftDialog; it stays null until the first dialog is created.
	 */
	AlertDialog dialog = null;

	/**
	 * Opens the gift picker for the PlazaItem stored as the clicked view's tag; bind puts the item
	 * on giftLayout and voiceLayout as their tag. Nothing happens when the tag is null or when the
	 * shared list TalreraService.ServiceTypes.giftList is empty.
	 */
	private void showPopupMenu(View view) {
		PlazaItem item = (PlazaItem) view.getTag();
		if (item != null) {
			// The gift list is static shared state. Its first element is cast to ListEntry below,
			// so its entries are expected to be ListEntry instances.
			ArrayList data = TalreraService.ServiceTypes.giftList;
			PlazaGiftAdapter adapter = new PlazaGiftAdapter(
					context, data, item, handler);
			// The emptiness check comes after the adapter is built, so an empty list still creates
			// an adapter but shows nothing.
			if (data.size() == 0) {
				return;
			} else {
				ListEntry firstEntry = (ListEntry) data.get(0);

				String template = context
						.getString(2131298713);
				String giftname = firstEntry.getName();
				String gift_desc = String.format(template, giftname);

				popup = GiftPopupManager.getInstance().showPopup(context, view,
						context.getString(2131298711), adapter, "");

				// Message 22 carries the PopupWindow to the handler. dispatchMessage delivers it
				// synchronously, so the handler has seen it before this method returns.
				Message msg = new Message();
				msg.what = 22;
				msg.obj = popup;
				handler.dispatchMessage(msg);
			}
		}
	}

	/**
	 * Parses the text as HTML, using imageGetter for images, then rebuilds the result. clearSpans
	 * removes every span, and only two kinds are put back: links, re-created as UrlClickSpan with
	 * the same URL and range, and ImageSpans. Font colours and other styling from the HTML are
	 * therefore lost, which is why bind works out the text colour itself and sets it on the whole
	 * TextView.
	 */
	private void setHtmlText(TextView textView, String text) {
		CharSequence html = Html.fromHtml(text, imageGetter, null);
		textView.setText(html);
		// LinkMovementMethod is what lets taps on the UrlClickSpans reach their click handling.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence temp = textView.getText();
		// Only Spannable text is rebuilt; otherwise the parsed HTML set above stays as it is.
		if (temp instanceof Spannable) {
			int end = temp.length();
			Spannable sp = (Spannable) textView.getText();
			// Spans and their start and end positions are read from sp, the original text, because
			// style.clearSpans below empties the copy.
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			ImageSpan[] imgs = sp.getSpans(0, end, ImageSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(temp);
			style.clearSpans();
			for (URLSpan url : urls) {
				style.setSpan(new UrlClickSpan(this, url.getURL()), sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			for (ImageSpan img : imgs) {
				style.setSpan(img, sp.getSpanStart(img), sp.getSpanEnd(img),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
	}

	/**
	 * Sends nothing system-wide despite its name. It wraps the item id and AppSettings.orgId in an
	 * Intent under the keys msgId and orgId and hands that Intent to the handler as message 23.
	 */
	private void sendMessageBroadcast(PlazaItem chainUser) {
		String orgId = AppSettings.orgId;
		Message msg = new Message();
		msg.what = 23;
		Intent intent = new Intent();
		// Concatenating "" turns the id into a String; for example, id 42 becomes "42".
		intent.putExtra("msgId", chainUser.getId() + "");
		intent.putExtra("orgId", orgId);
		msg.obj = intent;
		handler.dispatchMessage(msg);
	}

	/**
	 * Loads avatarUrl through App.buildImageUrl into the given view. An empty URL leaves the
	 * view's current image unchanged, which is why the caller sets a placeholder first.
	 */
	private void loadImage(NetworkedCacheableImageView avatarImage2,
			String avatarUrl) {
		if (!StringUtils.isEmpty(avatarUrl)) {
			avatarImage2.loadImage(App.buildImageUrl(avatarUrl), false, 100f, "PlazaFragment");
		}

	}

	/**
	 * Handler message codes for this row; MSG_UPDATE is the one that notifyStateChanged sends.
	 */
	private final int MSG_ANIM_START = 300;
	private final int MSG_ANIM_STOP = 301;
	private final int MSG_CLICK = 302;
	private final int MSG_LONG_CLICK = 303;
	private final int MSG_UPDATE = 304;

	/**
	 * Sends MSG_UPDATE with this row as obj. A message goes out only when success is true, so arg1
	 * is 1 every time one is sent. Because dispatchMessage is synchronous, the lock on this row is
	 * held while the handler runs.
	 */
	private synchronized void notifyStateChanged(boolean success) {
		if (success) {
			Message msg = new Message();
			msg.what = MSG_UPDATE;
			msg.obj = this;
			if (success) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 0;
			}
			handler.dispatchMessage(msg);
		}
	}

	/**
	 * Runs a PlayingUiRunnable for this row on the UI thread. context must be an Activity, or the
	 * cast throws ClassCastException.
	 */
	public void postToUiThread() {
		((Activity) context).runOnUiThread(new PlayingUiRunnable(this));
	}

	/**
	 * One listener instance of each kind per row. bind attaches longClickListener where the
	 * current user passes the organisation and user-type check, and copyLongClickListener
	 * otherwise.
	 */
	private OnLongClickListener longClickListener = new AdminLongClickListener(this);
	private OnLongClickListener copyLongClickListener = new CopyLongClickListener(this);


	/**
	 * Fills this row from chainUser using the listener classes without position. It first clears
	 * state a previous item may have left on this recycled row. It then renders the title and
	 * topic state, the sender section, name colour, reply state, time, HTML content, emoticon,
	 * privilege content, VIP mark and voice section, in that order. Later sections can hide views
	 * that earlier ones showed; for example, a voice clip hides contentText. chainUser is
	 * dereferenced right away, so it must not be null.
	 */
	public void bind(final Context context, PlazaItem chainUser) {
		titleText.setVisibility(View.GONE);
		titleText.setBackgroundResource(0);
		badgeText.setText("");
		badgeBg.setBackgroundResource(0);
		badgeText.setBackgroundResource(0);

		// Long-click listeners are cleared here and attached again below only when the role checks
		// pass, so a reused row never keeps the previous item's long-click behaviour.
		bubbleLayout.setOnLongClickListener(null);
		contentText.setOnLongClickListener(null);

		
				item = chainUser;
				titleText.setBackgroundResource(0);
				titleText.setText("");

				if (!TextUtils.isEmpty(item.getTitle())) {
					try {
						titleText.setText(item.getTitle());
						if(!TextUtils.isEmpty(item.getTitleColor())){
							// The title colour is stored without a leading #, so "ff0000" becomes
							// "#ff0000". A malformed value makes parseColor throw, which is caught
							// below. In that case the title text has already been set but the
							// title is not made visible, so it stays GONE from the reset above.
							titleText.setTextColor(Color.parseColor("#"+item.getTitleColor()));
						}else{
							titleText.setTextColor(Color.parseColor("#6cd3d9"));
						}
						titleText.setVisibility(View.VISIBLE);
						titleText.setBackgroundResource(0);
						titleText.setPadding(0, 15, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The role check used throughout: the current user's organisation id must
					// equal AppSettings.orgId, loginInfo must be present, and the login user type
					// must be 1 or 2. App.currentUser must be non-null for this to run.
					if(App.currentUser.getOrganization()!=null && App.currentUser.getOrganization().getId().equals(AppSettings.orgId) && TalreraService.ServiceTypes.loginInfo!=null && (TalreraService.ServiceTypes.loginInfo.getUserType()==1
													|| TalreraService.ServiceTypes.loginInfo.getUserType()==2)){
									setOnLongClickListener(bubbleLayout);
									setOnLongClickListener(contentText);
							}
					
				} else {
					titleText.setText("");
				}
				
				// Topic states 1 and 2 each pick their own title background and show stateIcon.
				// State 4 picks a third background, clears the title text, and applies the
				// role-based long click even when the title is empty. Any other value leaves the
				// title as prepared above.
				stateIcon.setVisibility(View.GONE);
				if(item.getTopicState()== 1){
					titleText.setBackgroundResource(2130841370);
					titleText.setVisibility(View.VISIBLE);
					stateIcon.setVisibility(View.VISIBLE);
				}else if(item.getTopicState() == 2){
					titleText.setBackgroundResource(2130841371);
					titleText.setVisibility(View.VISIBLE);
					stateIcon.setVisibility(View.VISIBLE);
				}else if(item.getTopicState()== 4){
					titleText.setBackgroundResource(2130841372);
					titleText.setVisibility(View.VISIBLE);
					titleText.setText("");
					
					if(App.currentUser.getOrganization()!=null && App.currentUser.getOrganization().getId().equals(AppSettings.orgId) && TalreraService.ServiceTypes.loginInfo!=null && (TalreraService.ServiceTypes.loginInfo.getUserType()==1
													|| TalreraService.ServiceTypes.loginInfo.getUserType()==2)){
										setOnLongClickListener(bubbleLayout);
										setOnLongClickListener(contentText);
								}
				}
				
				// The avatar frame image and its animation are reset here, before the sender
				// branch decides whether to show them again.
				bigImage.setVisibility(View.GONE);

				if (animView != null) {
					animView.setVisibility(View.GONE);
					animView.clearAnimation();
				}

				// Sender type "0" gets the full profile rendering, with a clickable avatar, name
				// and content. Any other type gets a reduced rendering with a fixed placeholder
				// avatar and all those listeners removed. getSenderType must return non-null.
				if (chainUser.getSenderType().equals("0")) {
					String avatarUrl = chainUser.getAvatar();
					// The previous item's avatar is cleared before a new one is requested or the
					// default drawable is set.
					avatarImage.setImageResource(0);

					if (!TextUtils.isEmpty(avatarUrl)) {
						avatarImage.loadImage(App.buildImageUrl(avatarUrl), false, 100f,
								"PlazaFragment");
					} else {

						avatarImage
								.setImageResource(2130841999);
					}

					// Frame type "1" shows bigImage with the frame's image URL and starts
					// animView. Type "2" replaces the avatar with a fixed drawable. Any other type
					// changes nothing.
					if (chainUser.getAvatarFrame() != null) {
						if ("1".equals(chainUser.getAvatarFrame().getType())) {
							bigImage.setVisibility(View.VISIBLE);
							if (animView != null) {
								animView.setVisibility(View.VISIBLE);
								animView.startOgle();
							}

							bigImage.loadImage(
									App.buildImageUrl(chainUser.getAvatarFrame().getImageUrl()), false, 100f,
									"PlazaFragment");

						}else if("2".equals(chainUser.getAvatarFrame().getType())){
							avatarImage.setImageResource(2130841323);
						}
					}

					// A new listener object is created on each bind, capturing this row and the
					// current item, so taps on a recycled row act on the item it now shows.
					avatarImage.setOnClickListener(new AvatarClickListener(this, context,
							chainUser));

					NewMessageHint.applyNameStyle(this.nameText, 0);

					nameText.setText(chainUser.getNickname());
					// The mood icon key is resolved to a drawable resource through
					// IconUrlResolver; a blank key hides the icon instead.
					if(!StringUtils.isBlank(chainUser.getIconKey())){
						moodIcon.setVisibility(View.VISIBLE);
						moodIcon.setBackgroundResource(0);
						moodIcon.setBackgroundResource(IconUrlResolver.getIconRes(chainUser.getIconKey()));
					}else{
						moodIcon.setVisibility(View.GONE);
					}

					 badgeText.setText("");
					 badgeBg.setBackgroundResource(0);
					 badgeText.setBackgroundResource(0);

					nameText.setOnClickListener(new NameClickListener(
							this, chainUser));

					// Tag priority: a special tag always wins. Otherwise the regular tag shows
					// only when hideTag is empty. A highlight value of "1" gives the regular tag
					// colour #fbd835 and a different background; any other value makes its text
					// white.
					if (!StringUtils.isEmpty(chainUser.getSpecialTag())) {
						tagText.setText(chainUser.getSpecialTag().trim());

						// Any non-empty special tag colour selects the fixed colour #ffe2bf; the
						// stored value itself is not parsed.
						if(!StringUtils.isEmpty(chainUser.getSpecialTagColor())){
							tagText.setTextColor(Color.parseColor("#ffe2bf"));
						}

						tagText.setBackgroundResource(2130840683);
						tagText.setVisibility(View.VISIBLE);
					} else if (StringUtils.isEmpty(chainUser.getHideTag())) {
						if (!StringUtils.isEmpty(chainUser.getTag())) {
							tagText.setVisibility(View.VISIBLE);
							tagText.setText(chainUser.getTag().trim());
							tagText.setBackgroundResource(2130840673);
							
							if(!StringUtils.isEmpty(chainUser.getTagHighlight())){
								if(chainUser.getTagHighlight().equals("1")){
									tagText.setTextColor(Color.parseColor("#fbd835"));
									tagText.setBackgroundResource(2130840507);
								}else{
									tagText.setTextColor(Color.WHITE);
								}
								
							}else{
								tagText.setTextColor(Color.WHITE);
							}
						} else {
							tagText.setVisibility(View.GONE);
						}
					} else {
						tagText.setVisibility(View.GONE);
					}
					
					contentLayout.setOnClickListener(new ContentClickListener(this, chainUser));
					// A god level of "0" or empty hides the icon. Levels 1, 2 and 3 each pick
					// their own drawable, and any other number falls back to level 1's. A
					// non-numeric value makes Integer.parseInt throw NumberFormatException.
					if (!StringUtils.isEmpty(chainUser.getGodLevel())) {
						if (chainUser.getGodLevel().equals("0")) {
							levelIcon.setVisibility(View.GONE);
						} else {
							levelIcon.setVisibility(View.VISIBLE);
							int level = Integer.parseInt(chainUser.getGodLevel());

							if (level == 1) {
								levelIcon.setBackgroundResource(2130839408);
							} else if (level == 2) {
								levelIcon.setBackgroundResource(2130839410);
							} else if (level == 3) {
								levelIcon.setBackgroundResource(2130839412);
							} else {
								levelIcon.setBackgroundResource(2130839408);
							}
						}
					} else {
						levelIcon.setVisibility(View.GONE);
					}

					// Here, any non-empty gender other than "0" only makes genderIcon visible,
					// keeping whatever drawable the layout gave it; bindWithPosition hands the
					// value to NewMessageHint instead.
					if (!StringUtils.isEmpty(chainUser.getGender())) {
						if (chainUser.getGender().equals("0")) {
							genderIcon.setVisibility(View.GONE);
						} else {
							genderIcon.setVisibility(View.VISIBLE);
						}
					} else {
						genderIcon.setVisibility(View.GONE);
					}
					rankIcon.setImageResource(0);
					// Ranks 1 to 3 get their badge images. Any other rank uses INVISIBLE rather
					// than GONE, so the badge's space stays reserved and the row's layout does not
					// shift.
					switch (chainUser.getRank()) {
					case 1:
						rankIcon.setVisibility(View.VISIBLE);
						rankIcon.setImageResource(2130839618);
						break;
					case 2:
						rankIcon.setVisibility(View.VISIBLE);
						rankIcon.setImageResource(2130839616);
						break;
					case 3:
						rankIcon.setVisibility(View.VISIBLE);
						rankIcon.setImageResource(2130839614);
						break;
					default:
						rankIcon.setVisibility(View.INVISIBLE);
						break;
					}
				} else {
					// Reduced rendering for senders other than "0". The placeholder is set before
					// loadImage, and loadImage skips empty URLs, so the placeholder stays when
					// there is no avatar.
					bigImage.setVisibility(View.GONE);
					animView.setVisibility(View.GONE);
					
					rankIcon.setImageResource(0);
					avatarImage
							.setImageResource(2130840687);
					if (chainUser.getAvatar() != null
							&& chainUser.getAvatar().length() > 0) {
						loadImage(avatarImage, chainUser.getAvatar());
					} else {
						avatarImage
								.setImageResource(2130840687);
					}

					nameText.setText(chainUser.getNickname());

					moodIcon.setVisibility(View.GONE);
					genderIcon.setVisibility(View.GONE);
					levelIcon.setVisibility(View.GONE);
					tagText.setText("");
					tagText.setVisibility(View.GONE);
					// Listeners are set to null because this row may earlier have been bound to a
					// sender-type "0" item.
					contentLayout.setOnClickListener(null);
					avatarImage.setOnClickListener(null);
					nameText.setOnClickListener(null);
				}

				// Name colour: night mode reads nightNameColor and day mode reads nameColor. A
				// value with a leading # is parsed as it is; otherwise # is added, so "ff6600"
				// becomes "#ff6600". Empty values fall back to fixed colour resources. No
				// parseColor exception is caught in this method.
				if (nightMode) {
					if(!StringUtils.isEmpty(chainUser.getNightNameColor())){
						if(chainUser.getNightNameColor().substring(0, 1).equals("#")){
							nameText.setTextColor(Color.parseColor(chainUser.getNightNameColor()));
						}else{
							nameText.setTextColor(Color.parseColor("#"+chainUser.getNightNameColor()));
						}
					}else{
						nameText.setTextColor(context.getResources().getColor(2131427758));
					}
				} else {
					if(!StringUtils.isEmpty(chainUser.getNameColor())){
						if(chainUser.getNameColor().substring(0, 1).equals("#")){
							nameText.setTextColor(Color.parseColor(chainUser.getNameColor()));
						}else{
							nameText.setTextColor(Color.parseColor("#"+chainUser.getNameColor()));
						}
					}else{
						nameText.setTextColor(context.getResources().getColor(2131427358));
					}
				}
				
				// The action, voice, red dot and gift count views are reset to hidden before the
				// reply state and voice sections decide what to show.
				timeText.setVisibility(View.GONE);
				redDot.setVisibility(View.GONE);
				actionText.setVisibility(View.GONE);
				actionBar.setVisibility(View.GONE);
				actionLayout.setOnClickListener(null);
				voiceLayout.setVisibility(View.GONE);
				voiceLayout.setOnClickListener(null);
				giftCountText.setVisibility(View.GONE);
				// Reply state "2" shows the action bar with click listeners on actionText and
				// actionLayout; state "1" shows redDot with one drawable. The voice section below
				// sets a different redDot drawable, so on voice items it replaces this one.
				if (!StringUtils.isEmpty(chainUser.getReplyState())) {
					if (chainUser.getReplyState().equals("2")) {
						actionBar.setVisibility(View.VISIBLE);
						actionText.setVisibility(View.VISIBLE);
						actionText.setOnClickListener(new ActionTextClickListener(
								this, chainUser));
						actionLayout.setOnClickListener(new ActionLayoutClickListener(
								this, chainUser));

					} else if (chainUser.getReplyState().equals("1")) {
						redDot.setVisibility(View.VISIBLE);
						redDot.setBackgroundResource(2130840665);
					}
				}

				// The stored time is multiplied by 1000 before formatting, so it is read as
				// seconds; for example, "120" becomes 120000 ms. A non-numeric string makes
				// Long.parseLong throw.
				if (!StringUtils.isEmpty(chainUser.getTime())) {
					dateText.setVisibility(View.VISIBLE);
					long commentMillions = Long.parseLong(chainUser.getTime()) * 1000;
					dateText.setText(TimeUtil.formatTime(commentMillions));
				} else {
					dateText.setVisibility(View.GONE);
				}

				if (!StringUtils.isEmpty(chainUser.getContent())) {
					contentText.setVisibility(View.VISIBLE);

					String text = chainUser.getContent();
					StringBuilder toAppend = null;
					{
						SenderInfo senderInfo = chainUser.getSender();
						if (senderInfo != null
								&& !StringUtils.isEmpty(senderInfo.getJid())
								&& (senderInfo.getJid()
										.equals(App.currentUser.getJid()) || senderInfo.getJid()
										.equals(App.currentUser.getUsername()))) {
							toAppend = new StringBuilder();
							toAppend.append("<a href='")
									.append("app://")
									.append("truewords")
									.append("\u3041")
									.append(senderInfo.getId())
									.append("\u3041")
									.append(chainUser.getId())
									.append("'>")
									.append(context
											.getString(2131298315))
									.append("</a>");
						}
					}

					if (toAppend != null) {
						text = text + toAppend.toString();
					}

					
					// Because setHtmlText drops font-colour spans, the content colour is read from
					// the raw markup and applied to the whole TextView. The default is #303030 in
					// day mode and #b6b5b5 at night.
					String color = "#303030";
					
					// Night mode takes the value of the first color attribute, ending where '
					// color2=' begins; for example, <font color='#b6b5b5' color2='#303030'> yields
					// #b6b5b5. If that pattern does not fit, the double-quoted form color="...">
					// is tried.
					if (nightMode) {
						String color2 = "#b6b5b5";
						
						int firstColor = text.indexOf("color='");
						int secondColor = text.indexOf("' color2='");
						if(firstColor+"color='".length() < secondColor){
							color2 = text.substring(firstColor+"color='".length(), secondColor);
						}else{
							firstColor = text.indexOf("color=\"");
							secondColor = text.indexOf("\">");
							if(firstColor+"color=\"".length() < secondColor){
								color2 = text.substring(firstColor+"color=\"".length(), secondColor);
							}
						}
						// Normalising: a value that contains b6b5b5 but no # gets one, and the
						// word white is replaced by the night default. If parseColor throws on the
						// result, getColorResource maps known colour words to colour resources and
						// anything else to a default.
						if(!StringUtils.isEmpty(color2)){
							if(color2.contains("b6b5b5")){
								if(!color2.startsWith("#")){
									color2 = "#"+color2;
								}
							}
							
							if(color2.equals("white")){
								color2 = "#b6b5b5";
							}
							
							try{
								contentText.setTextColor(Color.parseColor(color2));
							}catch (Exception e) {
								contentText.setTextColor(context.getResources().getColor(getColorResource(color2)));
							}
						}else{
							contentText.setTextColor(Color.parseColor("#b6b5b5"));
						}
					} else {
						// Day mode prefers the color2 attribute: the value runs from after
						// color2=' to the first '>, so <font color='#b6b5b5' color2='#303030'>
						// yields #303030. Without color2, the value between color=' and '> is
						// used, so <font color='red'>x</font> yields red.
						if(text.contains("color2='")||text.contains("color2=\"")){
							int firstColor = text.indexOf("color2='");
							int secondColor = text.indexOf("'>");
							if(firstColor+"color2='".length() < secondColor){
								color = text.substring(firstColor+"color2='".length(), secondColor);
							}else{
								firstColor = text.indexOf("color2=\"");
								secondColor = text.indexOf("\">");
								if(firstColor+"color2=\"".length() < secondColor){
									color = text.substring(firstColor+"color2=\"".length(), secondColor);
								}
							}
						}else{
							int firstColor = text.indexOf("color='");
							int secondColor = text.indexOf("'>");
							if(firstColor >= 0 && firstColor+"color='".length() < secondColor){
								color = text.substring(firstColor+"color='".length(), secondColor);
							}else{
								firstColor = text.indexOf("color=\"");
								secondColor = text.indexOf("\">");
								if(firstColor+"color=\"".length() < secondColor){
									color = text.substring(firstColor+"color=\"".length(), secondColor);
								}
							}
						}
						
						// As at night, 303030 without # gets one, white becomes #303030, and names
						// parseColor rejects go through getColorResource.
						if(!StringUtils.isEmpty(color)){
							if(color.contains("303030")){
								if(!color.startsWith("#")){
									color = "#"+color;
								}
							}
							
							if(color.equals("white")){
								color = "#303030";
							}
							
							try{
								contentText.setTextColor(Color.parseColor(color));
							}catch (Exception e) {
								contentText.setTextColor(context.getResources().getColor(getColorResource(color)));
							}
						}else{
							contentText.setTextColor(Color.parseColor("#303030"));
						}
					}
					
					// The text is cleared first so the previous item's spans are gone before the
					// new HTML is applied.
					contentText.setText("");
					setHtmlText(contentText, text);

					
				} else {
					contentText.setVisibility(View.GONE);
				}
				
				// An emoticon replaces the text: contentText is hidden and statusIcon shows the
				// resource ChatMsgUtil finds for the id and version. A result of -1 means nothing
				// was found, and then no new image is set.
				MedalInfo2 medalInfo2 = chainUser.getEmoticon();
				secondContentText.setVisibility(View.GONE);
				if(medalInfo2!=null){
					contentText.setVisibility(View.GONE);
					statusIcon.setVisibility(View.VISIBLE);
					String id = medalInfo2.getId()+"";
					String version = medalInfo2.getVersion()+"";
					int mid = ChatMsgUtil.getEmoticonResId(id, version);
					if(mid!=-1){
						statusIcon.setImageResource(mid);
					}
				}else{
					statusIcon.setVisibility(View.GONE);
				}
				
				// Privilege type 4 hides contentText and shows a fixed status drawable. It renders
				// the raw content into secondContentText with the same colour rules, but without
				// the self link appended above.
				if (chainUser.privilege != null && chainUser.privilege.getPrivilegeType() == 4) {
					contentText.setVisibility(View.GONE);
					statusIcon.setVisibility(View.VISIBLE);
					statusIcon.setImageResource(2130838306);
					
					if (!StringUtils.isEmpty(chainUser.getContent())) {
						secondContentText.setVisibility(View.VISIBLE);
						String text = chainUser.getContent();
						String color = "#303030";
						
						if (nightMode) {
							String color2 = "#b6b5b5";
							
							int firstColor = text.indexOf("color='");
							int secondColor = text.indexOf("' color2='");
							if(firstColor+"color='".length() < secondColor){
								color2 = text.substring(firstColor+"color='".length(), secondColor);
							}else{
								firstColor = text.indexOf("color=\"");
								secondColor = text.indexOf("\">");
								if(firstColor+"color=\"".length() < secondColor){
									color2 = text.substring(firstColor+"color=\"".length(), secondColor);
								}
							}
							
							if(!StringUtils.isEmpty(color2)){
								if(color2.contains("b6b5b5")){
									if(!color2.startsWith("#")){
										color2 = "#"+color2;
									}
								}
								
								if(color2.equals("white")){
									color2 = "#b6b5b5";
								}
								
								try{
									secondContentText.setTextColor(Color.parseColor(color2));
								}catch (Exception e) {
									secondContentText.setTextColor(context.getResources().getColor(getColorResource(color2)));
								}
							}else{
								secondContentText.setTextColor(Color.parseColor("#b6b5b5"));
							}
						} else {
							if(text.contains("color2='")||text.contains("color2=\"")){
								int firstColor = text.indexOf("color2='");
								int secondColor = text.indexOf("'>");
								if(firstColor+"color2='".length() < secondColor){
									color = text.substring(firstColor+"color2='".length(), secondColor);
								}else{
									firstColor = text.indexOf("color2=\"");
									secondColor = text.indexOf("\">");
									if(firstColor+"color2=\"".length() < secondColor){
										color = text.substring(firstColor+"color2=\"".length(), secondColor);
									}
								}
							}else{
								int firstColor = text.indexOf("color='");
								int secondColor = text.indexOf("'>");
								if(firstColor+"color='".length() < secondColor){
									color = text.substring(firstColor+"color='".length(), secondColor);
								}else{
									firstColor = text.indexOf("color=\"");
									secondColor = text.indexOf("\">");
									if(firstColor+"color=\"".length() < secondColor){
										color = text.substring(firstColor+"color=\"".length(), secondColor);
									}
								}
							}
							
							if(!StringUtils.isEmpty(color)){
								if(color.contains("303030")){
									if(!color.startsWith("#")){
										color = "#"+color;
									}
								}
								
								if(color.equals("white")){
									color = "#303030";
								}
								
								try{
									secondContentText.setTextColor(Color.parseColor(color));
								}catch (Exception e) {
									secondContentText.setTextColor(context.getResources().getColor(getColorResource(color)));
								}
							}else{
								secondContentText.setTextColor(Color.parseColor("#303030"));
							}
						}
						
						secondContentText.setText("");
						setHtmlText(secondContentText, text);

						
					} else {
						secondContentText.setVisibility(View.GONE);
					}
				}
				
				vipIcon.setVisibility(View.GONE);
				// Only a VIP state of 1 shows the VIP mark; the icon was hidden just above for
				// every other value.
				if (chainUser.getVipState() == 1) {
					vipIcon.setVisibility(View.VISIBLE);
				}

				// The voice section shows only when both a voice URL and a duration are present.
				// It hides contentText, shows the duration formatted by NumberFormatter (with 0
				// passed as the parse fallback), resets the play animation, and shows the gift
				// area with its count, using "0" when the count is null.
				if (!TextUtils.isEmpty(chainUser.getVoiceUrl())
						&& !TextUtils.isEmpty(chainUser.getVoiceDuration())) {

					redDot.setBackgroundResource(2130840659);
					redDot.setVisibility(View.VISIBLE);
					contentText.setVisibility(View.GONE);
					voiceDurationText
							.setText(NumberFormatter.formatDuration(ParseUtil
									.parseNumber(chainUser.getVoiceDuration(), 0)));
					voiceLayout.setVisibility(View.VISIBLE);
					App.setVoiceViewSize(voiceLayout, chainUser.voiceInfo);
					// The item is stored as the view's tag, so code that receives the clicked
					// view, as showPopupMenu does, can read the item back from it.
					voiceLayout.setTag(chainUser);
					// The old animation is stopped before its background is replaced, and
					// voiceAnim is then read again, because setBackgroundResource installs a new
					// drawable object.
					voiceAnim.stop();
					voiceButton.setVisibility(View.VISIBLE);
					voiceAnimIcon
							.setBackgroundResource(2130968584);
					voiceAnimIcon.setVisibility(View.GONE);
					voiceAnim = (AnimationDrawable) voiceAnimIcon
							.getBackground();
					giftLayout.setTag(chainUser);
					giftLayout.setVisibility(View.VISIBLE);
					giftCountText.setVisibility(View.VISIBLE);
					giftCountText.setText("");
					if (chainUser.getGiftCount() == null) {
						giftCountText.setText("0");
					} else {
						giftCountText.setText(chainUser.getGiftCount());
					}
					

					setButtonBackground(2130840663);
					// Playback state is global. When something is playing and its voice URL equals
					// this item's, this recycled row becomes AppSettings.currentItemView, so later
					// progress updates reach the row that now shows the item. The state checks
					// then restore the playing, loading, paused or idle look, and a row that does
					// not match is set to idle. playingItem's voice URL must be non-null here.
					if (AppSettings.currentItemView != null
							&& AppSettings.playingItem != null) {

						if (AppSettings.playingItem.getVoiceUrl().equals(item.getVoiceUrl())) {
							AppSettings.currentItemView = this;

							// While playing, playTime replaces the clip duration and a
							// PlayingUiRunnable is posted. The animation icon is shown only if
							// this row's playing flag is set.
							if (AppSettings.isPlaying()) {
								if (playing) {
									voiceAnimIcon.setVisibility(View.VISIBLE);
								}

								voiceDurationText
										.setText(AppSettings.playTime);
								postToUiThread();
							} else if (AppSettings.isLoading()) {
								// Loading shows the running animation in place of the play button.
								startVoiceAnim();
							} else if (AppSettings.isPaused()) {
								voiceDurationText
										.setText(AppSettings.playTime);
								// Paused keeps playTime on screen and switches the button to its
								// status drawable.
								showStatusIcon();
							} else {
								showVoiceIdle();
							}
						} else {
							showVoiceIdle();
						}
					}

					
					voiceLayout.setOnClickListener(new VoiceClickListener(this, chainUser));
					

					// The user's own messages (sender jid equal to the current jid) get
					// OwnGiftClickListener, and all others get GiftClickListener. getSenderJid
					// must return non-null.
					if (chainUser.getSenderJid().equals(App.currentUser.getJid())) {
						giftLayout.setOnClickListener(new OwnGiftClickListener(this));
					} else {
						giftLayout.setOnClickListener(new GiftClickListener(this));
					}
					
					replyLayout.setOnClickListener(new ReplyClickListener(this));
					
					replyLayout.setVisibility(View.VISIBLE);
					replyIcon.setVisibility(View.VISIBLE);
					countText.setVisibility(View.VISIBLE);
					// replyText shows the item's ready-made reply text, while countText fills a
					// string template with the raw reply count; incrementCount later rebuilds
					// countText the same way.
					replyText.setText(chainUser.getReplyCountText());
					
					final String template = App.appContext.getString(2131298947);
					final String giftname = chainUser.getReplyCount();
					final String gift_desc = String.format(template, giftname);
					countText.setText(gift_desc);
					
				} else {
					voiceLayout.setVisibility(View.GONE);
					giftLayout.setVisibility(View.GONE);
					countText.setVisibility(View.GONE);
					
					replyLayout.setVisibility(View.GONE);
					// Without a voice clip the content gets a long-click listener. For topic
					// states 4 and 5 it is the role-checked listener when the user passes the
					// organisation and user-type check; in every other case it is the copy
					// listener.
					if (chainUser.getTopicState() == 4 || chainUser.getTopicState() == 5){
							if(App.currentUser.getOrganization()!=null && App.currentUser.getOrganization().getId().equals(AppSettings.orgId) && TalreraService.ServiceTypes.loginInfo!=null){
								if(TalreraService.ServiceTypes.loginInfo.getUserType()==1
										|| TalreraService.ServiceTypes.loginInfo.getUserType()==2){
											setOnLongClickListener(contentText);
									
								}else{
									setCopyLongClickListener(contentText);
								}
							}else{
								setCopyLongClickListener(contentText);
							}
						}else{
							setCopyLongClickListener(contentText);
						}
				}
				
				
				// The tag icon is loaded from its URL when there is one and hidden otherwise, so a
				// recycled row does not keep an old icon.
				if (chainUser != null && !TextUtils.isEmpty(chainUser.getTagIconUrl())) {
					tagIcon.setVisibility(View.VISIBLE);
					ImageUtils.loadIcon(tagIcon, chainUser.getTagIconUrl());
				} else {
					tagIcon.setVisibility(View.GONE);
				}
	}


	/**
	 * Both helpers attach one of this row's two listener instances; the same object serves every
	 * view it is set on.
	 */
	private void setCopyLongClickListener(View view) {
		view.setOnLongClickListener(copyLongClickListener);
	}

	private void setOnLongClickListener(View view) {
		view.setOnLongClickListener(longClickListener);
	}
	
	/**
	 * Same rendering as bind, but with the Position listener classes, and pos is stored in
	 * position when the item has a voice clip. Differences: gender goes through
	 * NewMessageHint.showGenderIcon; the day name colour always gets # added, with a parse failure
	 * falling back to a colour resource; the mood icon is set twice; and a row whose voice URL
	 * does not match the playing item is not switched to idle.
	 */
	public void bindWithPosition(final Context context, PlazaItem chainUser,
			int pos) {
		item = chainUser;
		titleText.setVisibility(View.GONE);
		titleText.setBackgroundResource(0);
		badgeText.setText("");
		badgeBg.setBackgroundResource(0);
		badgeText.setBackgroundResource(0);

		bubbleLayout.setOnLongClickListener(null);
		contentText.setOnLongClickListener(null);
		titleText.setText("");
		titleText.setBackgroundResource(0);
		// The title rules and the role-based long click match bind's.
		if (!TextUtils.isEmpty(item.getTitle())) {
			try {
				titleText.setText(item.getTitle());
				if(!TextUtils.isEmpty(item.getTitleColor())){
					titleText.setTextColor(Color.parseColor("#"+item.getTitleColor()));
				}else{
					titleText.setTextColor(Color.parseColor("#6cd3d9"));
				}
				titleText.setVisibility(View.VISIBLE);
				
				titleText.setPadding(0, 15, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(App.currentUser.getOrganization()!=null && App.currentUser.getOrganization().getId().equals(AppSettings.orgId) && TalreraService.ServiceTypes.loginInfo!=null && (TalreraService.ServiceTypes.loginInfo.getUserType()==1
											|| TalreraService.ServiceTypes.loginInfo.getUserType()==2)){
							setOnLongClickListener(bubbleLayout);
							setOnLongClickListener(contentText);
					}
		}
		stateIcon.setVisibility(View.GONE);
		if(item.getTopicState()== 1){
			titleText.setBackgroundResource(2130841370);
			titleText.setVisibility(View.VISIBLE);
			stateIcon.setVisibility(View.VISIBLE);
		}else if(item.getTopicState() == 2){
			titleText.setBackgroundResource(2130841371);
			titleText.setVisibility(View.VISIBLE);
			stateIcon.setVisibility(View.VISIBLE);
		}else if(item.getTopicState()== 4){
			titleText.setBackgroundResource(2130841372);
			titleText.setText("");
			titleText.setVisibility(View.VISIBLE);
			
			if(App.currentUser.getOrganization()!=null && App.currentUser.getOrganization().getId().equals(AppSettings.orgId) && TalreraService.ServiceTypes.loginInfo!=null && (TalreraService.ServiceTypes.loginInfo.getUserType()==1
											|| TalreraService.ServiceTypes.loginInfo.getUserType()==2)){
								setOnLongClickListener(bubbleLayout);
								setOnLongClickListener(contentText);
						}
		}
		bigImage.setVisibility(View.GONE);

		if(animView!=null){
			animView.setVisibility(View.GONE);
			animView.clearAnimation();
		}

		if (chainUser.getSenderType().equals("0")) {
			String avatarUrl = chainUser.getAvatar();
			avatarImage.setImageResource(0);

			if (!TextUtils.isEmpty(avatarUrl)) {
				avatarImage.loadImage(App.buildImageUrl(avatarUrl), false, 100f,
						"PlazaFragment");
			} else {

				avatarImage
						.setImageResource(2130841999);
			}

			if(chainUser.getAvatarFrame()!=null){
				if("1".equals(chainUser.getAvatarFrame().getType())){
					bigImage.setVisibility(View.VISIBLE);
					animView.setVisibility(View.VISIBLE);
					animView.startOgle();

					bigImage.loadImage(
							App.buildImageUrl(chainUser.getAvatarFrame().getImageUrl()), false, 100f,
							"PlazaFragment");
					
				}else if("2".equals(chainUser.getAvatarFrame().getType())){
					avatarImage.setImageResource(2130841323);
				}
			}
			

			avatarImage.setOnClickListener(new PositionAvatarClickListener(this,
					chainUser, context));

			NewMessageHint.applyNameStyle(this.nameText, 0);

			nameText.setText(chainUser.getNickname());
			if(!StringUtils.isBlank(chainUser.getIconKey())){
				moodIcon.setVisibility(View.VISIBLE);
				moodIcon.setBackgroundResource(0);
				moodIcon.setBackgroundResource(IconUrlResolver.getIconRes(chainUser.getIconKey()));
			}else{
				moodIcon.setVisibility(View.GONE);
			}
			
			 badgeText.setText("");
			 badgeBg.setBackgroundResource(0);
			 badgeText.setBackgroundResource(0);

			nameText.setOnClickListener(new PositionNameClickListener(this, chainUser));

			if (!StringUtils.isEmpty(chainUser.getSpecialTag())) {
				tagText.setText(chainUser.getSpecialTag().trim());

				if(!StringUtils.isEmpty(chainUser.getSpecialTagColor())){
					tagText.setTextColor(Color.parseColor("#ffe2bf"));
				}

				tagText.setBackgroundResource(2130840683);
				tagText.setVisibility(View.VISIBLE);
				
				 
			} else if (StringUtils.isEmpty(chainUser.getHideTag())) {
				if (!StringUtils.isEmpty(chainUser.getTag())) {
					tagText.setVisibility(View.VISIBLE);
					tagText.setText(chainUser.getTag().trim());
					tagText.setBackgroundResource(2130840673);
					if(!StringUtils.isEmpty(chainUser.getTagHighlight())){
						if(chainUser.getTagHighlight().equals("1")){
							tagText.setTextColor(Color.parseColor("#fbd835"));
							tagText.setBackgroundResource(2130840507);
						}else{
							tagText.setTextColor(Color.WHITE);
						}
						
					}else{
						tagText.setTextColor(Color.WHITE);
					}
				} else {
					tagText.setVisibility(View.GONE);
				}
			} else {
				tagText.setVisibility(View.GONE);
			}

			// Position-aware listener classes take the place of bind's; each receives this row and
			// the item.
			contentLayout.setOnClickListener(new PositionContentClickListener(this, chainUser));

			if (!StringUtils.isEmpty(chainUser.getGodLevel())) {
				if (chainUser.getGodLevel().equals("0")) {
					levelIcon.setVisibility(View.GONE);
				} else {

					levelIcon.setVisibility(View.VISIBLE);
					int level = Integer.parseInt(chainUser.getGodLevel());

					if (level == 1) {
						levelIcon.setBackgroundResource(2130839408);
					} else if (level == 2) {
						levelIcon.setBackgroundResource(2130839410);
					} else if (level == 3) {
						levelIcon.setBackgroundResource(2130839412);
					} else {
						levelIcon.setBackgroundResource(2130839408);
					}
				}
			} else {
				levelIcon.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(chainUser.getGender())) {
				// The gender string is parsed, with 0 passed as the fallback, and handed to
				// NewMessageHint.showGenderIcon, which updates genderIcon.
				NewMessageHint.showGenderIcon(ParseUtil.parseInt(chainUser.getGender(), 0),
						genderIcon);
			} else {
				genderIcon.setVisibility(View.GONE);
			}
			rankIcon.setImageResource(0);
			switch (chainUser.getRank()) {
			case 1:
				rankIcon.setVisibility(View.VISIBLE);
				rankIcon.setImageResource(2130839618);
				break;
			case 2:
				rankIcon.setVisibility(View.VISIBLE);
				rankIcon.setImageResource(2130839616);
				break;
			case 3:
				rankIcon.setVisibility(View.VISIBLE);
				rankIcon.setImageResource(2130839614);
				break;
			default:
				rankIcon.setVisibility(View.INVISIBLE);
				break;
			}
			
			if(!StringUtils.isBlank(chainUser.getIconKey())){
				moodIcon.setVisibility(View.VISIBLE);
				moodIcon.setBackgroundResource(0);
				moodIcon.setBackgroundResource(IconUrlResolver.getIconRes(chainUser.getIconKey()));
			}else{
				moodIcon.setVisibility(View.GONE);
			}
		} else {
			// Reduced rendering for other sender types, as in bind, except that the badge views
			// are also cleared here.
			bigImage.setVisibility(View.GONE);
			rankIcon.setImageResource(0);
			avatarImage
					.setImageResource(2130840687);
			if (!TextUtils.isEmpty(chainUser.getAvatar())) {
				loadImage(avatarImage, chainUser.getAvatar());
			} else {
				avatarImage
						.setImageResource(2130840687);
			}
			badgeText.setText("");
			badgeBg.setBackgroundResource(0);
			badgeText.setBackgroundResource(0);
			nameText.setText(chainUser.getNickname());

			moodIcon.setVisibility(View.GONE);
			genderIcon.setVisibility(View.GONE);
			levelIcon.setVisibility(View.GONE);
			tagText.setText("");
			tagText.setVisibility(View.GONE);
			contentLayout.setOnClickListener(null);
			avatarImage.setOnClickListener(null);
			nameText.setOnClickListener(null);
		}

		if (nightMode) {
			if(!StringUtils.isEmpty(chainUser.getNightNameColor())){
				if(chainUser.getNightNameColor().substring(0, 1).equals("#")){
					nameText.setTextColor(Color.parseColor(chainUser.getNightNameColor()));
				}else{
					nameText.setTextColor(Color.parseColor("#"+chainUser.getNightNameColor()));
				}
			}else{
				nameText.setTextColor(context.getResources().getColor(2131427758));
			}
		} else {

			if (!StringUtils.isEmpty(chainUser.getNameColor())) {
				// The day colour always gets # added in front; any exception from parseColor falls
				// back to the default name colour resource.
				try {
					nameText.setTextColor(Color
							.parseColor("#"+chainUser.getNameColor()));
				} catch (Exception e) {
					e.printStackTrace();
					nameText.setTextColor(context.getResources().getColor(
							2131427358));
				}
			} else {
				nameText.setTextColor(context.getResources().getColor(
						2131427358));
			}

		}
		timeText.setVisibility(View.GONE);
		redDot.setVisibility(View.GONE);
		actionText.setVisibility(View.GONE);
		actionBar.setVisibility(View.GONE);
		actionLayout.setOnClickListener(null);
		voiceLayout.setVisibility(View.GONE);
		voiceLayout.setOnClickListener(null);
		if (!StringUtils.isEmpty(chainUser.getReplyState())) {
			if (chainUser.getReplyState().equals("2")) {
				actionBar.setVisibility(View.VISIBLE);
				actionText.setVisibility(View.VISIBLE);
				actionText.setOnClickListener(new PositionActionTextClickListener(
						this, chainUser));
				actionLayout.setOnClickListener(new PositionActionLayoutClickListener(
						this, chainUser));

			} else if (chainUser.getReplyState().equals("1")) {
				redDot.setVisibility(View.VISIBLE);
				redDot.setBackgroundResource(2130840665);
			}
		}

		// Time, content link and colour extraction follow the same steps as in bind.
		if (!StringUtils.isEmpty(chainUser.getTime())) {
			dateText.setVisibility(View.VISIBLE);
			long commentMillions = Long.parseLong(chainUser.getTime()) * 1000;
			dateText.setText(TimeUtil.formatTime(commentMillions));
		} else {
			dateText.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(chainUser.getContent())) {
			contentText.setVisibility(View.VISIBLE);

			String text = chainUser.getContent();
			StringBuilder toAppend = null;
			{
				SenderInfo senderInfo = chainUser.getSender();
				if (senderInfo != null
						&& !StringUtils.isEmpty(senderInfo.getJid())
						&& (senderInfo.getJid().equals(App.currentUser.getJid()) || senderInfo
								.getJid().equals(App.currentUser.getUsername()))) {
					toAppend = new StringBuilder();
					toAppend.append("<a href='").append("app://")
							.append("truewords")
							.append("\u3041")
							.append(senderInfo.getId()).append("\u3041")
							.append(chainUser.getId()).append("'>")
							.append(context.getString(2131298315))
							.append("</a>");
				}
			}

			if (toAppend != null) {
				text = text + toAppend.toString();
			}
			
			String color = "#303030";
			
			if (nightMode) {
				String color2 = "#b6b5b5";
				
				int firstColor = text.indexOf("color='");
				int secondColor = text.indexOf("' color2='");
				if(firstColor+"color='".length() < secondColor){
					color2 = text.substring(firstColor+"color='".length(), secondColor);
				}else{
					firstColor = text.indexOf("color=\"");
					secondColor = text.indexOf("\">");
					if(firstColor+"color=\"".length() < secondColor){
						color2 = text.substring(firstColor+"color=\"".length(), secondColor);
					}
				}
				if(!StringUtils.isEmpty(color2)){
					if(color2.contains("b6b5b5")){
						if(!color2.startsWith("#")){
							color2 = "#"+color2;
						}
					}
					
					if(color2.equals("white")){
						color2 = "#b6b5b5";
					}
					
					try{
						contentText.setTextColor(Color.parseColor(color2));
					}catch (Exception e) {
						contentText.setTextColor(context.getResources().getColor(getColorResource(color2)));
					}
				}else{
					contentText.setTextColor(Color.parseColor("#b6b5b5"));
				}
			} else {
				if(text.contains("color2='")||text.contains("color2=\"")){
					int firstColor = text.indexOf("color2='");
					int secondColor = text.indexOf("'>");
					if(firstColor+"color2='".length() < secondColor){
						color = text.substring(firstColor+"color2='".length(), secondColor);
					}else{
						firstColor = text.indexOf("color2=\"");
						secondColor = text.indexOf("\">");
						if(firstColor+"color2=\"".length() < secondColor){
							color = text.substring(firstColor+"color2=\"".length(), secondColor);
						}
					}
				}else{
					int firstColor = text.indexOf("color='");
					int secondColor = text.indexOf("'>");
					if(firstColor >= 0 && firstColor+"color='".length() < secondColor){
						color = text.substring(firstColor+"color='".length(), secondColor);
					}else{
						firstColor = text.indexOf("color=\"");
						secondColor = text.indexOf("\">");
						if(firstColor+"color=\"".length() < secondColor){
							color = text.substring(firstColor+"color=\"".length(), secondColor);
						}
					}
				}
				
				if(!StringUtils.isEmpty(color)){
					if(color.contains("303030")){
						if(!color.startsWith("#")){
							color = "#"+color;
						}
					}
					
					if(color.equals("white")){
						color = "#303030";
					}
					
					try{
						contentText.setTextColor(Color.parseColor(color));
					}catch (Exception e) {
						contentText.setTextColor(context.getResources().getColor(getColorResource(color)));
					}
				}else{
					contentText.setTextColor(Color.parseColor("#303030"));
				}
			}
			
			contentText.setText("");
			setHtmlText(contentText, text);

			
		} else {
			contentText.setVisibility(View.GONE);
		}

		// Emoticon and privilege handling are the same as in bind.
		MedalInfo2 medalInfo2 = chainUser.getEmoticon();
		secondContentText.setVisibility(View.GONE);
		if(medalInfo2!=null){
			contentText.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			String id = medalInfo2.getId()+"";
			String version = medalInfo2.getVersion()+"";
			int mid = ChatMsgUtil.getEmoticonResId(id, version);
			if(mid!=-1){
				statusIcon.setImageResource(mid);
			}
		}else{
			statusIcon.setVisibility(View.GONE);
		}
		
		if(chainUser.privilege!=null && chainUser.privilege.getPrivilegeType()==4){
			contentText.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(2130838306);
			
			if (!StringUtils.isEmpty(chainUser.getContent())) {
				secondContentText.setVisibility(View.VISIBLE);
				String text = chainUser.getContent();
				String color = "#303030";
				
				if (nightMode) {
					String color2 = "#b6b5b5";
					
					int firstColor = text.indexOf("color='");
					int secondColor = text.indexOf("' color2='");
					if(firstColor+"color='".length() < secondColor){
						color2 = text.substring(firstColor+"color='".length(), secondColor);
					}else{
						firstColor = text.indexOf("color=\"");
						secondColor = text.indexOf("\">");
						if(firstColor+"color=\"".length() < secondColor){
							color2 = text.substring(firstColor+"color=\"".length(), secondColor);
						}
					}
					
					if(!StringUtils.isEmpty(color2)){
						if(color2.contains("b6b5b5")){
							if(!color2.startsWith("#")){
								color2 = "#"+color2;
							}
						}
						
						if(color2.equals("white")){
							color2 = "#b6b5b5";
						}
						
						try{
							secondContentText.setTextColor(Color.parseColor(color2));
						}catch (Exception e) {
							secondContentText.setTextColor(context.getResources().getColor(getColorResource(color2)));
						}
					}else{
						secondContentText.setTextColor(Color.parseColor("#b6b5b5"));
					}
				} else {
					if(text.contains("color2='")||text.contains("color2=\"")){
						int firstColor = text.indexOf("color2='");
						int secondColor = text.indexOf("'>");
						if(firstColor+"color2='".length() < secondColor){
							color = text.substring(firstColor+"color2='".length(), secondColor);
						}else{
							firstColor = text.indexOf("color2=\"");
							secondColor = text.indexOf("\">");
							if(firstColor+"color2=\"".length() < secondColor){
								color = text.substring(firstColor+"color2=\"".length(), secondColor);
							}
						}
					}else{
						int firstColor = text.indexOf("color='");
						int secondColor = text.indexOf("'>");
						if(firstColor+"color='".length() < secondColor){
							color = text.substring(firstColor+"color='".length(), secondColor);
						}else{
							firstColor = text.indexOf("color=\"");
							secondColor = text.indexOf("\">");
							if(firstColor+"color=\"".length() < secondColor){
								color = text.substring(firstColor+"color=\"".length(), secondColor);
							}
						}
					}
					
					if(!StringUtils.isEmpty(color)){
						if(color.contains("303030")){
							if(!color.startsWith("#")){
								color = "#"+color;
							}
						}
						
						if(color.equals("white")){
							color = "#303030";
						}
						
						try{
							secondContentText.setTextColor(Color.parseColor(color));
						}catch (Exception e) {
							secondContentText.setTextColor(context.getResources().getColor(getColorResource(color)));
						}
					}else{
						secondContentText.setTextColor(Color.parseColor("#303030"));
					}
				}
				
				secondContentText.setText("");
				setHtmlText(secondContentText, text);
				
			} else {
				secondContentText.setVisibility(View.GONE);
			}
		}
		

		// In this method the gift count is hidden here, after the content sections, rather than
		// with the other resets.
		giftCountText.setVisibility(View.GONE);

		vipIcon.setVisibility(View.GONE);
		
		if (chainUser.getVipState()==1) {
			vipIcon.setVisibility(View.VISIBLE);
		}
		
		
	
		if (!TextUtils.isEmpty(chainUser.getVoiceUrl())
				&& !TextUtils.isEmpty(chainUser.getVoiceDuration())) {
			redDot.setBackgroundResource(2130840659);
			redDot.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.GONE);
			voiceDurationText.setText(NumberFormatter.formatDuration(ParseUtil
					.parseNumber(chainUser.getVoiceDuration(), 0)));
			voiceLayout.setVisibility(View.VISIBLE);
			App.setVoiceViewSize(voiceLayout, chainUser.voiceInfo);
			voiceLayout.setTag(chainUser);
			// position is recorded only on this voice path, so rows without a clip keep whatever
			// value they had before.
			this.position = pos;
			voiceAnim.stop();
			voiceButton.setVisibility(View.VISIBLE);
			voiceAnimIcon
					.setBackgroundResource(2130968584);
			voiceAnimIcon.setVisibility(View.GONE);
			voiceAnim = (AnimationDrawable) voiceAnimIcon.getBackground();
			giftLayout.setTag(chainUser);
			giftLayout.setVisibility(View.VISIBLE);
			giftCountText.setVisibility(View.VISIBLE);
			giftCountText.setText("");
			if (chainUser.getGiftCount() == null) {
				giftCountText.setText("0");
			} else {
				giftCountText.setText(chainUser.getGiftCount());
			}
			

			setButtonBackground(2130840663);
			// A row whose URL differs from the playing item keeps the reset applied just above,
			// which already matches the idle look apart from the button drawable chosen here.
			if (AppSettings.currentItemView != null && AppSettings.playingItem != null) {

				if (AppSettings.playingItem.getVoiceUrl().equals(item.getVoiceUrl())) {
					AppSettings.currentItemView = this;

					if (AppSettings.isPlaying()) {
						if (playing) {
							voiceAnimIcon.setVisibility(View.VISIBLE);
						}

						voiceDurationText.setText(AppSettings.playTime);
						postToUiThread();
					} else if (AppSettings.isLoading()) {
						startVoiceAnim();
					} else if (AppSettings.isPaused()) {
						voiceDurationText.setText(AppSettings.playTime);
						showStatusIcon();
					} else {
						showVoiceIdle();
					}
				}
			}
			
			

			voiceLayout.setOnClickListener(new PositionVoiceClickListener(this, chainUser));

			if (chainUser.getSenderJid().equals(App.currentUser.getJid())) {
				giftLayout.setOnClickListener(new PositionOwnGiftClickListener(this));
			} else {
				giftLayout.setOnClickListener(new PositionGiftClickListener(this));
			}

			replyLayout.setOnClickListener(new PositionReplyClickListener(this));
			
			replyLayout.setVisibility(View.VISIBLE);
			replyIcon.setVisibility(View.VISIBLE);
			countText.setVisibility(View.VISIBLE);
			replyText.setText(chainUser.getReplyCountText());
			
			final String template = App.appContext.getString(2131298947);
			final String giftname = chainUser.getReplyCount();
			final String gift_desc = String.format(template, giftname);
			countText.setText(gift_desc);
		} else {
			voiceLayout.setVisibility(View.GONE);
			giftLayout.setVisibility(View.GONE);
			countText.setVisibility(View.GONE);
			
			replyLayout.setVisibility(View.GONE);

			// The choice of long-click listener matches bind's, written with the conditions
			// inverted.
			if(chainUser.getTopicState() != 4 && chainUser.getTopicState() != 5){
				setCopyLongClickListener(contentText);
			}else{
				if(App.currentUser.getOrganization()!=null && App.currentUser.getOrganization().getId().equals(AppSettings.orgId) && TalreraService.ServiceTypes.loginInfo!=null){
					if(TalreraService.ServiceTypes.loginInfo.getUserType()==1
							|| TalreraService.ServiceTypes.loginInfo.getUserType()==2){
								setOnLongClickListener(contentText);
						}else{
							setCopyLongClickListener(contentText);
						}
				}else{
					setCopyLongClickListener(contentText);
				}
				
			}
			
		}

		
		
		if (chainUser != null && !TextUtils.isEmpty(chainUser.getTagIconUrl())) {
			tagIcon.setVisibility(View.VISIBLE);
			ImageUtils.loadIcon(tagIcon, chainUser.getTagIconUrl());
		} else {
			tagIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts MSG_UPDATE with this row through notifyStateChanged(true); the text argument does not
	 * affect the message.
	 */
	final synchronized void refresh(String text) {
		notifyStateChanged(true);
	}

	/**
	 * Sends a system broadcast with action ACTION_PLAZA_MESSAGE, carrying the item id,
	 * AppSettings.orgId and the sender jid under the lower-case keys msgid, orgid and receiver.
	 * sendMessageBroadcast uses msgId and orgId instead, so receivers must match the key spelling.
	 */
	final void sendBroadcastIntent() {
		Intent intent = new Intent(BroadcastActions.ACTION_PLAZA_MESSAGE);
		intent.putExtra("msgid", item.getId() + "");
		intent.putExtra("orgid", AppSettings.orgId);
		intent.putExtra("receiver", item.getSenderJid());
		App.appContext.sendBroadcast(intent);
	}
	
	/**
	 * Posts a TimeTextRunnable to the UI thread only when this row's item is the one playing.
	 * playingItem must be non-null and context must be an Activity.
	 */
	public void updateTextOnUi(final String text) {
		if(item.getId() == AppSettings.playingItem.getId()){
			((Activity) context).runOnUiThread(new TimeTextRunnable(this, text));
		}
	}
	
	/**
	 * For the playing item only: shows and starts the frame animation and hides the play button,
	 * which is the loading look bind restores.
	 */
	public void startVoiceAnim(){
		if(item.getId() == AppSettings.playingItem.getId()){
			voiceAnimIcon.setVisibility(View.VISIBLE);
			voiceAnim.start();
			voiceButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Restores the idle look for the playing item: stops the animation, shows the button,
	 * reinstalls the animation background and reads voiceAnim again, and puts the clip duration
	 * back in place of playTime.
	 */
	public void showVoiceIdle(){
		if(item.getId() == AppSettings.playingItem.getId()){
			voiceAnim.stop();
			voiceButton.setVisibility(View.VISIBLE);
			voiceAnimIcon
					.setBackgroundResource(2130968584);
			voiceAnimIcon.setVisibility(View.GONE);
			voiceAnim = (AnimationDrawable) voiceAnimIcon.getBackground();
			voiceDurationText.setText(NumberFormatter.formatDuration(ParseUtil
					.parseNumber(item.getVoiceDuration(), 0)));
			setButtonBackground(2130840663);
		}
		
	}
	
	/**
	 * Does the same reset as showVoiceIdle but leaves the duration text alone, so a progress time
	 * set earlier stays visible.
	 */
	public void resetVoiceAnim(){
		if(item.getId() == AppSettings.playingItem.getId()){
			voiceAnim.stop();
			voiceButton.setVisibility(View.VISIBLE);
			voiceAnimIcon
					.setBackgroundResource(2130968584);
			voiceAnimIcon.setVisibility(View.GONE);
			voiceAnim = (AnimationDrawable) voiceAnimIcon.getBackground();
			setButtonBackground(2130840663);
		}
		
	}
	
	/**
	 * Switches the play button to its second drawable; bind uses this for the paused state.
	 */
	public void showStatusIcon(){
		if(item.getId() == AppSettings.playingItem.getId()){
			setButtonBackground(2130840660);
		}
		
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Only stores the flag; colours change at the next bind.
	 */
	public void setNight(boolean isNight) {
		nightMode = isNight;

	}

	/**
	 * True only when o is this very instance. Given that, the null, class and hash checks always
	 * hold, so rows compare by identity even though hashCode comes from the item id.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o && o != null && getClass() == o.getClass()
				&& hashCode() == o.hashCode();
	}

	/**
	 * Adds one to the item's reply count string and redraws countText with the same template bind
	 * uses; for example, "4" becomes "5". The count is parsed with 0 passed as ParseUtil's
	 * fallback. replyText is not changed.
	 */
	public void incrementCount() {
		final String template = App.appContext.getString(2131298947);
		final int oldCount = ParseUtil.parseInt(item.getReplyCount(), 0);
		item.setReplyCount((oldCount+1)+"");
		final String giftname = item.getReplyCount();
		final String gift_desc = String.format(template, giftname);
		countText.setText(gift_desc);
	}

	/**
	 * Maps colour words, compared case-insensitively, to colour resources when Color.parseColor
	 * has rejected them. Red, orange, green, blue, and violte or purple map to the same resources
	 * in both modes. Gray, white, unknown and empty names differ by mode, with night mode using
	 * the platform white for the last three.
	 */
	private int getColorResource(String color){
		if(nightMode){
			if(!StringUtils.isEmpty(color)){
				if(color.equalsIgnoreCase("red"))
					return 2131427353;
				else if(color.equalsIgnoreCase("orange"))
					return 2131427354;
				else if(color.equalsIgnoreCase("green"))
					return 2131427355;
				else if(color.equalsIgnoreCase("blue"))
					return 2131427356;
				else if(color.equalsIgnoreCase("violte") || color.equalsIgnoreCase("purple"))
					return 2131427357;
				else if(color.equalsIgnoreCase("gray"))
					return 2131427758;
				else if(color.equalsIgnoreCase("white"))
					return android.R.color.white;
				else
					return android.R.color.white;
			}else {
				return android.R.color.white;
			}
		}else{
			if(!StringUtils.isEmpty(color)){
				if(color.equalsIgnoreCase("red"))
					return 2131427353;
				else if(color.equalsIgnoreCase("orange"))
					return 2131427354;
				else if(color.equalsIgnoreCase("green"))
					return 2131427355;
				else if(color.equalsIgnoreCase("blue"))
					return 2131427356;
				else if(color.equalsIgnoreCase("violte") || color.equalsIgnoreCase("purple"))
					return 2131427357;
				else if(color.equalsIgnoreCase("gray"))
					return 2131427358;
				else if(color.equalsIgnoreCase("white"))
					return 2131427712;
				else
					return 2131427712;
			}else {
				return 2131427712;
			}
		}
	}
	
	/**
	 * Uses the bound item's id cast to int, so two rows showing the same item have the same hash.
	 * Before any bind it falls back to the View's own hash.
	 */
	@Override
	public int hashCode() {
		if (item != null) {
			return (int) item.getId();
		}
		return super.hashCode();
	}

}
