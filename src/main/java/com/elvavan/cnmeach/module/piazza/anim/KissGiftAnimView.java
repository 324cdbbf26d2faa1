/*
 * Plays a kiss-gift effect made of eight image views, each running the same four-frame one-shot
 * animation plus a 300 ms FastAnimation move, started in a staggered order. All the work happens
 * in onFinishInflate: it inflates the layout, hides images two to eight, gives every image its own
 * frame animation, starts image one at once and schedules the other seven on delayed runnables
 * between 800 and 2300 ms. A final runnable at 3800 ms reports completion through the
 * TypegifView.EndListener registered with setAnimEndCallBack, so the listener has to be set before
 * that timer fires.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.KissGiftShowAnim;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.gifplayer.TypegifView;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class KissGiftAnimView extends RelativeLayout {
    /**
     * Prop id passed to StringUtil.getDrawble together with each frame's file name to load the
     * frame images.
     */
    public static final String KISS_GIFT_PROPID = "56";
    private ImageView kissImageOne;
    private ImageView kissImageTwo;
    private ImageView kissImageThree;
    private ImageView kissImageFour;
    private ImageView kissImageFive;
    private ImageView kissImageSix;
    private ImageView kissImageSeven;
    private ImageView kissImageEight;
    /**
     * Read only when the 3800 ms timer scheduled in onFinishInflate fires, which then calls
     * endPlay() on it.
     */
    private TypegifView.EndListener endListener;

    /**
     * The constructors only pass through to RelativeLayout; all setup happens in onFinishInflate,
     * which runs when the view is inflated from XML.
     */
    public KissGiftAnimView(Context context) {
        super(context);
    }

    /**
     * Builds a fresh one-shot frame animation: a 1000 ms first frame followed by three 300 ms
     * frames, 1900 ms in total, after which it stops on the last frame instead of looping. A new
     * instance is returned on every call, so each image view owns its own drawable and frame
     * position.
     */
    @NonNull
    private AnimationDrawable getAnimationDrawable() {
        AnimationDrawable frameAnimation = new AnimationDrawable();
        frameAnimation.setOneShot(true);
        frameAnimation.addFrame(StringUtil.getDrawble(KissGiftAnimView.KISS_GIFT_PROPID, "liaotian_kiss_1.png"), 1000);
        frameAnimation.addFrame(StringUtil.getDrawble(KissGiftAnimView.KISS_GIFT_PROPID, "liaotian_kiss_2.png"), 300);
        frameAnimation.addFrame(StringUtil.getDrawble(KissGiftAnimView.KISS_GIFT_PROPID, "liaotian_kiss_3.png"), 300);
        frameAnimation.addFrame(StringUtil.getDrawble(KissGiftAnimView.KISS_GIFT_PROPID, "liaotian_kiss_4.png"), 300);
        return frameAnimation;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated without a parent and then added with MATCH_PARENT params so it
        // fills this view; the findViewById calls below search that added subtree.
        View rootView = View.inflate(getContext(), R.layout.kissgiftanimview, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);

        kissImageOne = (ImageView) findViewById(R.id.kiss_image_one);
        kissImageTwo = (ImageView) findViewById(R.id.kiss_image_two);
        kissImageThree = (ImageView) findViewById(R.id.kiss_image_three);
        kissImageFour = (ImageView) findViewById(R.id.kiss_image_four);
        kissImageFive = (ImageView) findViewById(R.id.kiss_image_five);
        kissImageSix = (ImageView) findViewById(R.id.kiss_image_six);
        kissImageSeven = (ImageView) findViewById(R.id.kiss_image_seven);
        kissImageEight = (ImageView) findViewById(R.id.kiss_image_eight);

        // Images two to eight stay hidden until their delayed runnables make them visible; image
        // one is shown straight away below.
        kissImageTwo.setVisibility(INVISIBLE);
        kissImageThree.setVisibility(INVISIBLE);
        kissImageFour.setVisibility(INVISIBLE);
        kissImageFive.setVisibility(INVISIBLE);
        kissImageSix.setVisibility(INVISIBLE);
        kissImageSeven.setVisibility(INVISIBLE);
        kissImageEight.setVisibility(INVISIBLE);


        // Each call to getAnimationDrawable creates a separate drawable, so every image can start
        // its frames at its own time.
        kissImageOne.setBackgroundDrawable(getAnimationDrawable());
        kissImageTwo.setBackgroundDrawable(getAnimationDrawable());
        kissImageThree.setBackgroundDrawable(getAnimationDrawable());
        kissImageFour.setBackgroundDrawable(getAnimationDrawable());
        kissImageFive.setBackgroundDrawable(getAnimationDrawable());
        kissImageSix.setBackgroundDrawable(getAnimationDrawable());
        kissImageSeven.setBackgroundDrawable(getAnimationDrawable());
        kissImageEight.setBackgroundDrawable(getAnimationDrawable());

        kissImageOne.setVisibility(VISIBLE);

        // The cast holds because the background was set to an AnimationDrawable just above.
        AnimationDrawable d_anim = (AnimationDrawable) kissImageOne.getBackground();
        d_anim.start();
        // The first move is posted to run on a later turn of the UI thread instead of during
        // inflation, while the frame animation above has already started.
        post(new Runnable() {
            @Override
            public void run() {
                // KissGiftShowAnim receives four integers and two float pairs that differ per
                // image; every move runs for 300 ms and its end callback does nothing.
                FastAnimation.with(new KissGiftShowAnim(20, 0, 0, 20, new float[]{1, .7f}, new float[]{.7f, 1}))
                        .duration(300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(kissImageOne);
            }
        });

        // Hands image one and its running frame animation to StringUtil.inVisibleView; each
        // delayed image repeats this step right after starting.
        StringUtil.inVisibleView(kissImageOne, d_anim);

        // Each delayed runnable repeats image one's steps: show the image, start its frame
        // animation, play the 300 ms move and pass both to StringUtil.inVisibleView. Start times
        // in order are image two at 800 ms, seven at 1000, six at 1200, four at 1300, five at
        // 1500, eight at 1800 and three at 2300; the timers are posted in code order but fire by
        // delay.
        kissImageTwo.postDelayed(new Runnable() {
            @Override
            public void run() {
                kissImageTwo.setVisibility(VISIBLE);
                AnimationDrawable d_anim = (AnimationDrawable) kissImageTwo.getBackground();
                d_anim.start();
                FastAnimation.with(new KissGiftShowAnim(20, 0, 0, 20, new float[]{1, .7f}, new float[]{.7f, 1.5f}))
                        .duration(300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(kissImageTwo);

                StringUtil.inVisibleView(kissImageTwo, d_anim);
            }
        }, 800);

        // Image three starts last, at 2300 ms, so its 1900 ms frame sequence runs from 2300 to
        // 4200 ms.
        kissImageThree.postDelayed(new Runnable() {
            @Override
            public void run() {
                kissImageThree.setVisibility(VISIBLE);

                AnimationDrawable d_anim = (AnimationDrawable) kissImageThree.getBackground();
                d_anim.start();

                FastAnimation.with(new KissGiftShowAnim(50, 0, 0, 30, new float[]{1, .7f}, new float[]{.7f, 1.2f}))
                        .duration(300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(kissImageThree);

                StringUtil.inVisibleView(kissImageThree, d_anim);

            }
        }, 2300);

        // Image four uses negative first and fourth integers, as image seven does at 1000 ms and
        // image eight at 1800 ms; the other images use positive ones.
        kissImageFour.postDelayed(new Runnable() {
            @Override
            public void run() {
                kissImageFour.setVisibility(VISIBLE);
                AnimationDrawable d_anim = (AnimationDrawable) kissImageFour.getBackground();
                d_anim.start();
                FastAnimation.with(new KissGiftShowAnim(-20, 0, 0, -20, new float[]{1, .7f}, new float[]{.7f, 1.2f}))
                        .duration(300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(kissImageFour);

                StringUtil.inVisibleView(kissImageFour, d_anim);

            }
        }, 1300);

        kissImageFive.postDelayed(new Runnable() {
            @Override
            public void run() {
                kissImageFive.setVisibility(VISIBLE);
                AnimationDrawable d_anim = (AnimationDrawable) kissImageFive.getBackground();
                d_anim.start();
                FastAnimation.with(new KissGiftShowAnim(20, 0, 0, 20, new float[]{2, 1.5f}, new float[]{1.5f, 2}))
                        .duration(300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(kissImageFive);
                StringUtil.inVisibleView(kissImageFive, d_anim);

            }
        }, 1500);

        kissImageSix.postDelayed(new Runnable() {
            @Override
            public void run() {
                kissImageSix.setVisibility(VISIBLE);
                AnimationDrawable d_anim = (AnimationDrawable) kissImageSix.getBackground();
                d_anim.start();
                FastAnimation.with(new KissGiftShowAnim(20, 0, 0, 20, new float[]{.8f, .5f}, new float[]{.5f, .8f}))
                        .duration(300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(kissImageSix);
                StringUtil.inVisibleView(kissImageSix, d_anim);

            }
        }, 1200);

        kissImageSeven.postDelayed(new Runnable() {
            @Override
            public void run() {
                kissImageSeven.setVisibility(VISIBLE);
                AnimationDrawable d_anim = (AnimationDrawable) kissImageSeven.getBackground();
                d_anim.start();
                FastAnimation.with(new KissGiftShowAnim(-10, 0, 0, -10, new float[]{1, .6f}, new float[]{.6f, 1}))
                        .duration(300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(kissImageSeven);
                StringUtil.inVisibleView(kissImageSeven, d_anim);

            }
        }, 1000);

        kissImageEight.postDelayed(new Runnable() {
            @Override
            public void run() {
                kissImageEight.setVisibility(VISIBLE);
                AnimationDrawable d_anim = (AnimationDrawable) kissImageEight.getBackground();
                d_anim.start();
                FastAnimation.with(new KissGiftShowAnim(-20, 0, 0, -20, new float[]{1.8f, 1}, new float[]{1, 1.8f}))
                        .duration(300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(kissImageEight);
                StringUtil.inVisibleView(kissImageEight, d_anim);

            }
        }, 1800);

        // Completion timer, posted on image eight's queue like its start timer; it fires 3800 ms
        // after inflation, 1500 ms after image three starts, and calls endPlay() on whatever
        // listener is stored at that moment.
        kissImageEight.postDelayed(new Runnable() {
            @Override
            public void run() {
                endListener.endPlay();
            }
        }, 3800);
    }

    /**
     * Stores the listener for the 3800 ms completion timer; calling it again replaces the previous
     * listener.
     */
    public void setAnimEndCallBack(TypegifView.EndListener listener) {
        endListener = listener;
    }

    public KissGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KissGiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
