/*
 * Two tests of the sworn-group screens reached from the hub. The first seeds a two-member group
 * with nicks, opens the hub tab and its sworn tile, waits for the members on the garden screen,
 * then follows its link to the full roll. There it checks that the count text carries over
 * unchanged and that the roll shows the joined member names and the group name. The second opens
 * the roll directly with a count extra, waits for a seeded group, plays a pull-to-refresh and
 * checks the group still appears exactly once.
 */
package com.elvavan.cnmeach.module.auditorium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import backend.SwornHandlers;

/**
 * The peach garden from the hub's sworn tile: the stand-in's newest sworn group with its members,
 * and the roll of all groups, which names each group's members.
 */
@RunWith(BackendRunner.class)
public class TaoYuanJieYiActivityTest {

	@Test
	public void theNewestSwornGroupIsInThePeachGardenAndOnItsRoll() {
		Store store = SignedIn.backend().store;
		Store.Account liu = store.create("pw123456", null, null);
		Store.Account guan = store.create("pw123456", null, null);
		store.setProfile(liu, "nick", "Liu Bei");
		store.setProfile(guan, "nick", "Guan Yu");
		// The group is sworn before sign-in, so the garden's first load already includes it.
		SwornHandlers.of(SignedIn.backend()).swear("Oath of the Orchard", liu.jid, guan.jid);
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.rl_jieyi_layout) != null);
		main.findViewById(R.id.rl_jieyi_layout).performClick();
		TaoYuanJieYiActivity garden = Robolectric.buildActivity(TaoYuanJieYiActivity.class, SignedIn.follow(main)).setup().get();
		// The garden wraps its list in a pull-to-refresh view, so the inner ListView is fetched
		// from it.
		ListView groups = ((PullRefreshAndLoadMoreNewView) garden.findViewById(R.id.pull_refresh_view)).getListView();
		SignedIn.waitFor(() -> {
			// Robolectric does not lay out list rows by itself; populateItems makes the shadow
			// build the adapter's rows so their texts can be read, and it is repeated on every
			// poll because the adapter fills in later.
			shadowOf(groups).populateItems();
			return NewFriendInfoTest.texts(groups).contains("Guan Yu");
		});
		assertTrue(NewFriendInfoTest.texts(groups).contains("Liu Bei"));
		String count = ((TextView) garden.findViewById(R.id.tv_taoyuanjieyi)).getText().toString();
		// Groups from earlier tests stay on the backend, so only a trailing positive number is
		// checked, not an exact count.
		assertTrue(count, count.matches(".*[1-9][0-9]*"));

		garden.findViewById(R.id.tv_more_jieyi).performClick();
		TaoYuanJieYiListActivity roll = Robolectric.buildActivity(TaoYuanJieYiListActivity.class, SignedIn.follow(garden)).setup().get();
		// The roll shows the very text the garden showed, so the count passes through the intent
		// unchanged.
		assertEquals(count, ((TextView) roll.findViewById(R.id.jieyi_num_tv)).getText().toString());
		ListView rows = ((PullRefreshAndLoadMoreView) roll.findViewById(R.id.refresh_view_play_detail)).getListView();
		SignedIn.waitFor(() -> {
			shadowOf(rows).populateItems();
			// The roll joins a group's member nicks with a Chinese enumeration comma in the order
			// they were sworn.
			return NewFriendInfoTest.texts(rows).contains("Liu Bei、Guan Yu");
		});
		assertTrue(NewFriendInfoTest.texts(rows).contains("Oath of the Orchard"));
	}

	@Test
	public void pullingTheRollDownShowsEachGroupOnce() {
		Store store = SignedIn.backend().store;
		Store.Account liu = store.create("pw123456", null, null);
		Store.Account guan = store.create("pw123456", null, null);
		SwornHandlers.of(SignedIn.backend()).swear("Oath of the Willow Bank", liu.jid, guan.jid);
		SignedIn.start();
		TaoYuanJieYiListActivity roll = Robolectric.buildActivity(TaoYuanJieYiListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TaoYuanJieYiListActivity.class).putExtra("jieYiNum", "1")).setup().get();
		PullRefreshAndLoadMoreView pull = roll.findViewById(R.id.refresh_view_play_detail);
		SignedIn.waitFor(() -> {
			shadowOf(pull.getListView()).populateItems();
			return NewFriendInfoTest.texts(pull.getListView()).contains("Oath of the Willow Bank");
		});
		// Calling onRefresh directly plays the pull-down gesture without touch events.
		roll.onRefresh(pull); // the user pulls the roll down
		// The loading progress going away marks the end of the refresh reply.
		SignedIn.waitFor(() -> !roll.isLoadingProgressShowing());
		shadowOf(pull.getListView()).populateItems();
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
		// occurrences: one row gives two pieces, a duplicated row three.
		assertEquals(1, NewFriendInfoTest.texts(pull.getListView()).split("Oath of the Willow Bank", -1).length - 1);
	}
}
