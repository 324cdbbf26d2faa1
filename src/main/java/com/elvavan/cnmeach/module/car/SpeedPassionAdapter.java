/*
 * Binds a ranked list of Car entries to rows of a speed ranking list and shows a popup of one
 * car's stats on demand. getView recycles rows through ViewHolder and clears what a previous entry
 * may have left. It then draws the rank as digit images via showRankNum and fills in the driver's
 * nick, avatar, stars, car image, level and score. Tapping a car image stores that view in mAnchor
 * and then calls showCarPlus; tapping the left area opens the driver's profile. Entries whose
 * isNull() is true get only rank, nick and avatar, with no click handling.
 */
package com.elvavan.cnmeach.module.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Car;

public class SpeedPassionAdapter extends NewViewAdapter {
	private static final String TAG = SpeedPassionAdapter.class
			.getSimpleName();
	/**
	 * Row data in display order, where index 0 is rank 1. The constructor replaces this initial
	 * list with the caller's own list, not a copy, so the caller's later changes are seen by the
	 * next getView.
	 */
	private List<Car> list = new ArrayList<Car>();
	private Context mContext;
	private static final int MAX_SPEED = 120,
			MIDDLE_SPEED = 80;
	/**
	 * Replaced on every showCarPlus call, so it only ever refers to the most recent popup.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * The car image last tapped. The click handler sets it right before showCarPlus, so the popup
	 * has a view attached to the list's window.
	 */
	private View mAnchor;
	/**
	 * Digit images indexed by digit value 0 to 9, used for each digit of ranks 10 and above.
	 */
	private int[] rankNumRes = { R.drawable.num0, R.drawable.num1,
			R.drawable.num2, R.drawable.num3, R.drawable.num4, R.drawable.num5,
			R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9 };
	/**
	 * Indexed by list position, not by digit: positions 0 to 8 (ranks 1 to 9) map to nine images.
	 * The first three ranks have their own r_1 to r_3 images, and ranks 4 to 9 reuse the plain
	 * digits, so position 3 shows num4.
	 */
	private int[] singleNumRes = { R.drawable.r_1, R.drawable.r_2,
			R.drawable.r_3, R.drawable.num4,R.drawable.num5, R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9};

