/*
 * Tests for the older ranking screen and its area total, run under Robolectric against a backend
 * whose Store is filled with accounts before any screen is built. Most tests go through rankingOf,
 * which signs in, adds five ranked accounts and builds RankActivity for one town. The tests then
 * read the pager's second page, with its list and top-three views, drag that list down with
 * pullDown, or open the menu popup and follow the started intent into GlobalRankActivity. Replies
 * arrive after setup, so every check on loaded data first waits in SignedIn.waitFor.
 */
package com.elvavan.cnmeach.module.hotlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/**
 * The older four-page ranking (RankActivity) and its area's total ranking (GlobalRankActivity, from
 * RankActivity's menu), opened by RankActivity's intent: nothing in the first commit starts it. The
 * area lists come from the stand-in's /ranking. Its area tip (AreaTeachActivity) opens by its intent
 * too: RankActivity.getTeachErea, which would open it, has no caller.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class RankActivityTest {

    /** Four users of the town, by their glamour points, and a richer one elsewhere; the town's week ranking. */
    private static RankActivity rankingOf(String town) {
        // SignedIn.start comes first: it signs in and returns the MainActivity that serves as the
        // intent's Context, and backend().store is the same store the screen will query.
        MainActivity main = SignedIn.start();
        Store store = SignedIn.backend().store;
        String[] nicks = {"Old rank first", "Old rank second", "Old rank third", "Old rank fourth", "Old rank elsewhere"};
        for (int i = 0; i < nicks.length; i++) {
            Store.Account a = store.create("ranked-password", null, null);
            store.setProfile(a, "nick", nicks[i]);
            // With i from 0 to 3 the town's users get 400, 399, 398 and 397 points. The fifth user
            // gets 500, the highest of all, but lives elsewhere, so it is the user the area filter
            // has to drop.
            store.setProfile(a, "gotpoints", String.valueOf(i == 4 ? 500 : 400 - i));
            store.setProfile(a, "city", i == 4 ? "Elsewhere" : town);
        }
        // "area" names the town to rank. setup() runs create, start and resume, so the ranking
        // request is already sent when the activity is returned.
        Intent intent = new Intent(main, RankActivity.class).putExtra("area", town).putExtra("isShowArea", true);
        return Robolectric.buildActivity(RankActivity.class, intent).setup().get();
    }

    @Test
    public void theAreasUsersAreRankedByTheirPoints() {
        RankActivity rank = rankingOf("Old Town");
        // Child 1 of the ViewPager is the view the tests treat as the area page, so this depends
        // on the order in which the pager added its pages.
        View page = rank.<android.support.v4.view.ViewPager>findViewById(R.id.vp).getChildAt(1);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.refresh_list)).getRefreshableView();
        // Passes only when at least one data row exists beyond the header and footer views, which
        // means the reply has been applied.
        SignedIn.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row holds the fourth user, because the top three are shown in the page's
        // own views checked below.
        assertEquals("Old rank fourth", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.num_nick1)).getText().toString());
        // The account elsewhere has 500 points and would take first place if it were counted, so
        // seeing "Old rank first" here shows the ranking is kept to the town.
        assertEquals("Old rank first", ((TextView) page.findViewById(R.id.num_nick)).getText().toString());
        assertEquals("Old rank second", ((TextView) page.findViewById(R.id.num_nick1)).getText().toString());
        assertEquals("Old rank third", ((TextView) page.findViewById(R.id.num_nick2)).getText().toString());
        // Only one user is left after the top three, so the row's item2 view is expected to be
        // GONE.
        assertEquals(View.GONE, list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item2).getVisibility());
    }

    @Test
    public void aThirdUserIsShownWhenTheRankingOfTwoIsPulledDown() {
        MainActivity main = SignedIn.start();
        Store store = SignedIn.backend().store;
        String[] nicks = {"Pair rank first", "Pair rank second", "Pair rank third"};
        // Only the first two nicks are created here. The third account is added after the first
        // load, so only a refresh can bring it in.
        for (int i = 0; i < 2; i++) {
            Store.Account a = store.create("ranked-password", null, null);
            store.setProfile(a, "nick", nicks[i]);
            store.setProfile(a, "gotpoints", String.valueOf(400 - i));
            store.setProfile(a, "city", "Pair Town");
        }
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, new Intent(main, RankActivity.class)
                .putExtra("area", "Pair Town").putExtra("isShowArea", true)).setup().get();
        View page = rank.<android.support.v4.view.ViewPager>findViewById(R.id.vp).getChildAt(1);
        TextView second = page.findViewById(R.id.num_nick1);
        // Waiting for second place confirms the first load has finished before the third account
        // exists, so the pull below triggers a separate request.
        SignedIn.waitFor(() -> "Pair rank second".equals(second.getText().toString()));

        Store.Account third = store.create("ranked-password", null, null);
        store.setProfile(third, "nick", nicks[2]);
        // 398 points places the new user below the two with 400 and 399.
        store.setProfile(third, "gotpoints", "398");
        store.setProfile(third, "city", "Pair Town");
        // The touch events go to the PullToRefreshListView wrapper, not its inner ListView.
        pullDown(page.findViewById(R.id.refresh_list));
        TextView thirdNick = page.findViewById(R.id.num_nick2);
        SignedIn.waitFor(() -> "Pair rank third".equals(thirdNick.getText().toString()));
        // After the refresh, the third place's frame must become visible along with the nick.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_rank_no3).getVisibility());
    }

    /** A finger drawn down the list from its top and let go. */
    private static void pullDown(View list) {
        // All events share one time t. After the touch at y=10, twelve moves step from 60 to 610
        // by 50 px, a 600 px drag that the test relies on to pass the list's refresh distance.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The finger is lifted where the last move ended, which releases the pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    @Test
    public void theMenuOpensTheAreasTotalRanking() {
        RankActivity rank = rankingOf("Old Village");
        // The click shows a PopupWindow, which is then read back from the application's shadow.
        rank.findViewById(R.id.ll_right_btn).performClick();
        shadowOf(rank.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.area_total_layout).performClick();
        // Robolectric only records started activities and does not launch them, so the recorded
        // intent is used to build GlobalRankActivity here.
        GlobalRankActivity total = Robolectric.buildActivity(GlobalRankActivity.class,
                shadowOf(rank).getNextStartedActivity()).setup().get();
        // The title is the area extra followed by a fixed suffix, so the area must reach the total
        // ranking through the intent.
        assertEquals("Old Village总榜", ((TextView) total.findViewById(R.id.title)).getText().toString());
        TextView first = total.findViewById(R.id.popular_gridview_num_one_nick);
        SignedIn.waitFor(() -> "Old rank first".equals(first.getText().toString()));
    }

    /** The menu's image button fills the menu's frame, so it is what a finger lands on. */
    @Test
    public void theMenuButtonOpensTheMenu() {
        RankActivity rank = rankingOf("Old Hamlet");
        rank.findViewById(R.id.btn_right).performClick();
        assertNotNull(shadowOf(rank.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void theAreaTipIsShownOnce() {
        // The tip is built straight from its intent. Being created is enough to store isFirstArea
        // as false, and the value is read with a default of true, so a key that was never written
        // fails the check.
        MainActivity main = SignedIn.start();
        AreaTeachActivity tip = Robolectric.buildActivity(AreaTeachActivity.class,
                new Intent(main, AreaTeachActivity.class)).setup().get();
        assertEquals(false, App.settings.getBoolean("isFirstArea", true));
        tip.findViewById(R.id.close).performClick();
        // The close view finishes the tip.
        assertEquals(true, tip.isFinishing());
    }
}
