/*
 * Static helpers that take raw profile values (strings and ints) and apply them to Android views
 * passed in by the caller, setting visibility, image or background resources, text and text
 * colour. Most methods look up a resource id from a key through an if-else chain or switch, and
 * then apply that id to the view. The four level bitmaps are static state shared by every caller.
 * They are filled lazily by the first call to updateLevle or updateLevleMini, which check only
 * zeroLevelBitmap. The rank badge tables are indexed by rank minus one, so callers must keep ranks
 * within each table's length. Each method works on views directly, so it belongs on the thread
 * that owns those views.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.Car;

/**
 * Holds only static members and is used without an instance. Several methods have overloads that
 * differ in their thresholds, so check which overload a screen calls before changing one.
 */
public class DataUtils {

	/**
	 * Loaded together by loadLevelBitmaps and kept for the life of the class. Because only this
	 * field is checked before loading, the four bitmaps are treated as a set.
	 */
	private static Bitmap zeroLevelBitmap;
	private static Bitmap largeLevelBitmap;
	private static Bitmap mediumLevelBitmap;
	private static Bitmap smallLevelBitmap;

	/**
	 * Selector for setGlobalRank. Any showType other than this value, not just SHOW_GLOBAL_GREET,
	 * selects the greet tables.
	 */
	public static final int SHOW_GLOBAL_GLMOUR = 0;
	public static final int SHOW_GLOBAL_GREET = 1;

	/**
	 * Ten entries indexed by glamour - 1, so setGlobalRank accepts glamour 1 to 10. A glamour of
	 * 11 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] globalGlamourBig = new int[] {
		2131232920, 2131232924, 2131232926, 2131232928, 2131232930,
		2131232932, 2131232934, 2131232936, 2131232938, 2131232921
	};

	/**
	 * Small variant of globalGlamourBig, in the same rank order. It is chosen when isRankList is
	 * false.
	 */
	public static final int[] globalGlamourMini = new int[] {
		2131232923, 2131232925, 2131232927, 2131232929, 2131232931,
		2131232933, 2131232935, 2131232937, 2131232939, 2131232922
	};


	/**
	 * Three entries indexed by areaGlmour - 1. setGlobalRank checks the range 1 to 3 before it
	 * indexes this table.
	 */
	public static final int[] area_globalGlamourBig = new int[]{
		2131233771,
		2131233774,
		2131233777
	};

	/**
	 * Small variant of area_globalGlamourBig, in the same rank order.
	 */
	public static final int[] area_globalGlamourMini = new int[]{
		2131233773,
		2131233776,
		2131233779
	};

	/**
	 * Greet counterpart of globalGlamourBig, with the same ten-entry layout and the same glamour -
	 * 1 indexing.
	 */
	public static final int[] globalGreeteBig = new int[]{
		2131232940, 2131232944, 2131232946, 2131232948, 2131232950,
		2131232952, 2131232954, 2131232956, 2131232958, 2131232941
	};


	/**
	 * Small greet badges, in the same order as globalGreeteBig.
	 */
	public static final int[] globalGreeteMini = new int[]{
		2131232943, 2131232945, 2131232947, 2131232949, 2131232951,
		2131232953, 2131232955, 2131232957, 2131232959, 2131232942
	};


	/**
	 * Greet counterpart of area_globalGlamourBig, with three entries for area ranks 1 to 3.
	 */
	public static final int[] area_globalGreeteBig = new int[]{
		2131234919,
		2131234922,
		2131234925
	};


	/**
	 * Small area greet badges, in the same order as area_globalGreeteBig.
	 */
	public static final int[] area_globalGreeteMini = new int[]{
		2131234921,
		2131234924,
		2131234927
	};

	/**
	 * A third size alongside Big and Mini for greet ranks, with ten entries in the same layout as
	 * globalGreeteBig.
	 */
	public static final int[] globalGreeteBBig = new int[]{
		2131234354, 2131234355, 2131234356, 2131234357, 2131234358,
		2131234359, 2131234360, 2131234361, 2131234362, 2131234353
	};


	/**
	 * Third-size area greet badges, with three entries for area ranks 1 to 3.
	 */
	public static final int[] area_globalGreeteBBig = new int[]{
		2131234920,
		2131234923,
		2131234926
	};


	/**
	 * Third-size glamour badges, with ten entries in the same layout as globalGlamourBig.
	 */
	public static final int[] globalGlamourBBig = new int[] {
		2131233895, 2131233896, 2131233897, 2131233898, 2131233899,
		2131233900, 2131233901, 2131233902, 2131233903, 2131233894
	};

	/**
	 * Third-size area glamour badges, with three entries for area ranks 1 to 3.
	 */
	public static final int[] area_globalGlamourBBig = new int[]{
		2131233772,
		2131233775,
		2131233778
	};


	/**
	 * Reads the four level images through BitmapUtil.readBitMap into the shared static fields. It
	 * is called only when zeroLevelBitmap is still null.
	 */
	private static void loadLevelBitmaps(Context context){
		zeroLevelBitmap = BitmapUtil.readBitMap(context, 2131235857);
		largeLevelBitmap = BitmapUtil.readBitMap(context, 2131235858);
		mediumLevelBitmap = BitmapUtil.readBitMap(context, 2131235859);
		smallLevelBitmap = BitmapUtil.readBitMap(context, 2131235860);
	}

