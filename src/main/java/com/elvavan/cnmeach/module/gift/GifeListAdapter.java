/*
 * Shows each string of a list as one row of HTML text. getView reuses one holder per row view and
 * passes the row's string to dealBody. dealBody parses the string with Html.fromHtml, using
 * imageGetter to turn img sources into local smiley drawables. stripUnderlines then swaps each
 * link span for a URLSpanNoUnderline, whose click hands the URL to InnerGotoManager with the
 * activity and handler given to the constructor. The list passed in is kept by reference, so
 * getCount and getItem follow later changes to it.
 */
package com.elvavan.cnmeach.module.gift;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

public class GifeListAdapter extends ViewAdapter {
	/**
	 * The constructor replaces this empty list with its argument, so a null argument makes
	 * getCount throw.
	 */
	private ArrayList<String> actions = new ArrayList<String>();
	private BaseActivity mActivity;
	private Handler mHandler;

	public GifeListAdapter(ArrayList<String> actions, Handler handler, BaseActivity activity) {
		super();
		this.actions = actions;
		mHandler = handler;
		mActivity = activity;
	}

	@Override
	public void clear() {
		// Only the base clear runs; the actions list is left as it is.
		super.clear();
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return actions.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once when a row is inflated and kept in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = App.layoutinflater.inflate(R.layout.gift_list_item, null);

			holder.desc = (TextView) convertView.findViewById(R.id.gift_title);
			holder.gift = (NetworkedCacheableImageView) convertView.findViewById(R.id.gift_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String acation = actions.get(position);
		dealBody(holder.desc, acation);
		return convertView;
    }
	
	private void dealBody(TextView bodyText, String bodyContent) {

		// A null entry returns early and leaves whatever text the view already holds, so a
		// recycled row keeps its earlier content.
		if (bodyContent == null) {
			return;
		}

		// With a null tag handler, tags Html does not know are dropped; img tags go through
		// imageGetter.
		bodyText.setText(Html.fromHtml(bodyContent, imageGetter, null));
		// Without a movement method the link spans would draw but never receive clicks.
		bodyText.setMovementMethod(LinkMovementMethod.getInstance());
		// Must run after setText and setMovementMethod, because it reads the text back from the
		// view.
		stripUnderlines(bodyText);

	}

	private void stripUnderlines(TextView textView) {
		// The cast works because a TextView with a movement method stores its text as a Spannable.
		Spannable s = (Spannable) textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		// Each link keeps its range but gets the no-underline span, plus a transparent background
		// span over the same characters.
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
			s.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), start, end, 0);
		}
		// Setting the edited text again makes the view redraw with the new spans.
		textView.setText(s);
	}

	private Html.ImageGetter imageGetter = new Html.ImageGetter() {
		
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			if (StringUtil.isNull(source)) {
				return drawable;
			}

			if (source.contains("http://")) {
				return drawable;
			}
			
			// 0 stands for no resource found and leads to a null drawable below.
			int id = 0;
			// A numeric source indexes simlepticons directly; a number past the array's end
			// gives no drawable. Other names are wrapped in braces and looked up in smilenames.
			if (source.matches("\\d*")) {
				// Example: source "3" reads simlepticons[3]; source "abc" takes the else branch
				// and is looked up as "{abc}".
				int index = NumericUtils.parseInt(source, -1);
				if (index < 0 || index >= SmileLayoutInitUtil.simlepticons.length) {
					return drawable;
				}
				id = SmileLayoutInitUtil.simlepticons[index];
			} else {
				int dbid = StringUtils.getStringArrayIndex(SmileLayoutInitUtil.smilenames, "{" + source + "}");
				// The index found in smilenames is read from simleptexts at the same position.
				id = SmileLayoutInitUtil.simleptexts[dbid];
			}
			
			if (id != 0) {
				drawable = App.ctx.getResources().getDrawable(id);
				if (drawable != null) {
					// Smileys are drawn at half their natural size; a 64 by 64 drawable gets
					// bounds of 32 by 32.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
				}
			}
			return drawable;
		}
	};

	class ViewHolder {
		public NetworkedCacheableImageView gift;
		public TextView desc;
	}

	/**
	 * Replaces the default link behaviour: clicks go to InnerGotoManager with type "app" instead
	 * of URLSpan's own view intent, and the text is drawn without an underline.
	 */
	private class URLSpanNoUnderline extends URLSpan {
		/**
		 * Keeps its own copy of the URL for onClick.
		 */
		private String url = null;

		public URLSpanNoUnderline(String url) {
			super(url);
			this.url = url;
		}

		public void onClick(View widget) {
			if (url != null) {
				InnerGotoManager.getInstance().gotoInner(mActivity, mHandler, url,"app", false);
			}
		}

		public void updateDrawState(TextPaint ds) {
			// super sets the standard link colour and underline first; both are then overridden
			// with no underline and a fixed colour.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor("#e66464"));
		}
	}

}
