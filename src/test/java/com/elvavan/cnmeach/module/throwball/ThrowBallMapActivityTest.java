package com.elvavan.cnmeach.module.throwball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import backend.GamesHandlers;
import backend.Store;
import com.baidu.mapapi.model.LatLng;

/** The throw-ball map: the pool around the user, and a ball thrown with a fling. */
@RunWith(BackendRunner.class)
public class ThrowBallMapActivityTest {

	/** The map of the running test: closed after it, so that it hears no later test's fling. */
	private static ActivityController<ThrowBallMapActivity> screen;

	@After
	public void closeTheMap() {
		screen.pause().stop().destroy();
	}

	private static void fix(LocationManager locations) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		here.setAccuracy(10);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(here);
	}

	/** Gives the account a picture of its own at the stand-in: the balls it throws show it. */
	public static void giveAvatar(Store.Account account) {
		Store store = SignedIn.backend().store;
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
		store.setProfile(account, "avatar", store.putFile(null, "photo", account.jid, "me.png", picture.toByteArray()).id);
	}

	/** Signs in with a picture, opens the map where the user stands and throws a ball with a fling from its ball. */
	private static ThrowBallMapActivity throwABall() {
		MainActivity main = SignedIn.start();
		giveAvatar(SignedIn.account());
		shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The main screen names the map on its treasure button, which no layout holds yet: opened by its intent.
		screen = Robolectric.buildActivity(ThrowBallMapActivity.class, new Intent(main, ThrowBallMapActivity.class)).setup();
		ThrowBallMapActivity map = screen.get();
		fix(locations);
		TextView price = map.findViewById(2131302570);
		SignedIn.waitFor(() -> "免费／3次".equals(price.getText().toString()));
		fling(map, locations);
		return map;
	}

	/** Takes a ball from the map's throw button (back once the last ball has flown) and flings it. */
	private static void fling(ThrowBallMapActivity map, LocationManager locations) {
		SignedIn.waitFor(() -> map.findViewById(2131296774).getVisibility() == View.VISIBLE);
		map.findViewById(2131296774).performClick();
		fix(locations);
		GestureThrowLayout gestures = map.findViewById(2131297966);
		SignedIn.waitFor(() -> gestures.getVisibility() == View.VISIBLE && gestures.getChildAt(0).getHeight() > 0);
		View ball = gestures.getChildAt(0);
		float x = ball.getLeft() + ball.getWidth() / 2f;
		float y = ball.getTop() + ball.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		gestures.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		gestures.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x + 10, y - 60, 0));
		gestures.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x + 20, y - 120, 0));
		gestures.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x + 30, y - 180, 0));
	}

	/** Each flung ball uses a free throw; the later ones draw my ball from the icon the first one cached. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app runs (StartApp): a Canvas takes only a mutable bitmap
	public void flungBallsUseTheFreeThrows() {
		ThrowBallMapActivity map = throwABall();
		TextView price = map.findViewById(2131302570);
		LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		SignedIn.waitFor(() -> "免费／2次".equals(price.getText().toString()));
		fling(map, locations);
		SignedIn.waitFor(() -> "免费／1次".equals(price.getText().toString()));
		fling(map, locations);
		// paid from now on; the map is back (my three balls drawn) when its throw button is
		SignedIn.waitFor(() -> !price.getText().toString().startsWith("免费")
				&& map.findViewById(2131296774).getVisibility() == View.VISIBLE);
	}

	@Test
	public void myThrownBallIsListedWithItsRecord() {
		ThrowBallMapActivity map = throwABall();
		SignedIn.waitFor(() -> "免费／2次".equals(((TextView) map.findViewById(2131302570)).getText().toString()));
		map.findViewById(2131296720).performClick();
		MyThrowBallActivity mine = Robolectric.buildActivity(MyThrowBallActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		ListView list = ((PullRefreshAndLoadMoreNewView) mine.findViewById(R.id.rank_loadmorev_name)).getListView();
		SignedIn.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
		shadowOf(list).performItemClick(1);
		BallRecordActivity record = Robolectric.buildActivity(BallRecordActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		ListView lines = ((PullRefreshAndLoadMoreNewView) record.findViewById(R.id.refreshAndloadmoreView1)).getListView();
		String nick = SignedIn.account().jid.split("@")[0];
		SignedIn.waitFor(() -> ((HeaderViewListAdapter) lines.getAdapter()).getWrappedAdapter().getCount() == 1);
		View line = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
		assertEquals(nick + "在未知位置抛出了绣球", ((TextView) line.findViewById(R.id.body)).getText().toString());

		// a long press deletes it: the stand-in's answer takes its row away
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		SignedIn.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void theRankingShowsMeAtMyPlace() {
		ThrowBallMapActivity map = throwABall();
		SignedIn.waitFor(() -> "免费／2次".equals(((TextView) map.findViewById(2131302570)).getText().toString()));
		map.findViewById(R.id.title_bar_right).performClick();
		BallPopRankActivity rank = Robolectric.buildActivity(BallPopRankActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		String nick = SignedIn.account().jid.split("@")[0];
		View self = rank.findViewById(R.id.pop_rank_self);
		SignedIn.waitFor(() -> nick.equals(((TextView) self.findViewById(R.id.pop_item_nick)).getText().toString()));
		assertEquals("人气0", ((TextView) self.findViewById(R.id.pop_item_fans)).getText().toString());
		ListView list = ((PullRefreshAndLoadMoreNewView) rank.findViewById(R.id.pull_list)).getListView();
		String mine = null;
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (nick.equals(((TextView) row.findViewById(R.id.pop_item_nick)).getText().toString())) {
				mine = ((TextView) row.findViewById(R.id.pop_item_rank)).getText().toString();
			}
		}
		assertEquals(mine, ((TextView) self.findViewById(R.id.pop_item_rank)).getText().toString());
	}

    @Test
    public void theFlowerBallBoardsLeadWithMyThrow() {
        ThrowBallMapActivity map = throwABall();
        SignedIn.waitFor(() -> "免费／2次".equals(((TextView) map.findViewById(2131302570)).getText().toString()));
        // nothing in the app starts the flower-ball boards: they open by their intent
        FlowerBallRankingActivity boards = Robolectric.buildActivity(FlowerBallRankingActivity.class,
                new Intent(map, FlowerBallRankingActivity.class)).setup().get();
        String nick = SignedIn.account().jid.split("@")[0];
        TextView first = boards.findViewById(R.id.flowerball_rank_throw_nick_first);
        SignedIn.waitFor(() -> nick.contentEquals(first.getText()));
        assertEquals("1个", ((TextView) boards.findViewById(R.id.flowerball_rank_throw_count_first)).getText().toString());
        assertEquals("抛绣球榜（我：1个，第1名）", ((TextView) boards.findViewById(R.id.flowerball_rank_throw_title)).getText().toString());
        // a free throw paid nothing: off the gold board
        assertEquals("豪掷榜（我：0金币，第-名）", ((TextView) boards.findViewById(R.id.flowerball_rank_gold_title)).getText().toString());
    }

    @Test
    public void aFailedRelocateKeepsMyPlace() {
        MainActivity main = SignedIn.start();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen = Robolectric.buildActivity(ThrowBallMapActivity.class, new Intent(main, ThrowBallMapActivity.class)).setup();
        ThrowBallMapActivity map = screen.get();
        fix(locations);
        SignedIn.waitFor(() -> "免费／3次".equals(((TextView) map.findViewById(2131302570)).getText().toString()));

        // the location is turned off, then the locate button asks again: no fix, the map asks to turn it on
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        map.findViewById(2131301210).performClick();
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains("请先开启你的定位"));
        assertEquals(31.2304, map.baiduMap.getLocationData().latitude, 1e-6);
        assertEquals(121.4737, map.baiduMap.getLocationData().longitude, 1e-6);
    }

    @Test
    public void anotherUsersBallIsPickedFromTheMap() {
        Store store = SignedIn.backend().store;
        Store.Account tess = store.create("pw123456", null, null);
        store.setProfile(tess, "nick", "Tess Thrower");
        giveAvatar(tess);
        GamesHandlers.of(SignedIn.backend()).throwFrom(tess.jid, 31.2324, 121.4757, "人民广场");
        MainActivity main = SignedIn.start();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen = Robolectric.buildActivity(ThrowBallMapActivity.class, new Intent(main, ThrowBallMapActivity.class)).setup();
        ThrowBallMapActivity map = screen.get();
        fix(locations);
        View ground = map.findViewById(2131296592);
        SignedIn.waitFor(() -> "免费／3次".equals(((TextView) map.findViewById(2131302570)).getText().toString()));
        while (shadowOf(map).getNextStartedActivity() != null) {
            // earlier starts of the map
        }
        // her ball is tapped where the map shows it, once its marker is drawn (a tap each 600 ms: no double taps)
        int[] waits = {0};
        SignedIn.waitFor(() -> {
            if (waits[0]++ % 12 != 0) {
                return shadowOf(map).peekNextStartedActivity() != null;
            }
            Point at = map.baiduMap.getProjection().toScreenLocation(new LatLng(31.2324, 121.4757));
            // the map fits her ball and the user in its bounds: it may lie on the edge
            at.set(Math.min(at.x, ground.getWidth() - 2), Math.min(Math.max(at.y, 1), ground.getHeight() - 2));
            long now = SystemClock.uptimeMillis();
            ground.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
            ground.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
            return shadowOf(map).peekNextStartedActivity() != null;
        });
        GetThrowBallActivity2 pick = Robolectric.buildActivity(GetThrowBallActivity2.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        assertEquals("Tess Thrower", ((TextView) pick.findViewById(R.id.get_throw_ball_nick)).getText().toString());
        pick.findViewById(R.id.get_throw_ball_get).performClick();
        SignedIn.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pick.isFinishing());
    }
}