	/**
	 * Puts a newline between characters so the text reads top to bottom, for example "abc" becomes
	 * "a\nb\nc". Null or empty input returns "".
	 */
	public static String getVerString(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		int len = text.length();
		for (int i=0; i<len; i++) {
			sb.append(text.charAt(i));
			// Skipping the last index keeps a trailing newline off the result.
			if (i!=(len-1)) {
				sb.append("\n");
			}
		}
		String str = sb.toString();
		return str;
	}

	/**
	 * Returns true only for the exact string "1". The isEmpty check makes a null input return
	 * false instead of throwing.
	 */
	public static boolean isHallOfFame(String inputStr) {
		return !TextUtils.isEmpty(inputStr) && inputStr.equals("1");
	}

	/**
	 * Matches the exact, case-sensitive enum names and returns TYPE_NULL for any string it does
	 * not recognise. home_effects must not be null, because equals is called on it.
	 */
	public static AnimationUtils.AnimationType praseToAnimationType(String home_effects) {
		AnimationUtils.AnimationType type = AnimationUtils.AnimationType.TYPE_NULL;
		if (home_effects.equals("TYPE_ROSE")) {
			type = AnimationUtils.AnimationType.TYPE_ROSE;
		}else if (home_effects.equals("TYPE_MAPLE")) {
			type = AnimationUtils.AnimationType.TYPE_MAPLE;
		} else if (home_effects.equals("TYPE_SAKURA")) {
			type = AnimationUtils.AnimationType.TYPE_SAKURA;
		} else if (home_effects.equals("TYPE_SNOW")) {
			type = AnimationUtils.AnimationType.TYPE_SNOW;
		} else if (home_effects.equals("TYPE_FIREFLY")) {
			type = AnimationUtils.AnimationType.TYPE_FIREFLY;
		} else if (home_effects.equals("TYPE_BUBBLE")) {
			type = AnimationUtils.AnimationType.TYPE_BUBBLE;
		} else if (home_effects.equals("TYPE_PUGONGYING")) {
			type = AnimationUtils.AnimationType.TYPE_PUGONGYING;
		} else if (home_effects.equals("TYPE_TIANSHI")) {
			type = AnimationUtils.AnimationType.TYPE_TIANSHI;
		} else if (home_effects.equals("TYPE_LANSEYAOJI")) {
			type = AnimationUtils.AnimationType.TYPE_LANSEYAOJI;
		} else if (home_effects.equals("TYPE_FLASH")) {
			type = AnimationUtils.AnimationType.TYPE_FLASH;
		} else if (home_effects.equals("TYPE_NULL")) {
			type = AnimationUtils.AnimationType.TYPE_NULL;
		} 
		return type;
	}


	/**
	 * Maps HOMEPAGE_-prefixed keys onto animation types, often under different names. For example,
	 * HOMEPAGE_FLOWER gives TYPE_SAKURA and HOMEPAGE_DEFOLIATION gives TYPE_MAPLE. Unknown keys
	 * give TYPE_NULL, and a null key throws because equals is called on it.
	 */
	public static AnimationUtils.AnimationType parseHomeEffects(String home_effects) {
		AnimationUtils.AnimationType type = AnimationUtils.AnimationType.TYPE_NULL;
        if (home_effects.equals("HOMEPAGE_FLOWER")) {
			type = AnimationUtils.AnimationType.TYPE_SAKURA;
        } else if (home_effects.equals("HOMEPAGE_SNOW")) {
			type = AnimationUtils.AnimationType.TYPE_SNOW;
        } else if (home_effects.equals("HOMEPAGE_DEFOLIATION")) {
			type = AnimationUtils.AnimationType.TYPE_MAPLE;
        } else if (home_effects.equals("HOMEPAGE_ROSE")) {
			type = AnimationUtils.AnimationType.TYPE_ROSE;
        } else if (home_effects.equals("HOMEPAGE_YIHUOCHONG")) {
			type = AnimationUtils.AnimationType.TYPE_FIREFLY;
        } else if (home_effects.equals("HOMEPAGE_QIPAO")) {
			type = AnimationUtils.AnimationType.TYPE_BUBBLE;
        } else if (home_effects.equals("HOMEPAGE_PUGONGYING")) {
			type = AnimationUtils.AnimationType.TYPE_PUGONGYING;
        } else if (home_effects.equals("HOMEPAGE_TIANSHI")) {
			type = AnimationUtils.AnimationType.TYPE_TIANSHI;
        } else if (home_effects.equals("HOMEPAGE_LANSEYAOJI")) {
			type = AnimationUtils.AnimationType.TYPE_LANSEYAOJI;
        } else if (home_effects.equals("HOMEPAGE_LIGHTING")) {
			type = AnimationUtils.AnimationType.TYPE_FLASH;
        } else if (home_effects.equals("HOMEPAGE_BIANFU")) {
			type = AnimationUtils.AnimationType.TYPE_BAT;
        } else if (home_effects.equals("HOMEPAGE_LIUXINGYUYE")) {
			type = AnimationUtils.AnimationType.TYPE_METEOR;
        } else if (home_effects.equals("HOMEPAGE_XINGGUANG")) {
			type = AnimationUtils.AnimationType.TYPE_STAR;
        } else if (home_effects.equals("HOMEPAGE_HUDIEPIANPIAN")) {
			type = AnimationUtils.AnimationType.TYPE_BUTTERFLY;
        } else if (home_effects.equals("HOMEPAGE_CHRISTMAS")) {
			type = AnimationUtils.AnimationType.TYPE_HOMEPAGE_CHRISTMAS;
        } else if (home_effects.equals("HOMEPAGE_NEWYEAR")) {
			type = AnimationUtils.AnimationType.TYPE_HOMEPAGE_NEWYEAR;
        } else if (home_effects.equals("HOMEPAGE_SHUIMU")) {
			type = AnimationUtils.AnimationType.TYPE_SHUIMU;
        } else if (home_effects.equals("HOMEPAGE_QIQIU")) {
			type = AnimationUtils.AnimationType.TYPE_BALLOON;
        } else if (home_effects.equals("HOMEPAGE_PEIQI")) {
			type = AnimationUtils.AnimationType.TYPE_PIGGY_PAGE_PINK;
        } else if (home_effects.equals("HOMEPAGE_QIAOZHI")) {
			type = AnimationUtils.AnimationType.TYPE_PIGGY_GEORGE_BLUE;
        }
        return type;
	}




