/*
 * Builds each common view directly on the application context, or inside an Activity for the ad
 * view. Each view is driven through public calls and clicks. Listener calls are recorded in lists
 * or counters and asserted on. The tests share only the context field.
 */
package com.elvavan.cnmeach.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.wheel.widget.WheelView;
import com.elvavan.cnmeach.common.view.wheel.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the screens rely on in the common views: screen paging with its dots and arrows,
 * the pull-to-refresh states, tab switching, table row positions, wheel selection and an ad
 * view letting go of the event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonViewsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void pageControlFollowsTheScreenAndHidesArrowsOnTheFirst() {
		FrameLayout parent = new FrameLayout(context);
		MyGiftScrollLayout screens = new MyGiftScrollLayout(context);
		for (int i = 0; i < 3; i++) {
			screens.addView(new View(context));
		}
		parent.addView(screens);
		// The arrows sit in the same parent as the screens and are looked up there by these ids.
		// They start invisible.
		int[] arrows = { R.id.left, R.id.right, R.id.left1, R.id.right1 };
		for (int id : arrows) {
			View arrow = new View(context);
			arrow.setId(id);
			arrow.setVisibility(View.INVISIBLE);
			parent.addView(arrow);
		}
		PageControlView dots = new PageControlView(context);
		// Binding creates one dot per screen, so the 3 screens give 3 children.
		dots.bindScrollViewGroup(screens);
		assertEquals(3, dots.getChildCount());

		// Moving off the first screen shows all four arrows.
		screens.setCurScreen(2);
		assertEquals(2, screens.getCurrentScreenIndex());
		for (int id : arrows) {
			assertEquals(View.VISIBLE, parent.findViewById(id).getVisibility());
		}
		// 7 is past the last index, 2, so the current screen stays at 2.
		screens.setCurScreen(7);
		assertEquals("clamped to the last screen", 2, screens.getCurrentScreenIndex());
		// Going back to screen 0 hides all four arrows again.
		screens.setCurScreen(0);
		for (int id : arrows) {
			assertEquals(View.INVISIBLE, parent.findViewById(id).getVisibility());
		}
	}

	@Test
	public void refreshingHeaderShowsRefreshingUntilComplete() {
		PullToRefreshListView list = new PullToRefreshListView(context, null);
		final int[] refreshes = { 0 };
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		TextView label = (TextView) list.findViewById(R.id.pull_to_refresh_text);
		assertTrue(list.getRefreshableView() instanceof ListView);

		// refreshingHeader switches the header to its refreshing state in pull-down mode with the
		// refreshing label, but it does not call the refresh listener.
		list.refreshingHeader();
		assertTrue(list.isRefreshing());
		assertEquals(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH, list.getCurrentMode());
		assertEquals(context.getString(R.string.view_refreshing), label.getText().toString());
		assertEquals("the caller already asked for data", 0, refreshes[0]);

		// onRefreshComplete leaves the refreshing state and puts the pull-to-refresh label back.
		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
		assertEquals(context.getString(R.string.view_pull_to_refresh), label.getText().toString());
	}

	@Test
	public void radioTitleBarReportsOnlyRealTabChanges() {
		RadioTitleBar bar = new RadioTitleBar(context);
		final List<Integer> changes = new ArrayList<Integer>();
		// The listener is set through the public field, not a setter.
		bar.mTabChangeListener = new RadioTitleBar.RadioTitleTabChangeListener() {
			@Override
			public void onTabChanged(int index) {
				changes.add(index);
			}
		};
		View left = bar.findViewById(R.id.left_tag_text);
		View right = bar.findViewById(R.id.right_tag_text);
		// Clicking left, then right twice, yields only [1]: a click on the tab already selected
		// reports nothing.
		left.performClick();
		right.performClick();
		right.performClick();
		assertEquals("[1]", changes.toString());
		// setTabChange moves the selection back to the left tab without calling the listener, so
		// the next right click counts as a real change and reports 1 again.
		bar.setTabChange(0);
		assertEquals("setTabChange keeps the listener quiet", "[1]", changes.toString());
		assertEquals(0, bar.getSelectedTab());
		right.performClick();
		assertEquals("[1, 1]", changes.toString());
	}

	@Test
	public void tableRowsCountWithoutSeparatorsAndOnlyClickableRowsReport() {
		ALTableView table = new ALTableView(context);
		final List<Integer> clicks = new ArrayList<Integer>();
		table.setClickListener(new ALTableView.ALTableViewClickListener() {
			@Override
			public void onClick(int position) {
				clicks.add(position);
			}
		});
		View first = new View(context);
		View second = new View(context);
		View third = new View(context);
		ViewItem quiet = new ViewItem(second);
		quiet.setClickable(false);
		// Two separator layouts are mixed with three items. The separators become rows but are
		// left out of the item positions.
		table.addSegmentations(R.layout.item_special_offer_seg);
		table.addViewItem(new ViewItem(first));
		table.addSegmentations(R.layout.item_special_offer_seg);
		table.addViewItem(quiet);
		table.addViewItem(new ViewItem(third));
		// addSegmentations and addViewItem only queue rows, and commit adds them as children.
		assertEquals("nothing shows before commit", 0, table.getChildCount());
		table.commit();
		// 5 children: 2 separators plus 3 items.
		assertEquals(5, table.getChildCount());
		first.performClick();
		second.performClick();
		third.performClick();
		// Positions count items only: first is 0 and third is 2. The non-clickable second item, at
		// position 1, reports nothing.
		assertEquals("[0, 2]", clicks.toString());
		// clear removes both the child views and the item count.
		table.clear();
		assertEquals(0, table.getChildCount());
		assertEquals(0, table.getCount());
	}

	@Test
	public void wheelReportsChangesAndIgnoresItemsOutsideTheAdapter() {
		WheelView wheel = new WheelView(context);
		// Values 1 to 31 map to indices 0 to 30, formatted with "%02d".
		NumericWheelAdapter days = new NumericWheelAdapter(context, 1, 31, "%02d");
		wheel.setViewAdapter(days);
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new com.elvavan.cnmeach.common.view.wheel.widget.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		// From the start at index 0, only the move to 30 is reported. 31 and -1 fall outside the
		// adapter and are ignored, and the last call repeats the current item.
		wheel.setCurrentItem(30);
		wheel.setCurrentItem(31);
		wheel.setCurrentItem(-1);
		wheel.setCurrentItem(30);
		assertEquals("[0>30]", changes.toString());
		assertEquals(30, wheel.getCurrentItem());
		// Index 30 shows the value 31, and "%02d" of 31 is "31".
		TextView row = (TextView) days.getItem(wheel.getCurrentItem(), null, wheel);
		assertEquals("31", row.getText().toString());
	}

	@Test
	public void headerGridShiftsItemsByAWholeRowAndTheHeaderRowTakesNoClicks() {
		HeaderGridView grid = new HeaderGridView(context);
		// With 3 columns, the header takes a whole row, so the wrapped adapter puts 3 positions
		// before the 4 items: 7 in all.
		grid.setNumColumns(3);
		grid.addHeaderView(new View(context));
		grid.setAdapter(new android.widget.ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c", "d" }));
		android.widget.ListAdapter shown = grid.getAdapter();
		assertEquals(3 + 4, shown.getCount());
		// Positions 0 to 2 form the header row and are disabled. Position 3 is the first item,
		// "a".
		assertFalse(shown.isEnabled(0));
		assertFalse(shown.isEnabled(2));
		assertTrue(shown.isEnabled(3));
		assertEquals("a", shown.getItem(3));
	}

	@Test
	public void adventureWheelStopsOnTheChosenSectorAndReportsOnce() {
		final int[] calls = { 0 };
		Circleview wheel = new Circleview(context, 800, new com.elvavan.cnmeach.common.util.callback.OrgMaoXianCallBack() {
			@Override
			public void onOrgMaoXianCall() {
				calls[0]++;
			}
		});
		// Starts from angle 0 with sector 3 as the target. setStopRoter(false) keeps the wheel
		// spinning however long the looper runs.
		wheel.setRotateDegree(0f);
		wheel.setStopPlace(3);
		wheel.start();
		wheel.setStopRoter(false);
		// Two seconds with stopping held off: the wheel still runs and has not called back.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(wheel.isRunning());
		assertEquals("still spinning, no result yet", 0, calls[0]);
		// Once stopping is allowed, 60 seconds of looper time let the wheel come to rest and
		// report once. Another 10 seconds confirm that no second report follows.
		wheel.setStopRoter(true);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(wheel.isRunning());
		assertEquals(1, calls[0]);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("the result is reported once", 1, calls[0]);
	}

	@Test
	public void babushkaTextShowsItsPiecesInOrderUntilReset() {
		BabushkaText text = new BabushkaText(context);
		// Pieces given by the builder and by add(text, color) are joined in the order added when
		// display runs.
		text.addPiece(new BabushkaText.Piece.Builder("有").textColor(0xFF333333).build());
		text.add("3", "#FF9F00").add("个人看过你", "#333333");
		text.display();
		assertEquals("有3个人看过你", text.getText().toString());
		// reset drops the earlier pieces, so only "x" shows after the next display.
		text.reset();
		text.add("x", "#000000").display();
		assertEquals("x", text.getText().toString());
	}

	@Test
	public void anAdViewTaggedTwiceLetsGoOfItsAdsWhenItLeavesTheWindow() {
		// An Activity gives the view a window to attach to, so removing it later really detaches
		// it.
		android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(screen);
		screen.setContentView(parent);
		ADGifView ad = new ADGifView(screen);
		parent.addView(ad);
		// The view is tagged twice with the same tag. After it leaves the window, the RxBus
		// subject for that tag has no observers, so neither tagging left a subscription behind.
		ad.setTag("ad-view-test");
		ad.setTag("ad-view-test");
		parent.removeView(ad);
		assertFalse("no one listens for the ad any more",
				((io.reactivex.subjects.Subject<Object>) com.talrera.lib.utils.RxBus.getData("ad-view-test")).hasObservers());
	}
}
