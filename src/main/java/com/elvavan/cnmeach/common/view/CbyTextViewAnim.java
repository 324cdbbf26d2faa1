/*
 * Plays staggered pulse animations over a grid whose container holds rows, each row a ViewGroup of
 * cells. start posts work to the root view's queue, and that work collects the cells and schedules
 * each pulse with its own delay. The lists are never cleared, so a second start on one instance
 * collects and pulses the earlier cells again.
 */
package com.elvavan.cnmeach.common.view;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.FastAnimation;
import com.daimajia.androidanimations.library.attention.PulseAnimator;

import java.util.ArrayList;

public class CbyTextViewAnim {
	private ArrayList<View> firstRowViews;
	private ArrayList<View> otherRowViews;

	public CbyTextViewAnim() {
		firstRowViews = new ArrayList<View>();
		otherRowViews = new ArrayList<View>();
	}

	public static CbyTextViewAnim getInstance() {
		CbyTextViewAnim instance = new CbyTextViewAnim();
		return instance;
	}

	public void start(final View rootView, final int containerId) {
		if (rootView == null) {
			return;
		}
		rootView.post(new Runnable() {

			@Override
			public void run() {
				collectViews(rootView, containerId);
				long delayStart = 0;
				for (View view : firstRowViews) {
					FastAnimation.with(new PulseAnimator()).delay(delayStart)
							.duration(230L).playOn(view);
					// With three first-row cells, the delays are 0, 150 and 300 ms; the other rows
					// continue from 400, then 550, and so on.
					delayStart += 150;
				}
				long delayStartOtherRow = 400;
				for (View view : otherRowViews) {
					FastAnimation.with(new PulseAnimator())
							.delay(delayStartOtherRow).duration(230L)
							.playOn(view);
					delayStartOtherRow += 150;
				}
			}
		});
	}

	private void collectViews(View rootView, int containerId) {
		// The container and each of its children must be ViewGroups, or the casts throw.
		ViewGroup viewGroup = (ViewGroup) rootView.findViewById(containerId);
		int rowLength = viewGroup.getChildCount();
		for (int i = 0; i < rowLength; i++) {
			for (int j = 0; j < ((ViewGroup) viewGroup.getChildAt(i))
					.getChildCount(); j++) {
				if (i == 0) {
					// first row
					firstRowViews.add(((ViewGroup) viewGroup.getChildAt(i))
							.getChildAt(j));
				} else {
					otherRowViews.add(((ViewGroup) viewGroup.getChildAt(i))
							.getChildAt(j));
				}
			}
		}

	}
}
