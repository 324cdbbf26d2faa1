package com.elvavan.cnmeach.module.game;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.OrgHandlers;
import backend.Store;

/** The horse race of the user's organization: backing a horse takes the stake from his jindou and counts him among its backers. */
@RunWith(BackendRunner.class)
public class RacetrackActivityTest {

    @Test
    public void backingAHorseCountsTheBacker() throws InterruptedException {
        NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        Store.Account me = SignedIn.account();
        SignedIn.backend().store.setProfile(me, "jindou", "500");
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), me.jid, "Stable " + me.jid, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
        // nothing in the app starts the race: it opens by its intent
        RacetrackActivity race = Robolectric.buildActivity(RacetrackActivity.class,
                new Intent(main, RacetrackActivity.class).putExtra("orgid", org.id)).setup().get();
        TextView backers = race.findViewById(R.id.n_7f090126);
        SignedIn.waitFor(() -> "0人助威".contentEquals(backers.getText()));
        Thread.sleep(600); // the screen drops a tap within 500 ms of the last
        race.findViewById(R.id.n_7f090123).performClick();
        Dialog stake = ShadowDialog.getLatestDialog();
        ((EditText) stake.findViewById(R.id.n_7f0908c8)).setText("200");
        stake.findViewById(R.id.n_7f090c16).performClick();
        SignedIn.waitFor(() -> "1人助威".contentEquals(backers.getText()));
        assertEquals("我的助威:200", ((TextView) race.findViewById(R.id.n_7f09012b)).getText().toString());
        assertEquals("300", me.get("jindou", ""));
    }
}
