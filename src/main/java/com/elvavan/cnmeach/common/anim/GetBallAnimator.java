/*
 * Moves a view through a list of absolute points in order, one straight segment per point, with
 * each segment's duration worked out from distance. prepare builds one AnimatorSet per point and
 * chains them on the shared agent. start then plays that chain without overriding the durations.
 * yValues must have at least as many entries as xValues.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.module.throwball.GetBallAnimParam;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * @Annotation 根据X Y 坐标数组采用曲线方式进行动画
 */

public class GetBallAnimator extends BaseViewAnimator {

	/**
	 * Supplies the target x and y arrays; if yValues is shorter than xValues, prepare throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private GetBallAnimParam animParam;

	public GetBallAnimator(GetBallAnimParam animParam) {
		super();
		this.animParam = animParam;
	}

	@Override
	public void prepare(View target) {
		// One set per point; an empty xValues leaves nothing to play.
		AnimatorSet animatorSets[] = new AnimatorSet[animParam.xValues.length];
		for (int i = 0 ; i < animParam.xValues.length ; i++) {
			AnimatorSet set = new AnimatorSet();
			if (i==0) {
				// 从当前位置移动到第一个点
				set.playTogether(ObjectAnimator.ofFloat(target, "x", target.getX(), animParam.xValues[i]),
						ObjectAnimator.ofFloat(target, "y", target.getY(), animParam.yValues[i]));
			}else {
				// Later segments start from the previous point instead of the view's live
				// position, so the path has no jumps.
				set.playTogether(ObjectAnimator.ofFloat(target, "x", animParam.xValues[i-1], animParam.xValues[i]),
						ObjectAnimator.ofFloat(target, "y", animParam.yValues[i-1], animParam.yValues[i]));
			}
			
			// 动画时长
			// 这里是判断X Y 当前坐标和第 i 个点的坐标二者物理距离除以一个“速度”得出一个动画时长结果
			long time = (long) (Math.sqrt((Math.abs((target.getX()-animParam.xValues[i])*(target.getX()-animParam.xValues[i])+
					(target.getY()-animParam.yValues[i])*(target.getY()-animParam.yValues[i]))))/(double)(0.5));
			ALlog.e("test "+time);
			// Dividing by 0.5 doubles the distance, so with the view at (0,0) a point at (30,40)
			// lies 50 pixels away and gets 100 ms; every segment measures from the view's position
			// when prepare runs.
			set.setDuration(time);
			
			animatorSets[i]=set;
		}
		// The segments run one after another in array order.
		getAnimatorAgent().playSequentially(animatorSets);
		// Set after the segments are added, so linear timing applies to each of them and the speed
		// stays even within a segment.
		getAnimatorAgent().setInterpolator(new LinearInterpolator());
	}

	/**
	 * Starts the set without the fixed duration BaseViewAnimator.start applies, which would
	 * replace each segment's computed duration.
	 */
	@Override
	public void start() {
		getAnimatorAgent().start();
	}

	@Override
	public void reset(View target) {
		super.reset(target);
	}

}
