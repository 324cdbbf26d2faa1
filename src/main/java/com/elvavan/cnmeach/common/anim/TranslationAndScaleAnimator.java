/*
 * Fades a view in while it slides up by its own measured height, then pulses its scale to 1.3 and
 * back; the two phases run one after the other.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class TranslationAndScaleAnimator extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {
		

		AnimatorSet set1 = new AnimatorSet();
		// Starting translationY at the measured height, for example 120 px for a 120 px tall view,
		// places the view one full height below its layout slot.
		set1.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1),
				ObjectAnimator.ofFloat(target, "translationY", target.getMeasuredHeight(), 0));
		
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 1.3f,1),
				ObjectAnimator.ofFloat(target, "scaleY", 1, 1.3f,1));
		
		getAnimatorAgent().playSequentially(set1,set2);
	}
	
	@Override
	public void reset(View target) {
		super.reset(target);
		// Alpha 0 matches the start of the fade-in, so the view stays hidden until played.
		ViewHelper.setAlpha(target, 0.0f);
	}

}
