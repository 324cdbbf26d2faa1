/*
 * Shows an authentication dialog inside the BaseDialogForMy frame. It picks the title, the left
 * title button and the bottom button from two things: whether it shows the user's own
 * authentication, and the current user's vauth state. setAuthHeadUrl and setIsMyAuth must be
 * called before the dialog is first shown, because onCreate reads both once. The bottom button
 * opens NewVauthActivity and the left title button opens a web page, and both require the Context
 * to be a BaseActivity.
 */
package com.elvavan.cnmeach.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;

public class AuthDialog extends BaseDialogForMy {
	private ImageView iconView;
	private String authHeadUrl = "";
	private NetworkedCacheableImageView authHeadImage;
	private Context context;
	private boolean isMyAuth;

	public AuthDialog(Context context) {
		super(context);
		this.context = context;
	}

	public AuthDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This goes through the overridden setContentView, so the layout is added into the base
		// dialog's content area instead of replacing the whole frame.
		setContentView(R.layout.dialog_auth);
		iconView = (ImageView) findViewById(R.id.view_selector);
		authHeadImage = (NetworkedCacheableImageView) findViewById(R.id.iv_head);
		if (isMyAuth) {
			setAbBottomVisible(false);
			setLeftTitleButtonVisible(false);
			setTvTitle(context.getResources().getString(R.string.my_auth_title));
		} else {
			// For another user's authentication, the bottom button is hidden when
			// App.myVcard.getVauthed() returns 1 and shown for any other value.
			if (App.myVcard.getVauthed() == 1) {
				setAbBottomVisible(false);
			} else {
				setAbBottomVisible(true);
			}
			setLeftTitleButtonVisible(true);
			setTvTitle(context.getResources().getString(R.string.other_auth_title));
		}

		if (!TextUtils.isEmpty(authHeadUrl)) {
			authHeadUrl = App.getBareFileId(authHeadUrl);
			authHeadImage.loadImage(authHeadUrl,false,-100.0F,AuthDialog.class.getSimpleName());
		} else {
			// With no URL, a bundled drawable is shown and nothing is loaded from the network.
			authHeadImage.setImageResource(R.drawable.my_vauth_antion_bg);
		}
		// The base onCreate wires only the close button, so these two are pointed at this class's
		// onClick. That onClick calls super first, so the close button still dismisses.
		leftTitleButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
	}

	public void setAuthHeadUrl(String authHeadUrl) {
		this.authHeadUrl = authHeadUrl;
	}

	public void setIsMyAuth(boolean isMyAuth) {
		this.isMyAuth = isMyAuth;
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bottom_btn:
				//加入认证
				Intent intent = new Intent(context, NewVauthActivity.class);
				((BaseActivity)context).startMyActivity(intent);
				break;
			case R.id.ab_top_left:
				WebViewManager.getInstance().gotoPlayMeachActivity((BaseActivity) context, "a8");
				break;

			default:
				break;
		}
	}

}
