/*
 * Banner page holder: createView builds one ImageView stretched to fill its bounds, and UpdateUI
 * loads each banner bean's ad picture into that view, so createView must run first.
 */
package com.elvavan.cnmeach.module.game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.elvavan.cnmeach.App;

import net.dalrira.GameCenterBannerBean;

public class NetworkImageHolderView implements Holder<GameCenterBannerBean> {
    private ImageView imageView;
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, GameCenterBannerBean data) {
        App.displayImage(data.getAds_pic(), imageView);
   }
}
