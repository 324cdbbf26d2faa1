/*
 * Adapter for a list of flower ball trend entries. setItems swaps the list and notifies the view,
 * and getView renders each entry's HTML description in white with clickable links. stripUnderlines
 * then replaces each link span with URLSpanNoUnderline, which draws the link without an underline
 * in a fixed color and passes taps to InnerGotoManager with the adapter's context and handler.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.InnerGotoManager;

import java.util.ArrayList;

import net.dalrira.FlowerballTrendsGetItem;

public class FlowerBallTrendAdapter extends ViewAdapter {

	private static final String TAG = "FlowerBallTrendAdapter";
	private ArrayList<FlowerballTrendsGetItem> items;
	private LayoutInflater layoutInflater;
	private Context context;
	private Handler mHandler;

	public FlowerBallTrendAdapter(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which is the case until setItems is called.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A row is inflated only when no view is recycled; reused rows get their holder back
			// from the tag.
			convertView = layoutInflater.inflate(R.layout.flowerball_trend_item, null);
			holder = new ViewHolder();
			holder.time_tv = (TextView) convertView.findViewById(R.id.tv_flowerball_time);
			holder.desc_tv = (TextView) convertView.findViewById(R.id.tv_flowerball_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FlowerballTrendsGetItem flowerballTrendsGetItem = items.get(position);

		holder.desc_tv.setTextColor(Color.WHITE);
		holder.desc_tv.setText(Html.fromHtml(flowerballTrendsGetItem.getDesc(), null, null));
		// setMovementMethod makes the TextView keep its text as a Spannable, which the cast in
		// stripUnderlines relies on, so this call must come before stripUnderlines.
		holder.desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
		stripUnderlines(holder.desc_tv);
		return convertView;
	}

	public void setItems(ArrayList<FlowerballTrendsGetItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView time_tv;
		public TextView desc_tv;
	}

	public void stripUnderlines(TextView textView) {
		// Each link's start and end are read before the span is removed, so the replacement span
		// and the transparent background span cover the same range.
		Spannable s = (Spannable) textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);

			BackgroundColorSpan span2 = new BackgroundColorSpan(Color.TRANSPARENT);

			s.setSpan(span2, start, end, 0);
		}
		textView.setText(s);
	}

	private class URLSpanNoUnderline extends URLSpan {
		private String url = null;

		public URLSpanNoUnderline(String url) {
			super(url);
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			// Taps go to InnerGotoManager with "app" and false instead of the default URL
			// handling, and nothing happens when the URL is null.
			if (url != null) {
				InnerGotoManager.getInstance().gotoInner(context, mHandler, url, "app", false);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor("#FD8807"));
		}
	}
}
