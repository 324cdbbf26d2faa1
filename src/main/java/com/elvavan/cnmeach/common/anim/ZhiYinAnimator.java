/*
 * Reveals an ImageView's clipped drawable from half to fully shown by animating the ClipDrawable
 * level from 5000 to 10000.
 */
package com.elvavan.cnmeach.common.anim;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ZhiYinAnimator extends BaseViewAnimator{

	@Override
	protected void prepare(View target) {
		// The target must be an ImageView whose drawable is a ClipDrawable; otherwise these casts
		// throw ClassCastException.
		ImageView iv = (ImageView) target;
		final ClipDrawable drawable = (ClipDrawable) iv.getDrawable();
		// ClipDrawable levels run from 0 to 10000, so 5000 shows half the image and 10000 shows
		// all of it.
		ValueAnimator animator= ValueAnimator.ofInt(5000, 10000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				drawable.setLevel((Integer) animation.getAnimatedValue());
			}
		});
		getAnimatorAgent().playTogether(animator);
	}

	@Override
	public void reset(View target) {
		super.reset(target);
		// The pivot y is moved to the bottom edge after the base reset.
		ViewHelper.setPivotY(target, target.getHeight());
	}
}
