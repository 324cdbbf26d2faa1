/*
 * When run, sets the held view's background to the purple blink mask drawable; the view field must
 * be set first.
 */
package com.elvavan.cnmeach.module.animation;

import android.view.View;

import com.elvavan.cnmeach.R;

class NewAnimationActivityPurpleMaskRunnable implements Runnable {
	View view;

	@Override
	public void run() {
		this.view.setBackgroundResource(R.drawable.blink_mask_purple);
	}
}
