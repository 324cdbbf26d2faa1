/*
 * Shows a preview of one scene, passed in as the serializable "scene" extra, with a frame
 * animation playing over it while it loads. onCreate starts the loading animation. It then uses
 * the scene's numeric type to pick one of four scene views, makes only that view visible, gives it
 * the content (and the style, except for the paddy view) and calls show. When a scene is present,
 * a SceneHideHandler is sent message 1 after 4000 ms. onDestroy releases the restaurant, room and
 * hotel views.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.view.HotelScene;
import com.elvavan.cnmeach.view.RestaurantScene;
import com.elvavan.cnmeach.view.ScenePaddy;
import com.elvavan.cnmeach.view.SceneRoom;
import net.dalrira.SceneInfo;

public class ScenePreviewActivity extends BaseActivity {

    ImageView backgroundImage;
    ImageView loadingImage;
    RestaurantScene restaurantScene;
    SceneRoom roomScene;
    HotelScene hotelScene;
    ScenePaddy paddyScene;
    private SceneInfo scene;
    private AnimationDrawable loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this, getClass().getSimpleName());
        setContentView(R.layout.activity_scene_preview);
        // getSerializableExtra returns null when the extra is missing. In that case the if block
        // below is skipped: no scene view is shown and no delayed message is sent.
        scene = (SceneInfo) getIntent().getSerializableExtra("scene");
        
        backgroundImage = (ImageView) findViewById(R.id.background);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        roomScene = (SceneRoom) findViewById(R.id.room);
        paddyScene = (ScenePaddy) findViewById(R.id.paddy);
        restaurantScene = (RestaurantScene) findViewById(R.id.restaurant);
        hotelScene = (HotelScene) findViewById(R.id.hotel);
        
        // The cast on the next line only works if this resource inflates to an AnimationDrawable.
        // Any other drawable type throws a ClassCastException here in onCreate.
        loadingImage.setImageResource(R.anim.scene_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        
        
        if (scene!=null) {
            // Types 1 to 4 map to paddy, restaurant, room and hotel. For example, a type of "3"
            // shows roomScene with its style and content. Any other parsed value leaves all four
            // views as the layout set them.
            switch (ParseUtil.parseInt(scene.getType(), -1)) {
            case 1:
                paddyScene.setVisibility(View.VISIBLE);
                paddyScene.setContent(scene.getContent());
                paddyScene.show();
                break;
            case 2:
                restaurantScene.setVisibility(View.VISIBLE);
                restaurantScene.setStyle(scene.getStyle());
                restaurantScene.setContent(scene.getContent());
                restaurantScene.show();
                break;
            case 3:
                roomScene.setVisibility(View.VISIBLE);
                roomScene.setStyle(scene.getStyle());
                roomScene.setContent(scene.getContent());
                roomScene.show();
                break;
            case 4:
                hotelScene.setVisibility(View.VISIBLE);
                hotelScene.setStyle(scene.getStyle());
                hotelScene.setContent(scene.getContent());
                hotelScene.show();
                break;
            default:
                break;
            }
            // 延时结束加载动画
            new SceneHideHandler(this).sendEmptyMessageDelayed(1, 4000);
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The views were found in onCreate, so they are non-null here.
        restaurantScene.release();
        roomScene.release();
        hotelScene.release();
    }
}
