package com.elvavan.cnmeach.module.kgehome;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GamesHandlers;
import backend.Store;

/** A singer's K-song page, opened from one of his songs in the hot list: his songs and name as the stand-in holds them. */
@RunWith(BackendRunner.class)
public class KgeHomeActivityTest {

	@Test
	public void theSingersPageListsHisSongs() {
		Store store = SignedIn.backend().store;
		Store.Account singer = store.create("pw123456", null, null);
		store.setProfile(singer, "nick", "Wen");
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "8", "first-" + singer.jid, "30");
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "8", "second-" + singer.jid, "31");
		KgeMainActivityTest.hotSongOf("Wen").findViewById(R.id.item_content_ly).performClick();
		KgeHomeActivity page = Robolectric.buildActivity(KgeHomeActivity.class, SignedIn.follow(KgeMainActivityTest.songs)).setup().get();
		TextView nick = page.findViewById(2131300192);
		SignedIn.waitFor(() -> "Wen".equals(nick.getText().toString()));
		ListView songs = page.findViewById(2131299433);
		assertEquals(2, songs.getAdapter().getCount() - songs.getHeaderViewsCount() - songs.getFooterViewsCount());
	}
}
