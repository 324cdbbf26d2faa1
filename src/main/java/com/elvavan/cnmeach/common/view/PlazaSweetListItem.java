/*
 * Binds one plaza post (a Tweet) into a reusable list row. The row shows the author header, skill
 * and identity badges, an HTML body coloured from attributes embedded in the body text, voice
 * playback controls with flower and heart counters, or a red-packet card instead of the normal
 * body. showSweet is the bind entry point and stores the tweet in mTweet, which the click,
 * long-press and playback-state methods read later. User actions are not carried out here: they
 * become Message objects with numeric what codes sent to mHandler, so setHandler must be called
 * before the row can be tapped. The playback methods compare this row's tweet with the static
 * PlazaFragment.curTweet, so only the row showing the current audio changes its controls.
 */
package com.elvavan.cnmeach.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.FastIQ;
import com.elvavan.cnmeach.common.RequiredParameter;
import com.elvavan.cnmeach.common.adapter.PlazaSendFlowerAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.dialog.DialogUtil;
import com.elvavan.cnmeach.common.dialog.PlazaUserSkillDialog;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.CarLogoUtil;
import com.elvavan.cnmeach.common.util.ChatMsgUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.GifHeadBorderLoadUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.alutils.HandleCopyContentUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.skill.SkillBow;
import com.elvavan.cnmeach.common.view.skill.SkillGun;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaSendPropDialog;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.BaseResponse;
import net.dalrira.FlowerInfo;
import net.dalrira.PlazaUser;
import net.dalrira.Skill;
import net.dalrira.TweetGame;
import net.dalrira.TweetTruewords;
import net.dalrira.UnForbid;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

import pl.droidsonroids.gif.GifImageView;

/**
 * Row view for the plaza list. It implements ImageWorkerCallBack so that iwCallback can show a
 * finished image and send what code 18 to the handler.
 */
public class PlazaSweetListItem extends LinearLayout implements ImageWorkerManager.ImageWorkerCallBack {
    private final String tag = "PlazaSweetListItem";
    /**
     * Tweet bound by the latest showSweet call; it stays null until then. Listeners, hashCode and
     * the playback methods read it, and the audio click listener replaces it with the tweet stored
     * in the view tag.
     */
    public Tweet mTweet;
    /**
     * Picks the message sendFlowerRequest, praiseVoice and sendFlower send first: 308 with this
     * row as obj when true, 309 with no obj when false. The XML constructor leaves it false.
     */
    public boolean isHotItem = false;
    public boolean isUploadEvaluate;
    public LayoutInflater layoutinflater;
    public RelativeLayout ava_ll;
    public LinearLayout tweet_ll;
    public NetworkedCacheableImageView tweet_avater;
    public NetworkedCacheableImageView tweet_right_avater;
    public AnimOgle animOgle;
    public AnimOgleStart animOgleStart;
    public AnimOgleWave animOgleWave;
    public AnimOgleFlower animOgleFlower;
    public TextView tweet_name;
    public ImageView tweet_vauthed;
    public TextView tweet_top;
    public ImageView tweet_vip;
    public TextView tweet_time;
    public TextView tweet_body;
    public TextView tweet_title;
    public TextView tweet_magic;
    public LinearLayout click_ll;
    public NetworkedCacheableImageView tweet_halloffame ;
    public GifImageView tweet_gif_head_border;
    public LinearLayout play_back_layout;
    public ImageView tweet_body_game;
    public LinearLayout audio_layout;
    public TextView audio_len;
    public ImageButton voice_intro_buttom;
    public ImageView loading;
    public TextView vistor;
    /**
     * Set only when showSweet gets isCall == false for an audio tweet. The two-argument showSweet
     * never changes it.
     */
    public int position;
    /**
     * Receives every action message of this row. dispatchMessage runs handleMessage at once on the
     * calling thread rather than queuing, so handlers run inside the click callback.
     */
    public Handler mHandler;
    public Tweet mFlowerTweet;
    public SkillBow skill_bow;
    public SkillGun skill_gun;
    NetworkedCacheableImageView carIcon;
    AlertDialog alertDialog = null;
    private Context context;
    private ImageView voiceIcon;
    /**
     * Animation that is the background of loading. Each setBackgroundResource on loading must be
     * followed by re-reading this field, or stop/start would act on the old drawable.
     */
    private AnimationDrawable loadingAnimation;
    public RelativeLayout sender_flower_layout;
    private TextView flowersCount;
    private ImageView hotIcon;
    public RelativeLayout sender_heart_layout;
    private TextView playCount;
    private TextView zanCount;
    private ImageView heartIcon;
    private TextView tweetFlag;
    private TextView audioHint;
    private ImageView marryIcon;
    private TextView maoXianBody;
    private ImageView sexIcon;
    private ImageView magicBadge;
    private TextView magicLabel;
    private PopupWindow sendFlowerPopup;
    /**
     * Chosen with setNight before binding. It decides which colour attribute is read from the body
     * and which palette getColorResId uses.
     */
    private boolean nightMode;
    private ImageView saddleLogo;
    /**
     * Colour strings for parseColor. The BASE variants below hold the same hex without '#'; the
     * body-colour code uses them in a contains() test to decide whether to add '#'.
     */
    public static final String NIGHT_COLOR = "#b6b5b5";
    public static final String COLOR = "#303030";

    public static final String NIGHT_BASE_COLOR = "b6b5b5";
    public static final String BASE_COLOR = "303030";

    /**
     * List-adapter constructor: inflates the row layout into this view and caches every child
     * view. isHotItem fixes the hot or normal message codes for the life of the row.
     */
    public PlazaSweetListItem(final Context context, LayoutInflater inflater,
			      boolean isHotItem) {

	// super() must come first; Java then runs the field initializers (imageGetter and both
	// long-press listeners) before the rest of this body.
	super(context);
	this.context = context;
	this.layoutinflater = inflater;
	this.isHotItem = isHotItem;
	// Attaching to this makes the inflated views children of the row, which the findViewById calls
	// below depend on.
	inflater.inflate(2131428156, this);

	int avatar_width_left = context.getResources().getDimensionPixelSize(2131165534);
	int avatar_width_right = context.getResources().getDimensionPixelSize(2131165530);
	int padding = context.getResources().getDimensionPixelSize(2131165535);

	ava_ll = (RelativeLayout) findViewById(2131296475);
	tweet_ll = (LinearLayout) findViewById(2131303089);
	tweet_avater = (NetworkedCacheableImageView) findViewById(2131303082);
	tweet_right_avater = (NetworkedCacheableImageView) findViewById(2131303092);
	animOgle = (AnimOgle) findViewById(2131296394);
	animOgleStart = (AnimOgleStart) findViewById(2131296396);
	animOgleWave = (AnimOgleWave) findViewById(2131296397);
	animOgleFlower = (AnimOgleFlower) findViewById(2131296395);

	tweet_name = (TextView) findViewById(2131303091);
	tweet_vauthed = (ImageView) findViewById(2131303097);
	tweet_vip = (ImageView) findViewById(2131303098);
	tweet_top = (TextView) findViewById(2131303095);
	tweet_time = (TextView) findViewById(2131303093);
	tweet_body = (TextView) findViewById(2131303084);
	tweet_title = (TextView) findViewById(2131303094);
	tweet_magic = (TextView) findViewById(2131303090);
	click_ll = (LinearLayout) findViewById(2131297073);
	tweet_halloffame = (NetworkedCacheableImageView) findViewById(2131303087);
	tweet_gif_head_border = (GifImageView) findViewById(2131303086);
	play_back_layout = (LinearLayout) findViewById(2131300805);
	tweet_body_game =  (ImageView)findViewById(2131303085);
	 carIcon = (NetworkedCacheableImageView) findViewById(2131301554);
	voiceIcon= (ImageView) findViewById(2131303096);
	audio_layout = (LinearLayout) findViewById(2131296466);
	audio_len = (TextView) findViewById(2131296467);
	voice_intro_buttom = (ImageButton) findViewById(2131303345);
	loading = (ImageView) findViewById(R.id.loading);
	vistor = (TextView) findViewById(2131303339);
	// The layout must give loading an animation-list background, otherwise this cast throws
	// ClassCastException while the row is built.
	loadingAnimation = (AnimationDrawable) loading.getBackground();
	sender_flower_layout = (RelativeLayout) findViewById(2131301704);
	flowersCount = (TextView) findViewById(2131297601);
	hotIcon = (ImageView) findViewById(2131298236);
	sender_heart_layout = (RelativeLayout) findViewById(2131301705);
	playCount = (TextView)findViewById(2131296470);
	zanCount = (TextView) findViewById(2131298096);
	heartIcon = (ImageView) findViewById(2131298092);
	tweetFlag = (TextView) findViewById(2131296328);
	audioHint = (TextView) findViewById(2131296465);
	marryIcon = (ImageView) findViewById(2131303083);
	maoXianBody = (TextView) findViewById(2131299807);
	sexIcon = (ImageView)findViewById(2131299041);
	magicBadge = (ImageView)findViewById(2131298732);
	magicLabel = (TextView)findViewById(2131302594);
	saddleLogo = (ImageView)findViewById(2131298644);
	 MyURLSpan myURLSpan = new MyURLSpan("");

	skill_bow = (SkillBow) findViewById(2131301830);
	skill_gun = (SkillGun) findViewById(2131301831);

	// These red-packet fields are declared further down, but declaration order does not matter for
	// assignment in a constructor.
	redPacketLayout = (LinearLayout) findViewById(2131299619);
	redPacketBackground = (LinearLayout) findViewById(2131299620);
	redPacketBody = (TextView) findViewById(2131302883);
	redPacketStatus = (TextView) findViewById(2131302882);
	normalBodyLayout = (RelativeLayout) findViewById(2131301307);

    }

