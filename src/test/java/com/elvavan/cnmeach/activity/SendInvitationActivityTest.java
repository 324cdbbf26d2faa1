/*
 * Walks from the marriage screen's invite button into the guest picker and out with a result. The
 * first test picks a friend while the wedding has no invitations left. It buys a pack of ten
 * through the offers pop-up, which costs 10 of the 100 gold, then sends, and checks the result,
 * the toast and the backend's remaining count. The second test takes the picker through a stop and
 * restart before a search by name, and checks that the search list still fills. The uma, marriage
 * and grid helpers set up the friend, open the wed couple's screen and find the pop-up's grid.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;
import com.elvavan.cnmeach.module.personalinfo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import backend.InvitationHandlers;
import backend.MarryHandlers;
import backend.Store;

/**
 * The wedding's guests, of an older version, opened by the invite button of the marriage (MarryActivity, itself
 * opened by its intent): a friend at the stand-in is listed and picked; the wedding has no invitations left,
 * so the screen offers them, one bought lets the invitation go, and the pick comes back.
 */
@RunWith(BackendRunner.class)
public class SendInvitationActivityTest {

	@Test
	public void aFriendIsInvitedWithAnInvitationBought() throws Exception {
		SignedIn.start();
		String me = SignedIn.account().jid;
		Store store = SignedIn.backend().store;
		// 100 gold, so buying the 10-gold offer later leaves 90.
		store.setProfile(SignedIn.account(), "gold", "100");
		Store.Account uma = uma(store, me);
		try (OtherAccount kim = new OtherAccount(SignedIn.backend(), "Kim")) {
			MarryActivity marriage = marriage(me, kim.account.jid);
			TextView date = marriage.findViewById(R.id.marry_date);
			// Wed 10 days back by the marriage helper, so the line expects that date and "11"
			// days, as the marriage screen counts them.
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10 * 86400000L));
			SignedIn.waitFor(() -> marriage.getString(R.string.marry_date, day, "11").equals(date.getText().toString()));
			marriage.findViewById(R.id.invite_btn).performClick();
			// The picker is built from the intent the invite button started, so it gets whatever
			// extras the marriage screen puts there.
			SendInvitationActivity guests = Robolectric.buildActivity(SendInvitationActivity.class,
					shadowOf(marriage).getNextStartedActivity()).setup().get();

			guests.findViewById(R.id.second).performClick();
			SignedIn.waitFor(() -> {
				// Robolectric list views create no rows by themselves, so the rows are populated
				// on every poll before their texts are read.
				shadowOf(guests.friendListView).populateItems();
				return NewFriendInfoTest.texts(guests.friendListView).contains("Uma Guest");
			});
			// Clicks every row whose User has Uma's jid.
			for (int i = 0; i < guests.friendAdapter.getCount(); i++) {
				if (uma.jid.equals(((User) guests.friendAdapter.getItem(i)).getJid())) {
					shadowOf(guests.friendListView).performItemClick(i);
				}
			}
			TextView count = guests.findViewById(R.id.counts_board);
			// "(1/0)": one guest picked and no invitations left.
			assertEquals(guests.getString(R.string.multi_invitation) + "(1/0)", count.getText().toString());

			guests.findViewById(R.id.send).performClick();
			// The dialog's third button, not its confirm, opens the pop-up of offers.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center_third).performClick();
			GridView offers = grid(shadowOf(guests.getApplication()).getLatestPopupWindow().getContentView());
			SignedIn.waitFor(() -> offers.getAdapter().getCount() > 0);
			// Buys the first offer through the button in a freshly built cell.
			offers.getAdapter().getView(0, null, offers).findViewById(R.id.tv_buy_luck_heart_button).performClick();
			// After the purchase the count reads "(1/10)", with Uma still picked and ten
			// invitations owned.
			SignedIn.waitFor(() -> count.getText().toString().endsWith("(1/10)"));
			assertEquals("90", store.account(me).get("gold", ""));

			guests.findViewById(R.id.send).performClick();
			SignedIn.waitFor(() -> guests.isFinishing());
			assertEquals(guests.getString(R.string.request_alert_success), ShadowToast.getTextOfLatestToast());
			// The result carries code 2 and the picked users under "selected".
			assertEquals(2, shadowOf(guests).getResultCode());
			ArrayList<User> picked = (ArrayList<User>) shadowOf(guests).getResultIntent().getSerializableExtra("selected");
			assertEquals(uma.jid, picked.get(0).getJid());
			// The backend holds 9 left, which is the 10 bought minus the 1 just sent.
			assertEquals(9, InvitationHandlers.left(SignedIn.backend(), guests.marryId));
		}
	}

	@Test
	public void aFriendTypedInTheSearchBoxIsListedAfterTheScreenComesBack() throws Exception {
		SignedIn.start();
		String me = SignedIn.account().jid;
		uma(SignedIn.backend().store, me);
		try (OtherAccount kim = new OtherAccount(SignedIn.backend(), "Kim")) {
			MarryActivity marriage = marriage(me, kim.account.jid);
			TextView date = marriage.findViewById(R.id.marry_date);
			// Waits until the marriage has loaded before the invite is clicked.
			SignedIn.waitFor(() -> date.getText().length() > 0);
			marriage.findViewById(R.id.invite_btn).performClick();
			ActivityController<SendInvitationActivity> screen = Robolectric.buildActivity(SendInvitationActivity.class,
					shadowOf(marriage).getNextStartedActivity()).setup();
			SendInvitationActivity guests = screen.get();

			// A full pause, stop, restart, start and resume, so the search runs on a screen that
			// has come back.
			screen.pause().stop().restart().start().resume();
			guests.searchEdit.setText("uma");
			// The search key on the keyboard sends the typed text as a search.
			guests.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			SignedIn.waitFor(() -> {
				shadowOf(guests.searchListView).populateItems();
				return guests.searchListView.getVisibility() == View.VISIBLE
						&& NewFriendInfoTest.texts(guests.searchListView).contains("Uma Guest");
			});
		}
	}

	/** Uma Guest, my friend at the stand-in. */
	private static Store.Account uma(Store store, String me) {
		// Creates the account, names it and makes it my contact in both directions, so it counts
		// as my friend.
		Store.Account uma = store.create("pw123456", null, null);
		store.setProfile(uma, "nick", "Uma Guest");
		store.addContact(me, uma.jid);
		store.addContact(uma.jid, me);
		return uma;
	}

	/** The marriage screen, opened by its intent, of me wed to other ten days ago. */
	private static MarryActivity marriage(String me, String other) {
		// Stores the marriage before the screen is built, so the screen's first request finds it.
		MarryHandlers.of(SignedIn.backend()).wed(me, other, 10);
		return Robolectric.buildActivity(MarryActivity.class,
				new Intent(App.ctx, MarryActivity.class).putExtra("jid", me).putExtra("other", other)).setup().get();
	}

	/** The grid of the offers' pop-up. */
	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		// Depth-first over the children; the first GridView found wins, and null comes back if the
		// tree has none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView grid = grid(((ViewGroup) view).getChildAt(i));
			if (grid != null) {
				return grid;
			}
		}
		return null;
	}
}
