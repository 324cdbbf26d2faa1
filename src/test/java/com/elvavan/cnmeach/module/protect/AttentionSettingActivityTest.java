package com.elvavan.cnmeach.module.protect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The attention switches of a protection, from its settings button: a level-1 protector has the
 * stand-in's level-1 switches only, and one he turns off stays off.
 */
@RunWith(BackendRunner.class)
public class AttentionSettingActivityTest {

	@Test
	public void aSwitchTurnedOffStaysOff() throws Exception {
		ProtectInfoActivity info = EnableProtectActivityTest.protectFromChat(SignedIn.start(), "100");
		AttentionSettingActivity settings = open(info, R.drawable.switch_on);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_word_signature_attention).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.rl_photos_attention).getVisibility());
		settings.findViewById(R.id.rl_online_attention).performClick();
		SignedIn.waitFor(() -> settings.findViewById(R.id.setting_layout).getVisibility() == View.VISIBLE && !settings.isFinishing()
				&& switchOf(settings) == R.drawable.switch_off);
		settings.finish();
		open(info, R.drawable.switch_off);
	}

	/** The settings of the protection, once its online switch shows the drawable shown. */
	private static AttentionSettingActivity open(ProtectInfoActivity info, int shown) {
		info.findViewById(R.id.settings_btn).performClick();
		AttentionSettingActivity settings = Robolectric.buildActivity(AttentionSettingActivity.class, SignedIn.follow(info)).setup().get();
		SignedIn.waitFor(() -> settings.findViewById(R.id.setting_layout).getVisibility() == View.VISIBLE && switchOf(settings) == shown);
		return settings;
	}

	private static int switchOf(AttentionSettingActivity settings) {
		ImageView online = settings.findViewById(R.id.iv_online_switch);
		return online.getDrawable() == null ? 0 : shadowOf(online.getDrawable()).getCreatedFromResId();
	}
}
