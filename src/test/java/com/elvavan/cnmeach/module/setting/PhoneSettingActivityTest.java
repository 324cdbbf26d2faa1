/*
 * Opens call settings from the settings screen and picks the third price. A second instance built
 * from the same intent then checks that the choice is kept and shown as chosen.
 */
package com.elvavan.cnmeach.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Me tab, settings, call settings: the price chosen is kept by the stand-in and shows chosen again. */
@RunWith(BackendRunner.class)
public class PhoneSettingActivityTest {

	@Test
	public void theCallPriceChosenIsKept() {
		MainActivity main = SignedIn.start();
		SystemSettingActivity settings = SystemSettingActivityTest.openSettings(main);
		settings.findViewById(R.id.ll_set_phone).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();

		RecyclerView prices = Robolectric.buildActivity(PhoneSettingActivity.class, open).setup().get()
				.findViewById(R.id.rv_phone_setting);
		// Four price rows are expected, and before any pick row 0 carries the chosen label.
		SignedIn.waitFor(() -> prices.getChildCount() == 4);
		assertEquals("已选", choice(prices, 0));
		// Tapping row 2's button stores voice_price_id 3 on the account, so here row position 2
		// maps to id 3.
		prices.getChildAt(2).findViewById(R.id.select_voice_price).performClick();
		SignedIn.waitFor(() -> "3".equals(SignedIn.account().get("voice_price_id", "")));

		// Reusing the intent builds a fresh screen that has to read the kept id back. The wait
		// covers both its four rows appearing and row 2 showing chosen.
		RecyclerView again = Robolectric.buildActivity(PhoneSettingActivity.class, open).setup().get()
				.findViewById(R.id.rv_phone_setting);
		SignedIn.waitFor(() -> again.getChildCount() == 4 && "已选".equals(choice(again, 2)));
		assertEquals("可选择", choice(again, 0));
	}

	private static String choice(RecyclerView list, int position) {
		// Reads laid-out children, so position is a child index; this matches the adapter position
		// while the list shows from its top.
		return ((TextView) list.getChildAt(position).findViewById(R.id.select_voice_price)).getText().toString();
	}
}
