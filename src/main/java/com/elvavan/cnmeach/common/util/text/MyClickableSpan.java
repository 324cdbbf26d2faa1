/*
 * A clickable text span that is drawn in a chosen color or in the theme link color, never
 * underlined; on a tap it passes its Intent to the owning BaseActivity's startMyActivity.
 */
package com.elvavan.cnmeach.common.util.text;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elvavan.cnmeach.common.base.BaseActivity;

public class MyClickableSpan extends ClickableSpan {

	/**
	 * -1 means no custom color, so updateDrawState uses the paint's linkColor.
	 */
	int textColor = -1;
	private Intent intent;
	private BaseActivity act;

	public MyClickableSpan(BaseActivity act, Intent intent) {
		this(-1, act, intent);
	}

	public MyClickableSpan(int color, BaseActivity act, Intent intent) {
		if (color != -1) {
			textColor = color;
		}
		// act is already typed BaseActivity, so this check fails only for null, which throws
		// IllegalArgumentException when the span is built rather than when it is clicked.
		if (!(act instanceof BaseActivity)) {
			throw new IllegalArgumentException("老子要baseactivity");
		}
		this.act = (BaseActivity) act;
		this.intent = intent;
	}

	public void updateDrawState(TextPaint ds) {
		if (textColor == -1) {
			ds.setColor(ds.linkColor);
		}else{
		    ds.setColor(textColor);
		}
		ds.setUnderlineText(false);
	}

	public void onClick(View widget) {

		act.startMyActivity(intent);

	}

}
