/*
 * Shows a full-screen tips overlay whose body is a string resource and whose second line is a
 * link. setHtmlWithLinks replaces the HTML anchors with MyURLSpan spans. A click on one of those
 * spans closes this activity and then opens a screen chosen by the prefix of the link's href.
 * Tapping the overlay itself closes the activity.
 */
package com.elvavan.cnmeach.notused;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ActivityForwardUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.bun.miitmdid.R;

public class PlazaTipsActivity extends BaseActivity {

    /**
     * Turns href values into in-app commands instead of links. Each click first calls finish on
     * the enclosing activity and then starts the target screen from the activity passed in.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;
        private BaseActivity activity;

        MyURLSpan(BaseActivity ctx, String url) {
            this.url = url;
            this.activity = ctx;
        }

        @Override
        public void onClick(View w) {
            finish();
            // Prefixes are checked in order with startsWith; an href that matches none of them, or
            // is null by StringUtil.isNull, only closes the activity.
            if (!StringUtil.isNull(url)) {
                if (url.startsWith("ope_plaza")) {
                    Intent intent2 = new Intent(activity, PlazaSendActivity.class);
                    activity.startMyActivity(intent2);
                } else if (url.startsWith("ope_title")) {
                    // The id is everything after the first '='; e.g. ope_title=15 gives 15.
                    // Without an '=' the whole href is parsed and Integer.parseInt throws
                    // NumberFormatException.
                    String titleId = url.substring(url.indexOf("=") + 1);
                    WebViewManager.getInstance().gotoPlayMeachActivity(activity, Integer.parseInt(titleId));
                } else if (url.startsWith("ope_vauth")) {
                    Intent intent = new Intent(activity, NewVauthActivity.class);
                    activity.startMyActivity(intent);
                } else if(url.startsWith("ope_vip")){
                    ActivityForwardUtils.forwordVipPropsBuyPropActivity(activity, "1");
                }
            }
        }
    }

    /**
     * Parses the HTML and reads its URLSpans, then rebuilds the text with every span cleared and a
     * MyURLSpan over each link's original range.
     */
    private void setHtmlWithLinks(final BaseActivity ctx, TextView textView, String html) {
        textView.setText(Html.fromHtml(html, null, null));
        // LinkMovementMethod is what routes taps on the text to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence currentText = textView.getText();
        if (currentText instanceof Spannable) {
            int end = currentText.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imgs = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(currentText);
            // Removing the original URLSpans leaves MyURLSpan as the only handler of a link click.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(ctx, url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "PlazaTipsActivity");
        setContentView(2131428313);
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated without a parent, then added on top of the layout set above so that it fills
        // the screen.
        final View contentView = li.inflate(2131428297, null);
        TextView contentTips = (TextView) contentView.findViewById(R.id.info);
        TextView sendTips = (TextView) contentView.findViewById(R.id.tips);
        RelativeLayout subLayout = (RelativeLayout) contentView.findViewById(R.id.pop_sub_layout);
        subLayout.setBackgroundResource(2131234666);
        addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        contentTips.setText(getString(2131628207));
        String psendTip = getString(2131628215);
        // The single link has the href ope_plaza, so clicking it closes the tips and opens the
        // plaza send screen.
        setHtmlWithLinks(PlazaTipsActivity.this, sendTips, "<a href='ope_plaza'>" + psendTip + "</a>");

        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

}
