/*
 * Binds a list of Job objects to list rows, one row per job showing its name, and reuses recycled
 * rows through a ViewHolder stored in the view's tag. The list is kept by reference, so the owner
 * changes it in place and then calls notifyDataSetChanged.
 */
package com.elvavan.cnmeach.module.searchuser;

import com.elvavan.cnmeach.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.dalrira.Job;

public class EditProfessionAdapter extends BaseAdapter {

	private Context mContext = null;
	private ArrayList<Job> list = new ArrayList<Job>();

	public EditProfessionAdapter(ArrayList<Job> list, Context context) {
		this.list = list;
		mContext = context;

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
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = App.layoutinflater.inflate(R.layout.pro_list_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.pro_list_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		Job job = null;
		// Guards an empty list; when no job is found, a recycled row keeps whatever name it last
		// showed.
		if (list.size() > 0)
			job = list.get(position);

		if (job != null) {
			holder.nameView.setText(job.getname());
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView nameView;
	}

}
