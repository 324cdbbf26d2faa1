/*
 * Saves the signed-in user's profile, related lists, feature counters and app settings into the
 * shared preferences in App.settings, and reads them back into new objects. Flat values go under
 * fixed keys. Lists are spread over indexed keys ("medalid_00", "medalid_01", ...) plus a count
 * key, which the loaders use as their loop bound. Some beans are stored whole as fastjson text.
 * Each write goes through an Editor and commit(), so it reaches storage synchronously before the
 * method returns. A few keys carry the account's username or jid id so they stay separate per
 * account; the rest are shared by whoever is signed in.
 */
package com.elvavan.cnmeach.module.account;

import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.pet.ShowPetBean;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import com.elvavan.cnmeach.module.throwball.Ball;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.AreaTitle;
import net.dalrira.Experience;
import net.dalrira.Gifts;
import net.dalrira.IconBean;
import net.dalrira.Job;
import net.dalrira.NewMyInfo;
import net.dalrira.OrgConfigInfoBean;
import net.dalrira.Photo;
import net.dalrira.SystemSettings;
import net.dalrira.UserPraise;
import net.dalrira.VipBean;
import net.dalrira.Voiceintro;

import org.json.JSONObject;

public class AccountManager {

	/**
	 * Values for the "registerStep" key, read by getRegisterStep and written by saveRegisterStep;
	 * REGISTER_NONE is also the value returned when no step has been stored.
	 */
	public static final int REGISTER_NONE = -1;
	public static final int REGISTER_IN_SELECT_SEX = 0;
	public static final int REGISTER_IN_ENTER_NICK_NAME = 1;

	/**
	 * Writes the whole profile of user. Scalar fields go into one Editor that is committed at the
	 * end, while list, voice, job and experience data go to helpers that each open and commit
	 * their own Editor. The count keys (NumOfMedals, NumofPic, giftcount, interestcount,
	 * titles2count, customappraisecount, areaTitlesCount) tell loadMyVcard how many indexed
	 * entries to read, so every list passed in must be non-null. Indexed keys from an earlier,
	 * longer list are not removed; they are just not read again.
	 */
	public static void saveMyVcard(User user) {
		// Without a preferences object nothing is written, including the helper lists.
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();

		editor.putString("myName", user.getNick());
		editor.putString("phone", user.getPhone());
		editor.putString("email", user.getEmail());
		editor.putString("sex", user.getSex());
		editor.putString("jid", user.getJid());
		editor.putString("province", user.getProvince());
		editor.putString("city", user.getCity());
		editor.putString("location", user.getLocation());
		editor.putString("birthday", user.getBirtyday());
		editor.putString("signature", user.getSignature());
		editor.putBoolean("isVip", user.isVip());
		editor.putInt("NumOfMedals", user.getMedals().size());
		// savePhotos skips null entries but this count includes them, so loadPhotos still reads
		// those indices and gets empty defaults or whatever an earlier save left there.
		editor.putInt("NumofPic", user.getPhotos().size());

		editor.putString("Popularity", user.getPopularity());
		editor.putString("constellations", user.getConstellations());
		editor.putInt("interestcount", user.getInterests().size());
		editor.putString("position", user.getPosition());
		editor.putString("collectingnum", user.getCollectingnum());
		editor.putString("height", user.getHeight());
		editor.putString("weight", user.getWeight());
		editor.putString("marriystatus", user.getMarriystatus());
		// saveGifts commits the indexed gift keys at once; the matching giftcount is committed
		// with this Editor at the end.
		saveGifts(user.getGifts());
		editor.putInt("giftcount", user.getGifts().size());
		editor.putInt("appraisecount", user.getAppraiseCount());

		savePhotos(user.getPhotos());
		saveMedals(user.getMedals());
		saveInterests(user.getInterests());
		// writeVoiceIntroPrefs reads the intro without a null check, so user.getVoiceintro() must
		// be set.
		saveVoiceIntro(user.getVoiceintro());
		// saveJob accepts a null job and stores a default Job in its place.
		saveJob(user.getJob());

		editor.putBoolean("isSynchronized", user.isSynchronized());
		editor.putString("visits", user.getVisits());
		// saveExperience reads experience directly, so it must be non-null; its "cur", "next" and
		// "level" keys are separate from the "newmyinvo_" keys written by saveNewMyInfo.
		saveExperience(user.getExperience());
		editor.putString("glamour", user.getGlamour());
		editor.putInt("vauthed", user.getVauthed());
		editor.putInt("titles2count", user.getTitles2().size());
		// titles2 is a map, so its indices follow HashMap iteration order; loadTitles2 rebuilds a
		// map, so only the id and flag pairs matter, not their order.
		saveTitles2(user.getTitles2());
		editor.putInt("viplevel", user.getViplevel());
		editor.putString("points", user.getMyPoint());
		editor.putString("gold", user.getMyGold());
		editor.putInt("customappraisecount", user.getCustomAppraiseCount());
		saveCustomPraises(user.getUserCustomPraiseList());

		// Stored as text through string concatenation and turned back into an animation type by
		// DataUtils.praseToAnimationType in loadMyVcard.
		editor.putString("homeEffects", "" + user.getHomeEffects());
		editor.putString("chatTools", user.getChatTools());
		editor.putString("halloffame", user.getHalloffame());
		editor.putInt("meililevel", user.getGlobalGlmour());
		editor.putInt("nvshenlevel", user.getGlobalGreet());

		editor.putInt("masterHonor", user.getMasterHonor());
		editor.putInt("vauthPos", user.getvAuthPos());

		editor.putInt("weiboIsBind", user.getWeiBoIsBind());
		editor.putString("weiboNick", user.getWeibo_nick());
		editor.putString("weiboUid", user.getWeibo_uid());
		editor.putInt("emailIsBind", user.getEmailIsBind());
		editor.putString("emailadd", user.getEmail_addr());
		editor.putString("emailpas", user.getEmail_pwd());
		editor.putString("iconbackground", user.getIconBackground());
		saveMyAreaTitles(user.getAreaTitles());
		// areaTitlesCount is put here after saveMyAreaTitles has already committed the indexed
		// area keys.
		editor.putInt("areaTitlesCount", user.getAreaTitles().size());
		editor.putInt("areaGlobalGlmour", user.getAreaGlobalGlmour());
		editor.putInt("areaGlobalGreet", user.getAreaGlobalGreet());
		editor.putString("gift_fileid", user.getGift_fileid());
		editor.putString("honors_fileid", user.getHonors_fileid());
		editor.putInt("car_count", user.getCar_count());
		editor.putString("car_fileid", user.getCar_fileid());
		editor.putString("showani_id", user.getShowani_id());
		editor.putString("showani_name", user.getShowani_name());
		editor.putString("showani_icon", user.getShowani_icon());
		editor.putString("border", user.getBorder());
		editor.putString("famname", user.getFamname());

		editor.putString("showHeadWidget_icon", user.getShowHeadWidget_icon());
		editor.putString("showHeadWidget_num", user.getShowHeadWidget_num());
		editor.putString("showBubble_icon", user.getShowBubble_icon());
		editor.putString("showBubble_num", user.getShowBubble_num());

		editor.commit();
	}

