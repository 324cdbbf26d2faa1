/*
 * Shows the given image view with one of two badge drawables when vauth is 1, and hides it for any
 * other value.
 */
package com.elvavan.cnmeach.common.util;

import android.widget.ImageView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.CommonViewManager;

public class VauthUtils {
	public static void transSmallVauthIcon(ImageView imageView,int vauth){
		if(vauth == 1){
			CommonViewManager.showView(imageView);
			imageView.setBackgroundResource(R.drawable.vauth_3x);
		}else {
			CommonViewManager.goneView(imageView);
		}
	}
	/**
	 * Same rule as the small variant; only the drawable set as background differs.
	 */
	public static void transVauthIcon(ImageView imageView,int vauth){
		if(vauth == 1){
			CommonViewManager.showView(imageView);
			imageView.setBackgroundResource(R.drawable.vauth_big_3x);
		}else {
			CommonViewManager.goneView(imageView);
		}
	}
}
