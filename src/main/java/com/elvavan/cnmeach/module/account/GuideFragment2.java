/*
 * Second account guide page, where a person image plays a throw animation once while twelve ribbon
 * images play fall animations. All views are looked up in onCreateView through the rootView-based
 * findViewById. So startAnimations, which this class never calls itself, works any time after
 * that. Every animation handle is kept so stopAnimations can stop all thirteen.
 */
package com.elvavan.cnmeach.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.GuidePersonThrowAnimator;
import com.elvavan.cnmeach.common.anim.GuideRibbonFallAnimator;
import com.elvavan.cnmeach.common.view.CbyTextViewAnim;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class GuideFragment2 extends AccountAnimFragment {

	private View rootView;
	private ImageView personImage;

	private ImageView ribbonOneImage;
	private ImageView ribbonTwoImage;
	private ImageView ribbonThreeImage;
	private ImageView ribbonFourImage;
	private ImageView ribbonFiveImage;
	private ImageView ribbonSixImage;
	private ImageView ribbonSevenImage;
	private ImageView ribbonEightImage;
	private ImageView ribbonNineImage;
	private ImageView ribbonTenImage;
	private ImageView ribbonElevenImage;
	private ImageView ribbonTwelveImage;

	private FastAnimation.YoYoString personThrowAnim;
	private FastAnimation.YoYoString ribbonOneAnim;
	private FastAnimation.YoYoString ribbonTwoAnim;
	private FastAnimation.YoYoString ribbonThreeAnim;
	private FastAnimation.YoYoString ribbonFourAnim;
	private FastAnimation.YoYoString ribbonFiveAnim;
	private FastAnimation.YoYoString ribbonSixAnim;
	private FastAnimation.YoYoString ribbonSevenAnim;
	private FastAnimation.YoYoString ribbonEightAnim;
	private FastAnimation.YoYoString ribbonNineAnim;
	private FastAnimation.YoYoString ribbonTenAnim;
	private FastAnimation.YoYoString ribbonElevenAnim;
	private FastAnimation.YoYoString ribbonTwelveAnim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_account_guide_two, container, false);

		// Uses the same raw id that GuideFragment1 uses for its mirror image, resolved here within
		// this page's layout.
		personImage = (ImageView) findViewById(2131298997);

		// Ribbon fields are not paired with ids in number order: ribbonOne takes iv_guide_web_5
		// and ribbonTen takes iv_guide_web_1. Any reordering must follow these lines, not the
		// field names.
		ribbonOneImage = (ImageView) findViewById(R.id.iv_guide_web_5);
		ribbonTwoImage= (ImageView) findViewById(R.id.iv_guide_web_2);
		ribbonThreeImage = (ImageView) findViewById(R.id.iv_guide_web_3);
		ribbonFourImage = (ImageView) findViewById(R.id.iv_guide_web_4);
		ribbonFiveImage = (ImageView) findViewById(R.id.iv_guide_web_7);
		ribbonSixImage = (ImageView) findViewById(R.id.iv_guide_web_8);
		ribbonSevenImage= (ImageView) findViewById(R.id.iv_guide_web_9);
		ribbonEightImage = (ImageView) findViewById(R.id.iv_guide_web_10);
		ribbonNineImage = (ImageView) findViewById(R.id.iv_guide_web_11);
		ribbonTenImage = (ImageView) findViewById(R.id.iv_guide_web_1);
		ribbonElevenImage = (ImageView) findViewById(R.id.iv_guide_web_6);
		ribbonTwelveImage= (ImageView) findViewById(R.id.iv_guide_web_12);

		return rootView;
	}

	@Override
	void stopAnimations() {
		// Requires startAnimations() to have run. Every animation field is null until then.
		personThrowAnim.stop(true);
		ribbonOneAnim.stop(true);
		ribbonTwoAnim.stop(true);
		ribbonThreeAnim.stop(true);
		ribbonFourAnim.stop(true);
		ribbonFiveAnim.stop(true);
		ribbonSixAnim.stop(true);
		ribbonSevenAnim.stop(true);
		ribbonEightAnim.stop(true);
		ribbonNineAnim.stop(true);
		ribbonTenAnim.stop(true);
		ribbonElevenAnim.stop(true);
		ribbonTwelveAnim.stop(true);
	}

	@Override
	void startAnimations() {
		// Makes the same CbyTextViewAnim call as the other guide pages before its own animations.
		CbyTextViewAnim.getInstance().start(getView(), 2131302194);

		// The end callback is empty, so the throw is not repeated when it finishes.
		personThrowAnim = FastAnimation.with(new GuidePersonThrowAnimator())
				.duration(1500)
				.onEnd(new FastAnimation.AnimatorCallback() {
					@Override
					public void call(Animator animator) {

					}
				})
				.playOn(personImage);

		// Every ribbon runs 1500 ms, and the constructor argument, from -500 to -1000, is set per
		// ribbon and passed straight to GuideRibbonFallAnimator.
		ribbonOneAnim = FastAnimation.with(new GuideRibbonFallAnimator(-500))
				.duration(1500)
				.playOn(ribbonOneImage);

		// Ribbons two, four and ten wait 1000 ms and finish at 2500 ms, while the others start at
		// once and finish at 1500 ms.
		ribbonTwoAnim = FastAnimation.with(new GuideRibbonFallAnimator(-500))
				.duration(1500)
				.delay(1000)
				.playOn(ribbonTwoImage);
		ribbonThreeAnim = FastAnimation.with(new GuideRibbonFallAnimator(-500))
				.duration(1500)
				.playOn(ribbonThreeImage);
		ribbonFourAnim = FastAnimation.with(new GuideRibbonFallAnimator(-800))
				.duration(1500)
				.delay(1000)
				.playOn(ribbonFourImage);
		ribbonFiveAnim = FastAnimation.with(new GuideRibbonFallAnimator(-1000))
				.duration(1500)
				.playOn(ribbonFiveImage);
		ribbonSixAnim = FastAnimation.with(new GuideRibbonFallAnimator(-500))
				.duration(1500)
				.playOn(ribbonSixImage);
		ribbonSevenAnim = FastAnimation.with(new GuideRibbonFallAnimator(-500))
				.duration(1500)
				.playOn(ribbonSevenImage);
		ribbonEightAnim = FastAnimation.with(new GuideRibbonFallAnimator(-500))
				.duration(1500)
				.playOn(ribbonEightImage);
		ribbonNineAnim = FastAnimation.with(new GuideRibbonFallAnimator(-600))
				.duration(1500)
				.playOn(ribbonNineImage);
		ribbonTenAnim = FastAnimation.with(new GuideRibbonFallAnimator(-600))
				.duration(1500)
				.delay(1000)
				.playOn(ribbonTenImage);
		ribbonElevenAnim = FastAnimation.with(new GuideRibbonFallAnimator(-600))
				.duration(1500)
				.playOn(ribbonElevenImage);
		ribbonTwelveAnim= FastAnimation.with(new GuideRibbonFallAnimator(-600))
				.duration(1500)
				.playOn(ribbonTwelveImage);
	}

	/**
	 * 通过id索引查找控件
	 */
	public View findViewById(int id) {
		// Searches within rootView, so it can be used only after onCreateView has assigned it.
		return rootView.findViewById(id);
	}
}
