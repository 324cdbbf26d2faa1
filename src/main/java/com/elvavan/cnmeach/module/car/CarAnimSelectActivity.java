/*
 * Shows the user's entrance animations in a list and lets them pick which one is in use. onCreate
 * builds the list and adapter around one shared list, then asks the server for the user's
 * animations. The UsersAniEvent reply fills that list. Tapping a row's select area sends a
 * selection request, and the SelectAniEvent reply updates each entry's in-use flag or shows a
 * toast.
 */
package com.elvavan.cnmeach.module.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.MyListView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.SelectAniEvent;
import net.dalrira.UsersAniEvent;
import net.dalrira.UsersAniEvent.Anis.Ani;
import net.calnovan.IQSender;

public class CarAnimSelectActivity extends TitleBarActivity {
	MyListView listView;
	private List<Ani> anis;
	CarAnimSelectAdapter adapter;
	private void init() {
		setTitleBarActivityContentView(R.layout.car_select_window);
		setCenterTextViewMessage("广场出场动画");
		showTitleBar();
		setSligConfig(SligConfig.NON);
		enableSlidFinish(false);
		leftUseImageButton(false);
		listView = (MyListView) findViewById(R.id.listview);
		// The adapter keeps this same list instance, so clearing and refilling it in the event
		// handlers changes what the list shows without building a new adapter.
		anis = new ArrayList<UsersAniEvent.Anis.Ani>();
		adapter = new CarAnimSelectAdapter(CarAnimSelectActivity.this, anis);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The request goes out only after init, so the list and adapter already exist when the
		// reply event arrives.
		IQSender.reqUsersAni();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Replaces the whole contents rather than appending, so a repeated reply never duplicates
	 * rows.
	 */
	public void onEventMainThread(UsersAniEvent event){
		anis.clear();
		anis.addAll(event.anis.ani);
		adapter.notifyDataSetChanged();
	}
	public void onEventMainThread(SelectAniEvent event){
		// Code 0 is the success path. Codes 101 and 102 only show a centered toast and leave the
		// flags as they are. Any other code is ignored.
		switch (event.code) {
		case 0:
			String id=event.id;
			// Marks each entry whose id matches the selected id as in use and sets every other
			// entry to not in use. For ids a, b and c with event id b, b becomes "true" and a and
			// c become "false".
			for(UsersAniEvent.Anis.Ani ani:anis){
				if(ani.id.equals(id)){
					ani.using="true";
				}else{
					ani.using="false";
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter("动画不存在");
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter("该动画已过期");
			break;
		default:
			break;
		}
	}
	private class CarAnimSelectAdapter extends BaseAdapter {
		List<UsersAniEvent.Anis.Ani> anis;
		public CarAnimSelectAdapter(CarAnimSelectActivity activity,
				List<UsersAniEvent.Anis.Ani> anis) {
			this.anis = anis;
		}

		@Override
		public int getCount() {
			return anis.size();
		}

		@Override
		public Object getItem(int position) {
			return anis.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, so ids are not stable if the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder viewHolder;
			// A recycled row already carries its ViewHolder in its tag, so the view lookups run
			// only for newly inflated rows.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = App.layoutinflater.inflate(
						R.layout.car_select_window_item, null);
				viewHolder.photo = (NetworkedCacheableImageView) view
						.findViewById(R.id.photo);
				viewHolder.name = (TextView) view.findViewById(R.id.name);
				viewHolder.divider = (View) view.findViewById(R.id.divider);
				viewHolder.selectLayout = (LinearLayout) view.findViewById(R.id.ll_select);
				viewHolder.selectText = (TextView) view.findViewById(R.id.tv_select);
				viewHolder.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
				view.setTag(viewHolder);
			} else
				view = convertView;
			viewHolder = (ViewHolder) view.getTag();
			// Hides the divider under the last row only. With 3 items, position 2 has no divider.
			if (position == anis.size() - 1) {
				viewHolder.divider.setVisibility(View.GONE);
			} else {
				viewHolder.divider.setVisibility(View.VISIBLE);
			}
			final Ani ani = anis.get(position);
			viewHolder.name.setText(ani.name);
			// The flag is a string, and only an exact "true" counts as in use. Null, empty or any
			// other value shows the not-in-use state.
			if(!TextUtils.isEmpty(ani.using)&&ani.using.equals("true")){
				viewHolder.selectText.setText(getResources().getString(R.string.in_using));
				viewHolder.selectText.setTextColor(getResources().getColor(R.color.text_color));
				viewHolder.selectIcon.setImageResource(R.drawable.car_select_using);
			}else{
				viewHolder.selectText.setText(getResources().getString(R.string.not_using));
				viewHolder.selectText.setTextColor(getResources().getColor(R.color.gray_666666));
				viewHolder.selectIcon.setImageResource(R.drawable.car_select_not_using);
			}
			viewHolder.photo.loadImage(App.getBareFileId(ani.icon),
					0, false, App.normalImageDisplayOptions,
					ImageView.ScaleType.CENTER_INSIDE);
			// The listener is set again on every bind, so a recycled row sends the id of the
			// animation it now shows. The server's answer arrives as a SelectAniEvent.
			viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IQSender.reqSelectAni(ani.id);
				}
			});
			return view;
		}

		private class ViewHolder {
			NetworkedCacheableImageView photo;
			TextView name;
			View divider;
			private LinearLayout selectLayout;
			private TextView selectText;
			private ImageView selectIcon;
		}
	}
}
