/*
 * A list adapter that draws one row per Fellow for a list of close friends. getView reuses a
 * ViewHolder stored on the row's tag and resets the badge views. It then picks one of four layouts
 * from flags checked in the order isFail, isFailForExp, isFailForRelation; if none is set it draws
 * the normal row with name, hot degree, a check or arrow icon and badges. isChecked and isFail are
 * fixed in the constructor, while the other two flags and noticeContent come from setters and are
 * read on each getView.
 */
package com.elvavan.cnmeach.module.friendliness;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Fellow;

public class MyIntimateFriendAdapter extends ViewAdapter {
	private Context context;
	private ArrayList<Fellow> fellows = new ArrayList<Fellow>();
	private boolean isChecked = false;
	private boolean isFail = false;
	private boolean isFailForExp = false;
	private boolean isFailForRelation = false;

	private final String TAG = "MyIntimateFriendAdapter";
	private String recyleTag;
	private String noticeContent;

	public MyIntimateFriendAdapter(Context context, ArrayList<Fellow> fellows,
			boolean isChecked, boolean isFail) {
		super();
		this.context = context;
		// Keeps the caller's list by reference rather than copying it, so clear() empties the
		// caller's list object too.
		this.fellows = fellows;
		this.isChecked = isChecked;
		this.isFail = isFail;
	}

	@Override
	public void clear() {
		super.clear();
		// After this, context is null; getView uses it to inflate rows and to load strings.
		context = null;
		if (fellows != null) {
			fellows.clear();
		}
	}

	@Override
	public int getCount() {
		return fellows.size();
	}

	@Override
	public Object getItem(int position) {
		return fellows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String getRecyleTag() {
		return recyleTag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.intimate_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.avatar);
			viewHolder.avatar2 = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.avatar2);
			viewHolder.tv_username = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.tv_intimate_value = (TextView) convertView
					.findViewById(R.id.intimate_value);
			viewHolder.iv_sex = (ImageView) convertView
					.findViewById(R.id.intimate_friend_gender);
			viewHolder.iv_vip_state = (ImageView) convertView
					.findViewById(R.id.vip);
			viewHolder.iv_auth_state = (ImageView) convertView
					.findViewById(R.id.v_auth);
			viewHolder.iv_hall_of_fame_state = (ImageView) convertView
					.findViewById(R.id.famous_anchor);
			viewHolder.arrow_icon = (ImageView) convertView
					.findViewById(R.id.arrow_icon);
			viewHolder.checked_icon = (ImageView) convertView
					.findViewById(R.id.status);
			viewHolder.icon_layout2 = (FrameLayout) convertView
					.findViewById(R.id.icon_layout2);
			viewHolder.intimate_num = (TextView) convertView
					.findViewById(R.id.intimate_num);
			viewHolder.content_layout = (LinearLayout) convertView
					.findViewById(R.id.content_layout);
			viewHolder.global_greet_rank = (ImageView) convertView
					.findViewById(R.id.global_greet_rank);
			viewHolder.global_glamour_rank = (ImageView) convertView
					.findViewById(R.id.global_glamour_rank);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row keeps the previous fellow's state, so the sex icon and every badge are
		// reset before the branches below. Only the normal branch sets them again.
		viewHolder.iv_sex.setImageResource(R.drawable.gender_male);
		viewHolder.iv_auth_state.setVisibility(View.GONE);
		viewHolder.iv_hall_of_fame_state.setVisibility(View.GONE);
		viewHolder.iv_vip_state.setVisibility(View.GONE);
		viewHolder.global_glamour_rank.setVisibility(View.GONE);
		viewHolder.global_greet_rank.setVisibility(View.GONE);
		Fellow fellow = fellows.get(position);
		String avatarId = App.getBareFileId(fellow.getAvatar());
		viewHolder.avatar.loadImage(avatarId, false, 10,getRecyleTag());