	/**
	 * Stores the current user's summary under keys prefixed "newmyinvo_", which loadNewMyInfo
	 * reads back one for one.
	 */
	public static void saveNewMyInfo(NewMyInfo newMyInfo) {
		// The log call runs getters on newMyInfo before the settings check, so a null argument
		// throws here even when App.settings is null.
		ALlog.e("saveNewMyInfo-----1111333454555---->>>" + newMyInfo + "===>>" + newMyInfo.getJindou() + "===>>"
				+ newMyInfo.getNumOfPic());
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		editor.putString("newmyinvo_nick", newMyInfo.getNick());
		editor.putString("newmyinvo_avatar", newMyInfo.getAvatar());
		editor.putInt("newmyinvo_vauthed", newMyInfo.getVauthed());
		editor.putString("newmyinvo_gold", newMyInfo.getGold());
		editor.putString("newmyinvo_jindou", newMyInfo.getJindou());
		editor.putInt("newmyinvo_viplevel", newMyInfo.getViplevel());
		editor.putString("newmyinvo_cur", newMyInfo.getCur());

		editor.putString("newmyinvo_next", newMyInfo.getNext());
		editor.putString("newmyinvo_level", newMyInfo.getLevel());
		editor.putString("newmyinvo_gift_count", newMyInfo.getGift_count());
		editor.putString("newmyinvo_honors_count", newMyInfo.getHonors_count());
		editor.putString("newmyinvo_fans_count", newMyInfo.getFans_count());
		editor.putString("newmyinvo_numOfPic", newMyInfo.getNumOfPic());

		editor.putInt("newmyinvo_famouslevel", newMyInfo.getFamouslevel());
		editor.putString("newmyinvo_vauthurl", newMyInfo.getVauthUrl());
		editor.putString("newmyinvo_border", newMyInfo.getBorder());
		editor.putString("newmyinvo_famname", newMyInfo.getFamname());
		editor.putString("newmyinvo_is_cash_show", newMyInfo.getIs_cash_show());
		editor.commit();
	}

	/**
	 * Returns a NewMyInfo filled from storage or defaults: empty strings, -1 for vauthed and
	 * viplevel, 0 for famouslevel. If App.settings is null, every field keeps what the NewMyInfo
	 * constructor set.
	 */
	public static NewMyInfo loadNewMyInfo() {
		NewMyInfo newMyInfo = new NewMyInfo();
		if (App.settings == null) {
			return newMyInfo;
		}
		newMyInfo.setNick(App.settings.getString("newmyinvo_nick", ""));
		newMyInfo.setAvatar(App.settings.getString("newmyinvo_avatar", ""));
		newMyInfo.setVauthed(App.settings.getInt("newmyinvo_vauthed", -1));
		newMyInfo.setGold(App.settings.getString("newmyinvo_gold", ""));
		newMyInfo.setJindou(App.settings.getString("newmyinvo_jindou", ""));
		newMyInfo.setViplevel(App.settings.getInt("newmyinvo_viplevel", -1));
		newMyInfo.setCur(App.settings.getString("newmyinvo_cur", ""));

		newMyInfo.setNext(App.settings.getString("newmyinvo_next", ""));
		newMyInfo.setLevel(App.settings.getString("newmyinvo_level", ""));
		newMyInfo.setGift_count(App.settings.getString("newmyinvo_gift_count", ""));
		newMyInfo.setHonors_count(App.settings.getString("newmyinvo_honors_count", ""));
		newMyInfo.setFans_count(App.settings.getString("newmyinvo_fans_count", ""));
		newMyInfo.setNumOfPic(App.settings.getString("newmyinvo_numOfPic", ""));

		newMyInfo.setFamouslevel(App.settings.getInt("newmyinvo_famouslevel", 0));
		newMyInfo.setVauthUrl(App.settings.getString("newmyinvo_vauthurl", ""));
		newMyInfo.setBorder(App.settings.getString("newmyinvo_border", ""));
		newMyInfo.setFamname(App.settings.getString("newmyinvo_famname", ""));
		newMyInfo.setIs_cash_show(App.settings.getString("newmyinvo_is_cash_show", ""));

		return newMyInfo;
	}

