package com.caltenor.view.image;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * The look of the AutoBg views: pressed darkens the drawable, disabled halves its opacity,
 * otherwise it is drawn as it is.
 */
final class AutoBg {
	static final int PRESSED_SHADE = Color.argb(0x50, 0, 0, 0);
	static final int DISABLED_ALPHA = 0x80;

	private AutoBg() {
	}

	static void apply(Drawable drawable, boolean pressed, boolean enabled) {
		if (drawable == null) {
			return;
		}
		Drawable target = drawable.mutate();
		if (pressed) {
			target.setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
		} else {
			target.clearColorFilter();
		}
		target.setAlpha(enabled ? 0xFF : DISABLED_ALPHA);
		target.invalidateSelf();
	}
}
