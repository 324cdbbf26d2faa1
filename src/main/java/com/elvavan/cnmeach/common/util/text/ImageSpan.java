/*
 * Converts text that contains face tokens into a Spanned with inline pictures. Each map key found
 * in the text is replaced by an img tag naming its value, and the result is parsed with
 * Html.fromHtml. The getter below then resolves each name to a drawable resource in the app's own
 * package.
 */
package com.elvavan.cnmeach.common.util.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import java.util.Map;

public class ImageSpan {

	private Map<String, String> imageMap;
	private Context context;

	public ImageSpan(Context context, Map<String, String> map) {
		this.context = context;
		this.imageMap = map;
	}

	/**
	 * The string is parsed as HTML, so any markup characters already in the text are interpreted
	 * too, and spans on cq are lost through toString(). A null map skips the replacement but the
	 * text is still parsed.
	 */
	public Spanned getImageSpan(CharSequence cq) {
		String message = cq.toString();
		if (imageMap != null) {
			for (String key : imageMap.keySet()) {
				if (message.contains(key)) {
					message = message.replace(key,
							"<img src='" + imageMap.get(key) + "'>");
				}
			}
		}
		return Html.fromHtml(message, imageGetter, null);
	}

	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			// For example, "face_1" becomes "<package>:drawable/face_1". getIdentifier returns 0
			// when no such drawable exists, and the getter then returns null.
			source = context.getPackageName() + ":drawable/" + source;
			Resources resources = context.getResources();
			int rId = resources.getIdentifier(source, null,
					null);
			if(rId == 0) {
				return null;
			}
			
			drawable = context.getResources().getDrawable(rId);
			// A drawable with no bounds set draws nothing, so the bounds are set to its intrinsic
			// width and height to show it at natural size.
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
			return drawable;
		}
	};
}
