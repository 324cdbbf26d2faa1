/*
 * Shows one page of chat face images, each loaded by file id into a cached network image view. The
 * constructor copies the page's slice of the full list, and getView inflates or reuses a cell and
 * starts the image load.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.ChatFace;

/**
 * 聊天face目录适配器
 *
 */
public class ChatFaceAdapter extends ViewAdapter {

	public int APP_PAGE_SIZE = 6;
	private ArrayList<ChatFace> mList;
	private Context mContext;
	private PackageManager pm;
	private boolean isLowDpi = false;

	/**
	 * Keeps the items from page*pageSize to just before (page+1)*pageSize, so page 0 with size 6
	 * holds at most the first six faces.
	 */
	public ChatFaceAdapter(Context context, ArrayList<ChatFace> list, int page, int pageSize) {
		this.mContext = context;
		pm = context.getPackageManager();
		APP_PAGE_SIZE = pageSize;
		mList = new ArrayList<ChatFace>();
		int s = page * APP_PAGE_SIZE;
		int e = s + APP_PAGE_SIZE;
		for (int k = s; k < list.size(); k++) {			
				if (k < e) {
					mList.add(list.get(k));
				} else {
					break;
				}						
		}
		// Screens narrower than 480 px are treated as low density, which changes the image size in
		// getView.
		if (App.screen_width < 480) {
			isLowDpi = true;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ChatFace face = (ChatFace) getItem(position);

		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = App.layoutinflater.inflate(R.layout.adapter_chat_face_item, null);
			holder = new ViewHolder();
			holder.chat_face_image = (NetworkedCacheableImageView) view.findViewById(R.id.chat_face_image);
			// Applied only when a cell is first inflated; the 72 dp square size stays with the
			// view when it is reused.
			if (isLowDpi) {
				holder.chat_face_image.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(mContext, 72), App.dip2px(
						mContext, 72), 17.0F));
			}
			view.setTag(holder);
		} else {
			view = (View) convertView;
			holder = (ViewHolder) view.getTag();
		}

		// A face with an empty file id starts no load.
		if (!StringUtil.isEmpty(face.getFileid())) {
			String fileid = App.getBareFileId(face.getFileid());
			holder.chat_face_image.loadImage(fileid, false, 0, getRecyleTag(),
					false, true);
		} 
		return view;
	}

	private class ViewHolder {
		public NetworkedCacheableImageView chat_face_image;
	}

}
