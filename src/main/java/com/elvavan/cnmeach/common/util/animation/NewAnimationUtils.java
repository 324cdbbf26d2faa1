/*
 * Opens NewAnimationActivity from whichever activity the app's ActivityManager reports as current,
 * with a "type" extra choosing the animation and per-animation extras carrying its data. Every
 * show method returns without doing anything when there is no current activity. Methods that hold
 * the result as a BaseActivity launch through its startMyActivity, some passing the same int
 * constant as both extra arguments. The rest hold a plain Activity and call startActivity with
 * FLAG_ACTIVITY_NEW_TASK. finishAnimation closes a running animation through
 * NewAnimationActivity's static instance, and the two overloads taking isFailAnimation also set
 * App.weddingGiftAnimationIsShou before launching.
 */
package com.elvavan.cnmeach.common.util.animation;

import android.app.Activity;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.module.animation.NewAnimationActivity;
import com.elvavan.cnmeach.module.piazza.Tweet;

import net.dalrira.GetMissionAwardResult;
import net.dalrira.GoldEgg;

/**
 * 动画工具类
 */

public class NewAnimationUtils {

	/**
	 * Ends whatever animation screen NewAnimationActivity currently exposes through its static
	 * instance field, and does nothing when that field is null.
	 */
	public static void finishAnimation() {
		// Copying the static field into a local makes the null check and the finish call use the
		// same object, even if the field is reassigned in between.
		NewAnimationActivity instance = NewAnimationActivity.instance;
		if (instance != null) {
			instance.finish();
		}
	}

	/**
	 * Sends the whole Tweet under the "mTweet" key. That putExtra call compiles only if Tweet is
	 * Serializable or Parcelable, and the receiver can read it back only under that exact key.
	 */
	public static void showAnimationForCar(Tweet mTweet) {//炫耀跑车
		// The current activity is assignable to BaseActivity, which is what gives access to
		// startMyActivity below. When it is null the tweet is dropped and no animation appears.
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			// The Intent names NewAnimationActivity by class, so it is explicit and resolves to
			// that one activity. The "type" extra alone chooses which animation it plays.
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_CAR);
			intent.putExtra("mTweet", mTweet);
			// The same int constant is passed as both extra arguments. Every Tweet-based launcher
			// in this class repeats that pair unchanged.
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Identical to showAnimationForCar except for the "type" value. That value is the only thing
	 * telling the two launches apart.
	 */
	public static void showAnimationForCarUpgrade(Tweet mTweet) {//豪车动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_CAR_UPGRADE);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Same Tweet flow, int pair and "mTweet" key as the car launchers, with TYPE_PLAZA_DOWNLOAD as
	 * the type.
	 */
	public static void showAnimationForDownload(Tweet mTweet) {//下载文件动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_DOWNLOAD);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Same Tweet-based launch, with TYPE_PLAZA_GO_TO_THE_OLD as the type.
	 */
	public static void showAnimationForGoToTheOld(Tweet mTweet) {//见了老爹动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_GO_TO_THE_OLD);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Same Tweet-based launch, with TYPE_PLAZA_HAVEN as the type.
	 */
	public static void showAnimationForHaven(Tweet mTweet) {//进入天堂动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_HAVEN);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Same Tweet-based launch, with TYPE_PLAZA_ILOVEU_MAGIC as the type.
	 */
	public static void showAnimationForIloveu(Tweet mTweet) {//给你传抖动动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_ILOVEU_MAGIC);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Sends four strings under all-lowercase keys ("nick", "fileid", "user_petid", "pet_fileid"),
	 * whatever the parameter spelling. It uses the one-argument startMyActivity, so no int pair is
	 * passed.
	 */
	public static void showAnimationForMeiLiKingCome(String nick, String fileId, String user_petId, String petFileId){//魅力王驾到
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MEILI_COME);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			intent.putExtra("user_petid", user_petId);
			intent.putExtra("pet_fileid", petFileId);
			// Null strings are stored as null extras rather than rejected, so the receiver sees
			// them as absent.
			currentActivity.startMyActivity(intent);
		}
	}

	/**
	 * Same four-string payload and one-argument launch as showAnimationForMeiLiKingCome, with
	 * TYPE_PLAZA_NEW_PEOPLE_COME as the type.
	 */
	public static void showAnimationForNewPeopleKingCome(String nick, String fileId, String user_petId, String petFileId){//新人王驾到
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_NEW_PEOPLE_COME);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			intent.putExtra("user_petid", user_petId);
			intent.putExtra("pet_fileid", petFileId);
			currentActivity.startMyActivity(intent);
		}
	}

	/**
	 * Sends only nick and fileid, yet still passes the int pair. It is the one launcher here
	 * without a Tweet that does so.
	 */
	public static void showAnimationForNormalMan(String nick,String fileId) {//高级动画走过
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_NORMAL_COLEBRITY);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Same Tweet-based launch with the int pair, with TYPE_PLAZA_ORG_MASTER as the type.
	 */
	public static void showAnimationForOrgMaster(Tweet mTweet) {//组织传送动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_ORG_MASTER);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Same four-string payload as the other "come" launchers, with TYPE_PLAZA_RICH_PEOPLE_COME as
	 * the type.
	 */
	public static void showAnimationForRichPeopleCome(String nick, String fileId, String user_petId, String petFileId){//贵族王驾到
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_RICH_PEOPLE_COME);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			intent.putExtra("user_petid", user_petId);
			intent.putExtra("pet_fileid", petFileId);
			currentActivity.startMyActivity(intent);
		}
	}