    /**
     * Constructor used when the row is inflated from XML. It gets the inflater from the system
     * service, does the same view lookups, and leaves isHotItem false.
     */
    public PlazaSweetListItem(Context context, AttributeSet attrs) {

	super(context, attrs);
	this.context = context;
	layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	layoutinflater.inflate(2131428156, this);
	MyURLSpan myURLSpan = new MyURLSpan("");

	int avatar_width_left = context.getResources().getDimensionPixelSize(2131165534);
	int avatar_width_right = context.getResources().getDimensionPixelSize(2131165530);
	int padding = context.getResources().getDimensionPixelSize(2131165535);

	carIcon = (NetworkedCacheableImageView) findViewById(2131301554);
	ava_ll = (RelativeLayout) findViewById(2131296475);
	tweet_ll = (LinearLayout) findViewById(2131303089);
	tweet_avater = (NetworkedCacheableImageView) findViewById(2131303082);
	tweet_right_avater = (NetworkedCacheableImageView) findViewById(2131303092);
	animOgle = (AnimOgle) findViewById(2131296394);
	animOgleStart = (AnimOgleStart) findViewById(2131296396);
	animOgleWave = (AnimOgleWave) findViewById(2131296397);
	animOgleFlower = (AnimOgleFlower) findViewById(2131296395);

	tweet_name = (TextView) findViewById(2131303091);
	tweet_vauthed = (ImageView) findViewById(2131303097);
	tweet_vip = (ImageView) findViewById(2131303098);
	tweet_top = (TextView) findViewById(2131303095);
	tweet_time = (TextView) findViewById(2131303093);
	tweet_body = (TextView) findViewById(2131303084);
	tweet_title = (TextView) findViewById(2131303094);
	tweet_magic = (TextView) findViewById(2131303090);
	click_ll = (LinearLayout) findViewById(2131297073);
	tweet_halloffame = (NetworkedCacheableImageView) findViewById(2131303087);
	tweet_gif_head_border = (GifImageView) findViewById(2131303086);
	play_back_layout = (LinearLayout) findViewById(2131300805);
	tweet_body_game = (ImageView) findViewById(2131303085);
	audio_layout = (LinearLayout) findViewById(2131296466);
	audio_len = (TextView) findViewById(2131296467);
	voice_intro_buttom = (ImageButton) findViewById(2131303345);
	loading = (ImageView) findViewById(R.id.loading);
	loadingAnimation = (AnimationDrawable) loading.getBackground();
	vistor = (TextView) findViewById(2131303339);
	voiceIcon = (ImageView) findViewById(2131303096);
	sender_flower_layout = (RelativeLayout) findViewById(2131301704);
	flowersCount = (TextView) findViewById(2131297601);
	hotIcon = (ImageView) findViewById(2131298236);
	sender_heart_layout = (RelativeLayout) findViewById(2131301705);
	zanCount = (TextView) findViewById(2131298096);
	playCount = (TextView) findViewById(2131296470);
	heartIcon = (ImageView) findViewById(2131298092);
	tweetFlag = (TextView) findViewById(2131296328);
	audioHint = (TextView) findViewById(2131296465);
	marryIcon = (ImageView) findViewById(2131303083);
	maoXianBody = (TextView) findViewById(2131299807);
	sexIcon = (ImageView) findViewById(2131299041);
	magicBadge = (ImageView) findViewById(2131298732);
	magicLabel = (TextView) findViewById(2131302594);
	saddleLogo = (ImageView) findViewById(2131298644);

	skill_bow = (SkillBow) findViewById(2131301830);
	skill_gun = (SkillGun) findViewById(2131301831);

	redPacketLayout = (LinearLayout) findViewById(2131299619);
	redPacketBackground = (LinearLayout) findViewById(2131299620);
	redPacketBody = (TextView) findViewById(2131302883);
	redPacketStatus = (TextView) findViewById(2131302882);
	normalBodyLayout = (RelativeLayout) findViewById(2131301307);
    }

