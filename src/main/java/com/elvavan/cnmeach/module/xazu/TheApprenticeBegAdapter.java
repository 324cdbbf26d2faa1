/*
 * Shows pending apprentice requests as an expandable list: each request is one group row (avatar,
 * nickname, comment), and its single child row holds accept and refuse buttons. Rows are recycled
 * through view holders, and each bind stores the current request as the tag on the clickable
 * views, so the shared click listeners read the request back from the clicked view. Tapping the
 * avatar opens the requester's profile. Accept and refuse record an event and broadcast a
 * handle-request intent carrying the operation and the requester's jid. The list is kept by
 * reference, so a caller that changes it must then notify the adapter.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.ImageParam;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.TheApprenticeBeg;

public class TheApprenticeBegAdapter extends BaseExpandableListAdapter
		implements ImageWorkerManager.ImageWorkerCallBack {

	/**
	 * One request per group. Group positions index straight into this list, so group and child
	 * binding both expect a position within its size.
	 */
	private ArrayList<TheApprenticeBeg> begs = null;
	
	private BaseActivity activity;
	
	public TheApprenticeBegAdapter(BaseActivity activity,
			ArrayList<TheApprenticeBeg> begs) {
		super();
		this.activity = activity;
		this.begs = begs;
		initImageWorker();
	}
	
	/**
	 * Shared by every group row. The request comes from the tag set in getGroupView, and a view
	 * with a null tag is ignored. Only the jid is copied into a new User before the profile screen
	 * is opened.
	 */
	private View.OnClickListener avatarClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TheApprenticeBeg beg = (TheApprenticeBeg) v.getTag();
			if(beg == null){
				return;
			}
			User user = new User();
			user.setJid(beg.getInformation().getJid());
			Intent intent = new Intent(activity, NewFriendInfo.class);
			intent.putExtra("user", user);
			activity.startMyActivity(intent);
		}
	};
	
	/**
	 * Accept and refuse differ only in the event name and the "operate" extra ("agree" or
	 * "refuse"). The broadcast receiver handles the request, and begs is left unchanged here.
	 */
	private View.OnClickListener acceptClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			UmengUtils.markEvent(activity, "APPRENTICE_AGREE", null, null);
			TheApprenticeBeg beg = (TheApprenticeBeg) v.getTag();
			if(beg != null){
				Intent intent = new Intent(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
				intent.putExtra("operate", "agree");
				intent.putExtra("jid", beg.getInformation().getJid());
				activity.sendBroadcast(intent);
			}
		}
	};

	private View.OnClickListener refuseClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			UmengUtils.markEvent(activity, "APPRENTICE_REFUSE", null, null);
			TheApprenticeBeg beg = (TheApprenticeBeg) v.getTag();
			if(beg != null){
				Intent intent = new Intent(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
				intent.putExtra("operate", "refuse");
				intent.putExtra("jid", beg.getInformation().getJid());
				activity.sendBroadcast(intent);
			}
		}
	};
	
	/**
	 * Children carry no data object of their own. getChildView reads the group's request instead.
	 */
	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// A view is inflated and given its listeners only when there is no recycled view. A
		// recycled view keeps its listeners and only has its tags refreshed.
		if(convertView == null){
			convertView = ((LayoutInflater) activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.the_apprentice_beg_details, null);
			holder = new ChildViewHolder();
			holder.button_accept = convertView.findViewById(R.id.accept);
			holder.button_refuse = convertView.findViewById(R.id.refuse);
			holder.button_accept.setOnClickListener(acceptClickListener);
			holder.button_refuse.setOnClickListener(refuseClickListener);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The child binds to its group's request, because every group has exactly one child.
		TheApprenticeBeg beg = begs.get(groupPosition);
		holder.button_accept.setTag(beg);
		holder.button_refuse.setTag(beg);
		return convertView;
	}

	/**
	 * Each group has one child: the accept/refuse panel.
	 */
	@Override
	public int getChildrenCount(int arg0) {
		return 1;
	}

	@Override
	public Object getGroup(int arg0) {
		return begs.get(arg0);
	}

	@Override
	public int getGroupCount() {
		return begs.size();
	}

	@Override
	public long getGroupId(int arg0) {
		// The position serves as the id. Because hasStableIds returns false, ids are not relied on
		// across data changes.
		return arg0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if(convertView == null){
			convertView = ((LayoutInflater) activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.the_apprentice_beg_summary, null);
			holder = new GroupViewHolder();
			holder.image_avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.text_nickname = (TextView) convertView.findViewById(R.id.name);
			holder.text_comment = (TextView) convertView.findViewById(R.id.comment);
			holder.image_arrow = (ImageView) convertView.findViewById(R.id.arrow_indicator);
			holder.image_avatar.setOnClickListener(avatarClickListener);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		TheApprenticeBeg beg = begs.get(groupPosition);
		// The avatar is reset to the default head before loading, so a recycled row does not show
		// the previous requester's picture while the new one loads.
		holder.image_avatar.setImageResource(R.drawable.default_head);
		holder.image_avatar.setTag(beg);
		// Avatar URL = picture download base + the bare file id taken from the request's avatar
		// field.
		String nameDownload = App.getBareFileId(beg.getInformation().getAvatar());
		App.displayImage(App.getPicDownloadUrl(false)
				+ nameDownload, holder.image_avatar, App.roundImageDisplayOptions);
		holder.text_nickname.setText(beg.getInformation().getNick());
		holder.text_comment.setText(beg.getComment());
		// The arrow and background follow the expand state: the up arrow with the "up" background
		// when expanded, the down pair when collapsed.
		if (isExpanded) {
			holder.image_arrow.setImageResource(R.drawable.up_arrow);
			convertView.setBackgroundResource(R.drawable.bg_setting_item_up);
		} else {
			holder.image_arrow.setImageResource(R.drawable.down_arrow);
			convertView.setBackgroundResource(R.drawable.bg_setting_item_down);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	/**
	 * Image-worker callback that redraws the rows once an image result arrives.
	 */
	@Override
	public void iwCallback(ImageWorkerParams params) {
		notifyDataSetChanged();
	}
	
	/**
	 * Decodes the default head at scale 1 and passes it, with its width and height, the icon path,
	 * account token and download URL, into an ImageParam that uses this adapter as its callback.
	 */
	private void initImageWorker() {
		Bitmap defaultBitmap = BitmapUtil.decodeResource(
				activity.getResources(), R.drawable.default_head,
				1);
		new ImageParam(App.ICON_PATH, 10f, App.myAccount.getToken(),
				BaseActivity.getDownloadUrl(false), defaultBitmap,
				defaultBitmap.getWidth(), defaultBitmap.getHeight(), this);
	}

	private class GroupViewHolder{
		public ImageView image_avatar;
		public TextView text_nickname;
		public TextView text_comment;
		public ImageView image_arrow;
	}

	private class ChildViewHolder{
		public View button_accept;
		public View button_refuse;
	}
}
