package com.caltenor.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose background darkens by itself while pressed and fades while disabled, so one
 * plain drawable serves as its whole selector.
 */
public class AutoBgButton extends Button {

	public AutoBgButton(Context context) {
		super(context);
	}

	public AutoBgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoBgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		AutoBg.apply(getBackground(), isPressed(), isEnabled());
	}
}