    // 表情图片解析，按原尺寸一半显示
    private Html.ImageGetter imageGetter = new Html.ImageGetter(){
	@Override
	public Drawable getDrawable(String source) {

	    if (StringUtil.isNull(source) || source.contains("http://")) {
		return null;
	    }
	    int resId = 0;
	    // The regex admits digits only. parseInt falls back to -1 on overflow, so "99999999999"
	    // fails the range check and resId stays 0, giving no image.
	    if (source.matches("\\d*")) {
		int iconIndex = NumericUtils.parseInt(source, -1);
		if (iconIndex >= 0 && iconIndex < SmileLayoutInitUtil.simlepticons.length) {
		    resId = SmileLayoutInitUtil.simlepticons[iconIndex];
		}
	    } else {
		int posIndex = StringUtils.getStringArrayIndex(SmileLayoutInitUtil.smilenames, "{" + source + "}");
		if (posIndex >= 0 && posIndex < SmileLayoutInitUtil.simleptexts.length) {
		    resId = SmileLayoutInitUtil.simleptexts[posIndex];
		}
	    }
	    Drawable drawable = null;
	    if (resId != 0) {
		drawable = context.getResources().getDrawable(resId);
		if (drawable != null) {
		    // Bounds are half the intrinsic size using integer division, so a 45x45 drawable is
		    // drawn at 22x22.
		    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 2), (int) (drawable.getIntrinsicHeight() / 2));
		}
	    }
	    return drawable;
	}
    };

    private boolean isLoadingShown = false;

    /**
     * Link span that setHtmlText puts in place of each URLSpan. A tap on a non-empty URL goes
     * through InnerGotoManager with the current activity and mHandler instead of opening a
     * browser.
     */
    private class MyURLSpan extends ClickableSpan {

	public String mUrl;

	MyURLSpan(String url) {
	    mUrl = url;
	}

	@Override
	public void onClick(View widget) {
	    if (!StringUtil.isNull(mUrl)) {
		BaseActivity mainActivity = ActivityManager.getActivityManager().getCurrentActivity();
		InnerGotoManager.getInstance().gotoInner(mainActivity, mHandler, mUrl, "app", false);
	    }
	}

	@Override
	public void updateDrawState(TextPaint ds) {
	    super.updateDrawState(ds);
	    // Forces one fixed link colour over the paint colour set by the parent span.
	    ds.setColor(Color.parseColor("#009fe8"));
	}
    }

    /**
     * Long press that only offers to copy the body (what code 25).
     */
    private void setCopyLongClickListener(View v) {
	v.setOnLongClickListener(copyLongClickListener);
    }

    /**
     * Long press that also passes nick and jid (what code 24). showSweet uses it only when the
     * viewer's organization matches PlazaFragment.allOrgId and getMyorg() returns 1 or 2.
     */
    private void setOnLongClickListener(View v) {
	v.setOnLongClickListener(nickLongClickListener);
    }

    /**
     * Builds the text to copy from mTweet's body through HandleCopyContentUtils, not from the
     * pressed view. Returning false reports the long press as not consumed.
     */
    private OnLongClickListener nickLongClickListener = new OnLongClickListener() {

	@Override
	public boolean onLongClick(View v) {
	    String content = mTweet.getBody();
	    content = HandleCopyContentUtils.getHandleCopyContentUtils(context)
		    .getCopyContent(mTweet.getBody());
	    Message message = new Message();
	    message.what = 24;
	    Intent intent = new Intent();
	    intent.putExtra("nick", mTweet.getNick());
	    intent.putExtra("jid", mTweet.getUsername());
	    // The content extra is added only when the helper returns a non-null string; the handler
	    // gets just nick and jid otherwise.
	    if (content!=null) {
		intent.putExtra("content", content);
	    }
	    message.obj = intent;
	    mHandler.dispatchMessage(message);
	    return false;
	}
    };

    /**
     * Sends what code 25 with the copy text and the Tweet itself. Like the other listener, it
     * builds the content from mTweet's body rather than from the TextView's current text.
     */
    private OnLongClickListener copyLongClickListener = new OnLongClickListener() {
	@Override
	public boolean onLongClick(final View v) {

		String body = ((TextView) v).getText().toString();

	    Message message = new Message();
	    String content =  HandleCopyContentUtils.getHandleCopyContentUtils(context)
		    .getCopyContent(mTweet.getBody());
	    message.what = 25;
	    Intent intent = new Intent();
	    intent.putExtra("content",  content);
	    intent.putExtra("tweet", mTweet);
		message.obj = intent;
	    mHandler.dispatchMessage(message);

	    return false;
	}
    };
	/**
	 * Red-packet views. Only the last block of showSweet shows them, and it then hides
	 * normalBodyLayout.
	 */
	private LinearLayout redPacketLayout;
	private LinearLayout redPacketBackground;
	private TextView redPacketBody;
	private TextView redPacketStatus;
	private RelativeLayout normalBodyLayout;

    /**
     * Drops references to the inflater, the context and the main views. showSweet and the playback
     * methods use these fields without null checks, so the row must not be bound again after this.
     */
    public void clear() {
	animOgle = null;
	animOgleStart = null;
	animOgleWave = null;
	animOgleFlower = null;
	tweet_avater = null;
	tweet_right_avater = null;
	tweet_name = null;
	tweet_vauthed = null;
	tweet_vip = null;
	tweet_top = null;
	tweet_time = null;
	tweet_body = null;
	tweet_ll = null;
	tweet_halloffame = null;
	tweet_gif_head_border = null;
	layoutinflater = null;
	context = null;
	sexIcon = null;
    }

    /**
     * 下载
     */
    public void doDownload() {

	// Acts only when this row's tweet has the same id as PlazaFragment.curTweet, so a recycled row
	// showing another post is left alone. Both tweets must be non-null. It shows the spinner and
	// hides the play button while the audio downloads.
	if (mTweet.getId() != PlazaFragment.curTweet.getId())
	    return;

	loading.setVisibility(View.VISIBLE);
	loadingAnimation.start();
	voice_intro_buttom.setVisibility(View.GONE);
    }

    /**
     * Playback has started: stop the spinner, restore the play button, and start the button's
     * animated background. The background resource set here must be an AnimationDrawable for the
     * cast below.
     */
    public void doMusicPlay() {
	if (mTweet.getId() != PlazaFragment.curTweet.getId())
	    return;
	loadingAnimation.stop();
	voice_intro_buttom.setVisibility(View.VISIBLE);
	// Swapping the spinner drawable and then re-reading loadingAnimation keeps the field pointing
	// at the drawable actually shown.
	loading.setBackgroundResource(2130771997);
	loading.setVisibility(View.GONE);
	loadingAnimation = (AnimationDrawable) loading.getBackground();
	setVoiceButtonBackground(2131234579);
	((AnimationDrawable) voice_intro_buttom.getBackground()).start();
    }

    /**
     * Shows the paused button image, only for the row of the current tweet.
     */
    public void doPause() {
	if (mTweet.getId() != PlazaFragment.curTweet.getId())
	    return;
	setVoiceButtonBackground(2131233473);
    }

    /**
     * Ends in dispatchPlayState, which sends what code 304 with arg1 = 1 and this row as obj. The
     * handler decides what to play.
     */
    public void doPlay() {
	if (mTweet != null) {
	    playAudioUrl(mTweet.getAudioUrl());
	}
    }

    /**
     * Runs on the UI thread, so context must be an Activity. It acts when no current item or tweet
     * is set, or when the current tweet's audio URL equals this row's. isLoadingShown picks a
     * spinner or the animated play button.
     */
    public void doStartPlay() {
	((Activity) context).runOnUiThread(new Runnable() {

	    @Override
	    public void run() {
			if (PlazaFragment.curTweetItem == null
					|| PlazaFragment.curTweet == null
					|| PlazaFragment.curTweet.getAudioUrl().equals(
							mTweet.getAudioUrl())){
				loadingAnimation.stop();
				if (isLoadingShown) {
					loading.setBackgroundResource(2130772185);
					loading.setVisibility(View.VISIBLE);
					loadingAnimation = (AnimationDrawable) loading.getBackground();
					loadingAnimation.start();
					voice_intro_buttom.setVisibility(View.GONE);
				} else {
					setVoiceButtonBackground(2131234579);
					((AnimationDrawable) voice_intro_buttom.getBackground()).start();
				}
			}
	    }
	});
    }

    /**
     * Restores the idle state and resets the length label to the full clip length. Example:
     * audioLen "65" is parsed to 65 and formatted for display; a non-numeric value is formatted as
     * 0.
     */
    public void doStop() {
	if (mTweet.getId() != PlazaFragment.curTweet.getId())
	    return;
	loadingAnimation.stop();
	voice_intro_buttom.setVisibility(View.VISIBLE);
	loading.setBackgroundResource(2130771997);
	loading.setVisibility(View.GONE);
	loadingAnimation = (AnimationDrawable) loading.getBackground();
	audio_len.setText(ALTimeUtils.formatPlazaAudioTime(NumericUtils.parseLong(mTweet.getAudioLen(), 0)));
	setVoiceButtonBackground(2131233473);
    }

    /**
     * Returns true only when o is this same instance. The class and hash checks that follow can
     * then only pass.
     */
    @Override
    public boolean equals(Object o) {
	if (this != o) {
	    return false;
	}
	if (o == null) {
	    return false;
	}
	if (PlazaSweetListItem.class != o.getClass()) {
	    return false;
	}
	if (hashCode() != o.hashCode()) {
	    return false;
	}
	return true;

    }

    /**
     * Returns the count as currently displayed, not the tweet's stored value.
     */
    public String getFlowersCount() {
	return flowersCount.getText().toString();
    }

    public String getZanCount() {
	return zanCount.getText().toString();
    }

    /**
     * Uses the tweet id narrowed to int, so ids that differ only above the low 32 bits collide;
     * 4294967297L gives 1. It falls back to the identity hash before the first bind.
     */
    @Override
    public int hashCode() {
	if (mTweet != null) {
	    return (int) mTweet.getId();
	}
	return super.hashCode();
    }

    /**
     * The image worker may call back on another thread, so showing the image and sending what code
     * 18 is posted to the UI thread. context must be an Activity, and null params are ignored.
     */
    @Override
    public void iwCallback(final ImageWorkerParams imageParams) {
	((Activity) context).runOnUiThread(new Runnable() {

	    @Override
	    public void run() {
		if (imageParams != null) {
		    ImageWorkerManager.getInstance().showImage(imageParams,
			    imageParams.getFileId());
		    Message msg = Message.obtain();
		    msg.what = 18;
		    mHandler.dispatchMessage(msg);
		}
	    }
	});

    }

    /**
     * Puts every child back to its default visibility and clears its text or image. Views are
     * null-checked so a row after clear() is tolerated, but context is read first without a check.
     * mTweet and the listeners are left untouched.
     */
    public void retsetView() {
	MyURLSpan myURLSpan = new MyURLSpan("");
	int avatar_width_left = context.getResources().getDimensionPixelSize(2131165534);
	int avatar_width_right = context.getResources().getDimensionPixelSize(2131165530);
	int padding = context.getResources().getDimensionPixelSize(2131165535);

	if (ava_ll != null)
	    ava_ll.setVisibility(View.VISIBLE);
	if (tweet_ll != null)
	    tweet_ll.setVisibility(View.VISIBLE);
	if (tweet_avater != null) {
		tweet_avater.setVisibility(View.VISIBLE);
		tweet_avater.setImageResource(0);
	}
	if (tweet_right_avater != null){
		tweet_right_avater.setVisibility(View.GONE);
	}
	if (animOgle != null) {
	    animOgle.setVisibility(View.GONE);
	    animOgle.clearAnimation();
	}
	if (animOgleStart != null) {
	    animOgleStart.setVisibility(View.GONE);
	    animOgleStart.clearAnimation();
	}
	if (animOgleWave != null) {
	    animOgleWave.setVisibility(View.GONE);
	    animOgleWave.clearAnimation();
	}
	if (animOgleFlower != null) {
	    animOgleFlower.setVisibility(View.GONE);
	    animOgleFlower.clearAnimation();
	}
	if (skill_bow != null) {
	    skill_bow.setVisibility(View.GONE);
	    skill_bow.cannelAnim();
	}
	if (skill_gun != null) {
	    skill_gun.setVisibility(View.GONE);
	    skill_gun.cannelAnim();
	}
	if (tweet_name != null) {
	    tweet_name.setVisibility(View.VISIBLE);
	    tweet_name.setText("");
	}
	if (tweet_vauthed != null){
		tweet_vauthed.setVisibility(View.GONE);
	}
	if (tweet_vip != null){
		tweet_vip.setVisibility(View.GONE);
	}
	if (tweet_top != null){
		tweet_top.setVisibility(View.GONE);
	}
	if (tweet_time != null){
		tweet_time.setVisibility(View.VISIBLE);
	}
	if (tweet_body != null){
		tweet_body.setVisibility(View.GONE);
	}
	if (carIcon != null) {
		carIcon.setVisibility(View.GONE);
	}
	if (voiceIcon != null){
		voiceIcon.setVisibility(View.VISIBLE);
	}
	if (audio_layout != null){
		audio_layout.setVisibility(View.VISIBLE);
	}
	if (audio_len != null){
		audio_len.setVisibility(View.VISIBLE);
	}
	if (voice_intro_buttom != null){
		voice_intro_buttom.setVisibility(View.VISIBLE);
	}
	if (loading != null){
		loading.setVisibility(View.GONE);
	}
	if (vistor != null){
		vistor.setVisibility(View.GONE);
	}
	if (sender_flower_layout != null){
		sender_flower_layout.setVisibility(View.VISIBLE);
	}
	if (hotIcon != null){
		hotIcon.setVisibility(View.GONE);
	}
	if (sender_heart_layout != null){
		sender_heart_layout.setVisibility(View.VISIBLE);
	}
	if (playCount != null){
		playCount.setVisibility(View.VISIBLE);
		playCount.setText("");
	}
	if (tweetFlag != null){
		tweetFlag.setVisibility(View.GONE);
	}
	if (audioHint != null) {
	    audioHint.setVisibility(View.GONE);
	}
	if (marryIcon != null){
		marryIcon.setVisibility(View.INVISIBLE);
	}
	if (maoXianBody != null){
		maoXianBody.setVisibility(View.GONE);
	}
	if (sexIcon != null){
		sexIcon.setVisibility(View.VISIBLE);
		sexIcon.setImageResource(0);
	}
	if (magicBadge != null){
		magicBadge.setVisibility(View.VISIBLE);
		magicBadge.setImageResource(0);
	}
	if (magicLabel != null){
		magicLabel.setVisibility(View.VISIBLE);
		magicLabel.setText("");
	}
	if (saddleLogo != null){
		saddleLogo.setVisibility(View.VISIBLE);
		saddleLogo.setImageResource(0);
	}
	if (play_back_layout != null){
		play_back_layout.setVisibility(View.GONE);
	}
	if (tweet_magic != null){
		tweet_magic.setVisibility(View.VISIBLE);
		// Default label of the magic or replay button; showSweet later sets "回放" or "进入婚礼" as
		// needed.
		tweet_magic.setText("回放");
	}
	if (tweet_gif_head_border != null){
		tweet_gif_head_border.setVisibility(View.GONE);
	}
	if (redPacketLayout != null){
		redPacketLayout.setVisibility(View.GONE);
	}
    }

    /**
     * Must be called before any click or playback callback, since those dereference mHandler
     * directly.
     */
    public void setHandler(Handler handler) {
	this.mHandler = handler;
    }

    /**
     * Takes effect on the next showSweet; already bound colours are not redrawn.
     */
    public void setNight(boolean nightMode) {
	this.nightMode = nightMode;
    }

    /**
     * Displays the given count plus one, for example "12" gives 13; unparseable input gives 1. The
     * tweet's stored flower count is not changed.
     */
    public void showFlowersCount(String flowers) {
	int flowersCount = NumericUtils.parseInt(flowers, 0) + 1;
	this.flowersCount.setText("" + flowersCount);
    }

    /**
     * Increments the play count stored on mTweet, then formats it into the string template.
     * Example: "9" becomes "10", and a later rebind shows 10 as well.
     */
    public void showPlayCount() {
    	String template = App.ctx.getString(2131627462);
	    int pc = NumericUtils.parseInt(mTweet.getPlayCount(), 0);
	    pc++;
	    mTweet.setPlayCount(""+pc);
    	String playContent = String.format(template, mTweet.getPlayCount());
    	playCount.setText(playContent);
        }

    /**
     * Convenience bind that ignores null tweets. It passes position -1 and isCall true, so the
     * position field is left as is.
     */
    public void showSweet(Context context, Tweet tweet) {
	if (tweet == null) {
	    return;
	}
	showSweet(context, tweet, -1, true);
    }


    public void showZanCount(String zan) {
	zanCount.setText(zan);
    }

    /**
     * 更新当前时间长度
     */
    public void updateTimeDuration(final String timeStamp) {
	if (mTweet.getId() != PlazaFragment.curTweet.getId())
	    return;
	((Activity) context).runOnUiThread(new Runnable() {

	    @Override
	    public void run() {
		audio_len.setText(timeStamp);
	    }
	});
    }

    /**
     * Flower tap on the viewer's own post. It first sends 308 or 309 like the other actions, then
     * what code 23 carrying the post id and the org id from PlazaFragment.allOrgId.
     */
    private void sendFlowerRequest(final Tweet tweet) {
	Message msg = new Message();
	if (isHotItem) {
	    msg.what = 308;
	    msg.obj = this;
	} else {
	    msg.what = 309;
	}
	mHandler.dispatchMessage(msg);

	String flowersCount = PlazaFragment.allOrgId;

	Message msg3 = new Message();
	msg3.what = 23;
	Intent intent3 = new Intent();
	intent3.putExtra("msgId", "" + tweet.getId());
	intent3.putExtra("orgId", flowersCount);
	msg3.obj = intent3;
	mHandler.dispatchMessage(msg3);
    }

    /**
     * Full bind for a recycled row. Every view touched is first reset, because the row may have
     * shown another post. Later sections override earlier ones: the replay or wedding button set
     * last wins, and the red-packet block at the end replaces the body. isCall false also records
     * position.
     */
    public void showSweet(Context context, Tweet tweet, int position,
			  boolean isCall) {

	// Assigned before anything else because listeners created below and the playback-state calls
	// at the end read mTweet.
	mTweet = tweet;

	vistor.setVisibility(View.GONE);
	vistor.setBackgroundResource(0);
	magicLabel.setText("");
	magicBadge.setBackgroundResource(0);
	magicLabel.setBackgroundResource(0);
	tweet_ll.setOnLongClickListener(null);
	tweet_body.setOnLongClickListener(null);

	vistor.setText("");
	vistor.setBackgroundResource(0);
	// One params object that the identity and badge branches below resize; it is applied to vistor
	// once, after all of them.
	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
	params.setMargins(0, App.dip2px(35), 0, 0);
	params.gravity = Gravity.CENTER_HORIZONTAL;
	// Identity label, coloured from identifyColor with a '#' added, or a fixed default. A bad
	// colour string throws inside the try, is logged, and skips the remaining label setup.
	if (!TextUtils.isEmpty(mTweet.getIdentify())) {
	    try {
		vistor.setText(mTweet.getIdentify());
		if (!TextUtils.isEmpty(mTweet.getIdentifyColor())) {
		    vistor.setTextColor(Color.parseColor("#"
				+ mTweet.getIdentifyColor()));
		} else {
		    vistor.setTextColor(Color.parseColor("#6cd3d9"));
		}
		vistor.setVisibility(View.VISIBLE);
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = App.dip2px(32);
		vistor.setPadding(0, 15, 0, 0);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
		// The manager long press is set only when the viewer belongs to the organization being
		// shown and getMyorg() returns 1 or 2.
		if (App.myVcard.getOrganization() != null
				&& App.myVcard.getOrganization().getId()
				.equals(PlazaFragment.allOrgId)) {
			if (TalreraService.instance.myOrganization != null
					&& (TalreraService.instance.myOrganization.getMyorg() == 1 || TalreraService.instance.myOrganization
						.getMyorg() == 2)) {
				setOnLongClickListener(tweet_ll);
				setOnLongClickListener(tweet_body);

			}
		}
	}
	marryIcon.setVisibility(View.GONE);
	 carIcon.setVisibility(View.GONE);
	 App.showCarIcon(tweet.getCar_minifileid(), carIcon);
	    // Badge precedence: a marry id wins over idCard, and idCard 1, 2 and 4 each pick their own
	    // background. All of them shrink the label to 22x32 dp. Only idCard 4 clears the text and
	    // may enable the manager long press.
	    if (!TextUtils.isEmpty(tweet.getMarryId())) {
		params.width = App.dip2px(22);
		params.height = App.dip2px(32);
		// Any actor other than "wife" gets the second marriage background.
		if (tweet.getActor().equals("wife")) {
		    vistor.setBackgroundResource(2131233430);
		} else {
		    vistor.setBackgroundResource(2131233429);
		}
		vistor.setVisibility(View.VISIBLE);
		marryIcon.setVisibility(View.VISIBLE);

	    } else if (tweet.getIdCard() == 1) {// 使用身份
		params.width = App.dip2px(22);
		params.height = App.dip2px(32);
		vistor.setBackgroundResource(2131235403);
		vistor.setVisibility(View.VISIBLE);
		marryIcon.setVisibility(View.VISIBLE);
	    } else if (tweet.getIdCard() == 2) {
		params.width = App.dip2px(22);
		params.height = App.dip2px(32);
		vistor.setBackgroundResource(2131235404);
		vistor.setVisibility(View.VISIBLE);
		marryIcon.setVisibility(View.VISIBLE);
	    } else if (tweet.getIdCard() == 4) {
		params.width = App.dip2px(22);
		params.height = App.dip2px(32);
		vistor.setBackgroundResource(2131235405);
		vistor.setText("");
		vistor.setVisibility(View.VISIBLE);
		if (App.myVcard.getOrganization() != null
				&& App.myVcard.getOrganization().getId()
				.equals(PlazaFragment.allOrgId)) {
			if (TalreraService.instance.myOrganization != null
					&& (TalreraService.instance.myOrganization.getMyorg() == 1 || TalreraService.instance.myOrganization
						.getMyorg() == 2)) {
				setOnLongClickListener(tweet_ll);
				setOnLongClickListener(tweet_body);
			}
		}
	    }
	// Applied after every branch, so the sizes set last in the chain decide the label's frame.
	vistor.setLayoutParams(params);

	tweet_right_avater.setVisibility(View.GONE);
	if (animOgle != null) {
	    animOgle.setVisibility(View.GONE);
	    animOgle.clearAnimation();
	}
	if (animOgleStart != null) {
	    animOgleStart.setVisibility(View.GONE);
	    animOgleStart.clearAnimation();
	}
	if (animOgleWave != null) {
	    animOgleWave.setVisibility(View.GONE);
	    animOgleWave.clearAnimation();
	}
	if (animOgleFlower != null) {
	    animOgleFlower.setVisibility(View.GONE);
	    animOgleFlower.clearAnimation();
	}
	if (skill_bow != null) {
	    skill_bow.setVisibility(View.GONE);
	    skill_bow.cannelAnim();
	}
	if (skill_gun != null) {
	    skill_gun.setVisibility(View.GONE);
	    skill_gun.cannelAnim();
	}
	// Type "0" gets the full user header with clickable avatar and name. Any other type gets a
	// plain avatar and name, with all header listeners removed.
	if (tweet.getType().equals("0")) {
	    String imageuri = tweet.getAvatar();
	    tweet_avater.setImageResource(0);
	    // Skill "2" replaces the avatar with a fixed image, so the network avatar is not loaded
	    // for it. Otherwise an empty avatar shows a placeholder.
	    if (tweet.getSkill() == null
			|| !"2".equals(tweet.getSkill().getSkid())) {
		if (!TextUtils.isEmpty(imageuri)) {
		    String fileId = App.getBareFileId(imageuri);
		    tweet_avater.loadImage(fileId, false, 100,
				"PlazaFragment");
		}else{
			tweet_avater.setImageResource(2131236163);
		}
	    }

	    // Skill ids 1, 8, 9 and 10 each start one of the four AnimOgle views. Ids 100 and 101
	    // start the bow or gun only if it is not already running, so rebinding does not restart
	    // it. Each of these ids except "2" loads the skill sender's avatar into the right-hand
	    // avatar.
	    if (tweet.getSkill() != null) {
		if ("1".equals(tweet.getSkill().getSkid())) {
		    tweet_right_avater.setVisibility(View.VISIBLE);
		    animOgle.setVisibility(View.VISIBLE);
		    animOgle.startAnimation();

		    tweet_right_avater.loadImage(
			    App.getBareFileId(tweet.getSkill().getFromavatar()), false,
			    100, "PlazaFragment");
		} else if ("2".equals(tweet.getSkill().getSkid())) {
		    tweet_avater.setImageResource(2131235341);
		} else if ("8".equals(tweet.getSkill().getSkid())) {
		    tweet_right_avater.setVisibility(View.VISIBLE);
		    animOgleStart.setVisibility(View.VISIBLE);
		    animOgleStart.startAnimation();

		    tweet_right_avater.loadImage(
			    App.getBareFileId(tweet.getSkill().getFromavatar()), false,
			    100, "PlazaFragment");
		} else if ("9".equals(tweet.getSkill().getSkid())) {
		    tweet_right_avater.setVisibility(View.VISIBLE);
		    animOgleWave.setVisibility(View.VISIBLE);
		    animOgleWave.startAnimation();

		    tweet_right_avater.loadImage(
			    App.getBareFileId(tweet.getSkill().getFromavatar()), false,
			    100, "PlazaFragment");
		} else if ("10".equals(tweet.getSkill().getSkid())) {
		    tweet_right_avater.setVisibility(View.VISIBLE);
		    animOgleFlower.setVisibility(View.VISIBLE);
		    animOgleFlower.startAnimation();

		    tweet_right_avater.loadImage(
			    App.getBareFileId(tweet.getSkill().getFromavatar()), false,
			    100, "PlazaFragment");
		} else if ("100".equals(tweet.getSkill().getSkid())) {
		    tweet_right_avater.setVisibility(View.VISIBLE);
		    if (skill_bow != null) {
			skill_bow.setVisibility(View.VISIBLE);
			if (!skill_bow.isStarted()) {
			    skill_bow.startAnim();
			}
		    }

		    tweet_right_avater.loadImage(
			    App.getBareFileId(tweet.getSkill().getFromavatar()), false,
			    100, "PlazaFragment");
		} else if ("101".equals(tweet.getSkill().getSkid())) {
		    tweet_right_avater.setVisibility(View.VISIBLE);
		    if (skill_gun != null) {
			skill_gun.setVisibility(View.VISIBLE);
			if (!skill_gun.isStarted()) {
			    skill_gun.startAnim();
			}
		    }

		    tweet_right_avater.loadImage(
			    App.getBareFileId(tweet.getSkill().getFromavatar()), false,
			    100, "PlazaFragment");
		}
	    }

	    // Tapping your own avatar sends what code 101 with your jid. For anyone else the user's
	    // plaza profile is fetched and shown in a card dialog.
	    tweet_avater.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    if (App.myVcard.getJid().equals(tweet.getUsername())) {
	    	        UmengUtils.markEvent(context, "PLAZA_VIEW_CLICK_ACATAR", null, null);
				Message msg = new Message();
				msg.what = 101;
				Intent intent = new Intent();
				intent.putExtra("jid", tweet.getUsername());
				msg.obj = intent;
				mHandler.dispatchMessage(msg);
		    }
		    else {
			RequiredParameter requiredParameter = RequiredParameter.build();
			String userJid = tweet.getUsername();
			// Removes every "@mk" from the jid, so "123@mk" becomes "123" before the lookup.
			userJid = userJid.contains("@mk") ? userJid.replace("@mk", "") : userJid;
			// Both subscribe and observe run on the main thread, so showUserCard touches views
			// safely. Errors are only logged.
			FastIQ.getData(PlazaUser.class, requiredParameter.addTag("username", userJid))
					.subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(response -> {
						showUserCard(context, (PlazaUser) response, tweet);
					}, throwable -> ((Throwable) throwable).printStackTrace());
			}
		}
	    });
	    DataUtils.setNickMaxWidth(tweet_name, 0);
	    tweet_name.setText(tweet.getNick());

	    if (StringUtil.isEmpty(tweet.getSex())){
	    	sexIcon.setVisibility(View.GONE);
	    }else {
	    	sexIcon.setVisibility(View.VISIBLE);
	    	sexIcon.setBackgroundResource(0);
	    	sexIcon.setBackgroundResource(ALSexFormatter.transSmallSexDrawableForPlaza(tweet.getSex()));
	    }

		magicLabel.setText("");
		magicBadge.setBackgroundResource(0);
		magicLabel.setBackgroundResource(0);
	    tweet_name.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		  Message msg = new Message();
		  msg.what = 11;
		  msg.obj = tweet;
		  mHandler.dispatchMessage(msg);
		}
	    });
		// A title gets white text, with a second background when starState is 4 or 5. Without a
		// title and with no group, the org name is shown and setOrgRankStyle may restyle it.
		// Otherwise the title is hidden.
		if (!StringUtil.isNull(tweet.getTitle())) {
			int starState = tweet.getStarState();
			if (starState != 4 && starState != 5) {
				tweet_title.setTextColor(Color.WHITE);
				tweet_title.setBackgroundResource(2131231975);
		    	}else {
				tweet_title.setTextColor(Color.WHITE);
				tweet_title.setBackgroundResource(2131231977);
			}
				tweet_title.setText(tweet.getTitle().trim());
				tweet_title.setVisibility(View.VISIBLE);
			} else if (StringUtil.isNull(tweet.getGroup())) {
				if (!StringUtil.isNull(tweet.getOrgname())) {
					tweet_title.setVisibility(View.VISIBLE);
					tweet_title.setText(tweet.getOrgname().trim());
					tweet_title.setTextColor(Color.parseColor("#697793"));
					tweet_title.setBackgroundResource(2131231972);
					setOrgRankStyle(tweet_title,tweet);
				}else {
					tweet_title.setVisibility(View.GONE);
				}
			} else {
				tweet_title.setVisibility(View.GONE);
			}

	    ava_ll.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    Message msg = new Message();
		    msg.what = 11;
		    msg.obj = tweet;
		    mHandler.dispatchMessage(msg);
		}
	    });

	    // "0" hides the VIP badge, and levels 1 to 3 get their own image; any other number uses
	    // the level-1 image. A value that is neither "0" nor an integer makes Integer.parseInt
	    // throw NumberFormatException.
	    if (!StringUtil.isNull(tweet.getVip())) {
		if (tweet.getVip().equals("0")) {
		    tweet_vip.setVisibility(View.GONE);
		} else {
		    tweet_vip.setVisibility(View.VISIBLE);
		    int viplevel = Integer.parseInt(tweet.getVip());
		    if (viplevel == 1) {
			tweet_vip.setBackgroundResource(2131232960);
		    } else if (viplevel == 2) {
			tweet_vip.setBackgroundResource(2131232962);
		    } else if (viplevel == 3) {
			tweet_vip.setBackgroundResource(2131232964);
		    } else {
			tweet_vip.setBackgroundResource(2131232960);
		    }
		}
	    } else {
		tweet_vip.setVisibility(View.GONE);
	    }
		// A non-numeric vauthed is read as 0 before the verification image is chosen.
		if (!StringUtil.isNull(tweet.getVauthed())) {
			DataUtils.setHeadVerification(NumericUtils.parseInt(tweet.getVauthed(), 0),
					tweet_vauthed
				);
		} else {
			tweet_vauthed.setVisibility(View.GONE);
		}

	    if (StringUtil.isEmpty(tweet.getSex())){
		sexIcon.setVisibility(View.GONE);
	    }else {
		sexIcon.setVisibility(View.VISIBLE);
		sexIcon.setBackgroundResource(0);
		sexIcon.setBackgroundResource(ALSexFormatter.transSmallSexDrawableForPlaza(tweet.getSex()));
	    }
	} else {
	    // Non-user posts: the hall-of-fame overlay is hidden and a default avatar is set before
	    // any load. Header listeners are cleared, so stale taps from a recycled row do nothing.
	    tweet_right_avater.setVisibility(View.GONE);
	    tweet_halloffame.setImageResource(0);
	    tweet_halloffame.setVisibility(View.INVISIBLE);
	    tweet_avater.setImageResource(2131232065);
	    if (!TextUtils.isEmpty(tweet.getAvatar())) {
		loadAvatar(tweet_avater, tweet.getAvatar());
	    } else{
	    	tweet_avater.setImageResource(2131232065);
	    }
	    magicLabel.setText("");
	    magicBadge.setBackgroundResource(0);
	    magicLabel.setBackgroundResource(0);
	    tweet_name.setText(tweet.getNick());
	    sexIcon.setVisibility(View.GONE);
	    tweet_vauthed.setVisibility(View.GONE);
	    tweet_vip.setVisibility(View.GONE);
	    tweet_title.setText("");
	    tweet_title.setVisibility(View.GONE);
	    ava_ll.setOnClickListener(null);
	    tweet_avater.setOnClickListener(null);
	    tweet_name.setOnClickListener(null);
	}
	// Both border views are reset first. A border URL containing ".gif" goes to the GIF view; any
	// other non-empty value goes to the static overlay.
	tweet_halloffame.setImageResource(0);
	tweet_gif_head_border.setVisibility(GONE);


	String imageUri = tweet.getBorder();
	if (!TextUtils.isEmpty(imageUri)) {
	    if (imageUri.contains(".gif")) {
			tweet_gif_head_border.setVisibility(VISIBLE);
			GifHeadBorderLoadUtil.loadGifHeadBorder(imageUri, tweet_gif_head_border);
	    } else {
	    	DataUtils.setZhaoziImg(tweet_halloffame,
			    tweet.getBorder());
	    }
	}

	// In night mode color is used with or without a leading '#'. In day mode color2 always gets
	// '#' added, and a parse failure falls back to a colour resource.
	if (nightMode) {
	    if (!StringUtil.isNull(tweet.getColor())) {
	    	if (tweet.getColor().substring(0, 1).equals("#")) {
	    		tweet_name.setTextColor(Color.parseColor(tweet.getColor()));
			} else {
				tweet_name.setTextColor(Color.parseColor("#"
						+ tweet.getColor()));
			}
	    } else {
		tweet_name
			    .setTextColor(context.getResources().getColor(2131100243));
	    }
	} else {
	    if (!StringUtil.isNull(tweet.getColor2())) {
			try {
				tweet_name.setTextColor(Color.parseColor("#"+tweet.getColor2()));
			} catch (Exception e) {
				e.printStackTrace();
			    tweet_name.setTextColor(context.getResources().getColor(
						2131100388));
			}
		} else {
		    tweet_name.setTextColor(context.getResources().getColor(
					2131100388));
	    }

	}


	// Clears the replay, voice and audio controls and their listeners before the subtype,
	// animation and wedding checks decide what to show.
	tweet_top.setVisibility(View.GONE);

	voiceIcon.setVisibility(View.GONE);
	tweet_magic.setVisibility(View.GONE);
	tweet_magic.setOnClickListener(null);
	tweet_magic.setClickable(false);
	play_back_layout.setVisibility(View.GONE);
	click_ll.setOnClickListener(null);
	audio_layout.setVisibility(View.GONE);
	audio_layout.setOnClickListener(null);
	// Subtype "2" shows a replay button that sends what code 21; subtype "1" only shows a voice
	// icon.
	if(!StringUtil.isNull(tweet.getSubtype())){
		if(tweet.getSubtype().equals("2")){
	    play_back_layout.setVisibility(View.VISIBLE);
	    tweet_magic.setVisibility(View.VISIBLE);
	    tweet_magic.setText("回放");
	    click_ll.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

		    Message msg = new Message();
		    msg.what = 21;
		    msg.obj = tweet;
		    mHandler.dispatchMessage(msg);

		}
	    });
		}else if(tweet.getSubtype().equals("1")){
			voiceIcon.setVisibility(View.VISIBLE);
			voiceIcon.setBackgroundResource(2131234651);
		}
	}

	// An animated post without a magic item also shows replay, but sends what code 26 and replaces
	// any click listener set for subtype "2".
	if(tweet.getAnimate() != 0 && tweet.getMagicItem() == null){
	    play_back_layout.setVisibility(View.VISIBLE);
	    tweet_magic.setVisibility(View.VISIBLE);
	    tweet_magic.setText("回放");
	    click_ll.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

		    Message msg = new Message();
		    msg.what = 26;
		    msg.obj = tweet;
		    mHandler.dispatchMessage(msg);

		}
	    });
	}
	// A wedding post relabels the button and routes both the button and click_ll to the wedding
	// venue, overriding both replay listeners above.
	if(!TextUtils.isEmpty(mTweet.getMarryId())){
	    play_back_layout.setVisibility(View.VISIBLE);
	    tweet_magic.setVisibility(View.VISIBLE);
	    tweet_magic.setText("进入婚礼");
	    tweet_magic.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    WeddingVenueActivity.start(context, mTweet.getMarryId());
		}
	    });
	    click_ll.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    WeddingVenueActivity.start(context,mTweet.getMarryId());
		    }
	    });
	}


	// The time is in seconds and scaled to milliseconds: "120" gives 120000. A non-numeric value
	// makes Long.parseLong throw.
	if (!StringUtil.isNull(tweet.getTime())) {
		tweet_time.setVisibility(VISIBLE);
		long millis = Long.parseLong(tweet.getTime()) * 1000;
		tweet_time.setText(DateUtils.getPlazaShowtime(millis));
	} else {
	    tweet_time.setVisibility(View.GONE);
	}
	// The body is HTML. Its text colour comes from a colour attribute found by plain string search
	// in the markup, and the markup is then rendered by setHtmlText.
	if (!StringUtil.isNull(tweet.getBody())) {
	    tweet_body.setVisibility(View.VISIBLE);
	    String body = tweet.getBody();
	    StringBuilder sb = null;

	    TweetTruewords truewords = tweet.getTweetTruewords();
		if (truewords != null && !StringUtil.isNull(truewords.getDefenser())
				&& (truewords.getDefenser().equals(App.myVcard.getJid()) || truewords
				.getDefenser().equals(App.myVcard.getIdFromJid()))) {
		    sb = new StringBuilder();
		    sb.append("<a href='");
		    sb.append("app://");
		    sb.append("truewords");
		    sb.append("\u3041");
		    sb.append(truewords.getLongParam());
		    sb.append("\u3041");
		    sb.append(tweet.getId());
		    sb.append("'>");
		    sb.append(context.getString(2131627467));
		    sb.append("</a>");
		} 
		if (sb != null) {
		    body += sb.toString();
		}
	    // Night mode reads the value between "color='" and "' color2='", then tries color="..." up
	    // to "\">", and else uses NIGHT_COLOR. Example: "<font color='ff0000' color2='00ff00'>"
	    // puts the key at index 6, so the value is read from index 13 up to index 19, giving
	    // "ff0000".
	    if (nightMode) {
		int colorKeyIndex = body.indexOf("color='");
		int colorEndKeyIndex = body.indexOf("' color2='");
		String color = "";
		if (colorKeyIndex + 7 < colorEndKeyIndex) {
		    color = body.substring(colorKeyIndex + 7, colorEndKeyIndex);
		} else {
		    colorKeyIndex = body.indexOf("color=\"");
		    colorEndKeyIndex = body.indexOf("\">");
		    if (colorKeyIndex + 7 < colorEndKeyIndex) {
			color = body.substring(colorKeyIndex + 7, colorEndKeyIndex);
		    } else {
			color = NIGHT_COLOR;
		    }
		}
		if (!StringUtil.isNull(color)) {
		    // Only values that contain the base hex gain a '#'. Other bare hex such as "ff0000"
		    // fails parseColor and goes to getColorResId, where unknown names in night mode end up
		    // white.
		    if (color.contains(NIGHT_BASE_COLOR)
				&& !color.startsWith("#")) {
			color = "#" + color;
		    }
		    if (color.equals("white")) {
			color = NIGHT_COLOR;
		    }
			// parseColor accepts "#rrggbb" and a few colour names. Anything else throws
			// IllegalArgumentException and is mapped through the named-colour table.
			try {
				tweet_body.setTextColor(Color.parseColor(color));
			} catch (Exception e) {
				tweet_body.setTextColor(context.getResources().getColor(
						getColorResId(color)));
			}
		} else {
		    tweet_body.setTextColor(Color.parseColor(NIGHT_COLOR));
		}

	    } else {
		// Day mode prefers color2: the value runs from "color2='" up to the first "'>", with an
		// 8-character key, then the double-quoted form is tried. If neither yields a value,
		// BASE_COLOR is used and becomes "#303030" below.
		if ((body.contains("color2='") || body.contains("color2=\""))) {
		    int colorKeyIndex = body.indexOf("color2='");
		    int colorEndKeyIndex = body.indexOf("'>");
		    String color = "";
		    if (colorKeyIndex + 8 < colorEndKeyIndex) {
			color = body.substring(colorKeyIndex + 8, colorEndKeyIndex);
		    } else {
			colorKeyIndex = body.indexOf("color2=\"");
			colorEndKeyIndex = body.indexOf("\">");
			if (colorKeyIndex + 8 < colorEndKeyIndex) {
			    color = body.substring(colorKeyIndex + 8,
							colorEndKeyIndex);
			} else {
			    color = BASE_COLOR;
			}
		    }
		    if (!StringUtil.isNull(color)) {
			if (color.contains(BASE_COLOR)
					&& !color.startsWith("#")) {
				color = "#" + color;
			}
			if (color.equals("white")) {
			    color = COLOR;
			}
			try {
				tweet_body.setTextColor(Color.parseColor(color));
			} catch (Exception e) {
			    tweet_body.setTextColor(context.getResources().getColor(
						getColorResId(color)));
			}
		    } else {
			tweet_body.setTextColor(Color.parseColor(COLOR));
		    }
		} else {
		    // Without color2, color=' is read up to the first "'>". This branch also checks that
		    // the key was found (index >= 0), and falls back to COLOR.
		    int colorKeyIndex = body.indexOf("color='");
		    int colorEndKeyIndex = body.indexOf("'>");
		    String color = "";
		    if (colorKeyIndex >= 0 && colorKeyIndex + 7 < colorEndKeyIndex) {
			color = body.substring(colorKeyIndex + 7, colorEndKeyIndex);
		    } else {
			colorKeyIndex = body.indexOf("color=\"");
			colorEndKeyIndex = body.indexOf("\">");
			if (colorKeyIndex + 7 < colorEndKeyIndex) {
			    color = body.substring(colorKeyIndex + 7,
							colorEndKeyIndex);
			} else {
			    color = COLOR;
			}
		    }
		    if (!StringUtil.isNull(color)) {
			if (color.contains(BASE_COLOR)
					&& !color.startsWith("#")) {
			    color = "#" + color;
			}
			if (color.equals("white")) {
			    color = COLOR;
			}
			try {
				tweet_body.setTextColor(Color.parseColor(color));
			} catch (Exception e) {
			    tweet_body.setTextColor(context.getResources().getColor(
						getColorResId(color)));
			}
		    } else {
			tweet_body.setTextColor(Color.parseColor(COLOR));
		    }
		}
	    }

	    // Cleared first so the HTML of the previously bound post is not shown while the new text
	    // is parsed.
	    tweet_body.setText("");
	    setHtmlText(tweet_body, body);
	} else {
	    tweet_body.setVisibility(View.GONE);
	}
	// A game post replaces the text body with a prop image. A lookup result of -1 means no image
	// is set here.
	TweetGame tg = tweet.getTweetGame();
	maoXianBody.setVisibility(View.GONE);
	if (tg != null) {
	    tweet_body.setVisibility(View.GONE);
	    tweet_body_game.setVisibility(View.VISIBLE);
	    int drawableId = ChatMsgUtil.getGamePropRidByIdAndVal("" + tg.getType(), "" + tg.getArg1());
	    if (drawableId != -1) {
		tweet_body_game.setImageResource(drawableId);
	    }

	} else {
	    tweet_body_game.setVisibility(View.GONE);
	}
	// Type-4 maoXian posts show a fixed image and move the body to maoXianBody. It is coloured by
	// the same rules as the main body but without the true-words link.
	TweetGame maoXianGame = tweet.maoXianGame;
	if (maoXianGame != null && maoXianGame.getType() == 4) {
	    tweet_body.setVisibility(View.GONE);
	    tweet_body_game.setVisibility(View.VISIBLE);
	    tweet_body_game.setImageResource(2131231683);
	    if (!StringUtil.isNull(tweet.getBody())) {
		maoXianBody.setVisibility(View.VISIBLE);
		String body = tweet.getBody();
		if (nightMode) {
		    int colorKeyIndex = body.indexOf("color='");
		    int colorEndKeyIndex = body.indexOf("' color2='");
		    String color = "";
		    if (colorKeyIndex + 7 < colorEndKeyIndex) {
			color = body.substring(colorKeyIndex + 7, colorEndKeyIndex);
		    } else {
			colorKeyIndex = body.indexOf("color=\"");
			colorEndKeyIndex = body.indexOf("\">");
			if (colorKeyIndex + 7 < colorEndKeyIndex) {
			    color = body.substring(colorKeyIndex + 7,
							colorEndKeyIndex);
			} else {
			    color = NIGHT_COLOR;
			}
		    }
		    if (!StringUtil.isNull(color)) {
			if (color.contains(NIGHT_BASE_COLOR)
					&& !color.startsWith("#")) {
			    color = "#" + color;
			}
			if (color.equals("white")) {
			    color = NIGHT_COLOR;
			}
				try {
					maoXianBody.setTextColor(Color.parseColor(color));
				} catch (Exception e) {
					maoXianBody.setTextColor(context.getResources().getColor(
							getColorResId(color)));
				}
			} else {
			maoXianBody.setTextColor(Color.parseColor(NIGHT_COLOR));
		    }

		} else {
		    if ((body.contains("color2='") || body.contains("color2=\""))) {
			int colorKeyIndex = body.indexOf("color2='");
			int colorEndKeyIndex = body.indexOf("'>");
			String color = "";
			if (colorKeyIndex + 8 < colorEndKeyIndex) {
			    color = body.substring(colorKeyIndex + 8,
							colorEndKeyIndex);
			} else {
			    colorKeyIndex = body.indexOf("color2=\"");
			    colorEndKeyIndex = body.indexOf("\">");
			    if (colorKeyIndex + 8 < colorEndKeyIndex) {
				color = body.substring(colorKeyIndex + 8,
							    colorEndKeyIndex);
			    } else {
				color = BASE_COLOR;
			    }
			}
			if (!StringUtil.isNull(color)) {
			    if (color.contains(BASE_COLOR)
						&& !color.startsWith("#")) {
				color = "#" + color;
			    }
			    if (color.equals("white")) {
				color = COLOR;
			    }
				try {
					maoXianBody.setTextColor(Color.parseColor(color));
				} catch (Exception e) {
					maoXianBody.setTextColor(context.getResources().getColor(
							getColorResId(color)));
				}
			} else {
			    maoXianBody.setTextColor(Color.parseColor(COLOR));
			}
		    } else {
			int colorKeyIndex = body.indexOf("color='");
			int colorEndKeyIndex = body.indexOf("'>");
			String color = "";
			if (colorKeyIndex >= 0 && colorKeyIndex + 7 < colorEndKeyIndex) {
			    color = body.substring(colorKeyIndex + 7, colorEndKeyIndex);
			} else {
			    colorKeyIndex = body.indexOf("color=\"");
			    colorEndKeyIndex = body.indexOf("\">");
			    if (colorKeyIndex + 7 < colorEndKeyIndex) {
				color = body.substring(colorKeyIndex + 7,
							    colorEndKeyIndex);
			    } else {
				color = COLOR;
			    }
			}
			if (!StringUtil.isNull(color)) {
			    if (color.contains(BASE_COLOR)
						&& !color.startsWith("#")) {
				color = "#" + color;
			    }
			    if (color.equals("white")) {
				color = COLOR;
			    }
				try {
					maoXianBody.setTextColor(Color.parseColor(color));
				} catch (Exception e) {
					maoXianBody.setTextColor(context.getResources().getColor(
							getColorResId(color)));
				}
			} else {
			    maoXianBody.setTextColor(Color.parseColor(COLOR));
			}
		    }
		}
		maoXianBody.setText("");
		setHtmlText(maoXianBody, body);
	    } else {
		maoXianBody.setVisibility(View.GONE);
	    }

	}
    	// Both are hidden first; the hot icon returns only when getHot() == 1, and the flower
    	// count only for audio posts.
    	flowersCount.setVisibility(View.GONE);
	hotIcon.setVisibility(View.GONE);
	if (tweet.getHot() == 1) {
	    hotIcon.setVisibility(View.VISIBLE);
	}

	    // A post counts as audio only when both the URL and the length are non-empty; the voice
	    // bubble then replaces the text body. The audio tweet is stored as the bubble's tag for
	    // its click listener.
	    if (!TextUtils.isEmpty(tweet.getAudioUrl())
		    && !TextUtils.isEmpty(tweet.getAudioLen())) {
		voiceIcon.setBackgroundResource(2131234645);
		voiceIcon.setVisibility(VISIBLE);
		tweet_body.setVisibility(View.GONE);
	    audio_len.setText(ALTimeUtils.formatPlazaAudioTime(NumericUtils.parseLong(tweet.getAudioLen(), 0)));

	    audio_layout.setVisibility(View.VISIBLE);
		App.setAudioBubble(audio_layout,tweet.bubble);
	    audio_layout.setTag(tweet);
		if (!isCall) {
		    this.position = position;
		}

		// Resets the spinner to its idle drawable and re-reads loadingAnimation, so a recycled row
		// never keeps a running spinner.
		loadingAnimation.stop();
		voice_intro_buttom.setVisibility(View.VISIBLE);
		loading.setBackgroundResource(2130771997);
		loading.setVisibility(View.GONE);
		loadingAnimation = (AnimationDrawable) loading.getBackground();
		sender_flower_layout.setTag(tweet);
		sender_flower_layout.setVisibility(View.VISIBLE);
	    flowersCount.setVisibility(View.VISIBLE);
		flowersCount.setText("");
		// A missing flower count is shown as "0".
		if (tweet.getFlowers() == null) {
		    flowersCount.setText("0");
		} else {
		    flowersCount.setText(tweet.getFlowers());
		}
	    setVoiceButtonBackground(2131233473);
		// The match is by audio URL, unlike the id checks in doDownload and doStop. The matching
		// row becomes PlazaFragment.curTweetItem, so later progress calls reach the view now
		// showing this post. Its controls are rebuilt from the fragment's playing, downloading or
		// paused state.
		if (PlazaFragment.curTweetItem != null
			    && PlazaFragment.curTweet != null
			    && PlazaFragment.curTweet.getAudioUrl().equals(
					mTweet.getAudioUrl())) {

		PlazaFragment.curTweetItem = this;
		if (PlazaFragment.isPlaying()) {
			if(isLoadingShown){
				loading.setVisibility(VISIBLE);
			}
			audio_len.setText(PlazaFragment.audioTime);
			doStartPlay();
		} else if (PlazaFragment.isDownloading()) {
			doDownload();
		} else if (PlazaFragment.isPause()) {
			audio_len.setText(PlazaFragment.audioTime);
			doPause();
		} else {
			doStop();
		}
	    }
		// Reloads mTweet from the tag before requesting playback, so the request names this row's
		// tweet.
		audio_layout.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View v) {
			mTweet = (Tweet) v.getTag();
			long time = mTweet.getId();

			playAudioUrl(tweet.getAudioUrl());
	    }
		});

	    // Flowers on your own post go straight to sendFlowerRequest. Anyone else's post opens the
	    // flower picker popup through sendFlower.
	    if (tweet.getUsername().equals(
			    App.myVcard.getJid())) {
		sender_flower_layout.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View v) {
				Tweet tweet = (Tweet) v.getTag();
				if (tweet == null) {
				    return;
				}

				sendFlowerRequest(tweet);
		    }

		});
	    } else {
		sender_flower_layout.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View v) {
			sendFlower(v);
		    }

		});
	    }

	    sender_heart_layout.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    praiseVoice();
		}
	    });
		sender_heart_layout.setVisibility(View.VISIBLE);
		heartIcon.setVisibility(View.VISIBLE);
		playCount.setVisibility(View.VISIBLE);
	    zanCount.setText(tweet.getHeartCount());
    	// Shows the tweet's stored play count; showPlayCount later increments it.
    	String template = App.ctx.getString(2131627462);
    	String playContent = String.format(template, tweet.getPlayCount());
    	playCount.setText(playContent);
		// Outside SHOW_TYPE 0, heart and flower buttons stay only for posts whose isKge is "true".
		if (PlazaFragment.SHOW_TYPE != 0) {
			if (TextUtils.equals("true", tweet.getIsKge())) {
			    sender_heart_layout.setVisibility(View.VISIBLE);
			    sender_flower_layout.setVisibility(View.VISIBLE);
			} else {
			    sender_heart_layout.setVisibility(View.GONE);
			    sender_flower_layout.setVisibility(View.GONE);
		    }

		}
	    } else {// 不是语音
	    // Text posts hide the audio controls and counters. This long-press assignment replaces any
	    // listener set earlier on tweet_body.
	    audio_layout.setVisibility(View.GONE);
    	sender_flower_layout.setVisibility(View.GONE);
    	playCount.setVisibility(View.GONE);
    	sender_heart_layout.setVisibility(View.GONE);
	    // idCard 4 or 5 gets the manager long press only if the viewer belongs to the org being
	    // shown and getMyorg() returns 1 or 2. Every other case, including a missing organization,
	    // gets the copy long press.
	    if (tweet.getIdCard() == 4 || tweet.getIdCard() == 5) {
	    if (App.myVcard.getOrganization() != null
		    && App.myVcard.getOrganization().getId()
		    .equals(PlazaFragment.allOrgId)) {
		if (TalreraService.instance.myOrganization != null) {
		    if (TalreraService.instance.myOrganization.getMyorg() == 1
					|| TalreraService.instance.myOrganization.getMyorg() == 2) {
			setOnLongClickListener(tweet_body);
		    } else {
			setCopyLongClickListener(tweet_body);
		    }
		}else
		{
		    setCopyLongClickListener(tweet_body);
		}
	    } else {
		setCopyLongClickListener(tweet_body);
	    }
	} else {
	    setCopyLongClickListener(tweet_body);
	}
	}

	// A non-empty saddle shows its logo through CarLogoUtil; otherwise the logo is hidden.
	if(tweet != null && !TextUtils.isEmpty(tweet.getSaddle())){
	saddleLogo.setVisibility(VISIBLE);
	    CarLogoUtil.setCarLogo(saddleLogo, tweet.getSaddle());
	}else{
	saddleLogo.setVisibility(View.GONE);
	}

	// 红包样式
		if (tweet.getOrgRedPacketBean() != null && !TextUtils.isEmpty(tweet.getOrgRedPacketBean().getPacketid())) {
			// A red packet with a packet id replaces the normal body with a card whose text is the
			// post body. effect "false" shows the expired label and background. Tapping the text
			// or the card goes to openRedPacket.
			normalBodyLayout.setVisibility(View.GONE);
			redPacketLayout.setVisibility(View.VISIBLE);
			tweet_body.setVisibility(View.GONE);
			setHtmlText(redPacketBody, tweet.getBody());
			if (TextUtils.equals("false", tweet.getOrgRedPacketBean().getEffect())) {
				redPacketStatus.setText("已过期");
				redPacketBackground.setBackgroundResource(2131235184);
			} else {
				redPacketStatus.setText("领取红包");
				redPacketBackground.setBackgroundResource(2131235181);
			}
			redPacketBody.setOnClickListener(view -> {
				openRedPacket(tweet);
			});
			redPacketLayout.setOnClickListener(view -> {
				openRedPacket(tweet);
			});
		} else {
			normalBodyLayout.setVisibility(View.VISIBLE);
			redPacketLayout.setVisibility(View.GONE);
		}
    }

    /**
     * Increments the displayed like count, for example "7" gives 8; unparseable text gives 1. The
     * tweet's stored heart count is not changed.
     */
    public void showZanCount() {
	int zanCount = NumericUtils
		    .parseInt(this.zanCount.getText().toString(), 0) + 1;
	this.zanCount.setText("" + zanCount);
    }


    /**
     * Loads by bare file id; an empty id leaves whatever image the caller already set.
     */
    private void loadAvatar(final NetworkedCacheableImageView view,final String fileId) {
			if (!StringUtil.isNull(fileId)) {
				view.loadImage(App.getBareFileId(fileId), false, 100, "PlazaFragment");
			}
    }

    /**
     * 点击小心形
     */
    private void praiseVoice() {
	// Broadcasts the like request with message id, org id and author, then sends the same 308 or
	// 309 notice as a flower tap.
	Intent intent = new Intent(Events.ACTION_REQUEST_PRAISE_PLAZA_VOICE);
	intent.putExtra("msgid", "" + mTweet.getId());
	intent.putExtra("orgid", PlazaFragment.allOrgId);
    intent.putExtra("receiver", mTweet.getUsername());
	App.ctx.sendBroadcast(intent);
	Message msg = new Message();
	if (isHotItem) {
	    msg.what = 308;
	    msg.obj = this;
	} else {
	    msg.what = 309;
	}
	mHandler.dispatchMessage(msg);
    }

    /**
     * 赠送鲜花
     */
    private void sendFlower(View v) {
	// The tag holds the tweet set in showSweet, and an untagged view is ignored. The 308 or 309
	// notice is sent before the empty-list check, so the handler hears of the tap even when no
	// popup opens.
	final Tweet tweet = (Tweet) v.getTag();
	if (tweet == null) {
	    return;
	}

	Message msg = new Message();
	if (isHotItem) {
	    msg.what = 308;
	    msg.obj = this;
	} else {
	    msg.what = 309;
	}
	mHandler.dispatchMessage(msg);
	ArrayList<FlowerInfo> sendFlowersBeans = TalreraService.instance.flowersInfo;

	final PlazaSendFlowerAdapter adapter = new PlazaSendFlowerAdapter(
			context, sendFlowersBeans, tweet, mHandler);
	if (sendFlowersBeans.size() == 0)
	    return;
	FlowerInfo bean1 = sendFlowersBeans.get(0);
	String content = String.format(context.getString(2131627502), bean1.getFreeCount());
        // The popup is anchored at the tapped view. What code 22 passes it to the handler, which
        // can then dismiss it.
        sendFlowerPopup = ShowGiftPopWindowsUtil.getInstance().showPlazaSendFlowerView(context, v,
        context.getString(2131627498), adapter, "");

 	Message msg2 = new Message();
	msg2.what = 22;
	msg2.obj = sendFlowerPopup;
	mHandler.dispatchMessage(msg2);
    }

    /**
     * Synchronized on the row; the URL argument is not forwarded, only the play request is.
     */
    private synchronized void playAudioUrl(String url) {
	dispatchPlayState(true);
    }

	/**
	 * An expired packet shows a toast and sends nothing. The org id comes from SHOW_TYPE: 1 means
	 * the viewer's own org, 2 the org being viewed, and any other value leaves it empty. context
	 * must be a BaseActivity to show the progress indicator.
	 */
	private void openRedPacket(Tweet tweet) {
		if (tweet == null) {
			return;
		}
		if (TextUtils.equals("false", tweet.getOrgRedPacketBean().getEffect())) {
			MyToastUtil.getInstance().showToastOnCenter("红包已过期");
			return;
		}
		String orgId = "";
		if (PlazaFragment.SHOW_TYPE == 1) {
			orgId = TalreraService.instance.myOrganization.getId();
		} else if (PlazaFragment.SHOW_TYPE == 2){
			orgId = PlazaFragment.viewOrgId;
		}
		((BaseActivity)context).showLoadingProgress();
		IQSender.requestRedPacketDetail(orgId, tweet.getOrgRedPacketBean().getPacketid());
	}


    /**
     * Builds the bottom card for another user from the fetched PlazaUser. Each action dismisses
     * the card first and then sends a handler message or opens a dialog.
     */
    private void showUserCard(final Context context, PlazaUser user, final Tweet tweet) {

	View view = App.layoutinflater.inflate(2131428143, null);
	final Dialog dialog = DialogUtil.getRiseDialog(context, view);
	NetworkedCacheableImageView avatar = (NetworkedCacheableImageView) view
		    .findViewById(2131296478);
	Button btnJinYan = (Button) view.findViewById(2131296653);// 禁言
	NetworkedCacheableImageView boder = (NetworkedCacheableImageView) view
		    .findViewById(2131298699);
	ImageView boder_viflag = (ImageView) view.findViewById(2131299117);
	ImageView ivSmallLevel = (ImageView) view
		    .findViewById(2131299041);
	ImageView viflag = (ImageView) view.findViewById(2131299121);
	TextView age = (TextView) view.findViewById(2131302436);
	TextView level = (TextView) view.findViewById(2131302670);
	LinearLayout agell2 = (LinearLayout) view.findViewById(2131299636);
	FrameLayout bodyll = (FrameLayout) view.findViewById(2131297524);

	TextView nickNameView = (TextView) view.findViewById(2131302769);
	LinearLayout sl_info = (LinearLayout) view.findViewById(2131299649);
	LinearLayout sl_saijiao = (LinearLayout) view.findViewById(2131299676);
	LinearLayout sl_fabrice = (LinearLayout) view.findViewById(2131299635);
	LinearLayout sl_wear = (LinearLayout) view.findViewById(2131299511);

	nickNameView.setText("" + user.user.nick);
	avatar.loadImageByFileId(user.user.avatar, App.cycleImageDisplayOptions,
			ImageView.ScaleType.CENTER_INSIDE);
	boder.loadImageByFileId(user.user.boder,
			App.roundImageAndNotEmptyUriDisplayOptions,
			ImageView.ScaleType.FIT_CENTER);
    	if (!StringUtil.isNull(user.user.vauthed)) {
	   	DataUtils.setHeadVerification(NumericUtils.parseInt(user.user.vauthed, 0),
					boder_viflag
					);
	} else {
	    		boder_viflag.setVisibility(View.GONE);
	}

	level.setText("Lv" + user.user.level);
	ALSexFormatter.setHomeSex(ivSmallLevel, user.user.sex);
	ALSexFormatter.setHomeSexBackground(agell2, user.user.sex);

	String birthday = user.user.birthday;
	// Age is the current year minus the text before the first '-', so month and day are ignored. A
	// birthday without '-' leaves the age label unchanged.
	if (!StringUtil.isEmpty(birthday) && birthday.indexOf("-") != -1) {
	    String birthdayYear = birthday.substring(0, birthday.indexOf("-"));
	    Calendar c = Calendar.getInstance();
	    int year = c.get(Calendar.YEAR);
	    age.setText("" + (year - Integer.parseInt(birthdayYear)));
	}
	// A non-empty viplevel is parsed with Integer.parseInt, so non-numeric text throws
	// NumberFormatException.
	if (!TextUtils.isEmpty(user.user.viplevel)) {
	    viflag.setVisibility(View.VISIBLE);
		DataUtils.setVip(Integer.parseInt(user.user.viplevel), viflag, false);
	}else {
	    viflag.setVisibility(View.GONE);
	}
	// Mute controls appear only in SHOW_TYPE 0. A muted user gets the unmute flow through ban().
	// Otherwise a confirmation shows the cost, in gold coins for type "gold" and silver for any
	// other type, before the mute request is sent.
	if(PlazaFragment.SHOW_TYPE== 0){
		btnJinYan.setVisibility(View.VISIBLE);
	    if(user.user.plaza_jinyan){
	    	btnJinYan.setText("解禁");
	    	btnJinYan.setBackgroundResource(2131231495);
	    	btnJinYan.setTextColor(Color.parseColor("#08abf2"));
	    	btnJinYan.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					ban(context, user.user.nick, user.user.jinyan_money, user.user.jinyan_money_type, tweet.getUsername(), dialog);
				}
		    });
	    }else{
	    	btnJinYan.setText("禁言");
	    	btnJinYan.setBackgroundResource(2131231496);
	    	btnJinYan.setTextColor(Color.parseColor("#8f2bff"));
		    btnJinYan.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					View layoutView = View.inflate(MainActivity.mainActivity, 2131427488, null);
					TextView prompt = (TextView)layoutView.findViewById(2131302645);
					String cost = user.user.jinyan_money;
					String type = user.user.jinyan_money_type;
					String money = "gold".equals(type) ? "金币" : "银币";
					prompt.setText("禁言对方需使用禁言卡或支付"+cost+money);
					final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(MainActivity.mainActivity, false, false, "", "", layoutView);
					alertDialogUtil.setLeftButtonName("禁言");
					alertDialogUtil.setLeftKeyListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							// The mute request goes out only when App.isSendDataEnable() allows
							// it, but both dialogs close either way.
							if (App.isSendDataEnable()) {
							    TalreraService.adapter
									.xmppRequestZhiZunBanned(tweet.getUsername());
							}
							
							alertDialogUtil.dismissDialog();
							dialog.dismiss();
						}
					});
					alertDialogUtil.setRightButtonName("取消");
					alertDialogUtil.setRightKeyListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							alertDialogUtil.dismissDialog();
						}
					});
					alertDialogUtil.showDialog();
				}
		    });
	    }
	}else
	    btnJinYan.setVisibility(View.GONE);
	// Opening the profile sends what code 101 with the jid, the same as tapping your own avatar.
	bodyll.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
                    UmengUtils.markEvent(context, "PLAZA_VIEW_CLICK_ACATAR", null, null);

		Message msg = new Message();
		msg.what = 101;
		Intent intent = new Intent();
		intent.putExtra("jid", tweet.getUsername());
		msg.obj = intent;
		mHandler.dispatchMessage(msg);

	    }
	});
	sl_info.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
		Message msg = new Message();
		msg.what = 11;
		msg.obj = tweet;
		mHandler.dispatchMessage(msg);
	    }
	});
	sl_saijiao.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
			List<Skill> skills = App.dbUtil.loadAllSkill();
			PlazaUserSkillDialog mSkillDialog = new PlazaUserSkillDialog(context);
			mSkillDialog.setDatas(tweet, skills);
			mSkillDialog.show();
	    }
	});
	sl_fabrice.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
			PlazaSendPropDialog mPlazaSendPropDialog = new PlazaSendPropDialog(context, tweet);
			mPlazaSendPropDialog.show();
			// Records which post the prop dialog was opened for, in PlazaFragment static state.
			PlazaFragment.temClickTweet = tweet;

	    }
	});
	sl_wear.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
		Message msg = new Message();
		msg.what = 464;
		Intent intent = new Intent();
		intent.putExtra("jid", tweet.getUsername());
		msg.obj = intent;
		mHandler.dispatchMessage(msg);
	    }
	});
	LinearLayout cancle = (LinearLayout) view.findViewById(2131299668);
	cancle.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
	    }
	});
	dialog.show();
    }
    public void onEventMainThread(EventType.Forbid forbid){

    }
    public static void ban(final Context context,String nick,String cost,String type,final String jid, final Dialog dialog) {

	View layoutView = View.inflate(MainActivity.mainActivity, 2131428405,null);
	BabushkaText babushkaText = (BabushkaText) layoutView.findViewById(2131296590);
	String money = "gold".equals(type) ? "金币" : "银币";
	babushkaText.reset();
	babushkaText.add("是否支付" + cost + money + "帮助", COLOR)
		.add(nick == null ? "神秘人" : nick, "#FF9F00")
		.add("解禁？", COLOR).display();

	final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(MainActivity.mainActivity, false, false, "", "", layoutView);
	alertDialogUtil.setLeftButtonName("支付并解禁");
	alertDialogUtil.setLeftKeyListener(new OnClickListener() {

	    @Override
	    public void onClick(View view) {

			RequiredParameter requiredParameter = RequiredParameter.build();
			String userJid = jid;
			userJid = userJid.contains("@mk") ? userJid.replace("@mk", "") : userJid;
			FastIQ.setData(UnForbid.class, requiredParameter.addTag("username", userJid))
					.subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(response -> {
						BaseResponse baseResponse = (UnForbid) response;
						if (baseResponse.error.code == 0) {
							// 解禁成功
							Toast.makeText(context, "解禁成功", Toast.LENGTH_SHORT).show();
						} else if (baseResponse.error.code == 103) {
							// 此用户已解禁
							Toast.makeText(context, "此用户已解禁", Toast.LENGTH_SHORT).show();
						} else if (baseResponse.error.code == 102) {
							// 余额不足，请充值
							Toast.makeText(context, "余额不足，请充值", Toast.LENGTH_SHORT).show();
						} else if (baseResponse.error.code == 101) {
							// 官方禁言的用户，其他用户不能帮其解禁
							Toast.makeText(context, "官方禁言的用户，其他用户不能帮其解禁", Toast.LENGTH_SHORT).show();
						} else {
							if (!TextUtils.isEmpty(baseResponse.error.desc)) {
								Toast.makeText(context, baseResponse.error.desc, Toast.LENGTH_SHORT).show();
							} else {
								// 解禁失败
								Toast.makeText(context, "解禁失败", Toast.LENGTH_SHORT).show();
							}
						}
					}, throwable -> Toast.makeText(context, "解禁失败", Toast.LENGTH_SHORT).show());

			alertDialogUtil.dismissDialog();
			if(dialog != null){
				dialog.dismiss();
			}
		}
	});
	alertDialogUtil.setRightButtonName("取消");
	alertDialogUtil.setRightKeyListener(new OnClickListener() {

	    @Override
	    public void onClick(View view) {
		alertDialogUtil.dismissDialog();
	    }
	});
	alertDialogUtil.showDialog();
    }
