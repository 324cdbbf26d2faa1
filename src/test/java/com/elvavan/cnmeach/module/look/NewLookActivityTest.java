/*
 * Robolectric tests, run under BackendRunner, that reach NewLookActivity by two routes and wait
 * until a row for an account seeded in the backend store shows up. The first route goes through a
 * tab of the signed-in MainActivity to the nearby tile. The second delivers a chat message
 * carrying a link button, then goes from the conversation list to HallMsgActivity and on through
 * the button. Neither started activity is launched by Robolectric, so each test builds it from the
 * captured intent. rowOf and texts flatten a list row's visible texts so the waits can match a
 * name or a distance.
 */
package com.elvavan.cnmeach.module.look;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.marry.HallMsgActivity;

import net.dalrira.DateRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import backend.Xml;

/** Nearby people, from the hub's nearby tile: the list the stand-in computed, with distances. */
@RunWith(BackendRunner.class)
public class NewLookActivityTest {

	@Test
	public void theNearbyTileListsThePeopleAround() {
		Store store = SignedIn.backend().store;
		Store.Account him = store.create("pw123456", null, null);
		store.setProfile(him, "nick", "Nino");
		store.setProfile(him, "sex", "male");
		MainActivity main = SignedIn.start();
		// Both shadow settings are made before any tap, so any location check reached from the tab
		// already finds GPS enabled and both permissions granted.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.rl_nearby_layout) != null);
		main.findViewById(R.id.rl_nearby_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NewLookActivity.class.getName(), next.getComponent().getClassName());

		NewLookActivity look = Robolectric.buildActivity(NewLookActivity.class, next).setup().get();
		ListView list = ((PullToRefreshListView) look.findViewById(R.id.look_pull_refresh_list)).getRefreshableView();
		// Matching "km" as well as the name waits for the distance to be filled in, not just for
		// the row.
		SignedIn.waitFor(() -> rowOf(list, "Nino").contains("km"));
	}

	/**
	 * The online hall, from a hall message's link (app://looklook, InnerGotoManager's 204): the people
	 * the stand-in answers to jabber:search:users:online, by the service's way back to the screen.
	 */
	@Test
	public void aHallMessagesLinkOpensTheOnlineHallWithItsPeople() {
		Store store = SignedIn.backend().store;
		Store.Account him = store.create("pw123456", null, null);
		store.setProfile(him, "nick", "Oleg");
		store.setProfile(him, "sex", "male"); // the hall asks for the sex other than mine, male when mine is not
		MainActivity main = SignedIn.start();
		// The button element's text is the link; with(look) nests it in the message after the
		// body, nick and avatar leaves.
		Xml look = new Xml("button").att("name", "Look");
		look.text = "app://looklook";
		SignedIn.backend().stream.deliver(SignedIn.account().jid, new Xml("message").att("from", him.jid)
				.att("to", SignedIn.account().jid).att("id", "h1").att("type", "chat").att("msgtype", 34)
				.leaf("body", "Come to the hall").leaf("fromnick", "Oleg").leaf("fromavatar", "").with(look).toString());
		ListView conversations = ChatFriendFragmentTest.messagesTab(main);
		// A one-element array lets the lambda write the index it found; -1 means no row yet.
		int[] row = { -1 };
		SignedIn.waitFor(() -> {
			for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
				Object item = conversations.getAdapter().getItem(i);
				// Each pass rescans the whole adapter and keeps the last DateRecords whose create
				// type is 11, so the index follows the list as it changes.
				row[0] = item instanceof DateRecords && ((DateRecords) item).getCreateType() == 11 ? i : row[0];
			}
			return row[0] >= 0;
		});
		shadowOf(conversations).performItemClick(row[0]);
		HallMsgActivity hall = Robolectric.buildActivity(HallMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView messages = ((PullToRefreshListView) hall.findViewById(R.id.listview)).getRefreshableView();
		// Waiting for more items than headers makes sure position getHeaderViewsCount() is a real
		// message row.
		SignedIn.waitFor(() -> messages.getAdapter().getCount() > messages.getHeaderViewsCount());
		// Passing a null convertView inflates a fresh row, so its buttons exist even when the row
		// is not on screen.
		View notice = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
		while (shadowOf(hall).getNextStartedActivity() != null) {
			// the screens started before
		}
		((ViewGroup) notice.findViewById(R.id.new_notice_buttons)).getChildAt(0).performClick();
		Intent[] next = new Intent[1];
		SignedIn.waitFor(() -> (next[0] = shadowOf(hall).getNextStartedActivity()) != null);
		assertEquals(NewLookActivity.class.getName(), next[0].getComponent().getClassName());

		NewLookActivity online = Robolectric.buildActivity(NewLookActivity.class, next[0]).setup().get();
		ListView list = ((PullToRefreshListView) online.findViewById(R.id.look_pull_refresh_list)).getRefreshableView();
		SignedIn.waitFor(() -> !rowOf(list, "Oleg").isEmpty());
	}

	/** The texts of the row that shows name, scrolled into view or not (more pages push the first ones up). */
	private static String rowOf(ListView list, String name) {
		// The adapter can still be null while the screen loads; the loop condition then returns ""
		// instead of throwing.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is built from the adapter with a null convertView, so rows scrolled out of
			// view are still checked.
			String row = texts(adapter.getView(i, null, list));
			if (row.contains(name)) {
				return row;
			}
		}
		// An empty string means "not found yet"; both tests wait on it rather than failing.
		return "";
	}

	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Only visible TextViews count, each followed by a newline, so hidden fields such as an
		// empty distance never satisfy a match.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		// The recursion is depth-first, so the texts come out in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
