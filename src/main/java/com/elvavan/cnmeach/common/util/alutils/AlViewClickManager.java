/*
 * A click listener that forwards a click to onALViewClick only when more than 500 ms have passed
 * since the last forwarded click.
 */
package com.elvavan.cnmeach.common.util.alutils;

import android.view.View;

public abstract class AlViewClickManager implements View.OnClickListener {
    private long clickTime;
    private long lastClickTime;

    @Override
    public void onClick(View v) {

        handleClick(v);
    }

    public abstract void onALViewClick(View v);

    private synchronized void handleClick(View v) {
        clickTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            onALViewClick(v);
            lastClickTime = clickTime;
        } else {
            // The gap is measured from the last accepted click, so clicks at 0, 300 and 600 ms
            // forward the first and the third.
            if (clickTime - lastClickTime > 500) {
                onALViewClick(v);
                lastClickTime = clickTime;
            }
        }
    }
}
