/*
 * Link span for the agreement text that draws with no underline in a fixed color. On click it logs
 * an analytics event and opens the agreement page through BindPhoneActivity instead of following
 * its own URL.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.elvavan.cnmeach.util.Analytics;

class URLSpanNoUnderline extends URLSpan {

	final BindPhoneActivity activity;

	private String url = null;

	public URLSpanNoUnderline(BindPhoneActivity activity, String url) {
		super(url);
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false); // 设置文本无下划线
		ds.setColor(Color.parseColor("#FF8500")); // 设置文本颜色
	}

	@Override
	public void onClick(View widget) {
		if (url != null) {
			Analytics.onEvent(activity, "VIEW_INSTRUCTION", null, null);
			activity.openAgreementPage();
		}
	}
}
