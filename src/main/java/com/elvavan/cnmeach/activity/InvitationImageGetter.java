package com.elvavan.cnmeach.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtils;

/**
 * WeddingInvitationActivity's pictures in the invitation's text: the app's smileys, a number for a
 * numbered one, else a smiley's name; a source of the net is not drawn (null).
 */
class InvitationImageGetter implements Html.ImageGetter {

	private final WeddingInvitationActivity activity;

	InvitationImageGetter(WeddingInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		if (StringUtils.isEmpty(source) || source.contains("http://")) {
			return null;
		}
		int[] images = source.matches("\\d+") ? SmileLayoutInitUtil.simlepticons : SmileLayoutInitUtil.simleptexts;
		int index = source.matches("\\d+") ? Integer.parseInt(source)
				: StringUtils.getStringArrayIndex(SmileLayoutInitUtil.smilenames, "{" + source + "}");
		int imageId = index < images.length ? images[index] : 0;
		if (imageId == 0) {
			return null;
		}
		Drawable drawable = activity.getResources().getDrawable(imageId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
		return drawable;
	}
}
