/*
 * Skill-effect view that inflates an axe layout with avatars, blood images and experience text,
 * then loops an animation sequence. startAnim posts the axe swing 600 ms later, and it lasts 200
 * ms. At the same call it schedules avatar shake, blood and exp animations with an 800 ms delay,
 * so they begin as the swing ends. The swing's Callback hides the shadow and blade during the
 * swing, shows them again at its end, and calls startAnim, which repeats the whole sequence about
 * every 800 ms.
 */
package com.elvavan.cnmeach.common.view.skill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.SkillAxeAnimator;
import com.elvavan.cnmeach.common.anim.SkillAxeToAnimator;
import com.elvavan.cnmeach.common.anim.SkillAxeToBloodAnimator;
import com.elvavan.cnmeach.common.anim.SkillAxeToExpAnimator;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class SkillAxe extends RelativeLayout implements SkillBase {

    private ImageView axeView;

    private ImageView axeShadowView;

    private ImageView bladeView;

    private NetworkedCacheableImageView skillAvatarView;

    private NetworkedCacheableImageView avatarView;

    private ImageView leftBloodView;

    private ImageView rightBloodView;

    private TextView expText;

    FastAnimation.YoYoString animation;

    private boolean started = false;

    private Tweet tweet;

    public SkillAxe(Context context) {
        super(context);
        initView();
    }

    /**
     * tweet is assigned before initView so the avatar images can load; the other constructors
     * leave it null and load no images.
     */
    public SkillAxe(Context context, Tweet tweet) {
        super(context);
        this.tweet = tweet;
        initView();
    }

    public SkillAxe(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkillAxe(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        View.inflate(getContext(), R.layout.skill_axe, this);
        axeView = (ImageView) findViewById(R.id.axe_img);
        axeShadowView = (ImageView) findViewById(R.id.blood_axe_img);
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar_tview);
        skillAvatarView = (NetworkedCacheableImageView) findViewById(R.id.skill_avatar_tview);
        bladeView = (ImageView) findViewById(R.id.fork_blade_img);
        leftBloodView = (ImageView) findViewById(R.id.fork_blood_left);
        rightBloodView = (ImageView) findViewById(R.id.fork_blood_right);
        expText = (TextView) findViewById(R.id.tv_exp);
        // Images load only when both the tweet and its skill exist; the main avatar comes from the
        // tweet and the skill avatar from the skill's sender.
        if (tweet != null && tweet.getSkill() != null) {
            avatarView.loadImage(tweet.getAvatar(), false, 100, null);
            skillAvatarView.loadImage(tweet.getSkill().getFromavatar(), false, 100, null);
        }
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void startAnim() {
        // Set on the first start and not reset anywhere here.
        started = true;
        // Only this swing animation carries the Callback, so it alone drives the repeat loop.
        axeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animation = FastAnimation.with(new SkillAxeAnimator()).duration(200)
                        .interpolate(new AccelerateInterpolator(1.5f))
                        .withListener(new SkillAxe.Callback())
                        .playOn(axeView);
            }
        }, 600);
        // CycleInterpolator(2) makes the skill avatar oscillate through two full cycles within its
        // 600 ms.
        FastAnimation.with(new SkillAxeToAnimator())
                .duration(600)
                .delay(800)
                .interpolate(new CycleInterpolator(2))
                .playOn(skillAvatarView);
        // The two blood animations share timing and differ only in their constructor arguments.
        FastAnimation.with(new SkillAxeToBloodAnimator(10, -10))
                .duration(300)
                .delay(800)
                .interpolate(new LinearInterpolator())
                .playOn(leftBloodView);
        FastAnimation.with(new SkillAxeToBloodAnimator(4, -10))
                .duration(300)
                .delay(800)
                .interpolate(new LinearInterpolator())
                .playOn(rightBloodView);

        FastAnimation.with(new SkillAxeToExpAnimator())
                .duration(600)
                .delay(800)
                .interpolate(new LinearInterpolator())
                .playOn(expText);
    }

    @Override
    public void cannelAnim() {
    }

    /**
     * The swing listener: call does nothing, start and end toggle the shadow and blade visibility,
     * and end restarts the sequence.
     */
    public class Callback implements FastAnimation.AnimatorCallback, Animator.AnimatorListener {

        @Override
        public void call(Animator animator) {}

        @Override
        public void onAnimationStart(Animator animator) {
            axeShadowView.setVisibility(INVISIBLE);
            bladeView.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            axeShadowView.setVisibility(VISIBLE);
            bladeView.setVisibility(VISIBLE);
            startAnim();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
