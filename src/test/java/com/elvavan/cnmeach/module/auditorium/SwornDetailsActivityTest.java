/*
 * Drives the sworn-group details screen through the real navigation. A shared helper builds a
 * three-member group on the backend with the signed-in account in the middle, opens the fifth
 * bottom tab, then the relations screen, then the group screen, and each test starts from the
 * screen it returns. The first test reads the points text, the level name and the three seniority
 * labels the screen draws. The second gives the account gold, breaks the group through the
 * screen's menu and confirm dialog, then checks the gold left and asks as another account whether
 * the group is still reported.
 */
package com.elvavan.cnmeach.module.auditorium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.SwornHandlers;
import backend.Xml;

/**
 * My sworn group from my relations: its level, points and the members' seniority as the stand-in keeps them;
 * breaking it costs the gold its dialog names.
 */
@RunWith(BackendRunner.class)
public class SwornDetailsActivityTest {

	@Test
	public void myRelationsOpenMySwornGroup() {
		SwornDetailsActivity sworn = mySwornGroup(SignedIn.start());
		TextView points = sworn.findViewById(R.id.tv_progress);
		// The group details arrive after setup returns, so the test waits for the points text
		// before reading the other labels.
		SignedIn.waitFor(() -> "0/100".equals(points.getText().toString()));
		assertEquals("金兰", ((TextView) sworn.findViewById(R.id.tv_jinlanpu_level_name)).getText().toString());
		assertEquals("老大", ((TextView) sworn.findViewById(R.id.tv_seniority0)).getText().toString());
		assertEquals("老二", ((TextView) sworn.findViewById(R.id.tv_seniority1)).getText().toString());
		assertEquals("老三", ((TextView) sworn.findViewById(R.id.tv_seniority2)).getText().toString());
	}

	@Test
	public void iBreakMySwornGroupForItsPrice() throws Exception {
		MainActivity main = SignedIn.start();
		// Starting at 10500 gold and expecting 500 afterwards means the break must cost exactly
		// 10000.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "10500");
		SwornDetailsActivity sworn = mySwornGroup(main);
		// Waiting for the points text ensures the group has loaded before its menu is opened.
		SignedIn.waitFor(() -> "0/100".equals(((TextView) sworn.findViewById(R.id.tv_progress)).getText().toString()));
		sworn.findViewById(R.id.right_text).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0); // break
		// The second centred button of the price dialog confirms the break.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();

		// The screen finishing is the sign that the break went through, so the gold is read only
		// after it.
		SignedIn.waitFor(sworn::isFinishing);
		assertEquals("500", SignedIn.backend().store.account(SignedIn.account().jid).get("gold", ""));
		try (OtherAccount liu = new OtherAccount(SignedIn.backend(), "Liu Asks")) {
			// The question goes through the backend's relation reply as a different account, not
			// through the screen's own state; no jiebai child means the group is no longer
			// reported.
			Xml relation = liu.iq("get", "jabber:iq:moblove:vcard:relation", "<jid>" + SignedIn.account().jid + "</jid>");
			assertNull(relation.child("query").child("jiebai"));
		}
	}

	/** My sworn group, Peach Garden (I am its second), from my relations. */
	private static SwornDetailsActivity mySwornGroup(MainActivity main) {
		Store store = SignedIn.backend().store;
		// Two fresh accounts take the first and third places; the signed-in jid passed between
		// them makes it the second.
		Store.Account liu = store.create("pw123456", null, null);
		Store.Account zhang = store.create("pw123456", null, null);
		SwornHandlers.of(SignedIn.backend()).swear("Peach Garden", liu.jid, SignedIn.account().jid, zhang.jid);

		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		// The scene button is clicked only once the user's vcard reports intimate status "6", so
		// the click does not act on relation data from before the group was sworn.
		SignedIn.waitFor(() -> App.myVcard.getRelation() != null && "6".equals(App.myVcard.getRelation().getIntimate().getStatus()));
		relations.findViewById(R.id.scene3).performClick();
		return Robolectric.buildActivity(SwornDetailsActivity.class, SignedIn.follow(relations)).setup().get();
	}
}
