/*
 * Provides a dialog frame with a title bar (left button, title, close button), a content area and
 * a bottom button, which subclasses fill by calling setContentView after super.onCreate. The
 * static NewFriendInfo.isCanShowDialogAble flag lets only one such dialog be shown at a time: show
 * clears it and onDetachedFromWindow sets it back. The view fields are assigned only in onCreate,
 * so setters that touch them must run after creation. Only setBottomText may be called earlier.
 */
package com.elvavan.cnmeach.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;

public class BaseDialogForMy extends Dialog implements
		android.view.View.OnClickListener {
	TextView titleView;
	ImageView closeButton;
	LinearLayout contentLayout;
	AutoBgButton bottomButton;
	ImageView leftTitleButton;
	private String bottomText;

	public BaseDialogForMy(Context context) {
		super(context, R.style.Theme_dialog_for_my);
	}

	public BaseDialogForMy(Context context, int theme) {
		super(context, theme);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibCancel:
			dismiss();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Feature id 1 is Window.FEATURE_NO_TITLE, and window features must be requested before
		// any content is set.
		requestWindowFeature(1);
		super.onCreate(savedInstanceState);
		// The super version is called here because this class's own setContentView adds into
		// contentLayout, which is not looked up yet.
		super.setContentView(R.layout.base_dialog_for_my);

		leftTitleButton = (ImageView) findViewById(R.id.ab_top_left);
		titleView = (TextView) findViewById(R.id.ab_top_title);
		closeButton = (ImageView) findViewById(R.id.ibCancel);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		bottomButton = (AutoBgButton) findViewById(R.id.bottom_btn);

		this.closeButton.setOnClickListener(this);

		// Applies text stored by a setBottomText call made before the dialog was created.
		if (!TextUtils.isEmpty(bottomText)) {
			this.bottomButton.setText(bottomText);
		}
	}
	
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		NewFriendInfo.isCanShowDialogAble = true;
	}

	public void setAbBottomVisible(boolean visible) {
		if (visible)
			bottomButton.setVisibility(View.VISIBLE);
		else {
			bottomButton.setVisibility(View.GONE);
		}
	}

	public void setBottomOnClickListener(View.OnClickListener listener) {
		bottomButton.setOnClickListener(listener);
	}

	public void setBottomText(String text) {
		bottomText = text;
		// Before onCreate the button is still null, so the text is only kept for onCreate to
		// apply. After creation, the button is also made visible.
		if (bottomButton != null) {
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(text);
		}
	}

	public void setBottomTextClickListener(View.OnClickListener listener) {
		bottomButton.setOnClickListener(listener);
	}

	public void setContentView(int layoutResId) {
		View view = View.inflate(getContext(), layoutResId, null);
		// The content area's own LayoutParams object is changed to full width and wrapped height,
		// then handed to the child, so both views hold the same params instance.
		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(params);
		contentLayout.addView(view);
	}

	public void setLeftTitleButtonClickListener(View.OnClickListener listener) {
		leftTitleButton.setOnClickListener(listener);
	}

	public void setLeftTitleButtonVisible(boolean visible) {
		if (visible)
			leftTitleButton.setVisibility(View.VISIBLE);
		else {
			leftTitleButton.setVisibility(View.GONE);
		}
	}

	public void setTvTitle(String text) {
		titleView.setText(text);
	}

	public void show() {
		if(NewFriendInfo.isCanShowDialogAble){
			super.show();
		}
		// The flag is cleared even when super.show was skipped. Once any dialog has been shown, no
		// other appears until one of them detaches from its window.
		NewFriendInfo.isCanShowDialogAble = false;
	}
}
