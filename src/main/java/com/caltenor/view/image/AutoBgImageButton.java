package com.caltenor.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton whose image and background darken by themselves while pressed and fade while
 * disabled.
 */
public class AutoBgImageButton extends ImageButton {

	public AutoBgImageButton(Context context) {
		super(context);
	}

	public AutoBgImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoBgImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		AutoBg.apply(getBackground(), isPressed(), isEnabled());
		AutoBg.apply(getDrawable(), isPressed(), isEnabled());
	}
}
