/*
 * Drives one organization's horse race end to end against the backend. backHorseOne signs a member
 * in, gives him 500 jindou, creates his organization, opens its race screen and stakes 200 on
 * horse 1 through the stake dialog. backTheWinner then has the backend run the race out, and the
 * tests read the backer line, the wallet, the bet record and the rank list. Both helpers leave the
 * open screen in static fields, which the test's @After method tears down, and backHorseOne must
 * run first because it sets both fields.
 */
package com.elvavan.cnmeach.module.game;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.HorseHandlers;
import backend.OrgHandlers;
import backend.Store;

/** The horse race of the user's organization: backing a horse takes the stake from his jindou and counts him among its backers. */
@RunWith(BackendRunner.class)
public class RacetrackActivityTest {

    /** The race of the running test: closed after it, so that it takes no later test's answers. */
    private static ActivityController<RacetrackActivity> screen;
    /**
     * Id of the organization backHorseOne creates; backTheWinner runs that organization's race
     * with it.
     */
    private static String orgId;

    @After
    public void closeTheRace() {
        // Walks the screen through pause, stop and destroy, the order the lifecycle needs.
        screen.pause().stop().destroy();
    }

    /** A member with 500 jindou opens his organization's race and backs horse 1 with 200, alone in its pool. */
    private static RacetrackActivity backHorseOne() throws InterruptedException {
        NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        Store.Account me = SignedIn.account();
        // The balance is set before the race opens and before the bet, so 500 less the 200 stake
        // leaves the 300 checked below.
        SignedIn.backend().store.setProfile(me, "jindou", "500");
        orgId = OrgHandlers.create(SignedIn.backend(), me.jid, "Stable " + me.jid, 1).id;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
        // nothing in the app starts the race: it opens by its intent
        screen = Robolectric.buildActivity(RacetrackActivity.class,
                new Intent(main, RacetrackActivity.class).putExtra("orgid", orgId)).setup();
        RacetrackActivity race = screen.get();
        TextView backers = race.findViewById(R.id.n_7f090126);
        // Waiting for the zero count makes sure the race has loaded from the backend before the
        // first tap.
        SignedIn.waitFor(() -> "0人助威".contentEquals(backers.getText()));
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last
        race.findViewById(R.id.n_7f090123).performClick();
        Dialog stake = ShadowDialog.getLatestDialog();
        ((EditText) stake.findViewById(R.id.n_7f0908c8)).setText("200");
        stake.findViewById(R.id.n_7f090c16).performClick();
        // The count moving from 0 to 1 shows the bet was taken, and waiting for it keeps the
        // checks below from racing the reply.
        SignedIn.waitFor(() -> "1人助威".contentEquals(backers.getText()));
        return race;
    }

    /** Horse 1 wins: 200 alone in its pool at odds 2.67 win 534. */
    private static RacetrackActivity backTheWinner() throws InterruptedException {
        RacetrackActivity race = backHorseOne();
        HorseHandlers.of(SignedIn.backend()).runOut(orgId, 1, 3, 2);
        // Lets the 500 ms tap guard pass since the stake confirmation, so the tab tap each test
        // makes next is not dropped.
        Thread.sleep(600);
        return race;
    }

    private static View firstRow(ListView list) {
        // Builds the first data row fresh from the adapter, skipping the header positions, so the
        // row need not be laid out on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void backingAHorseCountsTheBacker() throws InterruptedException {
        RacetrackActivity race = backHorseOne();
        assertEquals("我的助威:200", ((TextView) race.findViewById(R.id.n_7f09012b)).getText().toString());
        // 500 jindou less the 200 staked.
        assertEquals("300", SignedIn.account().get("jindou", ""));
    }

    @Test
    public void theRecordShowsTheWonBet() throws InterruptedException {
        RacetrackActivity race = backTheWinner();
        race.findViewById(R.id.n_7f0903f2).performClick();
        ListView records = race.findViewById(R.id.n_7f090c69);
        // Waits until the list, less its footer views, counts one item.
        SignedIn.waitFor(() -> records.getAdapter().getCount() - records.getFooterViewsCount() == 1);
        View bet = firstRow(records);
        assertEquals("1", ((TextView) bet.findViewById(R.id.betid)).getText().toString());
        assertEquals("1号马胜", ((TextView) bet.findViewById(R.id.win_horse)).getText().toString());
        assertEquals("+534金豆", ((TextView) bet.findViewById(R.id.desc)).getText().toString());
        assertEquals(View.VISIBLE, bet.findViewById(R.id.win_icon).getVisibility());
    }

    @Test
    public void theRankShowsTheWinnerWithHisWinnings() throws InterruptedException {
        RacetrackActivity race = backTheWinner();
        race.findViewById(R.id.n_7f0912ce).performClick();
        ListView ranks = race.findViewById(R.id.n_7f090c6a);
        SignedIn.waitFor(() -> ranks.getAdapter().getCount() - ranks.getFooterViewsCount() == 1);
        View first = firstRow(ranks);
        // No nick is set for the member, so his row shows the part of his jid before '@'.
        assertEquals(SignedIn.account().jid.split("@")[0], ((TextView) first.findViewById(R.id.rank_nick)).getText().toString());
        assertEquals("534", ((TextView) first.findViewById(R.id.rank_money)).getText().toString());
        // As the only backer of the winning horse he ranks first.
        assertEquals("我的排名：1", ((TextView) race.findViewById(R.id.n_7f090341)).getText().toString());
    }
}
