package com.elvavan.cnmeach.common.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.dalrira.AppIconBean;
import net.dalrira.IconBean;

import org.json.JSONObject;

/**
 * The pictures of the bottom bar's buttons that the server may swap for a season (the app icon
 * set, stored under MyConstants.SAVE_APPICON_HAVE_TIME): each button's key names its unselected,
 * selected and extra pictures.
 */
public class AppIconImageOptionUtil {

	/** The pictures of one button; a button the set does not name gets empty ones. */
	public static AppIconBean getIconBean(String key) {
		IconBean icons = AccountManager.loadAppIcon(MyConstants.SAVE_APPICON_HAVE_TIME);
		JSONObject json = icons.getAppIconMap().get(key);
		if (json == null) {
			return new AppIconBean();
		}
		AppIconBean bean = JSON.parseObject(json.toString(), AppIconBean.class);
		return bean == null ? new AppIconBean() : bean;
	}

	/** Shows the picture at url in view, or the app's own picture defaultResId when there is none. */
	public static void setAppIconImage(String url, ImageView view, int defaultResId) {
		if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
			view.setImageResource(defaultResId);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(defaultResId)
				.showImageForEmptyUri(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
