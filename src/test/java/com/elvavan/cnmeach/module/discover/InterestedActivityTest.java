package com.elvavan.cnmeach.module.discover;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/**
 * The opposite-sex list, opened by its intent after sign-in (only the manifest names it; no current
 * view, row or link starts it): a man sees the women the stand-in holds, not the men.
 */
@RunWith(BackendRunner.class)
public class InterestedActivityTest {

	@Test
	public void aManSeesTheWomenOfTheStandIn() {
		Store store = SignedIn.backend().store;
		Store.Account her = store.create("pw123456", null, null);
		store.setProfile(her, "nick", "Iris Interested");
		store.setProfile(her, "sex", "female");
		Store.Account him = store.create("pw123456", null, null);
		store.setProfile(him, "nick", "Hugo Hidden");
		store.setProfile(him, "sex", "male");
		MainActivity main = SignedIn.start();

		InterestedActivity list = Robolectric.buildActivity(InterestedActivity.class,
				new Intent(main, InterestedActivity.class)).setup().get();
		ListView rows = ((PullRefreshAndLoadMoreView) list.findViewById(R.id.n_7f090dc6)).getListView();
		SignedIn.waitFor(() -> rows(rows).contains("Iris Interested"));
		assertFalse(rows(rows).contains("Hugo Hidden"));
	}

	/** The texts of every row of the list, scrolled into view or not. */
	private static String rows(ListView list) {
		StringBuilder texts = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.append(NewFriendInfoTest.texts(adapter.getView(i, null, list)));
		}
		return texts.toString();
	}
}
