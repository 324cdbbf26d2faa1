/*
 * Fills the proposal picker's grid with friends from the backend and checks both of its branches.
 * A friend already engaged gets a toast. A single friend gets an invitation dialog whose confirm
 * starts the proposal screen with both ids. The engagement is made through the same marriage
 * request and response queries the app sends, before the screen opens.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import net.dalrira.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * Whom to propose to, of an older version, opened by its intent (nothing current starts it): the grid
 * holds my friends at the stand-in; one engaged to another is refused, a single one is offered and
 * the proposal opens for him.
 */
@RunWith(BackendRunner.class)
public class SelectProposeObjectActivityTest {

	@Test
	public void aSingleFriendIsOfferedAndAnEngagedOneIsNot() throws Exception {
		SignedIn.start();
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		// Kim is a plain store account with only a nickname. Unlike Fay and Gil, Kim is not
		// wrapped in an OtherAccount.
		Store.Account kim = store.create("pw123456", null, null);
		store.setProfile(kim, "nick", "Kim Single");
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay Engaged");
				OtherAccount gil = new OtherAccount(SignedIn.backend(), "Gil Engaged")) {
			// Kim and Gil become mutual contacts of mine, and Fay does not, so the grid should
			// hold just those two.
			for (String friend : new String[] {kim.jid, gil.account.jid}) {
				store.addContact(me, friend);
				store.addContact(friend, me);
			}
			// Fay proposes and Gil agrees, which leaves Gil engaged to Fay before the grid is
			// loaded.
			fay.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + gil.account.jid + "</tojid>");
			gil.iq("set", "jabber:moblove:marriage:response", "<jid>" + fay.account.jid + "</jid><answer>agree</answer>");

			ActivityController<SelectProposeObjectActivity> screen = Robolectric.buildActivity(SelectProposeObjectActivity.class,
					new Intent(App.ctx, SelectProposeObjectActivity.class)).setup();
			SelectProposeObjectActivity select = screen.get();
			GridView grid = select.findViewById(R.id.grid);
			// The grid fills from an asynchronous request, so the test polls until both nicknames
			// have a cell.
			SignedIn.waitFor(() -> cell(grid, "Kim Single") >= 0 && cell(grid, "Gil Engaged") >= 0);

			// getView builds the cell afresh, and a click on that view runs the cell's own
			// handler.
			grid.getAdapter().getView(cell(grid, "Gil Engaged"), null, grid).performClick();
			SignedIn.waitFor(() -> select.getString(R.string.label_is_engaged_partner).equals(ShadowToast.getTextOfLatestToast()));

			grid.getAdapter().getView(cell(grid, "Kim Single"), null, grid).performClick();
			// Waits for a dialog that is showing and whose text names Kim, so a dialog left from
			// earlier cannot pass.
			SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Kim Single"));
			Dialog invite = ShadowDialog.getLatestDialog();
			invite.findViewById(R.id.dialog_btn_second_center_right).performClick();
			Intent propose = shadowOf(select).getNextStartedActivity();
			assertEquals(ProposeActivity.class.getName(), propose.getComponent().getClassName());
			// The proposal gets the partner under "marJid" and the proposer under "jid".
			assertEquals(kim.jid, propose.getStringExtra("marJid"));
			assertEquals(me, propose.getStringExtra("jid"));
			select.finish();
			screen.pause().stop().destroy();
		}
	}

	/**
	 * Linear search returning the first index whose UserInfo nickname matches, or -1 while no such
	 * item is loaded; every item must be a UserInfo or the cast fails.
	 */
	private static int cell(GridView grid, String nick) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (nick.equals(((UserInfo) grid.getAdapter().getItem(i)).getNickname())) {
				return i;
			}
		}
		return -1;
	}
}
