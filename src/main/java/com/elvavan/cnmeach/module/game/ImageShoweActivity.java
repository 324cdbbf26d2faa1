/*
 * Full-screen viewer that loads the image at the "image_url" intent extra into a cached network
 * image view and closes on the first touch anywhere.
 */
package com.elvavan.cnmeach.module.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class ImageShoweActivity extends Activity {

    private NetworkedCacheableImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);
        loadImageFromIntent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event finishes the activity, and returning true consumes it.
        finish();
        return true;
    }

    private void loadImageFromIntent() {
        Intent intent = this.getIntent();
        String imageurl = intent.getStringExtra("image_url");
        imageView = (NetworkedCacheableImageView) this.findViewById(R.id.riv);
        imageView.loadImage(imageurl, false, 1.0f, "");
    }

}
