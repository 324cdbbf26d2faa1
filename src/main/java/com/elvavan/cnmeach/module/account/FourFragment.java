/*
 * One account guide page that animates three groups of views. Four bubbles shake in a loop, three
 * cards fade in one after another and then keep repeating, and five images scale in.
 * onActivityCreated only looks the views up, and startAnimations, which this class never calls
 * itself, must come after it because it plays on those fields. The looping groups store their
 * handles so stopAnimations can stop them. Each is driven by its own Callback instance, which
 * restarts the animation when it ends.
 */
package com.elvavan.cnmeach.module.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.ShakeTranslationAndAlphaAnimator;
import com.elvavan.cnmeach.common.anim.TranslationAndScaleAnimator;
import com.elvavan.cnmeach.common.view.CbyTextViewAnim;
import com.daimajia.androidanimations.library.FastAnimation;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.nineoldandroids.animation.Animator;

public class FourFragment extends AccountAnimFragment {

    View firstShakeView;
    View secondShakeView;
    View thirdShakeView;
    View fourthShakeView;

    View firstFadeView;
    View secondFadeView;
    View thirdFadeView;

    View firstScaleView;
    View secondScaleView;
    View thirdScaleView;
    View fourthScaleView;
    View fifthScaleView;

    FastAnimation.YoYoString firstFadeAnim;
    FastAnimation.YoYoString secondFadeAnim;
    FastAnimation.YoYoString thirdFadeAnim;

    FastAnimation.YoYoString firstShakeAnim;
    FastAnimation.YoYoString secondShakeAnim;
    FastAnimation.YoYoString thirdShakeAnim;
    FastAnimation.YoYoString fourthShakeAnim;

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout parameters are not resolved
        // against a container.
        View root = inflater.inflate(R.layout.activity_account_guide_four, null);

        return root;
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are found here rather than in onCreateView, so every view field stays null
        // until the activity is created.
        firstShakeView = getView().findViewById(R.id.tv_bubble_1);
        secondShakeView = getView().findViewById(R.id.tv_bubble_2);
        thirdShakeView = getView().findViewById(R.id.tv_bubble_3);
        fourthShakeView = getView().findViewById(R.id.tv_bubble_4);

        firstFadeView = getView().findViewById(R.id.iv_guide_home_card_one);
        secondFadeView = getView().findViewById(R.id.iv_guide_home_card_two);
        thirdFadeView = getView().findViewById(R.id.iv_guide_home_card_three);

        firstScaleView = getView().findViewById(R.id.iv_guide_home_scale_fragment);
        secondScaleView = getView().findViewById(R.id.iv_guide_home_scale_people);
        thirdScaleView = getView().findViewById(R.id.iv_guide_home_scale_community);
        fourthScaleView = getView().findViewById(R.id.iv_guide_home_scale_message);
        fifthScaleView = getView().findViewById(R.id.iv_guide_home_scale_message_two);
    }

    /**
     * Stops the looping fades and shakes. It requires startAnimations() to have run, because these
     * fields stay null until then. The scale animations are not kept, so they cannot be stopped
     * here.
     */
    @Override
    void stopAnimations() {
        firstFadeAnim.stop(true);
        secondFadeAnim.stop(true);
        thirdFadeAnim.stop(true);

        firstShakeAnim.stop(true);
        secondShakeAnim.stop(true);
        thirdShakeAnim.stop(true);
        fourthShakeAnim.stop(true);

    }

    @Override
    void startAnimations() {
        // The root view and an id go to CbyTextViewAnim before the page's own animations start.
        CbyTextViewAnim.getInstance().start(getView(), 2131302194);

        startBubbleShakes();
        // The fades are staggered so each one begins as the previous one ends its first run:
        // 10–1510 ms, 1500–3000 ms, 3000–4500 ms.
        firstFadeAnim = FastAnimation.with(new FadeInAnimator())
                .duration(1500)
                .withListener(new Callback())
                .delay(10)
                .playOn(firstFadeView);

        secondFadeAnim = FastAnimation.with(new FadeInAnimator())
                .delay(1500)
                .withListener(new Callback())
                .duration(1500)
                .playOn(secondFadeView);

        thirdFadeAnim = FastAnimation.with(new FadeInAnimator())
                .delay(3000)
                .withListener(new Callback())
                .duration(1500)
                .playOn(thirdFadeView);


        // Posted to the view's queue, so the scale animations start after the current pass rather
        // than during startAnimations().
        fifthScaleView.post(new Runnable() {
            @Override
            public void run () {
                // These five are not stored and get no Callback, so nothing here replays or stops
                // them. Delays of 0, 1000, 1500, 2300 and 3000 ms with 1500 ms runs make the last
                // one end at 4500 ms.
                FastAnimation.with(new TranslationAndScaleAnimator())
                        .duration(1500)
                        .playOn(firstScaleView);
                FastAnimation.with(new TranslationAndScaleAnimator())
                        .delay(1000)
                        .duration(1500)
                        .playOn(secondScaleView);
                FastAnimation.with(new TranslationAndScaleAnimator())
                        .delay(1500)
                        .duration(1500)
                        .playOn(thirdScaleView);
                FastAnimation.with(new TranslationAndScaleAnimator())
                        .delay(2300)
                        .duration(1500)
                        .playOn(fourthScaleView);
                FastAnimation.with(new TranslationAndScaleAnimator())
                        .delay(3000)
                        .duration(1500)
                        .playOn(fifthScaleView);
            }
        });
    }

    /**
     * Each bubble gets its own delay (20, 200, 150, 180 ms) and run time (1000, 1800, 1000, 1200
     * ms), so the loops drift out of step instead of moving together.
     */
    private void startBubbleShakes(){
        firstShakeAnim = FastAnimation.with(new ShakeTranslationAndAlphaAnimator(0, -50,0))
                .withListener(new Callback())
                .delay(20)
                .duration(1000)
                .playOn(firstShakeView);
        secondShakeAnim = FastAnimation.with(new ShakeTranslationAndAlphaAnimator(0, -50,0))
                .withListener(new Callback())
                .delay(200)
                .duration(1800)
                .playOn(secondShakeView);
        thirdShakeAnim = FastAnimation.with(new ShakeTranslationAndAlphaAnimator(0, -50,0))
                .withListener(new Callback())
                .delay(150)
                .duration(1000)
                .playOn(thirdShakeView);
        fourthShakeAnim = FastAnimation.with(new ShakeTranslationAndAlphaAnimator(0, -50,0))
                .withListener(new Callback())
                .delay(180)
                .duration(1200)
                .playOn(fourthShakeView);
    }

    /** 动画结束后重新播放，形成循环 */
    public static class Callback implements FastAnimation.AnimatorCallback, Animator.AnimatorListener {

        /**
         * Set by a cancel and never cleared, so a cancelled Callback stops restarting for good.
         */
        private boolean cancelled;

        /**
         * Attaches this object as a listener, clears the start delay and starts the animator, so
         * each later restart begins at once instead of waiting out the original delay.
         */
        @Override
        public void call (Animator animator) {
            animator.addListener(this);
            animator.setStartDelay(0);
            animator.start();

        }

        @Override
        public void onAnimationStart (Animator animation) {

        }

        @Override
        public void onAnimationEnd (Animator animation) {
            // Restarting from the end callback repeats the animation for as long as this listener
            // stays attached and the animation has not been cancelled.
            if (cancelled) {
                return;
            }
            animation.start();
        }

        @Override
        public void onAnimationCancel (Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationRepeat (Animator animation) {
        }
    }

}
