/*
 * Shows a full-screen tips overlay on top of the splash layout, made of an info text and one
 * tappable launch link. The plaza tips view is added above the splash content and given
 * TipsClickListener for taps anywhere on it. linkifyHtml turns the HTML anchor into a
 * LinkClickListener span carrying the anchor's URL. A ShowTipsRunnable is posted to a handler so
 * it runs after onCreate returns.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;

public class PlazaTipsActivity extends BaseActivity {

	private int tipCount = 0;
	private int tipIndex = 0;

	/**
	 * LinkMovementMethod makes the spans respond to taps. clearSpans removes every span from the
	 * copy, and each former URLSpan range then gets a LinkClickListener with that span's URL. For
	 * the anchor built in onCreate, the launch label gets a listener holding "ope_plaza".
	 */
	private void linkifyHtml(BaseActivity activity, TextView view, String html) {

		view.setText(Html.fromHtml(html, null, null));
		view.setMovementMethod(LinkMovementMethod.getInstance());
		// strip URLSpans from string
		CharSequence text = view.getText();

		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) view.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			ImageSpan[] images = sp.getSpans(0, end, ImageSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();

			for (URLSpan url : urls) {

				LinkClickListener listener = new LinkClickListener(this, activity, url.getURL());
				style.setSpan(listener, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			view.setText(style);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "PlazaTipsActivity");

		setContentView(R.layout.activity_splash);

		View view = LayoutInflater.from(this).inflate(R.layout.plaza_tips_layout, null);
		TextView infoText = (TextView) view.findViewById(R.id.info_text);
		TextView tipsFlip = (TextView) view.findViewById(R.id.tips_flip);
		RelativeLayout backgroundLayout = (RelativeLayout) view.findViewById(R.id.flip_background_layout);
		backgroundLayout.setBackgroundResource(R.drawable.loading_light);

		// -1 is MATCH_PARENT, so the tips view fills the screen in both directions.
		addContentView(view, new LinearLayout.LayoutParams(-1, -1));

		view.setOnClickListener(new TipsClickListener(this));

		infoText.setText(getString(R.string.string_plaza_tips_info));

		StringBuilder sb = new StringBuilder();
		sb.append("<a href='").append("ope_plaza").append("'>")
				.append(getString(R.string.string_launch)).append("</a>");
		linkifyHtml(this, tipsFlip, sb.toString());

		// A Handler created in onCreate is bound to the main thread, and the posted runnable runs
		// after onCreate has finished.
		Handler handler = new Handler();
		handler.post(new ShowTipsRunnable(this));

	}
}
