/*
 * Tests for a singer's page, built on songs added through GamesHandlers.sing. The page is reached
 * through KgeMainActivityTest.hotSongOf, which leaves the hot-songs screen in that class's static
 * songs field, and SignedIn.follow turns the row click into the page's intent. Views are found by
 * numeric ids and data rows are counted without headers or footers. One test praises a song twice,
 * plays it and reopens the page to find it in the history; another finishes the page as the
 * service does.
 */
package com.elvavan.cnmeach.module.kgehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.GamesHandlers;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** A singer's K-song page, opened from one of his songs in the hot list: his songs and name as the stand-in holds them. */
@RunWith(BackendRunner.class)
public class KgeHomeActivityTest {

	@Test
	public void theSingersPageListsHisSongs() {
		Store store = SignedIn.backend().store;
		Store.Account singer = store.create("pw123456", null, null);
		store.setProfile(singer, "nick", "Wen");
		// Each song gets a distinct voice id built from the singer's jid.
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "8", "first-" + singer.jid, "30");
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "8", "second-" + singer.jid, "31");
		KgeMainActivityTest.hotSongOf("Wen").findViewById(R.id.item_content_ly).performClick();
		// The row click was started from the hot-songs screen that hotSongOf just stored, so
		// following that screen yields the singer's page. Each call to hotSongOf overwrites the
		// field.
		KgeHomeActivity page = Robolectric.buildActivity(KgeHomeActivity.class, SignedIn.follow(KgeMainActivityTest.songs)).setup().get();
		TextView nick = page.findViewById(2131300192);
		SignedIn.waitFor(() -> "Wen".equals(nick.getText().toString()));
		ListView songs = page.findViewById(2131299433);
		// Only data rows are counted, which must equal the two songs sung.
		assertEquals(2, songs.getAdapter().getCount() - songs.getHeaderViewsCount() - songs.getFooterViewsCount());
	}

	/**
	 * A song praised counts once (a second praise is refused); a song heard goes into the singer's history, with
	 * its praise.
	 */
	@Test
	public void aSongIsPraisedOnceAndHeardIntoTheHistory() {
		// The MediaPlayer shadow reports every source as 60000 ms long with no preparation delay,
		// so the song can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Store store = SignedIn.backend().store;
		Store.Account singer = store.create("pw123456", null, null);
		store.setProfile(singer, "nick", "Yue");
		// A small file with an AMR header is stored, and its id becomes the song's voice.
		String voice = store.putFile(null, "voice", singer.jid, "song.amr", new byte[] {'#', '!', 'A', 'M', 'R', '\n'}).id;
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "8", voice, "60");
		KgeMainActivityTest.hotSongOf("Yue").findViewById(R.id.item_content_ly).performClick();
		KgeHomeActivity page = Robolectric.buildActivity(KgeHomeActivity.class, SignedIn.follow(KgeMainActivityTest.songs)).setup().get();
		ListView songs = page.findViewById(2131299433);
		SignedIn.waitFor(() -> songs.getAdapter().getCount() - songs.getHeaderViewsCount() - songs.getFooterViewsCount() == 1);
		// Before any play the history has no data rows.
		assertEquals(0, history(page).getAdapter().getCount() - history(page).getHeaderViewsCount() - history(page).getFooterViewsCount());

		// The first praise must answer code 0 and the second 409. After each one the count still
		// reads "1", so a repeat praise is not counted.
		for (int code : new int[] {0, 409}) {
			// Old broadcasts are cleared so that SignedIn.broadcast returns the answer to this
			// click only.
			shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
			row(songs).findViewById(2131298096).performClick();
			Intent answer = SignedIn.broadcast(Events.NOTIFY_UI_GET_PRAISE_PLAZA_VOICE_RESULT);
			assertEquals(code, answer.getIntExtra("code", -1));
			// row rebuilds the first row from the adapter on each poll, so the check sees the
			// adapter's current count.
			SignedIn.waitFor(() -> "1".equals(((TextView) row(songs).findViewById(2131298096)).getText().toString()));
		}

		// heard: the page tells the stand-in once the song plays; the singer's page opened again has it in its history
		Intent opened = page.getIntent();
		row(songs).findViewById(2131296466).performClick();
		// Waits for the play broadcast, which is what reports the play to the backend.
		SignedIn.broadcast(Events.ACTION_REQUEST_INCREAM_PLAY_PLAZA_VOICE);
		page.finish();
		KgeHomeActivity again = Robolectric.buildActivity(KgeHomeActivity.class, opened).setup().get();
		// The history list is only checked after this view has been clicked.
		again.findViewById(2131298105).performClick();
		SignedIn.waitFor(() -> history(again).getAdapter().getCount() - history(again).getHeaderViewsCount()
				- history(again).getFooterViewsCount() == 1);
		// The praise given earlier carries over into the history row.
		assertEquals("1", ((TextView) row(history(again)).findViewById(2131298096)).getText().toString());
	}

	/** The connection lost, the service closes the screen in front by myNoTranstionFinish: the singer's page goes quietly. */
	@Test
	public void theSingersPageClosesWhenTheConnectionIsLost() {
		Store store = SignedIn.backend().store;
		Store.Account singer = store.create("pw123456", null, null);
		store.setProfile(singer, "nick", "Lu");
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "8", "only-" + singer.jid, "30");
		KgeMainActivityTest.hotSongOf("Lu").findViewById(R.id.item_content_ly).performClick();
		KgeHomeActivity page = Robolectric.buildActivity(KgeHomeActivity.class, SignedIn.follow(KgeMainActivityTest.songs)).setup().get();
		TextView nick = page.findViewById(2131300192);
		SignedIn.waitFor(() -> "Lu".equals(nick.getText().toString()));
		// Called directly, the way the service closes the screen in front.
		page.myNoTranstionFinish();
		assertEquals(true, page.isFinishing());
	}

	private static ListView history(KgeHomeActivity page) {
		return page.findViewById(2131298102);
	}

	private static View row(ListView list) {
		// The first data row, built fresh with a null convertView on each call.
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}
}
