/*
 * ImageView subclass whose constructors each forward to the matching ImageView constructor, so it
 * can be created in code or inflated from XML.
 */
package com.elvavan.cnmeach.common.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WrapImageView extends ImageView {

    public WrapImageView(Context context) {
        super(context);
    }

    /**
     * Returns 0 whatever image is shown.
     */
    public int getImageResource() {
        return 0;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public WrapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
