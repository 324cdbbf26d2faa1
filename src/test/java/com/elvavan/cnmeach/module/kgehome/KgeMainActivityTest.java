package com.elvavan.cnmeach.module.kgehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.home.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GamesHandlers;
import backend.PlazaHandlers;
import backend.Store;

/**
 * K-song main: the hub tab's K-song tile opens the hot songs, which the stand-in orders by flowers; its
 * ranking tab ranks the singers by their score.
 */
@RunWith(BackendRunner.class)
public class KgeMainActivityTest {

	/** The hot songs of the last hotSongOf. */
	static KgeMainActivity songs;

	/** Signs in, opens the hot songs from the hub tab's K-song tile and returns the row of a song of the singer named nick, else null. */
	static View hotSongOf(String nick) {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.ll_kg_layout) != null);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.ll_kg_layout).performClick();
		songs = Robolectric.buildActivity(KgeMainActivity.class, SignedIn.follow(main)).setup().get();
		SignedIn.waitFor(() -> songs.findViewById(R.id.pulllayout) != null);
		ListView list = ((PullRefreshAndLoadMoreNewView) songs.findViewById(R.id.pulllayout)).getListView();
		SignedIn.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (nick.contentEquals(((TextView) row.findViewById(R.id.item_name)).getText())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void theHotSongsAreTheOrganizationVoicePosts() {
		Store store = SignedIn.backend().store;
		Store.Account singer = store.create("pw123456", null, null);
		store.setProfile(singer, "nick", "Lan");
		GamesHandlers.sing(SignedIn.backend(), singer.jid, "7", "voice-" + singer.jid, "42");
		assertNotNull(hotSongOf("Lan"));
	}

	/** The ranking tab lists those who sang, each with his score (the flowers his songs got), and no one else. */
	@Test
	public void theRankingListsTheSingersWithTheirScores() {
		Store store = SignedIn.backend().store;
		store.setProfile(store.create("pw123456", null, null), "nick", "Ear");
		Store.Account singer = store.create("pw123456", null, null);
		store.setProfile(singer, "nick", "Mei");
		long song = GamesHandlers.sing(SignedIn.backend(), singer.jid, "7", "voice-" + singer.jid, "40");
		PlazaHandlers.flowersSent(SignedIn.backend(), song, store.create("pw123456", null, null).jid, 3);
		hotSongOf("Mei");
		Map<String, String> ranked = new HashMap<>();
		SignedIn.waitFor(() -> {
			for (android.support.v4.app.Fragment page : songs.getSupportFragmentManager().getFragments()) {
				ListView list = ((PullRefreshAndLoadMoreNewView) page.getView().findViewById(R.id.pulllayout)).getListView();
				for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
					View row = list.getAdapter().getView(i, null, list);
					if (row.findViewById(R.id.point) != null) {
						ranked.put(((TextView) row.findViewById(R.id.item_name)).getText().toString(),
								((TextView) row.findViewById(R.id.point)).getText().toString());
					}
				}
			}
			return ranked.containsKey("Mei");
		});
		assertEquals("3分", ranked.get("Mei"));
		assertFalse(ranked.containsKey("Ear"));
	}
}
