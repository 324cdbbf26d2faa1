/*
 * Third account guide page, where five skill images each play a GuideSkillUpAnimator animation
 * lasting 600 ms. The images are found in onCreateView and the handles stored so stopAnimations
 * can stop all five. This class never calls startAnimations, so a caller must do so after
 * onCreateView.
 */
package com.elvavan.cnmeach.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.GuideSkillUpAnimator;
import com.elvavan.cnmeach.common.view.CbyTextViewAnim;
import com.daimajia.androidanimations.library.FastAnimation;

public class GuideFragment3 extends AccountAnimFragment {

	private View rootView;
	private ImageView skillImageOne;
	private ImageView skillImageTwo;
	private ImageView skillImageThree;
	private ImageView skillImageFour;
	private ImageView skillImageFive;

	private FastAnimation.YoYoString skillAnimOne;
	private FastAnimation.YoYoString skillAnimTwo;
	private FastAnimation.YoYoString skillAnimThree;
	private FastAnimation.YoYoString skillAnimFour;
	private FastAnimation.YoYoString skillAnimFive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_account_guide_three, container, false);

		skillImageOne = (ImageView) findViewById(R.id.iv_skill_one);
		skillImageTwo = (ImageView) findViewById(R.id.iv_skill_two);
		skillImageThree = (ImageView) findViewById(R.id.iv_skill_three);
		skillImageFour = (ImageView) findViewById(R.id.iv_skill_four);
		skillImageFive = (ImageView) findViewById(R.id.iv_skill_five);

		return rootView;
	}

	@Override
	void stopAnimations() {
		// Requires startAnimations() to have run. Every animation field is null until then.
		skillAnimOne.stop(true);
		skillAnimTwo.stop(true);
		skillAnimThree.stop(true);
		skillAnimFour.stop(true);
		skillAnimFive.stop(true);
	}

	@Override
	void startAnimations() {
		// Makes the same CbyTextViewAnim call as the other guide pages before its own animations.
		CbyTextViewAnim.getInstance().start(getView(), 2131302194);

		// Images one and three wait 300 ms and finish at 900 ms, while the other three finish at
		// 600 ms. Each image gets its own pair of constructor arguments, and image five uses 300
		// where the rest use 500.
		skillAnimOne = FastAnimation.with(new GuideSkillUpAnimator(-100, 500))
				.duration(600)
				.delay(300)
				.playOn(skillImageOne);
		skillAnimTwo = FastAnimation.with(new GuideSkillUpAnimator(0, 500))
				.duration(600)
				.playOn(skillImageTwo);
		skillAnimThree = FastAnimation.with(new GuideSkillUpAnimator(50, 500))
				.duration(600)
				.delay(300)
				.playOn(skillImageThree);
		skillAnimFour = FastAnimation.with(new GuideSkillUpAnimator(-20, 500))
				.duration(600)
				.playOn(skillImageFour);
		skillAnimFive= FastAnimation.with(new GuideSkillUpAnimator(-10,300))
				.duration(600)
				.playOn(skillImageFive);

	}

	/**
	 * 通过id索引查找控件
	 */
	public View findViewById(int id) {
		// Searches within rootView, so it can be used only after onCreateView has assigned it.
		return rootView.findViewById(id);
	}
}
