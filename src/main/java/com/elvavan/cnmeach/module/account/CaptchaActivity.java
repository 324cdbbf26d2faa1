/*
 * Shows a slider captcha that stands in front of the login screen. A random puzzle image is loaded
 * into SwipeCaptchaView, a SeekBar drags the piece, and releasing the bar asks the view to check
 * the match. The match callbacks restyle the bar and post a delayed message to MyHandler. After
 * one second it either opens PageLogin and finishes, or rebuilds the puzzle with a new random
 * image. updateSliderState is the single place that maps the four slider states to drawables and
 * the enabled flag.
 */
package com.elvavan.cnmeach.module.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class CaptchaActivity extends TitleBarActivity {
    private SwipeCaptchaView captchaView;
    private SeekBar seekBar;
    private TextView tipView;

    /**
     * Holds the activity only weakly, so pending delayed messages do not keep a closed screen
     * alive; onDestroy also clears them.
     */
    private MyHandler handler = new MyHandler(this);

    private int[] captchaImageIds = {
            R.drawable.captcha_photo_1,
            R.drawable.captcha_photo_2,
            R.drawable.captcha_photo_3,
            R.drawable.captcha_photo_4,
            R.drawable.captcha_photo_5
    };

    /**
     * Resource chosen by the most recent pickRandomImage call.
     */
    private int currentImageRes;

    private int pickRandomImage() {
        // Picks uniformly among the five images, so the same image can come up twice in a row.
        int index = new Random().nextInt(captchaImageIds.length);
        currentImageRes = captchaImageIds[index];
        return currentImageRes;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CaptchaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
        enableSldFinish(true);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, CaptchaActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_captcha);
        setCenterTextViewMessage(R.string.account_verify_slider);
        hideRightButton(true);
        leftUseImageButton(false);
        setLeftButtonClickListener(this);
        initViews();
        initListeners();
    }

    private void initListeners() {
        captchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                // State 3 disables the bar so it cannot be dragged during the one-second pause
                // before the retry.
                updateSliderState(3);

                Message msg = new Message();
                // Code 1 is handled by MyHandler as reset and retry.
                msg.what = 1;
                handler.sendMessageDelayed(msg, 1000L);
            }

            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                updateSliderState(2);

                Message msg = new Message();
                // Code 0 is handled by MyHandler as passed: it opens PageLogin and finishes.
                msg.what = 0;
                handler.sendMessageDelayed(msg, 1000L);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                captchaView.setCurrentSwipeValue(progress);
                // Also fires on programmatic setProgress calls, such as the reset in
                // updateSliderState.
                updateSliderState(1);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // The max is set when a drag begins so that seek bar progress maps one to one onto
                // the captcha's swipe range.
                CaptchaActivity.this.seekBar.setMax(captchaView.getMaxSwipeValue());
                tipView.setVisibility(View.GONE);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb is the only place a match check starts, and that check ends
                // in one of the two callbacks above.
                captchaView.matchCaptcha();
            }
        });
    }

    private void initViews() {
        captchaView = (SwipeCaptchaView) findViewById(R.id.captcha);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tipView = (TextView) findViewById(R.id.tip);
        captchaView.setImageDrawable(ContextCompat.getDrawable(this, pickRandomImage()));
        // createCaptcha is queued with post so it runs on a later UI-thread pass, after the newly
        // set image and the view are in place.
        captchaView.post(() -> {
            captchaView.createCaptcha();
        });
    }

    private static class MyHandler extends Handler {
        private final WeakReference<CaptchaActivity> activityRef;

        private MyHandler(CaptchaActivity activity) {
            activityRef = new WeakReference<CaptchaActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CaptchaActivity activity = activityRef.get();
            // A message that arrives after the activity was collected, or after it began
            // finishing, is ignored.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Intent i = new Intent(activity, PageLogin.class);
                    activity.startActivity(i);
                    activity.finish();
                    break;
                case 1:
                    activity.captchaView.resetCaptcha();
                    activity.updateSliderState(0);
                    activity.tipView.setVisibility(View.VISIBLE);
                    // A new random image is set before createCaptcha rebuilds the puzzle on it.
                    activity.captchaView.setImageDrawable(ContextCompat.getDrawable(activity, activity.pickRandomImage()));
                    activity.captchaView.post(() -> {
                        activity.captchaView.createCaptcha();
                    });
                    break;
            }
        }
    }

    /**
     * Maps the states 0 to 3 to drawables and the enabled flag; any other value changes nothing.
     */
    private void updateSliderState( int state) {
        switch (state) {
            case 0: // reset
                // setProgress(0) can trigger onProgressChanged, which applies the dragging look;
                // the normal drawables set right after override it.
                seekBar.setProgress(0);
                seekBar.setEnabled(true);
                setSeekBarDrawables(R.drawable.seekbar_thumb_normal, R.drawable.seekbar_progress_normal);
                break;
            case 1: // dragging
                setSeekBarDrawables(R.drawable.seekbar_thumb_dragging, R.drawable.seekbar_progress_dragging);
                break;
            case 2: // success
                setSeekBarDrawables(R.drawable.seekbar_thumb_success, R.drawable.seekbar_progress_success);
                seekBar.setEnabled(false);
                break;
            case 3: // failed
                setSeekBarDrawables(R.drawable.seekbar_thumb_failed, R.drawable.seekbar_progress_failed);
                seekBar.setEnabled(false);
                break;
        }
    }

    private void setSeekBarDrawables(int thumbRes, int progressRes) {
        // Thumb and progress are replaced together so both always show the same state.
        Drawable progressDrawable = ContextCompat.getDrawable(this, progressRes);
        seekBar.setProgressDrawable(progressDrawable);
        seekBar.setThumb(ContextCompat.getDrawable(this, thumbRes));
    }
}