	/**
	 * mContext is used both to start the profile screen and to inflate and fill the popup.
	 */
	public SpeedPassionAdapter(List<Car> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public int getRealCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row inflates the layout once and caches every child lookup in a ViewHolder stored
		// as the row's tag; recycled rows read it back instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(App.ctx).inflate(
					R.layout.layout_speed_familyitem_rank, null);
			holder.iv_ranking1 = (ImageView) convertView
					.findViewById(R.id.familyitem_console_speed_ranking1_iv);
			holder.iv_ranking2 = (ImageView) convertView
					.findViewById(R.id.familyitem_console_speed_ranking2_iv);
			holder.iv_ranking3 = (ImageView) convertView
					.findViewById(R.id.familyitem_console_speed_ranking3_iv);
			holder.iv_car = (ImageView) convertView
					.findViewById(R.id.viprankitem_car_iv);
			holder.iv_famouslevel = (ImageView) convertView
					.findViewById(R.id.viprankitem_famouslevel_iv);
			holder.tv_nick = (TextView) convertView
					.findViewById(R.id.viprankitem_nick_tv);
			holder.tv_level = (TextView) convertView
					.findViewById(R.id.viprankitem_level_tv);
			holder.tv_score = (TextView) convertView
					.findViewById(R.id.viprankitem_score_tv);
			holder.iv_driver_head = (NetworkedCacheableImageView) convertView.findViewById(R.id.
					viprankitem_head_iv);
			holder.ll_leftview = (LinearLayout) convertView.findViewById(R.id.
					viprankitem_leftlayout_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still carries the previous entry's car background and level text, so
		// these are cleared before new values are set. showRankNum clears the rank digits for the
		// same reason.
		setDefViewHolder(holder);
		final Car car = list.get(position);
		showRankNum(holder, position);
		holder.tv_nick.setText(car.getNick());
		// Color.parseColor throws IllegalArgumentException on a string it cannot read, so
		// getNickColor must give a form such as #RRGGBB.
		holder.tv_nick.setTextColor(Color.parseColor(car.getNickColor()));
		holder.iv_driver_head.loadImage(car.getAvatar(), false, 100f, TAG);
		// A null entry blanks the score and stars and removes both listeners. Without this, a
		// recycled row would keep the previous car's handlers and open that car's popup or
		// profile.
		if (car.isNull()){
			holder.tv_score.setText("");
			holder.iv_famouslevel.setImageBitmap(null);
			holder.iv_car.setOnClickListener(null);
			holder.ll_leftview.setOnClickListener(null);
			return convertView;
		}
		// A famouslevel that does not parse as an integer is treated as 0.
		DataUtils.setStarMiniImg(NumericUtils.parseInt(car.getFamouslevel(), 0),
				holder.iv_famouslevel);
		DataUtils.setCarDrawable(holder.iv_car, car);

		// The listener captures this position's car. mAnchor is assigned first because showCarPlus
		// reads it.
		holder.iv_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAnchor = v;
				showCarPlus(car);
			}
		});
		// Opens the profile screen with a User that carries only the driver's jid, under the extra
		// key user.
		holder.ll_leftview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, NewFriendInfo.class);
				User user = new User();
				user.setJid(car.getJid());
				it.putExtra("user", user);
				mContext.startActivity(it);
			}
		});
		DataUtils.setCLogoAndCLevel(holder.tv_level,car.getcName(), car.getcLevel());
		holder.tv_score.setText(car.getScore());
		holder.tv_score.setTextColor(Color.RED);


		return convertView;

	}

	/**
	 * Draws one digit. A value of 10 or more leaves the view blank after setDefNumIcon; rank 1000
	 * or above produces this in the hundreds slot.
	 */
	private void setNumIcon(ImageView iv, int num) {
		if (num < rankNumRes.length) {
			iv.setImageResource(rankNumRes[num]);
		}
	}
	
	/**
	 * The index is the list position, so position 8 (rank 9) is the last one with an image and
	 * larger values are ignored.
	 */
	private void setSingleIcon(ImageView iv, int num) {
		if (num < singleNumRes.length) {
			iv.setImageResource(singleNumRes[num]);
		}
	}
        

	// 显示排名
	private void showRankNum(ViewHolder holder, int position) {
		// Rank is position + 1, drawn across three slots from the left. Ranks of 100 or more use
		// all three: position 122 is rank 123, drawn as 1, 2, 3. Ranks 10 to 99 use the middle and
		// right slots: position 41 gives 4 and 2. Ranks 1 to 9 get one image in the middle slot,
		// looked up by position.
		setDefNumIcon(holder);
		if (position > 98) {
			int tmp = position + 1;
			int otherNum = tmp / 100;
			int baseNum = tmp / 10 % 10;
			int rightNum = tmp % 10;
			setNumIcon(holder.iv_ranking3, rightNum);
			setNumIcon(holder.iv_ranking2, baseNum);
			setNumIcon(holder.iv_ranking1, otherNum);
		} else if(position > 8){
			int tmp = position + 1;
			int baseNum = tmp / 10;
			int rightNum = tmp % 10;
			setNumIcon(holder.iv_ranking3, rightNum);
			setNumIcon(holder.iv_ranking2, baseNum);
		}else{
			setSingleIcon(holder.iv_ranking2, position);
		}
	}
	/**
	 * Blanks all three slots so a row recycled from a longer rank shows no stale digits; a null
	 * holder is ignored.
	 */
	private void setDefNumIcon(ViewHolder holder) {
		if(holder== null){
			return;
		}
		holder.iv_ranking1.setImageBitmap(null);
		holder.iv_ranking2.setImageBitmap(null);
		holder.iv_ranking3.setImageBitmap(null);
	}

	/**
	 * Clears the car background and the level text and icons set by setCLogoAndCLevel, so a null
	 * entry shown in a recycled row doesn't keep them.
	 */
	private void setDefViewHolder(ViewHolder holder) {
		holder.iv_car.setBackgroundDrawable(null);
		holder.tv_level.setText("");
		holder.tv_level.setCompoundDrawables(null, null, null, null);
	}

	
	
	/**
	 * Maps the car name to a drawable by exact match, except for two names compared ignoring case.
	 * An unknown name leaves resId at 0, and setBackgroundResource(0) removes the background.
	 */
	private void setCarDrawable(ViewHolder holder, Car car) {
		if (holder == null || car == null) {
			return;
		}
		int resId = 0;// 如果no_car资源id为0;
		if ("bydf0".equals(car.getcName())) {
			resId = R.drawable.sp_carfifty_0;
		} else if ("qr_qq".equals(car.getcName())) {
			resId = R.drawable.sp_car_qr_qq;
		} else if ("xiali".equals(car.getcName())) {
			resId = R.drawable.sp_carxiali;
		} else if ("xmao".equals(car.getcName())) {
			resId = R.drawable.sp_car_xmao;
		} else if ("benben".equals(car.getcName())) {
			resId = R.drawable.sp_car_bm_benben;
		} else if ("enzo".equals(car.getcName())) {
			resId = R.drawable.sp_car_enzo;
		} else if ("kone".equals(car.getcName())) {
			resId = R.drawable.sp_carkone;
		} else if ("lp700-4".equals(car.getcName())) {
			resId = R.drawable.sp_carlp700_4;
		} else if ("bsj911".equals(car.getcName())) {
			resId = R.drawable.sp_carbsj911;
		} else if ("weihang".equals(car.getcName())) {
			resId = R.drawable.sp_car_why_weihang;
		} else if ("PRESENCE_SHENZHU".equalsIgnoreCase(car.getcName())) {
			resId = R.drawable.sp_pr_shenzhu;
		} else if ("PRESENCE_FEIMA".equalsIgnoreCase(car.getcName())) {
			resId = R.drawable.sp_pr_feima;
		} else if ("regal_gs".equals(car.getcName())) {
			resId = R.drawable.sp_car_wx_regal;
		} else if ("cc".equals(car.getcName())) {
			resId = R.drawable.sp_car_cc;
		} else if ("camry".equals(car.getcName())) {
			resId = R.drawable.sp_car_camry;
		} else if ("mondeo".equals(car.getcName())) {
			resId = R.drawable.sp_car_benz_other;
		} else if ("malibu".equals(car.getcName())) {
			resId = R.drawable.sp_car_buick;
		}
		holder.iv_car.setBackgroundResource(resId);
	}

	/**
	 * Child views of one row, looked up once at inflation and reused for every later entry the row
	 * shows.
	 */
	class ViewHolder {
		public ImageView iv_ranking1, iv_ranking2, iv_ranking3, iv_car, iv_famouslevel;
		public TextView tv_nick, tv_level, tv_score;
		public NetworkedCacheableImageView iv_driver_head;
		public LinearLayout ll_leftview;
	}
        
    public void showCarPlus(Car car) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.carinfopop, null);
        TextView tv_speed = (TextView) view.findViewById(R.id.carinfopopup_ts);
        TextView tv_base = (TextView) view.findViewById(R.id.carinfopopup_base);
        TextView tv_famous = (TextView) view.findViewById(R.id.carinfopopup_famous);
        TextView tv_exp = (TextView) view.findViewById(R.id.carinfopopup_exp);
        TextView tv_gas = (TextView) view.findViewById(R.id.carinfopopup_oil);
        NumericUtils.parseInt(car.getcSpeed(), 0);
        // The first line shows grade, the sum of four parsed stats, where text that does not parse
        // counts as 0. For example, base 50, fame 10, exp 5 and gas x give 65. The other four
        // lines show the raw strings.
        int grade = NumericUtils.parseInt(car.getcBase(), 0)
                + NumericUtils.parseInt(car.getcFamadd(), 0)
                + NumericUtils.parseInt(car.getcExpadd(), 0)
                + NumericUtils.parseInt(car.getcGasadd(), 0);
        tv_speed.setTextColor(Color.GREEN);
        tv_speed.setText(String.format(mContext.getResources().getString(R.string.carinfopopup_ts), grade));
        tv_base.setText(String.format(mContext.getResources().getString(R.string.carinfopopup_base), car.getcBase()));
        tv_famous.setText(String.format(mContext.getResources().getString(R.string.carinfopopup_famous), car.getcFamadd()));
        tv_exp.setText(String.format(mContext.getResources().getString(R.string.carinfopopup_exp), car.getcExpadd()));
        tv_gas.setText(String.format(mContext.getResources().getString(R.string.carinfopopup_oil), car.getcGasadd()));
        // The popup view is inflated afresh on every call.
        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so touching outside the popup
        // closes it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // showAtLocation only takes the window from the given view; the popup itself is centred in
        // that window with no offset.
        mPopupWindow.showAtLocation(mAnchor != null ? mAnchor : view, Gravity.CENTER, 0, 0);

    }
        

}
