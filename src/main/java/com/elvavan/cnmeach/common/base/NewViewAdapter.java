/*
 * Base list adapter on QuickAdapter that adds shared image settings, a recycle tag and a builder
 * for media-server download URLs. It reports a single view type and every row as enabled. It
 * leaves convert, the bitmap hooks, getIcon and getUrl as do-nothing defaults that subclasses may
 * override. The no-argument constructor binds to the application context App.ctx with layout id 0.
 */
package com.elvavan.cnmeach.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.image.ImageParam;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

import net.dalrira.ServerInfo;

public abstract class NewViewAdapter extends QuickAdapter {
	/** 不使用圆角头像 */
	protected final long NO_ROUDN_IMAGE_REQUEST = 0;
	/** 使用圆角头像 */
	protected final float ROUDN_IMAGE_ANGLE = 10;
	protected static final String ICON_DOWNLOAD_SERVERLET = "/MediaServerMblove/servlet/Proxy/PhotoServlet/";
	protected static final String GIFT_DOWNLOAD_SERVERLET = "/MediaServerMblove/servlet/Proxy/PropsServlet/";
	protected boolean showImage = true;
	protected ImageParam mParam;
	public ImageWorkerManager mImageWorker;
	/** recyle 标记 */
	private String recyleTag;
	public boolean isBusy;

	public NewViewAdapter() {
		super(App.ctx, 0);
	}

	@Override
	public void clear() {
		try {
			// Exceptions from the inherited clear are printed and swallowed, so callers never see
			// them.
			super.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void convert(BaseAdapterHelper helper, Object item) {

	}

	public abstract int getRealCount();

	@Override
	public int getCount() {
		return super.getCount();
	}

	protected String getDownloadUrl(boolean isGift) {
		ServerInfo serverInfo = App.serverInfo;
		String mediaAddress = "img1.media.example";
		String mediaPort = "8080";
		if (serverInfo == null) {
			mediaAddress = "img1.media.example";
			mediaPort = "8080";
		} else {
			mediaAddress = serverInfo.getMediaServerIp();
			mediaPort = App.serverInfo.getMediaServerPort();
		}

		String iconDownloadURL = "";
		if (isGift) {
			iconDownloadURL = "http://" + mediaAddress + ":" + mediaPort + GIFT_DOWNLOAD_SERVERLET;
		} else {
			iconDownloadURL = "http://" + mediaAddress + ":" + mediaPort + ICON_DOWNLOAD_SERVERLET;
		}
		return iconDownloadURL;
	}

	public ImageParam getImageWorkerParams() {
		return mParam;
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Always 0, matching getViewTypeCount of 1. The type must stay below the count, or the
		// list's view recycling fails.
		return 0;
	}

	public View getIcon(int position) {
		return null;
	}

	public String getUrl(int position) {
		return null;
	}

	public String getRecyleTag() {
		return recyleTag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	protected void initDefaultBitmap() {

	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is clickable and selectable.
		return true;
	}

	/**
	 * 释放资源
	 */
	public void recycleBitmap() {
	}

	/**
	 * 释放资源
	 */
	protected void recycleDefaultBitmap() {

	}

	public void setImageWorker(ImageWorkerManager imageWorker) {
		this.mImageWorker = imageWorker;
	}

	public void setImageWorkerParams(ImageParam param) {
		this.mParam = param;
	}

	public void setRecyleTag(String tag) {
		recyleTag = tag;
	}

	public void setShowImage(boolean showImg) {
		this.showImage = showImg;
	}

	public NewViewAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}
	
	
	public NewViewAdapter(Context context, int layoutResId,
			List items) {
		super(context, layoutResId, items);
	}

}
