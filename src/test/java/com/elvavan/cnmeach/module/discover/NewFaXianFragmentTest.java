/*
 * Adds a woman and a man to the backend's store, signs in, and reads the Discover grid as the text
 * of its visible TextViews. The gender filter is changed through the list dialog behind the sex
 * button, or set beforehand in the saved "lookGender" setting. A further test posts a game to the
 * game-centre endpoint and checks the count saved after sign-in.
 */
package com.elvavan.cnmeach.module.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The Discover tab: the grid of people the stand-in lists, narrowed by the gender filter. */
@RunWith(BackendRunner.class)
public class NewFaXianFragmentTest {

	@Test
	public void theGridShowsThePeopleOfTheChosenGender() {
		lilyAndTom();
		MainActivity main = SignedIn.start();
		View grid = main.findViewById(R.id.recyclerView);
		// Either name is enough here, since the filter in force at start may hide one of them.
		SignedIn.waitFor(() -> texts(grid).contains("Tom Grid") || texts(grid).contains("Lily Grid"));
		assertEquals(grid.getWidth(), ((ViewGroup) grid).getChildAt(0).getWidth()); // the header spans both columns

		main.findViewById(R.id.iv_selectSex).performClick();
		// The dialog is taken as the latest one shown, so it must be the one the click just
		// opened.
		pick(ShadowDialog.getLatestDialog(), "只看女生");
		SignedIn.waitFor(() -> texts(grid).contains("Lily Grid") && !texts(grid).contains("Tom Grid"));

		main.findViewById(R.id.iv_selectSex).performClick();
		pick(ShadowDialog.getLatestDialog(), "只看男生");
		SignedIn.waitFor(() -> texts(grid).contains("Tom Grid"));
		assertFalse(texts(grid).contains("Lily Grid"));
	}

	@Test
	public void theGenderChosenInAnEarlierRunIsChosenAgain() {
		lilyAndTom();
		App.settings.edit().putInt("lookGender", 1).commit(); // 只看男生, picked in an earlier run
		View grid = SignedIn.start().findViewById(R.id.recyclerView);
		SignedIn.waitFor(() -> texts(grid).contains("Tom Grid") || texts(grid).contains("Lily Grid"));
		// The wait above proves the grid loaded, so Lily's absence shows the saved filter was
		// applied rather than the list being empty.
		assertFalse(texts(grid).contains("Lily Grid"));
	}

	/** A woman and a man the stand-in lists. */
	private static void lilyAndTom() {
		// Both accounts are created before SignedIn.start so the first grid load already holds
		// them.
		Store store = SignedIn.backend().store;
		Store.Account her = store.create("pw123456", null, null);
		store.setProfile(her, "nick", "Lily Grid");
		store.setProfile(her, "sex", "female");
		Store.Account him = store.create("pw123456", null, null);
		store.setProfile(him, "nick", "Tom Grid");
		store.setProfile(him, "sex", "male");
	}

	/** The game park's red dot counts the games the game centre lists (jabber:iq:moblove:vcard2:reddot). */
	@Test
	public void theGameParksRedDotCountsTheListedGames() throws Exception {
		// the operators list a game
		HttpURLConnection add = (HttpURLConnection) new URL(SignedIn.backend().base()
				+ "/gamecenter/list?game_name=Dots&game_type=0&event_url=http%3A%2F%2Fgame.example%2Fdots").openConnection();
		add.setRequestMethod("POST");
		assertEquals(200, add.getResponseCode());
		SignedIn.start();
		// The regex accepts only a positive whole number with no leading zero. Neither the default
		// "none" nor "0" passes, so the wait needs at least one counted game.
		SignedIn.waitFor(() -> App.settings.getString("same", "none").matches("[1-9][0-9]*"));
	}

	/**
	 * Walks the view tree depth first and appends each visible TextView's text with a newline.
	 * Only the TextView's own visibility is checked, so a visible TextView inside a GONE parent is
	 * still counted.
	 */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Picks the row of a list dialog that reads text. */
	static void pick(Dialog dialog, String text) {
		ListView list = dialog.findViewById(R.id.dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				// Clicks the first row whose text contains the wanted text, using the row index as
				// both position and id, and no view.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no row matches, so a missing dialog option fails the test by name.
		throw new AssertionError("no row " + text);
	}
}
