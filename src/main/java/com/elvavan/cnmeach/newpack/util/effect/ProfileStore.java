package com.elvavan.cnmeach.newpack.util.effect;

import android.app.Activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.animation.EffectUtil;

import net.dalrira.EggInfo;

/**
 * The older full-screen effects, written from its caller (TalreraShowTimeActivity's effect
 * queue). They play on the screen on top (the last of App.myActivities), through the current
 * module.animation.EffectUtil where it has the same effect (the entrances, celebrities, VIPs,
 * mounts, Qixi, Christmas, New Year). The room's theme, the magic, gold egg, red packet, UFO,
 * palace, supreme celebrity, gold rose, gold person, glow stick and flower effects have no current
 * counterpart and play nothing.
 */
public class ProfileStore {

	private static final String FROM = "TalreraShowTimeActivity";

	private static Activity top() {
		if (App.myActivities.isEmpty()) {
			return null;
		}
		return App.myActivities.get(App.myActivities.size() - 1);
	}

	public static void playNewPeopleKing(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showNewPeopleCome(activity, nick, avatar, FROM);
		}
	}

	public static void playRichPeopleKing(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showRichPeopleCome(activity, nick, avatar, FROM);
		}
	}

	public static void playGoddessComing(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showGoddessCome(activity, nick, avatar, FROM);
		}
	}

	public static void playMeiliKing(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showMeiliCome(activity, nick, avatar, FROM);
		}
	}

	public static void playSuperCelebrity(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showSuperCelebrity(activity, nick, avatar, FROM);
		}
	}

	public static void playNormalCelebrity(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showNormalCelebrity(activity, nick, avatar, FROM);
		}
	}

	public static void playVipNumberOne(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showVipComing(activity, nick, avatar, true, FROM, false);
		}
	}

	public static void playVipComing(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showVipComing(activity, nick, avatar, false, FROM, false);
		}
	}

	public static void playQixiWelcome(String nick, String avatar) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showQixiCome(activity, nick, avatar, FROM);
		}
	}

	/** A flying mount: the horse when horse, else the pig. */
	public static void playFlyingAnimal(String nick, String avatar, boolean horse) {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showFlyingMount(activity, nick, avatar, FROM, horse ? 1 : 0);
		}
	}

	public static void playChristmas() {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showMerryChristmas(activity);
		}
	}

	public static void playNewYear() {
		Activity activity = top();
		if (activity != null) {
			EffectUtil.showHappyNewYear(activity);
		}
	}

	// No current counterpart: these play nothing (no code has a room theme's effect either).

	public static void playTheme(ThemeType theme) {
	}

	public static void playGoldRose(String from, String to) {
	}

	public static void playGoldPerson(String from, String to) {
	}

	public static void playGlowStick(String from, String to) {
	}

	public static void playHuaQianYueXia() {
	}

	public static void playChaZiYanHong(String ownerAvatar) {
	}

	public static void playHuaTuanJinCu(String avatar, String from, boolean isFirst) {
	}

	public static void playRoseZhiXin(String from, String avatar, boolean isFirst) {
	}

	public static void playSupremeCelebrity(String nick, String avatar) {
	}

	public static void playSuperPalace(String sender, String senderIcon, String receiver, String receiverIcon) {
	}

	public static void playGoldEggIntro() {
	}

	public static void playGoldEgg(EggInfo egg) {
	}

	public static void playRedPacket(EggInfo egg) {
	}

	public static void playUfo(String effectUrl) {
	}

	public static void playMagicOne() {
	}

	public static void playMagicTwo(String target) {
	}

	public static void playMagicThree(String target) {
	}

	public static void playMagicFour(String target) {
	}

	public static void playMagicFive(String target, boolean male) {
	}

	public static void playMagicSix(String target) {
	}

	public static void playMagicSeven() {
	}
}
