package com.elvavan.cnmeach.branch.show.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;

import net.dalrira.GiftInfo;

/**
 * The room's gift effect, written from its caller (TalreraShowTimeActivity: getInstance,
 * playGiftAnimation): the gift's icon shown in the middle of the screen, fading out in two
 * seconds, then taken away. The current EffectUtil has no gift effect to point at.
 */
public class ShowMagicManager {

	private static final ShowMagicManager instance = new ShowMagicManager();

	private static final int SIZE_DP = 120;

	public static ShowMagicManager getInstance() {
		return instance;
	}

	public void playGiftAnimation(Activity activity, GiftInfo gift) {
		final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		final ImageView icon = new ImageView(activity);
		int size = (int) (SIZE_DP * activity.getResources().getDisplayMetrics().density);
		root.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		App.displayImage(gift.getIcon(), icon);
		AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
		fade.setDuration(2000L);
		fade.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				icon.setVisibility(View.GONE);
				root.post(new Runnable() {
					@Override
					public void run() {
						root.removeView(icon);
					}
				});
			}
		});
		icon.startAnimation(fade);
	}
}
