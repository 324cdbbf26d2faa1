package com.elvavan.cnmeach.module.personalinfo;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GiftsHandlers;
import backend.Store;

/** A user's profile, opened from the Discover grid, shows what the stand-in holds of that user. */
@RunWith(BackendRunner.class)
public class NewFriendInfoTest {

	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Signs in and opens the profile of the grid's cell that shows nick. */
	public static NewFriendInfo openProfileOf(String nick) {
		MainActivity main = SignedIn.start();
		ViewGroup grid = main.findViewById(R.id.recyclerView);
		SignedIn.waitFor(() -> texts(grid).contains(nick));
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(nick)) {
				grid.getChildAt(i).performClick();
				break;
			}
		}
		return Robolectric.buildActivity(NewFriendInfo.class, SignedIn.follow(main)).setup().get();
	}

	@Test
	public void theProfileShowsTheUsersNickAndSignature() {
		Store store = SignedIn.backend().store;
		Store.Account olga = store.create("pw123456", null, null);
		store.setProfile(olga, "nick", "Olga Profile");
		store.setProfile(olga, "sex", "female");
		store.setProfile(olga, "sig", "Sailing on weekends");
		NewFriendInfo profile = openProfileOf("Olga Profile");

		SignedIn.waitFor(() -> "Olga Profile".equals(((TextView) profile.findViewById(R.id.txt_host)).getText().toString())
				&& "Sailing on weekends".equals(((TextView) profile.findViewById(R.id.signature_text)).getText().toString()));
	}

	@Test
	public void theProfileCountsTheGiftsTheUserReceived() {
		Store store = SignedIn.backend().store;
		Store.Account gina = store.create("pw123456", null, null);
		store.setProfile(gina, "nick", "Gina Gifted");
		store.setProfile(gina, "sex", "female");
		Store.Account giver = store.create("pw123456", null, null);
		GiftsHandlers.of(SignedIn.backend()).give(giver.jid, gina.jid, "101");
		GiftsHandlers.of(SignedIn.backend()).give(giver.jid, gina.jid, "102");
		NewFriendInfo profile = openProfileOf("Gina Gifted");

		SignedIn.waitFor(() -> "2".equals(((TextView) profile.findViewById(R.id.gift_count_text)).getText().toString()));
	}

	@Test
	public void theProfileCountsTheMedalsTheUserLit() {
		Store store = SignedIn.backend().store;
		Store.Account mona = store.create("pw123456", null, null);
		store.setProfile(mona, "nick", "Mona Medal");
		store.setProfile(mona, "sex", "female");
		store.setProfile(mona, "medal.1", "2");
		NewFriendInfo profile = openProfileOf("Mona Medal");

		String lit = String.format(profile.getString(2131625410), 1);
		SignedIn.waitFor(() -> lit.equals(((TextView) profile.findViewById(R.id.n_7f090275)).getText().toString()));
	}
}
