/*
 * Drives the account search screen through the user's own taps: the main screen's search icon,
 * then the hub's search field, then the query button. One test seeds an account with a nick in the
 * backend store, searches for it, and expects the first row to start the profile screen for that
 * account's jid. The other test searches with an empty key and expects the hint toast. The
 * recursive texts helper flattens a view tree's visible text and is reused by the other search
 * tests.
 */
package com.elvavan.cnmeach.module.searchuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Finding a user by account or nick, from the Discover tab's search icon, and opening the profile. */
@RunWith(BackendRunner.class)
public class FindByAccountActivityTest {

	@Test
	public void aNickFindsTheUserWhoseProfileOpens() {
		Store store = SignedIn.backend().store;
		Store.Account found = store.create("pw123456", null, null);
		store.setProfile(found, "nick", "Zed");
		FindByAccountActivity find = openSearch();

		((EditText) find.findViewById(R.id.key_id)).setText("zed");
		find.findViewById(R.id.refresh).performClick();
		ListView list = find.findViewById(R.id.co_list);
		// More than one row is required, not just the match; the row tapped next is position 0,
		// which the jid check below takes to be the found account.
		SignedIn.waitFor(() -> list.getAdapter().getCount() > 1 && texts(list).contains("Zed"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent profile = shadowOf(find).getNextStartedActivity();
		assertEquals(NewFriendInfo.class.getName(), profile.getComponent().getClassName());
		assertEquals(found.jid, ((User) profile.getSerializableExtra("user")).getJid());
	}

	@Test
	public void anEmptyKeyAsksForOne() {
		FindByAccountActivity find = openSearch();
		find.findViewById(R.id.refresh).performClick();
		assertEquals(find.getString(R.string.str_enter_account_hint), ShadowToast.getTextOfLatestToast());
	}

	private static FindByAccountActivity openSearch() {
		MainActivity main = SignedIn.start();
		// Each screen is built from the intent the previous one started, so the search is reached
		// by the same taps a user makes rather than by a hand-made intent.
		main.findViewById(R.id.iv_search).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class, next).setup().get();
		hub.findViewById(R.id.et_search_edit_text).performClick();
		next = shadowOf(hub).getNextStartedActivity();
		return Robolectric.buildActivity(FindByAccountActivity.class, next).setup().get();
	}

	/**
	 * Walks the tree depth first and appends each visible TextView's text followed by a newline.
	 * Visibility is tested only on the TextView itself, so a visible TextView inside a hidden
	 * group is still collected. An EditText counts, being a TextView.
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
}