/**
 * Ranks "1", "2" and "3" replace the org-name background with white text; any other rank keeps the
 * style the caller set.
 */
private void setOrgRankStyle(TextView tv,Tweet tweet) {
	if (tweet != null && tweet.getOrgrank() != null) {
	    if (tweet.getOrgrank().equals("1")) {
			tv.setBackgroundResource(2131231976);
			tv.setTextColor(Color.WHITE);
		} else if (tweet.getOrgrank().equals("2")) {
			tv.setBackgroundResource(2131231974);
			tv.setTextColor(Color.WHITE);
		} else if (tweet.getOrgrank().equals("3")) {
			tv.setBackgroundResource(2131231973);
			tv.setTextColor(Color.WHITE);
		}
	}
}

    /**
     * Renders HTML through imageGetter, then keeps only links and images. clearSpans removes every
     * span, including font colours from the markup, so the text colour set earlier by setTextColor
     * is what shows. setMovementMethod runs before getText because TextView then stores the text
     * as a Spannable, which the instanceof check needs.
     */
    private void setHtmlText(TextView tv, String html) {
	tv.setText(Html.fromHtml(html, imageGetter, null));
	tv.setMovementMethod(LinkMovementMethod.getInstance());
	CharSequence text = tv.getText();
	if (text instanceof Spannable) {
	    int end = text.length();
	    Spannable sp = (Spannable) tv.getText();
	    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
	    ImageSpan[] images = sp.getSpans(0, end, ImageSpan.class);
	    SpannableStringBuilder style = new SpannableStringBuilder(text);
	    style.clearSpans();
	    // 链接替换为站内跳转
	    for (URLSpan url : urls) {
		// Each URLSpan is re-added as MyURLSpan over the same range, so taps navigate inside the
		// app.
		style.setSpan(new MyURLSpan(url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	    for (ImageSpan image : images) {
		style.setSpan(image, sp.getSpanStart(image), sp.getSpanEnd(image),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    }
	    tv.setText(style);
	}
    }

    /**
     * Maps colour names, case-insensitively, to colour resources when parseColor fails. "violte"
     * and "purple" share one entry. In night mode gray has its own resource and unknown or empty
     * names stay android white. In day mode white, unknown and empty names all use one default
     * resource.
     */
    private int getColorResId(String color) {
	int colorId = android.R.color.white;
	if (nightMode) {
	    if (!StringUtil.isNull(color)) {
		if (color.equalsIgnoreCase("red")) {
		    colorId = 2131100391;
		} else if (color.equalsIgnoreCase("orange")) {
		    colorId = 2131100390;
		} else if (color.equalsIgnoreCase("green")) {
		    colorId = 2131100389;
		} else if (color.equalsIgnoreCase("blue")) {
		    colorId = 2131100387;
		} else if (color.equalsIgnoreCase("violte")
				|| color.equalsIgnoreCase("purple")) {
		    colorId = 2131100393;
		} else if (color.equalsIgnoreCase("gray")) {
		    colorId = 2131100243;
		} else if (color.equalsIgnoreCase("white")) {
		    colorId = android.R.color.white;
		}
	    } else {
		colorId = android.R.color.white;
	    }

	} else {
	    if (!StringUtil.isNull(color)) {
		if (color.equalsIgnoreCase("red")) {
		    colorId = 2131100391;
		} else if (color.equalsIgnoreCase("orange")) {
		    colorId = 2131100390;
		} else if (color.equalsIgnoreCase("green")) {
		    colorId = 2131100389;
		} else if (color.equalsIgnoreCase("blue")) {
		    colorId = 2131100387;
		} else if (color.equalsIgnoreCase("violte")
				|| color.equalsIgnoreCase("purple")) {
		    colorId = 2131100393;
		} else if (color.equalsIgnoreCase("gray")) {
		    colorId = 2131100388;
		} else if (color.equalsIgnoreCase("white")) {
		    colorId = 2131100413;
		} else {
		    colorId = 2131100413;
		}
	    } else {
		colorId = 2131100413;
	    }
	}
	return colorId;
    }

    private void setVoiceButtonBackground(final int resId) {
	voice_intro_buttom.setBackgroundResource(resId);
    }

    /**
     * Only a true argument sends anything: what code 304 with arg1 = 1 and this row as obj.
     * Synchronized on the row, like playAudioUrl.
     */
    private synchronized void dispatchPlayState(boolean isPlay) {
	if (!isPlay)
	    return;
	Message msg = new Message();
	msg.what = 304;
	msg.obj = this;
	if (isPlay) {
	    msg.arg1 = 1;
	} else {
	    msg.arg1 = 0;
	}
	mHandler.dispatchMessage(msg);
    }

}
