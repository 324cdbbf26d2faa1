package com.elvavan.cnmeach.module.newfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.dalrira.WebPageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/**
 * The hub tab: its encounter tile counts the people of the other sex the stand-in holds; its medal line
 * tells what the next rank of the hall of fame lacks.
 */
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

	/** With one medal lit, the medal line tells the one more medal the next rank (超级名人) needs. */
	@Test
	public void theMedalLineTellsWhatTheNextRankLacks() {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "medal.1", "1");
		String expected = main.getString(R.string.entertianment_message_new_find_fragment_tv_medal_differ_num, "1", "超级名人");

		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> {
			TextView line = main.findViewById(R.id.tv_medal_differ_num);
			return line != null && expected.contentEquals(line.getText());
		});
	}

	/**
	 * The games tile opens the games page of the dispatcher's mobile domain, which lists the game
	 * centre's games; the master tile the master centre, where a level-3 user without apprentices is
	 * a master in training; the heart channel's entry, with its word, the heart channel's page.
	 */
	@Test
	public void theGamesAndMasterTilesOpenTheirScreens() throws Exception {
		String game = "Darts " + System.nanoTime();
		HttpURLConnection post = (HttpURLConnection) new URL(SignedIn.backend().base()
				+ "/gamecenter/list?game_name=" + URLEncoder.encode(game, "UTF-8")).openConnection();
		post.setRequestMethod("POST");
		assertEquals(200, post.getResponseCode());
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "level", "3");
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.rl_game) != null);

		main.findViewById(R.id.rl_game).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		WebViewActivity games = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		String page = shadowOf((WebView) games.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(SignedIn.backend().base() + "/m/find/game", page);
		assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains(game));

		main.findViewById(R.id.rl_master_layout).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(MasterAndApprenticeActivity.class.getName(), next.getComponent().getClassName());
		MasterAndApprenticeActivity centre = Robolectric.buildActivity(MasterAndApprenticeActivity.class, next).setup().get();
		TextView title = centre.findViewById(R.id.fb_master_title);
		SignedIn.waitFor(() -> "见习师父".equals(title.getText().toString()));

		View heart = main.findViewById(R.id.unlabeled_click);
		assertEquals("心动频道", NewFriendInfoTest.texts(heart).trim());
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the screens opened meanwhile (the feature guide)
		}
		heart.performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(SignedIn.backend().base() + "/m/heart/channel", ((WebPageConfig) next.getSerializableExtra("config")).getUrl());
	}
}