		// The flags are checked in this order, so isFail wins when more than one is set.
		if (isFail) {
			viewHolder.content_layout.setVisibility(View.GONE);
			viewHolder.icon_layout2.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(fellow.getAvatar2())) {
				String url = App.getBareFileId(fellow.getAvatar2());
				viewHolder.avatar2.loadImage(url, false, 10,getRecyleTag());
			} else {
				// Clearing the drawable stops a recycled row from showing another fellow's second
				// avatar.
				viewHolder.avatar2.setImageDrawable(null);
			}
			viewHolder.intimate_num.setVisibility(View.VISIBLE);
			viewHolder.intimate_num.setText(context
					.getString(R.string.text_relationship)
					+ fellow.getHotdegree());
		} else if (isFailForExp) {

			viewHolder.intimate_num.setVisibility(View.VISIBLE);
			viewHolder.intimate_num.setText(noticeContent);
			viewHolder.content_layout.setVisibility(View.GONE);
		} else if (isFailForRelation) {
			viewHolder.content_layout.setVisibility(View.GONE);
			viewHolder.icon_layout2.setVisibility(View.VISIBLE);
			String url = App.getBareFileId(fellow.getAvatar2());
			viewHolder.avatar2.loadImage(url, false, 10,getRecyleTag());
			viewHolder.intimate_num.setVisibility(View.VISIBLE);
			viewHolder.intimate_num.setText(noticeContent);
			viewHolder.content_layout.setVisibility(View.GONE);
		} else {
			// The name and value texts and both icons are cleared before they are set, so a
			// recycled row starts blank.
			viewHolder.content_layout.setVisibility(View.VISIBLE);
			viewHolder.icon_layout2.setVisibility(View.GONE);
			viewHolder.tv_username.setText("");
			viewHolder.tv_intimate_value.setText("");
			viewHolder.checked_icon.setVisibility(View.GONE);
			viewHolder.arrow_icon.setVisibility(View.GONE);
			viewHolder.tv_username.setText(fellow.getNick());
			viewHolder.tv_intimate_value.setText(context
					.getString(R.string.text_relationship)
					+ fellow.getHotdegree());
			// In checked mode the row shows a select or unselect mark taken from
			// fellow.isChecked(); otherwise it shows a navigation arrow.
			if (isChecked) {
				viewHolder.checked_icon.setVisibility(View.VISIBLE);
				if (fellow.isChecked())
					viewHolder.checked_icon
							.setImageResource(R.drawable.select1);
				else
					viewHolder.checked_icon
							.setImageResource(R.drawable.unselect1);
			} else {
				viewHolder.arrow_icon.setVisibility(View.VISIBLE);
			}
			setSexImage(fellow, viewHolder.iv_sex);
			setVIPImage(fellow, viewHolder.iv_vip_state);
			setAuthImage(fellow, viewHolder.iv_auth_state);
			setHallOfFame(fellow, viewHolder.iv_hall_of_fame_state);

			setGlmourImage(fellow,viewHolder.global_glamour_rank);
			setGreetImage(fellow,viewHolder.global_greet_rank);
		}
		return convertView;
	}

	/**
	 * Shows the auth badge when Vauthed parses to a positive number, with 0 as the fallback. A
	 * null or empty value leaves the badge hidden by the reset in getView.
	 */
	private void setAuthImage(Fellow fellow, ImageView auth_state) {
		if (fellow.getVauthed() != null
				&& !TextUtils.isEmpty(fellow.getVauthed())) {
			int authTagCount = NumericUtils.parseInt(fellow.getVauthed(), 0);
			if (authTagCount > 0) {
				auth_state.setImageResource(R.drawable.v_auth_small);
				auth_state.setVisibility(View.VISIBLE);
			} else {
				auth_state.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Levels 2 to 5 map to their own drawables, and any other positive level, such as 1 or 6, gets
	 * the default a2. For example, "3" gives a4. Values that parse to 0 or below hide the badge.
	 */
	private void setHallOfFame(Fellow fellow, ImageView hall_of_fame) {
		if (fellow.getFamouslevel() != null) {
			if (NumericUtils.parseInt(fellow.getFamouslevel(), 0) > 0) {
				hall_of_fame.setVisibility(View.VISIBLE);
				int num = NumericUtils.parseInt(fellow.getFamouslevel(), 0);
				switch (num) {
				case 2:
					hall_of_fame.setImageResource(R.drawable.a3);
					break;
				case 3:
					hall_of_fame.setImageResource(R.drawable.a4);
					break;
				case 4:
					hall_of_fame.setImageResource(R.drawable.a5);
					break;
				case 5:
					hall_of_fame.setImageResource(R.drawable.a6);
					break;
				default:
					hall_of_fame.setImageResource(R.drawable.a2);
					break;
				}

			} else {
				hall_of_fame.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The global level wins over the area level. Level n reads index n-1 of its DataUtils table,
	 * and area levels count only from 1 to 3. Example: meililevel 0 and area level 2 give
	 * area_globalGlamourBig[1]. A result of 0 hides the badge.
	 */
	private void setGlmourImage(Fellow contact,ImageView glamourImage) {
		if(contact==null)
			return;
		int gm_resid = 0;
		if(contact.getMeililevel()>0){
			gm_resid = DataUtils.globalGlamourBig[contact.getMeililevel()-1];
		}else if(contact.getAreameililevel()>0&&contact.getAreameililevel()<=3){
			gm_resid =  DataUtils.area_globalGlamourBig[contact.getAreameililevel()-1];
		}
		if(gm_resid==0){
			glamourImage.setVisibility(View.GONE);
		}else{
			glamourImage.setVisibility(View.VISIBLE);
			glamourImage.setImageResource(gm_resid);
		}
	}
	
	/**
	 * Only a sex of exactly "female" can show this badge, and the level is chosen by the same rule
	 * as for glamour. In every other case the badge stays hidden from the reset in getView.
	 */
	private void setGreetImage(Fellow contact,ImageView greetImage) {
		if(contact==null)
			return;
		if(TextUtils.isEmpty(contact.getSex())){
			greetImage.setVisibility(View.GONE);
			return;
		}
		if(contact.getSex().equals("female")){
			int ng_resid = 0;
			if(contact.getNvshenlevel()>0){
				ng_resid = DataUtils.globalGreeteBig[contact.getNvshenlevel()-1];
			}else if(contact.getAreaNvshenLevel()>0&&contact.getAreaNvshenLevel()<=3){
				ng_resid =  DataUtils.area_globalGreeteBig[contact.getAreaNvshenLevel()-1];
			}
			if(ng_resid!=0){
				greetImage.setVisibility(View.VISIBLE);
				greetImage.setImageResource(ng_resid);
			}
		}
	}
	
	
	/**
	 * A null sex leaves the male default that getView set.
	 */
	private void setSexImage(Fellow fellow, ImageView sexImage) {
		if (fellow.getSex() == null) {
			return;
		}
		sexImage.setImageResource(ALSexFormatter.transSmallSexDrawable(fellow
				.getSex()));
	}

	/**
	 * Viplevel must be a decimal integer string, since Integer.parseInt throws otherwise. Levels
	 * 1, 2 and 3 map to vip_1, vip_2 and vip_6.
	 */
	private void setVIPImage(Fellow fellow, ImageView vipLevelImage) {
		if (fellow.getViplevel() != null) {
			vipLevelImage.setVisibility(View.VISIBLE);
			if (Integer.parseInt(fellow.getViplevel()) > 0) {
				int resId = 0;
				int vip = Integer.parseInt(fellow.getViplevel());
				switch (vip) {
				case 1:
					resId = R.drawable.vip_1;
					break;
				case 2:
					resId = R.drawable.vip_2;
					break;
				case 3:
					resId = R.drawable.vip_6;
					break;
				}
				vipLevelImage.setImageResource(resId);
			} else {
				vipLevelImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the status mark directly on a row already shown, so a selection can change without
	 * redrawing the list. The view must be a row built from this adapter's layout.
	 */
	public void setCheckedStatusDrawable(View v) {
		if (v != null)
			((ImageView) v.findViewById(R.id.status))
					.setImageResource(R.drawable.select1);
	}

	public void setNotCheckedStatusDrawable(View v) {
		if (v != null)
			((ImageView) v.findViewById(R.id.status))
					.setImageResource(R.drawable.unselect1);

	}

	@Override
	public void setRecyleTag(String recyleTag) {
		this.recyleTag = recyleTag;
	}

	/**
	 * Holds the row's child views on its tag so that findViewById runs only when a row is
	 * inflated.
	 */
	private class ViewHolder {
		public TextView tv_username;
		public TextView tv_intimate_value;
		public NetworkedCacheableImageView avatar, avatar2;
		public ImageView iv_auth_state, iv_hall_of_fame_state;
		public ImageView iv_sex, iv_vip_state;
		public ImageView arrow_icon;
		public ImageView checked_icon;
		public FrameLayout icon_layout2;
		public TextView intimate_num;
		public LinearLayout content_layout;
		public ImageView global_greet_rank;
		public ImageView global_glamour_rank;
		
	}

	/**
	 * Read only in getView, so the change shows once the rows are redrawn; the same holds for the
	 * two setters below.
	 */
	public void setFailForExp(boolean isFailForEvolution) {
		this.isFailForExp = isFailForEvolution;
	}

	public void setFailForRelation(boolean isFailForRelation) {
		this.isFailForRelation = isFailForRelation;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

}
