/*
 * Shows a share-picker dialog and sends content to Weibo, WeChat, Qzone or QQ through
 * ShareManager. Callers fill the scene and data with one of the setShareParams overloads before
 * showing it, and onCreate wires each platform button. In scene 12 the ShareInfo given up front is
 * shared at once. In other scenes a click stores the platform in sharePlatform and asks IQSender
 * for share text, and a ShareInfo event later handled by onEventMainThread completes the share
 * with that stored platform. The dialog registers on the default EventBus in onCreate and
 * unregisters on dismiss or detach.
 */
package com.elvavan.cnmeach.common.util.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.invite.InviteUserActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.talrera.common.R;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareManager.SharePlatform;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;

import de.greenrobot.event.EventBus;

import net.dalrira.InviteFri;
import net.dalrira.ShareInfo;
import net.calnovan.IQSender;

public class MyShareDialog extends Dialog {

	private Context context;
	private ShareInfo shareInfo;
	/**
	 * Scene code that decides button visibility, the server share tag and whether shareInfo is
	 * used directly (12) or fetched (others); 1 links to the user's home page and 22 swaps in a
	 * server picture.
	 */
	private int shareScene;
	private String imagePath;
	private User user;
	/**
	 * Raw channel string matched by substring; only read in scene 12.
	 */
	private String channels;
	private String taskId, shareUrl;
	/**
	 * Platform chosen by the last click in fetched scenes; onEventMainThread reads it back, so it
	 * must be set before the text event arrives.
	 */
	private SharePlatform sharePlatform;

