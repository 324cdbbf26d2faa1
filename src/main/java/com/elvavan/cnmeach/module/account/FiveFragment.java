/*
 * Plays one animated page of the account screens. onCreateView inflates the layout and looks up
 * eight images. startAnimations first hides five floating images with alpha 0 and starts a text
 * animation on a view group. It then, once the left image has been laid out, moves the left,
 * bottom and right images with staggered delays. When the right image's animation ends, the five
 * floating images are animated in turn. stopAnimations has an empty body.
 */
package com.elvavan.cnmeach.module.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.TranslationAndAlphaAnimator;
import com.elvavan.cnmeach.common.view.CbyTextViewAnim;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

public class FiveFragment extends AccountAnimFragment {

    private ImageView imageFloat1;
    private ImageView imageFloat2;
    private ImageView imageFloat3;
    private ImageView imageFloat4;
    private ImageView imageFloat5;
    private ImageView imageLeft;
    private ImageView imageBottom;
    private ImageView imageRight;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied against a container.
        View v = inflater.inflate(R.layout.fragment_five,null);

        imageFloat5 = (ImageView) v.findViewById(R.id.image_float5);
        imageFloat4 = (ImageView) v.findViewById(R.id.image_float4);
        imageFloat3 = (ImageView) v.findViewById(R.id.image_float3);
        imageFloat2 = (ImageView) v.findViewById(R.id.image_float2);
        imageFloat1 = (ImageView) v.findViewById(R.id.image_float1);
        imageLeft = (ImageView) v.findViewById(R.id.image_left);
        imageBottom = (ImageView) v.findViewById(R.id.image_bottom);
        imageRight = (ImageView) v.findViewById(R.id.image_right);

        WindowManager windowManager = getActivity().getWindowManager();
        int height = windowManager.getDefaultDisplay().getHeight();
        int width = windowManager.getDefaultDisplay().getWidth();

        int halfWidth = width/2;
        int halfHeight = height/2;

        return v;
    }

    @Override
    void stopAnimations() {

    }

    @Override
    void startAnimations() {

        // The floating images start fully transparent and stay hidden until their own animators
        // run after the right image finishes.
        ViewHelper.setAlpha(imageFloat1, 0f);
        ViewHelper.setAlpha(imageFloat2, 0f);
        ViewHelper.setAlpha(imageFloat3, 0f);
        ViewHelper.setAlpha(imageFloat4, 0f);
        ViewHelper.setAlpha(imageFloat5, 0f);

        // The group is looked up under the activity's decor view, so it must be part of the
        // activity's view hierarchy.
        CbyTextViewAnim.getInstance().start(getActivity().getWindow().getDecorView(),R.id.group_link_account_anim);

        // Posting waits until the view has been laid out, so getMeasuredWidth and
        // getMeasuredHeight return real sizes; read earlier they could be 0.
        imageLeft.post(new Runnable() {
            @Override
            public void run() {
                // Start times are 0 ms for left, 150 ms for bottom and 250 ms for right, each
                // running 800 ms. The right image therefore ends about 1050 ms after the post
                // runs.
                FastAnimation.with(new TranslationAndAlphaAnimator(-imageLeft.getMeasuredWidth(), 0, 0f, 0))
                        .duration(800)
                        .playOn(imageLeft);
                FastAnimation.with(new TranslationAndAlphaAnimator(0, imageBottom.getMeasuredHeight(), 0, -80))
                        .delay(150)
                        .duration(800)
                        .playOn(imageBottom);
                FastAnimation.with(new TranslationAndAlphaAnimator(imageRight.getMeasuredWidth(), 0, 0, -80))
                        .delay(250)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            // After the right image ends, float3 starts at 0 ms, float2 at 150,
                            // float1 at 300, float4 at 450 and float5 at 600, each lasting 500 ms.
                            // Float5 finishes 1100 ms later, about 2150 ms after the sequence
                            // began.
                            @Override
                            public void call(Animator animator) {
                                FastAnimation.with(new TranslationAndAlphaAnimator(-60, -90))
                                        .delay(150)
                                        .duration(500)
                                        .playOn(imageFloat2);
                                FastAnimation.with(new TranslationAndAlphaAnimator(15, -70))
                                        .duration(500)
                                        .playOn(imageFloat3);
                                FastAnimation.with(new TranslationAndAlphaAnimator(-20, -130))
                                        .delay(300)
                                        .duration(500)
                                        .playOn(imageFloat1);
                                FastAnimation.with(new TranslationAndAlphaAnimator(30, -90))
                                        .delay(450)
                                        .duration(500)
                                        .playOn(imageFloat4);
                                FastAnimation.with(new TranslationAndAlphaAnimator(30, -90))
                                        .delay(600)
                                        .duration(500)
                                        .playOn(imageFloat5);
                            }
                        })
                        .duration(800)
                        .playOn(imageRight);
            }
        });

    }
}
