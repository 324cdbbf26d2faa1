/*
 * Gives the user gold and an organization, reaches the adventure game through
 * OrgBoxActivityTest.games and started, and stops its spinning wheel with a touch. After the
 * activity finishes, the test checks the charged gold and the game tweet at the head of the main
 * activity's plaza feed.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.Circleview;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.piazza.Tweet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.OrgHandlers;
import backend.Store;

@RunWith(BackendRunner.class)
public class OrgMaoXianActivityTest {

    /**
     * The organization plaza's games, the adventure: the wheel stopped by a tap posts the prize it
     * came to rest on to the organization's plaza, which charges the game and shows it in the feed.
     */
    @Test
    public void theWheelStoppedPostsItsPrizeToTheOrganizationsPlaza() {
        MainActivity main = SignedIn.start();
        Store.Account me = SignedIn.account();
        // 1000 gold before playing; the later 800 means the game was charged 200.
        SignedIn.backend().store.setProfile(me, "gold", "1000");
        OrgHandlers.create(SignedIn.backend(), me.jid, "Wheel club " + me.jid, 3);
        OrgBoxActivityTest.games(main).findViewById(R.id.maoxian_layout).performClick();
        OrgMaoXianActivity adventure = Robolectric.buildActivity(OrgMaoXianActivity.class,
                OrgBoxActivityTest.started(main, OrgMaoXianActivity.class)).setup().get();
        // The wheel is the first child of the parent layout, cast to Circleview so its running
        // state can be polled.
        Circleview wheel = (Circleview) ((ViewGroup) adventure.findViewById(R.id.parent)).getChildAt(0);
        // The tap is sent only once the wheel is running, so it lands on a spin in progress.
        SignedIn.waitFor(wheel::isRunning);
        // Only an up event is dispatched, at position 0,0 with zero times and meta state.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        SignedIn.waitFor(adventure::isFinishing);
        assertEquals("800", me.get("gold", ""));

        ListView feed = (ListView) main.findViewById(R.id.plaza_list);
        // The feed belongs to the plaza tab that games opened earlier; the wait ends when its
        // first item carries a game.
        SignedIn.waitFor(() -> feed.getAdapter().getCount() > 0 && ((Tweet) feed.getAdapter().getItem(0)).getTweetGame() != null);
        Tweet posted = (Tweet) feed.getAdapter().getItem(0);
        assertEquals(4, posted.getTweetGame().getType());
        // The game's type must be 4, and its first argument is only bounded to 1 through 8, since
        // the test does not fix where the wheel stops.
        assertTrue(posted.getTweetGame().getArg1() >= 1 && posted.getTweetGame().getArg1() <= 8);
    }
}
