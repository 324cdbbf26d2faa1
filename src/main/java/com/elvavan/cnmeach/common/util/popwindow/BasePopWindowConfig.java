/*
 * Options for the config-driven popup from ALPopWindowUtils: the context used to inflate its
 * frame, resource ids for the background and left label, close-button and background visibility,
 * and a dismiss callback.
 */
package com.elvavan.cnmeach.common.util.popwindow;

import android.content.Context;

public class BasePopWindowConfig {

    private Context context;
    /**
     * -1 means no label, and the popup hides the left label view; any other value becomes that
     * view's background resource.
     */
    private int leftLabel = -1;
    /**
     * -1 keeps the frame's default background; any other value replaces it, even when
     * showBackground is false.
     */
    private int background = -1;
    private boolean showClose = true;
    private boolean showBackground = true;

    private ALPopWindowUtils.NewPopWindowCallback callback;

    /**
     * Only the context is required. The other options keep the defaults above: close shown,
     * background shown, no label, no background override and no callback.
     */
    public BasePopWindowConfig(Context context) {
        super();
        this.context = context;
    }

    public int getBackground() {
        return background;
    }

    public ALPopWindowUtils.NewPopWindowCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public int getLeftLabel() {
        return leftLabel;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setCallback(ALPopWindowUtils.NewPopWindowCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLeftLabel(int leftLabel) {
        this.leftLabel = leftLabel;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }
}
