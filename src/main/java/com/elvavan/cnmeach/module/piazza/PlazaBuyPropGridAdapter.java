/*
 * Grid adapter that shows each prop in its list as an image and a name. getView reuses cells
 * through a ViewHolder tag and falls back to a default drawable when the prop has no file id.
 * setList only replaces the reference and does not call notifyDataSetChanged, so the caller has to
 * trigger the refresh.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.Prop;

public class PlazaBuyPropGridAdapter extends BaseAdapter{
	private Context context;
	private List<Prop> list;
	
	
	public PlazaBuyPropGridAdapter(Context context,List<Prop> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// No null guard, so the list given to the constructor or to setList must not be null.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_buy_prop, null);
			holder.image = (NetworkedCacheableImageView) convertView.findViewById(R.id.prop_iv);
			holder.name = (TextView) convertView.findViewById(R.id.prop_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Prop prop = list.get(position);
		String propFileId = prop.getPropFileId();
		if (!TextUtils.isEmpty(propFileId)) {
			String image = App.getBareFileId(propFileId);
			image = App.getBareFileId(image);
			holder.image.loadImage(image,0.0f,true,App.commonImageDisplayOpt);
		}else{
			// Set explicitly so that a reused cell does not keep the image of the prop it showed
			// earlier.
			holder.image.setImageResource(R.drawable.mood_default_bg);
		}   
		holder.name.setText(prop.getPropName());
		return convertView;
	}
	
	class ViewHolder{
		NetworkedCacheableImageView image;
		TextView name;
	}
	
	public void setList(List<Prop> list) {
		this.list = list;
	}
}
