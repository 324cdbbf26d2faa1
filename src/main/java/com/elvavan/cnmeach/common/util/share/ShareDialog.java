/*
 * Offers static entry points for sharing. Two createSharePopupWindow overloads open ShareActivity
 * with the share data in intent extras. shareDirect sends to one platform through ShareManager
 * with no UI. The listener overload builds a dialog from a layout and reports the tapped platform
 * to an IShareClickListener, first hiding platform items when a channel list is given and
 * re-showing only the named ones; a list with one known name skips the dialog and fires the
 * matching callback at once.
 */
package com.elvavan.cnmeach.common.util.share;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.share.ShareActivity;
import com.talrera.common.R;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareManager.SharePlatform;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;

import java.util.List;

public class ShareDialog {
	
	/**
	 * Each button or single-channel shortcut in the listener dialog calls exactly one of these.
	 */
	public interface IShareClickListener {
		void onShareWechatMoment();
		void onShareWechat();
		void onShareQzone();
		void onShareQQFri();
		void onShareSina();
	}

	private static void highlightKeyText(BaseActivity activity, TextView tv_content) {

		// The resource must hold at least 71 characters for both spans to fit.
		SpannableStringBuilder builder = new SpannableStringBuilder(activity.getText(2131625138));

		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9f00")), 64, 66, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9f00")), 67, 71, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tv_content.setText(builder);

	}

	public static void createSharePopupWindow(int shareFrom, BaseActivity activity, String imagePath, User user, String taskId) {
		Intent it = new Intent(activity, ShareActivity.class);
		it.putExtra("share_from", shareFrom);
		it.putExtra("image_path", imagePath);
		it.putExtra("user", user);
		it.putExtra("task_id", taskId);
		// An empty share_url is passed, matching the six-argument overload.
		it.putExtra("share_url", "");
		activity.startActivity(it);
	}

	/** 直接分享图片到微信等平台 **/
	public static void shareDirect(BaseActivity activity, int shareFrom, String imagePath, String title, String taskId) {

		// Here shareFrom selects the platform: 11 QQ, 3 Qzone, 4 and 5 WeChat (4 with flag 0), 2
		// Weibo. Any other value shares nothing and leaves App.mTaskingId untouched.
		switch (shareFrom) {
			case 11:
				App.mTaskingId = taskId;
				ShareParams params = new ShareParams();
				params.setTitle(ShareParamsFactory.getTitle(activity));
				params.setText(title);
				params.setSiteUrl(ShareParamsFactory.getDuimainSiteUrl());
				params.setImageUrl(imagePath);
				ShareManager.getInstance().share(SharePlatform.qq, activity, params);
				break;
			case 3:
				App.mTaskingId = taskId;
				params = new ShareParams();
				params.setTitle(ShareParamsFactory.getTitle(activity));
				params.setText(title);
				params.setSiteUrl(ShareParamsFactory.getDuimainSiteUrl());
				params.setImageUrl(imagePath);
				ShareManager.getInstance().share(SharePlatform.qzone, activity, params);
				break;
			case 4:
				App.mTaskingId = taskId;
				params = new ShareParams();
				params.setTitle(title);
				params.setText(ShareParamsFactory.getWechatDescription(activity));
				params.setSiteUrl(ShareParamsFactory.getDuimainSiteUrl());
				params.setFlag(0);
				params.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), true));
				ShareManager.getInstance().share(SharePlatform.wechat, activity, params);
				break;
			case 5:
				App.mTaskingId = taskId;
				params = new ShareParams();
				params.setTitle(title);
				params.setText(ShareParamsFactory.getWechatDescription(activity));
				params.setSiteUrl(ShareParamsFactory.getDuimainSiteUrl());
				params.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), true));
				ShareManager.getInstance().share(SharePlatform.wechat, activity, params);
				break;
			case 2:
				App.mTaskingId = taskId;
				params = new ShareParams();
				params.setText(title);
				// An http-prefixed path becomes the image URL; anything else, empty included, is
				// set as a local path.
				if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
					params.setImageUrl(imagePath);
				} else {
					params.setImagePath(imagePath);
				}
				ShareManager.getInstance().share(SharePlatform.sinaweibo, activity, params);
				break;
		}
	}

	public static void createSharePopupWindow(int shareFrom, BaseActivity activity, String imagePath, User user, String taskId, String shareUrl) {
		Intent it = new Intent(activity, ShareActivity.class);
		it.putExtra("share_from", shareFrom);
		it.putExtra("image_path", imagePath);
		it.putExtra("user", user);
		it.putExtra("task_id", taskId);
		it.putExtra("share_url", shareUrl);
		activity.startActivity(it);
	}

	public static void createSharePopupWindow(
			int shareFrom,
			BaseActivity activity,
			IShareClickListener l,
			List<String> channels) {

		// With a null channel list every platform item keeps its layout visibility, and sharing
		// itself is left to the callbacks.
		LayoutInflater inflater = App.layoutinflater;
		final View layout = inflater.inflate(2131428290, null);

		final Dialog dialog = new Dialog(activity, 2131690018);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView tv_content = (TextView) layout.findViewById(2131302530);
		highlightKeyText(activity, tv_content);
		if (shareFrom == 11) {

			layout.findViewById(2131301417).setVisibility(View.VISIBLE);
			layout.findViewById(2131301304).setVisibility(View.VISIBLE);
			layout.findViewById(2131301483).setVisibility(View.VISIBLE);
		}

		// Hides all five platform items so the loop below can re-show only those named.
		if (channels != null) {
			layout.findViewById(2131301440).setVisibility(View.GONE);
			layout.findViewById(2131301479).setVisibility(View.GONE);
			layout.findViewById(2131301478).setVisibility(View.GONE);
			layout.findViewById(2131301421).setVisibility(View.GONE);
			layout.findViewById(2131301419).setVisibility(View.GONE);
		}

		if (channels != null) {
			// Unknown names are ignored. A list of exactly one known name fires its callback and
			// returns before the dialog is shown, e.g. ["qq"] calls onShareQQFri with no UI, while
			// ["qq","x"] shows the dialog with only the QQ item. An empty list shows the dialog
			// with all five items hidden.
			for (String s : channels) {
				if (s.equals("weixin")) {
					if (channels.size() == 1) {
						if (l != null) {
							l.onShareWechat();
						}
						return;
					}
					layout.findViewById(2131301479).setVisibility(View.VISIBLE);
				} else if (s.equals("qq")) {
					if (channels.size() == 1) {
						if (l != null) {
							l.onShareQQFri();
						}
						return;
					}
					layout.findViewById(2131301419).setVisibility(View.VISIBLE);
				} else if (s.equals("weixin_friend")) {
					if (channels.size() == 1) {
						if (l != null) {
							l.onShareWechatMoment();
						}
						return;
					}
					layout.findViewById(2131301478).setVisibility(View.VISIBLE);
				} else if (s.equals("sina_weibo")) {
					if (channels.size() == 1) {
						if (l != null) {
							l.onShareSina();
						}
						return;
					}
					layout.findViewById(2131301440).setVisibility(View.VISIBLE);
				} else if (s.equals("qzone")) {
					if (channels.size() == 1) {
						if (l != null) {
							l.onShareQzone();
						}
						return;
					}
					layout.findViewById(2131301421).setVisibility(View.VISIBLE);
				}
			}
		}

		// Each button dismisses before calling back; a null listener only closes the dialog.
		layout.findViewById(2131296762).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (l != null) {
					l.onShareSina();
				}
			}
		});

		layout.findViewById(2131296765).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (l != null) {
					l.onShareWechat();
				}
			}
		});

		layout.findViewById(2131296757).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (l != null) {
					l.onShareWechatMoment();
				}
			}
		});

		layout.findViewById(2131296761).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (l != null) {
					l.onShareQzone();
				}
			}
		});

		layout.findViewById(2131296759).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (l != null) {
					l.onShareQQFri();
				}
			}
		});

		// This button only closes the dialog.
		layout.findViewById(2131296662).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
