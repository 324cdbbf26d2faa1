/*
 * Binds a list of JieYiInfo groups into grid cells, each showing up to five members with avatar,
 * nickname, verification badge, fame stars and sex icon, plus a date, a level caption and a
 * button. getView inflates a cell only when none is passed in for reuse, caches its child views in
 * a JieYiGridViewHolder kept as the view's tag, and on reuse just rebinds. The member count picks
 * the layout: two fill the first row, three go into the second row alone, and four or more split
 * two on top and the rest below. The button opens SwornDetailsActivity for the group, with a flag
 * read from the global App.myVcard that says whether it is the user's own group.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.JieYiInfo;

public class JieyiGridViewAdapter extends NewViewAdapter {
	/**
	 * The empty list here is replaced in the constructor, so every adapter method reads whatever
	 * list the caller passed in.
	 */
	private ArrayList<JieYiInfo> mList = new ArrayList<JieYiInfo>();
	private Context context;
	/**
	 * Passed as the last argument of every loadImage call in getView.
	 */
	private String TAG = "JieyiGridViewAdapter";

	/**
	 * Keeps the caller's list itself rather than a copy, so the adapter sees any later change the
	 * caller makes to it; the context is used only to build and start the details Intent.
	 */
	public JieyiGridViewAdapter(Context context, ArrayList<JieYiInfo> list) {
		this.context = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// One cell per group, with no padding entries.
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an id follows the slot rather than the group if the
		// list is reordered.
		return arg0;
	}

	@Override
	public int getRealCount() {
		// Reports the same list size as getCount.
		return mList.size();
	}

	/**
	 * Caches one cell's child views so findViewById runs once per inflated cell. The five numbered
	 * slots are grouped so that slots 1 and 2 are shown together with avart1_layout and slots 3 to
	 * 5 with avart2_layout; each slot has a layout, avatar, nickname, verification badge, fame
	 * image and sex icon.
	 */
	class JieYiGridViewHolder {
		public TextView sworn_level_name;
		public TextView sworn_date_txt;
		public NetworkedCacheableImageView sworn_icon1;
		public NetworkedCacheableImageView sworn_icon2;
		public NetworkedCacheableImageView sworn_icon3;
		public NetworkedCacheableImageView sworn_icon4;
		public NetworkedCacheableImageView sworn_icon5;
		public TextView sworn_icon1_text;
		public TextView sworn_icon2_text;
		public TextView sworn_icon3_text;
		public TextView sworn_icon4_text;
		public TextView sworn_icon5_text;
		public AutoBgButton goto_zhuhe;
		public LinearLayout sworn_icon1_layout;
		public LinearLayout sworn_icon2_layout;
		public LinearLayout sworn_icon3_layout;
		public LinearLayout sworn_icon4_layout;
		public LinearLayout sworn_icon5_layout;
		public LinearLayout avart2_layout;
		public LinearLayout avart1_layout;

		public ImageView sworn_icon1_renzheng;
		public ImageView sworn_icon2_renzheng;
		public ImageView sworn_icon3_renzheng;
		public ImageView sworn_icon4_renzheng;
		public ImageView sworn_icon5_renzheng;

		public ImageView sworn_fame1_img;
		public ImageView sworn_fame2_img;
		public ImageView sworn_fame3_img;
		public ImageView sworn_fame4_img;
		public ImageView sworn_fame5_img;

		public ImageView sex_icon1_img;
		public ImageView sex_icon2_img;
		public ImageView sex_icon3_img;
		public ImageView sex_icon4_img;
		public ImageView sex_icon5_img;

	}

	/**
	 * Binds the group at position into a new or recycled cell and returns it. Because a recycled
	 * cell still holds the previous group's state, every visibility and icon that the current
	 * group might not set is reset before binding.
	 */
	@Override
	public View getView(final int position, View _convertView, ViewGroup _parent) {
		View i_convertView = _convertView;
		final JieYiGridViewHolder holder;
		if (i_convertView == null) {
			holder = new JieYiGridViewHolder();
			// Inflated with no parent, so the item layout's root takes no layout params from the
			// grid.
			i_convertView = App.layoutinflater.inflate(
					R.layout.jieyi_gridview_item, null);

			holder.sworn_icon1_text = (TextView) i_convertView
					.findViewById(R.id.sworn_icon1_text);
			holder.sworn_icon2_text = (TextView) i_convertView
					.findViewById(R.id.sworn_icon2_text);
			holder.sworn_icon3_text = (TextView) i_convertView
					.findViewById(R.id.sworn_icon3_text);
			holder.sworn_icon4_text = (TextView) i_convertView
					.findViewById(R.id.sworn_icon4_text);
			holder.sworn_icon5_text = (TextView) i_convertView
					.findViewById(R.id.sworn_icon5_text);

			holder.sworn_level_name = (TextView) i_convertView
					.findViewById(R.id.sworn_level_name);
			holder.sworn_date_txt = (TextView) i_convertView
					.findViewById(R.id.sworn_date_txt);

			holder.sworn_icon1_layout = (LinearLayout) i_convertView
					.findViewById(R.id.sworn_icon1_layout);
			holder.sworn_icon2_layout = (LinearLayout) i_convertView
					.findViewById(R.id.sworn_icon2_layout);
			holder.sworn_icon3_layout = (LinearLayout) i_convertView
					.findViewById(R.id.sworn_icon3_layout);
			holder.sworn_icon4_layout = (LinearLayout) i_convertView
					.findViewById(R.id.sworn_icon4_layout);
			holder.sworn_icon5_layout = (LinearLayout) i_convertView
					.findViewById(R.id.sworn_icon5_layout);

			holder.sworn_icon1 = (NetworkedCacheableImageView) i_convertView
					.findViewById(R.id.sworn_icon1);
			holder.sworn_icon2 = (NetworkedCacheableImageView) i_convertView
					.findViewById(R.id.sworn_icon2);
			holder.sworn_icon3 = (NetworkedCacheableImageView) i_convertView
					.findViewById(R.id.sworn_icon3);
			holder.sworn_icon4 = (NetworkedCacheableImageView) i_convertView
					.findViewById(R.id.sworn_icon4);
			holder.sworn_icon5 = (NetworkedCacheableImageView) i_convertView
					.findViewById(R.id.sworn_icon5);

			holder.avart2_layout = (LinearLayout) i_convertView
					.findViewById(R.id.avart2_layout);
			holder.avart1_layout = (LinearLayout) i_convertView
					.findViewById(R.id.avart1_layout);

			holder.goto_zhuhe = (AutoBgButton) i_convertView
					.findViewById(R.id.goto_zhuhe);

			holder.sworn_icon1_renzheng = (ImageView) i_convertView
					.findViewById(R.id.sworn_icon1_renzheng);
			holder.sworn_icon2_renzheng = (ImageView) i_convertView
					.findViewById(R.id.sworn_icon2_renzheng);
			holder.sworn_icon3_renzheng = (ImageView) i_convertView
					.findViewById(R.id.sworn_icon3_renzheng);
			holder.sworn_icon4_renzheng = (ImageView) i_convertView
					.findViewById(R.id.sworn_icon4_renzheng);
			holder.sworn_icon5_renzheng = (ImageView) i_convertView
					.findViewById(R.id.sworn_icon5_renzheng);

			holder.sworn_fame1_img = (ImageView) i_convertView
					.findViewById(R.id.sworn_fame1_img);
			holder.sworn_fame2_img = (ImageView) i_convertView
					.findViewById(R.id.sworn_fame2_img);
			holder.sworn_fame3_img = (ImageView) i_convertView
					.findViewById(R.id.sworn_fame3_img);
			holder.sworn_fame4_img = (ImageView) i_convertView
					.findViewById(R.id.sworn_fame4_img);
			holder.sworn_fame5_img = (ImageView) i_convertView
					.findViewById(R.id.sworn_fame5_img);

			holder.sex_icon1_img = (ImageView) i_convertView
					.findViewById(R.id.sex_icon1_img);
			holder.sex_icon2_img = (ImageView) i_convertView
					.findViewById(R.id.sex_icon2_img);
			holder.sex_icon3_img = (ImageView) i_convertView
					.findViewById(R.id.sex_icon3_img);
			holder.sex_icon4_img = (ImageView) i_convertView
					.findViewById(R.id.sex_icon4_img);
			holder.sex_icon5_img = (ImageView) i_convertView
					.findViewById(R.id.sex_icon5_img);

			// Stored so that the reuse branch below can get the same holder back without any
			// lookups.
			i_convertView.setTag(holder);
		} else {
			holder = (JieYiGridViewHolder) i_convertView.getTag();
		}

		// Looked up on each call, so a cell always shows the group now at this position.
		final JieYiInfo item = mList.get(position);

		// Rows are recycled, so per-item state is reset before binding. Rows one and two start gone,
		// so a two-member item shows one row. Verification and fame icons start invisible rather than
		// gone so the slot keeps its space. Each one is shown again only when its member calls for
		// it.
		goneView(holder.avart1_layout);
		goneView(holder.avart2_layout);
		hideView(holder.sworn_icon1_renzheng);
		hideView(holder.sworn_icon2_renzheng);
		hideView(holder.sworn_icon3_renzheng);
		hideView(holder.sworn_icon4_renzheng);
		hideView(holder.sworn_icon5_renzheng);

		hideView(holder.sworn_fame1_img);
		hideView(holder.sworn_fame2_img);
		hideView(holder.sworn_fame3_img);
		hideView(holder.sworn_fame4_img);
		hideView(holder.sworn_fame5_img);

		// With a null list or fewer than two members no slot is bound, both rows stay gone from
		// the reset above, and only the date, level caption and button are set.
		if (item.fellowList != null && item.fellowList.size() >= 2) {
			System.out.println("  00000item.fellowList.size():"
					+ item.fellowList.size());
			// Three members skip the first row entirely and are laid out in the second row by case
			// 3 below.
			if (item.fellowList.size() != 3) {
				// 第一行填充2个头像
				holder.sworn_icon1.loadImage(item.fellowList.get(0).getAvatar(),
						false, 100, TAG);
				holder.sworn_icon2.loadImage(item.fellowList.get(1).getAvatar(),
						false, 100, TAG);

				holder.sworn_icon1_text.setText(item.fellowList.get(0)
						.getNick());
				holder.sworn_icon2_text.setText(item.fellowList.get(1)
						.getNick());
				// The badge was hidden by the reset, so it reappears only for a member whose
				// isVauth is true.
				if (item.fellowList.get(0).isVauth) {
					showView(holder.sworn_icon1_renzheng);
				}
				if (item.fellowList.get(1).isVauth) {
					showView(holder.sworn_icon2_renzheng);
				}

				// The fame level string goes through NumericUtils.parseInt with 0 as its second
				// argument, and DataUtils.setStarMiniImg then sets the star image for that level.
				DataUtils.setStarMiniImg(NumericUtils.parseInt(item.fellowList
						.get(0).getFamouslevel(), 0), holder.sworn_fame1_img);
				DataUtils.setStarMiniImg(NumericUtils.parseInt(item.fellowList
						.get(1).getFamouslevel(), 0), holder.sworn_fame2_img);

				// Male is set first and replaced only for an exact "female" value, so a recycled
				// cell never keeps the previous member's female icon; an empty, null or any other
				// sex shows the male icon.
				holder.sex_icon1_img
						.setBackgroundResource(R.drawable.male_icon);
				if (!TextUtils.isEmpty(item.fellowList.get(0).getSex())
						&& "female".equals(item.fellowList.get(0).getSex())) {
					holder.sex_icon1_img
							.setBackgroundResource(R.drawable.female_icon);
				}
				gotoFriendUse(item.fellowList.get(0).getJid());
				holder.sex_icon2_img
						.setBackgroundResource(R.drawable.male_icon);
				if (!TextUtils.isEmpty(item.fellowList.get(1).getSex())
						&& "female".equals(item.fellowList.get(1).getSex())) {
					holder.sex_icon2_img
							.setBackgroundResource(R.drawable.female_icon);
				}
				gotoFriendUse(item.fellowList.get(1).getJid());
				// The row and both slots are shown only after all their content is bound.
				showView(holder.avart1_layout);
				showView(holder.sworn_icon1_layout);
				showView(holder.sworn_icon2_layout);

			}

			// Sizes 3, 4 and 5 or more all show the second row; which members it holds depends on
			// the switch.
			if (item.fellowList.size() > 2) {
				// 第2行填充头像
				showView(holder.avart2_layout);
				int size = item.fellowList.size();
				// The switch picks the mapping of member indexes to slots 3 to 5 by the total
				// count.
				switch (size) {
				// Members 0, 1 and 2 go into slots 3, 4 and 5, and the first row is hidden again,
				// so for example a three-member group shows one row of three.
				case 3:
					// 三人时只显示第二行
					goneView(holder.avart1_layout);
					showView(holder.avart2_layout);
					holder.sworn_icon3.loadImage(item.fellowList.get(0)
							.getAvatar(), false, 100, TAG);
					holder.sworn_icon4.loadImage(item.fellowList.get(1)
							.getAvatar(), false, 100, TAG);
					holder.sworn_icon5.loadImage(item.fellowList.get(2)
							.getAvatar(), false, 100, TAG);
					holder.sworn_icon3_text.setText(item.fellowList.get(0)
							.getNick());
					holder.sworn_icon4_text.setText(item.fellowList.get(1)
							.getNick());
					holder.sworn_icon5_text.setText(item.fellowList.get(2)
							.getNick());
					showView(holder.sworn_icon3_layout);
					showView(holder.sworn_icon4_layout);
					showView(holder.sworn_icon5_layout);
					if (item.fellowList.get(0).isVauth) {
						showView(holder.sworn_icon3_renzheng);
					}
					if (item.fellowList.get(1).isVauth) {
						showView(holder.sworn_icon4_renzheng);
					}
					if (item.fellowList.get(2).isVauth) {
						showView(holder.sworn_icon5_renzheng);
					}
					// Levels are parsed into locals first here; the same parse and star setting
					// are done inline in the other cases.
					int fame_1 = NumericUtils.parseInt(item.fellowList.get(0)
							.getFamouslevel(), 0);
					int fame_2 = NumericUtils.parseInt(item.fellowList.get(1)
							.getFamouslevel(), 0);
					int fame_3 = NumericUtils.parseInt(item.fellowList.get(2)
							.getFamouslevel(), 0);
					DataUtils.setStarMiniImg(fame_1, holder.sworn_fame3_img);
					DataUtils.setStarMiniImg(fame_2, holder.sworn_fame4_img);
					DataUtils.setStarMiniImg(fame_3, holder.sworn_fame5_img);

					// Same male-then-female reset as the first row, applied to each of the three
					// slots.
					holder.sex_icon3_img
							.setBackgroundResource(R.drawable.male_icon);
					if (!TextUtils.isEmpty(item.fellowList.get(0).getSex())
							&& "female"
									.equals(item.fellowList.get(0).getSex())) {
						holder.sex_icon3_img
								.setBackgroundResource(R.drawable.female_icon);
					}
					holder.sex_icon4_img
							.setBackgroundResource(R.drawable.male_icon);
					if (!TextUtils.isEmpty(item.fellowList.get(1).getSex())
							&& "female"
									.equals(item.fellowList.get(1).getSex())) {
						holder.sex_icon4_img
								.setBackgroundResource(R.drawable.female_icon);
					}

					holder.sex_icon5_img
							.setBackgroundResource(R.drawable.male_icon);
					if (!TextUtils.isEmpty(item.fellowList.get(2).getSex())
							&& "female"
									.equals(item.fellowList.get(2).getSex())) {
						holder.sex_icon5_img
								.setBackgroundResource(R.drawable.female_icon);
					}

					gotoFriendUse(item.fellowList.get(0).getJid());
					gotoFriendUse(item.fellowList.get(1).getJid());
					gotoFriendUse(item.fellowList.get(2).getJid());
					break;
				// The first row already holds members 0 and 1 from the block above, so members 2
				// and 3 go into slots 3 and 4.
				case 4:
					showView(holder.avart1_layout);
					holder.sworn_icon3.loadImage(item.fellowList.get(2)
							.getAvatar(), false, 100, TAG);
					holder.sworn_icon4.loadImage(item.fellowList.get(3)
							.getAvatar(), false, 100, TAG);

					holder.sworn_icon3_text.setText(item.fellowList.get(2)
							.getNick());
					holder.sworn_icon4_text.setText(item.fellowList.get(3)
							.getNick());
					showView(holder.sworn_icon3_layout);
					showView(holder.sworn_icon4_layout);
					// Slot 5 is removed rather than left with the content of a cell that earlier
					// showed five members.
					goneView(holder.sworn_icon5_layout);
					if (item.fellowList.get(2).isVauth) {
						showView(holder.sworn_icon3_renzheng);
					}
					// Only slots 3 and 4 get badges and stars in this case; slot 5's stay hidden
					// from the reset.
					DataUtils.setStarMiniImg(NumericUtils.parseInt(item.fellowList
							.get(2).getFamouslevel(), 0),
							holder.sworn_fame3_img);
					if (item.fellowList.get(3).isVauth) {
						showView(holder.sworn_icon4_renzheng);
					}
					gotoFriendUse(item.fellowList.get(2).getJid());
					DataUtils.setStarMiniImg(NumericUtils.parseInt(item.fellowList
							.get(3).getFamouslevel(), 0),
							holder.sworn_fame4_img);

					holder.sex_icon3_img
							.setBackgroundResource(R.drawable.male_icon);
					if (!TextUtils.isEmpty(item.fellowList.get(2).getSex())
							&& "female"
									.equals(item.fellowList.get(2).getSex())) {
						holder.sex_icon3_img
								.setBackgroundResource(R.drawable.female_icon);
					}
					holder.sex_icon4_img
							.setBackgroundResource(R.drawable.male_icon);
					if (!TextUtils.isEmpty(item.fellowList.get(3).getSex())
							&& "female"
									.equals(item.fellowList.get(3).getSex())) {
						holder.sex_icon4_img
								.setBackgroundResource(R.drawable.female_icon);
					}

					gotoFriendUse(item.fellowList.get(3).getJid());

					break;
				// Five or more members, split as members 0 and 1 on top and 2 to 4 below; for
				// example with seven members, indexes 5 and 6 are not shown.
				default:
					showView(holder.avart1_layout);
					holder.sworn_icon3.loadImage(item.fellowList.get(2)
							.getAvatar(), false, 100, TAG);
					holder.sworn_icon4.loadImage(item.fellowList.get(3)
							.getAvatar(), false, 100, TAG);
					holder.sworn_icon5.loadImage(item.fellowList.get(4)
							.getAvatar(), false, 100, TAG);

					holder.sworn_icon3_text.setText(item.fellowList.get(2)
							.getNick());
					holder.sworn_icon4_text.setText(item.fellowList.get(3)
							.getNick());
					holder.sworn_icon5_text.setText(item.fellowList.get(4)
							.getNick());
					// Slot 5 is shown again here because a cell recycled from a four-member group
					// has it gone.
					showView(holder.sworn_icon3_layout);
					showView(holder.sworn_icon4_layout);
					showView(holder.sworn_icon5_layout);
					if (item.fellowList.get(2).isVauth) {
						showView(holder.sworn_icon3_renzheng);
					}
					DataUtils.setStarMiniImg(NumericUtils.parseInt(item.fellowList
							.get(2).getFamouslevel(), 0),
							holder.sworn_fame3_img);
					if (item.fellowList.get(3).isVauth) {
						showView(holder.sworn_icon4_renzheng);
					}
					gotoFriendUse(item.fellowList.get(2).getJid());
					DataUtils.setStarMiniImg(NumericUtils.parseInt(item.fellowList
							.get(3).getFamouslevel(), 0),
							holder.sworn_fame4_img);
					if (item.fellowList.get(4).isVauth) {
						showView(holder.sworn_icon5_renzheng);
					}
					gotoFriendUse(item.fellowList.get(3).getJid());
					DataUtils.setStarMiniImg(NumericUtils.parseInt(item.fellowList
							.get(4).getFamouslevel(), 0),
							holder.sworn_fame5_img);

					// Sex icons for slots 3 to 5 follow the same male-then-female override as the
					// other rows.
					holder.sex_icon3_img
							.setBackgroundResource(R.drawable.male_icon);
					if (!TextUtils.isEmpty(item.fellowList.get(2).getSex())
							&& "female"
									.equals(item.fellowList.get(2).getSex())) {
						holder.sex_icon3_img
								.setBackgroundResource(R.drawable.female_icon);
					}
					holder.sex_icon4_img
							.setBackgroundResource(R.drawable.male_icon);
					if (!TextUtils.isEmpty(item.fellowList.get(3).getSex())
							&& "female"
									.equals(item.fellowList.get(3).getSex())) {
						holder.sex_icon4_img
								.setBackgroundResource(R.drawable.female_icon);
					}

					holder.sex_icon5_img
							.setBackgroundResource(R.drawable.male_icon);
					if (!TextUtils.isEmpty(item.fellowList.get(4).getSex())
							&& "female"
									.equals(item.fellowList.get(4).getSex())) {
						holder.sex_icon5_img
								.setBackgroundResource(R.drawable.female_icon);
					}
					gotoFriendUse(item.fellowList.get(4).getJid());
					break;
				}
			}
		}
		// Set on every bind, whatever the member count.
		holder.sworn_date_txt.setText(item.dateLine);
		// The level and its name are joined with no separator, so a level of 3 and a name of
		// "Gold" show "Lv3Gold".
		holder.sworn_level_name.setText("Lv" + item.jieyiLev
				+ item.jieyiLevName);

		// A new listener is set on each bind and replaces the one from the cell's previous group,
		// so a recycled button opens the group now shown.
		holder.goto_zhuhe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is read at click time through the captured position rather than the
				// item bound earlier.
				if (mList != null && mList.size() > 0) {
					JieYiInfo info = mList.get(position);
					Intent intent = new Intent(context,
							SwornDetailsActivity.class);
					intent.putExtra("swornId", info.jieyiId);
					// isMyPage is true only when the user's intimate relation exists, has a
					// non-empty id and that id equals this group's jieyiId; in every other case it
					// is false.
					intent.putExtra("isMyPage",
							App.myVcard.getRelation().getIntimate() != null
									&& !TextUtils.isEmpty(App.myVcard
											.getRelation().getIntimate()
											.getId()) ? info.jieyiId
											.equals(App.myVcard.getRelation()
													.getIntimate().getId())
											: false);
					context.startActivity(intent);
				}

			}
		});
		return i_convertView;

	}

	/**
	 * GONE removes the view from layout, so its row or slot takes no space; a null view is skipped
	 * and any exception from setVisibility is printed rather than thrown.
	 */
	protected void goneView(View view) {
		if (view != null) {
			try {
				view.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * INVISIBLE keeps the view's space, which keeps badges and stars from shifting the slot's
	 * layout when they are hidden; a null view is skipped.
	 */
	protected void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	private void gotoFriendUse(final String jid) {
		// nothing is done for the current user's own jid
		if (!StringUtil.isEmpty(jid) && App.myVcard.getJid().equals(jid)) {
		}
	}

	/**
	 * Makes the view visible again; a null view is skipped.
	 */
	protected void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
