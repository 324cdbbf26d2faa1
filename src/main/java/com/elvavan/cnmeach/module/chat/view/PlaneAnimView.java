/*
 * Plays a one-time plane gift animation in a chat view, using images loaded from files that
 * ChatGiftAnimManager resolves for PLANE_PROPID. When onFinishInflate runs, a chain of steps
 * starts. First flightView enters with InPlaneAnim. Then the heart grows with PlaneLoveAnim, and
 * the plane's one-shot frames play for their summed time. Last, flightView leaves with
 * OutPlaneAnim and endListener.endPlay() is called. Alongside this, the left and right clouds loop
 * through MyLeftAnimatorCallback and MyRightAnimatorCallback; each loop pauses when the view is
 * detached, using a stopped flag, and onAttachedToWindow restarts it.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ChatGiftAnimManager;
import com.elvavan.cnmeach.common.view.gifplayer.TypegifView;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class PlaneAnimView extends RelativeLayout{

    /**
     * Key passed with every file name to ChatGiftAnimManager.getResFilePath to find this
     * animation's image files.
     */
    public static final String PLANE_PROPID = "85";
    ImageView planeImage;
    ImageView leftCloud;
    ImageView rightCloud;
    /**
     * Gets endPlay() when flightView's exit animation ends, so setAnimEndCallBack has to be called
     * before that point.
     */
    private TypegifView.EndListener endListener;
    /**
     * Set when a left-cloud cycle ends while the view is detached; onAttachedToWindow clears it
     * and restarts that loop.
     */
    private boolean leftCloudStopped;
    private boolean rightCloudStopped;
    public PlaneAnimView(Context context) {
        super(context);

        init(context,null);
    }
    public void setAnimEndCallBack(TypegifView.EndListener endListener){
        this.endListener = endListener;
    }

    /**
     * Wraps the decoded file bitmap so it can serve as one frame of an AnimationDrawable.
     */
    private BitmapDrawable loadDrawable(String pic){

        Bitmap loadBitmap = loadBitmap(pic);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), loadBitmap);
        return bitmapDrawable;
    }
    /**
     * BitmapFactory.decodeFile returns null when the resolved file is missing or cannot be
     * decoded.
     */
    private Bitmap loadBitmap(String pic){

        String resFilePath = ChatGiftAnimManager.getInstance().getResFilePath(PLANE_PROPID, pic);
        Bitmap loadBitmap = BitmapFactory.decodeFile(resFilePath);
        return loadBitmap;
    }
    public PlaneAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }

    public PlaneAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context,attrs);
    }

    @Override
    public  void onFinishInflate (){
        super.onFinishInflate();
        initViews();
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a loop that actually stopped is restarted. If the view detaches and reattaches
        // within one cycle, the flag was never set and the old chain keeps running, so a second
        // chain is not started.
        if (leftCloudStopped) {
            leftCloudStopped = false;
            FastAnimation.with(new ClubDownAnim()).duration(1500).onEnd(new MyLeftAnimatorCallback()).playOn(leftCloud);
        }
        if (rightCloudStopped) {
            rightCloudStopped = false;
            FastAnimation.with(new ClubUPAnim()).duration(1500).onEnd(new MyRightAnimatorCallback()).playOn(rightCloud);
        }
    }
    private void initViews(){

        inflate(getContext(), R.layout.layout_plane_anim, this);
        final ImageView flightView = (ImageView) findViewById(R.id.flight_view);
        ImageView midCloud = (ImageView) findViewById(R.id.middle_cloud);
        ViewGroup.LayoutParams layoutParams = midCloud.getLayoutParams();
        // The middle cloud is made 80% of App.screen_height tall, truncated to int; for example
        // 1920 gives 1536 px.
        layoutParams.height = (int) (App.screen_height*0.8);
        midCloud.setLayoutParams(layoutParams);
        planeImage = (ImageView) findViewById(R.id.plane_image);
        final ImageView loveView = (ImageView) findViewById(R.id.love_image);
        leftCloud = (ImageView) findViewById(R.id.left_cloud);
        rightCloud = (ImageView) findViewById(R.id.right_cloud);
        leftCloud.setImageBitmap(loadBitmap("liaotian_aircraft_cloud2.png"));
        midCloud.setImageBitmap(loadBitmap("liaotian_aircraft_cloud1.png"));
        rightCloud.setImageBitmap(loadBitmap("liaotian_aircraft_cloud3.png"));
        loveView.setImageBitmap(loadBitmap("liaotian_aircraft_love1.png"));

        // The flight frames start looping at once, while the love frames are only attached to
        // planeImage here and started later.
        startFlightAnim(flightView);
        startLoveAnim(planeImage);
        // Reads back the one-shot drawable that startLoveAnim put on planeImage, so that the
        // nested callback can start it after the heart bounce.
        final AnimationDrawable planeFrames = (AnimationDrawable) planeImage.getBackground();
        FastAnimation.with(new ClubDownAnim()).duration(1500).onEnd(new MyLeftAnimatorCallback()).playOn(leftCloud);
        FastAnimation.with(new ClubUPAnim()).duration(1500).onEnd(new MyRightAnimatorCallback()).playOn(rightCloud);
        // Posting defers the chain until after the current pass, so the animators such as
        // PlaneLoveAnim, which pivots on the view's width and height, see laid-out sizes.
        post(new Runnable() {
            @Override
            public void run() {
                FastAnimation.with(new InPlaneAnim()).duration(1500).onEnd(new FastAnimation.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        loveView.setVisibility(View.VISIBLE);
                        FastAnimation.with(new PlaneLoveAnim()).duration(1500).interpolate(new BounceInterpolator()).onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                loveView.setVisibility(View.INVISIBLE);
                                planeImage.setVisibility(View.VISIBLE);
                                // The exit waits for the sum of the plane frame durations, for
                                // example 4 × 280 = 1120 ms, so it begins once the one-shot frames
                                // have finished.
                                int totalTime = 0;
                                planeFrames.start();
                                int numberOfFrames = planeFrames.getNumberOfFrames();
                                for (int i = 0; i < numberOfFrames; i++) {
                                    int duration = planeFrames.getDuration(i);
                                    totalTime += duration;
                                }
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        planeImage.setVisibility(GONE);
                                        FastAnimation.with(new OutPlaneAnim()).onEnd(new FastAnimation.AnimatorCallback() {
                                            @Override
                                            public void call(Animator animator) {
                                                endListener.endPlay();
                                            }
                                        }).duration(1500).playOn(flightView);
                                    }
                                }, totalTime);
                            }
                        }).playOn(loveView);
                    }

                }).playOn(flightView);
            }
        });
    }

    private void startFlightAnim(ImageView flightView) {
        // Three 50 ms frames repeat, so one flight cycle lasts 150 ms until the view goes away.
        AnimationDrawable flightFrames = new AnimationDrawable();
        flightFrames.setOneShot(false);
        flightFrames.addFrame(loadDrawable("liaotian_aircraft_flight1.png"),50);
        flightFrames.addFrame(loadDrawable("liaotian_aircraft_flight2.png"),50);
        flightFrames.addFrame(loadDrawable("liaotian_aircraft_flight3.png"),50);
        flightView.setBackgroundDrawable(flightFrames);
        ((AnimationDrawable)flightView.getBackground()).start();
    }

    private void startLoveAnim(ImageView love) {
        AnimationDrawable loveFrames = new AnimationDrawable();
        // One-shot, so the frames stop on the last one; initViews reads their durations to time
        // the exit.
        loveFrames.setOneShot(true);
        loveFrames.addFrame(loadDrawable("liaotian_aircraft_love2.png"),280);
        loveFrames.addFrame(loadDrawable("liaotian_aircraft_love3.png"),280);
        loveFrames.addFrame(loadDrawable("liaotian_aircraft_love4.png"),280);
        loveFrames.addFrame(loadDrawable("liaotian_aircraft_love5.png"),280);
        // The drawable is set on planeImage's background, which is where initViews reads it back
        // from.
        planeImage.setBackgroundDrawable(loveFrames);
    }
    /**
     * Keeps the left cloud bobbing: up, then down, then this same callback again. One cycle takes
     * 1500 + 1500 = 3000 ms. The loop stops while the view is detached and restarts on attach.
     */
    public class MyLeftAnimatorCallback implements FastAnimation.AnimatorCallback {
        @Override
        public void call(Animator animator) {
            // A null window token means the view is detached. The loop stops here and records this
            // so onAttachedToWindow can restart it, instead of animating a detached view forever.
            if (getWindowToken() == null) {
                leftCloudStopped = true;
                return;
            }
            FastAnimation.with(new ClubUPAnim()).duration(1500).onEnd(new FastAnimation.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                        FastAnimation.with(new ClubDownAnim()).duration(1500).onEnd(MyLeftAnimatorCallback.this).playOn(leftCloud);
                }
            }).playOn(leftCloud);
        }
    }
    /**
     * Same loop as the left one, but it plays ClubDownAnim before ClubUPAnim, the reverse order;
     * one cycle is also 3000 ms and it pauses and resumes through rightCloudStopped.
     */
    public class MyRightAnimatorCallback implements FastAnimation.AnimatorCallback {
        @Override
        public void call(Animator animator) {
            if (getWindowToken() == null) {
                rightCloudStopped = true;
                return;
            }
            FastAnimation.with(new ClubDownAnim()).duration(1500).onEnd(new FastAnimation.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                        FastAnimation.with(new ClubUPAnim()).duration(1500).onEnd(MyRightAnimatorCallback.this).playOn(rightCloud);
                }
            }).playOn(rightCloud);
        }
    }

}
