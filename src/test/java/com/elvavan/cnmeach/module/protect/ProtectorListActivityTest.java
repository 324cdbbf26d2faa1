/*
 * Gives Kim one or two protectors by having each guard account send the loveprotect enable request
 * for package 2-w. The protector list is then opened straight from an intent carrying Kim's jid
 * and sex. The first test checks the single row's nick and level text, and that the protect button
 * records a start of EnableProtectActivity for Kim. The second test checks that two protectors of
 * the same level share one title.
 */
package com.elvavan.cnmeach.module.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A user's protectors, by level, and the offer to protect her. The screen opens by the intent a
 * notice's "protect?type=list" link gives (InnerGotoManager.GOTO_PROTECT_LIST, OfflineMsgActivity
 * case 301): NewFriendInfo builds the listener that opens it (openProtectorList) but gives it to no
 * view, and no current stanza parser fills a notice's link buttons.
 */
@RunWith(BackendRunner.class)
public class ProtectorListActivityTest {

	@Test
	public void herProtectorsAreListedAndTheOfferToProtectHerOpensThePackages() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount kim = new OtherAccount(SignedIn.backend(), "Kim Guarded");
				OtherAccount lou = new OtherAccount(SignedIn.backend(), "Lou Guard")) {
			// Lou's gold is seeded before the enable request. Both accounts stay open until the
			// try block ends, after every check.
			SignedIn.backend().store.setProfile(lou.account, "gold", "100");
			// Package 2-w is expected to give level 2, which the row's level text is checked
			// against below.
			lou.iq("set", "jabber:moblove:loveprotect:enable", "<who>" + kim.account.jid + "</who><id>2-w</id>");

			Intent link = new Intent(main, ProtectorListActivity.class).putExtra("jid", kim.account.jid).putExtra("sex", "female");
			ProtectorListActivity list = Robolectric.buildActivity(ProtectorListActivity.class, link).setup().get();
			ListView protectors = list.findViewById(R.id.lv_protector);
			// Waiting for exactly one row covers the list loading from the backend.
			SignedIn.waitFor(() -> protectors.getAdapter().getCount() == 1);
			// Passing no convertView makes the adapter build a fresh row, so its texts can be read
			// without the list being laid out.
			String row = NewFriendInfoTest.texts(protectors.getAdapter().getView(0, null, protectors));
			// The row's text doubles as the failure message, showing what the row held when the
			// check fails.
			assertTrue(row, row.contains("Lou Guard") && row.contains(list.getString(R.string.protect_lvl2)));

			list.findViewById(R.id.fl_protect).performClick();
			// The click only records the start, so the test inspects the recorded intent instead
			// of running the next screen.
			Intent next = shadowOf(list).getNextStartedActivity();
			assertEquals(EnableProtectActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(kim.account.jid, next.getStringExtra("jid"));
		}
	}

	@Test
	public void protectorsOfOneLevelAreListedUnderOneTitle() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount kim = new OtherAccount(SignedIn.backend(), "Kim Guarded");
				OtherAccount lou = new OtherAccount(SignedIn.backend(), "Lou Guard");
				OtherAccount max = new OtherAccount(SignedIn.backend(), "Max Guard")) {
			// Both guards buy the same package, so both protectors end up at the same level.
			for (OtherAccount guard : new OtherAccount[] {lou, max}) {
				SignedIn.backend().store.setProfile(guard.account, "gold", "100");
				guard.iq("set", "jabber:moblove:loveprotect:enable", "<who>" + kim.account.jid + "</who><id>2-w</id>");
			}

			Intent link = new Intent(main, ProtectorListActivity.class).putExtra("jid", kim.account.jid).putExtra("sex", "female");
			ProtectorListActivity list = Robolectric.buildActivity(ProtectorListActivity.class, link).setup().get();
			ListView protectors = list.findViewById(R.id.lv_protector);
			SignedIn.waitFor(() -> protectors.getAdapter().getCount() == 2);
			View first = protectors.getAdapter().getView(0, null, protectors);
			View second = protectors.getAdapter().getView(1, null, protectors);
			// Only the first row of a level shows the title; the second hides it, so both sit
			// under one header.
			assertEquals(View.VISIBLE, first.findViewById(R.id.title_layout).getVisibility());
			assertEquals(View.GONE, second.findViewById(R.id.title_layout).getVisibility());
		}
	}
}
