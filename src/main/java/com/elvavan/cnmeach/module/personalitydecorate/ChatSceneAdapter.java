/*
 * Fills a list of chat scenes, one SceneView row per ChatScene. Each row shows the cover, name,
 * sold count, price and ownership badge, whether the scene's file is still missing locally, and
 * which scene is selected. getView recycles rows and setItem binds the data. setItem also
 * registers each row in mHolder, keyed by the scene's music file id, or by its large file id when
 * there is no music file. isUpdateObj and setCurDownloadProgress then find a row by that key to
 * drive its download progress bar.
 */
package com.elvavan.cnmeach.module.personalitydecorate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dalrira.ChatScene;

public class ChatSceneAdapter extends BaseAdapter {

	private ArrayList<ChatScene> scenes = new ArrayList<ChatScene>();
	private BaseActivity mContext;

	/**
	 * Maps a file id to the first row bound for it. setItem adds entries, and isUpdateObj and
	 * setCurDownloadProgress read them.
	 */
	private Map<String, SceneView> mHolder = new HashMap<String, ChatSceneAdapter.SceneView>();
	/**
	 * Row view that inflates item_chat_scene into itself and caches every child view it needs, so
	 * rebinding a recycled row needs no further lookups.
	 */
	private class SceneView extends RelativeLayout {
		private NetworkedCacheableImageView coverImage;
		private TextView nameText;
		private TextView saleCountText;
		private TextView priceText;
		private ImageView badgeImage;
		private RelativeLayout downloadLayout;
		private RelativeLayout placeholderLayout;
		private ImageView selectedImage;
		private ProgressBar downloadProgress;
		private ImageView downloadIcon;

		public SceneView(Context context) {
			super(context);
			App.layoutinflater.inflate(R.layout.item_chat_scene, this);
			coverImage=(NetworkedCacheableImageView) this.findViewById(R.id.cover_image);
			nameText=(TextView) this.findViewById(R.id.name_text);
			saleCountText=(TextView) this.findViewById(R.id.sale_count_text);
			priceText=(TextView) this.findViewById(R.id.price_text);
			badgeImage=(ImageView) this.findViewById(R.id.badge_image);
			downloadLayout=(RelativeLayout) this.findViewById(R.id.download_layout);
			placeholderLayout=(RelativeLayout) this.findViewById(R.id.placeholder_layout);
			selectedImage=(ImageView) this.findViewById(R.id.selected_image);
			downloadProgress=(ProgressBar) this.findViewById(R.id.download_progress);
			downloadIcon=(ImageView) this.findViewById(R.id.download_icon);
		}
		
	}
	public ChatSceneAdapter(BaseActivity context, ArrayList<ChatScene> list){
		this.scenes = list;
		this.mContext=context;
	}
	
	/**
	 * Binds the scene at position onto v and returns v. A position at or past the end of the list
	 * leaves v unchanged.
	 */
	private SceneView setItem(SceneView v,final int position){
		if(position<scenes.size()){
			final ChatScene item = scenes.get(position);
			
			v.coverImage.loadImage(item.getFileid(), false, 0f,null);
			v.nameText.setText(item.getScenceName());
			v.saleCountText.setText(mContext.getString(R.string.info_sold_count, item.getSaleCount()));
			// The download area shows only when the scene's file is not found locally. With no
			// music file id, the large image is checked under the icon path; otherwise the music
			// file is checked under the audio path.
			if (TextUtils.isEmpty(item.getMusicFileid())) {
				if (TextUtils.isEmpty(App.getLocalFileByFileId(App.ICON_PATH, item.getLargeFileid()))) {
					v.downloadLayout.setVisibility(View.VISIBLE);
				} else {
					v.downloadLayout.setVisibility(View.GONE);
				}
			} else {
				if (TextUtils.isEmpty(App.getLocalFileByFileId(App.AUDIO_PATH, item.getMusicFileid()))) {
					v.downloadLayout.setVisibility(View.VISIBLE);
				} else {
					v.downloadLayout.setVisibility(View.GONE);
				}
			}
			// The selected scene number on the user's card counts from 1, so row 0 is marked when
			// chatsences is 1.
			if (App.myVcard.chatsences==(position+1)) {
				v.selectedImage.setVisibility(View.VISIBLE);
			} else {
				v.selectedImage.setVisibility(View.GONE);
			}
			// Identity 1 and identity 2 each get their own badge. Identity 0 gets a badge only
			// with price type 0. Every other combination sets nothing here, so the badge keeps
			// whatever state the row had before.
			if (item.getIdentity() == 0) {
				if (item.getPricetype() == 0) {
					v.badgeImage.setBackgroundResource(R.drawable.ic_floor_agent);
					v.badgeImage.setVisibility(View.VISIBLE);
				}
			} else if (item.getIdentity() == 1) {
				v.badgeImage.setBackgroundResource(R.drawable.ic_identity_mine);
				v.badgeImage.setVisibility(View.VISIBLE);
			} else if (item.getIdentity() == 2) {
				v.badgeImage.setBackgroundResource(R.drawable.ic_self_scene);
				v.badgeImage.setVisibility(View.VISIBLE);
			}

			// The piece string is parsed with 0 as the default. Price type 1 prices in diamonds
			// and type 2 in fragments; for example, piece "30" with type 1 gives 30 followed by
			// the diamond label. Any other price type gives an empty price.
			int piece = NumericUtils.parseInt(item.getScencePiece(), 0);
			String price = "";
			if (item.getPricetype() == 1) {
				price = piece + mContext.getString(R.string.info_diamond);
			} else if (item.getPricetype() == 2) {
				price = piece + mContext.getString(R.string.info_fragment);
			}
			App.getLocalFileByFileId(App.ICON_PATH, item.getLargeFileid());
			// Price text is written only for scenes not yet purchased.
			if (item.getPurchased() == 0) {
				v.priceText.setText(price);
			}
			// The key here matches the file checked for the download area above. Progress
			// callbacks must therefore pass the music file id when there is one, and the large
			// file id otherwise. An existing entry for the key is kept, not replaced.
			if (TextUtils.isEmpty(item.getMusicFileid())) {
				if (mHolder.get(item.getLargeFileid())==null) {
					mHolder.put(item.getLargeFileid(), v);
				}
			}else{
				if (mHolder.get(item.getMusicFileid())==null) {
					mHolder.put(item.getMusicFileid(), v);
				}
			}
		}
		return v;
	}
	

	@Override
	public int getCount() {
		return scenes.size();
	}

	@Override
	public Object getItem(int position) {
		return scenes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SceneView view;
		// A non-null convertView is cast to SceneView, so this adapter must only ever receive rows
		// it created itself.
		if (convertView == null) {
			view = new SceneView(mContext);
		} else {
			view = (SceneView) convertView;
		}
		return setItem(view, position);
	}

	/**
	 * Returns true once setItem has registered a row under key.
	 */
	public boolean isUpdateObj(String key) {
		SceneView view = mHolder.get(key);
		return view != null;
	}

	/**
	 * total is a percentage. Any call shows the progress bar in place of the download icon, and
	 * exactly 100 hides the whole download area. Keys with no registered row are ignored.
	 */
	public void setCurDownloadProgress(final String key, final int total) {
		SceneView view = mHolder.get(key);
		if (view != null) {
			view.downloadProgress.setVisibility(View.VISIBLE);
			view.downloadIcon.setVisibility(View.GONE);
			view.downloadProgress.setProgress(total);
			if (total == 100) {
				view.downloadLayout.setVisibility(View.GONE);
			}
		}
	}

}
