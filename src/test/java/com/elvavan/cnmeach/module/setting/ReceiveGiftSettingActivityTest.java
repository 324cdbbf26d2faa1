/*
 * Drives the gift settings screen opened from settings. A VIP account sees a priced list and sets
 * Lily, and a fresh screen then shows Lily as set and Rose as still settable. A new account sees
 * the list hidden and the empty layout shown. open reaches the screen through
 * SystemSettingActivityTest.openSettings and SignedIn.follow, and row finds a gift by its
 * displayed name.
 */
package com.elvavan.cnmeach.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Gift settings from the settings menu: the gift asked of strangers before they chat. */
@RunWith(BackendRunner.class)
public class ReceiveGiftSettingActivityTest {

	private static ReceiveGiftSettingActivity open(MainActivity main) {
		SystemSettingActivity settings = SystemSettingActivityTest.openSettings(main);
		settings.findViewById(R.id.ll_gift_setting).performClick();
		// Every call goes through openSettings from the Me tab again, so a second open never
		// reuses an earlier settings screen.
		return Robolectric.buildActivity(ReceiveGiftSettingActivity.class, SignedIn.follow(settings)).setup().get();
	}

	/** The row of the list whose name is the given one. */
	private static View row(ListView list, String name) {
		// Scans adapter positions, not laid-out children, building each row with getView and a
		// null convertView, so off-screen rows are found too. A missing name fails the test with
		// the name in the message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.gift_name_tv)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void aVipSetsTheLilyAndFindsItSetWhenHeComesBack() {
		MainActivity main = SignedIn.start();
		// The VIP level is set after start and before the gift screen opens; without it the list
		// is hidden, as the new-account test shows.
		SignedIn.backend().store.setProfile(SignedIn.account(), "viplevel", "1");
		ReceiveGiftSettingActivity gifts = open(main);
		ListView list = gifts.findViewById(R.id.gift_lv);
		SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		String set = gifts.getString(R.string.cp_gift_set_text_already_set);
		assertEquals("30金币", ((TextView) row(list, "Lily").findViewById(R.id.gift_price_tv)).getText().toString());
		// Flattens the first row's visible text and rejects a literal null, catching a field drawn
		// from a missing value.
		assertFalse(NewFriendInfoTest.texts(list.getAdapter().getView(0, null, list)).contains("null"));

		row(list, "Lily").findViewById(R.id.gift_action_bt).performClick();
		// Each check rebuilds Lily's row from the adapter, so it reflects the adapter's current
		// data rather than the view that was clicked.
		SignedIn.waitFor(() -> set.equals(((TextView) row(list, "Lily").findViewById(R.id.gift_action_bt)).getText().toString()));

		ReceiveGiftSettingActivity again = open(main);
		ListView kept = again.findViewById(R.id.gift_lv);
		SignedIn.waitFor(() -> kept.getAdapter() != null && kept.getAdapter().getCount() > 0);
		assertEquals(set, ((TextView) row(kept, "Lily").findViewById(R.id.gift_action_bt)).getText().toString());
		// Rose keeps the settable label, which shows that setting Lily did not mark every gift.
		assertEquals(gifts.getString(R.string.cp_gift_set_text_set),
				((TextView) row(kept, "Rose").findViewById(R.id.gift_action_bt)).getText().toString());
	}

	/** A new account, neither VIP nor of level 3, is offered no gift: the screen says how to get there. */
	@Test
	public void aNewAccountIsOfferedNoGift() {
		ReceiveGiftSettingActivity gifts = open(SignedIn.start());
		// The list turning GONE marks the answer as handled; only after that is the empty layout
		// checked.
		SignedIn.waitFor(() -> gifts.findViewById(R.id.gift_lv).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, gifts.findViewById(R.id.empty_cp_gift_layout).getVisibility());
	}
}
