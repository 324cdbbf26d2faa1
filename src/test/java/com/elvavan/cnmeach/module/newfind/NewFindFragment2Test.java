package com.elvavan.cnmeach.module.newfind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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

	/**
	 * The games tile opens the games page of the dispatcher's mobile domain; the master tile the
	 * master centre, where a level-3 user without apprentices is a master in training.
	 */
	@Test
	public void theGamesAndMasterTilesOpenTheirScreens() {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "level", "3");
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.rl_game) != null);

		main.findViewById(R.id.rl_game).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		WebViewActivity games = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertEquals(SignedIn.backend().base() + "/m/find/game",
				shadowOf((WebView) games.findViewById(R.id.webView)).getLastLoadedUrl());

		main.findViewById(R.id.rl_master_layout).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(MasterAndApprenticeActivity.class.getName(), next.getComponent().getClassName());
		MasterAndApprenticeActivity centre = Robolectric.buildActivity(MasterAndApprenticeActivity.class, next).setup().get();
		TextView title = centre.findViewById(R.id.fb_master_title);
		SignedIn.waitFor(() -> "见习师父".equals(title.getText().toString()));
	}
}
