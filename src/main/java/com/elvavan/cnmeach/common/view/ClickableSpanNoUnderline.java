/*
 * Defines a clickable text span that draws its text without an underline, shadow or background.
 * The span takes a text color and a click listener when it is built. On a click it passes both the
 * widget and itself to the listener, so one listener can serve many spans. When the span is drawn,
 * it sets the paint color to either the given color or the paint's link color.
 */
package com.elvavan.cnmeach.common.view;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

public class ClickableSpanNoUnderline extends ClickableSpan {
    private OnClickListener listener;
    private int textColor;

    public interface OnClickListener<T extends ClickableSpanNoUnderline> {
        void onClick(View widget, T span);
    }

    public ClickableSpanNoUnderline(OnClickListener listener) {
        // Passes the sentinel color, so a span built without a color takes the link color of
        // whatever paint draws it.
        this(-206, listener);
    }

    public ClickableSpanNoUnderline(int textColor, OnClickListener listener) {
        this.textColor = textColor;
        this.listener = listener;
    }

    public void onClick(View widget) {
        if (this.listener != null) {
            // Passes this span as well, so the listener can tell which span was tapped.
            this.listener.onClick(widget, this);
        } else {
            Log.w("ClickableSpan", "listener was null");
        }
    }

    public void updateDrawState(@NonNull TextPaint ds) {
        // The super call runs first so that the color, underline and background set after it
        // replace its defaults.
        super.updateDrawState(ds);
        // -206 means "use the paint's link color"
        if (this.textColor == -206) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(this.textColor);
        }
        ds.clearShadowLayer();
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }
}
