/*
 * Binds a list of User objects to rows built from the collect_item layout, keeping each row's
 * child views in a ViewHolder stored as the row's tag so that recycled rows skip the view lookups.
 * getView fills the portrait, name colour, age, signature, subscription label, either the sex icon
 * or the shen badge, and an optional hot count. getPositionForSection finds the first row whose
 * spell name starts with a given letter. setData swaps in a new list and asks the list view to
 * redraw, and getCount, getItem and getView all read that same list.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public class CollectAdapter extends ViewAdapter implements SectionIndexer {

	/**
	 * Replaced by the caller's list in the constructor and in setData; the adapter keeps the
	 * reference it is given rather than a copy.
	 */
	private ArrayList<User> list = new ArrayList<User>();
	private static final String TAG = "CollectAdapter";
	private Context context;
	/**
	 * When true, getView writes the hot count into each row; a change only shows on rows bound
	 * after it.
	 */
	public boolean showHot = true;
	public boolean showNewFans = false;

	public CollectAdapter(ArrayList<User> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it does not follow a user when setData reorders or
		// replaces the list.
		return position;
	}

	/**
	 * The section is compared as a char code, so passing 'B' (66) matches a spell name such as
	 * "bob", because its upper-cased first char is 'B'. A match also shows that letter as a
	 * centred toast, and -1 means no row starts with the letter.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			String l = list.get(i).getSpellName();
			// Rows whose spell name is blank or only spaces are skipped, so charAt(0) is never
			// reached on an empty string.
			if (!l.trim().equals("")) {
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) {
					MyToastUtil.getInstance().showToastOnCenter(String.valueOf(firstChar));
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * matches() must cover the whole string, so only a single letter A to Z gives true; "AB", "a"
	 * and "" all give false.
	 */
	public boolean isTrue(String string) {
		if (string.matches("[A-Z]"))
			return true;
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final User user = list.get(position);

		// Only a new row is inflated and looked up; a recycled convertView already carries its
		// ViewHolder from an earlier bind.
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(R.layout.collect_item, null);
			holder = new ViewHolder();
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.header_layout);
			holder.sectionLetter = (TextView) convertView.findViewById(R.id.header);
			holder.pic = (NetworkedCacheableImageView) convertView.findViewById(R.id.pic);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.gender);
			holder.onlineIcon = (ImageView) convertView.findViewById(R.id.onlineIcon);
			holder.image_vip_state = (ImageView) convertView.findViewById(R.id.image_vip_state);
			holder.image_hall_of_fame_state = (ImageView) convertView.findViewById(R.id.image_hall_of_fame_state);
			holder.image_focus_each = (ImageView) convertView.findViewById(R.id.image_focus_each);
			holder.image_special_focus = (ImageView) convertView.findViewById(R.id.image_special_focus);
			holder.txt_is_order = (TextView) convertView.findViewById(R.id.txt_is_order);
			holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.verified_icon);
			holder.hotdegree = (TextView) convertView.findViewById(R.id.hotdegree);
			holder.focusIcon = (ImageView) convertView.findViewById(R.id.focus_icon);
			holder.shenText = (TextView) convertView.findViewById(R.id.shen_leverl);
			holder.shenIcon = (ImageView) convertView.findViewById(R.id.shen_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Colour and portrait are reset on every bind because a recycled row still shows the
		// previous user's values; the default portrait stays until the image load replaces it.
		holder.username.setTextColor(Color.parseColor("#322d25"));
		holder.pic.setImageResource(R.drawable.default_portrait);
		String imageFileId = user.getImageFileId();
		// The network load runs only for a non-empty file id, which is first reduced by
		// App.getBareFileId, and it passes the adapter's recycle tag.
		if (!StringUtil.isEmpty(imageFileId)) {
			imageFileId = App.getBareFileId(imageFileId);
			holder.pic.loadImage(imageFileId, false, 100, getRecyleTag());
		}
		String part = user.getSpellName();
		String special_focus = user.getSpecial_focus();
		user.getIsfriend();
		String state = user.getSubscription();

		// A special-focus value of "1" gives a header only on the first row, drawn with the
		// special background and a blank letter.
		if (!StringUtil.isEmpty(special_focus) && special_focus.equals("1")) {
			holder.image_special_focus.setVisibility(View.GONE);
			if (position == 0) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.sectionLetter
						.setBackgroundResource(R.drawable.collect_special_focus_bg);
				holder.sectionLetter.setText(" ");
			} else {
				holder.headerLayout.setVisibility(View.GONE);
			}
		} else {
			holder.image_special_focus.setVisibility(View.GONE);
			// Clears the special-focus background, which a recycled row may still carry from a
			// special-focus user.
			holder.sectionLetter.setBackgroundResource(0);
			// A letter header appears on row 0, or when this row's upper-cased first letter
			// differs from the one above; for "ann", "amy", "bob" that gives 'A' on row 0 and 'B'
			// on row 2. If the row above has an empty spell name, the header visibility is not set
			// here.
			if (!StringUtil.isEmpty(part)) {
				char firstChar = part.toUpperCase().charAt(0);
				if (position == 0) {
					holder.headerLayout.setVisibility(View.VISIBLE);
					holder.sectionLetter.setText(String.valueOf(firstChar));
				} else {
					String preStr = list.get(position - 1).getSpellName();
					if (!StringUtil.isEmpty(preStr)) {
						char preFirstChar = preStr.toUpperCase().charAt(0);
						if (firstChar != preFirstChar) {
							holder.headerLayout.setVisibility(View.VISIBLE);
							holder.sectionLetter.setText(String.valueOf(firstChar));
						} else {
							holder.headerLayout.setVisibility(View.GONE);
						}
					}
				}
			}
			holder.focusIcon.setVisibility(View.GONE);
		}
		holder.headerLayout.setVisibility(View.GONE);
		StringUtil.isEmpty("false");
		holder.image_focus_each.setVisibility(View.INVISIBLE);
		// Only the exact subscription value "to" shows the label; INVISIBLE rather than GONE keeps
		// its space, so the row layout does not shift.
		if (!StringUtil.isEmpty(state) && state.equals("to")) {
			holder.txt_is_order.setVisibility(View.VISIBLE);
		} else {
			holder.txt_is_order.setVisibility(View.INVISIBLE);
		}
		DataUtils.setStarMiniImg(user.getFamouslevel(), holder.image_hall_of_fame_state);
		/**
		 * 设置认证图标
		 */
		DataUtils.setHeadVerification(user.getVauthed(), holder.verifiedIcon);
		// A VIP level of 2 or more turns the name red. setMemberOfFameTextViewColor runs
		// afterwards and may set the colour again, so the order of these two calls matters.
		if (user.getViplevel() >= 2) {
			holder.username.setTextColor(Color.RED);
		} else {
			holder.username.setTextColor(Color.parseColor("#352c20"));
		}
		DataUtils.setMemberOfFameTextViewColor(user.getHalloffame(), holder.username);
		holder.username.setText(user.getNick());
		DataUtils.setVip(user.getViplevel(), holder.image_vip_state, false);
		// The age line is the birthday value followed by the suise string resource.
		holder.age.setText(user.getBirtyday() + this.context.getString(R.string.suise));
		holder.summary.setText(user.getSignature());

		// A shen value above 0 swaps the sex icon for the shen icon and text, which DataUtils
		// fills from sex and shen; otherwise only the sex icon shows.
		if (NumericUtils.parseInt(user.shen, 0) > 0) {
			holder.genderIcon.setVisibility(View.GONE);
			holder.shenIcon.setVisibility(View.VISIBLE);
			holder.shenText.setVisibility(View.VISIBLE);
			DataUtils.setShenLevelorBG(context, holder.shenIcon, holder.shenText, user.getSex(), user.shen);
		} else {
			holder.shenIcon.setVisibility(View.GONE);
			holder.shenText.setVisibility(View.GONE);
			holder.genderIcon.setVisibility(View.VISIBLE);
			DataUtils.setSex(user.getSex(), holder.genderIcon);
		}

		// Cleared first so that a recycled row does not keep an old hot count when showHot is
		// false.
		holder.hotdegree.setText("");
		if (showHot) { // show hot count.
			holder.hotdegree.setText(App.ctx.getString(R.string.str_list_hot, user.getHotdegree()));
		}
		return convertView;

	}

	/**
	 * One instance per inflated row, stored as the row's tag and reused each time getView binds
	 * that row.
	 */
	private class ViewHolder {
		private TextView sectionLetter;
		public NetworkedCacheableImageView pic;
		public TextView username;
		public TextView age;
		public TextView summary;
		public ImageView genderIcon;
		public ImageView onlineIcon;
		public ImageView image_vip_state;
		public ImageView image_hall_of_fame_state;
		public ImageView image_focus_each;
		private ImageView verifiedIcon;
		public TextView hotdegree;
		public ImageView image_special_focus;
		public TextView txt_is_order;
		private LinearLayout headerLayout;
		private ImageView focusIcon;
		private TextView shenText;
		private ImageView shenIcon;
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged, so the list view reads getCount
	 * and getView again against the new data.
	 */
	public void setData(ArrayList<User> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
