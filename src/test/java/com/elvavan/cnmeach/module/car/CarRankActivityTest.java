/*
 * Tests the car ranking screen, always opened by its intent with a signed-in user; each test
 * stores its controller in one static field that the after-hook tears down. The first test gives a
 * rival a level-3 car and the user a level-1 car, then checks the rival is listed earlier and that
 * the user's place label equals their list index plus one. The other two go through a helper that
 * sets gold and jindou, gives a level-1 car driven for some seconds and waits for its score of 50,
 * then check an upgrade to 60 for 100 gold and a refill costing all 10000 jindou.
 */
package com.elvavan.cnmeach.module.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.CarHandlers;
import backend.Store;

/** The F1 ranking: the stand-in orders the cars (a faster car ahead), and the user's own car shows its place. */
@RunWith(BackendRunner.class)
public class CarRankActivityTest {

    /** The car rank of the running test: closed after it, so that it takes no later test's answers. */
    private static ActivityController<CarRankActivity> screen;

    @After
    public void closeTheRanking() {
        // Walks the controller through the remaining lifecycle in Android's order, pause before
        // stop before destroy.
        screen.pause().stop().destroy();
    }

    @Test
    public void aFasterCarRanksAhead() {
        Store store = SignedIn.backend().store;
        Store.Account racer = store.create("pw123456", null, null);
        store.setProfile(racer, "nick", "Speedy");
        // The rival gets a level-3 car against the user's level 1, so the rival's car is the
        // faster one.
        CarHandlers.of(SignedIn.backend()).giveCar(racer.jid, "xiali", 3);
        MainActivity main = SignedIn.start();
        store.setProfile(SignedIn.account(), "nick", "Slow");
        CarHandlers.of(SignedIn.backend()).giveCar(SignedIn.account().jid, "benben", 1);
        // nothing in the app starts the ranking: it opens by its intent
        screen = Robolectric.buildActivity(CarRankActivity.class, new Intent(main, CarRankActivity.class)).setup();
        CarRankActivity rank = screen.get();
        List<String> nicks = new ArrayList<>();
        // The nick list is rebuilt on every poll because rows arrive after setup; polling ends
        // once the user's own row appears.
        SignedIn.waitFor(() -> {
            nicks.clear();
            nicks.addAll(nicks(rank));
            return nicks.contains("Slow");
        });
        // indexOf returns -1 for a missing nick, so the first clause makes sure the rival is
        // listed before the places are compared.
        assertTrue(nicks.indexOf("Speedy") >= 0 && nicks.indexOf("Speedy") < nicks.indexOf("Slow"));
        // Places are one-based: the user at index 1, just below the rival, must show "2".
        assertEquals(String.valueOf(nicks.indexOf("Slow") + 1), ((TextView) rank.findViewById(R.id.n_7f0919da)).getText().toString());
    }

    /** The nicks of the F1 list's rows, each row drawn as the list draws it. */
    public static List<String> nicks(CarRankActivity rank) {
        ListView list = ((PullRefreshAndLoadMoreNewView) rank.findViewById(R.id.n_7f090db6)).getListView();
        List<String> nicks = new ArrayList<>();
        // The null check covers polls made before the screen has set an adapter; header and footer
        // positions are skipped so only car rows are read.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            nicks.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_nick_name1)).getText().toString());
        }
        return nicks;
    }

    /** A user with the given gold and jindou and a car of level 1 (50 km/h) driven for the given seconds opens the car rank. */
    private static CarRankActivity openMyCar(String gold, String jindou, long driven) {
        // The main screen is built afterwards from the intent the login screen started, so the
        // profile values written next are on the backend before it loads.
        NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        Store.Account me = SignedIn.account();
        SignedIn.backend().store.setProfile(me, "gold", gold);
        SignedIn.backend().store.setProfile(me, "jindou", jindou);
        CarHandlers.of(SignedIn.backend()).giveCar(me.jid, "benben", 1);
        // With 3600 seconds driven the refill test starts with an empty tank and a speed of "0
        // km/h"; with 0 the tank is left as given.
        CarHandlers.of(SignedIn.backend()).drive(me.jid, driven);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
        screen = Robolectric.buildActivity(CarRankActivity.class, new Intent(main, CarRankActivity.class)).setup();
        CarRankActivity rank = screen.get();
        TextView score = rank.findViewById(R.id.n_7f0919f5);
        // Waiting for the level-1 score of 50 ensures the car has loaded before any test clicks on
        // it.
        SignedIn.waitFor(() -> "50".contentEquals(score.getText()));
        return rank;
    }

    @Test
    public void anUpgradeSpeedsTheCarUpForItsFee() {
        CarRankActivity rank = openMyCar("500", "0", 0);
        rank.findViewById(R.id.n_7f090210).performClick();
        // The dialog's left button confirms the upgrade: gold falls from 500 to 400, so it costs
        // 100 and raises the score from 50 to 60.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
        TextView score = rank.findViewById(R.id.n_7f0919f5);
        SignedIn.waitFor(() -> "60".contentEquals(score.getText()));
        assertEquals("400", SignedIn.account().get("gold", ""));
    }

    @Test
    public void anEmptyTankIsFilledUpForJindou() {
        CarRankActivity rank = openMyCar("0", "10000", 3600);
        TextView speed = rank.findViewById(R.id.n_7f091a24);
        assertEquals("0 km/h", speed.getText().toString()); // parked, out of gas
        rank.findViewById(R.id.n_7f0909ed).performClick();
        // Here the dialog's right button confirms the refill: the speed returns to the level-1
        // car's 50 km/h and jindou falls from 10000 to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightbutton).performClick();
        SignedIn.waitFor(() -> "50 km/h".contentEquals(speed.getText()));
        assertEquals("0", SignedIn.account().get("jindou", ""));
    }
}
