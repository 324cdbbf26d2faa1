/*
 * Previews one local photo before it is sent. The file path comes from the intent and is shown as
 * the only page of a pager built on PhotoDetailFragment. Tapping the photo slides the top and
 * bottom bars out of view or back in. Send broadcasts NOTIFY_UI_TO_UPLOAD_PHOTO with the path and
 * closes the screen, while close and cancel only close it. The pager page is saved in the instance
 * state and restored on recreation.
 */
package com.elvavan.cnmeach.module.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.view.ALViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SendPhotoActivity extends BaseActivity implements
        View.OnClickListener, PhotoDetailFragment.PhotoTapListener {


    // Image Loader
    ImageLoader imageLoader;
    /**
     * Reset to false in initData and handed to every page fragment.
     */
    boolean cacheEnabled = false;

    static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_DES = "image_des";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final int IMAGE_TYPE_COL = 0;
    public static final int IMAGE_TYPE_ESSAY = 1;
    private int currentPosition;
    private ALViewPager viewPager;
    private String filePath;
    private Button closeButton;
    private Button cancelButton;
    private Button sendButton;
    private RelativeLayout topBar;
    private LinearLayout bottomBar;
    /**
     * True once the hide animation has started; toggleBars uses it to pick the direction.
     */
    private boolean barsHidden = false;

    /**
     * Hiding slides the top bar up by its own height (-1) and the bottom bar down by its own
     * height (+1). Showing runs from those offsets back to 0, both over 300 ms. setFillAfter keeps
     * the bars drawn at the end position after the animation.
     */
    private void toggleBars() {
        if (!barsHidden) {
            TranslateAnimation topAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            TranslateAnimation bottomAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

            topAnimation.setInterpolator(new AccelerateInterpolator());
            bottomAnimation.setInterpolator(new AccelerateInterpolator());

            topAnimation.setDuration(300);
            bottomAnimation.setDuration(300);

            topAnimation.setFillAfter(true);
            bottomAnimation.setFillAfter(true);

            topBar.startAnimation(topAnimation);
            bottomBar.startAnimation(bottomAnimation);
        } else {
            TranslateAnimation topAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            TranslateAnimation bottomAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);

            topAnimation.setInterpolator(new AccelerateInterpolator());
            bottomAnimation.setInterpolator(new AccelerateInterpolator());

            topAnimation.setDuration(300);
            bottomAnimation.setDuration(300);

            topAnimation.setFillAfter(true);
            bottomAnimation.setFillAfter(true);

            topBar.startAnimation(topAnimation);
            bottomBar.startAnimation(bottomAnimation);
        }
        // Flipped as soon as the animations start, so a second tap during an animation starts the
        // reverse one.
        barsHidden = !barsHidden;

    }

    private void initData() {
        Intent intent = getIntent();
        filePath = intent.getStringExtra("file_path");
        // Since the flag is false here, the branch below always builds options without memory or
        // disk caching.
        cacheEnabled = false;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        DisplayImageOptions options;
        if (cacheEnabled) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisc(false)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        }
    }

    private void initView() {


        String[] images = {"file://" + filePath};

        viewPager = (ALViewPager) findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
        viewPager.setAdapter(pagerAdapter);

        closeButton = (Button) findViewById(R.id.take_closepic_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        sendButton = (Button) findViewById(R.id.send_btn);
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        topBar = (RelativeLayout) findViewById(R.id.album_img_info);
        bottomBar = (LinearLayout) findViewById(R.id.different_count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close and cancel both finish without broadcasting anything.
            case R.id.take_closepic_btn:
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.send_btn:
                // The broadcast carries only the path, and the activity finishes at once; handling
                // the upload is left to the receiver.
                Intent intent = new Intent(Events.NOTIFY_UI_TO_UPLOAD_PHOTO);
                intent.putExtra("file_path", filePath);
                sendBroadcast(intent);
                finish();

                break;
        }
    }

    public void setCacheEnable(boolean b) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("test","SendPhotoActivity");
        super.onCreate(savedInstanceState);
        App.registerActivity(this,"SendPhotoActivity");
        setContentRes(R.layout.send_photo);
        enableSldFinish(false);
        initData();
        initView();

        // With one page the restored position can only be 0.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // Must follow initView, which assigns viewPager.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onPhotoTapListener() {
        toggleBars();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key onCreate reads back.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    /**
     * Creates one PhotoDetailFragment per path on demand, through FragmentStatePagerAdapter.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList[position];
            // Passes this activity as the tap listener, so a tap on the photo reaches
            // onPhotoTapListener and toggles the bars.
            return PhotoDetailFragment.newInstance(url, cacheEnabled,SendPhotoActivity.this);
        }

    }
}
