package com.elvavan.cnmeach.module.newfind;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Store;

/** The hub tab: its encounter tile counts the people of the other sex the stand-in holds. */
@RunWith(BackendRunner.class)
public class NewFindFragment2Test {

	@Test
	public void theEncounterTileCountsThePeopleToMeet() {
		Store store = SignedIn.backend().store;
		for (int i = 0; i < 2; i++) {
			Store.Account her = store.create("pw123456", null, null);
			store.setProfile(her, "sex", "female");
		}
		MainActivity main = SignedIn.start();
		store.setProfile(SignedIn.account(), "sex", "male");
		int women = 0;
		for (Store.Account a : store.accounts()) {
			women += "female".equals(a.profile.get("sex")) ? 1 : 0;
		}
		String expected = "有" + women + "人在邂逅";

		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> {
			TextView count = main.findViewById(R.id.tv_xiehou_num);
			return count != null && expected.contentEquals(count.getText());
		});
	}
}
