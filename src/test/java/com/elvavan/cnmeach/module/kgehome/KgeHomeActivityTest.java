package com.elvavan.cnmeach.module.kgehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GamesHandlers;
import backend.Store;

/** A singer's K-song page: his songs and name as the stand-in holds them. */
@RunWith(BackendRunner.class)
public class KgeHomeActivityTest {

	@Test
	public void theSingersPageListsHisSongs() {
		Store store = SignedIn.backend().store;
		Store.Account singer = store.create("pw123456", null, null);
		store.setProfile(singer, "nick", "Wen");
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "8", "first-" + singer.jid, "30");
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "8", "second-" + singer.jid, "31");
		MainActivity main = SignedIn.start();
		// Profiles and organization ranks open this page with the singer's jid (NewFriendInfo.openKgeHome).
		KgeHomeActivity page = Robolectric.buildActivity(KgeHomeActivity.class,
				new Intent(main, KgeHomeActivity.class).putExtra("jid", singer.jid)).setup().get();
		TextView nick = page.findViewById(2131300192);
		SignedIn.waitFor(() -> "Wen".equals(nick.getText().toString()));
		ListView songs = page.findViewById(2131299433);
		assertEquals(2, songs.getAdapter().getCount() - songs.getHeaderViewsCount() - songs.getFooterViewsCount());
	}
}
