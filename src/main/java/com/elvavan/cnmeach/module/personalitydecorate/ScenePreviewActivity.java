/*
 * Shows a preview of the decoration scene passed in the intent extra "scene". A looping loading
 * animation starts at once. For item id 2 or 4, the restaurant or hotel scene view is made
 * visible, loaded with the scene's large file id and animated. Four seconds later a handler
 * message hides the views and finishes the activity. onDestroy clears that pending message and
 * stops the loading animation.
 */
package com.elvavan.cnmeach.module.personalitydecorate;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.HotelScene;
import com.elvavan.cnmeach.common.view.RestaurantScene;

import net.dalrira.BaseScene;

/**
 * 场景预览activity
 */

public class ScenePreviewActivity extends BaseActivity {
    /**
     * Null when the intent carries no "scene" extra; in that case only the loading animation runs.
     */
    private BaseScene scene;
    private ImageView previewImage;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private RestaurantScene restaurantScene;
    private HotelScene hotelScene;
    /**
     * Only created once a scene is present, so it stays null when onCreate returns early, and
     * onDestroy checks for that.
     */
    private Handler closeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, ScenePreviewActivity.class.getSimpleName());
        setContentView(R.layout.activity_scene_preview);
        scene = (BaseScene) getIntent().getSerializableExtra("scene");
        previewImage = (ImageView) findViewById(R.id.preview_image);
        loadingImage = (ImageView) findViewById(R.id.loading_animation);
        restaurantScene = (RestaurantScene) findViewById(R.id.restaurant);
        hotelScene = (HotelScene) findViewById(R.id.hotel);
        loadingImage.setImageResource(R.drawable.loadinganim);
        loadingAnimation = (AnimationDrawable) loadingImage
                .getDrawable();
        loadingAnimation.start();
        // Returning here skips the close handler, so without a scene the activity shows the
        // loading animation and does not finish on its own.
        if (scene == null) {
            return;
        }
        // A missing or non-numeric item id parses to the fallback -1, which matches no case. Only
        // ids 2 and 4 show a scene view; any other id still gets the loading animation and the
        // timed close.
        int itemId = NumericUtils.parseInt(scene.getItemId(), -1);
        switch (itemId) {
            case 2:
                restaurantScene.setVisibility(View.VISIBLE);
                restaurantScene.loadImage(scene.getLargeFileid());
                restaurantScene.startAnimation();
                break;
            case 4:
                hotelScene.setVisibility(View.VISIBLE);
                hotelScene.loadImage(scene.getLargeFileid());
                hotelScene.startAnimation();
                break;
        }

        closeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only one acted on; it hides every view and then finishes the
                // activity.
                if (msg.what == 1) {
                    previewImage.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.GONE);
                    goneView(restaurantScene);
                    goneView(hotelScene);
                    finish();
                }
            }
        };
        // Schedules the close 4000 ms after creation.
        closeHandler.sendEmptyMessageDelayed(1, 4000);

    }

    @Override
    protected void onDestroy() {
        if (closeHandler != null) {
            // Passing null drops every pending message, so the delayed close cannot call finish()
            // after the activity is destroyed.
            closeHandler.removeCallbacksAndMessages(null);
            goneView(restaurantScene);
            goneView(hotelScene);
        }
        loadingAnimation.stop();
        super.onDestroy();
    }
}
