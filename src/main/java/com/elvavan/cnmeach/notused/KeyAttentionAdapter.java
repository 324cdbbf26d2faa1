/*
 * Binds a list of AttentionUser entries to grid cells, each showing an avatar, an action label and
 * a grey overlay. The label text comes from the ATTENTION_TYPE fixed at construction. Each cell's
 * look follows that user's checked flag, so callers toggle the flag and call notifyDataSetChanged
 * to restyle the cells.
 */
package com.elvavan.cnmeach.notused;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.AttentionUser;

public class KeyAttentionAdapter extends ViewAdapter{

	private BaseActivity context;
	
	/**
	 * Held by reference, not copied, and read on every call, so items the caller later adds to the
	 * same list appear after a refresh.
	 */
	private List<AttentionUser> list;

	private ATTENTION_TYPE type;
	
	public enum ATTENTION_TYPE {
		ATTENTION,
		GREET,
	}
	
	public KeyAttentionAdapter(BaseActivity context,ATTENTION_TYPE type,List<AttentionUser> list) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new cell is inflated and has its views looked up; a recycled cell reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_key_attention,null);
			holder = new ViewHolder();
			holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.siv_childinfo_icon);
			holder.iv_grey = (ImageView) convertView.findViewById(R.id.iv_grey);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AttentionUser vCardSnapShot = list.get(position);
		// An empty or null avatar id falls back to the default picture, which also replaces any
		// image left from the cell's previous user.
		if (!TextUtils.isEmpty(vCardSnapShot.getAvatar())) {
			String fileid = App.getBareFileId(vCardSnapShot.getAvatar());
			holder.avatar.loadImage(fileid, false, 100, null);
		} else {
			holder.avatar.setImageResource(R.drawable.default_useravatar);
		}
		
		switch (type) {
		case ATTENTION:
			holder.tv_action.setText(context.getString(R.string.key_guide_attention));
			break;
		case GREET:
			holder.tv_action.setText(context.getString(R.string.key_greet));
			break;

		default:
			break;
		}
		
		// Both branches set background, overlay visibility and text colour, so a recycled cell
		// keeps nothing from the user it showed before.
		if(vCardSnapShot.isChecked()) {
			CommonViewManager.setDrawable(context, holder.tv_action, R.drawable.shape_attention_sel);
			CommonViewManager.goneView(holder.iv_grey);
			holder.tv_action.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			CommonViewManager.setDrawable(context, holder.tv_action, R.drawable.shape_attention_unsel);
			CommonViewManager.showView(holder.iv_grey);
			holder.tv_action.setTextColor(context.getResources().getColor(R.color.grey_777777));
		}
		
		return convertView;
	}

	class ViewHolder {
		public NetworkedCacheableImageView avatar;
		public ImageView iv_grey;
		public TextView tv_action;
	}
	
}
