/*
 * A bare BaseAdapter with the same image settings, recycle tag and media-URL builder as
 * NewViewAdapter, but no item storage. Its defaults report zero rows and return null items and
 * views, so a subclass must override getCount and getView before any row appears.
 */
package com.elvavan.cnmeach.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.image.ImageParam;

import net.dalrira.ServerInfo;

/**
 * @commets 该类主要是将adapter进行提炼块处理 用法进行封装 notifyDataSetChanged 方法不用更改因为他是系统使用
 */
public class ViewAdapter extends BaseAdapter {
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

	/**
	 * Does nothing here, since this class keeps no backing list to empty.
	 */
	public void clear() {
	}

	@Override
	public int getCount() {
		// With zero rows a list never calls the null-returning getView below.
		return 0;
	}

	protected String getDownloadUrl(boolean isGift) {
		ServerInfo serverInfo = App.serverInfo;
		String mediaAddress = "img1.media.example";
		String mediaPort = "8080";
		// Same rule as NewViewAdapter: without server info the fallback host and port 8080 are
		// used, otherwise both come from App.serverInfo. The gift or photo servlet path is then
		// appended.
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
		return null;
	}

	@Override
	public long getItemId(int position) {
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
		// Returning null is only reached if a subclass raises getCount without also overriding
		// this method.
		return null;
	}

	protected void initDefaultBitmap() {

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
}
