/*
 * Shows one local image file, named by the "file_path" extra, in a one-page pager, with a top bar
 * and a bottom bar. Each photo tap slides both bars out of view or back in. Share broadcasts
 * ACTION_SEND_PHOTO with the same path and closes the screen; back and close simply close it. The
 * pager position is saved in a Bundle and restored in onCreate.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.PhotoTapListener;
import com.elvavan.cnmeach.newpack.view.ALViewPager;
import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.h;

import net.dalrira.BroadcastActions;

public class SendPhotoActivity extends BaseActivity implements View.OnClickListener, PhotoTapListener {

    private ALViewPager photoPager;

    private int currentPosition;

    private String filePath;

    g_2 imageLoader;
    d_2 displayOptions;
    boolean cacheEnabled = false;
    private Button backButton, closeButton, shareButton;
    private RelativeLayout topBar;
    private LinearLayout bottomBar;
    private boolean barsHidden = false;

    /**
     * Must run before initViews, which builds the page address from filePath. Because cacheEnabled
     * is set to false just before the test, both flags passed to b() and c() are false; either
     * branch uses ARGB_8888.
     */
    private void initImageLoader() {
        filePath = getIntent().getStringExtra("file_path");

        cacheEnabled = false;
        imageLoader = g_2.a();
        imageLoader.a(h.a(this));
        if (cacheEnabled) {
            displayOptions = new f_2().b(true).c(true).a(Bitmap.Config.ARGB_8888).a();
        } else {
            displayOptions = new f_2().b(false).c(false).a(Bitmap.Config.ARGB_8888).a();
        }
    }

    private void initViews() {
        String[] photos = new String[1];
        photos[0] = "file://" + filePath;

        photoPager = (ALViewPager)findViewById(R.id.photo_pager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, getSupportFragmentManager(), photos);
        photoPager.setAdapter(adapter);

        backButton = (Button)findViewById(R.id.back);
        closeButton = (Button)findViewById(R.id.close);
        shareButton = (Button)findViewById(R.id.share);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        topBar = (RelativeLayout)findViewById(R.id.top_menu);
        bottomBar = (LinearLayout)findViewById(R.id.bottom_menu);
    }

    /**
     * Hiding slides the top bar up by its own height (offset -1) and the bottom bar down by its
     * own height (+1). Showing runs from those offsets back to 0. Each slide takes 300 ms, and
     * setFillAfter keeps the bars at the end position.
     */
    private void animateBars() {
        if (!barsHidden) {
            TranslateAnimation hiddenTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            TranslateAnimation hiddenBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            hiddenTop.setInterpolator(new AccelerateInterpolator());
            hiddenBottom.setInterpolator(new AccelerateInterpolator());
            hiddenTop.setDuration(300);
            hiddenBottom.setDuration(300);
            hiddenTop.setFillAfter(true);
            hiddenBottom.setFillAfter(true);
            topBar.startAnimation(hiddenTop);
            bottomBar.startAnimation(hiddenBottom);

        } else {
            TranslateAnimation showTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            TranslateAnimation showBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            showTop.setInterpolator(new AccelerateInterpolator());
            showBottom.setInterpolator(new AccelerateInterpolator());
            showTop.setDuration(300);
            showBottom.setDuration(300);
            showTop.setFillAfter(true);
            showBottom.setFillAfter(true);
            topBar.startAnimation(showTop);
            bottomBar.startAnimation(showBottom);
        }
        // Flipped after the animations start, so the next tap plays the opposite slide.
        barsHidden = !barsHidden;
    }

    @Override
    public void onPhotoTap() {
        animateBars();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.close:
                finish();
                break;
            case R.id.share:
                // The path goes out as a broadcast, and the screen closes right after sending it.
                Intent request = new Intent(BroadcastActions.ACTION_SEND_PHOTO);
                request.putExtra("file_path", filePath);
                sendBroadcast(request);
                finish();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("test", "SendPhotoActivity");
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "SendPhotoActivity");
        setContentLayout(R.layout.activity_chat_photo);
        enableSlideBack(false);
        initImageLoader();
        initViews();
        // Restores the page saved by onSaveInstanceState; on a first start the field keeps its
        // default of 0.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        photoPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current page under the key that onCreate reads back.
        outState.putInt("STATE_POSITION", photoPager.getCurrentItem());
    }

}