	/**
	 * Serializes the pet with fastjson and stores it under the account's username plus
	 * MyConstants.SAVE_MYPET_INFO, so each account on the device has its own entry; App.settings
	 * and App.myAccount must both be set.
	 */
	public static void saveMyPetInfo(ShowPetBean.Showpet showpet) {
		String showpetStr = JSON.toJSONString(showpet);
		App.settings.edit().putString(App.myAccount.getUsername() + MyConstants.SAVE_MYPET_INFO, showpetStr).commit();
	}

	/**
	 * Reads the same per-username key. A missing key passes "" to the parser, and a parse failure
	 * is printed and swallowed, so the caller always gets a Showpet, an empty one if nothing
	 * usable was stored.
	 */
	public static ShowPetBean.Showpet loadMyPetInfo() {
		String showpetStr = App.settings.getString(App.myAccount.getUsername() + MyConstants.SAVE_MYPET_INFO, "");
		ShowPetBean.Showpet showpet = null;
		try {
			showpet = JSON.parseObject(showpetStr, ShowPetBean.Showpet.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (showpet == null) {
			showpet = new ShowPetBean.Showpet();
		}
		return showpet;
	}

	/**
	 * Stores the ball list as one JSON array under a key with no account id, so every account
	 * using these preferences shares it.
	 */
	public static void saveMyThrowBall(ArrayList<Ball> throwBalls) {
		String showpetStr = JSON.toJSONString(throwBalls);
		App.settings.edit().putString("mythrowball_info", showpetStr).commit();
	}

	public static ArrayList<Ball> loadMyThrowBall() {
		String ballStr = App.settings.getString("mythrowball_info", "");
		ArrayList<Ball> ballList = null;
		try {
			// The cast is inside the try, so a ClassCastException is caught like a parse error and
			// ends in an empty list.
			ballList = (ArrayList<Ball>) JSON.parseArray(ballStr, Ball.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ballList == null) {
			ballList = new ArrayList<Ball>();
		}
		return ballList;
	}

	/**
	 * Same pattern as the pet info: fastjson text under username + "_saveOrgConfigInfo", one entry
	 * per account.
	 */
	public static void saveOrgConfigInfo(OrgConfigInfoBean orgConfigInfoBean) {
		String info = JSON.toJSONString(orgConfigInfoBean);
		App.settings.edit().putString(App.myAccount.getUsername() + "_saveOrgConfigInfo", info).commit();
	}

	/**
	 * Never returns null; on a parse error or missing key it returns a new OrgConfigInfoBean.
	 */
	public static OrgConfigInfoBean loadOrgConfigInfo() {
		String info = App.settings.getString(App.myAccount.getUsername() + "_saveOrgConfigInfo", "");
		OrgConfigInfoBean orgConfigInfoBean = null;
		try {
			orgConfigInfoBean = JSON.parseObject(info, OrgConfigInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (orgConfigInfoBean == null) {
			orgConfigInfoBean = new OrgConfigInfoBean();
		}
		return orgConfigInfoBean;
	}

	/**
	 * Saved under the global "vipcenter_info" key, not per account.
	 */
	public static void saveVipCenterInfo(ArrayList<VipBean> vipBeans) {
		String info = JSON.toJSONString(vipBeans);
		App.settings.edit().putString("vipcenter_info", info).commit();
	}

	/**
	 * Returns the stored VIP list, or an empty list when the key is missing or does not parse.
	 */
	public static ArrayList<VipBean> loadVipCenterInfo() {
		String vipCenterStr = App.settings.getString("vipcenter_info", "");
		ArrayList<VipBean> vipBeansList = null;
		try {
			vipBeansList = (ArrayList<VipBean>) JSON.parseArray(vipCenterStr, VipBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (vipBeansList == null) {
			vipBeansList = new ArrayList<VipBean>();
		}
		return vipBeansList;
	}

	/**
	 * The caller picks the preference key through iconStr, so several icon sets can be kept side
	 * by side. Each org.json JSONObject in appIconMap is first copied as text into saveAppIconMap
	 * of the same bean, so the string form is what gets stored; loadAppIcon turns those strings
	 * back into JSONObject values. This call changes the bean that is passed in.
	 */
	public static void saveAppIcon(IconBean iconBean, String iconStr) {
		if (iconBean == null) {
			return;
		}
		for (String key : iconBean.getAppIconMap().keySet()) {
			JSONObject json = iconBean.getAppIconMap().get(key);
			// toString is called on each value, so a null JSONObject in the map throws here.
			iconBean.getSaveAppIconMap().put(key, json.toString());
		}
		String iconBeanStr = JSON.toJSONString(iconBean);
		App.settings.edit().putString(iconStr, iconBeanStr).commit();
	}

	/**
	 * Reads the bean stored under iconStr and rebuilds its JSONObject values from the strings in
	 * saveAppIconMap.
	 */
	public static IconBean loadAppIcon(String iconStr) {
		String iconBeanStr = App.settings.getString(iconStr, "");
		IconBean iconBean = null;
		try {
			iconBean = JSON.parseObject(iconBeanStr, IconBean.class);
			// Only keys found in both maps are restored; a key present in saveAppIconMap but
			// absent from the parsed appIconMap is not added. With an entry "home" in both, the
			// stored text for "home" replaces the parsed value with new JSONObject(text).
			for (String saveIconKey : iconBean.getSaveAppIconMap().keySet()) {
				for (String iconKey : iconBean.getAppIconMap().keySet()) {
					if (saveIconKey.equals(iconKey)) {
						JSONObject json = new JSONObject(iconBean.getSaveAppIconMap().get(saveIconKey));
						iconBean.getAppIconMap().put(iconKey, json);
					}
				}

			}

		} catch (Exception e) {
			// An exception partway through the loop leaves iconBean non-null with only some
			// entries rebuilt, and that partly restored bean is returned.
			e.printStackTrace();
		}
		// Covers a missing key or a parse failure that happens before iconBean is assigned.
		if (iconBean == null) {
			iconBean = new IconBean();
		}
		return iconBean;
	}

	/**
	 * Rebuilds a User from the keys written by saveMyVcard. Each list is read using its stored
	 * count, so the loaders visit exactly that many indices and fill gaps with their defaults.
	 * Scalar defaults are "" for strings, 0 or false for most numbers and flags, and -1 for
	 * vauthed, viplevel and vAuthPos.
	 */
	public static User loadMyVcard() {
		User user = new User();

		if (App.settings == null) {
			return user;
		}
		user.setIsVip(App.settings.getBoolean("isVip", false));
		user.setNick(App.settings.getString("myName", ""));
		user.setPhone(App.settings.getString("phone", ""));
		user.setEmail(App.settings.getString("email", ""));
		user.setSex(App.settings.getString("sex", ""));
		user.setJid(App.settings.getString("jid", ""));
		user.setProvince(App.settings.getString("province", ""));
		user.setCity(App.settings.getString("city", ""));
		user.setLocation(App.settings.getString("location", ""));
		user.setBirthday(App.settings.getString("birthday", ""));
		user.setConstellations(App.settings.getString("constellations", ""));
		user.setSignature(App.settings.getString("signature", ""));

		user.setPopularity(App.settings.getString("Popularity", ""));
		user.setCollectingnum(App.settings.getString("collectingnum", ""));
		user.setHeight(App.settings.getString("height", ""));
		user.setWeight(App.settings.getString("weight", ""));
		user.setMarriystatus(App.settings.getString("marriystatus", ""));
		// The stored count goes to setNumOfMedals unchanged, while loadMedals drops empty ids.
		// With NumOfMedals 3 and "medalid_01" empty, the user gets a count of 3 and a list of 2.
		int nMedal = App.settings.getInt("NumOfMedals", 0);
		user.setNumOfMedals(nMedal);
		user.setMedals(loadMedals(nMedal));
		int npic = App.settings.getInt("NumofPic", 0);
		user.setNumofPic(npic);
		user.setPhotos(loadPhotos(npic));
		user.setVoiceintro(loadVoiceIntro());
		user.setInterests(loadInterests(App.settings.getInt("interestcount", 0)));
		user.setJob(loadJob());
		user.setPosition(App.settings.getString("position", ""));
		user.setSynchronized(App.settings.getBoolean("isSynchronized", false));
		user.setGifts(loadGifts(App.settings.getInt("giftcount", 0)));
		// The count is saved as an int and handed back as text: 7 becomes "7".
		user.setAppraiseCount("" + App.settings.getInt("appraisecount", 0));
		user.setVisits(App.settings.getString("visits", ""));
		user.setExperience(loadExperience());
		user.setGlamour(App.settings.getString("glamour", ""));
		user.setVauthed(App.settings.getInt("vauthed", -1));
		user.setTitles2(loadTitles2(App.settings.getInt("titles2count", 0)));
		user.setViplevel(App.settings.getInt("viplevel", -1));
		user.setMyPoints(App.settings.getString("points", ""));
		user.setMyGold(App.settings.getString("gold", ""));
		// The same stored count is read twice: once as text for the count and once as the number
		// of "customapprise_" entries to load.
		user.setCustomAppraiseCount("" + App.settings.getInt("customappraisecount", 0));
		user.setUserCustomPraiseList(loadCustomPraises(App.settings.getInt("customappraisecount", 0)));

		user.setHomeEffects(DataUtils.praseToAnimationType(App.settings.getString("homeEffects", "")));
		user.setChatTools(App.settings.getString("chatTools", ""));
		user.setHalloffame(App.settings.getString("halloffame", ""));

		user.setGlobalGlmour(App.settings.getInt("meililevel", 0));
		user.setGlobalGreet(App.settings.getInt("nvshenlevel", 0));
		user.setMasterHonor(App.settings.getInt("masterHonor", 0));
		user.setvAuthPos(App.settings.getInt("vauthPos", -1));

		user.setWeiBoIsBind(App.settings.getInt("weiboIsBind", 0));
		user.setWeibo_nick(App.settings.getString("weiboNick", ""));
		user.setWeibo_uid(App.settings.getString("weiboUid", ""));
		user.setEmailIsBind(App.settings.getInt("emailIsBind", 0));
		user.setEmail_addr(App.settings.getString("emailadd", ""));
		user.setEmail_pwd(App.settings.getString("emailpas", ""));
		user.setIconBackground(App.settings.getString("iconbackground", ""));
		// The default of -1 means the loader's loop never runs, so an empty list comes back when
		// areaTitlesCount was never saved.
		user.setAreaTitles(getMyAreaTitles(App.settings.getInt("areaTitlesCount", -1)));
		user.setAreaGlobalGlmour(App.settings.getInt("areaGlobalGlmour", 0));
		user.setAreaGlobalGreet(App.settings.getInt("areaGlobalGreet", 0));

		user.setGift_fileid(App.settings.getString("gift_fileid", ""));
		user.setHonors_fileid(App.settings.getString("honors_fileid", ""));
		user.setCar_count(App.settings.getInt("car_count", 0));
		user.setCar_fileid(App.settings.getString("car_fileid", ""));

		user.setShowani_id(App.settings.getString("showani_id", ""));
		user.setShowani_name(App.settings.getString("showani_name", ""));
		user.setShowani_icon(App.settings.getString("showani_icon", ""));
		user.setBorder(App.settings.getString("border", ""));
		user.setFamname(App.settings.getString("famname", ""));

		user.setShowHeadWidget_icon(App.settings.getString("showHeadWidget_icon", ""));
		user.setShowHeadWidget_num(App.settings.getString("showHeadWidget_num", ""));
		user.setShowBubble_icon(App.settings.getString("showBubble_icon", ""));
		user.setShowBubble_num(App.settings.getString("showBubble_num", ""));

		return user;
	}

	/**
	 * Returns REGISTER_NONE (-1) when no step has been saved yet.
	 */
	public static int getRegisterStep() {
		return App.settings.getInt("registerStep", REGISTER_NONE);
	}

	public static void saveRegisterStep(int stateKey) {
		App.settings.edit().putInt("registerStep", stateKey).commit();
	}

	/**
	 * Delegates to writeVoiceIntroPrefs, which holds the actual key layout.
	 */
	private static void saveVoiceIntro(Voiceintro voiceintro) {
		writeVoiceIntroPrefs(voiceintro);
	}

	/**
	 * Each numeric field is stored as a decimal string, not an int, so readVoiceIntroPrefs has to
	 * parse it back. The keys are short and carry no prefix.
	 */
	private static void writeVoiceIntroPrefs(Voiceintro vi) {
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		editor.putString("url", vi.getVoiceFileUrl());
		editor.putString("frep", "" + vi.getVoiceFreq());
		editor.putString("score", "" + vi.getVoiceScore());
		editor.putString("tim", "" + vi.getVoiceTimbre());
		editor.putString("tone", "" + vi.getVoiceTone());
		editor.putString("vol", "" + vi.getVoiceVol());

		editor.commit();
	}

	/**
	 * A null job is replaced by a new Job, so that Job's default id and name are written over any
	 * earlier values.
	 */
	private static void saveJob(Job job) {
		if (App.settings == null) {
			return;
		}
		if (job == null) {
			job = new Job();
		}
		Editor editor = App.settings.edit();
		editor.putString("job_id", job.getid());
		editor.putString("job_name", job.getname());
		editor.commit();
	}

	/**
	 * experience is dereferenced without a check, so callers must pass a non-null value.
	 */
	private static void saveExperience(Experience experience) {
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		editor.putString("cur", experience.getCur());
		editor.putString("next", experience.getNext());
		editor.putString("level", experience.getLevel());
		editor.commit();
	}

	/**
	 * Unlike the other list savers, this one has no App.settings check; saveMyVcard calls it only
	 * after its own check. Indices are zero-padded to two digits: index 4 gives "medalid_04",
	 * index 12 gives "medalid_12" and index 100 gives "medalid_100".
	 */
	private static void saveMedals(ArrayList<String> medals) {
		Editor editor = App.settings.edit();
		for (int i = 0, length = medals.size(); i < length; i++) {
			editor.putString("medalid_" + String.format("%02d", i), medals.get(i));
		}
		editor.commit();
	}

	/**
	 * The whole body is inside a try, so any exception, including one from a null list, is printed
	 * and nothing is committed. Null photos are skipped, and their indexed keys keep what they
	 * held before.
	 */
	private static void savePhotos(ArrayList<Photo> photos) {
		try {
			if (App.settings != null) {
				Editor editor = App.settings.edit();
				for (int i = 0, length = photos.size(); i < length; i++) {
					Photo photo = photos.get(i);
					if (photo != null) {
						editor.putString("picid_" + String.format("%02d", i),
								photo.getPicFileid());
						editor.putString("picPath_" + String.format("%02d", i),
								photo.getPicPath());
						editor.putString("Thumbid_" + String.format("%02d", i),
								photo.getThumbnailFileid());
						editor.putString("ThumbPath_" + String.format("%02d", i),
								photo.getThumbnailPath());
						editor.putBoolean("vauthed_" + String.format("%02d", i),
								photo.isVauth());
					}
				}
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each gift's file id and count go under matching indices; the list must not contain null,
	 * since getFileId is called on every entry.
	 */
	private static void saveGifts(ArrayList<Gifts> gifts) {
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		for (int i = 0, length = gifts.size(); i < length; i++) {
			Gifts gift = gifts.get(i);
			editor.putString("giftid_" + String.format("%02d", i), gift.getFileId());
			editor.putString("giftcount_" + String.format("%02d", i), gift.getCount());
		}
		editor.commit();
	}

	/**
	 * Each map entry gets one index: the key under "titles2Id_" and its flag under
	 * "titles2Plaza_". A null Boolean value throws at booleanValue().
	 */
	private static void saveTitles2(HashMap<String, Boolean> titles2) {
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		int i = 0;
		for (String key : titles2.keySet()) {
			editor.putString("titles2Id_" + String.format("%02d", i), key);
			editor.putBoolean("titles2Plaza_" + String.format("%02d", i),
					titles2.get(key).booleanValue());
			i++;
		}
		editor.commit();
	}

	/**
	 * Writes id and name pairs under matching indices; every entry must be non-null.
	 */
	private static void saveInterests(ArrayList<Interest> interests) {
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		for (int i = 0, length = interests.size(); i < length; i++) {
			Interest interest = interests.get(i);
			editor.putString("intid_" + String.format("%02d", i),
					interest.getInterest_id());
			editor.putString("intname_" + String.format("%02d", i),
					interest.getInterest_name());
		}
		editor.commit();
	}

	/**
	 * Entries that are null or have null text are skipped, but their index still counts. With
	 * three praises where the second has no text, only "customapprise_00" and "customapprise_02"
	 * are written, while the count stored by saveMyVcard stays 3.
	 */
	private static void saveCustomPraises(ArrayList<UserPraise> userPraises) {
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		for (int i = 0, length = userPraises.size(); i < length; i++) {
			if (userPraises.get(i) != null && userPraises.get(i).getText() != null) {
				editor.putString("customapprise_" + String.format("%02d", i),
						userPraises.get(i).getText());
			}
		}
		editor.commit();
	}

	/**
	 * Parses each numeric field back from its string form, with "0" as the default. A stored value
	 * that is not a decimal integer makes Integer.parseInt throw a NumberFormatException, which is
	 * not caught here. Without App.settings a default Voiceintro is returned.
	 */
	private static Voiceintro readVoiceIntroPrefs() {
		Voiceintro vi = new Voiceintro();
		if (App.settings != null) {
			vi.setVoiceFileUrl(App.settings.getString("url", ""));
			vi.setVoiceFreq(Integer.parseInt(App.settings.getString("frep", "0")));
			vi.setVoiceScore(Integer.parseInt(App.settings.getString("score", "0")));
			vi.setVoiceTimbre(Integer.parseInt(App.settings.getString("tim", "0")));
			vi.setVoiceTone(Integer.parseInt(App.settings.getString("tone", "0")));
			vi.setVoiceVol(Integer.parseInt(App.settings.getString("vol", "0")));
		}
		return vi;

	}

	/**
	 * Returns the Voiceintro built by readVoiceIntroPrefs.
	 */
	private static Voiceintro loadVoiceIntro() {
		Voiceintro vi = new Voiceintro();
		vi = readVoiceIntroPrefs();
		return vi;
	}

	/**
	 * Returns false only while the stored refusal count is exactly 10. The count starts at 0 and
	 * setRefuseRecommandDateUserCount adds one per call, so counts 0 to 9 and 11 or more return
	 * true.
	 */
	public static boolean showMeTheRecommandDateUser() {
		return App.settings.getInt("refuseRecommandUsercount", 0) != 10;
	}

	/**
	 * Reads the current count and writes it back plus one as a separate step.
	 */
	public static void setRefuseRecommandDateUserCount() {
		int count = App.settings.getInt("refuseRecommandUsercount", 0);
		App.settings.edit().putInt("refuseRecommandUsercount", count + 1).commit();
	}

	public static void setIntimateFriend(boolean isIntimateFriend) {
		App.settings.edit().putBoolean("IntimateFriend", isIntimateFriend).commit();
	}

	public static boolean isIntimateFriend() {
		return App.settings.getBoolean("IntimateFriend", false);
	}

	public static void setFirstFastDating(boolean isTime) {
		App.settings.edit().putBoolean("isFirstDating", isTime).commit();
	}

	/**
	 * Defaults to true, so this stays true until setFirstFastDating(false) has been stored.
	 */
	public static boolean isFirstFastDating() {
		return App.settings.getBoolean("isFirstDating", true);
	}

	public static int getNewFastDatingTime() {
		return App.settings.getInt("NewFastDatingTime", 0);
	}

	public static void setNewFastDatingTime(int time) {
		App.settings.edit().putInt("NewFastDatingTime", time).commit();
	}

	/**
	 * Adds one to the same counter that setNewFastDatingTime(int) sets directly.
	 */
	public static void setNewFastDatingTime() {
		App.settings.edit().putInt("NewFastDatingTime", getNewFastDatingTime() + 1).commit();
	}

	/**
	 * True for counter values 0, 1 and 2. Starting from 0, after three calls to
	 * setNewFastDatingTime() the counter reads 3 and this returns false.
	 */
	public static boolean isShowNewFastDatingAlert() {
		return getNewFastDatingTime() <= 2;
	}

	public static void setLoveBallDatingTime(int time) {
		App.settings.edit().putInt("LoveBallDatingTime", time).commit();
	}

	public static int getLoveBallDatingTime() {
		return App.settings.getInt("LoveBallDatingTime", 0);
	}

	/**
	 * Adds one to "LoveBallDatingTime", the counter the int overload sets directly.
	 */
	public static void setLoveBallDatingTime() {
		App.settings.edit().putInt("LoveBallDatingTime", getLoveBallDatingTime() + 1).commit();
	}

	/**
	 * True for counter values 0 through 4; starting from 0, it turns false after the fifth call to
	 * setLoveBallDatingTime().
	 */
	public static boolean isShowLoveBallDatingAlert() {
		return getLoveBallDatingTime() <= 4;
	}

	/**
	 * Stores an int under the key "firstSuccessState", which getSuccessDateTime reads back with a
	 * default of 0.
	 */
	public static void setSuccessDateTime(int time) {
		App.settings.edit().putInt("firstSuccessState", time).commit();
	}

	public static int getSuccessDateTime() {
		return App.settings.getInt("firstSuccessState", 0);
	}

	public static void setFirstDateState(boolean isFirst) {
		App.settings.edit().putBoolean("firstState", isFirst).commit();
	}

	public static boolean isFirstDate() {
		return App.settings.getBoolean("firstState", false);
	}

	/**
	 * Only ever sets the flag to true; nothing in this class clears it.
	 */
	public static void setActiveSuccess() {
		App.settings.edit().putBoolean("isActiveSuccess", true).commit();
	}

	public static boolean isActiviySusccess() {
		return App.settings.getBoolean("isActiveSuccess", false);
	}

	public static void setDataTransed(boolean state) {
		App.settings.edit().putBoolean("dataTransed", state).commit();
	}

	public static boolean isDataTransed() {
		return App.settings.getBoolean("dataTransed", false);
	}

	/**
	 * The key ends with the id taken from App.myVcard's jid, so each account keeps its own value,
	 * and App.myVcard must be set. The value is stored as a long and read back with a default of
	 * 0.
	 */
	public static void savePlazaFreeTime(long minutes) {
		App.settings.edit().putLong("plazafreetime" + App.myVcard.getIdFromJid(), minutes).commit();
	}

	public static long getPlazaFreeTime() {
		return App.settings.getLong("plazafreetime" + App.myVcard.getIdFromJid(), 0l);
	}

	public static void setCheckUserFriends(boolean isCheck) {
		App.settings.edit().putBoolean("isCheckUserFriends", isCheck).commit();
	}

	public static boolean isCheckUserFriends() {
		return App.settings.getBoolean("isCheckUserFriends", false);
	}

	public static void setUserOptState(boolean isOpt) {
		App.settings.edit().putBoolean("isUserOptSave", isOpt).commit();
	}

	public static boolean isUserOptSave() {
		return App.settings.getBoolean("isUserOptSave", false);
	}

	/**
	 * Stored per account like the plaza free time, by appending the jid id to the key.
	 */
	public static void saveNewGuideVersion(String newBlogVersion) {
		App.settings.edit().putString("newguideversion" + App.myVcard.getIdFromJid(), newBlogVersion)
				.commit();
	}

	public static void saveNewBlogVersion(String newBlogVersion) {
		App.settings.edit().putString("newblogversion" + App.myVcard.getIdFromJid(), newBlogVersion).commit();
	}

	/**
	 * Returns "" when this account has no saved version.
	 */
	public static String getNewGuideVersion() {
		return App.settings.getString("newguideversion" + App.myVcard.getIdFromJid(), "");
	}

	public static String getNewBlogVersion() {
		return App.settings.getString("newblogversion" + App.myVcard.getIdFromJid(), "");
	}

	/**
	 * Builds settings from stored flags, with these defaults: ring and vibrate off; distance,
	 * pictures, GPS and background music on; start and end times 09:00 and 23:00. Without
	 * App.settings, the SystemSettings constructor's defaults are returned.
	 */
	public static SystemSettings loadSystemSettings() {
		SystemSettings systemSettings = new SystemSettings();
		if (App.settings != null) {
			systemSettings.setRingState(App.settings.getBoolean("ring_state", false));
			systemSettings.setVibrateState(App.settings.getBoolean("vibrate_state", false));
			systemSettings.setShowDistanceState(App.settings.getBoolean("distance_state", true));
			systemSettings.setShowPicState(App.settings.getBoolean("pic_state", true));
			systemSettings.setEnableGpsState(App.settings.getBoolean("gps_state", true));
			systemSettings.setBgmState(App.settings.getBoolean("bgm_state", true));
			// On first use, a "dnd_state_new" of "0" (also the default when the key is absent)
			// falls back to the older boolean "dnd_state": true maps to "1", false to "0". Any
			// other stored string is used directly. After first use, the string is taken as
			// stored.
			if (App.isFirstUse) {
				String guestDndState = App.settings.getString("dnd_state_new", "0");
				if (guestDndState.equals("0")) {
					if (App.settings.getBoolean("dnd_state", false)) {
						systemSettings.setIsInDndState("1");
					} else {
						systemSettings.setIsInDndState("0");
					}
				} else {
					systemSettings.setIsInDndState(guestDndState);
				}
			} else {
				systemSettings.setIsInDndState(App.settings.getString("dnd_state_new", "0"));
			}
			systemSettings.setSilentPeriodState(App.settings.getBoolean("silent_state", false));
			systemSettings.setStartTime(App.settings.getString("start_time", "09:00"));
			systemSettings.setEndTime(App.settings.getString("end_time", "23:00"));
			// Cache cleaning defaults to on and shielding to off, while both show-shield flags
			// default to on.
			systemSettings.setNeedCleanCache(App.settings.getBoolean("cache_state", true));
			systemSettings.setShield(App.settings.getBoolean("shield_state", false));
			systemSettings.setSendShowShield(App.settings.getBoolean("issendshowshield_state", true));
			systemSettings.setStrangerShowShield(App.settings.getBoolean("isstrangershowshield_state",
					true));

		}

		return systemSettings;
	}

	/**
	 * Writes the keys that loadSystemSettings reads, plus "isNewvoice" and "isVisit". The
	 * do-not-disturb state is written only as the string "dnd_state_new"; the older "dnd_state"
	 * boolean is left as it was.
	 */
	public static void saveSystemSettings(SystemSettings systemSettings) {
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		editor.putBoolean("ring_state", systemSettings.isRingOn());
		editor.putBoolean("vibrate_state", systemSettings.isVibrateOn());
		editor.putBoolean("distance_state", systemSettings.isShowDistance());
		editor.putBoolean("pic_state", systemSettings.isShowPic());
		editor.putBoolean("silent_state", systemSettings.isSilentPeriodOn());
		editor.putBoolean("gps_state", systemSettings.isNeedEnableGpsModule());
		editor.putBoolean("bgm_state", systemSettings.isBgmOn());
		editor.putString("dnd_state_new", systemSettings.getIsInDndState());
		editor.putString("start_time", systemSettings.getStartTime());
		editor.putString("end_time", systemSettings.getEndTime());
		editor.putBoolean("cache_state", systemSettings.isNeedCleanCache());
		editor.putBoolean("shield_state", systemSettings.isShield());
		editor.putBoolean("issendshowshield_state", systemSettings.isSendShowShield());
		editor.putBoolean("isstrangershowshield_state", systemSettings.isStrangerShowShield());
		editor.putBoolean("isNewvoice", systemSettings.isNewvoice());
		editor.putBoolean("isVisit", systemSettings.isVisit());

		editor.commit();
	}



	/**
	 * Builds exactly nu Photo objects and sets each one's order to its index as text ("0", "1",
	 * ...). Indices that were never written come back with empty ids and paths and vauth false.
	 */
	private static ArrayList<Photo> loadPhotos(int nu) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		Photo photo = null;
		for (int i = 0; i < nu; i++) {
			photo = new Photo();
			photo.setOrder("" + i);
			photo.setPicFileid(App.settings.getString("picid_" + String.format("%02d", i),
					""));
			photo.setPicPath(App.settings.getString("picPath_" + String.format("%02d", i),
					""));
			photo.setThumbnailFileid(App.settings.getString(
					"Thumbid_" + String.format("%02d", i), ""));
			photo.setThumbnailPath(App.settings.getString(
					"ThumbPath_" + String.format("%02d", i), ""));
			photo.setVauth(App.settings.getBoolean("vauthed_" + String.format("%02d", i),
					false));
			photos.add(photo);
		}

		return photos;
	}

	/**
	 * Drops entries whose stored id is empty, so the result can be shorter than nem; a nem of 0 or
	 * less gives an empty list.
	 */
	private static ArrayList<String> loadMedals(int nem) {
		ArrayList<String> medals = new ArrayList<String>();
		for (int i = 0; i < nem; i++) {
			String str = App.settings.getString("medalid_" + String.format("%02d", i), "");
			if (str.length() > 0) {
				medals.add(str);
			}
		}
		return medals;

	}

	/**
	 * Returns nint entries, with empty strings where keys are missing.
	 */
	private static ArrayList<Interest> loadInterests(int nint) {
		ArrayList<Interest> its = new ArrayList<Interest>();
		Interest it = null;
		for (int i = 0; i < nint; i++) {
			it = new Interest();
			it.setInterest_id(App.settings.getString("intid_" + String.format("%02d", i),
					""));
			it.setInterest_name(App.settings.getString("intname_"
					+ String.format("%02d", i), ""));
			its.add(it);
		}

		return its;
	}

	/**
	 * Returns nInt praises, each with its stored text, or "" when that index has no key.
	 */
	private static ArrayList<UserPraise> loadCustomPraises(int nInt) {
		ArrayList<UserPraise> praises = new ArrayList<UserPraise>();
		UserPraise praise = null;
		for (int i = 0; i < nInt; i++) {
			praise = new UserPraise();
			praise.setText(App.settings.getString("customapprise_" + String.format("%02d", i), ""));
			praises.add(praise);
		}

		return praises;
	}

	/**
	 * Returns nint gifts; file id and count come back as strings, "" when missing.
	 */
	private static ArrayList<Gifts> loadGifts(int nint) {
		ArrayList<Gifts> gs = new ArrayList<Gifts>();
		Gifts it = null;
		for (int i = 0; i < nint; i++) {
			it = new Gifts();
			it.setFileId(App.settings.getString("giftid_" + String.format("%02d", i), ""));
			it.setCount(App.settings
					.getString("giftcount_" + String.format("%02d", i), ""));
			gs.add(it);
		}

		return gs;
	}

	/**
	 * Rebuilds the id-to-flag map. If two indices yield the same id, for example two missing ones
	 * that both read as "", the later one replaces the earlier, so the map can hold fewer than num
	 * entries.
	 */
	private static HashMap<String, Boolean> loadTitles2(int num) {
		HashMap<String, Boolean> mtTitles = new HashMap<String, Boolean>();
		for (int i = 0; i < num; i++) {
			mtTitles.put(
					App.settings.getString("titles2Id_" + String.format("%02d", i), ""),
					App.settings.getBoolean("titles2Plaza_" + String.format("%02d", i), false));

		}

		return mtTitles;

	}

	/**
	 * Writes one indexed group per title: an int id, the area text and an int plaza. The count key
	 * "areaTitlesCount" is written by saveMyVcard, not here, and getMyAreaTitles takes the count
	 * as an argument.
	 */
	public static void saveMyAreaTitles(ArrayList<AreaTitle> titles) {
		if (App.settings == null) {
			return;
		}
		Editor editor = App.settings.edit();
		for (int i = 0, length = titles.size(); i < length; i++) {
			AreaTitle areaTitle = titles.get(i);

			editor.putInt("areaid_" + String.format("%02d", i), areaTitle.getId());
			editor.putString("area_" + String.format("%02d", i), areaTitle.getArea());
			editor.putInt("areaplaza_" + String.format("%02d", i), areaTitle.getPlaza());
		}
		editor.commit();

	}

	/**
	 * Reads num titles by index, with -1 as the default id and plaza; a num of 0 or less gives an
	 * empty list.
	 */
	public static ArrayList<AreaTitle> getMyAreaTitles(int num) {
		ArrayList<AreaTitle> myAreaTitles = new ArrayList<AreaTitle>();
		for (int i = 0; i < num; i++) {
			AreaTitle areaTitle = new AreaTitle();

			areaTitle.setId(App.settings.getInt("areaid_" + String.format("%02d", i), -1));
			areaTitle.setArea(App.settings.getString("area_" + String.format("%02d", i), ""));
			areaTitle.setPlaza(App.settings.getInt("areaplaza_" + String.format("%02d", i), -1));
			myAreaTitles.add(areaTitle);
		}
		return myAreaTitles;
	}

	/**
	 * Returns a default Job when App.settings is null; otherwise one with the stored id and name,
	 * or "" where they are absent.
	 */
	private static Job loadJob() {
		Job job = new Job();
		if (App.settings == null) {
			return job;
		}

		job.setid(App.settings.getString("job_id", ""));
		job.setname(App.settings.getString("job_name", ""));
		return job;
	}

	/**
	 * App.settings must be non-null here, since it is used without the check loadJob makes; the
	 * keys "cur", "next" and "level" are the unprefixed ones written by saveExperience.
	 */
	private static Experience loadExperience() {
		Experience experince = new Experience();
		experince.setCur(App.settings.getString("cur", ""));
		experince.setNext(App.settings.getString("next", ""));
		experince.setLevel(App.settings.getString("level", ""));
		return experince;
	}

}