	/**
	 * Appends the 岁 suffix to the age as given. A null age is concatenated as the text null.
	 */
	public static void setAge(TextView textView, String age) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(age + "岁");
	}

	/**
	 * Sets a left drawable chosen by the car key, then shows either "Lv" plus clevel (for example
	 * "Lv3") or hides the view. The literal-first equals calls make a null car fall through
	 * without a match.
	 */
	public static void setCLogoAndCLevel(TextView textView, String car, String clevel) {
		// Showing the view first means a view hidden by an earlier call becomes visible again
		// before the checks below decide.
		textView.setVisibility(View.VISIBLE);

		int drawableId = 0;

		if ("bydf0".equals(car)) {
			drawableId = 2131235430;
		} else if ("qr_qq".equals(car)) {
			drawableId = 2131235432;
		} else if ("xiali".equals(car)) {
			drawableId = 2131235442;
		} else if ("xmao".equals(car)) {
			drawableId = 2131235439;
		} else if ("benben".equals(car)) {
			drawableId = 2131235431;
		} else if ("enzo".equals(car)) {
			drawableId = 2131235436;
		} else if ("kone".equals(car)) {
			drawableId = 2131235433;
		} else if ("lp700-4".equals(car)) {
			drawableId = 2131235441;
		} else if ("bsj911".equals(car)) {
			drawableId = 2131235443;
		} else if ("weihang".equals(car)) {
			drawableId = 2131235428;
		} else if ("regal_gs".equals(car)) {
			drawableId = 2131235429;
		} else if ("cc".equals(car)) {
			drawableId = 2131235427;
		} else if ("camry".equals(car)) {
			drawableId = 2131235437;
        } else if ("mondeo".equals(car)) {
            drawableId = 2131235438;
        } else if ("malibu".equals(car)) {
            drawableId = 2131235444;

        }

		// Without a match, such as "_vice" or an unknown key, setLeftDrawable is not called and
		// the view keeps whatever left drawable it already had.
		if (drawableId != 0) {
			CommonViewManager.setLeftDrawable(App.ctx, textView, drawableId);
		}
		// The view is hidden for the "_vice" key or an empty level, even if a drawable was just
		// set.
		if ("_vice".equals(car) || TextUtils.isEmpty(clevel)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText("Lv" + clevel);
		}
	}

	/**
	 * Uses the same car keys as setCLogoAndCLevel but a different set of resources, and adds
	 * entries for the two PRESENCE_ keys and for "_vice". Only the PRESENCE_ keys are compared
	 * ignoring case. car must not be null, because getcName is called on it.
	 */
	public static void setCarDrawable(ImageView imageView, Car car) {
		int drawableId = 0;

		if ("bydf0".equals(car.getcName())) {
			drawableId = 2131231330;
		} else if ("qr_qq".equals(car.getcName())) {
			drawableId = 2131231407;
		} else if ("xiali".equals(car.getcName())) {
			drawableId = 2131231436;
		} else if ("xmao".equals(car.getcName())) {
			drawableId = 2131231368;
		} else if ("benben".equals(car.getcName())) {
			drawableId = 2131231300;
		} else if ("enzo".equals(car.getcName())) {
			drawableId = 2131231348;
		} else if ("kone".equals(car.getcName())) {
			drawableId = 2131231383;
		} else if ("lp700-4".equals(car.getcName())) {
			drawableId = 2131231289;
		} else if ("bsj911".equals(car.getcName())) {
			drawableId = 2131231397;
		} else if ("weihang".equals(car.getcName())) {
			drawableId = 2131231310;
		} else if ("PRESENCE_SHENZHU".equalsIgnoreCase(car.getcName())) {
			drawableId = 2131231393;
		} else if ("PRESENCE_FEIMA".equalsIgnoreCase(car.getcName())) {
			drawableId = 2131231378;
		} else if ("regal_gs".equals(car.getcName())) {
			drawableId = 2131231320;
		} else if ("cc".equals(car.getcName())) {
			drawableId = 2131231426;
		} else if ("camry".equals(car.getcName())) {
			drawableId = 2131231417;
		} else if ("mondeo".equals(car.getcName())) {
		    drawableId = 2131231358;
		} else if ("malibu".equals(car.getcName())) {
		    drawableId = 2131231340;

		} else if ("_vice".equals(car.getcName())) {
			drawableId = 2131234782;
		}

		// When no key matched, drawableId stays 0 and setImageResource(0) leaves the view with no
		// image.
		imageView.setImageResource(drawableId);
	}

	/**
	 * Only the exact string "female" selects the first icon and colour. "male", null, empty and
	 * any other value all take the else branch.
	 */
	public static void setFaxianFragmentSex(Context context, String gender, ImageView imageView, TextView tv) {
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(0);
		if ("female".equals(gender)) {
			imageView.setImageResource(2131233329);
			tv.setTextColor(context.getResources().getColor(2131100238));

		} else {
			imageView.setImageResource(2131233330);
			tv.setTextColor(context.getResources().getColor(2131099708));
		}
	}

	/**
	 * A null or empty count is shown as "0", so the view never shows blank.
	 */
	public static void setGiftsOrPointsNum(TextView textView, String num) {
		textView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(num)) {
			textView.setText("0");
		} else {
			textView.setText(num);
		}
	}

	/**
	 * Returns without any change if either view is null. A positive glamour shows a global badge
	 * and leaves the area view untouched. Otherwise an area rank from 1 to 3 shows an area badge
	 * and leaves the global view untouched. For example, showType 1, glamour 0, areaGlmour 2 and
	 * isRankList false set area_globalGreeteMini[1] on areaImageView. With glamour at most 0 and
	 * areaGlmour outside 1 to 3, neither view's visibility or image is changed, so callers must
	 * reset them first.
	 */
	public static void setGlobalRank(int showType, int glamour, int areaGlmour, ImageView globalImageView, ImageView areaImageView, boolean isRankList) {

		if (globalImageView == null) {
			return ;
		}

		if (areaImageView == null) {
			return ;
		}

		if (glamour > 0) {

			if (glamour > 0) {
				globalImageView.setVisibility(View.VISIBLE);

				// isRankList chooses the Big table over the Mini table. glamour above 10 overruns
				// both tables.
				if (showType == SHOW_GLOBAL_GLMOUR) {
					if (isRankList) {
						globalImageView.setImageResource(globalGlamourBig[glamour - 1]);
					} else {
						globalImageView.setImageResource(globalGlamourMini[glamour - 1]);
					}
				} else {
					if (isRankList) {
						globalImageView.setImageResource(globalGreeteBig[glamour - 1]);
					} else {
						globalImageView.setImageResource(globalGreeteMini[glamour - 1]);
					}
				}
			} else {
				globalImageView.setVisibility(View.GONE);
			}

		} else {
			// The range check keeps areaGlmour within the three-entry area tables.
			if (areaGlmour > 0 && areaGlmour <= 3) {
				areaImageView.setVisibility(View.VISIBLE);
				if (showType == SHOW_GLOBAL_GLMOUR) {
					if (isRankList) {
						areaImageView.setImageResource(area_globalGlamourBig[areaGlmour - 1]);
					} else {
						areaImageView.setImageResource(area_globalGlamourMini[areaGlmour - 1]);
					}
				} else {
					if (isRankList) {
						areaImageView.setImageResource(area_globalGreeteBig[areaGlmour - 1]);
					} else {
						areaImageView.setImageResource(area_globalGreeteMini[areaGlmour - 1]);
					}
				}
			} else {
				if (glamour>0 && areaGlmour > 0 && areaGlmour <= 3 && glamour <= 3) {
					areaImageView.setVisibility(View.VISIBLE);

					areaImageView.setVisibility(View.GONE);

					// The looked-up resource is not applied to any view
					int resId;
					if (showType == SHOW_GLOBAL_GLMOUR) {
						if (isRankList) {
							resId = area_globalGlamourBig[glamour - 1];
						} else {
							resId = area_globalGlamourMini[glamour - 1];
						}
					} else {
						if (isRankList) {
							resId = area_globalGreeteBig[glamour - 1];
						} else {
							resId = area_globalGreeteMini[glamour - 1];
						}
					}
				}
			}




		}




	}

	/**
	 * vauthed above 0 shows the view. Zero or a negative value makes it INVISIBLE, so it keeps its
	 * layout space.
	 */
	public static void setHeadVerification(int vauthed, ImageView imageView) {
		if (vauthed > 0) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only exactly 1 shows the view. Any other value swaps in the second image but sets the view
	 * to GONE.
	 */
	public static void setHeadVerification2(int vauthed, ImageView imageView) {
		if(vauthed==1){
			imageView.setImageResource(2131232913);
			imageView.setVisibility(View.VISIBLE);
		}else{
			imageView.setImageResource(2131232911);
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Always visible. vauthed equal to 1 picks the first image and every other value picks the
	 * second.
	 */
	public static void setHeadVerificationNew(int vauthed, ImageView imageView) {
		imageView.setVisibility(View.VISIBLE);
		if(vauthed==1){
			imageView.setImageResource(2131232913);
		}else{
			imageView.setImageResource(2131232911);
		}
	}

	/**
	 * Colours the nickname only when the user's hall-of-fame value equals "1". In every other case
	 * the current text colour is left as it is, so the caller must set the default colour. mUser
	 * must not be null.
	 */
	public static void setMemberOfFameTextViewColor(User mUser, TextView nick) {
		String hallFame = mUser.getHalloffame();
		if (!StringUtil.isNull(hallFame)) {
			if (hallFame.equals("1")) {
				nick.setTextColor(Color.parseColor("#FFC702"));
			}
		}
	}

	/**
	 * Shows the view and plays the loaded animation. The listener sets the view to GONE when the
	 * animation ends, so the hint appears once and then disappears.
	 */
	public static void setNewMessageHintAnim(Context context, final ImageView view) {
		view.setVisibility(View.VISIBLE);
		Animation hintAnim = android.view.animation.AnimationUtils
				.loadAnimation(context, 2130772160);
		hintAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(hintAnim);
	}

	/**
	 * The threshold is greater than 1, so halloffame 1 stays black here, while
	 * setMemberOfFameTextViewColor(int, TextView) colours it.
	 */
	public static void setNick(TextView nickView, String nick, int halloffame) {
		nickView.setText(nick);
		nickView.setVisibility(View.VISIBLE);
		if (halloffame > 1) {
			nickView.setTextColor(Color.RED);
		} else {
			nickView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Caps the width at 70 dip, converted to pixels through App.dip2px.
	 */
	public static void setNickMaxWidth(TextView nick,int dip) {
		nick.setMaxWidth(App.dip2px(App.ctx, 70));
	}

	/**
	 * Same gender rule as setFaxianFragmentSex: only "female" picks the first icon, and the text
	 * colour is not changed.
	 */
	public static void setSex(String gender, ImageView genderImageView) {
		genderImageView.setVisibility(View.VISIBLE);
		genderImageView.setImageResource(0);
		if ("female".equals(gender)) {
			genderImageView.setImageResource(2131231991);
		} else {
			genderImageView.setImageResource(2131231990);
		}
	}

	/**
	 * Backgrounds and text are cleared first so a view reused for a new value does not keep the
	 * old badge. order is parsed with Integer.parseInt, so non-numeric text throws
	 * NumberFormatException. Ranks fall into bands of five (1-5, 6-10, 11-15, 16-20), and each
	 * band has its own pair of resources per gender. Text comes from a gender-specific format
	 * string with order substituted. For example, male with order "7" gets the second male pair.
	 */
	public static void setShenLevelorBG(Context context, ImageView iv, TextView level, String gender, String order) {
		iv.setBackgroundResource(0);
		level.setBackgroundResource(0);
		level.setText("");

		iv.setVisibility(View.VISIBLE);
		level.setVisibility(View.VISIBLE);

		// If gender is empty, or is neither "male" nor "female", both views stay visible but blank
		// after the resets above.
		if (!TextUtils.isEmpty(gender) && !TextUtils.isEmpty(order)) {
			if ("male".equals(gender)) {
				switch ( Integer.parseInt(order) ) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						iv.setBackgroundResource(2131233243);
						level.setBackgroundResource(2131233239);
						level.setText(String.format( context.getResources().getString(2131626334), order));
						break;

					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						iv.setBackgroundResource(2131233244);
						level.setBackgroundResource(2131233240);
						level.setText(String.format( context.getResources().getString(2131626334), order));
						break;

					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
						iv.setBackgroundResource(2131233245);
						level.setBackgroundResource(2131233241);
						level.setText(String.format( context.getResources().getString(2131626334), order));
						break;

					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
						iv.setBackgroundResource(2131233246);
						level.setBackgroundResource(2131233242);
						level.setText(String.format( context.getResources().getString(2131626334), order));
						break;

					// Ranks outside 1 to 20, including 0 and negative values, hide both views.
					default:
						iv.setVisibility(View.GONE);
						level.setVisibility(View.GONE);
						break;
				}
			} else if ("female".equals(gender)) {
				switch ( Integer.parseInt(order) ) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						iv.setBackgroundResource(2131232687);
						level.setBackgroundResource(2131232683);
						level.setText(String.format( context.getResources().getString(2131626337), order));
						break;

					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						iv.setBackgroundResource(2131232688);
						level.setBackgroundResource(2131232684);
						level.setText(String.format( context.getResources().getString(2131626337), order));
						break;

					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
						iv.setBackgroundResource(2131232689);
						level.setBackgroundResource(2131232685);
						level.setText(String.format( context.getResources().getString(2131626337), order));
						break;

					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
						iv.setBackgroundResource(2131232690);
						level.setBackgroundResource(2131232686);
						level.setText(String.format( context.getResources().getString(2131626337), order));
						break;

					default:
						iv.setVisibility(View.GONE);
						level.setVisibility(View.GONE);
						break;
				}
			} 
		}

		// This default is applied first, so any screen width outside the chain below (for example
		// 600 or 800) still gets a 17-pixel left padding.
		level.setPadding(17, 0, 10, 0);
		// The chain matches exact pixel widths, apart from the last branch. For example, 720 gives
		// a left padding of 30, and 1440 falls into the over-1080 branch for 55.
		if (App.screen_width == 480) {
			level.setPadding(17, 0, 10, 0);
		} else if (App.screen_width == 720) {
			level.setPadding(30, 0, 10, 0);
		} else if (App.screen_width == 540) {
			level.setPadding(23, 0, 10, 0);
		} else if (App.screen_width == 768) {
			level.setPadding(30, 0, 10, 0);
		} else if (App.screen_width == 1080) {
			level.setPadding(45, 0, 10, 0);
		} else if (App.screen_width > 1080) {
			level.setPadding(55, 0, 10, 0);
		}
	}

	/**
	 * Levels 1 and 2 each have their own image, and levels 3 to 5 share one. Any other level,
	 * including 0, clears the background and ends INVISIBLE rather than GONE.
	 */
	public static void setStarMiniImg(int starlevel, ImageView iv) {
		iv.setBackgroundResource(0);
		iv.setVisibility(View.GONE);


		switch (starlevel) {
			case 1:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233226);
				break;

			case 2:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233224);
				break;

			case 3:
			case 4:
			case 5:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233222);
				break;

			default:
				iv.setBackgroundResource(android.R.color.transparent);
				iv.setVisibility(View.INVISIBLE);
				break;
		}

	}


	/**
	 * Uses the same level bands as setStarMiniImg with large images. It does not reset the view
	 * first, so every case sets both visibility and background itself.
	 */
	public static void setStarBigImg(int starlevel, ImageView iv) {


		switch (starlevel) {
			case 1:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233225);
				break;

			case 2:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233223);
				break;

			case 3:
			case 4:
			case 5:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233221);
				break;

			default:
				iv.setBackgroundResource(0);
				iv.setVisibility(View.INVISIBLE);
				break;
		}

	}

	/**
	 * Shares the images of setStarBigImg for levels 1 to 5 and adds a separate image for level 0.
	 * Only values outside 0 to 5 hide the view.
	 */
	public static void setStarImgOrCircle(int starlevel, ImageView iv) {


		switch (starlevel) {
			case 0:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233583);
				break;

			case 1:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233225);
				break;
			case 2:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233223);
				break;

			case 3:
			case 4:
			case 5:
				iv.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(2131233221);
				break;

			default:
				iv.setBackgroundResource(0);
				iv.setVisibility(View.INVISIBLE);
				break;
		}

	}

	/**
	 * "0" hides the view and "1" shows it. Any other value leaves visibility as it was, and null
	 * throws because equals is called on status.
	 */
	public static void setStatus(String status, ImageView statusImageView) {
		statusImageView.setImageResource(2131232106);
		if (status.equals("0")) {
			statusImageView.setVisibility(View.GONE);
		} else if (status.equals("1")) {
			statusImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * clogo takes priority over halloffame. For example, clogo 1 with halloffame 3 gets the first
	 * colour. halloffame must be above 1 to get the second colour, and everything else gets the
	 * third.
	 */
	public static void setUserNameColor(TextView textView, String clevel, int halloffame, int clogo) {
		textView.setText(clevel);
		textView.setVisibility(View.VISIBLE);
		if (clogo > 0) {
			textView.setTextColor(Color.parseColor("#ff9f00"));
		} else if (halloffame > 1) {
			textView.setTextColor(Color.parseColor("#ff3a1d"));
		} else {
			textView.setTextColor(Color.parseColor("#9d9d9d"));
		}
	}

	/**
	 * vauthed 1 shows the text from a resource in a resource colour, with no background, and makes
	 * the companion view visible. Value 2 and every other value end with empty white text on one
	 * of two background resources, with the companion view GONE.
	 */
	public static void setVauthHint(int vauthed, TextView textView, View view) {
		if (vauthed == 1) {
			textView.setTextColor(ALColorUtils.getColor(App.ctx, 2131100154));
			textView.setText(App.ctx.getResources().getString(2131628349));
			textView.setBackgroundDrawable(null);
			view.setVisibility(View.VISIBLE);
		} else if (vauthed == 2) {
			textView.setTextColor(Color.WHITE);
			textView.setText(App.ctx.getResources().getString(2131628211));
			textView.setText("");
			textView.setBackgroundResource(2131231146);
			view.setVisibility(View.GONE);
		} else {
			textView.setTextColor(Color.WHITE);
			textView.setText(App.ctx.getResources().getString(2131628211));
			textView.setText("");
			textView.setBackgroundResource(2131231144);
			view.setVisibility(View.GONE);	
		}
	}

	/**
	 * Levels 1 to 3 each have a tiny and a normal image, and tiny_status chooses between them.
	 * Zero or below hides the view.
	 */
	public static void setVip(int vip, ImageView vipImageView, boolean tiny_status) {
		// Because the image is cleared first, a vip above 3 ends up visible with no image.
		vipImageView.setImageResource(0);
		if (vip > 0) {
			vipImageView.setVisibility(View.VISIBLE);
			switch (vip) {
				case 1:
					if (tiny_status) {
						vipImageView.setImageResource(2131232961);
					} else {
						vipImageView.setImageResource(2131232960);
					}
					break;

				case 2:
					if (tiny_status) {
						vipImageView.setImageResource(2131232963);
					} else {
						vipImageView.setImageResource(2131232962);
					}
					break;

				case 3:
					if (tiny_status) {
						vipImageView.setImageResource(2131232965);
					} else {
						vipImageView.setImageResource(2131232964);
					}
					break;

				default:
					break;
			}
		} else {
			vipImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only "0" hides the view, and every other non-null value shows it, unlike setStatus, which
	 * only acts on "0" and "1". A null v_auth throws.
	 */
	public static void setVauthed(String v_auth, ImageView vauthedImageView) {
		vauthedImageView.setImageResource(2131232102);
		if (v_auth.equals("0")) {
			vauthedImageView.setVisibility(View.GONE);
		} else {
			vauthedImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty id makes the view INVISIBLE so it keeps its space. Otherwise the image is loaded by
	 * file id through App.getBareFileId with FIT_CENTER scaling, and then shown.
	 */
	public static void setZhaoziImg(NetworkedCacheableImageView networkedCacheableImageView, String imgId) {
		if (TextUtils.isEmpty(imgId)) {
			networkedCacheableImageView.setVisibility(View.INVISIBLE);
		} else {
			networkedCacheableImageView.loadImageByFileId(
					App.getBareFileId(imgId),
					App.normalImageDisplayOptions,
					ImageView.ScaleType.FIT_CENTER);
			networkedCacheableImageView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Status 1 always sets the background and shows the view. Any other status hides it only when
	 * the visibility flag is true, and otherwise leaves it as it was. Any exception, such as one
	 * from a null view, is caught and only printed.
	 */
	public static void showVauth(int status, View vauthentication,boolean visibility) {
		try {

        	if (status == 1) {
        		vauthentication.setBackgroundResource(2131233344);
        		vauthentication.setVisibility(View.VISIBLE);
        	} else {
        		if (visibility) {
        			vauthentication.setVisibility(View.GONE);
				}
        	}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    // One large icon per 16 points, one medium icon per remaining 4, one small icon per remaining point
    public static void updateLevle(BaseActivity context, LinearLayout mGradeLayout, int score) {
        // The shared bitmaps load on the first call from either level method. Worked example: a
        // score of 23 gives 23 / 16 = 1 large icon, and the remainder 7 gives 7 / 4 = 1 medium and
        // 7 % 4 = 3 small icons, so 5 icons in total.
        if (zeroLevelBitmap == null) {
            loadLevelBitmaps(context);
        }

        CommonViewManager.showView(mGradeLayout);
        // Clearing the layout on each call means a repeated call replaces the icons instead of
        // adding to them.
        mGradeLayout.removeAllViews();
        // A score of zero gets the single zero-level icon and returns before the division below.
        if (score == 0) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(5, 0, 5, 0);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(context, 16), App.dip2px(context, 16)));
            imageView.setImageBitmap(zeroLevelBitmap);
            mGradeLayout.addView(imageView);
            return;
        }
        int largeLevelNum = score / 16;
        if (largeLevelNum > 0) {
            for (int i = 0; i < largeLevelNum; i ++) {
                ImageView imageView = new ImageView(context);
                imageView.setPadding(5, 0, 5, 0);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(context, 16), App.dip2px(context, 16)));
                imageView.setImageBitmap(largeLevelBitmap);
                mGradeLayout.addView(imageView);
            }
        }

        // A negative score gives a negative remainder here and 0 or fewer large icons above, so
        // the layout is left shown but empty. For example, -5 gives 0 large and a remainder of -5.
        int otherScore = score % 16;
        if (otherScore > 0) {
            int mediumLevelNum = otherScore / 4;
            if (mediumLevelNum > 0) {
                for (int i = 0; i < mediumLevelNum; i ++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setPadding(5, 0, 5, 0);
                    imageView.setImageBitmap(mediumLevelBitmap);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(context, 16), App.dip2px(context, 16)));
                    mGradeLayout.addView(imageView);
                }
            }

            int smallLevelNum = otherScore % 4;
            if (smallLevelNum > 0) {
                for (int i = 0; i < smallLevelNum; i ++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setPadding(5, 0, 5, 0);
                    imageView.setImageBitmap(smallLevelBitmap);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(context, 16), App.dip2px(context, 16)));
                    mGradeLayout.addView(imageView);
                }
            }
        }
    }
    
    /**
     * Same score breakdown as updateLevle, with 15-dip icons instead of 16. For example, a score
     * of 16 gives exactly one large icon, because the remainder 0 skips both inner loops.
     */
    public static void updateLevleMini(BaseActivity context, LinearLayout mGradeLayout, int score) {
    	if (zeroLevelBitmap == null) {
    		loadLevelBitmaps(context);
    	}
    	
    	CommonViewManager.showView(mGradeLayout);
    	mGradeLayout.removeAllViews();
    	if (score == 0) {
    		ImageView imageView = new ImageView(context);
    		imageView.setPadding(5, 0, 5, 0);
    		imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(context, 15), App.dip2px(context, 15)));
    		imageView.setImageBitmap(zeroLevelBitmap);
    		mGradeLayout.addView(imageView);
    		return;
    	}
    	int largeLevelNum = score / 16;
    	if (largeLevelNum > 0) {
    		for (int i = 0; i < largeLevelNum; i ++) {
    			ImageView imageView = new ImageView(context);
    			imageView.setPadding(5, 0, 5, 0);
    			imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(context, 15), App.dip2px(context, 15)));
    			imageView.setImageBitmap(largeLevelBitmap);
    			mGradeLayout.addView(imageView);
    		}
    	}
    	
    	int otherScore = score % 16;
    	if (otherScore > 0) {
    		int mediumLevelNum = otherScore / 4;
    		if (mediumLevelNum > 0) {
    			for (int i = 0; i < mediumLevelNum; i ++) {
    				ImageView imageView = new ImageView(context);
    				imageView.setPadding(5, 0, 5, 0);
    				imageView.setImageBitmap(mediumLevelBitmap);
    				imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(context, 15), App.dip2px(context, 15)));
    				mGradeLayout.addView(imageView);
    			}
    		}
    		
    		int smallLevelNum = otherScore % 4;
    		if (smallLevelNum > 0) {
    			for (int i = 0; i < smallLevelNum; i ++) {
    				ImageView imageView = new ImageView(context);
    				imageView.setPadding(5, 0, 5, 0);
    				imageView.setImageBitmap(smallLevelBitmap);
    				imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(context, 15), App.dip2px(context, 15)));
    				mGradeLayout.addView(imageView);
    			} 
    		}
    	}
    }



	/**
	 * The Boolean is unboxed in the if, so passing null throws NullPointerException.
	 */
	public static void setHeadVerification(Boolean isLocalVaildate, ImageView checkContactOfVerify) {
		if (isLocalVaildate) {
			checkContactOfVerify.setVisibility(View.VISIBLE);
		} else {
			checkContactOfVerify.setVisibility(View.GONE);
		}
	}

	/**
	 * Any halloffame of 1 or more colours the nickname. Lower values leave the colour unchanged.
	 */
	public static void setMemberOfFameTextViewColor(int halloffame, TextView nickName) {
		if (halloffame >= 1) {
			nickName.setTextColor(Color.parseColor("#FFC702"));
		}
	}

	/**
	 * Shows clevel as the nickname text. clogo above 0 takes priority and uses a colour resource,
	 * then halloffame above 1 gives red, and anything else gives black.
	 */
	public static void setNick(TextView nickView, String clevel, int halloffame, int clogo) {
		nickView.setText(clevel);
		nickView.setVisibility(View.VISIBLE);
		if (clogo > 0) {
			nickView.setTextColor(App.ctx.getResources().getColor(2131099944));
		} else if (halloffame > 1) {
			nickView.setTextColor(Color.RED);
		} else {
			nickView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Colours only when isHallOfFame accepts the string, which means exactly "1".
	 */
	public static void setMemberOfFameTextViewColor(String halloffame, TextView nickName) {
		if (isHallOfFame(halloffame)) {
			nickName.setTextColor(Color.parseColor("#FFC702"));
		}
	}

	/**
	 * Same key table and resources as setCarDrawable(ImageView, Car), but takes the key directly.
	 * A null or unknown clogo leaves drawableId 0, so the image is cleared.
	 */
	public static void setCarDrawable(ImageView handle, String clogo) {
		int drawableId = 0;
		if ("bydf0".equals(clogo)) {
			drawableId = 2131231330;
		} else if ("qr_qq".equals(clogo)) {
			drawableId = 2131231407;
		} else if ("xiali".equals(clogo)) {
			drawableId = 2131231436;
		} else if ("xmao".equals(clogo)) {
			drawableId = 2131231368;
		} else if ("benben".equals(clogo)) {
			drawableId = 2131231300;
		} else if ("enzo".equals(clogo)) {
			drawableId = 2131231348;
		} else if ("kone".equals(clogo)) {
			drawableId = 2131231383;
		} else if ("lp700-4".equals(clogo)) {
			drawableId = 2131231289;
		} else if ("bsj911".equals(clogo)) {
			drawableId = 2131231397;
		} else if ("weihang".equals(clogo)) {
			drawableId = 2131231310;
		} else if ("PRESENCE_SHENZHU".equalsIgnoreCase(clogo)) {
			drawableId = 2131231393;
		} else if ("PRESENCE_FEIMA".equalsIgnoreCase(clogo)) {
			drawableId = 2131231378;
		} else if ("regal_gs".equals(clogo)) {
			drawableId = 2131231320;
		} else if ("cc".equals(clogo)) {
			drawableId = 2131231426;
		} else if ("camry".equals(clogo)) {
			drawableId = 2131231417;
		} else if ("mondeo".equals(clogo)) {
		    drawableId = 2131231358;
		} else if ("malibu".equals(clogo)) {
		    drawableId = 2131231340;
		} else if ("_vice".equals(clogo)) {
			drawableId = 2131234782;
		}
		
		handle.setImageResource(drawableId);
	}

}
