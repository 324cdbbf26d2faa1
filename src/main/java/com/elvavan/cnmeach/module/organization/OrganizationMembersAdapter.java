/*
 * Binds a list of organization members to reusable list rows, each showing the member's avatar,
 * nickname, badges and one group of stats. setItems supplies the list and a sort type, and getView
 * uses that sort type to pick which of the week, total, join-time and last-online text views
 * appear. getView inflates a row once and caches its child views in a ViewHolder tag, then
 * overwrites every per-member field on each bind so recycled rows do not keep older data. The
 * constructor's myorg and isShowSetting flags decide which rows show the arrow. clear drops the
 * list and the context, after which getCount reports zero rows.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.OrganizationMember;

public class OrganizationMembersAdapter extends ViewAdapter {
	private final static String TAG = "OrganizationMembersAdapter";
	private ArrayList<OrganizationMember> items;
	/**
	 * Starts at 1, so the total and last-online columns show until setItems passes another value;
	 * 0, 1, 2 and 4 are the handled values.
	 */
	private int sorttype = 1;
	private boolean isShowSetting = false;
	private boolean isVIP = false;

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Compared only with 1 and 2 in getView, together with each member's level, to decide whether
	 * that member's row shows the arrow.
	 */
	private int myorg;

	public OrganizationMembersAdapter(Context context, int myorg,
			boolean isShowSetting, boolean isVIP) {

		this.isVIP = isVIP;
		this.context = context;
		this.myorg = myorg;
		this.isShowSetting =  isShowSetting;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A global charm level above zero wins over the area level, and the area level counts only
	 * from 1 to 3; for example, global 0 and area 2 picks area_globalGlamourBig[1]. A resource of
	 * 0 hides the view, and a null member returns before visibility is touched.
	 */
	private void setGlmourImage(OrganizationMember member,ImageView global_rank){
		int globalGlamourBig=0;
		if(member == null){
			return;
		}
		if( member.getMeililevel() > 0){
			globalGlamourBig= DataUtils.globalGlamourBig[member.getMeililevel()-1];
		}else if(member.getAreameililevel() > 0&&member.getAreameililevel()<=3){
			globalGlamourBig= DataUtils.area_globalGlamourBig[member.getAreameililevel()-1];
		}
		if(globalGlamourBig==0){
			global_rank.setVisibility(View.GONE);
		}else{
			global_rank.setVisibility(View.VISIBLE);
			global_rank.setImageResource(globalGlamourBig);
		}
	}
	
	/**
	 * Only a "female" sex picks an icon, global goddess level first and then area level 1 to 3. An
	 * empty sex hides the view, while other sexes and a zero resource leave its visibility as it
	 * was.
	 */
	private void setGreetImage(OrganizationMember member,ImageView global_Greetrank){
		int   globalGreeteBig = 0;
		if(member == null){
			return;
		}
		if(TextUtils.isEmpty(member.getSex())){
			global_Greetrank.setVisibility(View.GONE);
		}else if(member.getSex().equals("female")){
			if( member.getNvshenlevel() > 0){
				globalGreeteBig= DataUtils.globalGreeteBig[member.getNvshenlevel()-1];
			}else if(member.getAreaNvshenLevel() > 0&&member.getAreaNvshenLevel()<=3){
				globalGreeteBig= DataUtils.area_globalGreeteBig[member.getAreaNvshenLevel()-1];
			}
			if(globalGreeteBig!=0){
				global_Greetrank.setVisibility(View.VISIBLE);
				global_Greetrank.setImageResource(globalGreeteBig);
			}
		}
	}

	/**
	 * Holds child views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private class ViewHolder {

		public ImageView arrow_iv;

		public TextView add_time_tv;

		public TextView online_time_tv;

		public TextView weekgp_tv;

		public TextView totalgp_tv;

		public TextView name_tv;

		public NetworkedCacheableImageView image_avatar;
		
		public ImageView level_bg;

		public TextView title_tv;

		public ImageView honor_vip;
		
		public ImageView vauthed_iv;
		
		public TextView tv_signed;
		
		public ImageView honor_halloffame;

		public ImageView sex;

		public RelativeLayout gp_ll;
		
		public ImageView global_greet_rank,global_glamour_rank;
		
		public TextView tv_goddesslevel;

		public ImageView iv_goddesslevel;

	}

	
	@Override
	public void clear() {
		super.clear();
		if (context != null) {
			if (items != null) {
				items.clear();
				items = null;
			}
			context = null;
		}
	}


	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Has no null check; while items is null, getCount returns 0, so a list view requests no
		// positions.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row slot, not a particular member
		// across setItems calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent; the holder is stored as the row's tag and read back when
			// the row is recycled.
			convertView = layoutInflater.inflate(R.layout.organization_member_additem,
					null);

			holder = new ViewHolder();
			holder.image_avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_avatar);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.weekgp_tv = (TextView) convertView.findViewById(R.id.weekgp_tv);
			holder.totalgp_tv = (TextView) convertView
					.findViewById(R.id.totalgp_tv);
			holder.add_time_tv = (TextView) convertView
					.findViewById(R.id.add_time_tv);
			holder.online_time_tv = (TextView) convertView
					.findViewById(R.id.online_time_tv);
			holder.arrow_iv = (ImageView) convertView
					.findViewById(R.id.arrow_iv);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.honor_vip = (ImageView) convertView
					.findViewById(R.id.honor_vip);

			holder.sex = (ImageView) convertView
					.findViewById(R.id.sex);

			holder.gp_ll = (RelativeLayout) convertView.findViewById(R.id.gp_ll);
			
			holder.honor_halloffame = (ImageView) convertView
					.findViewById(R.id.honor_halloffame);
			
			holder.level_bg = (ImageView) convertView.findViewById(R.id.level_bg);
			
			holder.global_greet_rank = (ImageView) convertView.findViewById(R.id.global_greet_rank);
			holder.global_glamour_rank = (ImageView) convertView.findViewById(R.id.global_glamour_rank);
			holder.vauthed_iv = (ImageView) convertView.findViewById(R.id.vauthed_iv);
			holder.tv_goddesslevel = (TextView)convertView.findViewById(R.id.tv_goddesslevel);
			holder.iv_goddesslevel = (ImageView)convertView.findViewById(R.id.iv_goddesslevel);
			holder.tv_signed = (TextView)convertView.findViewById(R.id.tv_signed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrganizationMember member = items.get(position);
		view = convertView;
		// With settings shown, level 1 rows never get an arrow; myorg 1 shows it for everyone
		// else, myorg 2 also hides it for level 2, and other myorg values leave it untouched here.
		if(isShowSetting){
			if(member.getLevel() == 1)
			{
				holder.arrow_iv.setVisibility(View.GONE);
				holder.arrow_iv.setBackgroundResource(0);
			}
			else
			{
				switch(myorg){
					case 1:holder.arrow_iv.setVisibility(View.VISIBLE);
						    holder.arrow_iv.setBackgroundResource(R.drawable.arrow_list);
						break;
					case 2:if(member.getLevel() == 2){
								holder.arrow_iv.setVisibility(View.GONE);
								holder.arrow_iv.setBackgroundResource(0);
						   }else{
							   holder.arrow_iv.setVisibility(View.VISIBLE);
							   holder.arrow_iv.setBackgroundResource(R.drawable.arrow_list);
						   }
						break;
				}
			}
		}
		else{
			holder.arrow_iv.setBackgroundResource(R.drawable.arrow_list);
		}
		// Resets to the default portrait first, so a recycled row does not show the previous
		// member's face; a network load starts only when a file id is found.
		holder.image_avatar.setImageResource(R.drawable.portrait_default);
		// A new listener is set on each bind, capturing this position's member. It casts the
		// context to BaseActivity to open the profile screen with a User holding only the jid.
		holder.image_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(context,NewFriendInfo.class);
				User user = new User();
				user.setJid(member.getJid());
				intent.putExtra("user", user);
				((BaseActivity)context).startMyActivity(intent);
			}
		});
		
		String filename = App.getBareFileId(member.getAvatar());
		if(!StringUtil.isNull(filename))
			holder.image_avatar.loadImage(filename, false, 100, getRecyleTag());
		DataUtils.setNickMaxWidth(holder.name_tv, 0);
		holder.name_tv.setText(member.getNick());
		switch (sorttype) {
		case 0:
			holder.weekgp_tv.setVisibility(View.VISIBLE);
			holder.totalgp_tv.setVisibility(View.GONE);
			holder.add_time_tv.setVisibility(View.GONE);
			holder.online_time_tv.setVisibility(View.GONE);
			String weekgp = member.getWeekgp();
			String result = null;
			// A missing value prints "0", whose length is 1.
			int weekgpLen = 1;
			if (!StringUtil.isNull(weekgp)) {
				weekgpLen = weekgp.length();
				result = String.format(context.getString(R.string.txt_weekgp),
						weekgp);
			} else {
				result = String.format(context.getString(R.string.txt_weekgp),
						"0");
			}
			SpannableStringBuilder stylesWeekGP = new SpannableStringBuilder(
					result);
			// The span always starts at index 5 and runs for the value's length plus 2; for weekgp
			// "123" it colours characters 5 to 10.
			stylesWeekGP.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_recharge_money_color)), 5,
					5 + weekgpLen + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
			holder.weekgp_tv.setText(stylesWeekGP);
			break;
		case 1:
		// Sort types 1 and 4 share the total-contribution and last-online layout. Any value other
		// than 0, 1, 2 or 4 changes none of the four stat views.
		case 4:
			holder.weekgp_tv.setVisibility(View.GONE);
			holder.totalgp_tv.setVisibility(View.VISIBLE);
			holder.add_time_tv.setVisibility(View.GONE);
			holder.online_time_tv.setVisibility(View.VISIBLE);
			String totalgp = member.getTotalgp();

			String totalResult = null;
			int totalgpLen = 1;
			if (!StringUtil.isNull(totalgp)) {
				totalgpLen = totalgp.length();
				totalResult = String.format(
						context.getString(R.string.txt_totalgp), totalgp);
			} else {
				totalResult = String.format(
						context.getString(R.string.txt_totalgp), "0");
			}
			SpannableStringBuilder stylesTotalGP = new SpannableStringBuilder(
					totalResult);
			stylesTotalGP.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.bg_recharge_money_color)), 5,
					5 + totalgpLen + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
			holder.totalgp_tv.setText(stylesTotalGP);

			// Read as seconds and multiplied by 1000 for milliseconds; a non-numeric value makes
			// parseLong throw NumberFormatException.
			String lastTime = member.lastTime;
			if (!StringUtil.isNull(lastTime)) {
				holder.online_time_tv
						.setText(String
								.format(context.getString(R.string.txt_lasttimeformat),
										DateUtils.getFormatTime(Long
												.parseLong(lastTime) * 1000)));
			} else {
				holder.online_time_tv.setText("");
			}
			break;
		case 2:
			holder.weekgp_tv.setVisibility(View.GONE);
			holder.totalgp_tv.setVisibility(View.GONE);
			holder.add_time_tv.setVisibility(View.VISIBLE);
			holder.online_time_tv.setVisibility(View.GONE);

			// Same seconds-to-milliseconds conversion as the last-online time, shown as the join
			// time.
			String dateline = member.getDateline();
			if (!StringUtil.isNull(dateline)) {
				holder.add_time_tv
						.setText(String
								.format(context.getString(R.string.txt_joinedtimeformat),
										DateUtils.getFormatTime(Long
												.parseLong(dateline) * 1000)));
			} else {
				holder.add_time_tv.setText("");
			}

			break;
		default:
			break;
		}
		
		// Expects a non-null vauthed string; only exactly "1" shows the verified badge.
		if (member.getVauthed().equals("1")){
			holder.vauthed_iv.setVisibility(View.VISIBLE);
		}else{
			holder.vauthed_iv.setVisibility(View.GONE);
		}
		

		switch (member.getLevel()) {// 按成员等级设置标识
		case 1:
			holder.level_bg.setVisibility(View.VISIBLE);
			holder.level_bg.setBackgroundResource(R.drawable.abstract_hc_que);
			break;
		case 2:
			holder.level_bg.setVisibility(View.VISIBLE);
			holder.level_bg.setBackgroundResource(R.drawable.abstract_hc_man);
			break;
		// Rows below level 2 show no badge: GONE when the adapter is in VIP mode, which frees the
		// badge's space, otherwise INVISIBLE, which keeps it.
		default:
			if (isVIP) {
				holder.level_bg.setVisibility(View.GONE);
			} else {
				holder.level_bg.setVisibility(View.INVISIBLE);
			}
			break;
		}

		// An unparsable or missing VIP level counts as 0, giving a black nickname; any positive
		// level turns it red.
		int viplevel = NumericUtils.parseInt(member.getViplevel(), 0);
		DataUtils.setVip(viplevel, holder.honor_vip, false);

		if(viplevel > 0) {
			holder.name_tv.setTextColor(Color.RED);
		} else {
			holder.name_tv.setTextColor(Color.BLACK);
		}
		
		DataUtils.setStarMiniImg(member.getFamouslevel(), holder.honor_halloffame);
		
		// A positive shen value replaces the sex icon with the goddess-level image and text;
		// otherwise those two views are hidden and the sex icon returns.
		if (NumericUtils.parseInt(member.shen, 0) > 0) {
			holder.sex.setVisibility(View.GONE);
			DataUtils.setShenLevelorBG(context,holder.iv_goddesslevel,holder.tv_goddesslevel ,member.getSex(),member.shen);
		} else{
			holder.iv_goddesslevel.setVisibility(View.GONE);
			holder.tv_goddesslevel.setVisibility(View.GONE);
			holder.sex.setVisibility(View.VISIBLE);
			DataUtils.setSex(member.getSex(), holder.sex);
		}
		
		// Repeats the arrow condition from the top of getView and only ever makes the arrow
		// visible. This also covers rows where settings are hidden, which earlier only got a
		// background, and myorg values other than 1 and 2.
		if (!isShowSetting || (member.getLevel() != 1 && !(myorg == 2 && member.getLevel() == 2)))
			holder.arrow_iv.setVisibility(View.VISIBLE);
		// Only a signed value of exactly 1 shows the signed marker.
		if (member.getSigned() == 1) {
			holder.tv_signed.setVisibility(View.VISIBLE);
		} else {
			holder.tv_signed.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up after the next
	 * notifyDataSetChanged. The sort type takes effect on the redraw this call triggers.
	 */
	public void setItems(ArrayList<OrganizationMember> items, int sorttype) {
		this.items = items;
		this.sorttype = sorttype;
		notifyDataSetChanged();
	}

	public void setShowManagerMember(boolean showManagerMember) {
	}

}
