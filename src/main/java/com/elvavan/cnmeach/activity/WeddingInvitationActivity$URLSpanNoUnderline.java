package com.elvavan.cnmeach.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.UrlJumper;

/**
 * A link span that routes clicks through UrlJumper using the owning activity's handler. It draws
 * blue with no underline.
 */
class WeddingInvitationActivity$URLSpanNoUnderline extends URLSpan {
		final WeddingInvitationActivity activity;
		private String url = null;

		public WeddingInvitationActivity$URLSpanNoUnderline(WeddingInvitationActivity activity, String url) {
			super(url);
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onClick(View view) {
			// A null url makes the click do nothing.
			if (this.url != null)
				UrlJumper.getInstance().handleUrl(App.appContext, activity.handler, url, "app", false);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.BLUE);
		}
	}
