/*
 * Draws one row per user in a list it shares with the caller. Each row shows the avatar, a sex
 * icon or level badge, a VIP mark, the nickname, an age/sign/distance line, and a summary. Rows
 * are recycled through a ViewHolder kept in the view's tag. Every per-user field is reset on each
 * call so a reused row shows no stale data. The summary lists interests when
 * SearchResultActivity.instance is in interest mode; otherwise it shows the signature.
 */
package com.elvavan.cnmeach.module.searchuser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.ConstellationUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SearchResultAdapter extends ViewAdapter {

	private static final String TAG = "SearchResultAdapter";
	/**
	 * The constructors store the caller's list reference, so changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<User> list = new ArrayList<User>();
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Only the three-argument constructor sets this; otherwise it stays -1. getView compares it
	 * with 5 to decide the summary text.
	 */
	private int type = -1;
	private HashMap<String, Drawable> map = new HashMap<String, Drawable>();
	private ProgressBar pro;

	public SearchResultAdapter(ArrayList<User> list, Context context) {
		this.list = list;
		this.context = context;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SearchResultAdapter(ArrayList<User> list, int type, Context context) {
		this.list = list;
		this.type = type;
		this.context = context;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final User user = list.get(position);
		// A fresh row is inflated and its child views are cached in a holder. A recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ql_item_view2, null);
			holder = new ViewHolder();
			holder.pic = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.icon);
			holder.proBar = (ProgressBar) convertView
					.findViewById(R.id.room_item_fm_name);
			holder.state = (ImageView) convertView.findViewById(R.id.state);
			holder.username = (TextView) convertView.findViewById(R.id.name);
			holder.sex = (ImageView) convertView
					.findViewById(R.id.age);
			holder.userInfo = (TextView) convertView
					.findViewById(R.id.Sign);
			holder.summary = (TextView) convertView
					.findViewById(R.id.newFriendItemSummary);
			holder.image_vip_state = (ImageView) convertView
					.findViewById(R.id.image_vip_state);
			holder.vauth = (ImageView) convertView
					.findViewById(R.id.vauth);
			holder.tv_goddesslevel = (TextView) convertView.findViewById(R.id.tv_goddesslevel);
			holder.iv_goddesslevel = (ImageView) convertView.findViewById(R.id.iv_goddesslevel);
			holder.startState = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.item_state);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The avatar is reset to the default first, so a recycled row never keeps the previous
		// user's picture when this user has no image id.
		holder.pic.setImageResource(R.drawable.male_default_header);
		// shen is parsed with a default of 0. A positive value shows the level badge in place of
		// the sex icon. Each branch sets every visibility because recycled rows carry the previous
		// state.
		if (NumericUtils.parseInt(user.shen,0) > 0) {
			holder.sex.setVisibility(View.GONE);
			holder.iv_goddesslevel.setVisibility(View.VISIBLE);
			holder.tv_goddesslevel.setVisibility(View.VISIBLE);
			DataUtils.setShenLevelorBG(context, holder.iv_goddesslevel,holder.tv_goddesslevel, user.getSex(), user.shen);
		}else {
			holder.iv_goddesslevel.setVisibility(View.GONE);
			holder.tv_goddesslevel.setVisibility(View.GONE);
			holder.sex.setVisibility(View.VISIBLE);
			DataUtils.setSex(user.getSex(), holder.sex);
		}
		DataUtils.setZhaoziImg(holder.startState, user.getBorder());
		DataUtils.setHeadVerification(user.getVauthed(), holder.vauth);
		holder.username.setTextColor(Color.parseColor("#322d25"));
		String user_imageid = user.getImageFileId();

		DataUtils.setVip(user.getViplevel(), holder.image_vip_state, false); // 设置vip
		// An empty image id keeps the default avatar. Otherwise the bare file id is loaded under
		// the recycle tag the activity set.
		if (!StringUtil.isEmpty(user_imageid)) {
			user_imageid = App.getBareFileId(user_imageid);
			holder.pic.loadImage(user_imageid, false, 100f, getRecyleTag());
		}
		// VIP level 2 or higher colours the nickname red; every other row gets the fixed brown,
		// which overrides the colour set earlier.
		if(user.getViplevel() >= 2){
			holder.username.setTextColor(Color.RED);
		}else{
			holder.username.setTextColor(Color.parseColor("#352c20"));
		}
		DataUtils.setNickMaxWidth(holder.username, 0); // 设置名字最大长度
		holder.username.setText(user.getNick());
		DataUtils.setMemberOfFameTextViewColor(user.getHalloffame(),	holder.username); // 设置明星
		String sign = "";
		String birthday = user.getBirtyday();
		// The text before the first '-' is read as the birth year, and age is the current calendar
		// year minus it. If an exception occurs, it is printed and sign and birthday keep whatever
		// values they had reached.
		if (!StringUtil.isEmpty(birthday) && birthday.indexOf("-") != -1) {
			try {
				ConstellationUtil constellationUtil = new ConstellationUtil();
				sign = ConstellationUtil.calculateConstellation(birthday);
				birthday = birthday.substring(0, birthday.indexOf("-"));
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int age = year - Integer.parseInt(birthday);
				birthday = "" + age;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The parts are joined with " | ", for example "25 | sign | 300m". An empty or "-1"
		// distance is omitted. If every part is empty, info stays null and is passed to setText.
		String info = null;
		if (!StringUtil.isEmpty(birthday))
			info = birthday;
		if (!StringUtil.isEmpty(sign)) {
			if (info != null)
				info += " | " + sign;
			else
				info = sign;
		}
		if(!StringUtil.isEmpty(user.getDistance()) && !user.getDistance().equals("-1")){
			if (info != null)
				info += " | " + user.getDistance() + "m";
			else
				info = user.getDistance() + "m";
		}
		holder.userInfo.setText(info);
		SearchResultActivity	instance = SearchResultActivity.instance;
		// The value 4 is the activity's INTERESTS mode. Interest names are each followed by a
		// space, so A and B give the label, then ":A B ".
		if (instance != null && instance.getType() == 4 && type != 5) {
			String interstString = "";
			if (user.getInterests() != null && user.getInterests().size() > 0) {
				for (Interest interest : user.getInterests()) {
					interstString = interstString
							+ interest.getInterest_name() + " ";
				}
			}

			holder.summary.setText(App.ctx.getResources().getString(
					R.string.main_title_bar_interest)	+ ":" + interstString);
		} else {
			holder.summary.setText(user.getSignature());
		}
		return convertView;
	}

	/**
	 * Caches each row's child-view lookups so recycled rows skip findViewById. It is stored as the
	 * row view's tag.
	 */
	private class ViewHolder {
		public NetworkedCacheableImageView pic;
		public ProgressBar proBar;
		public ImageView state;
		public TextView username;
		public TextView userInfo;
		public TextView summary;
		public ImageView sex;
		public ImageView image_vip_state;
		public ImageView vauth;
		public TextView tv_goddesslevel;
		public ImageView iv_goddesslevel;
		public NetworkedCacheableImageView startState;
	}
}
