/*
 * Binds a list of Car records to rows of the item_duimian_f1 layout. Each row shows a rank drawn
 * from digit images, driver and co-driver avatars, a car picture or animation chosen by name,
 * running flag and speed, a stop or low-gas sign, and speed and mileage text. getView keeps each
 * row's views in a ViewHolder, resets every field with setDefViewHolder, then fills them from the
 * Car at that position; the position, not any Car field, sets the shown rank. Tapping a driver
 * area opens NewFriendInfo for that jid. Tapping the car stores the tapped view in mAnchor and
 * shows a centered popup of car stats through showCarPlus.
 */
package com.elvavan.cnmeach.module.car;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Car;

public class DuimianF1Adapter extends NewViewAdapter {

	private static final String TAG = DuimianF1Adapter.class.getSimpleName();

	/**
	 * Text colour bands for the displayed speed in getView: above 120 gets one colour, 80 to 120
	 * inclusive is green, and below 80 gets another colour.
	 */
	private static final int MAX_SPEED = 120;
	private static final int MIDDLE_SPEED = 80;
	/**
	 * Indexed by a single digit 0 to 9 (rank_d draws d, and rank_number_10, the set's tenth image,
	 * draws 0); singleNumRes below is indexed by a position 0 to 8.
	 */
	private int[] rankNumRes = { R.drawable.rank_number_10, R.drawable.rank_1,
			R.drawable.rank_2, R.drawable.rank_3, R.drawable.rank_4,
			R.drawable.rank_5, R.drawable.rank_6, R.drawable.rank_7,
			R.drawable.rank_8, R.drawable.rank_9 };
	/**
	 * Images for the first nine positions, each drawn as a single image. Index 0 to 2 use the
	 * rank_minu set and index 3 to 8 reuse rank_4 to rank_9, so position p shows rank p + 1.
	 */
	private int[] singleNumRes = { R.drawable.rank_minu_1, R.drawable.rank_minu_2,
			R.drawable.rank_minu_3, R.drawable.rank_4, R.drawable.rank_5,
			R.drawable.rank_6, R.drawable.rank_7, R.drawable.rank_8,
			R.drawable.rank_9 };
	/**
	 * The constructor replaces this with the caller's list object itself, so later changes to that
	 * list show up in getCount and getView.
	 */
	private List<Car> list = new ArrayList<Car>();
	/**
	 * Speed tiers for choosing a car animation: 1 to 40 is min, 41 to 80 is middle, and above 80
	 * is max. A speed below 1 falls in no tier.
	 */
	public static final int WIND_MAX_SPEED = 140;// 风速
	public static final int WIND_MIDDLE_SPEED = 80;
	public static final int WIND_MIN_SPEED = 40;
	public static final int WIND_NON_SPEED = 1;
	/**
	 * Activity used to inflate rows and the popup, read strings, and open the friend info screen
	 * through startMyActivity.
	 */
	private BaseActivity mContext;
	/**
	 * Holds the most recent car popup. Each showCarPlus call builds a new one and overwrites this
	 * reference.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * The car view tapped last. It is set just before showCarPlus and used as the parent view the
	 * popup is shown against.
	 */
	private View mAnchor;

	public DuimianF1Adapter(List<Car> list, BaseActivity context) {
		this.list = list;
		mContext = context;
	}

