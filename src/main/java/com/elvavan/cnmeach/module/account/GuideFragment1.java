/*
 * Shows the first account guide page and plays a single 3-second mirror animation on one image. It
 * keeps the handle so stopAnimations can end it, and the empty end callback means nothing follows
 * the first run.
 */
package com.elvavan.cnmeach.module.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.GuideMirrorAnimator;
import com.elvavan.cnmeach.common.view.CbyTextViewAnim;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

/**
 * First guide page. startAnimations() runs from onActivityCreated, so the 3 s mirror animation
 * plays as soon as the page is created.
 */
public class GuideFragment1 extends AccountAnimFragment {

	private View rootView;
	private ImageView mirrorImage;

	FastAnimation.YoYoString mirrorAnim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_account_guide_one, container, false);

		// Goes through this class's findViewById, which works only because rootView was assigned
		// on the line above.
		mirrorImage = (ImageView) findViewById(2131298997);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		startAnimations();
	}

	@Override
	void stopAnimations() {
		// Requires startAnimations() to have run. mirrorAnim is null before that.
		mirrorAnim.stop(true);
	}

	@Override
	void startAnimations() {
		CbyTextViewAnim.getInstance().start(getView(), 2131302194);

		// Stored so stopAnimations can reach it, and each startAnimations call replaces the handle
		// with a new one.
		mirrorAnim = FastAnimation.with(new GuideMirrorAnimator())
				.duration(3000)
				.onEnd(new FastAnimation.AnimatorCallback() {
					@Override
					public void call(Animator animator) {
					}
				})
				.playOn(mirrorImage);
	}

	/**
	 * 通过id索引查找控件
	 */
	public View findViewById(int id) {
		// Searches within rootView, so it can be used only after onCreateView has assigned it.
		return rootView.findViewById(id);
	}
}
