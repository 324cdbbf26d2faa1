package com.elvavan.cnmeach.common.util.voicesig;

import com.alibaba.fastjson.JSON;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.Voiceintro;

/**
 * The voice signature scored last, kept until the user saves it into the profile.
 */
public class VoiceSigManager {
	private static final String KEY_VOICE_SIG = "voice_sig";

	public static void saveVoiceSig(Voiceintro voiceintro) {
		PreferenceUtils.saveStringVal(KEY_VOICE_SIG, JSON.toJSONString(voiceintro));
	}

	/** The stored signature, or null when none was stored. */
	public static Voiceintro loadVoiceSig() {
		String json = PreferenceUtils.getStringVal(KEY_VOICE_SIG, "");
		if (json == null || json.length() == 0) {
			return null;
		}
		return JSON.parseObject(json, Voiceintro.class);
	}

	/** Puts the signature into the profile; no signature leaves the profile as it is. */
	public static void setVoiceSigToVcard(User vcard, Voiceintro voiceintro) {
		if (vcard != null && voiceintro != null) {
			vcard.setVoiceintro(voiceintro);
		}
	}
}
