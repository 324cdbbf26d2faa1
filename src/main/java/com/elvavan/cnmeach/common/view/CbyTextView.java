/*
 * LinearLayout that, once inflated, treats its tag as the name of an array resource and adds one
 * ImageView per array entry, showing that entry's drawable. Any failure, such as a non-String tag
 * or a missing array, is caught and printed, leaving whatever children were already added.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CbyTextView extends LinearLayout {
	public CbyTextView(Context context) {
		super(context);
	}

	public CbyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CbyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		Object tagObject = null;
		try {
			tagObject = getTag();
			String tagStr = (String) tagObject;
			int arrayId = getResources().getIdentifier(tagStr, "array",
					getContext().getPackageName());
			TypedArray typedArray = getResources().obtainTypedArray(arrayId);
			int len = typedArray.length();
			int[] resIds = new int[len];
			for (int i = 0; i < len; i++) {
				// Entries that are not resource references give 0.
				resIds[i] = typedArray.getResourceId(i, 0);
			}
			// Recycled after the ids are copied, since the TypedArray must not be read once
			// recycled.
			typedArray.recycle();
			for (int i = 0; i < len; i++) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.topMargin = 15;
				params.bottomMargin = 15;
				ImageView imageView = (ImageView) View.inflate(getContext(),
						2131428374, null);
				imageView.setImageResource(resIds[i]);
				imageView.setLayoutParams(params);
				addView(imageView);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