	public MyShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MyShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Exceptions from unregistering are printed and swallowed, so repeated dismiss calls from
		// click handlers, shareToPlatform or sendShareToPlaza do not break closing.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SharePlatform getmSharePlatform() {
		return sharePlatform;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131428290);

		// Without this registration, fetched share text would never reach onEventMainThread.
		EventBus.getDefault().register(this);

		TextView tv_content = (TextView) findViewById(2131302530);
		highlightKeyText(getContext(), tv_content);

		if (shareScene == 11) {

			findViewById(2131301417).setVisibility(View.VISIBLE);
			findViewById(2131301304).setVisibility(View.VISIBLE);
			findViewById(2131301483).setVisibility(View.VISIBLE);
		}

		if (shareScene == 12) {
			findViewById(2131301417).setVisibility(View.VISIBLE);
			// The two WeChat items are shown and the rest hidden only when both substrings occur;
			// since "weixin_friend" contains "weixin", that value alone passes. The view made
			// visible just above is hidden again here.
			if (!TextUtils.isEmpty(channels) && channels.contains("weixin") && channels.contains("weixin_friend")) {
				// 只显示微信的两个分享项
				findViewById(2131301478).setVisibility(View.VISIBLE);
				findViewById(2131301479).setVisibility(View.VISIBLE);

				findViewById(2131301421).setVisibility(View.GONE);
				findViewById(2131301419).setVisibility(View.GONE);
				findViewById(2131301440).setVisibility(View.GONE);
				findViewById(2131301417).setVisibility(View.GONE);
				findViewById(2131301304).setVisibility(View.GONE);
				findViewById(2131301483).setVisibility(View.GONE);
			}
		}

		// Each platform button follows one rule: scene 12 shares the stored shareInfo at once, and
		// every other scene fetches platform-specific text first.
		findViewById(2131296762).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareScene == 12) {
					shareToPlatform(SharePlatform.sinaweibo, shareInfo);
				} else {
					fetchShareDocument(shareScene, SharePlatform.sinaweibo);
				}
			}
		});

		findViewById(2131296765).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareScene == 12) {
					shareToPlatform(SharePlatform.wechat_fri, shareInfo);
				} else {
					fetchShareDocument(shareScene, SharePlatform.wechat_fri);
				}
			}
		});

		findViewById(2131296757).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareScene == 12) {
					shareToPlatform(SharePlatform.wechat, shareInfo);
				} else {
					fetchShareDocument(shareScene, SharePlatform.wechat);
				}
			}
		});

		findViewById(2131296761).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareScene == 12) {
					shareToPlatform(SharePlatform.qzone, shareInfo);
				} else {
					fetchShareDocument(shareScene, SharePlatform.qzone);
				}
			}
		});

		findViewById(2131296759).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareScene == 12) {
					shareToPlatform(SharePlatform.qq, shareInfo);
				} else {
					fetchShareDocument(shareScene, SharePlatform.qq);
				}
			}
		});

		findViewById(2131296758).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outside scene 12 this button only closes the dialog; in scene 12 shareInfo must
				// be non-null because its text is read.
				if (shareScene == 12) {
					sendShareToPlaza(shareInfo.getText());
				}
				dismiss();
			}
		});

		findViewById(2131296756).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then posts InviteFri for other subscribers; this dialog has no
				// handler for that type.
				dismiss();
				EventBus.getDefault().post(new InviteFri());
			}
		});

		findViewById(2131296763).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The cast needs the dialog's context to be a BaseActivity.
				InviteUserActivity.initeUser((BaseActivity) context, 2);

			}
		});

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * EventBus calls this on the main thread for each ShareInfo posted while the dialog is
	 * registered. The dialog's imagePath replaces the event's image, except that in scene 22 a
	 * non-empty pic is appended to the download base, e.g. pic "a.jpg" becomes
	 * getPicDownloadUrl(false) + "a.jpg".
	 */
	public void onEventMainThread(ShareInfo info) {
		ALlog.e("获取到分享文案" + info.toString());
		if (info != null) {
			info.setImagePath(imagePath);
			if (shareScene == 22) {// 仲裁猫分享需要加载后台传过来的图片
				if (!TextUtils.isEmpty(info.getPic())) {
					info.setImagePath(App.getPicDownloadUrl(false) + info.getPic());
				}
			}
		}
		// If no platform was stored, sharePlatform is null, no branch in shareToPlatform matches
		// and the dialog just dismisses.
		shareToPlatform(sharePlatform, info);
	}

	/**
	 * Sets up a fetched-text share. An empty imagePath falls back to ShareParamsFactory's default
	 * image, and taskId is also stored in App.mTaskingId.
	 */
	public void setShareParams(int shareFrom, String imagePath, User user, String taskId, String shareUrl) {
		this.shareScene = shareFrom;
		this.imagePath = imagePath;
		this.user = user;
		this.taskId = taskId;
		this.shareUrl = shareUrl;
		if (TextUtils.isEmpty(imagePath)) {
			this.imagePath = ShareParamsFactory.getShareImageUrl();
		}
		App.mTaskingId = taskId;
	}

	/**
	 * Sets up a direct share with ready ShareInfo and a channel filter; other fields keep their
	 * earlier values.
	 */
	public void setShareParams(int shareFrom, ShareInfo info, String channels) {
		this.shareScene = shareFrom;
		this.shareInfo = info;
		this.channels = channels;
	}

	public void setmSharePlatform(SharePlatform platform) {
		this.sharePlatform = platform;
	}

	/**
	 * Colours characters 64–65 and 67–70 of a string resource orange; the resource must be at
	 * least 71 characters long or setSpan throws.
	 */
	private static void highlightKeyText(Context context, TextView tv_content) {

		SpannableStringBuilder builder = new SpannableStringBuilder(context.getText(2131625138));

		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9f00")), 64, 66, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9f00")), 67, 71, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tv_content.setText(builder);

	}

	private void fetchShareDocument(int shareFrom, SharePlatform platform) {
		// Stored before the request so onEventMainThread knows where to send the reply.
		this.sharePlatform = platform;
		String shareTag = getShareTag(shareFrom);
		String platformTag = getPlatformTag(platform);
		IQSender.getShareDucument(shareTag, platformTag);
	}

	/**
	 * Unlisted codes such as 2, 12, 13 and 14 keep "taskshare". Scene 1 gives "homepage_f" only
	 * when the sex is exactly "female", and "homepage_m" otherwise, including for a null user.
	 */
	private String getShareTag(int shareFrom) {
		String shareTag = "taskshare";
		switch (shareFrom) {
			case 1:
				if (user != null && !TextUtils.isEmpty(user.getSex()) && user.getSex().equals("female")) {
					shareTag = "homepage_f";
				} else {
					shareTag = "homepage_m";
				}
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				shareTag = "skill";
				break;
			case 9:
				shareTag = "marrycert";
				break;
			case 10:
				shareTag = "flowerball";
				break;
			case 11:
				shareTag = "invite";
				break;
			case 15:
				shareTag = "leyuan";
				break;
			case 16:
				shareTag = "recvgift";
				break;
			case 21:
				shareTag = "recall";
				break;
			case 19:
				shareTag = "gettitle";
				break;
			case 20:
				shareTag = "ranking";
				break;
			case 18:
				shareTag = "joinorg";
				break;
			case 17:
				shareTag = "bemaster";
				break;
			case 22:
				shareTag = "arbitcat_live";
				break;
			case 23:
				shareTag = "voice_live";
				break;
		}
		return shareTag;
	}

	/**
	 * QQ and Qzone both map to "qzone"; any other value, null included, gives "weixinpyq".
	 */
	private String getPlatformTag(SharePlatform platform) {
		String tag;
		if (platform == SharePlatform.sinaweibo) {
			tag = "weibo";
		} else if (platform == SharePlatform.wechat_fri) { //微信好友
			tag = "weixinhy";
		} else if (platform == SharePlatform.wechat) { //朋友圈
			tag = "weixinpyq";
		} else if (platform == SharePlatform.qq) {
			tag = "qzone";
		} else if (platform == SharePlatform.qzone) {
			tag = "qzone";
		} else {
			tag = "weixinpyq";
		}
		return tag;
	}

	/**
	 * Replaces each literal "{$nick}" with the user's nickname; null text gives "" and a null user
	 * leaves the text unchanged.
	 */
	private String fillNickname(String text, User user) {
		if (text == null) {
			return "";
		}
		if (user == null) {
			return text;
		}
		return text.replace("{$nick}", user.getNick());
	}

	/**
	 * Builds ShareParams for the platform, hands them to ShareManager with the context cast to
	 * Activity, then dismisses. Scene 1 links to the home page built from user.getJid(), so it
	 * needs a non-null user; other scenes use info.getLink().
	 */
	private void shareToPlatform(SharePlatform platform, ShareInfo info) {
		if (platform == SharePlatform.sinaweibo) {
			ShareParams params = new ShareParams();
			if (shareScene == 1) {
				params.setText(fillNickname(info.getText(), user) + " " + ShareParamsFactory.getShareHomePageUrl(user.getJid()));
			} else {
				// Text "Hi" and link L become "Hi L".
				params.setText(info.getText() + " " + info.getLink());
			}
			params.setImagePath(info.getImagePath());
			params.setImageUrl(info.getImagePath());
			ShareManager.getInstance().share(SharePlatform.sinaweibo, (Activity) context, params);
		} else if (platform == SharePlatform.wechat_fri) {
			ShareParams params = new ShareParams();
			params.setTitle(fillNickname(info.getText(), user));
			params.setText(ShareParamsFactory.getWechatDescription(getContext()));
			if (shareScene == 1) {
				params.setSiteUrl(ShareParamsFactory.getShareHomePageUrl(user.getJid()));
			} else {
				params.setSiteUrl(info.getLink());
			}
			// Flag 0 is the only difference from the wechat branch below, which leaves the flag
			// unset; both go through SharePlatform.wechat.
			params.setFlag(0);
			// The WeChat branches send the launcher icon as image data, not the info image.
			params.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher), true));
			ShareManager.getInstance().share(SharePlatform.wechat, (Activity) context, params);
		} else if (platform == SharePlatform.wechat) {
			ShareParams params = new ShareParams();
			params.setTitle(fillNickname(info.getText(), user));
			params.setText(ShareParamsFactory.getWechatDescription(getContext()));
			if (shareScene == 1) {
				params.setSiteUrl(ShareParamsFactory.getShareHomePageUrl(user.getJid()));
			} else {
				params.setSiteUrl(info.getLink());
			}
			params.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher), true));
			ShareManager.getInstance().share(SharePlatform.wechat, (Activity) context, params);
		} else if (platform == SharePlatform.qzone) {
			ShareParams params = new ShareParams();
			// QQ and Qzone use the fixed title and put the nickname-filled text in the body, the
			// reverse of the WeChat branches.
			params.setTitle(ShareParamsFactory.getTitle(getContext()));
			params.setText(fillNickname(info.getText(), user));
			if (shareScene == 1) {
				params.setSiteUrl(ShareParamsFactory.getShareHomePageUrl(user.getJid()));
			} else {
				params.setSiteUrl(info.getLink());
			}
			params.setImageUrl(info.getImagePath());
			ShareManager.getInstance().share(SharePlatform.qzone, (Activity) context, params);
		} else if (platform == SharePlatform.qq) {
			ShareParams params = new ShareParams();
			params.setTitle(ShareParamsFactory.getTitle(getContext()));
			params.setText(fillNickname(info.getText(), user));
			if (shareScene == 1) {
				params.setSiteUrl(ShareParamsFactory.getShareHomePageUrl(user.getJid()));
			} else {
				params.setSiteUrl(info.getLink());
			}
			params.setImageUrl(info.getImagePath());
			ShareManager.getInstance().share(SharePlatform.qq, (Activity) context, params);
		}
		dismiss();
	}

	/**
	 * Broadcasts ACTION_PLAZA_PUBLISH_REQ with the content wrapped in a white font tag; when
	 * App.isSendDataEnable() is false it only shows a toast.
	 */
	private void sendShareToPlaza(String content) {
		if (App.isSendDataEnable()) {
			App.isSharePlazaWebView = true;
			Intent mIntent = new Intent();
			mIntent.setAction(Events.ACTION_PLAZA_PUBLISH_REQ);
			mIntent.putExtra("color", "white");
			mIntent.putExtra("body", "<font  color='white'>" + content + "</font>");
			context.sendBroadcast(mIntent);
			dismiss();
		} else {
			MyToastUtil.getInstance().showCenterToastOnCenter(context.getString(2131627962));
		}
	}
}
