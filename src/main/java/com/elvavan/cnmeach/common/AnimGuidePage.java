/*
 * Shows a guide screen whose hand and button images animate in a loop until the user taps
 * anywhere. The static start method first consumes a stored preference flag, so the activity
 * launches only while that flag is still unset or true. onCreate inflates the layout and makes a
 * tap on the root finish the activity. It then posts a runnable that plays both animations and,
 * when the hand animation ends, reposts itself after 500 ms.
 */
package com.elvavan.cnmeach.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.ZhiYinAnimator;
import com.elvavan.cnmeach.common.anim.ZhiYinShouAnimator;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class AnimGuidePage extends Activity {

    /**
     * Reads the flag with a default of true, so a missing key counts as a first run; it writes
     * false before returning true, so the next call returns false.
     */
    private static boolean consumeFirstRunFlag() {
        if (PreferenceUtils.getBooleanVal("AnimGuidePage", true)) {
            PreferenceUtils.saveBooleanVal("AnimGuidePage", false);
            return true;
        }
        return false;
    }


    public static void start(Context context) {
        if (!consumeFirstRunFlag()) {
            return;
        }
        Intent intent = new Intent(context, AnimGuidePage.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contact_guide_page);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.mianLayout);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final View handView = findViewById(R.id.iv_right_hand);
        final View pointView = findViewById(R.id.iv_add_btn);
        pointView.postDelayed(new Runnable() {
            // Keeps a reference to this runnable because inside the anonymous end callback "this"
            // means the callback, and the callback needs the runnable to repost it.
            public Runnable runnable;
            @Override
            public void run() {
                runnable = this;
                FastAnimation.with(new ZhiYinAnimator())
                        .duration(1200)
                        .playOn(pointView);
                // Only the hand animation's end schedules the next round, so both animations
                // restart together after each 1200 ms play plus a 500 ms pause.
                FastAnimation.with(new ZhiYinShouAnimator())
                        .duration(1200)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                // 动画结束后循环播放
                                pointView.postDelayed(runnable,500);
                            }
                        })
                        .playOn(handView);
            }
        },0);
    }
}