	/**
	 * Chooses the car picture from cName, cRunning and cSpeed and sets it as the background of
	 * iv_car. A running car gets the min, middle or max animation for its speed tier and, if
	 * cLight is "1", two light images. A stopped car gets its static _bg drawable. For example, a
	 * running "camry" at speed 60 falls in 41 to 80 and gets camry_middle. A running car with
	 * speed below 1 matches no tier, so carbg stays 0 and the background is removed.
	 */
	private void setCarDrawable(ViewHolder holder, Car car) {
		if (holder == null || car == null) {
			return;
		}
		// Lights are cleared first, so only a running car with cLight "1" ends up showing any.
		setDefLight(holder);
		// Speed is parsed once here with 0 as the fallback. It drives both the tier choice and the
		// decision to start the animation.
		int speed = NumericUtils.parseInt(car.getcSpeed(), 0);
        int carbg = 0;
        if ("bydf0".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.bydf3_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.bydf3_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.bydf3_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.bydf3_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.bydf3_l_2);
				}
			} else {
				carbg = R.drawable.bydf3_bg;
			}
        } else if ("qr_qq".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.qq_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.qq_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.qq_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light.setImageResource(R.drawable.qq_l_1);
					holder.post_header_light.setImageResource(R.drawable.qq_l_2);
				}
			} else {
				carbg = R.drawable.qq_bg;
			}
		} else if ("xiali".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.xiali_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.xiali_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.xiali_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.xiali_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.xiali_l_2);
				}
			} else {
				carbg = R.drawable.xiali_bg;
			}
		} else if ("xmao".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.xmao_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.xmao_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.xmao_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.xmao_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.xmao_l_2);
				}
			} else {
				carbg = R.drawable.xmao_bg;
			}
		} else if ("benben".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.benben_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.benben_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.benben_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.benben_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.benben_l_2);
				}
			} else {
				carbg = R.drawable.benben_bg;
			}
		} else if ("enzo".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.enzo_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.enzo_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.enzo_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light.setImageResource(R.drawable.enzo_l_1);
					// For enzo, kone and weihang the second light image goes to post_foot_light
					// instead of post_header_light.
					holder.post_foot_light.setImageResource(R.drawable.enzo_l_2);
				}
			} else {
				carbg = R.drawable.enzo_bg;
			}
		} else if ("kone".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.kone_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.kone_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.kone_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light.setImageResource(R.drawable.kone_l_1);
					holder.post_foot_light.setImageResource(R.drawable.kone_l_2);
				}
			} else {
				carbg = R.drawable.kone_bg;
			}
		} else if ("lp700-4".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.p74_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.p74_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.p74_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.p74_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.p74_l_2);
				}
			} else {
				carbg = R.drawable.lp700_bg;
			}
		} else if ("bsj911".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.bsj911_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.bsj911_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.bsj911_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.bsj911_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.bsj911_l_2);
				}
			} else {
				carbg = R.drawable.bsj911_bg;
			}
		} else if ("weihang".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.weihang_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.weihang_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.weihang_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.weihang_l_1);
					holder.post_foot_light
							.setImageResource(R.drawable.weihang_l_2);
				}
			} else {
				carbg = R.drawable.weihang_bg;
			}
		} else if ("PRESENCE_SHENZHU".equalsIgnoreCase(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				// The two PRESENCE cars are matched ignoring case. They have one animation for any
				// speed of 1 or more instead of three tiers, and they set no lights.
				if (speed >= WIND_NON_SPEED ) {
					carbg = R.anim.praise_shenzhu;
				} else{
					carbg = R.drawable.shenzhu_bg;
				}
			} else {

				carbg = R.drawable.shenzhu_bg;
			}
		} else if ("PRESENCE_FEIMA".equalsIgnoreCase(car.getcName())) {//飞马
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED ) {
					carbg = R.anim.praise_feima;
				} else{
					carbg = R.drawable.feima_bg;
				}
			} else {

				carbg = R.drawable.feima_bg;
			}
		} else if ("regal_gs".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.regal_gs_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.regal_gs_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.regal_gs_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.regal_gs_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.regal_gs_l_2);
				}
			} else {
				carbg = R.drawable.regal_gs_bg;
			}
		} else if ("cc".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.cc_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.cc_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.cc_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light.setImageResource(R.drawable.cc_l_1);
					holder.post_header_light.setImageResource(R.drawable.cc_l_2);
				}
			} else {
				carbg = R.drawable.cc_bg;
			}
		} else if ("camry".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.camry_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.camry_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.camry_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.camry_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.camry_l_2);
				}
			} else {
				carbg = R.drawable.camry_bg;
			}
		} else if ("mondeo".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.mondeo_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.mondeo_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.mondeo_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.mondeo_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.mondeo_l_2);
				}
			} else {
				carbg = R.drawable.mondeo_bg;
			}
		} else if ("malibu".equals(car.getcName())) {
			if ("1".equals(car.getcRunning())) {
				if (speed >= WIND_NON_SPEED && speed <= WIND_MIN_SPEED) {
					carbg = R.anim.malibu_min;
				} else if (speed > WIND_MIN_SPEED && speed <= WIND_MIDDLE_SPEED) {
					carbg = R.anim.malibu_middle;
				} else if (speed > WIND_MIDDLE_SPEED) {
					carbg = R.anim.malibu_max;
				}
				if ("1".equals(car.getcLight())) {
					holder.pre_header_light
							.setImageResource(R.drawable.malibu_l_1);
					holder.post_header_light
							.setImageResource(R.drawable.malibu_l_2);
				}
			} else {
				carbg = R.drawable.malibu_bg;
			}
		} else {
			// default picture for "_vice" and unknown cars
			carbg = 2131234782;
		}

		// setBackgroundResource turns an animation-list resource into an AnimationDrawable, which
		// the block below starts.
		holder.iv_car.setBackgroundResource(carbg);

		// The animation starts only for speed 2 or more. A running car at speed 1 gets the min
		// animation, but it stays on its first frame. Stopped cars get static drawables, so
		// nothing is started for them.
		if (speed > WIND_NON_SPEED && "1".equals(car.getcRunning()) && !"_vice".equals(car.getcName())&&!TextUtils.isEmpty(car.getcName())) {
			// Only a background set from an animation-list resource is started.
			AnimationDrawable carAnimation = holder.iv_car.getBackground() instanceof AnimationDrawable
					? (AnimationDrawable) holder.iv_car.getBackground() : null;
			if (carAnimation != null) {
				carAnimation.start();
			}
		}
	}

	/**
	 * Clears all four light images. It is called from the row reset and again before each car
	 * drawable is chosen.
	 */
	private void setDefLight(ViewHolder holder) {
		holder.post_foot_light.setImageBitmap(null);
		holder.pre_foot_light.setImageBitmap(null);
		holder.post_header_light.setImageBitmap(null);
		holder.pre_header_light.setImageBitmap(null);
	}

	/**
	 * Clears the three digit slots, so a short rank does not keep digits left by a longer rank on
	 * a recycled row.
	 */
	private void setDefNumIcon(ViewHolder holder) {
		if (holder == null) {
			return;
		}
		holder.iv_ranking1.setImageBitmap(null);
		holder.iv_ranking2.setImageBitmap(null);
		holder.iv_ranking3.setImageBitmap(null);
	}

	/**
	 * Rows are recycled, so this resets every field a previous binding may have set. It empties
	 * the texts, removes the car background and avatars, hides the stop sign, shows the co-driver
	 * area again and resets the nick1 width. getView calls it before binding. Without it, a
	 * recycled row would keep the last car's lights or a hidden co-driver area.
	 */
	private void setDefViewHolder(ViewHolder holder) {
		holder.iv_is_stop.setVisibility(View.INVISIBLE);
		holder.tv_speed.setText("");
		holder.tv_mileage.setText("");
		holder.iv_car.setBackgroundDrawable(null);
		holder.tv_level.setText("");
		holder.tv_level.setCompoundDrawables(null, null, null, null);
		holder.tv_nick1.setMaxWidth(100);
		holder.iv_driver_head1.setImageResource(0);
		holder.iv_driver_head2.setImageResource(0);
		holder.iv_driver_head1.setBackgroundResource(0);
		holder.iv_driver_head2.setBackgroundResource(0);
		holder.tv_nick2.setText("");
		holder.rl_copilot_layout.setVisibility(View.VISIBLE);
		holder.iv_famouslevel1.setImageBitmap(null);
		holder.iv_famouslevel2.setImageBitmap(null);
		setDefLight(holder);
	}

	/**
	 * Draws one digit from rankNumRes. A value of 10 or more is outside the array, and the slot is
	 * left empty.
	 */
	private void setNumIcon(ImageView iv_num, int rank) {
		if (rank < rankNumRes.length) {
			iv_num.setImageResource(rankNumRes[rank]);
		}
	}

	/**
	 * Draws a position 0 to 8 from singleNumRes. Larger values are skipped.
	 */
	private void setSingleIcon(ImageView iv_num, int rank) {
		if (rank < singleNumRes.length) {
			iv_num.setImageResource(singleNumRes[rank]);
		}

	}

	/**
	 * Shows a flameout or low-gas sign only for a stopped ordinary car. Names are compared
	 * case-sensitively, and cName must be non-null. Status 1 shows the flameout icon and 2 to 4
	 * show the low-gas icon. Status 0, any other number, or the parse fallback of 0 leaves the
	 * sign hidden as setDefViewHolder left it.
	 */
	private void setStopOrGasSign(Car car, ImageView iv_is_stop) {
		if (car.getcName().equals("PRESENCE_FEIMA")
				|| car.getcName().equals("PRESENCE_SHENZHU")
				|| car.getcName().equals("_vice")
				|| car.getcName().equals("")) {
			iv_is_stop.setVisibility(View.INVISIBLE);
			return;
		}
		if ("1".equals(car.getcRunning())) {
			iv_is_stop.setVisibility(View.INVISIBLE);
			return;
		}
		int status = NumericUtils.parseInt(car.getcStatus(), 0);
		switch (status) {
		case 0:
			iv_is_stop.setVisibility(View.INVISIBLE);
			break;
		case 1:
			iv_is_stop.setVisibility(View.VISIBLE);
			iv_is_stop.setImageResource(R.drawable.icon_car_flameout);
			break;
		case 2:
		case 3:
		case 4:
			iv_is_stop.setVisibility(View.VISIBLE);
			iv_is_stop.setImageResource(R.drawable.icon_car_lack_gas);
			break;
		}
	}

	/**
	 * Turns the zero-based position into the one-based rank drawn with digit images. Positions 0
	 * to 8 use one image from singleNumRes in the middle slot. From 9 on, the rank is split into
	 * digits. Position 9 becomes 10, drawn as 1 and 0 in slots 2 and 3. Position 99 becomes 100,
	 * drawn as 1, 0, 0 across slots 1 to 3. From position 999 the hundreds value reaches 10, and
	 * that slot stays empty.
	 */
	private void showRankNum(ViewHolder holder, int rank) {
		setDefNumIcon(holder);
		if (rank > 98) {
			rank = rank + 1;
			int hundreTh = rank / 100;
			int tenTh = rank % 100 / 10;
			int oneTh = rank % 10;

			setNumIcon(holder.iv_ranking3, oneTh);
			setNumIcon(holder.iv_ranking2, tenTh);
			setNumIcon(holder.iv_ranking1, hundreTh);

		} else if (rank > 8) {
			rank = rank + 1;
			int tenTh = rank / 10;
			int oneTh = rank % 10;

			setNumIcon(holder.iv_ranking3, oneTh);
			setNumIcon(holder.iv_ranking2, tenTh);
		} else {
			setSingleIcon(holder.iv_ranking2, rank);
		}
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
	public int getRealCount() {
		return list.size();
	}

	/**
	 * Binds the car at position into a new or recycled row. The steps run in a fixed order: reset,
	 * rank, and main nick first, then an early return for an empty slot. Only a real car goes on
	 * to the co-driver, click handlers, logo, car picture, stop sign and speed text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup uselsee) {
		ViewHolder holder = null;
		final Car car;
		View view = convertView;

		// A new row is inflated with no parent, and its views are looked up once and kept in a
		// ViewHolder on the view's tag. A recycled row reuses that holder.
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.item_duimian_f1, null);
			holder.iv_ranking1 = (ImageView) view
					.findViewById(R.id.iv_ranking_1);
			holder.iv_ranking2 = (ImageView) view
					.findViewById(R.id.iv_ranking_2);
			holder.iv_ranking3 = (ImageView) view
					.findViewById(R.id.iv_ranking_3);
			holder.tv_nick1 = (TextView) view.findViewById(R.id.tv_nick_name1);
			holder.tv_nick2 = (TextView) view.findViewById(R.id.tv_nick_name2);
			holder.iv_driver_head1 = (NetworkedCacheableImageView) view
					.findViewById(R.id.iv_driver_head1);
			holder.iv_driver_head2 = (NetworkedCacheableImageView) view
					.findViewById(R.id.iv_driver_head2);
			holder.tv_level = (TextView) view.findViewById(R.id.tv_car_level);
			holder.tv_speed = (TextView) view.findViewById(R.id.tv_speed);
			holder.tv_mileage = (TextView) view.findViewById(R.id.tv_mileage);
			holder.iv_is_stop = (ImageView) view.findViewById(R.id.iv_is_stop);
			holder.iv_car = (ImageView) view.findViewById(R.id.iv_car);

			holder.post_header_light = (ImageView) view
					.findViewById(R.id.post_header_light);
			holder.pre_header_light = (ImageView) view
					.findViewById(R.id.pre_header_light);
			holder.post_foot_light = (ImageView) view
					.findViewById(R.id.post_foot_light);
			holder.pre_foot_light = (ImageView) view
					.findViewById(R.id.pre_foot_light);

			holder.iv_famouslevel1 = (ImageView)view.findViewById(R.id.iv_famouslevel1);
			holder.iv_famouslevel2 = (ImageView)view.findViewById(R.id.iv_famouslevel2);
			holder.rl_main_driver_layout = (RelativeLayout) view
					.findViewById(R.id.rl_main_driver_layout);
			holder.rl_copilot_layout = (RelativeLayout) view
					.findViewById(R.id.rl_copilot_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		setDefViewHolder(holder);
		car = list.get(position);
		// The rank is taken from the position, so the list order alone decides which rank each car
		// shows.
		showRankNum(holder, position);

		holder.tv_nick1.setText(car.getNick());
		holder.tv_nick1.setMaxWidth(50);
		// getNick must be non-null. The placeholder nick for an empty slot is drawn in black. Any
		// other nick uses getNickColor, which must be a string Color.parseColor accepts, such as
		// "#RRGGBB".
		if (car.getNick().equals(mContext.getResources().getString(R.string.str_auction_have_nobody))) {
			holder.tv_nick1.setTextColor(Color.BLACK);
		} else {
			holder.tv_nick1.setTextColor(Color.parseColor(car.getNickColor()));
		}
		// An empty slot gets placeholder avatars and no click handlers. It returns before the
		// co-driver, car picture, stop sign and speed are set, so those keep the cleared values
		// from setDefViewHolder. The listeners are set to null because a recycled row may still
		// hold listeners bound to an earlier car.
		if (car.isNull()) {
			holder.iv_driver_head1.setImageResource((R.drawable.icon_female));
			holder.iv_driver_head2.setImageResource((R.drawable.icon_female));
			holder.rl_main_driver_layout.setOnClickListener(null);
			holder.rl_copilot_layout.setOnClickListener(null);
			holder.iv_car.setOnClickListener(null);
			return view;
		}
        holder.tv_nick2.setText(car.getVicenick());
        holder.tv_nick2.setMaxWidth(50);
        holder.iv_driver_head1.loadImage(car.getAvatar(), false, 100,
                TAG);
        DataUtils.setStarMiniImg(NumericUtils.parseInt(car.getFamouslevel(),0),holder.iv_famouslevel1);
        
        // The listener captures this bind's final car. A rebind of the row replaces it with a
        // listener for the new car.
        holder.rl_main_driver_layout.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View arg0) {
        		Intent intent = new Intent(mContext,NewFriendInfo.class);
    			User user = new User();
    			user.setJid(car.getJid());
    			intent.putExtra("user", user);
    			mContext.startMyActivity(intent);
			}
		});

        // With no co-driver jid, the area is removed from the layout. setDefViewHolder makes it
        // visible again on the next bind.
        if (TextUtils.isEmpty(car.getVicejid())) {
            holder.rl_copilot_layout.setVisibility(View.GONE);
        } else {
            holder.rl_copilot_layout.setVisibility(View.VISIBLE);
            holder.iv_driver_head2.loadImage(car.getViceavatar(), false, 100,
                    TAG);
            DataUtils.setStarMiniImg(NumericUtils.parseInt(car.getViceFamouslevel(),0),holder.iv_famouslevel2);
            holder.rl_copilot_layout.setOnClickListener(new View.OnClickListener() {

            	@Override
            	public void onClick(View arg0) {
            		Intent intent = new Intent(mContext,NewFriendInfo.class);
            		User user = new User();
            		user.setJid(car.getVicejid());
            		intent.putExtra("user", user);
            		mContext.startMyActivity(intent);
            	}
            });
        }

        // mAnchor is set before showCarPlus because the popup uses it as its parent view.
        holder.iv_car.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                mAnchor = arg0;
                showCarPlus(car);
            }
        });

		DataUtils.setCLogoAndCLevel(holder.tv_level, car.getcName(),
				car.getcLevel());
		setCarDrawable(holder, car);
		setStopOrGasSign(car, holder.iv_is_stop);
		// While the car is running, the shown speed gets a random offset from -3 to +3:
		// Math.random()*7 truncates to 0 through 6, and 3 is subtracted. For example, cSpeed 118
		// shows 115 to 121, and 121 falls into the high colour band. A stopped car shows 0, which
		// is in the low band.
		int realSpeed = NumericUtils.parseInt(car.getcSpeed(), 0);
		int d = (int) (Math.random()*7);
		if ("1".equals(car.getcRunning())) {
		    realSpeed = realSpeed - 3+ d ;
		}else{
		    realSpeed = 0;
		}

		if (realSpeed > MAX_SPEED ) {
			// 高速状态
			holder.tv_speed.setTextColor(App.ctx.getResources().getColor(R.color.speed_higt_textcolor));
		} else if (MIDDLE_SPEED <= realSpeed && realSpeed <= MAX_SPEED) {
			// 中速状态为绿色
			holder.tv_speed.setTextColor(Color.GREEN);
		} else if (realSpeed < MIDDLE_SPEED) {
			// 低速度状态
			holder.tv_speed.setTextColor(App.ctx.getResources().getColor(R.color.speed_lower_textcolor));
		}

		// A running car shows the offset value and any other car shows "0". A new random offset is
		// drawn on each bind, so the number can change whenever the row is redrawn.
		if (NumericUtils.parseInt(car.getcRunning(), 0) == 1) {
			holder.tv_speed.setText(String.format(
					App.ctx.getResources().getString(R.string.str_car_speed),
					realSpeed));
		} else {
			holder.tv_speed.setText(String.format(
					App.ctx.getResources().getString(R.string.str_car_speed),
					"0"));
		}
		holder.tv_mileage.setText(String.format(App.ctx.getResources()
				.getString(R.string.str_car_mileage), car.getcMileage()));
		return view;
	}
	
	/**
	 * Builds a popup listing the car's raw speed string and its base, fame, experience and gas
	 * additions, taken straight from the Car getters, and shows it centered. A "_vice" car or one
	 * with an empty name gets no popup, and cName must be non-null.
	 */
	public void showCarPlus(Car car){
	    if (car.getcName().equals("_vice") || StringUtil.isEmpty(car.getcName())) {
	        return;
        }
	    View long_layout = LayoutInflater.from(mContext).inflate(R.layout.window_car_info, null);
	    TextView tv_real_speed = (TextView)long_layout.findViewById(R.id.tv_real_speed_info_car);
	    TextView tv_speed_info = (TextView)long_layout.findViewById(R.id.tv_speed_info_car);
	    TextView tv_base_info = (TextView)long_layout.findViewById(R.id.tv_base_info_car);
	    TextView tv_fam_info = (TextView)long_layout.findViewById(R.id.tv_fam_info_car);
	    TextView tv_exp_info = (TextView)long_layout.findViewById(R.id.tv_exp_info_car);
	    
	    int speed = NumericUtils.parseInt(car.getcSpeed(), 0);
	    
	    tv_real_speed.setTextColor(Color.GREEN);
	    tv_real_speed.setText(String.format(mContext.getResources().getString(R.string.car_speed_info), car.getcSpeed()));
	    tv_speed_info.setText(String.format(mContext.getResources().getString(R.string.car_speed_info_2), car.getcBase()));
	    tv_base_info.setText(String.format(mContext.getResources().getString(R.string.car_fam_info_2), car.getcFamadd()));
        tv_fam_info.setText(String.format(mContext.getResources().getString(R.string.car_exp_info_2), car.getcExpadd()));
        tv_exp_info.setText(String.format(mContext.getResources().getString(R.string.car_gas_info_2), car.getcGasadd()));
        
        mPopupWindow = new PopupWindow(long_layout,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background, together with setOutsideTouchable, lets touches outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With Gravity.CENTER and zero offsets the popup is centered in the parent's window, so
        // the parent view only supplies that window. When no car has been tapped, it falls back to
        // the popup's own layout.
        mPopupWindow.showAtLocation(mAnchor != null ? mAnchor : long_layout,Gravity.CENTER, 0, 0);
	}

	/**
	 * Row view references found once at inflation and reused through the view tag.
	 * setDefViewHolder resets most of them before each bind.
	 */
	class ViewHolder {
		public NetworkedCacheableImageView iv_driver_head1, iv_driver_head2;
		public TextView tv_nick1, tv_nick2, tv_level, tv_speed, tv_mileage;
		public ImageView iv_ranking1, iv_ranking2, iv_ranking3, iv_is_stop, iv_car,
				post_header_light, pre_header_light, post_foot_light,
				pre_foot_light,iv_famouslevel1,iv_famouslevel2;
		public RelativeLayout rl_main_driver_layout, rl_copilot_layout;
	}
}
