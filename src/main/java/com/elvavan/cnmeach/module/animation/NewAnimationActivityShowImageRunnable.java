/*
 * When run, shows the image view and starts its animation. The first run clears the activity's
 * canTap flag and may play the world_shake sound with sound only. That sound needs the plaza to be
 * idle, the plaza magic background music to be on, and ring mode to be enabled.
 */
package com.elvavan.cnmeach.module.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.BgmUtils;
import com.elvavan.cnmeach.common.util.android.RingAndVibratorController;
import com.elvavan.cnmeach.common.util.android.SystemNotificationEnvConfig;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;

class NewAnimationActivityShowImageRunnable implements Runnable {
	ImageView imageView;
	Animation animation;
	NewAnimationActivity activity;

	@Override
	public void run() {
		this.imageView.setVisibility(View.VISIBLE);
		this.imageView.startAnimation(this.animation);

		// the sound is played only once
		if (this.activity.canTap) {
			this.activity.canTap = false;
			if ((!PlazaFragment.isPlaying()) && (BgmUtils.isPlazaMagicBgmOn())
					&& (App.isRingModeEnable))
				RingAndVibratorController.getInstance(this.activity)
						.playRingAndVibrate(
								SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY,
								R.raw.world_shake);
		}
	}
}
