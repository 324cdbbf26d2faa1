/*
 * Wraps an Android Button together with an AlOnClickListener so callers can set the button's text,
 * background drawable and text color through one object. setAlOnClickListener only stores the
 * listener in mListener and never attaches it to the button.
 */
package com.elvavan.cnmeach.common.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Button;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

public class AlButton {
    public String color;
    public Button mButton;
    public AlOnClickListener mListener;

    public void setAlOnClickListener(AlOnClickListener listener) {
        this.mListener = listener;
    }

    public void setButtonBackGroundResource(Drawable drawable) {
        mButton.setBackgroundDrawable(drawable);
    }

    public void setButtonName(String name) {
        mButton.setText(name);
    }

    /**
     * Null or empty color strings keep the current text color. Any other value goes to
     * Color.parseColor, which accepts forms such as "#RRGGBB" and throws IllegalArgumentException
     * on anything it cannot parse.
     */
    public void setTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            mButton.setTextColor(Color.parseColor(color));
        }
    }

    public AlButton(Button btn, AlOnClickListener listener) {
        this.mButton = btn;
        this.mListener = listener;
    }

    public AlButton(Button btn, String color) {
        this.mButton = btn;
    }
}
