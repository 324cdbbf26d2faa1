/*
 * Supplies one page of a grid of GIF faces. The constructor copies the slice of the group list
 * that belongs to the requested page. getView then shows each face from a local "/.faces/<name>/"
 * folder on external storage. Item views are reused through a ViewHolder stored in the view tag.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.ChatFace;

public class GifFaceAdapter extends ViewAdapter {

	private ArrayList<ChatFace> mList;
	public int APP_PAGE_SIZE = 6;
	private PackageManager pm;

	private Context mContext;

	private boolean isLowDpi = false;

	public GifFaceAdapter(Context context, ArrayList<ChatFace> groupList,
			int pagenum, int groupSize) {
		super();
		this.mContext = context;
		pm = context.getPackageManager();
		// groupSize replaces the default of 6, so APP_PAGE_SIZE ends up as the page size passed
		// in.
		APP_PAGE_SIZE = groupSize;
		mList = new ArrayList<ChatFace>();

		// With pagenum 2 and groupSize 8 the slice is indices 16 to 23, stopping early at the end
		// of the list. A page past the end leaves the adapter empty.
		int startPos = pagenum * APP_PAGE_SIZE;
		int endPos = startPos + APP_PAGE_SIZE;
		for (int i = startPos; i < groupList.size() && i < endPos; i++) {
			mList.add(groupList.get(i));
		}

		// Screens narrower than 480 px get a fixed 72 dp image. This is applied only when a view
		// is first inflated, and reused views keep it.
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
		// The position in the page doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatFace entity = (ChatFace) getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = App.layoutinflater
					.inflate(R.layout.chat_emotion_item, null);
			viewHolder = new ViewHolder();
			viewHolder.chat_face_image = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.iv_emotion);
			if (isLowDpi) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						App.dip2px(mContext, 72), App.dip2px(mContext, 72));
				lp.gravity = Gravity.CENTER;
				viewHolder.chat_face_image.setLayoutParams(lp);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		if (TextUtils.isEmpty(entity.getCover())) {
			App.displayImage(
					"file://"
							+ Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/.faces/"
							+ entity.getName() + "/up/" + entity.getFileid(),
					viewHolder.chat_face_image,
					App.normalImageDisplayOptions);
		} else {
			App.displayImage(
					"file://"
							+ Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/.faces/"
							+ entity.getName() + "/cover/" + entity.getCover(),
					viewHolder.chat_face_image,
					App.normalImageDisplayOptions);
		}

		return convertView;
	}

	private class ViewHolder {
		public NetworkedCacheableImageView chat_face_image;
	}
}
