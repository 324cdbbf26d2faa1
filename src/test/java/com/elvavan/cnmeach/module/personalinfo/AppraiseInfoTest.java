/*
 * Robolectric tests for the praise list screen AppraiseInfo, reached from another user's profile
 * and from the signed-in user's own page. Praises are created through ProfileHandlers.praise
 * before the screens open. Each row is an AppraiseItem whose fields are read directly. The first
 * test checks that two praises are listed in the reverse of the order they were given. The second
 * checks that a fresh praise's time text starts with the today string, and that the first entry of
 * the long-press menu removes it.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.common.view.AppraiseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.ProfileHandlers;
import backend.Store;

/** A user's praises, from the praise section of the profile: the stand-in's list of what was given. */
@RunWith(BackendRunner.class)
public class AppraiseInfoTest {

	/**
	 * Reads the row's tvUsername field; in these rows it holds the praise's words, which the tests
	 * compare.
	 */
	private static String rowWords(ListView list, int row) {
		return ((AppraiseItem) list.getAdapter().getView(row, null, list)).tvUsername.getText().toString();
	}

	@Test
	public void theProfilesPraisesAreListed() {
		Store store = SignedIn.backend().store;
		Store.Account ann = store.create("pw123456", null, null);
		store.setProfile(ann, "nick", "Ann Appraised");
		store.setProfile(ann, "sex", "female");
		Store.Account fan = store.create("pw123456", null, null);
		ProfileHandlers.praise(store, fan.jid, ann.jid, "Great dancer");
		ProfileHandlers.praise(store, fan.jid, ann.jid, "Always on time");
		// openProfileOf looks the profile up by nick, so the nick is set first. The wait on
		// txt_host makes sure the profile has loaded before the click.
		NewFriendInfo profile = NewFriendInfoTest.openProfileOf("Ann Appraised");
		SignedIn.waitFor(() -> "Ann Appraised".equals(((TextView) profile.findViewById(R.id.txt_host)).getText().toString()));

		profile.findViewById(R.id.n_7f090105).performClick();
		// AppraiseInfo is built from the Intent that SignedIn.follow gives for the profile after
		// the click.
		AppraiseInfo praises = Robolectric.buildActivity(AppraiseInfo.class, SignedIn.follow(profile)).setup().get();
		ListView list = praises.findViewById(R.id.list_higtark);
		SignedIn.waitFor(() -> list.getAdapter().getCount() == 2);
		// "Always on time" was given second and is listed first.
		assertEquals("Always on time", rowWords(list, 0));
		assertEquals("Great dancer", rowWords(list, 1));
	}

	/** One's own praises, from one's profile page: a praise tells the day it was given, and a long press deletes it. */
	@Test
	public void myPraiseTellsItsDayAndALongPressDeletesIt() {
		SignedIn.start();
		Store store = SignedIn.backend().store;
		ProfileHandlers.praise(store, store.create("pw123456", null, null).jid, SignedIn.account().jid, "Kind words");
		NewPersonInfo page = Robolectric.buildActivity(NewPersonInfo.class, new Intent(App.ctx, NewPersonInfo.class)).setup().get();
		page.findViewById(R.id.appraise_entry).performClick();
		AppraiseInfo praises = Robolectric.buildActivity(AppraiseInfo.class, SignedIn.follow(page)).setup().get();
		ListView list = praises.findViewById(R.id.list_higtark);
		SignedIn.waitFor(() -> list.getAdapter().getCount() == 1);
		AppraiseItem row = (AppraiseItem) list.getAdapter().getView(0, null, list);
		// The praise was given moments ago, so its time text must start with the today string.
		assertTrue(row.tvTime.getText().toString().startsWith(praises.getString(R.string.today)));

		// The long-click listener is called directly with the row at position 0, which opens a
		// menu dialog; item 0 of that dialog's list deletes the praise, leaving the adapter empty.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
		SignedIn.waitFor(() -> list.getAdapter().getCount() == 0);
	}
}
