/*
 * Shows chat-bubble props as rows with a name, an image and a use/used toggle. Tapping the toggle
 * broadcasts a request to switch that prop on or off; it does not change the row itself. Tapping a
 * whole row reports its position to the OnItemClickListener through the view tag set at bind time.
 * The list belongs to the caller, which must call notifyDataSetChanged after changing it.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.HeadWidgetSettingBean;

public class ChatBubbleRvAdapter extends RecyclerView.Adapter<ChatBubbleRvAdapter.ViewHolder> implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * This is the caller's list, not a copy; the settings screen clears and refills it and then
	 * notifies this adapter.
	 */
	private ArrayList<HeadWidgetSettingBean> items;
	private Context context;

	public ChatBubbleRvAdapter(Context context, ArrayList<HeadWidgetSettingBean> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// The tag is the position stored in onBindViewHolder, so a row clicked before it has
			// been bound would fail this Integer cast.
			itemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_bubble)
		NetworkedCacheableImageView ivBubble;
		@BindView(R.id.tv_bubble_name)
		TextView tvBubbleName;
		@BindView(R.id.ll_use_select)
		LinearLayout ll_use_select;
		@BindView(R.id.tv_use_text)
		TextView tv_use_text;
		@BindView(R.id.iv_use_selcet)
		ImageView iv_use_selcet;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

	}

	public void setStatu(int statu){

	}

	private OnItemClickListener itemClickListener = null;


	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final HeadWidgetSettingBean item = items.get(position);
		holder.tvBubbleName.setText(item.getName());
		holder.ivBubble.loadImage(App.getBareFileId(item.getFileid()), 0.0f, true, App.normalImageDisplayOptions, ImageView.ScaleType.FIT_CENTER);
		// Only the exact string "false" shows the grey "use" state; any other value, null
		// included, shows the blue "used" state.
		if("false".equals(item.getEffective())) {
			holder.tv_use_text.setText(context.getResources().getString(R.string.xml_select_avatarwidget_text_use));
			holder.tv_use_text.setTextColor(context.getResources().getColor(R.color.gray06));
			holder.iv_use_selcet.setImageResource(R.drawable.user_special_time_pic_select_hui);
		}else {
			holder.tv_use_text.setText(context.getResources().getString(R.string.xml_select_avatarwidget_text_used));
			holder.tv_use_text.setTextColor(context.getResources().getColor(R.color.spbBlue));
			holder.iv_use_selcet.setImageResource(R.drawable.user_spetime_pic_select_lan);
		}
		holder.ll_use_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bool ;
				// Requests the opposite state: "false" sends "true", anything else sends "false".
				// The row is not changed here; the activity refetches the list when a success
				// result is broadcast.
				if("false".equals(item.getEffective())) {
					bool = "true";
				}else {
					bool = "false";
				}

				Intent intent = new Intent(Events.ACTION_REQUEST_EFFECTIVE_PROP);
				intent.putExtra("proptype", "LIAOTIAN_QIPAO");
				intent.putExtra("prop", item.getProps_name());
				intent.putExtra("effect", bool);
				context.sendBroadcast(intent);
			}
		});
		// Binding stores the position as the tag on every bind, so the tag follows the row as
		// views are recycled.
		holder.itemView.setTag(position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.dressup_avatarwidget_item_layout, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		// One listener, the adapter itself, is set per created view; the position is read from the
		// tag at click time.
		view.setOnClickListener(this);
		return viewHolder;
	}

}
