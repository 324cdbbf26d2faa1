/*
 * Robolectric tests for the organization ranking screen, reached from a singer's K-song page or
 * opened directly with a rank_flag extra. The first test sets up the backend with a singer, his
 * organization, one sung song with flowers sent to it, and an active value on the org. It then
 * finds the singer's row and checks the organization name shown there, and the first row of each
 * ranking picked from the title menu. The second test checks that clicking the list's last row
 * starts no activity.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.kgehome.KgeHomeActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GamesHandlers;
import backend.OrgHandlers;
import backend.PlazaHandlers;
import backend.Store;

@RunWith(BackendRunner.class)
public class OrganizationRankDetailsActivityTest {

    /** A singer's K-song page, the ranking: the stand-in ranks the singer with his organization, and the organization in the hot and active rankings. */
    @Test
    public void theKsongRankingNamesTheSingersOrganization() {
        Store store = SignedIn.backend().store;
        Store.Account singer = store.create("pw123456", null, null);
        store.setProfile(singer, "nick", "Lan " + singer.jid);
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), singer.jid, "Karaoke club " + singer.jid, 2);
        // sing returns the song's id, which flowersSent needs in order to credit the flowers to
        // that song.
        long song = GamesHandlers.sing(SignedIn.backend(), singer.jid, org.id, "song-" + singer.jid, "30");
        // The flowers and org.active are set before SignedIn.start, so the screens read them on
        // their first load.
        PlazaHandlers.flowersSent(SignedIn.backend(), song, store.create("x", null, null).jid, 100000);
        org.active = 100000;
        MainActivity main = SignedIn.start();
        KgeHomeActivity page = Robolectric.buildActivity(KgeHomeActivity.class,
                new Intent(main, KgeHomeActivity.class).putExtra("jid", singer.jid)).setup().get();

        page.findViewById(2131300218).performClick();
        OrganizationRankDetailsActivity ranking = Robolectric.buildActivity(OrganizationRankDetailsActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView rows = ranking.findViewById(R.id.kgeListView);
        // A one-element array carries the found row view out of the lambda.
        View[] row = new View[1];
        SignedIn.waitFor(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                // The list's footer (its load-more row) comes last and has no nick.
                View at = rows.getAdapter().getView(i, null, rows);
                TextView nick = at.findViewById(R.id.nickName);
                if (nick != null && ("Lan " + singer.jid).equals(nick.getText().toString())) {
                    row[0] = at;
                }
            }
            return row[0] != null;
        });
        // The organization line must equal the org_name string followed directly by the name, with
        // nothing in between.
        assertEquals(ranking.getString(R.string.org_name) + org.name, ((TextView) row[0].findViewById(R.id.orgName)).getText().toString());

        // the title's menu: the hot ranking (flowers) and the active one (sign-ins) list the organization too
        ListView orgs = ranking.findViewById(R.id.register_scrollview2);
        // Each pass clicks the title again and taps the item in the latest popup window, which
        // switches the orgs list to that ranking.
        for (int item : new int[] {R.id.rehong, R.id.hyd}) {
            ranking.findViewById(R.id.title).performClick();
            shadowOf(ranking.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
            // Only the first data row after the headers is read, so the organization must come
            // first in both rankings.
            SignedIn.waitFor(() -> orgs.getAdapter() != null && orgs.getAdapter().getCount() > 0
                    && NewFriendInfoTest.texts(orgs.getAdapter().getView(orgs.getHeaderViewsCount(), null, orgs)).contains(org.name));
        }
    }

    /** The K-song ranking's load-more row, tapped beside its button, opens no one's page. */
    @Test
    public void tappingTheKsongRankingsLoadMoreRowOpensNothing() {
        Store store = SignedIn.backend().store;
        Store.Account singer = store.create("pw123456", null, null);
        store.setProfile(singer, "nick", "Mei " + singer.jid);
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), singer.jid, "Song club " + singer.jid, 2);
        long song = GamesHandlers.sing(SignedIn.backend(), singer.jid, org.id, "song-" + singer.jid, "30");
        PlazaHandlers.flowersSent(SignedIn.backend(), song, store.create("x", null, null).jid, 100);
        MainActivity main = SignedIn.start();
        // The screen is opened directly, with rank_flag set to a string resource read from the
        // main activity.
        OrganizationRankDetailsActivity ranking = Robolectric.buildActivity(OrganizationRankDetailsActivity.class,
                new Intent(main, OrganizationRankDetailsActivity.class).putExtra("rank_flag", main.getString(2131627299)))
                .setup().get();
        ListView rows = ranking.findViewById(R.id.kgeListView);
        // Waits for at least one row beyond the footer, so the list has real entries and not only
        // the footer.
        SignedIn.waitFor(() -> rows.getAdapter().getCount() > rows.getFooterViewsCount());

        // Takes every Intent started so far, so the check after the click sees only what the click
        // itself starts.
        while (shadowOf(ranking).getNextStartedActivity() != null) {
            // the guide it opened on its own
        }
        // The footer is the adapter's last position, count minus one. The click goes to its row
        // view, not to a button inside it.
        int footer = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(footer, null, rows), footer, footer);
        assertEquals(null, shadowOf(ranking).getNextStartedActivity());
    }
}