	/**
	 * Same Tweet-based launch, with TYPE_PLAZA_ROCK_MAGIC as the type.
	 */
	public static void showAnimationForRock(Tweet mTweet) {//给你摇魔法动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_ROCK_MAGIC);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Sends TYPE_PLAZA_SWING_MAGIC, a different type from showAnimationForRock even though both
	 * carry the same trailing comment.
	 */
	public static void showAnimationForSwing(Tweet mTweet) {//给你摇魔法动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SWING_MAGIC);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Same Tweet-based launch, with TYPE_PLAZA_TRAMPLE_MAGIC as the type.
	 */
	public static void showAnimationForTrample(Tweet mTweet) {//脚印魔法动画
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_TRAMPLE_MAGIC);
			intent.putExtra("mTweet", mTweet);
			currentActivity.startMyActivity(intent,
					2130772114, 2130772114);
		}
	}

	/**
	 * Sends nick, fileid, user_petid and pet_fileid, matching the king-arrival launchers, with
	 * TYPE_PLAZA_GODDESS_COME as the type.
	 */
	public static void showAnimationGoddessCome(String nick,String fileId, String user_petId, String petFileId) {
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_GODDESS_COME);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			intent.putExtra("user_petid", user_petId);
			intent.putExtra("pet_fileid", petFileId);
			currentActivity.startMyActivity(intent);
		}
	}

	/**
	 * Four-string overload: it sends the pet extras and leaves App.weddingGiftAnimationIsShou
	 * alone, unlike the three-argument overload at the end of the class.
	 */
	public static void showAnimationVipCome(String nick,String fileId, String user_petId, String petFileId) {
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_VIP_COMEING);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			intent.putExtra("user_petid", user_petId);
			intent.putExtra("pet_fileid", petFileId);
			currentActivity.startMyActivity(intent);
		}
	}

	/**
	 * Same type family as showAnimationVipCome, but only nick and fileid are sent, so the pet keys
	 * are absent.
	 */
	public static void showAnimationVipNoOneCome(String nick,String fileId) {
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_VIP_NO_ONE_COMEING);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			currentActivity.startMyActivity(intent);
		}
	}
	
	/**
	 * Launches through the plain Activity path, calling startActivity directly instead of
	 * startMyActivity. "male" is stored as a boolean extra alongside "fileid".
	 */
	public static void showDropShitAnimation(String fileid, boolean male) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			// setFlags replaces any flags already on the Intent rather than adding to them, so
			// FLAG_ACTIVITY_NEW_TASK is the only flag set.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_DROP_SHIT);
			intent.putExtra("fileid", fileid);
			intent.putExtra("male", male);
			activity.startActivity(intent);
		}
	}

	/**
	 * Extras are keyed, so the second "type" put replaces the first. With isHorse true the Intent
	 * ends with TYPE_FLY_HORSE; with false, TYPE_FLY_PIG stays.
	 */
	public static void showFlyPigOrHorseAnimation(String nick, String fileId, boolean isHorse) {
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_FLY_PIG);
			// 飞马覆盖默认的飞猪类型
			if (isHorse) {
				intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_FLY_HORSE);
			}
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			currentActivity.startMyActivity(intent);
		}
	}

	/**
	 * The gift string travels under "fileid", the same key the birthday, jackfruit and like
	 * launchers use for their single string.
	 */
	public static void showFuckAnimation(String gift) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_YOUR_BITCH);
			intent.putExtra("fileid", gift);
			activity.startActivity(intent);
		}
	}

	/**
	 * Same single-string "fileid" payload and NEW_TASK launch, with
	 * TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY as the type.
	 */
	public static void showHappyBirthDayAnimation(String gift) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY);
			intent.putExtra("fileid", gift);
			activity.startActivity(intent);
		}
	}


	/**
	 * Same single-string payload, with TYPE_PLAZA_JACKFRUIT as the type.
	 */
	public static void showJackFruitAnimation(String gift) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_JACKFRUIT);
			intent.putExtra("fileid", gift);
			activity.startActivity(intent);
		}
	}

	/**
	 * Same single-string payload, with TYPE_PLAZA_MAGIC_LIKE as the type.
	 */
	public static void showLikeAnimation(String fileid) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_LIKE);
			intent.putExtra("fileid", fileid);
			activity.startActivity(intent);
		}
	}

	/**
	 * This one-argument overload always sends "isForWedding" as false, sends no nick, and leaves
	 * App.weddingGiftAnimationIsShou untouched.
	 */
	public static void showPlazaIloveYouAnimation(String fileid) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU);
			intent.putExtra("fileid", fileid);
			intent.putExtra("isForWedding", false);
			activity.startActivity(intent);
		}
	}

	/**
	 * The richAnimation string is stored under "fileid", not under a key of its own.
	 */
	public static void showRichAnimation(String richAnimation) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_RICH);
			intent.putExtra("fileid", richAnimation);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * reciverId is stored under the key "receiverId". The count goes in as a long under "flowers",
	 * so reading it with getIntExtra would return the default instead of the count.
	 */
	public static void showSendFlowerAnimation(String fileid, String reciverId, long sendFlowerNum) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SEND_FLOWER_ONE_RESULT);
			intent.putExtra("fileid", fileid);
			intent.putExtra("receiverId", reciverId);
			intent.putExtra("flowers", sendFlowerNum);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Extras are identical to showSendFlowerAnimation; only the type,
	 * TYPE_PLAZA_SEND_FLOWER_TWO_RESULT, differs.
	 */
	public static void showSendFlowerTwoAnimation(String fileid, String reciverId, long sendFlowerNum) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SEND_FLOWER_TWO_RESULT);
			intent.putExtra("fileid", fileid);
			intent.putExtra("receiverId", reciverId);
			intent.putExtra("flowers", sendFlowerNum);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * The size argument is stored under the "fileid" key, and nick under "nick".
	 */
	public static void showSorryBoyAnimation(String size, String nick) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SORRY_BOY);
			intent.putExtra("fileid", size);
			intent.putExtra("nick", nick);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Same keys as showSorryBoyAnimation, with TYPE_PLAZA_SORRY_GIRL as the type.
	 */
	public static void showSorryGirlAnimation(String size, String nick) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SORRY_GIRL);
			intent.putExtra("fileid", size);
			intent.putExtra("nick", nick);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * The size argument again goes under "fileid", as the only payload.
	 */
	public static void showUfoAnimation(String size) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SHOW_UFO_ANIMATION);
			intent.putExtra("fileid", size);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Carries no payload beyond "type".
	 */
	public static void showMerryChristmasAnimation() {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MERRY_CHRISTMAS);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * name and url go under "nameStr" and "avatarStr". showQiXiWelcomeAnimation uses the same
	 * keys.
	 */
	public static void showKongMingDengAnimation(String name, String url) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_KONGMINGDENG);
			intent.putExtra("nameStr", name);
			intent.putExtra("avatarStr", url);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Carries no payload beyond "type", like showMerryChristmasAnimation.
	 */
	public static void showMerryChristmasPeopleComeAnimation() {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MERRY_CHRISTMAS_PEOPLE_COME);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Carries no payload beyond "type".
	 */
	public static void showHappyNewYearAnimation() {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_HAPPY_NEW_YEAR);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * This no-argument overload omits "text", so getStringExtra("text") on the receiving side
	 * returns null.
	 */
	public static void showHappySpringFestivalAnimation() {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL);
			activity.startActivity(intent);
		}
	}

	/**
	 * Same type as the no-argument overload, but a "text" extra is added. A null text ends up
	 * looking the same as the overload without it.
	 */
	public static void showHappySpringFestivalAnimation(String text) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL);
			intent.putExtra("text", text);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Carries no payload beyond "type".
	 */
	public static void showGongHeXinXiAnimation() {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_GONGXI);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Four strings are sent as two pairs: the sender's avatar and name, and the receiver's avatar
	 * and name, each under its own key.
	 */
	public static void showGoldZoneAnimation(String sendAvatar, String getAvatar, String sendName, String getName) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_GOLD_ZONE);
			intent.putExtra("sendAvatarUrl", sendAvatar);
			intent.putExtra("getAvatarUrl", getAvatar);
			intent.putExtra("sendName", sendName);
			intent.putExtra("getName", getName);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Uses the BaseActivity path with the one-argument startMyActivity, so no NEW_TASK flag and no
	 * int pair. Only "type" is sent.
	 */
	public static void showSwornCompleteAnimation() {
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SWORN_COMPLETE);
			currentActivity.startMyActivity(intent);
		}
	}
	
	/**
	 * A null goldEgg returns before any Intent is built, even though the activity lookup has
	 * already run. So a null egg and a missing activity both launch nothing.
	 */
	public static void showPlazaLotteryAnimation(GoldEgg goldEgg) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (goldEgg == null) {
			return;
		}
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SHOW_LOTTERY_RESULT);
			// The egg goes in under "egg", which requires GoldEgg to be Serializable or
			// Parcelable.
			intent.putExtra("egg", goldEgg);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Shares TYPE_GIFT_OF_RAIN with the GoldEgg overload, but sends only an int under "gold", so
	 * the "egg" key is absent.
	 */
	public static void showGiftOfRainAnimation(int gold) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_GIFT_OF_RAIN);
			intent.putExtra("gold", gold);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Unlike showPlazaLotteryAnimation there is no null check on egg here. A null egg still
	 * launches, with a null "egg" extra.
	 */
	public static void showGiftOfRainAnimation(GoldEgg egg) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_GIFT_OF_RAIN);
			intent.putExtra("egg", egg);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Uses the same "nameStr" and "avatarStr" keys as showKongMingDengAnimation, with
	 * TYPE_QIXI_COME as the type.
	 */
	public static void showQiXiWelcomeAnimation(String name, String avatar) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_QIXI_COME);
			intent.putExtra("nameStr", name);
			intent.putExtra("avatarStr", avatar);
			activity.startActivity(intent);
		}
	}

	/**
	 * The text goes under the same "text" key that the spring-festival overload uses.
	 */
	public static void showPlazaRankAnimation(String text){
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_SHOW_RANK_PEOPLE_IN);
			intent.putExtra("text", text);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * The whole result object is sent under "result", which again requires a Serializable or
	 * Parcelable type.
	 */
	public static void showAwardSuccessAnimation(GetMissionAwardResult result) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_AWARD_SUCCESS);
			intent.putExtra("result", result);
			activity.startActivity(intent);
		}
	}

	/**
	 * The word argument is stored under "fileid", and nick under "nick". It uses the one-argument
	 * startMyActivity.
	 */
	public static void showMaxManAnimation(String nick, String word) {
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAX_COLEBRITY);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", word);
			currentActivity.startMyActivity(intent);
		}
	}
	
	/**
	 * Same nick and "fileid" payload as showMaxManAnimation, with TYPE_PLAZA_SUPER_COLEBRITY as
	 * the type.
	 */
	public static void showSuperManAnimationComing(String nick,String word) {
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SUPER_COLEBRITY);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", word);
			currentActivity.startMyActivity(intent);
		}
	}

	/**
	 * Sets the static App.weddingGiftAnimationIsShou to true, but only when an activity exists,
	 * and nothing in this class sets it back. isFailAnimation goes under "isForWedding", so
	 * passing false gives the same extra as the one-argument overload, plus a nick.
	 */
	public static void showPlazaIloveYouAnimation(String fileid, boolean isFailAnimation, String nick) {
		Activity activity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (activity != null) {
			App.weddingGiftAnimationIsShou = true;
			Intent intent = new Intent(activity, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type",
					NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU);
			intent.putExtra("fileid", fileid);
			intent.putExtra("isForWedding", isFailAnimation);
			intent.putExtra("nick", nick);
			activity.startActivity(intent);
		}
	}

	/**
	 * Like the overload above, it sets App.weddingGiftAnimationIsShou only when an activity exists
	 * and sends isFailAnimation under "isForWedding". It omits the pet extras that the four-string
	 * showAnimationVipCome sends.
	 */
	public static void showAnimationVipCome(String nick, String fileId, boolean isFailAnimation) {
		BaseActivity currentActivity = ActivityManager.getActivityManager()
				.getCurrentActivity();
		if (null != currentActivity) {
			App.weddingGiftAnimationIsShou = true;
			Intent intent = new Intent(currentActivity, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_VIP_COMEING);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileId);
			intent.putExtra("isForWedding", isFailAnimation);
			currentActivity.startMyActivity(intent);
		}
	}
}
