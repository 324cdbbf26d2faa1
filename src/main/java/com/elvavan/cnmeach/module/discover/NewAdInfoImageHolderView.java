/*
 * Banner page holder that creates a single cached image view per page. Each bind sizes it to the
 * full screen width and a fixed 139dp height. The special id "default.jpg" shows a built-in image;
 * any other id loads from the network with the target size appended.
 */
package com.elvavan.cnmeach.module.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.AdInfo;

public class NewAdInfoImageHolderView implements Holder<AdInfo> {

    public static final double BANNER_SCALE = 6.766666666666667;

    private NetworkedCacheableImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new NetworkedCacheableImageView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdInfo data) {
        //layoutParams.width为屏幕的宽度，height通过计算得出来
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
		// The width set here overrides the MATCH_PARENT passed to the constructor with the exact
		// screen width in pixels.
		layoutParams.width = App.screen_width;
        layoutParams.height = App.dip2px(139.0F);
        imageView.setLayoutParams(layoutParams);
        // The built-in image is center-cropped to fill the fixed banner box.
        if (TextUtils.equals("default.jpg", data.getImageId())) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(2131231899);
        } else {
            String imageId = App.getBareFileId(data.getImageId());
            // The URL carries the computed size. For example, a 1080-pixel screen where
            // dip2px(139) gives 417 requests "<bareId>?imageView2/2/w/1080/h/417".
            imageView.loadImage(
                    (imageId + "?imageView2/2/w/" + layoutParams.width + "/h/" + layoutParams.height),
                    false, 1.0F, "");
        }
    }
}
