/*
 * Backs the request list: each group is one join request, shown with avatar, nickname and date,
 * and each group has one child holding the two action views. Taps don't change the data. They post
 * Messages with the request's jid to the Handler given at construction: what 2 from the avatar,
 * and 1 or 0 from the child's accept and reject views. setGrouplist keeps the caller's list by
 * reference, so the caller's later removals show after the next notifyDataSetChanged.
 */
package com.elvavan.cnmeach.module.organization;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.OrganizationReq;

public class OrganizationReqlistAdapter extends BaseExpandableListAdapter {
	/**
	 * Null until setGrouplist; the count methods treat null as an empty list.
	 */
	private ArrayList<OrganizationReq> groups = null;
	private BaseActivity activity;
	private LayoutInflater inflater;
	private String recycleTag;
	private Handler handler;
	private String tag = "OrganizationReqlistAdapter";

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the position itself, not a data object, since each child is just the action row.
		return childPosition;
	}
	

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds a new child view on every call and ignores convertView, so no listener keeps a jid
	 * from another row.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String jid = groups.get(groupPosition).getJid();
		return getGenericChildView(jid);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Once a list is set, each group has exactly one child, the action row.
		return groups != null ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated for each call, so the avatar tag and click listener always belong
		// to this position.
		convertView = inflater.inflate(R.layout.organizationreqlist_group, null);
		OrganizationReq mOrganizationReq=groups.get(groupPosition);
		NetworkedCacheableImageView avatar = (NetworkedCacheableImageView) convertView
				.findViewById(R.id.avatar);
		TextView nick = (TextView) convertView.findViewById(R.id.nick);
		TextView date = (TextView) convertView.findViewById(R.id.date);
		ImageView flag = (ImageView) convertView.findViewById(R.id.flag);
		avatar.setImageResource(R.drawable.default_icon);
		String url = App.getBareFileId(mOrganizationReq.getAvatar());
		// The click listener reads this tag back as the jid that it sends with what 2.
		avatar.setTag(mOrganizationReq.getJid());
		avatar.loadImage(url, false,
				10.0F, getRecyleTag());
		avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = v.getTag();
				handler.sendMessage(msg);
			}
		});
		nick.setText(mOrganizationReq.getNick());
		if (!StringUtil.isNull(mOrganizationReq.getDateline())) {
			// Dateline holds seconds and is multiplied by 1000 for milliseconds, so "120" becomes
			// 120000 ms. A blank dateline leaves the date text unset.
			String rightStr = DateUtils.getFormatTime(Long
					.parseLong(mOrganizationReq.getDateline()) * 1000);
			date.setText(rightStr);
		}
		// The arrow and the background both mark whether this group is expanded.
		if (isExpanded) {
			flag.setBackgroundResource(R.drawable.s_more);
			convertView.setBackgroundResource(R.drawable.friendinfo_border);
		} else {
			flag.setBackgroundResource(R.drawable.xia);
			convertView.setBackgroundResource(R.drawable.friendinfo_item_bg);
		}
		return convertView;
	}
	
	public View getGenericChildView(final String jid) {
		View v = inflater.inflate(R.layout.organizationreqlist_child, null);
		final View acceptview = v.findViewById(R.id.accept_view);
		final View rejectview = v.findViewById(R.id.reject_view);
		
		acceptview.setVisibility(View.VISIBLE);
		rejectview.setVisibility(View.VISIBLE);
		acceptview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v1) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = jid;
				handler.sendMessage(msg);
				// Hides the tapped view so it can't send a second message until the row is
				// rebuilt.
				acceptview.setVisibility(View.GONE);
			}
		});
		rejectview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v1) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = jid;
				handler.sendMessage(msg);
				rejectview.setVisibility(View.GONE);
			}
		});
		return v;	
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public OrganizationReqlistAdapter(BaseActivity activity,
			Handler handler) {
		this.activity = activity;
		this.handler = handler;
		inflater = activity.getLayoutInflater();
	}

	/**
	 * Stores the given list by reference and redraws.
	 */
	public void setGrouplist(ArrayList<OrganizationReq> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public String getRecyleTag() {
		return recycleTag;
	}

	/**
	 * The tag passed to every avatar loadImage call, so the activity can trim those images from
	 * the bitmap cache by the same tag.
	 */
	public void setRecyleTag(String recycleTag) {
		this.recycleTag = recycleTag;
	}

}
