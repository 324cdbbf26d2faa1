/*
 * Binds MasterAndApprenticeInformation entries to list rows in one of two modes chosen at
 * construction. One is a detailed apprentice view with gender, age, level progress and
 * group-invite state; the other is a ranking view with an apprentice count and medal images for
 * the first three positions. Row views are recycled through a ViewHolder kept in each row's tag.
 * Each avatar carries its row's data as its own tag, so the one shared click listener can open
 * that user's profile. The setters for medals, graduate mode and the count label affect only rows
 * bound after the call.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.MasterAndApprenticeInformation;
import net.calnovan.IQSender;

public class MyApprenticesAdapter extends ViewAdapter {

	private ArrayList<MasterAndApprenticeInformation> apprenticeList;
	private static final String TAG = "MyApprenticesAdapter";
	/**
	 * True selects the detailed apprentice branch in getView and false selects the ranking branch;
	 * only the constructor sets it.
	 */
	private boolean isViewMyApprentices = true;
	/**
	 * In the detailed branch, graduate mode hides progress, age and target-level text, and shows
	 * the level with the next reward level instead.
	 */
	private boolean isGraduate = false;
	/**
	 * Chooses which of two format strings labels the apprentice count in the ranking branch.
	 */
	private boolean isMingshi = true;
	private BaseActivity context;
	/**
	 * Medal images for ranking positions 0, 1 and 2; they stay null until setBitmapDrawableRes is
	 * called.
	 */
	private BitmapDrawable underworld_list_no1;
	private BitmapDrawable underworld_list_no2;
	private BitmapDrawable underworld_list_no3;

	public MyApprenticesAdapter(BaseActivity context,
			ArrayList<MasterAndApprenticeInformation> apprenticeList,
			boolean isViewMyApprentices) {
		super();
		this.context = context;
		this.apprenticeList = apprenticeList;
		this.isViewMyApprentices = isViewMyApprentices;
	}

	@Override
	public void clear() {
		if (apprenticeList != null) {
			apprenticeList.clear();
			apprenticeList = null;
		}
		context = null;

	}

	@Override
	public int getCount() {
		return apprenticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return apprenticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a row is freshly inflated; a recycled convertView
		// reuses the holder stored in its tag.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(
					2131427920, null);
			viewHolder = new ViewHolder();
			viewHolder.image_avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.image_avatar);
			viewHolder.text_nickname = (TextView) convertView
					.findViewById(R.id.text_nickname);
			viewHolder.text_master_title = (TextView) convertView
					.findViewById(R.id.text_master_title);
			viewHolder.image_gender = (ImageView) convertView
					.findViewById(R.id.image_gender);
			viewHolder.text_age = (TextView) convertView
					.findViewById(R.id.text_age);
			viewHolder.text_level = (TextView) convertView
					.findViewById(R.id.text_level);
			viewHolder.progress_bar_level = (ProgressBar) convertView
					.findViewById(R.id.progress_bar_level);
			viewHolder.ll_invite_group = (LinearLayout) convertView
					.findViewById(R.id.ll_invite_group);
			viewHolder.tv_invite_state = (TextView) convertView
					.findViewById(R.id.tv_invite_state);
			// The listener is attached once per inflated row; the data it acts on comes from the
			// tag that is reset on every bind.
			viewHolder.image_avatar
					.setOnClickListener(onAvatarClickListener);
			viewHolder.image_vip_state = (ImageView) convertView
					.findViewById(R.id.image_vip_state);
			viewHolder.image_hall_of_fame_state = (ImageView) convertView
					.findViewById(R.id.image_hall_of_fame_state);
			viewHolder.image_auth_state = (ImageView) convertView
					.findViewById(R.id.image_auth_state);
			viewHolder.text_apprentice_level = (TextView) convertView
					.findViewById(R.id.text_apprentice_level);

			viewHolder.top = (ImageView)convertView.findViewById(R.id.top);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		MasterAndApprenticeInformation data = apprenticeList.get(position);
		// Resets the image to a fixed resource before the load starts, so a recycled row does not
		// keep the previous row's picture while the new one loads.
		viewHolder.image_avatar.setImageResource(2131234419);
		// The avatar click listener reads this tag to find whose profile to open.
		viewHolder.image_avatar.setTag(data);

		String avatar = data.getAvatar();
		String fileId = App.getBareFileId(avatar);
		viewHolder.image_avatar.loadImage(fileId, false, 100.0F, TAG);
		
		viewHolder.text_nickname.setText(data.getNickname());
		
		// Hidden by default; only the ranking branch shows it, and only for positions 0 to 2.
		viewHolder.top.setVisibility(View.GONE);

		if (isViewMyApprentices) {
			if (data.isMale()) {
				viewHolder.image_gender.setImageResource(2131233220);
			} else {
				viewHolder.image_gender
						.setImageResource(2131233262);
			}

			viewHolder.text_age.setText(data.getAge() + context.getString(2131624267));
			
			viewHolder.text_apprentice_level.setText("LV"+data.getLevel()+"/LV " + data.getTargetlevel());

			// When getNextExp() is 0, setProgress is skipped and the bar keeps whatever value it
			// had from an earlier bind.
			int progress = 0;
			int max = 100;

			viewHolder.progress_bar_level.setMax(max);
			if (data.getNextExp() != 0) {
				
				// This exp ratio survives only if the level ratio below throws; for example, exp
				// 30 with next 120 gives 25.
				progress = data.getExp() * 100 / data.getNextExp();
				
				try{
					// Replaces the value with level over target level, so level 6 with target 10
					// gives 60. A target of 0 throws ArithmeticException, which is caught, and the
					// exp-based value stays.
					progress = data.getLevel() * 100 / data.getTargetlevel();
				} catch (Exception ex){
					ex.printStackTrace();
				}

				// Caps at the bar's max of 100; for example, level 12 with target 10 would give
				// 120.
				if (progress > 100) {
					progress = 100;
				}
				viewHolder.progress_bar_level.setProgress(progress);
			}
			
			// An empty status, or any value outside 0 to 3, leaves both invite views as they were.
			if(!TextUtils.isEmpty(data.getGroupStatus())){
				switch (data.getGroupStatus()) {
				
				case "0":// 未邀请
					viewHolder.ll_invite_group.setVisibility(View.VISIBLE);
					viewHolder.tv_invite_state.setVisibility(View.GONE);

					break;
				case "1":// 邀请中
					viewHolder.ll_invite_group.setVisibility(View.GONE);
					viewHolder.tv_invite_state.setVisibility(View.VISIBLE);
					viewHolder.tv_invite_state.setText("等待处理");

					break;
				case "2":// 已加群
					viewHolder.ll_invite_group.setVisibility(View.GONE);
					viewHolder.tv_invite_state.setVisibility(View.VISIBLE);

					viewHolder.tv_invite_state.setText("已进群");
					break;
				case "3":// 显示邀请按钮
					viewHolder.ll_invite_group.setVisibility(View.VISIBLE);
					viewHolder.tv_invite_state.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
			
			// Set on every bind so that the lambda captures the current row's data, and a recycled
			// row invites its own jid.
			viewHolder.ll_invite_group.setOnClickListener(v -> IQSender.inviteInGroup(StringUtils.hanldGetFrom(data.getJid())));


			if (isGraduate) {
				viewHolder.progress_bar_level.setVisibility(View.GONE);
				viewHolder.text_age.setVisibility(View.GONE);
				viewHolder.text_apprentice_level.setVisibility(View.GONE);
				viewHolder.text_level
						.setText(data.getLevel() + "级          奖励目标" + data.getNextrewardlev()+"级");
			}
		} else {
			viewHolder.progress_bar_level.setVisibility(View.GONE);
			viewHolder.image_gender.setVisibility(View.GONE);
			viewHolder.text_age.setVisibility(View.GONE);
			viewHolder.text_apprentice_level.setVisibility(View.GONE);
			
			String personal_info = null;
			if(!isMingshi){
				// The only format argument is the apprentice count; isMingshi just picks the
				// template.
				personal_info = String.format(context.getString(2131626782), data.getApprenticesCount());
			}else{
				personal_info = String.format(context.getString(2131625919), data.getApprenticesCount());
			}
			
			viewHolder.text_level.setText(personal_info);
			
			
			// Positions 0 to 2 use the images from setBitmapDrawableRes; every later position
			// keeps the badge hidden.
			switch (position) {
			case 0:{
				viewHolder.top.setBackgroundDrawable(underworld_list_no1);
				viewHolder.top.setVisibility(View.VISIBLE);
				break;
			}
			case 1:{
				viewHolder.top.setBackgroundDrawable(underworld_list_no2);
				viewHolder.top.setVisibility(View.VISIBLE);
				break;
			}
			case 2:{
				viewHolder.top.setBackgroundDrawable(underworld_list_no3);
				viewHolder.top.setVisibility(View.VISIBLE);
				break;
			}
			default:{
				viewHolder.top.setVisibility(View.GONE);
			}
			}
		}
		
		// Resets the nickname colour before DataUtils may recolour it from the hall-of-fame value,
		// so every bind starts from the same default.
		viewHolder.text_nickname.setTextColor(Color.parseColor("#352c20"));
		DataUtils.setMemberOfFameTextViewColor(
				data.getHalloffame(),
				viewHolder.text_nickname);
		DataUtils.setVip(data.getViplevel(),
				viewHolder.image_vip_state, false);

		DataUtils.setHeadVerification(data.getVauthed(),
				viewHolder.image_auth_state);

		DataUtils.setStarMiniImg(data.getFamouslevel(),
				viewHolder.image_hall_of_fame_state);

		return convertView;
	}

	private class ViewHolder {
		NetworkedCacheableImageView image_avatar;
		TextView text_nickname;
		TextView text_master_title;
		ImageView image_gender;
		TextView text_age;
		TextView text_level;
		ImageView my_apprentice_icon_back;
		ProgressBar progress_bar_level;
		LinearLayout ll_invite_group;
		TextView tv_invite_state;
		TextView text_apprentice_level;
		ImageView image_vip_state;
		ImageView image_hall_of_fame_state;
		ImageView image_auth_state;
        ImageView top;
	}

	private View.OnClickListener onAvatarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag was set in getView; null means the view was never bound.
			MasterAndApprenticeInformation information = (MasterAndApprenticeInformation) v
					.getTag();
			if (information != null) {
				User user = new User();
				user.setJid(information.getJid());
				// Matches the viewer's own jid in either of two forms. That case adds
				// FLAG_ACTIVITY_CLEAR_TOP and first=false; other users get only the user extra.
				if (user.getJid().equals(App.myVcard.getJid())
						|| user.getJid().equals(App.myVcard.getIdFromJid())) {
					Intent intent = new Intent(context, NewFriendInfo.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("first", false);
					intent.putExtra("user", user);
					context.startActivityNoClearTop(intent);
				} else {
					Intent intent = new Intent(context, NewFriendInfo.class);
					intent.putExtra("user", user);
					context.startActivityNoClearTop(intent);
				}

			}
		}
	};

	/**
	 * Must be called before ranking rows bind; otherwise setBackgroundDrawable receives null for
	 * the top three.
	 */
	public void setBitmapDrawableRes(BitmapDrawable underworld_list_no1,BitmapDrawable underworld_list_no2,BitmapDrawable underworld_list_no3){
		this.underworld_list_no1 = underworld_list_no1;
		this.underworld_list_no2 = underworld_list_no2;
		this.underworld_list_no3 = underworld_list_no3;
	}
	
	public void setGraduate(boolean isGraduate) {
		this.isGraduate = isGraduate;
	}

	public void setMingshi(boolean isMingshi) {
		this.isMingshi = isMingshi;
	}

}
