/*
 * Feeds one page of the chat "add" panel's grid. The constructor copies a fixed-size slice of the
 * full item list, and getView inflates or recycles a cell showing each item's name and icon
 * resources.
 */
package com.elvavan.cnmeach.module.miyou.chatmain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ChatAddItem;

public class MiYouChatAddAdapter extends ViewAdapter {
	/**
	 * Holds the default of 6 only until the constructor overwrites it with appPageSize.
	 */
	public int APP_PAGE_SIZE = 6;

	/**
	 * This is the page's own slice, not the caller's list, so later changes to the caller's list
	 * do not show here.
	 */
	private List<ChatAddItem> mList;
	private Context context;

	/**
	 * The slice runs from page * appPageSize up to the next page, clipped to the list end. For
	 * example, page 1 with size 6 copies indexes 6 to 11, and a page past the end yields an empty
	 * adapter.
	 */
	public MiYouChatAddAdapter(Context context,List<ChatAddItem> mList, int page,int appPageSize) {
		this.context = context;
		this.APP_PAGE_SIZE = appPageSize;
		this.mList = new ArrayList<>();
		int startIndex = page * APP_PAGE_SIZE;
		int endIndex =APP_PAGE_SIZE + startIndex;
		for (int i = startIndex; i < mList.size() && i < endIndex; i++) {
			this.mList.add(mList.get(i));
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
		// The id is the position within this page's slice, not an index into the full list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chat_add_item_layout, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.chat_add_text);
			holder.icon = (AutoBgImageView) convertView.findViewById(R.id.icon);
			holder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
			holder.iv_red_dot =  (ImageView) convertView
					.findViewById(R.id.iv_red_dot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The red dot is hidden on every bind because recycled cells may still carry an earlier
		// state.
		holder.iv_red_dot.setVisibility(View.GONE);
		ChatAddItem chatAddItem = mList.get(position);
		holder.setName(context.getString(chatAddItem.getNameRes()));

		holder.setIcon(chatAddItem.getIconRes());

		return convertView;
	}


	private boolean doNotClick() {
		return PreferenceUtils.getBooleanVal("isChatSceneDoNotClick", Boolean.TRUE);
	}
	private boolean isChatScene(ChatAddItem chatAddItem) {
		return R.string.chat_scene == chatAddItem.getNameRes();
	}


	private class ViewHolder {
		public TextView name;
		public AutoBgImageView icon;
		public ImageView iv_new;
		public ImageView iv_red_dot;

		public void setIcon(int iconRes) {
			if (name != null)
				icon.setBackgroundResource(iconRes);
		}

		public void setName(String nameString) {
			if (name != null)
				name.setText(nameString);
		}
	}

}
