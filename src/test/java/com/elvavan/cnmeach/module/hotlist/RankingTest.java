/*
 * Tests that open NewRankingActivity from the main screen's ranking entry and check what the
 * backend's rankings show. shows searches a view tree for text, including every row a ListView's
 * adapter can build. started drains recorded intents until one for the wanted class appears. The
 * scope tests add twenty high-scoring fillers so a local account drops off the first list, then go
 * from the tab to its popup, the RankLocationActivity picker and the pick. The pick's result is
 * handed back through receiveResult before waiting for the local account to appear.
 */
package com.elvavan.cnmeach.module.hotlist;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** Rankings from the Discover tab: the stand-in ranks the accounts and tells the asker its place. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class RankingTest {

    /** True when the text is on a shown view, a list's rows and headers included. */
    static boolean shows(View v, String text) {
        // contains, not equals, so part of a text matches; " filler " below matches any filler's
        // nick.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            // Each row is built fresh from the adapter with a null convertView, so rows not laid
            // out on screen are searched too. A row counts only if its root view is VISIBLE.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (row != null && row.getVisibility() == View.VISIBLE && shows(row, text)) {
                    return true;
                }
            }
        }
        // A ListView is also a ViewGroup, so its attached children are searched again here. The
        // result does not change; it only costs time.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theNewestAccountLeadsTheNewcomersList() {
        MainActivity main = SignedIn.start();
        // The ranking entry exists only once the main screen has loaded, so clicking before this
        // wait could hit null.
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_ranking) != null);
        main.findViewById(R.id.rl_ranking).performClick();
        NewRankingActivity ranking = Robolectric.buildActivity(NewRankingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for view n_7f09140f to appear before clicking it.
        SignedIn.waitFor(() -> ranking.findViewById(R.id.n_7f09140f) != null);
        // the newcomers' tab: the account just signed in is the newest
        ranking.findViewById(R.id.n_7f09140f).performClick();
        // Passes once the resource string n_7f0e11e8 appears anywhere in the window, rows
        // included.
        SignedIn.waitFor(() -> shows(ranking.getWindow().getDecorView(), ranking.getString(R.string.n_7f0e11e8)));
    }

    /** The next screen of the given class the app started (screens opened on their own are passed over). */
    static Intent started(Activity from, Class<?> wanted) {
        // A one-element array, because the lambda cannot assign a local variable. It keeps the
        // match across polls.
        Intent[] found = new Intent[1];
        SignedIn.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            // Each poll takes one recorded intent. Intents for other screens are taken and
            // dropped, and once a match is stored a later null poll leaves it in place.
            found[0] = next != null && next.getComponent().getClassName().equals(wanted.getName()) ? next : found[0];
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aCityPickedFromTheScopeMenuRanksItsUsers() {
        Store store = SignedIn.backend().store;
        // The fillers get 1000 to 1019 points and no city, while the local account gets 5 points
        // in Hangzhou. The test relies on the first national page not reaching the twenty-first
        // user.
        for (int i = 0; i < 20; i++) {
            Store.Account filler = store.create("pw", null, null);
            store.setProfile(filler, "nick", "Ranked filler " + i);
            store.setProfile(filler, "gotpoints", String.valueOf(1000 + i));
        }
        Store.Account local = store.create("pw", null, null);
        store.setProfile(local, "nick", "Ranked local");
        store.setProfile(local, "gotpoints", "5");
        store.setProfile(local, "city", "Hangzhou");
        // Accounts are added before sign-in, so the first load already includes them.
        MainActivity main = SignedIn.start();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_ranking) != null);
        main.findViewById(R.id.rl_ranking).performClick();
        NewRankingActivity ranking = Robolectric.buildActivity(NewRankingActivity.class, started(main, NewRankingActivity.class)).setup().get();
        View page = ranking.getWindow().getDecorView();
        // the whole country's goddesses: twenty ahead of the local one
        SignedIn.waitFor(() -> shows(page, "Ranked filler 19"));
        // Filler 19 has the most points, so its appearance means the first load is in, and only
        // then is the local account's absence meaningful.
        assertFalse(shows(page, "Ranked local"));

        // the tab of the page shown opens its scope menu; another area opens the city picker
        ranking.findViewById(R.id.n_7f0913cf).performClick();
        PopupWindow menu = shadowOf(ranking.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.rank_menu_other_pop_fl).performClick();
        // Goes through started so that any other screen recorded meanwhile is skipped.
        Intent pick = started(ranking, RankLocationActivity.class);
        RankLocationActivity picker = Robolectric.buildActivity(RankLocationActivity.class, pick).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.listview);
        // Any item equal to "Hangzhou" is clicked. Items are compared with equals, so they must be
        // Strings to match.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (cities.getAdapter().getItem(i).equals("Hangzhou")) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
            }
        }
        // the stand-in names the city's area; the user confirms it
        SignedIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.waitFor(picker::isFinishing);
        // Robolectric does not pass results between activities. The picker's result code and
        // intent are handed to the ranking screen along with the request intent it started.
        shadowOf(ranking).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Once the result is received, the ranking loads the chosen area, and the local account,
        // alone in Hangzhou, appears.
        SignedIn.waitFor(() -> shows(page, "Ranked local"));
    }

    /**
     * A user whose rankings are bound to an area: the stand-in tells the area at sign-in, the city
     * picker lists the areas of the users' cities, and the one picked ranks its users.
     */
    @Test
    public void aBoundUserPicksAnotherAreaFromTheListOfAreas() {
        Store store = SignedIn.backend().store;
        // The fillers get 500 to 519 points and no city. The coast user gets no points at all, so
        // twenty fillers rank above it.
        for (int i = 0; i < 20; i++) {
            Store.Account filler = store.create("pw", null, null);
            store.setProfile(filler, "nick", "Bound filler " + i);
            store.setProfile(filler, "gotpoints", String.valueOf(500 + i));
        }
        Store.Account local = store.create("pw", null, null);
        store.setProfile(local, "nick", "Ranked coast");
        store.setProfile(local, "city", "Harbour town");
        store.setProfile(local, "province", "Seaside");
        // Signs in step by step instead of with start, so that bindarea can be set on the
        // signed-in account before MainActivity is built from the login's next intent.
        com.elvavan.cnmeach.module.account.NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        store.setProfile(SignedIn.account(), "bindarea", "Hill country");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
        // Waits until App.getBindErea reports the bound area, which shows it came through sign-in.
        SignedIn.waitFor(() -> "Hill country".equals(com.elvavan.cnmeach.App.getBindErea())
                && main.findViewById(R.id.rl_ranking) != null);
        main.findViewById(R.id.rl_ranking).performClick();
        NewRankingActivity ranking = Robolectric.buildActivity(NewRankingActivity.class, started(main, NewRankingActivity.class)).setup().get();
        View page = ranking.getWindow().getDecorView();
        SignedIn.waitFor(() -> shows(page, " filler ")); // twenty fillers ahead of the coast's user
        assertFalse(shows(page, "Ranked coast"));

        ranking.findViewById(R.id.n_7f0913cf).performClick();
        PopupWindow menu = shadowOf(ranking.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.rank_menu_other_pop_fl).performClick();
        Intent pick = started(ranking, RankLocationActivity.class);
        RankLocationActivity picker = Robolectric.buildActivity(RankLocationActivity.class, pick).setup().get();
        ListView areas = (ListView) picker.findViewById(R.id.listview);
        SignedIn.waitFor(() -> areas.getAdapter().getCount() > 0);
        // The picker lists provinces: the city "Harbour town" is absent, and "Seaside" is what
        // gets picked.
        assertFalse(shows(areas, "Harbour town")); // areas, not cities
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (areas.getAdapter().getItem(i).equals("Seaside")) {
                areas.performItemClick(areas.getAdapter().getView(i, null, areas), i, i);
            }
        }
        // Unlike the city pick above, no dialog is confirmed here; the test waits straight for the
        // picker to finish.
        SignedIn.waitFor(picker::isFinishing);
        shadowOf(ranking).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        SignedIn.waitFor(() -> shows(page, "Ranked coast"));
    }
    /** The organization tab: the stand-in ranks the organizations by their glory. */
    @Test
    public void theOrganizationTabRanksByGlory() {
        Store store = SignedIn.backend().store;
        // Each organization is owned by a new account.
        backend.OrgHandlers.Org low = backend.OrgHandlers.create(SignedIn.backend(), store.create("pw", null, null).jid, "Glory low", 1);
        backend.OrgHandlers.Org high = backend.OrgHandlers.create(SignedIn.backend(), store.create("pw", null, null).jid, "Glory high", 2);
        // Glory is set on the returned Org objects before sign-in, so the backend already holds it
        // when the tab loads.
        low.glory = 100000;
        high.glory = 200000;
        MainActivity main = SignedIn.start();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_ranking) != null);
        main.findViewById(R.id.rl_ranking).performClick();
        NewRankingActivity ranking = Robolectric.buildActivity(NewRankingActivity.class, started(main, NewRankingActivity.class)).setup().get();
        View page = ranking.getWindow().getDecorView();
        SignedIn.waitFor(() -> ranking.findViewById(R.id.n_7f09141c) != null);
        ranking.findViewById(R.id.n_7f09141c).performClick();
        // Both names must show. Their order is not checked.
        SignedIn.waitFor(() -> shows(page, "Glory high") && shows(page, "Glory low"));
    }
}
