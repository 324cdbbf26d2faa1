/*
 * Reads and writes three background-music on/off switches in App.settings. Each getter and setter
 * pair shares one key, a missing key reads as on, and each setter commits the change right away.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.App;

/*
 * set bgm
 * */
public class BgmUtils {

	public static boolean isChatMainBgmOn(){
		return App.settings.getBoolean("chat_main_bgm", true);
	}
	public static void setChatMainBgmState(boolean on){
		App.settings.edit().putBoolean("chat_main_bgm", on).commit();
	}

	public static boolean isPlazaMagicBgmOn(){
		return App.settings.getBoolean("plaza_magic_bgm", true);
	}
	public static void setPlazaMagicBgmState(boolean on){
		App.settings.edit().putBoolean("plaza_magic_bgm", on).commit();
	}
	
	public static boolean isPersonalInfoBgmOn(){
		return App.settings.getBoolean("personainfo_bgm", true);
	}
	public static void setPersonalInfoBgmState(boolean on){
		App.settings.edit().putBoolean("personainfo_bgm", on).commit();
	}
	
}
