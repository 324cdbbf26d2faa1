/*
 * Shows Prop items as rows with an image, a name and a sold-count text built from the prop's buy
 * count, inflating dynamic_grid_item_ex. Rows are recycled through a ViewHolder kept as the view
 * tag. The list given to the constructor is used as is, so changes to it show after
 * notifyDataSetChanged.
 */
package com.elvavan.cnmeach.module.personalitydecorate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.List;

import net.dalrira.Prop;

public class HomeDynamicAdapter extends ViewAdapter {

	private Context mContext;
	private List<Prop> mList;

	public HomeDynamicAdapter(Context context, List<Prop> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * The image URL is the picture download base plus the prop's bare file id, loaded through the
	 * app image loader with the common display options.
	 */
	private void showImage(NetworkedCacheableImageView mImageView, Prop prop) {
		String path = App.getBareFileId(prop.getPropFileId());
		String url = App.getPicDownloadUrl(true) + path;
		App.displayImage(url, mImageView, App.commonImageDisplayOpt);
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

	class ViewHolder {
		public TextView tv_des;
		public NetworkedCacheableImageView icon;
		public TextView tv_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Only new rows are inflated and tagged; recycled rows reuse the holder read back from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.dynamic_grid_item_ex, null);
			holder.icon = (NetworkedCacheableImageView) view
					.findViewById(R.id.icon);
			holder.tv_name = (TextView) view.findViewById(R.id.name_text);
			holder.tv_des = (TextView) view.findViewById(R.id.sale_count_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		Prop prop = mList.get(position);
		showImage(holder.icon, prop);
		holder.tv_name.setText(prop.getPropName());
		// The buy count fills the info_sold_count format string, the same one ChatSceneAdapter
		// uses for scene sales.
		holder.tv_des.setText(mContext.getString(R.string.info_sold_count,
				prop.getPropBuyCount()));

		return view;
	}
}
