/*
 * Checks that the older one-key follow screen, opened by its intent, makes the picked user a
 * contact of the signed-in account at the test backend and then leads on to KeySayHelloActivity.
 * The helper waits for the grid to list a user by jid and taps that cell.
 */
package com.elvavan.cnmeach.notused;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.dalrira.AttentionUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** One-key follow of an older version, opened by its intent: the user picked is followed at the stand-in. */
@RunWith(BackendRunner.class)
public class KeyAttentionActivityTest {

	/** Taps the grid's cell of this user. */
	static void pick(GridView grid, String jid) {
		// The grid fills asynchronously, so this waits until an adapter is set and holds this jid,
		// which keeps the tap from aiming at -1.
		SignedIn.waitFor(() -> grid.getAdapter() != null && position(grid, jid) >= 0);
		int at = position(grid, jid);
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
	}

	/**
	 * Linear scan of the adapter's items, read as AttentionUser, for the first with this jid,
	 * giving -1 when none matches.
	 */
	private static int position(GridView grid, String jid) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (jid.equals(((AttentionUser) grid.getAdapter().getItem(i)).getJid())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void thePickedUserIsFollowed() throws Exception {
		MainActivity main = SignedIn.start();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the main screen's own starts (the first-use guide)
		}
		try (OtherAccount ann = new OtherAccount(SignedIn.backend(), "Ann")) {
			KeyAttentionActivity screen = Robolectric.buildActivity(KeyAttentionActivity.class,
					new Intent(App.ctx, KeyAttentionActivity.class)).setup().get();
			pick(screen.findViewById(R.id.grid_view), ann.account.jid);
			screen.findViewById(R.id.btn_confirm).performClick();

			// The follow is checked in the backend's contact list, not on screen.
			SignedIn.waitFor(() -> SignedIn.backend().store.contactsOf(SignedIn.account().jid).contains(ann.account.jid));
			assertEquals(KeySayHelloActivity.class.getName(), SignedIn.follow(screen).getComponent().getClassName());
		}
	}
}
