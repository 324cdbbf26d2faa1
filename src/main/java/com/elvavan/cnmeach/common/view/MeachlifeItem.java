/*
 * A list row that shows one MeachLife entry: its time, converted from epoch seconds, and its HTML
 * description. Links in the description are restyled without an underline and open through
 * InnerGotoManager. Two footer variants reuse the same row to show only the point image or a
 * footer text. Gift rendering is delegated to GiftViewManager. Images loaded for a gift arrive in
 * iwCallback and go into the sender avatar, receiver avatar or flower view chosen by the
 * ImageView's tag flag.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.GiftViewManager;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.TimeFormatUtils;
import com.elvavan.cnmeach.common.util.alutils.res.ResourceUtils;
import com.elvavan.cnmeach.common.util.popwindow.PopWindowHelper;
import com.elvavan.cnmeach.module.piazza.PlazaGift;

import net.dalrira.MeachLife;

public class MeachlifeItem extends LinearLayout implements ImageWorkerManager.ImageWorkerCallBack,
            PopWindowHelper.OnPopWindowClosedListener {
      public LayoutInflater   layoutinflater;
      public TextView         meachlife_time;
      public TextView         meachlife_body;
      public ImageView        point;
      public TextView         meachlife_time_for_mingren;
      /**
       * Replaced on every showMeachlife call. The link spans and iwCallback always use the latest
       * value.
       */
      BaseActivity        activity;
      /**
       * Passed to GiftViewManager when a gift is shown.
       */
      private String      userId = "";
      /**
       * Replacement for the URLSpans that Html.fromHtml creates. It keeps the URL but draws
       * without an underline in the new_tab_checked color, and sends clicks to InnerGotoManager
       * instead of the default link handling.
       */
      private class URLSpanNoUnderline extends URLSpan {

            private String url = null;

            public URLSpanNoUnderline(String url) {
                  super(url);
                  this.url = url;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                  super.updateDrawState(ds);

                  // 去掉下划线
                  ds.setUnderlineText(false);

                  // 改变文字颜色
                  ds.setColor(ResourceUtils.getColor(activity, R.color.new_tab_checked));
            }

            @Override
            public void onClick(View view) {
                  if (url != null) {
                        // Navigation uses the row's handler, whose cases all do nothing, so
                        // messages sent back through it are dropped.
                        InnerGotoManager.getInstance().gotoInner(activity, handler, url, "app", false);
                  }
            }
      }



      public MeachlifeItem(BaseActivity context, String userid) {
            super(context);

            userId = userid;
            this.activity = context;

            layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            layoutinflater.inflate(R.layout.meachlife_item, this);

            meachlife_time = (TextView) findViewById(R.id.meachlife_time);
            meachlife_body = (TextView) findViewById(R.id.meachlife_body);
            point = (ImageView) findViewById(R.id.point);
            meachlife_time_for_mingren = (TextView) findViewById(R.id.meachlife_time_for_mingren);
      }

      /**
       * Inflates plaza_tweet_item instead of meachlife_item but looks up the same ids. Any of
       * those views missing from that layout leaves the matching field null.
       */
      public MeachlifeItem(BaseActivity context, AttributeSet attrs, String userid) {
            super(context, attrs);

            userId = userid;

            this.activity = context;

            layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            layoutinflater.inflate(R.layout.plaza_tweet_item, this);

            meachlife_time = (TextView) findViewById(R.id.meachlife_time);
            meachlife_body = (TextView) findViewById(R.id.meachlife_body);
            point = (ImageView) findViewById(R.id.point);
            meachlife_time_for_mingren = (TextView) findViewById(R.id.meachlife_time_for_mingren);
      }

      public void showMeachlife(BaseActivity context, MeachLife meachlife) {
            activity = context;
            // A null entry leaves the row showing whatever it showed before.
            if (meachlife != null) {

                  String time = meachlife.getTime();

                  if (null != time) {

                        String formateTime = time;
                        // An empty time string is shown as is. Otherwise it is parsed as epoch
                        // seconds and multiplied by 1000, so "1500" becomes 1,500,000 ms. A
                        // non-numeric value makes Long.parseLong throw.
                        if (!StringUtils.isEmpty(time)) {
                              formateTime = TimeFormatUtils.formatTime(Long.parseLong(time) * 1000);
                        }

                        meachlife_time.setText(formateTime);
                        meachlife_time.setTextColor(getResources().getColor(R.color.meachlife_context));
                        meachlife_time.setTextColor(Color.parseColor("#979797"));
                        meachlife_time.setBackgroundResource(R.drawable.setting_bg_3down);
                  }

                  String body = meachlife.getDesc();
                  if (null != body) {

                        // 支持在动态中嵌入a标签
                        meachlife_body.setText(Html.fromHtml(body, null, null));
                        // The movement method is what lets the link spans receive clicks. It also
                        // makes the TextView keep its text as a Spannable, which the cast in
                        // removeUnderlineFromLinks relies on, so this call must come first.
                        meachlife_body.setMovementMethod(LinkMovementMethod.getInstance());
                        removeUnderlineFromLinks(meachlife_body);
                        meachlife_body.setTextColor(Color.parseColor("#4f4f4f"));
                        meachlife_body.setBackgroundResource(R.drawable.setting_bg_1up);
                  }
            }
      }

      /**
       * 从文本中去除自动出现的下划线！
       */
      private void removeUnderlineFromLinks(TextView textView) {
            // Each URLSpan is swapped for a URLSpanNoUnderline over the same range and given a
            // BackgroundColorSpan of color 0, which is fully transparent ARGB. For a body of <a
            // href="x">hi</a>, one span covering "hi" is replaced.
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

            for (URLSpan span : spans) {
                  int start = spannable.getSpanStart(span);
                  int end = spannable.getSpanEnd(span);
                  spannable.removeSpan(span);
                  span = new URLSpanNoUnderline(span.getURL());
                  spannable.setSpan(span, start, end, 0);
                  spannable.setSpan(new BackgroundColorSpan(0), start, end, 0);
            }
            // Setting the text again applies the edited spans to the view.
            textView.setText(spannable);
      }

      /**
       * Footer variant that hides the time and body and shows only the point image.
       */
      public void showMeachlifeFootPoint(Context c) {
            // 设置为不可见
            meachlife_time.setVisibility(View.GONE);
            meachlife_body.setVisibility(View.GONE);
            point.setImageResource(R.drawable.personal_evaluate_point);
      }

      /**
       * Footer variant that hides the time and point and shows the footer string in the body view.
       */
      public void showMeachlifeFootTv(Context c) {
            // 设置为不可见
            meachlife_time.setVisibility(View.GONE);

            meachlife_body.setText(c.getString(R.string.string_my_meachlife_footview));

            point.setVisibility(View.GONE);
      }

      @Override
      public void onPopWindowClosed() {
      }

      /**
       * Passed to InnerGotoManager from the link spans. Every message value falls through with no
       * effect.
       */
      Handler   handler = new Handler() {
                              @Override
                              public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                          case 0:
                                                break;
                                          case 1:
                                                break;
                                          default:
                                                break;
                                    }
                              }
                        };

      public void showGiftView(PlazaGift gift) {
            // A null or unavailable gift shows nothing. The row itself is passed as both the gift
            // container and the pop-window close listener.
            if (gift != null && gift.isAvaliable()) {
                  GiftViewManager.getInstance().showGift(activity, this, gift, userId, this);
            }
      }

      @Override
      public void iwCallback(final ImageWorkerParams params) {
            // The loader's callback thread is not assumed to be the UI thread, so the bitmap is
            // applied on the UI thread.
            activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                        ViewTagObject temp = (ViewTagObject) params.getImageView().getTag();
                        // The tag's flag picks the target view: "3" (exact match) for the flower
                        // image, and "sf" or "rf" (case-insensitive) for the sender or receiver
                        // avatar. A null or other flag leaves all of them unchanged.
                        if (temp.getFlag() == null) {
                              return;
                        }
                        if (temp.getFlag().equals("3")) {
                              ImageView iv = (ImageView) (temp.getGiftItem().getGifViewContainer().findViewById(R.id.flower_image));
                              if (iv != null) {
                                    iv.setImageBitmap(params.result);
                              }
                        } else if (temp.getFlag().equalsIgnoreCase("sf")) {
                              ImageView iv = (ImageView) (temp.getGiftItem().getGifViewContainer().findViewById(R.id.sender_avatar));
                              if (iv != null) {
                                    iv.setImageBitmap(params.result);
                              }
                        } else if (temp.getFlag().equalsIgnoreCase("rf")) {
                              ImageView iv = (ImageView) (temp.getGiftItem().getGifViewContainer().findViewById(R.id.reciever_avatar));
                              if (iv != null) {
                                    iv.setImageBitmap(params.result);
                              }
                        }
                  }
            });
      }
}
