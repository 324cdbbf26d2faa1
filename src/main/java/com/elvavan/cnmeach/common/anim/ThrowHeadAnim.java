/*
 * Shrinks a view to 60% and moves it to a position worked out from a sibling with id dwc, which
 * must exist in the same parent ViewGroup.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ThrowHeadAnim extends BaseViewAnimator {

	boolean toRight = false;

	public ThrowHeadAnim(boolean toRight) {
		this.toRight = toRight;
	}

	@Override
	protected void prepare(View target) {
		View dwc = ((ViewGroup) target.getParent()).findViewById(R.id.dwc);
		int x;
		if(toRight){
			// Example: dwc at x 300 with width 60, target at x 100 with width 80, and 5 dp as 10
			// px give 300 - 100 - 80 + 30 + 10 = 160.
			x = (int)(dwc.getX() - target.getX() - target.getMeasuredWidth()) + dwc.getMeasuredWidth()/2 + App.dip2px(5);
		}else{
			x = (int)(dwc.getX() - target.getX() + target.getMeasuredWidth())- App.dip2px(5);
		}
		float dHalfHeight = target.getMeasuredHeight()/2;
		// sY is how far the target's vertical centre lies below dwc's bottom edge; negating it
		// lifts that centre onto the edge when no translation is applied yet.
		float sY = (target.getY() + dHalfHeight - dwc.getY() - dwc.getMeasuredHeight());
		float y = -sY;
		// With only one value given, each ObjectAnimator starts from the property's current value.
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.6f),
				ObjectAnimator.ofFloat(target, "scaleY", 0.6f),
				ObjectAnimator.ofFloat(target, "translationX",x),
				ObjectAnimator.ofFloat(target, "translationY", y));

	}

}
